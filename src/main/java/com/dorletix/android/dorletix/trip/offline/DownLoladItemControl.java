/*
 * Shows a bar with two text buttons inflated from a layout: one to download all and one to clear
 * all. Only the constructor that takes OfflineDownloadData inflates the views and attaches the
 * click listeners. Each listener receives this control as it is built.
 */
package com.dorletix.android.dorletix.trip.offline;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.model.OfflineDownloadData;

/**
 * 离线行程单全部下载的控制条
 */
public class DownLoladItemControl extends RelativeLayout {

    Context context;
    OfflineDownloadData offlineData;

    public TextView downloadAllView;
    public TextView clearAllView;
    /**
     * Layout-inflation constructor: it neither inflates the child layout nor binds listeners.
     * downloadAllView and clearAllView stay null when the control is built this way.
     */
    public DownLoladItemControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * offlineData is assigned before initViews and bindListeners, so it is already set when the
     * listeners are attached.
     */
    public DownLoladItemControl(Context context, OfflineDownloadData offlineData){
        super(context);
        this.context = context;
        this.offlineData = offlineData;
        initViews();
        bindListeners();
    }

    private void initViews(){
        // Inflated with a null root, so the layout's root parameters are not applied. addView then
        // attaches it with this RelativeLayout's default parameters.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_offline_download_data_control, null);
        downloadAllView = (TextView) ViewUtils.findView(view, R.id.tv_download_all);
        clearAllView = (TextView) ViewUtils.findView(view, R.id.tv_clear_all);
        addView(view);
    }


    private void bindListeners(){
        // Must run after initViews, since both text views are looked up there. Each listener gets
        // this control.
        downloadAllView.setOnClickListener(new DownloadAllClickListener(this));
        clearAllView.setOnClickListener(new ClearAllClickListener(this));
    }
}
