/*
 * Shows a message dialog with a "知道了" button that only closes it and a "设置" button that runs a
 * supplied listener. The message is the string stored under the PHONE_NUMBER argument key.
 * onCreateView sets the dim behind the window to 0.5. If an anchor view was set, it also moves the
 * window to the bottom of the screen and raises it by the anchor's height.
 */
package com.dorletix.android.libshijiebang.dailog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class SingleContentDialog extends DialogFragment {

    /**
     * Not saved in the arguments, so it is null after the system recreates the fragment.
     */
    DialogInterface.OnClickListener settingListener;

    public static final String PHONE_NUMBER = "phoneNumber";

    public static SingleContentDialog newInstance(String phoneNumber, DialogInterface.OnClickListener listener) {
        SingleContentDialog fragment = new SingleContentDialog();
        fragment.setListener(listener);
        Bundle args = new Bundle();
        args.putString(PHONE_NUMBER, phoneNumber);
        fragment.setArguments(args);
        return fragment;
    }

    private void setListener(DialogInterface.OnClickListener listener) {
        this.settingListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String content = getArguments().getString(PHONE_NUMBER);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Concatenating with "" turns a null argument into the text "null". A button with a null
        // listener still closes the dialog, because AlertDialog dismisses on any button click.
        AlertDialog alertDialog = builder.setMessage("" + content)
                .setPositiveButton("知道了", null)
                .setNegativeButton("设置", settingListener)
                .create();

        alertDialog.setCanceledOnTouchOutside(false);
        return alertDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // In DialogFragment, onCreateDialog runs before onCreateView, so getDialog() is already
        // set here. A dim amount of 0.5 darkens the content behind the dialog by half.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.5f;
        window.setAttributes(params);
        applyAnchorPosition();

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private View anchorView;

    /**
     * Must be called before the fragment's view is created, which happens when it is shown;
     * returns this for chaining.
     */
    public SingleContentDialog setAnchorView(View anchorView) {
        this.anchorView = anchorView;
        return this;
    }

    private void applyAnchorPosition() {
        if (anchorView == null) return;
        Window window = getDialog().getWindow();
        // With bottom gravity, y offsets the window up from the bottom edge. Example: a 120 px
        // anchor puts the dialog 120 px above the bottom. If the anchor has not been laid out yet,
        // its height is 0 and the offset is 0.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.y = anchorView.getHeight();
        window.setAttributes(lp);
    }
}
