/*
 * Gathers fixed values for trip screens: int codes, option and level sets, string keys, transport
 * names and URL prefixes. The only logic is getModeCode, which turns a travel mode name into an
 * int code. Every field is a static final primitive or String set from a literal, so the compiler
 * copies the value into each caller; changing a value takes effect in a caller only after that
 * caller is recompiled.
 */
package com.dorletix.android.dorletix.trip.controller.typeicon;

import android.text.TextUtils;

/**
 * Common constants for trips.
 */
public class TripConstants {
    /**
     * CODE_A to CODE_F run from 3 to 8. CODE_G to CODE_M continue from 4097 to 4103, with the two
     * string keys below placed between CODE_H and CODE_I.
     */
    public static final int CODE_A = 3;
    public static final int CODE_B = 4;
    public static final int CODE_C = 5;
    public static final int CODE_D = 6;
    public static final int CODE_E = 7;
    public static final int CODE_F = 8;
    public static final int CODE_G = 4097;
    public static final int CODE_H = 4098;
    /**
     * These two are String keys, unlike the int codes around them.
     */
    public static final String TRIP_DOMESTIC = "trip_domestic";
    public static final String TRIP_FELLOW_MODE = "trip_fellow_mode";
    public static final int CODE_I = 4099;
    public static final int CODE_J = 4100;
    public static final int CODE_K = 4101;
    public static final int CODE_L = 4102;
    public static final int CODE_M = 4103;

    /**
     * Each option set starts again at zero, so OPTION_0, OPTION_Q, OPTION_W and OPTION_AG all
     * equal 0. The compiler cannot tell the sets apart, so passing a value from the wrong set
     * still compiles.
     */
    public static final int OPTION_0 = 0;
    public static final int OPTION_1 = 1;
    public static final int OPTION_2 = 2;
    public static final int OPTION_Q = 0;
    public static final int OPTION_O = 1;
    public static final int OPTION_P = 2;
    public static final int OPTION_N = 3;

    public static final int OPTION_W = 0;
    public static final int OPTION_X = 1;
    public static final int OPTION_Y = 2;
    public static final int OPTION_Z = 3;

    /**
     * Key lookups are case-sensitive, so a key must match these strings exactly, for example
     * "fromtype" below is all lowercase.
     */
    public static final String ID = "id";
    public static final String POA_GUIDE = "poaGuide";
    public static final String CURRENT_FLOW_TAB = "current_flow_tab";
    public static final String FEATURES = "features";
    public static final String OFFLINE_MANAGE_FROM_SERVER = "offline_manage_from_server";

    public static final String TRIP_OFFLINE_MODE = "trip_offline_mode";
    public static final String LAST_OFFLINE_MODE_OF_TIMELINE = "lastOfflineModeOfTimeline";

    /**
     * ENABLED_VALUE_D and ENABLED_VALUE_E hold the same text "1", so String.equals treats them as
     * equal.
     */
    public static final String ENABLED_VALUE_D = "1";
    public static final String NEED_UPDATE = "needUpdate";
    public static final String ENABLED_VALUE_E = "1";
    public static final int OPTION_AG = 0;
    public static final int OPTION_AH = 1;
    public static final int OPTION_AI = 2;

    /**
     * LEVEL_AA and LEVEL_AG both equal 4. LEVEL_AC to LEVEL_AG run from 0 to 4, and LEVEL_AB is 5.
     */
    public static final int LEVEL_AA = 4;
    public static final int LEVEL_AB = 5;
    public static final int LEVEL_AC = 0;
    public static final int LEVEL_AD = 1;
    public static final int LEVEL_AE = 2;
    public static final int LEVEL_AF = 3;
    public static final int LEVEL_AG = 4;

