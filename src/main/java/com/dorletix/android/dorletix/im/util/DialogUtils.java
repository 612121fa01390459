/*
 * Builds the chat module's alert and progress dialogs. buildCancelDialog returns a builder that is
 * not yet shown and has a dismissing cancel button, for callers to extend. The other methods call
 * show themselves and return the builder or the dialog. Every alert builder here is
 * non-cancelable, so the back key can't close those alerts; only their buttons can.
 */
package com.dorletix.android.dorletix.im.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dorletix.android.dorletix.R;

public class DialogUtils {
    public static AlertDialog.Builder buildCancelDialog(Context context) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setCancelable(false);
        alert.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        return alert;
    }

    public static AlertDialog.Builder showUnsentMessageDialog(final Activity activity) {
        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        alert.setCancelable(false);
        // Confirm finishes the activity, and the message warns that failed messages are lost on
        // exit; cancel only closes the dialog and keeps the user on the screen.
        alert.setMessage("您有消息没有发送成功，退出后发送失败的消息将不会被保留")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
        // show has already run, so calling show on this returned builder would open a second
        // dialog.
        return alert;
    }

    public static AlertDialog.Builder showResendDialog(Activity activity, DialogInterface.OnClickListener onClickListener) {
        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        alert.setCancelable(false);
        // The caller's listener runs on confirm and must do the resend itself; this method only
        // attaches it to the button.
        alert.setMessage("重新发送？").setPositiveButton("确定", onClickListener)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
        return alert;
    }

    @Deprecated
    public static ProgressDialog showProgressDialog(Context context) {
        // Spinner dialog that the back key can cancel but an outside touch cannot; the caller must
        // dismiss it when work ends.
        ProgressDialog progressBar = new ProgressDialog(context);
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.setCancelable(true);
        progressBar.setCanceledOnTouchOutside(false);
        progressBar.show();
        return progressBar;
    }

    public static Dialog showLoadingDialog(Context context) {
        // Uses the custom dialog_progress style and layout; a Dialog is cancelable by default, so
        // back closes it while outside touches don't.
        final Dialog loadingDialog = new Dialog(context, R.style.dialog_progress);
        loadingDialog.setContentView(R.layout.dialog_progress);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
        return loadingDialog;
    }
}
