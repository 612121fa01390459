/*
 * Bundles an identifier, trip data and two flags in public fields. Each setter returns this, so
 * calls can be chained, and fields left unset keep null or false.
 */
package com.dorletix.android.libshijiebang.events;

import com.dorletix.android.libshijiebang.pojo.TripDetail;

public class TimeDetailEvent {


        public String pid;
        public TripDetail.PoaData poa;
        public boolean isTraffic;
        public boolean isDemo;



    /**
     * Chaining example: new TimeDetailEvent().setPid(p).setDemo(true) gives one event with pid and
     * isDemo set.
     */
    public TimeDetailEvent setPid(String _pid) {
        this.pid = _pid;
        return this;
    }


    public TimeDetailEvent setPoa(TripDetail.PoaData _poa) {
        this.poa = _poa;
        return this;
    }


    public TimeDetailEvent setTraffic(boolean _isTraffic) {
        this.isTraffic = _isTraffic;
        return this;
    }


    public TimeDetailEvent setDemo(boolean _isDemo) {
        this.isDemo = _isDemo;
        return this;
    }
}