    public static final String SHOW_TIMELINE_FEATURE = "show_timeline_feature";
    public static final String SHOW_TIMELINE_LOGIN_DIALOG = "show_timeline_login_dialog";
    public static final String SHOW_POA_TRAFFIC_TIPS = "show_poa_traffic_tips";
    /**
     * The "_num_5" ending is only part of the key text; nothing in this class counts anything.
     */
    public static final String SHOW_POA_TRAFFIC_TIPS_NUM_5 = "show_poa_traffic_tips_num_5";
    public static final String SHOW_POA_TRAFFIC_TIPS_TOUR_NUM_5 = "show_poa_traffic_tips_tour_num_5";
    public static final String SHOW_POA_DETAIL_TIPS_NUM_5 = "show_poa_detail_tips_num_5";
    public static final String SHOW_POA_DETAIL_TIPS_TOUR_NUM_5 = "show_poa_detail_tips_tour_num_5";
    public static final String SHOW_POA_TRAFFIC_GO_MAP = "show_poa_traffic_go_map";
    public static final String SHOW_POA_TRAFFIC_ACTUAL = "show_poa_traffic_actual";

    /**
     * CODE_AS has the value 5, the same as CODE_C. CODE_AU to CODE_AX run from 111 to 114, while
     * CODE_AT is 115 and CODE_AY is 118.
     */
    public static final int CODE_AQ = 2;
    public static final int CODE_AR = 11;

    public static final int CODE_AS = 5;
    public static final int CODE_AT = 115;
    public static final int CODE_AU = 111;
    public static final int CODE_AV = 112;
    public static final int CODE_AW = 113;
    public static final int CODE_AX = 114;
    public static final int CODE_AY = 118;
    public static final int CODE_AZ = 200;

    public static final String TRIP_ID = "tripId";
    public static final String ORDER_ID = "orderId";
    public static final String ORDER_URL = "orderUrl";
    public static final String DEMO_INFO = "demoInfo";
    public static final String TIMELINE = "timeline";
    public static final String TRIP_TITLE = "tripTitle";
    public static final String DOYEN_NICK = "doyenNick";
    public static final String USER_NAME = "userName";
    public static final String HAS_START_TRIP = "hasStartTrip";
    public static final String FUNCTION_LIST = "functionList";
    public static final String VISA_LIST = "visaList";
    public static final String COUNTRY_IDS = "countryIds";
    public static final String VISA_PROGRESS = "visaProgress";
    public static final String VISA_MATERIAL = "visaMeterial";
    public static final String VISA_INFO = "visaInfo";
    public static final String VISA_TYPE = "visaType";
    public static final String VISA_ORDER_ID = "visaOrderId";
    public static final String FROM_TYPE = "fromtype";
    public static final String FIRST_ENTER_TIMELINE = "firstEnterTimeline";
    public static final String TAG_DRIVER_TIPS = "tag_driver_tips";
    public static final String FIRST_CLICK_JUMP_BTN = "firstClickJumpBtn";
    public static final String CURRENT_TRIP_ID = "currentTripId";

    /**
     * 步骤 标识
     */
    public static class Step2 {
        /** 步骤1 */
        public static final int STEP_A = 1;
        /** 步骤2 */
        public static final int STEP_B = 2;
        /** 步骤3 */
        public static final int STEP_C = 3;
        /** 步骤4 */
        public static final int STEP_D = 4;
        /** 步骤5 */
        public static final int STEP_E = 5;
    }

    /**
     * Flag holds the single value 1, and Level runs from 0 to 2.
     */
    public static class Flag {
        public static final int FLAG_A = 1;
    }

    public static class Level {
        public static final int LEVEL_A = 0;
        public static final int LEVEL_B = 1;
        public static final int LEVEL_C = 2;
    }


    /**
     * 交通
     */
    public static class VehicleType {
        /** 步行 */
        public static final String WALK = "Walk";
        /** 驾车 */
        public static final String DRIVE_CARS = "DriveCars";
        /** 公共交通 */
        public static final String TRANSIT = "Transit";

