/*
 * Builds the action bar of the offline download list, with two text buttons that each clear part
 * of a trip's offline data. The (Context, TripOfflineGroup) constructor inflates the layout and
 * sets both labels. It then binds click handlers that pass the stored group to the shared
 * OfflineDownloadManager, together with a data-type flag.
 */
package com.dorletix.android.dorletix.trip.offline;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorletix.android.common.utils.TimeUtils;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.model.OfflineInfo;
import com.dorletix.android.dorletix.trip.model.TripOfflineGroup;

/**
 * 离线数据操作栏UI对象
 */
public class DownLoadItemControl extends RelativeLayout {

    public TextView downloadAllView;
    public TextView clearAllView;
    Context context;
    /**
     * The label at index 0 goes to downloadAllView and the label at index 1 to clearAllView; any
     * entry beyond these two would be colored but never shown.
     */
    public String[] labels = {"清除行程数据", "清除语音导览数据"};
    TripOfflineGroup progressData;

    /**
     * Leaves both views and progressData null; only the other constructor builds the bar and binds
     * its clicks.
     */
    public DownLoadItemControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public DownLoadItemControl(Context ctx, TripOfflineGroup progressData) {
        super(ctx);
        context = ctx;
        this.progressData = progressData;
        initViews();
        bindClickListeners();
    }

    private void initViews() {
        View layout = LayoutInflater.from(context).inflate(R.layout.layout_offline_download_data_control, null);
        downloadAllView = (TextView) ViewUtils.findView(layout, R.id.tv_download_all);
        clearAllView = (TextView) ViewUtils.findView(layout, R.id.tv_clear_all);

        // Each label is wrapped in a span of one fixed color over its whole length before it is
        // set on its view.
        for (int i = 0; i < labels.length; i++) {
            String label = labels[i];
            SpannableString spannable = new SpannableString(label);
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (i == 0) {
                downloadAllView.setText(spannable);
            } else if (i == 1) {
                clearAllView.setText(spannable);
            }
        }
        addView(layout);
    }

    private void bindClickListeners() {
        downloadAllView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that TimeUtils.isDoubleClick flags return here, before any clear request is
                // made.
                if (TimeUtils.isDoubleClick()) {
                    return;
                }
                // Clears the data selected by BASE_DATA_TYPE_FLAG for progressData; the other
                // button differs only in passing EXTRA_TYPE_FLAG.
                OfflineDownloadManager.getInstance(context).clearTripData(progressData, OfflineInfo.BASE_DATA_TYPE_FLAG);
            }
        });
        clearAllView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TimeUtils.isDoubleClick()) {
                    return;
                }
                OfflineDownloadManager.getInstance(context).clearTripData(progressData, OfflineInfo.EXTRA_TYPE_FLAG);
            }
        });
    }

    private void clearOfflineData() {
        for (int i = 0; i < progressData.offlineInfos.length; i++) {
            OfflineInfo offlineInfo = progressData.offlineInfos[i];
            if (offlineInfo != null) {
                OfflineDownloadManager.getInstance(context).addDownload(offlineInfo);
            }
        }
    }
}
