/*
 * Enum singleton that manages one upload progress dialog for the whole app. show builds a new
 * dialog holding a GLProgressBar only when none is showing, and keeps the dialog and the bar in
 * fields. setProgress and getProgress go through the bar, and dismiss or a cancel clear both
 * fields. Because this state lives in the single enum constant, all callers share one dialog, and
 * mDialog keeps a reference to the Activity it was built with until it is cleared.
 */
package com.dorletix.android.libshijiebang.dailog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.dorletix.android.common.utils.DensityUtils;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.libshijiebang.R;
import com.dorletix.android.libshijiebang.widgets.GLProgressBar;

/**
 * @DESC : Singleton Dialog in app.
 */

public enum UpLoadProgressDialog {
    INSTANCE;
    Dialog mDialog;
    private GLProgressBar upLoad_progress;


    /**
     * Returns INSTANCE for chaining; while a dialog is showing, the call changes nothing.
     */
    public UpLoadProgressDialog show(Activity context) {

        if (isShow()) {
            return INSTANCE;
        }
        final Dialog dialog = new Dialog(context, R.style.MMTheme_DataSheet);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.dialog_upload, null);

        upLoad_progress = ViewUtils.findView(contentView, R.id.upLoad_progress);

        // A minimum width equal to the screen width makes the content span the whole screen
        // horizontally.
        contentView.setMinimumWidth(DensityUtils.getScreenWidth(context));
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.x = 0;
        params.y = -1000;
        params.gravity = Gravity.CENTER;
        // Pushes the edited x, y and gravity values to the dialog's window before the content is
        // set.
        dialog.onWindowAttributesChanged(params);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(contentView);
        mDialog = dialog;

        // Closes on back, not on outside touch. Cancelling dismisses and drops both references, so
        // isShow() turns false and the next show builds a new dialog.
        mDialog.setCancelable(true);
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                // Clears the fields only if the cancelled dialog is still the current one, so a
                // late cancel from an older dialog does not clear a newer one.
                if (mDialog == dialog) {
                    upLoad_progress = null;
                    mDialog = null;
                }
            }
        });
        mDialog.show();

        return INSTANCE;

    }

    public boolean isShow() {

        // False before the first show, after dismiss or cancel, and whenever the held dialog is
        // not showing.
        return mDialog != null && mDialog.isShowing();
    }




    /*设置进度条进度*/
    public void setProgress(int progress){
    // upLoad_progress is null before show and after dismiss or cancel, so calls then do nothing.
    if (upLoad_progress != null) {
        upLoad_progress.setFinishProgress(progress);
    }
    }
    /*返回当前进度条进度*/
    public int getProgress(){
        // With no dialog present, the progress reads as 0.
        if (upLoad_progress == null) {
            return 0;
        }
        return   upLoad_progress.getFinishProgress();
    }

    /**
     * Safe to call repeatedly; once the fields are null, later calls do nothing.
     */
    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
            upLoad_progress = null;
            mDialog = null;
        }
    }

}
