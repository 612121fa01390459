/*
 * Turns LeanCloud pass-through pushes into status-bar notifications. onReceive calls
 * parsePushData, which reads the JSON under PushIntentKeys.DATA_KEY into PushDataModel and fills
 * the instance fields, so it must run before anything else reads them. When the app is in the
 * foreground, a push can also open MsgDialogActivity and refresh the unread count. In every case
 * that passes the checks, showNotification posts a notification whose tap is sent to
 * NotificationActionReceiver with the parsed data attached.
 */
package com.dorletix.android.dorletix.msgcenter.receiver;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.dorletix.android.common.utils.CommonUtils;
import com.dorletix.android.corerest.util.GsonProvider;
import com.dorletix.android.dorletix.im.ui.activity.IMChatActivity;
import com.dorletix.android.dorletix.msgcenter.chat.DeepLink;
import com.dorletix.android.dorletix.msgcenter.model.PushDataModel;
import com.dorletix.android.dorletix.msgcenter.view.MsgCenterActivity;
import com.dorletix.android.dorletix.msgcenter.view.MsgDialogActivity;
import com.dorletix.android.ui.template.lifecycle.ForegroundTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 接收LeanCloud推送，并在状态栏显示通知
 */
public class LeanCloudPushReceiver extends BroadcastReceiver {
    /**
     * Set in onReceive only after parsing succeeds; showNotification reads it when it builds and
     * posts the notification.
     */
    private Context context;
    private PushDataModel pushData;
    private String title;
    private String body;
    private String schemaUrl;//接口返回的uri 点了通知或者右滑页面应该去哪里
    private PushDataModel.ApsEntity.AlertEntity alert;
    private List<PushDataModel.ExtraEntity.SchemaArrayEntity> schemaArray;
    private PushDataModel.ExtraEntity.SchemaArrayEntity schemaEntity;
    private DeepLink deepLink;
    /**
     * Holds the deep-link path. toPageCode maps it to both the PendingIntent request code and the
     * notification id.
     */
    private String msgType;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e(PushConstants.LOG_TAG, LeanCloudPushReceiver.class.getSimpleName() + "普通透传  receive  push");
        if (!parsePushData(intent)) {
            // Missing or incomplete data ends handling here, so no notification is posted.
            return;
        }
        Log.e(PushConstants.LOG_TAG, LeanCloudPushReceiver.class.getSimpleName() + "普通透传  data---> " + pushData.toString());
        this.context = context;
        title = alert.getTitle();
        body = alert.getBody();
        if (TextUtils.isEmpty(body)){
            // A push with an empty body is dropped. An empty title falls back to the app name on
            // the next lines.
            return;
        }
        if (TextUtils.isEmpty(title)) {
            title = CommonUtils.getAppName(context);
        }
        boolean background = ForegroundTracker.getInstance(context).isBackground();//检测app 前后台

        if (!background) {//在前台
            if (pushData.getExtra().getAlwaysAlert()) {//弹dialog
                Intent i = new Intent();
                i.setClass(context, MsgDialogActivity.class);
                i.putExtra(PushIntentKeys.NOTIFICATION_ACTION_DATA, pushData);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            }
            // The unread count is refreshed for every link except msgcenter with msgType "0".
            // deepLink and getParams are non-null here because parsePushData rejects nulls.
            if (!(deepLink.getPath().equals("msgcenter")&&"0".equals(deepLink.getParams().get("msgType")))){
                MsgCenterActivity.fetchUnreadCount(context);

            }
        }
        // Reached in both foreground and background, so a foreground dialog is always paired with
        // a notification.
        showNotification(context);
    }

    /**
     * 解析push数据
     */
    private boolean parsePushData(Intent intent) {
        // Returns false at the first missing piece: intent, action, extras, JSON, aps, extra,
        // alert, schema url, path or params. On success, alert, schemaUrl, deepLink and msgType
        // are all set.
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
     * 在状态栏显示通知
     * @param context
     */
    private void showNotification(Context context) {
        //点击通知时交给NotificationActionReceiver处理

        Intent intent = new Intent();
        intent.setClass(context, NotificationActionReceiver.class);
        intent.putExtra(PushIntentKeys.NOTIFICATION_ACTION_DATA, pushData);
        // FLAG_UPDATE_CURRENT with the type-based request code means a newer push of the same type
        // replaces the attached pushData. Unknown types all map to code 0 and share one slot.
        PendingIntent pi = PendingIntent.getBroadcast(context, NotificationHelper.getInstance(context).toPageCode(msgType), intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The title shown is the push title with the literal suffix appended.
        android.app.Notification notification = NotificationHelper.getInstance(context).buildNotificationWithTitle(this.context, title+"通知", body, pi);

        // The id matches the request code, so a new push of the same type replaces the
        // notification already showing instead of adding another.
        NotificationHelper.getInstance(context).notify(this.context, NotificationHelper.getInstance(context).toPageCode(msgType), notification);

    }

    /**
     * 检测我的消息页面是否显示在前台
     * @param context
     * @return
     */
    boolean isMsgPageOnTop(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String top = null;
        // Reads only the top task. If the list is empty, top stays null and the method returns
        // false.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
        if (null != runningTaskInfos && runningTaskInfos.size() > 0) {
            top = runningTaskInfos.get(0).topActivity.getClassName();
        }
        return MsgCenterActivity.class.getName().equals(top) || IMChatActivity.class.getName().equals(top);
    }
}
