/*
 * An H5 page with two share buttons, one for a WeChat chat and one for WeChat Moments. Both share
 * the title, content, image URL and page URL that start passes in. It shows no menu items, reports
 * scheme links as unhandled, and forwards activity results to the Umeng share SDK.
 */
package com.dorletix.android.dorletix.ui.h5;

import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.common.utils.TimeUtils;
import com.dorletix.android.share.ShareHelper;
import com.dorletix.android.dorletix.R;
import com.umeng.socialize.UMShareAPI;

public class HelperSNSActivity extends HelperH5Activity implements View.OnClickListener {

    private View sessionView;
    private View friendsView;

    /**
     * Uses the same "TAG_URL" and "TAG_TILE" keys as the other H5 screens, plus "TAG_CONTENT" and
     * "TAG_IMAGEURL" for sharing.
     */
    public static void start(Context context, String url, String title, String content, String imageUrl) {
        Intent intent = new Intent();
        intent.putExtra("TAG_URL", url);
        intent.putExtra("TAG_TILE", title);
        intent.putExtra("TAG_CONTENT", content);
        intent.putExtra("TAG_IMAGEURL", imageUrl);
        intent.setClass(context, HelperSNSActivity.class);
        Logger2.debug("title = %s", title);
        Logger2.debug("content = %s", content);
        Logger2.debug("imageUrl = %s", imageUrl);
        Logger2.debug("mUrl = %s", url);
        context.startActivity(intent);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_helper_sns);
    }

    @Override
    protected void initViews() {
        super.initViews();
        friendsView = findViewCompat(R.id.rlFriends);
        sessionView = findViewCompat(R.id.rlSession);
        friendsView.setOnClickListener(this);
        sessionView.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home steps back in page history when possible; otherwise the superclass handles it.
        if (item.getItemId() == android.R.id.home) { // 返回
            WebView wb = getWebView();
            if (wb != null && wb.canGoBack()) {
                wb.goBack();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected boolean handleUrlScheme(String url) {
        // Every scheme URL is reported as not handled here.
        return false;
    }


    /**
     * 不显示菜单项
     */
    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        return true;
    }

    @Override
    public void onClick(View v) {
        // A fast second tap is dropped so one share is not started twice.
        if( TimeUtils.isDoubleClick()) return;
        int viewId = v.getId();
        Logger2.debug("alex onClick title = %s", title);
        Logger2.debug("alex onClick content = %s", content);
        Logger2.debug("alex onClick imageUrl = %s", imageUrl);
        Logger2.debug("alex onClick mUrl = %s", url);
        // Blank content falls back to the title; the field itself changes, so later shares also
        // use the title.
        if (StringUtils.isBlank(content))   content = title;

        if (viewId == R.id.rlSession) {
            ShareHelper.of(getSelf())
                    .setContentWithImageUrl(title, content, imageUrl, url)
                    .shareWeixin();
        } else if (viewId == R.id.rlFriends) {
            ShareHelper.of(getSelf())
                    .setContentWithImageUrl(title, content, imageUrl, url)
                    .shareWeixinCircle();
        }
    }

    /**
     * 友盟的回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Umeng must receive the result so the share flow it started can finish.
        UMShareAPI.get(this).onActivityResult( requestCode, resultCode, intent);
    }
}
