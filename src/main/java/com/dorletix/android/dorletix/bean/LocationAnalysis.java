/*
 * Holds one location-analysis record: a trigger time kept as a string, an int action id, and a
 * nested ActionParam with the longitude and latitude plus a uid and a usage time. The constructors
 * set only some fields, and the rest are filled through the setters.
 */
package com.dorletix.android.dorletix.bean;

import java.io.Serializable;

public class LocationAnalysis implements Serializable {
    private String triggerTime;
    private int actionId;
    private ActionParam actionParam;

    public LocationAnalysis(String triggerTime, int actionId, ActionParam actionParam) {
        this.triggerTime = triggerTime;
        this.actionId = actionId;
        this.actionParam = actionParam;
    }

    public String getTriggerTime() {
        return triggerTime;
    }

    public void setTriggerTime(String triggerTime) {
        this.triggerTime = triggerTime;
    }

    public int getActionId() {
        return actionId;
    }

    public void setActionId(int actionId) {
        this.actionId = actionId;
    }

    public ActionParam getActionParam() {
        return actionParam;
    }

    public void setActionParam(ActionParam actionParam) {
        this.actionParam = actionParam;
    }

    public static class ActionParam {
        private String uid;
        private long usingtime;
        private double longitude;
        private double latitude;

        /**
         * Arguments come in longitude-then-latitude order, so swapping them silently records the
         * wrong point; uid stays null and usingtime stays 0 until their setters are called.
         */
        public ActionParam(double longitude, double latitude) {
            this.longitude = longitude;
            this.latitude = latitude;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public long getUsingtime() {
            return usingtime;
        }

        public void setUsingtime(long usingtime) {
            this.usingtime = usingtime;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }
    }
}
