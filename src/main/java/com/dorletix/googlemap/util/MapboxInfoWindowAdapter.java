/*
 * Gives Mapbox markers a custom info window showing the marker's title, inflating the layout once
 * and reusing that one view for every marker.
 */
package com.dorletix.googlemap.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.dorletix.googlemap.R;

public class MapboxInfoWindowAdapter implements MapboxMap.InfoWindowAdapter {
    View infoView = null;
    Context context;

    public MapboxInfoWindowAdapter(Context context) {
        this.context = context;
    }

    @Nullable @Override public View getInfoWindow(@NonNull Marker marker) {
        // Inflated lazily without a parent; each later marker gets the same view, refilled by
        // fillInfoWindow.
        if (infoView == null) {
            infoView = LayoutInflater.from(context).inflate(R.layout.custom_info_window, null);
        }
        fillInfoWindow(marker, infoView);
        return infoView;
    }


   public void fillInfoWindow(Marker marker, View infoView) {

       // Only the title TextView is set; other views of the reused layout keep whatever they held
       // before.
       TextView title = (TextView)infoView.findViewById(R.id.title);
        // A null or empty g() clears the previous marker's text in the reused view.
        if (!TextUtils.isEmpty(marker.getTitle())) {
            title.setText(marker.getTitle());
        } else {
            title.setText("");
        }
    }

}