        /**
         * The TYPE values are not in numeric order, and 9 and 12 are not used here. getModeCode
         * still returns 12 for bicycling and 9 for ferry, so its results are not limited to these
         * constants.
         */
        public static final int TYPE_A = 13;
        public static final int TYPE_B = 5;
        public static final int TYPE_C = 2;
        public static final int TYPE_D = 14;
        public static final int TYPE_E = 7;
        public static final int TYPE_F = 1;
        public static final int TYPE_G = 3;
        public static final int TYPE_H = 8;
        public static final int TYPE_I = 4;
        public static final int TYPE_J = 11;
        public static final int TYPE_K = 6;
        public static final int TYPE_L = 15;

        public static final int TYPE_M = 10;
    }

    /**
     * URL前缀
     */
    public static class UrlPrefix {
        public static final String HTTP_PREFIX = "http://";
        public static final String FILE_PREFIX = "file://";
    }

    /** Maps a travel mode name to its type code; 0 when empty or unknown. */
    public static int getModeCode(String mode){
        // Zero is the result for empty input and for any name not matched below.
        int code = 0;
        // TextUtils.isEmpty is true for both null and "", so a null mode returns 0 here and is
        // never used by equalsIgnoreCase.
        if (TextUtils.isEmpty(mode)) {
            return code;
        }
        // Each test ignores case but compares the whole string, so "walking" and "Walking" both
        // give 15, while "walk" gives 0.
        if (mode.equalsIgnoreCase("WALKING")) {
            return 15;
        } else if (mode.equalsIgnoreCase("driving")) {
            return 10;
        } else if (mode.equalsIgnoreCase("bicycling")) {
            return 12;
        }else if (mode.equalsIgnoreCase("SUBWAY")) {
            return 14;
        } else if (mode.equalsIgnoreCase("BUS")) {
            return 13;
        }else if (mode.equalsIgnoreCase("RAIL")) {
            // Several names share one code: RAIL, METRO_RAIL, MONORAIL and HEAVY_RAIL all give 24.
            // For example, "metro_rail" returns 24.
            return 24;
        } else if (mode.equalsIgnoreCase("METRO_RAIL")) {
            return 24;
        } else if (mode.equalsIgnoreCase("SUBWAY")) {
            return 14;
        } else if (mode.equalsIgnoreCase("TRAM")) {
            return 25;
        } else if (mode.equalsIgnoreCase("MONORAIL")) {
            return 24;
        } else if (mode.equalsIgnoreCase("HEAVY_RAIL")) {
            return 24;
        } else if (mode.equalsIgnoreCase("COMMUTER_TRAIN")) {
            // COMMUTER_TRAIN and HIGH_SPEED_TRAIN both give 6.
            return 6;
        } else if (mode.equalsIgnoreCase("HIGH_SPEED_TRAIN")) {
            return 6;
        } else if (mode.equalsIgnoreCase("BUS")) {
            return 13;
        } else if (mode.equalsIgnoreCase("INTERCITY_BUS")) {
            return 13;
        } else if (mode.equalsIgnoreCase("TROLLEYBUS")) {
            return 13;
        } else if (mode.equalsIgnoreCase("SHARE_TAXI")) {
            // Only the whole name matches, so "SHARE_TAXI" gives 18 while "TAXI" alone gives 0.
            return 18;
        } else if (mode.equalsIgnoreCase("FERRY")) {
            return 9;
        } else if (mode.equalsIgnoreCase("CABLE_CAR")) {
            // CABLE_CAR, GONDOLA_LIFT and FUNICULAR all give 23.
            return 23;
        } else if (mode.equalsIgnoreCase("GONDOLA_LIFT")) {
            return 23;
        } else if (mode.equalsIgnoreCase("FUNICULAR")) {
            return 23;
        }
        // Reached only by a non-empty name that matched no branch above, and it returns the
        // starting value 0.
        return code;
    }
}
