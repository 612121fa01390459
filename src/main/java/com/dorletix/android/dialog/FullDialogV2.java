package com.dorletix.android.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog as wide as the screen, without a title, showing the layout its subclass names in
 * {@link #getLayoutId()}. The views are bound in {@link #setupViews(View)} (or {@link #initView(View)}),
 * when the dialog already exists. It sits at the {@link #getGravity()} of the screen, the bottom
 * by default.
 */
public abstract class FullDialogV2 extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        setupViews(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = getGravity();
            window.setAttributes(params);
        }
    }

    protected abstract int getLayoutId();

    protected void setupViews(View view) {
        initView(view);
    }

    protected void initView(View view) {
    }

    protected int getGravity() {
        return Gravity.BOTTOM;
    }
}
