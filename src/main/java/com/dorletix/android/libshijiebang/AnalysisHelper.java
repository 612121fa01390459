/*
 * Sends analytics events through AnalysisReporter, but only while a user is logged in according to
 * UserHelper, checked with the inherited appContext.
 */
package com.dorletix.android.libshijiebang;

import com.dorletix.android.corerest.analysis.AnalysisReporter;
import com.dorletix.android.corerest.analysis.SJBAnalysisMode;
import com.dorletix.android.libshijiebang.helper.UserHelper;

import java.util.HashMap;

public class AnalysisHelper extends AnalysisReporter {

    public static void trackEvent(int eventID) {
        if (UserHelper.isLoggedIn(appContext)) {
            HashMap<String, String> event = new HashMap<String, String>();
            SJBAnalysisMode sjbAnalysisMode = new SJBAnalysisMode(eventID, event);
            report(sjbAnalysisMode);
        }
    }
    /**
     * Reports the event ID with a single "poaId" entry set to the POA id as a string; for example,
     * 42 becomes "42".
     */
    public static void trackEventWithPoaId(int eventID ,int POAId) {
        if (UserHelper.isLoggedIn(appContext)) {
            HashMap<String, String> event = new HashMap<String, String>();
            SJBAnalysisMode sjbAnalysisMode = new SJBAnalysisMode(eventID, event);
            report(eventID, "poaId", String.valueOf(POAId));
        }
    }


}
