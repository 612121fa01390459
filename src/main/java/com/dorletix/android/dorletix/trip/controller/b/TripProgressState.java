/*
 * Bundles visa entries, a list of progress function accessors, an enabled flag, a name and a code,
 * each public with matching getters and setters.
 */
package com.dorletix.android.dorletix.trip.controller.b;

import com.dorletix.android.dorletix.trip.model.TripFlowListItemInfo;
import com.dorletix.android.dorletix.trip.model.progress.AbsBaseTripProgressFuncAccess;

import java.util.ArrayList;

public class TripProgressState {
    public ArrayList<TripFlowListItemInfo.VisasEntity> visas;
    public ArrayList<AbsBaseTripProgressFuncAccess> progressFuncs;
    public boolean enabled;
    public String name;
    public String code;

    /**
     * getVisas and getVisaList read the same visas field, as do setVisas and setVisaList, so a
     * list set through one pair is exactly what the other pair returns.
     */
    public ArrayList<TripFlowListItemInfo.VisasEntity> getVisas() {
        return visas;
    }

    public void setVisas(ArrayList<TripFlowListItemInfo.VisasEntity> visas) {
        this.visas = visas;
    }

    public ArrayList<AbsBaseTripProgressFuncAccess> getProgressFuncs() {
        return progressFuncs;
    }

    public void setProgressFuncs(ArrayList<AbsBaseTripProgressFuncAccess> progressFuncs) {
        this.progressFuncs = progressFuncs;
    }

    /**
     * Alias of getVisas; pointing it at another field would split the two views of the visa list.
     */
    public ArrayList<TripFlowListItemInfo.VisasEntity> getVisaList() {
        return visas;
    }

    public void setVisaList(ArrayList<TripFlowListItemInfo.VisasEntity> visaList) {
        this.visas = visaList;
    }

    /**
     * enabled starts false until setEnabled or a direct assignment changes it.
     */
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
