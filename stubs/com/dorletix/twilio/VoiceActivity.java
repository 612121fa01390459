/*
 * STAND-IN for the app's VoIP module (com.dorletix.twilio, built on Twilio Voice; not served):
 * the call screen for calling the service line over the internet. Without the call engine it
 * tells the user that internet calls are not available here and closes.
 */
package com.dorletix.twilio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

public class VoiceActivity extends Activity {

    public static final String EXTRA_ELAPSED_TIME = "elapsed_time";

    public static void start(Context context, long elapsedTime) {
        Intent intent = new Intent(context, VoiceActivity.class);
        intent.putExtra(EXTRA_ELAPSED_TIME, elapsedTime);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toast.makeText(this, "Internet calls are not available", Toast.LENGTH_SHORT).show();
        finish();
    }
}
