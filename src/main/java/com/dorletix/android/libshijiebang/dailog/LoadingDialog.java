package com.dorletix.android.libshijiebang.dailog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * Singleton loading dialog in app: a spinner over the screen while a request runs. Like
 * UpLoadProgressDialog, one at a time; closed with the back key or by dismiss.
 */
public enum LoadingDialog {
    INSTANCE;

    private Dialog mDialog;

    public LoadingDialog show(Context context) {
        if (isShow()) {
            return INSTANCE;
        }
        Activity activity = findActivity(context);
        // A dialog needs a window token: without a live activity nothing is shown.
        if (activity == null || activity.isFinishing()) {
            return INSTANCE;
        }
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(activity));
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (mDialog == d) {
                    mDialog = null;
                }
            }
        });
        mDialog = dialog;
        mDialog.show();
        return INSTANCE;
    }

    public boolean isShow() {
        return mDialog != null && mDialog.isShowing();
    }

    public void dismiss() {
        try {
            if (isShow()) {
                mDialog.dismiss();
            }
        } catch (IllegalArgumentException e) {
            // the window was already gone with its activity
        }
        mDialog = null;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
