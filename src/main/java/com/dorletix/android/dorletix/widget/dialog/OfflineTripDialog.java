/*
 * Shows a full-window offline-trip notice whose text is chosen by one flag, and whose tvKnown
 * button dismisses it.
 */
package com.dorletix.android.dorletix.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;

public class OfflineTripDialog extends BaseTipDialog {
    public OfflineTripDialog(Context context,boolean isSendSingleLater) {
        super(context);
        // The flag arrives as isTripEnd. True shows the trip-ended message; false shows the
        // message that offline mode opens three days before departure.
        setOfflineDesc(isSendSingleLater);
    }

    /**
     * Declared without an initializer because initViews sets it during super(); an initializer
     * would reset it to null afterwards.
     */
    private TextView descText;


    private void setOfflineDesc(boolean isTripEnd) {
        if(isTripEnd){
            descText.setText("行程已结束，行程离线功能已关闭，感谢您的支持。");
        }else{

            descText.setText("行程离线功能将会在出行前三天开启，请在出行前下载离线数据。");
        }

    }

    @Override
    public void initViews(AlertDialog dialog) {
        dialog.findViewById(R.id.tvKnown).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        descText = ((TextView) dialog.findViewById(R.id.tvOfflineDesc));
    }

    public void dismissDialog(){
        dialog.dismiss();
    }


    @Override
    public int getStyleId() {
        return R.style.dialog_tip_fellow;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_offline_tip;
    }
}
