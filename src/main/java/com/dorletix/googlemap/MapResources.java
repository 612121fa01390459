/*
 * Copies resource ids from the R class of this package into static int fields, grouped by kind,
 * and the map code reads them through this class. Each group's fields are assigned when that
 * nested class is first initialized. They are public and not final, so a value assigned here is
 * what every later reader gets.
 */
package com.dorletix.googlemap;

/**
 * The resource ids the map code uses, gathered in one place (they live in the app's R).
 */
public final class MapResources {

    /**
     * Private constructor: no instance can be created; only the static fields are used.
     */
    private MapResources() {
    }

    /**
     * Colour ids, kept apart from the color group below even though both read R.color.
     */
    public static final class ColorIds {
        public static int poa_traffic_vertical_line_test = R.color.poa_traffic_vertical_line_test;
        public static int poa_traffic_vertical_line_orange_test = R.color.poa_traffic_vertical_line_orange_test;
        public static int poa_traffic_vertical_hightcolor_line_blue = R.color.poa_traffic_vertical_hightcolor_line_blue;
    }

    /**
     * Lowercase group names such as color and drawable match R's own nested class names, so these
     * fields are referenced as MapResources.color.orange.
     */
    public static final class color {
        public static int orange = R.color.orange;
        public static int white = R.color.white;
    }

    /**
     * Drawable ids for markers, location buttons and follow-toast icons, as their R names show.
     */
    public static final class DrawableIds {
        public static int green_start_marker_test = R.drawable.green_start_marker_test;
        public static int red_end_marker_test = R.drawable.red_end_marker_test;
        public static int blue_marker_center = R.drawable.blue_marker_center;
        public static int blue_marker_test = R.drawable.blue_marker_test;
        public static int iv_user_position = R.drawable.iv_user_position;
        public static int ic_poi_arrows = R.drawable.ic_poi_arrows;
        public static int ic_poi_arrows2 = R.drawable.ic_poi_arrows2;
        public static int iv_location_center_disabled = R.drawable.iv_location_center_disabled;
        public static int iv_location_center_enabled = R.drawable.iv_location_center_enabled;
        public static int iv_location_center_track = R.drawable.iv_location_center_track;
        public static int ic_follow_toast_on = R.drawable.ic_follow_toast_on;
        public static int ic_follow_toast_off = R.drawable.ic_follow_toast_off;
    }

    /**
     * Kept apart from DrawableIds, even though both read R.drawable.
     */
    public static final class drawable {
        public static int ic_marker_white = R.drawable.ic_marker_white;
        public static int ic_marker_orange = R.drawable.ic_marker_orange;
        public static int trip_map_marker_detail_bg = R.drawable.trip_map_marker_detail_bg;
    }

    /**
     * View ids that the map code looks up inside its layouts; each must exist in the layout it is
     * searched in.
     */
    public static final class ViewIds {
        public static int cbMyLocation1 = R.id.cbMyLocation1;
        public static int tvLocateWord = R.id.tvLocateWord;
        public static int zb_zoom = R.id.zb_zoom;
        public static int ftToast = R.id.ftToast;
        public static int rlMapTips = R.id.rlMapTips;
        public static int iv_toast = R.id.iv_toast;
        public static int tv_toast = R.id.tv_toast;
        public static int zoom_in_iv = R.id.zoom_in_iv;
        public static int zoom_out_iv = R.id.zoom_out_iv;
    }

    /**
     * Layout ids that the map code inflates.
     */
    public static final class LayoutIds {
        public static int view_follow_toast = R.layout.view_follow_toast;
        public static int view_zoom_button = R.layout.view_zoom_button;
    }

    /**
     * Animation ids, as named in R.anim.
     */
    public static final class AnimIds {
        public static int toast_push_in_up = R.anim.toast_push_in_up;
        public static int toast_push_out_down = R.anim.toast_push_out_down;
    }
}
