/*
 * Builds and shows a full-window AlertDialog with a subclass's style and layout, then hands it to
 * initViews to look up views. Back presses and outside taps dismiss it without any callback.
 */
package com.dorletix.android.dorletix.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.dorletix.android.dorletix.R;

public abstract class BaseTipDialog {

    protected abstract void initViews(AlertDialog dialog);
    protected abstract int getStyleId();
    protected abstract int getLayoutId();

    protected Context context;
    protected AlertDialog dialog;

    /**
     * Calls getStyleId, getLayoutId and initViews before any subclass field initializer or
     * constructor body runs. Overrides must therefore not rely on subclass state, and fields set
     * in initViews must have no initializer, or that initializer would reset them.
     */
    public BaseTipDialog(Context context) {
        this.context = context;
        dialog = (new AlertDialog.Builder(context,getStyleId())).create();
        dialog.show();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        applyWindowLayout(dialog);
    }

    private void applyWindowLayout(AlertDialog dialog) {
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setContentView(getLayoutId());
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        params.height = LinearLayout.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.telDialogAnim);
        initViews(dialog);
    }
}
