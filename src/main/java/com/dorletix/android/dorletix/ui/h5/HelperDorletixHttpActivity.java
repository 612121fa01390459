/*
 * Acts as a pass-through screen: it turns the intent's data link into an http URL, opens that in
 * HelperH5Activity if the result is non-empty, and finishes without showing anything itself.
 */
package com.dorletix.android.dorletix.ui.h5;

import android.os.Bundle;
import android.text.TextUtils;

import com.dorletix.android.common.utils.HtmlUtils;
import com.dorletix.android.ui.template.base.BaseActivity;

/**
 * 将 scheme 链接转换为 http 链接后在 H5 页面中打开
 */
public class HelperDorletixHttpActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The work runs only on first creation, so a recreated instance does not open the page
        // again.
        if (savedInstanceState == null) {
            String dorletixUrl = getIntent().getDataString();
            String httpUrl = HtmlUtils.fromSchemeLink(dorletixUrl);
            if (!TextUtils.isEmpty(httpUrl)) {
                HelperH5Activity.openUrl(getSelf(), httpUrl);
            }
            finish();
        }

    }
}
