/*
 * Fills a dialog with a domestic number, an international number and an in-app voice call row. The
 * numbers come from AppConfig's cached values and fall back to string resources when empty.
 * Tapping either number reports an analytics event, opens the dialer with that number and closes
 * the dialog. The voice-call row appears only when the VoIP switch is on and a stored tour flag is
 * true, and it requests microphone permission before it starts the call screen.
 */
package com.dorletix.android.dorletix.utils;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorletix.android.common.utils.AppPrefs;
import com.dorletix.android.common.utils.PhoneUtils;
import com.dorletix.android.corerest.analysis.AnalysisReporter;
import com.dorletix.android.dialog.FullDialogV2;
import com.dorletix.android.dorletix.R;
import com.dorletix.twilio.CallFloatWindow;
import com.dorletix.twilio.VoiceActivity;
import com.tbruyelle.rxpermissions.RxPermissions;

import rx.functions.Action1;

/**
 * 电话dialog
 */
@Deprecated
public class TelPhoneDialog extends FullDialogV2 {

    @Override
    protected void initView(View view) {
        // An empty value, whether it was never loaded or was sent empty by the server, switches to
        // the resource numbers below.
        String international = AppConfig.getConfigString(getContext(), AppConfig.INTERNATIONAL_PHONE);
        String china = AppConfig.getConfigString(getContext(), AppConfig.NATIVE_PHONE);

        if (TextUtils.isEmpty(china)) {
            china = getContext().getString(R.string.service_number_china);
        }
        if (TextUtils.isEmpty(international)) {
            international = getContext().getString(R.string.service_number_intl);
        }

        TextView tvChina = (TextView) view.findViewById(R.id.tv_china);
        tvChina.setText("国内：" + china);
        // The final copies let the click listeners capture the numbers after the fallback has been
        // applied.
        final String finalChina = china;
        tvChina.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalysisReporter.report(1040);
                PhoneUtils.dial(getContext(), finalChina);
                dismiss();
            }
        });

        TextView tvInternational = (TextView) view.findViewById(R.id.tv_international);
        tvInternational.setText("国际：" + international);

        final String finalInternational = international;
        tvInternational.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalysisReporter.report(1041);
                PhoneUtils.dial(getContext(), finalInternational);
                dismiss();
            }
        });


        //网络电话控件展示
        LinearLayout llNetVoip = (LinearLayout) view.findViewById(R.id.ll_net_voip);
        // Both conditions must hold. The tour flag defaults to false, so the row stays hidden
        // until that preference is set to true.
        if (AppConfig.isVoipSwitcherOn(getContext()) && AppPrefs.getInstance().getBooleanOrDefault("sp_is_tour", false)) {
            llNetVoip.setVisibility(View.VISIBLE);
        } else {
            llNetVoip.setVisibility(View.GONE);
        }


        TextView tvNetVoip = (TextView) view.findViewById(R.id.tv_net_voip);
        String voip = getContext().getResources().getString(R.string.service_number_voip);
        SpannableString span = new SpannableString(voip);
        // The span colours the text from the first full-width opening parenthesis through the end
        // of the resource string.
        int start = voip.indexOf("（");
        int end = voip.length();
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#ff2602")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvNetVoip.setText(span);
        llNetVoip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RxPermissions needs the dialog's context to be an Activity, and the callback
                // receives the grant result as a Boolean.
                new RxPermissions((Activity) getContext()).request(android.Manifest.permission.RECORD_AUDIO).subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        onPermissionResult((Boolean) o);
                    }

                    public void onPermissionResult(Boolean aBoolean) {
                        if (aBoolean) {
                            AnalysisReporter.report(1042);
                            VoiceActivity.start(getContext(), CallFloatWindow.getElapsedTime());
                        } else {
                            Toast.makeText(getContext(), "请去设置页面开启麦克风权限！", Toast.LENGTH_LONG).show();
                        }
                        // The dialog closes whether or not the permission was granted.
                        dismiss();
                    }
                });
            }
        });

        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.book_dialog_ass;
    }
}
