/*
 * Read-only holder that pairs a trip's numeric id and title with its list of shared days; it has
 * getters only.
 */
package com.dorletix.android.libshijiebang.pojo.sns;

import java.util.List;

/**
 * One trip of /share/doa/trips/ with its shared days.
 */
public class MineDoaTripsMode {

    private int tid;
    private String tripTitle;
    private List<ShareTripDOAMode> doas;

    public int getTid() {
        return tid;
    }

    public String getTripTitle() {
        return tripTitle;
    }

    public List<ShareTripDOAMode> getDoas() {
        return doas;
    }
}
