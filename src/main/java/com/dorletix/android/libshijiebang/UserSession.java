/*
 * Tracks one usage session per process, as a lazily created singleton. reportUsage sends the
 * elapsed seconds and user id as event 99, then starts a new session. Both restart and report
 * reload the user id from UserInfo, which replaces any value passed to setUserId.
 */
package com.dorletix.android.libshijiebang;

import com.dorletix.android.corerest.analysis.AnalysisReporter;
import com.dorletix.android.corerest.analysis.SJBAnalysisMode;
import com.dorletix.android.corerest.pojo.UserInfo;

import java.util.HashMap;

public class UserSession {
    private long startTime;
    private String userId;

    private static class InstanceHolder{
        private static UserSession INSTANCE = new UserSession();
    }

    private UserSession(){
        resetSession();
    }

    public static UserSession getInstance(){
        return InstanceHolder.INSTANCE;
    }

    public void setUserId(String userId){
        this.userId = userId;
    }

    public void restart(){
        resetSession();
    }

    public void reportUsage(){

        // Integer division truncates, so a session of 90,500 ms is reported as 90 seconds.
        long secondDiff = (System.currentTimeMillis() - startTime) / 1000L;
        HashMap extras = new HashMap<>();
        extras.put("uid", userId);
        extras.put("usingtime", secondDiff);
        AnalysisReporter.report(new SJBAnalysisMode(
                99,
                extras
        ));
        resetSession();
    }

    private void resetSession() {
        startTime = System.currentTimeMillis();
        userId = UserInfo.getUserId();
    }
}
