/*
 * Sends analytics events for the self-advisor screens through ApiClient.trackEvent, using the
 * action-name constants below. track sends a plain memo. trackWithCountries sends a JSON memo that
 * holds the continent and the chosen country lids joined by commas. Calls do not wait for a result
 * and report nothing back to the caller; the handlers only log. A 500 response is logged the same
 * way as a success, and other failures are ignored.
 */
package com.dorletix.android.dorletix.minihelper.model;

import android.content.Context;

import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.corerest.base.ResponseHeaders;
import com.dorletix.android.corerest.base.TextResponseHandler;
import com.dorletix.android.libshijiebang.api.ApiClient;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公共类统计接口
 *
 */
public class AdvisorStatistics {

    /**
     * 自助顾问
     */
    public final static String ADVISOR_ENTER             = "app_sy_advisor_enter";
    /**
     * The numbered step names are sent unchanged as the action argument; the 5.1 and 5.2 variants
     * keep the dot in the string.
     */
    public final static String ADVISOR_STEP1             = "app_sy_advisor_step1";
    public final static String ADVISOR_STEP2             = "app_sy_advisor_step2";
    public final static String ADVISOR_STEP3             = "app_sy_advisor_step3";
    public final static String ADVISOR_STEP4             = "app_sy_advisor_step4";
    public final static String ADVISOR_STEP5_1          = "app_sy_advisor_step5.1";
    public final static String ADVISOR_STEP5_2          = "app_sy_advisor_step5.2";
    public final static String ADVISOR_STEP6             = "app_sy_advisor_step6";
    public final static String ADVISOR_STEP7             =  "app_sy_advisor_step7";

    /**
     * 手机底部功能表自助顾问
     */
    public final static String FOOTER_ADVISOR_STEP1         = "app_footer_advisor_step1";
    /**
     * Event names for entering the advisor from the bottom function bar, kept apart from the
     * app_sy_ set above.
     */
    public final static String FOOTER_ADVISOR_ENTER          = "app_footer_advisor_enter";


    /**
     * Sends a tracking event with the given memo.
     *
     */
    public static void track(Context context,final String action,String memo) {
        // trackEvent returns at once, and the outcome only reaches the handler below, which just
        // writes a log line.
        ApiClient.getInstance().trackEvent(context, action, memo, new TextResponseHandler() {
            @Override
            public void onSuccess(int statusCode, ResponseHeaders headers, String responseString) {
                Logger2.log("taylor  helper tongji onSuccess");
            }
            @Override
            public void onFailure(int statusCode, ResponseHeaders headers, String responseString, Throwable throwable) {

                // In onFailure only status 500 is logged, and it is labelled as success; any other
                // status or exception produces no output.
                if (statusCode == 500) {
                    Logger2.log("taylor  helper tongji 500 sucess. action : " + action);
                }
            }
        });

    }

    /**
     * Same as the three-argument form with an empty memo.
     */
    public static void track(Context context,String action) {
        track(context,action,"");

    }




    /**
     * Sends a tracking event whose memo is a JSON object with the continent and the chosen country lids.
     *
     */
    public static void trackWithCountries(Context context,final String action,String contient,List<Country> countries) {
        // Example memo: continent "c" with countries whose lids are "a" and "b" gives
        // {"continent":"c","option":"a,b"}.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("continent",contient);

            StringBuffer sb = new StringBuffer();
            // A comma goes only between lids, so one country gives "a" with no trailing comma and
            // an empty list gives an empty option.
            for (int i = 0; i < countries.size(); i++) {
                sb.append(countries.get(i).getLid());
                if (i < countries.size() - 1) {
                    sb.append(",");
                }
            }
            jsonObject.put("option",sb.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        /********  begin  tongji action ********/

        ApiClient.getInstance().trackEvent(context,action,jsonObject.toString(),new TextResponseHandler() {
            @Override
            public void onSuccess(int statusCode, ResponseHeaders headers, String responseString) {
                Logger2.log("taylor  helper tongji onSuccess");
            }

            @Override
            public void onFailure(int statusCode, ResponseHeaders headers, String responseString, Throwable throwable) {
                if(statusCode == 500){
                    Logger2.log("taylor  helper tongji 500 sucess. action : "+action);
                }
            }
        });

        /********  end  tongji action **********/
    }




}
