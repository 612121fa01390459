/*
 * Turns a push-notification tap into in-app navigation without showing any UI. onCreate passes the
 * intent to handleIntent, which picks a deep link from the push payload and hands it to the shared
 * DeepLinkRouter singleton. If the router is not ready, the link is wrapped in a logo URL so the
 * app starts from its launch screen and carries the push link along. Otherwise the link is routed
 * directly, and the pushed message is then marked read.
 */
package com.dorletix.android.dorletix.msgcenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.corerest.util.GsonProvider;
import com.dorletix.android.dorletix.msgcenter.chat.DeepLink;
import com.dorletix.android.dorletix.msgcenter.chat.DeepLinkRouter;
import com.dorletix.android.dorletix.msgcenter.model.PushDataModel;
import com.dorletix.android.dorletix.msgcenter.view.MsgCenterActivity;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class MsgBridgeActivity extends Activity {
  private List<PushDataModel.ExtraEntity.SchemaArrayEntity> schemaList;
  private DeepLink link;
  private PushDataModel pushData;
  private PushDataModel.ApsEntity.AlertEntity alert;
  private PushDataModel.ExtraEntity.SchemaArrayEntity schemaEntity;
  private String schemaUrl;
  private String pendingUrl;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getIntent();
    handleIntent(getIntent());
    // finish() runs right after handleIntent, so this activity never stays on the back stack; any
    // screen to open has already been started through the router.
    finish();
  }

  private void handleIntent(Intent intent) {

    //默认跳转到 main
    schemaEntity = new PushDataModel.ExtraEntity.SchemaArrayEntity();
    // A payload with no extra, or with a null or empty schema_array, keeps this default entry;
    // only the first array element is ever used.
    schemaEntity.setSchema_url("dorletix://tripmaster/main");
    schemaList = new ArrayList<>();
    schemaList.add(schemaEntity);

    if (intent != null) {
      String action = intent.getStringExtra("content");
      // The "content" extra holds the push payload as JSON; when it is absent or parses to null,
      // the default link is used and no message is marked read.
      pushData =
          GsonProvider.getInstance()
              .getGson()
              .fromJson(action, PushDataModel.class);
      if (pushData != null) {
        PushDataModel.ExtraEntity extra = pushData.getExtra();
        if (extra != null) {
          schemaList = extra.getSchema_array();
          if (schemaList != null && schemaList.size() > 0) {
            schemaEntity = extra.getSchema_array().get(0);
          }
        }
      }
    }
    schemaUrl = schemaEntity.getSchema_url();
    Logger2.debug("schemaUrl:" + schemaUrl);
    //直接从push打开
    DeepLinkRouter.getInstance().setFromPush(true);
    if (!DeepLinkRouter.getInstance()
        .isReady()) {//初次打开程序,进入logo
      Logger2.error("MsgBridgeActivity ：：：后台,初次打开程序,进入logo");
      // Returning here also skips marking the message read at the end.
      if (TextUtils.isEmpty(schemaUrl)) {
        return;
      }
      String logoSchemaUrl = "dorletix://tripmaster/logo?pushSchemaUrl=" + URLEncoder.encode(schemaUrl);
      PushDataModel.ExtraEntity.SchemaArrayEntity logoSchemaEntity =
          new PushDataModel.ExtraEntity.SchemaArrayEntity();
      logoSchemaEntity.setSchema_url(logoSchemaUrl);

      // route() resets fromPush and appBackground to false before dispatching, so the logo launch
      // does not carry the flag set above.
      DeepLinkRouter.getInstance().route(this, logoSchemaEntity.getSchema_url());
    } else {
      Logger2.error("MsgBridgeActivity ：：：前台,进入schemaUrl");
      DeepLinkRouter.getInstance().setAppBackground(true);
      // routeDecoded keeps the flags set just before it, so the started screen gets from_push and
      // app_background both true.
      DeepLinkRouter.getInstance().routeDecoded(this, schemaUrl);
    }

    //切换消息的状态
    if (pushData != null && pushData.getExtra() != null) {
      // Runs on both branches, with msgType and msgId from the payload's extra.
      MsgCenterActivity.markMessagesRead(this, pushData.getExtra().getMsgType(),
          pushData.getExtra().getMsgId());
    }
  }
}
