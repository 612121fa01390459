/*
 * Wraps the mobstat StatService and the kirin update agent behind one shared instance. The
 * constructor sets the app channel, turns on debug output and update test mode, and builds an
 * UpdateDialog that reports choices back to this object.
 */
package com.welrono;

import android.content.Context;

import com.baidu.kirin.CheckUpdateListener;
import com.baidu.kirin.PostChoiceListener;
import com.baidu.kirin.StatUpdateAgent;
import com.baidu.kirin.objects.KirinCheckState;
import com.baidu.mobstat.StatService;

import java.util.HashMap;

import org.json.JSONObject;

public class Baidu implements CheckUpdateListener,PostChoiceListener {

    private Context ctx;
    public static Baidu mInstance = null;
    private CheckUpdateListener mCheckUpdateResponse;
    private PostChoiceListener mPostUpdateChoiceListener;
    private UpdateDialog utestUpdate;

    public Baidu(Context context) {
        ctx = context;
        StatService.setAppChannel(ctx, "DemoChannel", true);
        StatService.setDebugOn(true);
        mCheckUpdateResponse = this;
        mPostUpdateChoiceListener = this;
        utestUpdate = new UpdateDialog(ctx, "更新", mPostUpdateChoiceListener);
        StatUpdateAgent.setTestMode();
    }

    /**
     * Lazily creates a single shared instance; the context passed on any later call is ignored.
     */
    public static Baidu getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new Baidu(context);
        }
        return mInstance;
    }

    /**
     * Forwards to StatService with the context held since construction, not the caller's current
     * one.
     */
    public void onResume() {
        StatService.onResume(ctx);
    }

    public void onPause() {
        StatService.onPause(ctx);
    }

    @Override
    public void checkUpdateResponse(KirinCheckState checkState, HashMap<String, String> updateInfo) {

    }

    @Override
    public void PostUpdateChoiceResponse(JSONObject uidJsonObject) {

    }

}
