package com.mapbox.mapboxsdk.maps;

/*
 * Stand-in for the Mapbox Android SDK 8.0.0 (com.mapbox.mapboxsdk.maps.UiSettings), which cannot run here (native renderer,
 * access token). Only the members the map code calls; it keeps markers, lines, the camera and the
 * listeners the code sets, and draws nothing.
 */
public final class UiSettings {
    private final int[] compassMargins = new int[4];
    private final int[] logoMargins = new int[4];
    private int logoGravity;

    public void setCompassMargins(int left, int top, int right, int bottom) {
        set(compassMargins, left, top, right, bottom);
    }

    public int[] getCompassMargins() {
        return compassMargins;
    }

    public void setLogoGravity(int gravity) {
        logoGravity = gravity;
    }

    public int getLogoGravity() {
        return logoGravity;
    }

    public void setLogoMargins(int left, int top, int right, int bottom) {
        set(logoMargins, left, top, right, bottom);
    }

    public int[] getLogoMargins() {
        return logoMargins;
    }

    private static void set(int[] margins, int left, int top, int right, int bottom) {
        margins[0] = left;
        margins[1] = top;
        margins[2] = right;
        margins[3] = bottom;
    }
}
