/*
 * Compound view with zoom-in and zoom-out images that forwards each tap to one registered
 * listener, picking the callback by the tapped view's id.
 */
package com.dorletix.googlemap.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorletix.googlemap.MapResources;

/**
 * 地图放大缩小按钮
 */
public class ZoomButton extends LinearLayout implements View.OnClickListener {

    ImageView zoomInView;

    ImageView zoomOutView;

    /**
     * Only one listener is kept; setting a new one replaces it.
     */
    private OnBtnClickListener listener;

    public void setOnBtnClickListener(OnBtnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Both callbacks receive the tapped image view itself.
     */
    public interface OnBtnClickListener {
        void onZoomIn(View v);
        void onZoomOut(View v);
    }

    public ZoomButton(Context context) {
        super(context);
        initView(context);
    }

    public ZoomButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ZoomButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(MapResources.LayoutIds.view_zoom_button, this, true);

        zoomInView = (ImageView) findViewById(MapResources.ViewIds.zoom_in_iv);
        zoomOutView = (ImageView) findViewById(MapResources.ViewIds.zoom_out_iv);

        // This object becomes the click handler of both images, so every tap goes through onClick.
        zoomInView.setOnClickListener(this);
        zoomOutView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, taps are dropped; an id matching neither image is also ignored.
        if (listener != null) {
            int id = v.getId();
            if (id == MapResources.ViewIds.zoom_in_iv) {
                //点击放大按钮
                listener.onZoomIn(v);
            } else if (id == MapResources.ViewIds.zoom_out_iv) {
                //点击缩小按钮
                listener.onZoomOut(v);
            }
        }
    }
}
