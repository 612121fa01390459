/*
 * Hosts the login and registration screen, whose content comes from activity_login_and_reg. start
 * launches it for a result, so the caller gets the outcome in onActivityResult under the request
 * code it passed.
 */
package com.dorletix.android.dorletix.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.dorletix.R;

/**
 * 登录和注册页面
 */
public class LoginAndRegActivity extends ScreenShortBaseActivity {

    public static class RequestCodes {
        /**
         * A shared request code that callers can pass to start and then match in onActivityResult.
         */
        public static final int REQUEST_CODE = 20;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_and_reg);
    }

    /**
     * 以requestCode启动登录注册页面
     */
    public static void start(final Activity context, int requestCode) {
        Intent intent = new Intent();
        // An explicit class target, so the intent always opens this activity.
        intent.setClass(context, LoginAndRegActivity.class);
        context.startActivityForResult(intent, requestCode);
    }
}
