/*
 * Shows one reminder passed in through the start intent and records it. onStart reads the text,
 * trip id, due day and notification id from the extras. It then posts a status-bar notification
 * under that id, stores it in DBNotifiDao dated with the given day, and posts a MerchEvent on the
 * default EventBus.
 */
package com.dorletix.android.dorletix.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import android.support.v4.app.NotificationCompat;
import com.dorletix.android.common.utils.CommonUtils;
import com.dorletix.android.common.utils.AppContext;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.libshijiebang.dao.DBNotifiDao;
import com.dorletix.android.libshijiebang.events.NotificationEvent;
import com.dorletix.android.libshijiebang.pojo.TripNotifiContent;
import com.dorletix.android.dorletix.R;

import de.greenrobot.event.EventBus;

public class NotificationService extends Service {

    public static final String TAG_CONTENT = "TAG_CONTENT";
    /**
     * TAG_TID and TAG_DAY end with a space, so senders must use these constants; a retyped key
     * without the space finds no extra.
     */
    public static final String TAG_TID="TAG_TID ";
    public static final String TAG_DAY="TAG_DAY ";
    public static final String TAG_STARTID="TAG_START";
    private DBNotifiDao mNotifiDao;


    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Logger2.e("%s", "onStart");
        // The DAO is fetched on each start, before showNotification needs it.
        mNotifiDao = DBNotifiDao.getInstance(this);
        if (intent != null) {

            String mStringContent =intent.getStringExtra(TAG_CONTENT);
            String tid = intent.getStringExtra(TAG_TID);
            // If TAG_STARTID is missing, the id is 1, so such reminders replace one another.
            int startID = intent.getIntExtra(TAG_STARTID, 1);
            String day = intent.getStringExtra(TAG_DAY );
            // Nothing is shown or stored unless StringUtils.isEmpty returns false for the content,
            // tid and day together.
            if (!StringUtils.isEmpty(mStringContent,tid,day)) {
                showNotification(this,mStringContent,startID,tid,day);
            }
        }

    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    /**
     * 显示通知栏
     *
     */
    public void showNotification(Context context, String mContents, int startid, String mTripInfoTid, String day) {

        //1.设置意图
        Intent resultIntent = new Intent("com.dorletix.messageCenter");
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        //创建一个通知
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);

        String appNanme = getAppName(context);
        mBuilder.setContentTitle(appNanme);
        mBuilder.setContentText(mContents);
        mBuilder.setSmallIcon(com.dorletix.android.dorletix.R.drawable.icon_launcher_60x60);
        mBuilder.setTicker(mContents);
        mBuilder.setWhen(System.currentTimeMillis());
        mBuilder.setAutoCancel(true);
        mBuilder.setDefaults(Notification.DEFAULT_VIBRATE);//使用默认振动
        // The request code is startid, so each notification id gets its own PendingIntent instead
        // of sharing request code 0.
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(context, startid, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(resultPendingIntent);
        Notification notification = mBuilder.build();
        // Posting under an id that is already showing replaces that notification.
        mNotificationManager.notify(startid, notification);
        //插入数据库
        onInsertNotification(mContents, startid, day, mTripInfoTid);

    }
    private void onInsertNotification(String mContents, int startid, String mDateContent, String mTripInfoTid) {
        // The record is dated with the day from the intent, not today. Its msg id is startid as
        // text, and every write posts a MerchEvent.
        TripNotifiContent notifiInfo = new TripNotifiContent(getAppName(AppContext.getContext()), mContents, null, mDateContent, mTripInfoTid);
        notifiInfo.setMsgID(startid + "");
        mNotifiDao.insertOrUpdate(notifiInfo);
        broadCastHasMerchNotify();

    }

    /**
     * 发送有新通知的事件
     */
    private void broadCastHasMerchNotify() {
        Logger2.e("------------%s", "broadCastHasMerchNotify");
        EventBus.getDefault().post(new NotificationEvent.MerchEvent());
    }

    /**
     * The context argument is not read; the name comes from AppContext, with a fixed fallback when
     * empty.
     */
    public static String getAppName(Context context) {
        String appNanme = CommonUtils.getAppName(AppContext.getContext());
        if (StringUtils.isEmpty(appNanme)) {
            appNanme = "行程大师";
        }
        return appNanme;
    }



}
