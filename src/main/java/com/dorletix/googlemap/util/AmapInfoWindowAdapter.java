/*
 * Supplies AMap with a custom info window that shows a marker's title. The view is inflated once
 * and then reused for every marker, so each call refills the title before returning the view.
 */
package com.dorletix.googlemap.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.dorletix.googlemap.R;

public class AmapInfoWindowAdapter implements AMap.InfoWindowAdapter{
    View infoView = null;
    Context context;

    public AmapInfoWindowAdapter(Context context) {
        this.context = context;
    }
    @Override
    public View getInfoWindow(Marker marker) {
        // Inflated lazily on first use, without a parent; later markers get the same view object,
        // refilled.
        if (infoView == null) {
            infoView = LayoutInflater.from(context).inflate(
                    R.layout.custom_info_window, null);
        }
        fillInfoWindow(marker, infoView);
        return infoView;
    }

    public void fillInfoWindow(Marker marker, View infoView) {

        TextView title = (TextView)infoView.findViewById(R.id.title);
        // A null or empty title clears the previous marker's text from the reused view.
        if (!TextUtils.isEmpty(marker.getTitle())) {
            title.setText(marker.getTitle());
        } else {
            title.setText("");
        }
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Null contents; the whole window comes from getInfoWindow.
        return null;
    }
}
