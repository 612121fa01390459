package com.dorletix.googlemap.location;

/**
 * Action and extra key for the local broadcast that carries a location.
 */
public class Common {

    /**
     * 本地广播
     */
    public static final String LOCATION_ACTION = "locationAction_location_shijiebag";

    /**
     * 广播发送数据标识
     */
    public static final String LOCATION = "location_shijiebag";
}
