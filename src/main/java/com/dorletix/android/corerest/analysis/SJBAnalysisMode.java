/*
 * Represents one analytics event: its action id, the time it was built and a map of string
 * parameters. AnalysisDatabase.save serializes it to JSON.
 */
package com.dorletix.android.corerest.analysis;

import com.dorletix.android.common.utils.TimeUtils;
import com.dorletix.android.corerest.pojo.UserInfo;

import java.io.Serializable;
import java.util.HashMap;

public class SJBAnalysisMode implements Serializable {

    private int actionId;

    private String triggerTime;

    private HashMap<String, String> actionParam;

    public SJBAnalysisMode(int actionId, HashMap<String, String> actionParam){
        // Adds uid to the caller's own map when it is absent, so the passed map is changed; a null
        // map throws NullPointerException.
        if (actionParam.get("uid") == null) {
            actionParam.put("uid", UserInfo.getUserId());
        }

        this.actionId = actionId;
        // The time is fixed at construction as a formatted string, not at save or upload time.
        triggerTime = TimeUtils.formatFull(System.currentTimeMillis());
        this.actionParam = actionParam;
    }

    public HashMap<String, String> getActionParam() {
        return actionParam;
    }

    public void setActionParam(HashMap<String, String> actionParam) {
        this.actionParam = actionParam;
    }

    public int getActionId() {
        return actionId;
    }

    public void setActionId(int actionId) {
        this.actionId = actionId;
    }

    public String getTriggerTime() {
        return triggerTime;
    }

    public void setTriggerTime(String triggerTime) {
        this.triggerTime = triggerTime;
    }
}
