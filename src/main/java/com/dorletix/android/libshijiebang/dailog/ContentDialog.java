package com.dorletix.android.libshijiebang.dailog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;

/**
 * A titled message with one button that closes it, like SingleContentDialog without the settings
 * button.
 */
public class ContentDialog extends DialogFragment {

    public static final String TITLE = "title";
    public static final String CONTENT = "content";

    /** A view shown under the title; kept only while this instance lives (null shows none). */
    private View contentView;

    public static ContentDialog newInstance(String title) {
        ContentDialog fragment = new ContentDialog();
        Bundle args = new Bundle();
        args.putString(TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    public ContentDialog setContent(String content) {
        getArguments().putString(CONTENT, content);
        return this;
    }

    public ContentDialog setContent(View content) {
        contentView = content;
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setTitle(getArguments().getString(TITLE))
                .setMessage(getArguments().getString(CONTENT))
                .setView(contentView)
                .setPositiveButton("知道了", null)
                .create();
        alertDialog.setCanceledOnTouchOutside(true);
        return alertDialog;
    }
}
