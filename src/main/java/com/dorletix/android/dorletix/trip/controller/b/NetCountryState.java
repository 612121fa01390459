/*
 * Holds a primary and a backup country info object plus a ready flag, each behind a getter and
 * setter.
 */
package com.dorletix.android.dorletix.trip.controller.b;

import com.dorletix.android.dorletix.trip.model.NetCountryBackupInfo;
import com.dorletix.android.dorletix.trip.model.NetCountryInfo;

public class NetCountryState {
    private NetCountryInfo country;
    private NetCountryBackupInfo backupCountry;
    /**
     * False until setReady(true) is called; neither country setter changes it, so on its own it
     * does not show whether either country is set.
     */
    private boolean ready;

    public NetCountryInfo getCountry() {
        return country;
    }

    public void setCountry(NetCountryInfo country) {
        this.country = country;
    }

    public NetCountryBackupInfo getBackupCountry() {
        return backupCountry;
    }

    public void setBackupCountry(NetCountryBackupInfo backupCountry) {
        this.backupCountry = backupCountry;
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }
}
