package com.mapbox.mapboxsdk.annotations;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/*
 * Stand-in for the Mapbox Android SDK 8.0.0 (com.mapbox.mapboxsdk.annotations.IconFactory), which cannot run here (native renderer,
 * access token). Only the members the map code calls; it keeps markers, lines, the camera and the
 * listeners the code sets, and draws nothing.
 */
public final class IconFactory {
    private static IconFactory instance;
    private static int nextId;

    private final Context context;

    private IconFactory(Context context) {
        this.context = context;
    }

    public static synchronized IconFactory getInstance(Context context) {
        if (instance == null) {
            instance = new IconFactory(context.getApplicationContext());
        }
        return instance;
    }

    public Icon fromResource(int resourceId) {
        return fromBitmap(BitmapFactory.decodeResource(context.getResources(), resourceId));
    }

    public synchronized Icon fromBitmap(Bitmap bitmap) {
        return new Icon("com.mapbox.icons.icon_" + (++nextId), bitmap);
    }

    public static Icon recreate(String iconId, Bitmap bitmap) {
        return new Icon(iconId, bitmap);
    }
}
