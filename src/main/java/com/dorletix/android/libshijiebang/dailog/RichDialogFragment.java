/*
 * Builds an AlertDialog fragment with an optional title, message and up to two buttons.
 * newInstance puts the four texts into the arguments, and onCreate reads them back. The listeners
 * are plain fields set by newInstance, so they last only as long as this instance and are not
 * restored when the system recreates the fragment. onCreateDialog adds each part only when its
 * text is non-empty, and any button without its own listener dismisses the dialog.
 */
package com.dorletix.android.libshijiebang.dailog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;

/**
 * desc : 可自定义内容的Alert，Fragment版本
 * 目前按钮最多只支持两个
 */

public class RichDialogFragment extends DialogFragment {

    private static final String KEY_TITLE = "KEY_TITLE";
    private static final String KEY_CONTENT = "KEY_CONTENT";
    private static final String KEY_YES_STR = "key_yesStr";
    private static final String KEY_NO_STR = "key_noStr";

    private String title;
    private String content;
    private String yesStr;
    private String noStr;
    private DialogInterface.OnClickListener negativeListener;
    private DialogInterface.OnClickListener positiveListener;
    /**
     * Fallback for a button whose listener is null; dismissAllowingStateLoss also works after the
     * host state has been saved.
     */
    DialogInterface.OnClickListener defaultListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dismissAllowingStateLoss();
        }
    };

    /**
     * Every parameter may be null. A null text omits that title, message or button, and a null
     * listener falls back to dismissing.
     */
    public static RichDialogFragment newInstance(String title,
                                                 String content,
                                                 String yesStr,
                                                 String noStr,
                                                 DialogInterface.OnClickListener positiveListener,
                                                 DialogInterface.OnClickListener negativeListener) {
        RichDialogFragment fragment = new RichDialogFragment();
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putString(KEY_CONTENT, content);
        args.putString(KEY_YES_STR, yesStr);
        args.putString(KEY_NO_STR, noStr);
        fragment.setArguments(args);
        fragment.setNegativeListener(negativeListener);
        fragment.setPositiveListener(positiveListener);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is non-null only when the fragment was created through newInstance.
        title = getArguments().getString(KEY_TITLE);
        content = getArguments().getString(KEY_CONTENT);
        yesStr = getArguments().getString(KEY_YES_STR);
        noStr = getArguments().getString(KEY_NO_STR);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(content)) {
            builder.setMessage(content);
        }

        // Example: noStr "取消" with a null negativeListener gives a negative button that dismisses.
        // A null yesStr gives no positive button. With both button texts empty there are no
        // buttons, and since outside touches are ignored, only back or a cancel call closes the
        // dialog.
        if (!TextUtils.isEmpty(noStr)) {
            DialogInterface.OnClickListener listener = (negativeListener != null) ? negativeListener : defaultListener;
            builder.setNegativeButton(noStr, listener);
        }

        if (!TextUtils.isEmpty(yesStr)) {
            DialogInterface.OnClickListener listener = (positiveListener != null) ? positiveListener : defaultListener;
            builder.setPositiveButton(yesStr, listener);
        }

        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public DialogInterface.OnClickListener getNegativeListener() {
        return negativeListener;
    }

    /**
     * Takes effect only if called before onCreateDialog builds the buttons.
     */
    public void setNegativeListener(DialogInterface.OnClickListener negativeListener) {
        this.negativeListener = negativeListener;
    }

    public DialogInterface.OnClickListener getPositiveListener() {
        return positiveListener;
    }

    public void setPositiveListener(DialogInterface.OnClickListener positiveListener) {
        this.positiveListener = positiveListener;
    }
}
