/*
 * Shows a centered agreement dialog whose body text comes from the arguments bundle and whose two
 * buttons report the choice through AgreementCallback. setupViews is driven by the FullDialogV2
 * base with the layout from getLayoutId. It binds the text, sizes the container from the screen
 * width, and blocks both back-key and outside-touch dismissal, so the buttons are the only way to
 * close it. Each button dismisses first and then notifies the callback, if one was set.
 */
package com.dorletix.android.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorletix.android.common.R;
import com.dorletix.android.common.utils.DensityUtils;

public class AgreementDialogImpl extends FullDialogV2 implements View.OnClickListener{
    /**
     * Argument key for the body text; callers put the string under it before the dialog is shown.
     */
    public static final String WEB_SITE_TAG="web_site_tag";
    private TextView contentText;
    private AgreementCallback callback;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_base_with_aggreement;
    }

    @Override
    protected void setupViews(View comingView) {
        contentText = (TextView) comingView.findViewById(R.id.dialog_content);
        comingView.findViewById(R.id.dialog_cancel).setOnClickListener(this);
        comingView.findViewById(R.id.dialog_ok).setOnClickListener(this);
        LinearLayout mLinearLayout = (LinearLayout) comingView.findViewById(R.id.llContainer);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mLinearLayout.getLayoutParams();
        // Width leaves 60 dp of margin and height keeps a 315:500 ratio using integer math; e.g. a
        // 1080 px screen with 180 px of margin gives 900 by 1428.
        int width = getScreenWidth(getContext());
        linearParams.width = width-DensityUtils.dip2px(getContext(),60.0F);
        linearParams.height =linearParams.width *500/315;
        mLinearLayout.setLayoutParams(linearParams);
        String title = getArguments().getString(WEB_SITE_TAG);
        contentText.setText(title);
        getDialog().setCanceledOnTouchOutside(false);
        // Returning true consumes the key, so back presses never close the dialog; other keys fall
        // through to default handling.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_BACK){//屏蔽回退键
                    return true;
                }else{
                    return false;
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // The callback may stay null, in which case the buttons only dismiss the dialog.
        if(v.getId()==R.id.dialog_cancel){
            dismiss();
            if(callback!=null)callback.cancel();
        }else if(v.getId()==R.id.dialog_ok){
            dismiss();
            if(callback!=null)callback.onConfirm();
        }
    }

    public void setCallback(AgreementCallback callback) {
        this.callback = callback;
    }

    /**
     * 获取屏幕的宽度px
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }
    public interface AgreementCallback {
        void onConfirm();
        void cancel();
    }
}
