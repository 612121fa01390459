/*
 * Handles taps on push notifications. The PushDataModel comes from the parcelable extra set by
 * LeanCloudPushReceiver, or it is re-parsed from JSON for the Mi notification action.
 * updateFromPushData then fills context, alwaysAlert and schemaUrl, which the routing code and
 * openHomeWithDialog read, so it must run first. After marking the message read and flagging the
 * router as coming from a push, the tap opens a dialog, opens the home page with a dialog, goes
 * through the logo screen, or routes straight to schemaUrl. Which one depends on foreground state,
 * alwaysAlert and whether DeepLinkRouter is ready.
 */
package com.dorletix.android.dorletix.msgcenter.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.dorletix.android.common.utils.AppPrefs;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.corerest.util.GsonProvider;
import com.dorletix.android.dorletix.msgcenter.chat.DeepLink;
import com.dorletix.android.dorletix.msgcenter.chat.DeepLinkRouter;
import com.dorletix.android.dorletix.msgcenter.model.PushDataModel;
import com.dorletix.android.dorletix.msgcenter.view.MsgCenterActivity;
import com.dorletix.android.dorletix.msgcenter.view.MsgDialogActivity;
import com.dorletix.android.dorletix.ui.main.HomeActivity;
import com.dorletix.android.ui.template.lifecycle.ForegroundTracker;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 点击消息，跳转到app处理
 */
public class NotificationActionReceiver extends BroadcastReceiver {
    private Context context;
    private PushDataModel pushData;
    /**
     * Copied from the push extra; when true, the tap shows a dialog instead of routing to the
     * link.
     */
    private boolean alwaysAlert;
    private String schemaUrl;//接口返回的uri 点了通知或者右滑页面应该去哪里
    private PushDataModel.ApsEntity.AlertEntity alert;
    private List<PushDataModel.ExtraEntity.SchemaArrayEntity> schemaArray;
    private PushDataModel.ExtraEntity.SchemaArrayEntity schemaEntity;
    private DeepLink deepLink;
    private String msgType;

    @Override
    public void onReceive(Context context, Intent intent) {
        pushData = intent.getParcelableExtra(PushIntentKeys.NOTIFICATION_ACTION_DATA);
        // For this action the data arrives as JSON under DATA_KEY, not as a parcelable. Parsing
        // replaces pushData and sets schemaUrl. If parsing fails, the tap is ignored.
        if ("com.avos.avoscloud.mi_notification_action".equals(intent.getAction())) {
            Logger2.debug("小米通知栏消息被点击");
            if (!parsePushData(intent)) {
                return;
            }
        }
        //update data
        updateFromPushData(context);
        // updateFromPushData does nothing when pushData is null, so this check stops handling
        // before the fields are used.
        if (null == pushData) {
            return;
        }
        //标记消息已读
        MsgCenterActivity.markMessagesRead(context,pushData.getExtra().getMsgType(), pushData.getExtra().getMsgId());
        // Called before routing so that every branch below sees the from-push flag.
        DeepLinkRouter.getInstance().setFromPush(true);
        Log.e(PushConstants.LOG_TAG, NotificationActionReceiver.class.getSimpleName() + "  data---> " + pushData.toString());
        boolean background = ForegroundTracker.getInstance(context).isBackground();//检测app 前后台
        if (background) {//在后台
            if (alwaysAlert) {//打开首页并弹dialog
                openHomeWithDialog();
            } else {
                Logger2.debug("后台");
                if (!DeepLinkRouter.getInstance().isReady()){
                    Logger2.debug("后台,初次打开程序,进入logo");
                    if (TextUtils.isEmpty(schemaUrl)){
                        return;
                    }
                    String logoSchema = "dorletix://tripmaster/logo?pushSchemaUrl=" + URLEncoder.encode(schemaUrl);
                    PushDataModel.ExtraEntity.SchemaArrayEntity logoEntity = new PushDataModel.ExtraEntity.SchemaArrayEntity();
                    logoEntity.setSchema_url(logoSchema);
                    DeepLinkRouter.getInstance().route(context,logoEntity.getSchema_url());
                }else{
                    // Marks the app as background before routing, while the foreground branch sets
                    // false. routeDecoded reads that flag.
                    DeepLinkRouter.getInstance().setAppBackground(true);
                    DeepLinkRouter.getInstance().routeDecoded(context, schemaUrl);
                }
            }
        } else {//在前台
            // In the foreground, alwaysAlert opens the dialog straight over the current screen
            // instead of going through HomeActivity.
            if (alwaysAlert) {//弹dialog
                Intent i = new Intent();
                i.setClass(context, MsgDialogActivity.class);
                i.putExtra(PushIntentKeys.NOTIFICATION_ACTION_DATA, pushData);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            } else {
                Logger2.debug("前台");
                if (TextUtils.isEmpty(schemaUrl)){
                    return;
                }
                DeepLinkRouter.getInstance().setAppBackground(false);
                DeepLinkRouter.getInstance().routeDecoded(context,schemaUrl);

            }
        }


    }

    /**
     * 解析push数据
     */
    private boolean parsePushData(Intent intent) {
        // Fills the same fields in the same order as the parser in LeanCloudPushReceiver. Its
        // success leaves schemaUrl set for updateFromPushData.
        if (null == intent || null == intent.getAction() || null == intent.getExtras()) {
            return false;
        }
        String json = intent.getExtras().getString(PushIntentKeys.DATA_KEY);

        if (TextUtils.isEmpty(json)) {
            return false;
        }
        pushData = GsonProvider.getInstance().getGson().fromJson(json, PushDataModel.class);
        PushDataModel.ExtraEntity extra = pushData.getExtra();
        PushDataModel.ApsEntity aps = pushData.getAps();
        if (null != aps) {
            alert = pushData.getAps().getAlert();
        }
        if (null != extra) {
            schemaArray = extra.getSchema_array();
        }
        if (null != schemaArray && schemaArray.size()>0) {
            schemaEntity = extra.getSchema_array().get(0);
        }else {//没有跳转地址时默认进入首页
            schemaEntity = new PushDataModel.ExtraEntity.SchemaArrayEntity();
            schemaEntity.setSchema_url("dorletix://tripmaster/main");
            schemaArray  = new ArrayList<>();
            schemaArray.add(schemaEntity);
        }
        //确保所有的数据都可以使用，不能为空
        if (null == pushData || null == aps || null == extra || null == alert
                || null == schemaArray || null == schemaEntity) {
            return false;
        }
        schemaUrl = schemaEntity.getSchema_url();
        if (TextUtils.isEmpty(schemaUrl)) {
            return false;
        }
        deepLink = new DeepLink(schemaUrl);
        msgType = deepLink.getPath();
        HashMap<String, String> params = deepLink.getParams();
        if ((null == msgType) || (null == params)){
            return false;
        }
        return true;
    }
    /**
     * 打开HomeActivity并且弹dialog
     */
    private void openHomeWithDialog() {
        // Uses the context field, so updateFromPushData must already have run.
        Intent i = new Intent();
        i.setClass(context, HomeActivity.class);
        i.putExtra(PushConstants.FROM_PUSH, true);
        i.putExtra(PushConstants.SHOW_DIALOG, true);
        i.putExtra(PushIntentKeys.NOTIFICATION_ACTION_DATA, pushData);
        i.putExtra(HomeActivity.TAB_INDEX_EXTRA, HomeActivity.TAB_MAIN_PAGE);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // The dialog request is stored in preferences as well as in the extra.
        AppPrefs.getInstance().putBoolean2(PushConstants.SHOW_DIALOG, true);
        context.startActivity(i);
    }

    /**
     * 更新数据
     * @param context
     */
    private void updateFromPushData(Context context) {
        // Stores the context for openHomeWithDialog.
        this.context = context;
        if (null != pushData) {
            PushDataModel.ExtraEntity extra = pushData.getExtra();
            alwaysAlert = extra.getAlwaysAlert();
            schemaArray = (ArrayList<PushDataModel.ExtraEntity.SchemaArrayEntity>) extra.getSchema_array();
            // The first schema url wins. With no schema list, a url already set by parsePushData
            // is kept, and only an empty one falls back to the main page.
            if (null != schemaArray && schemaArray.size() > 0) {
                schemaUrl = schemaArray.get(0).getSchema_url();
            } else if (TextUtils.isEmpty(schemaUrl)) {//没有跳转地址时默认进入首页
                schemaUrl = "dorletix://tripmaster/main";
            }
        }
    }
}
