/*
 * Handles the alarm broadcasts set by AlarmHelper. It only acts when the KEY_FLAG_FROM extra
 * equals FLAG_DOA_SHARE, and then posts a fixed-text notification whose tap opens
 * MineDoashareActivity; all other broadcasts are ignored.
 */
package com.dorletix.android.dorletix.msgcenter.receiver;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.dorletix.ui.sns.doa.MineDoashareActivity;

/**
 * 接收定时发出的广播信息类，例如设置的定闹钟等定时发送的信息。
 */

public class AlarmReceiver extends BroadcastReceiver
{


   /**
    * Holds the same string as the private action constant in AlarmHelper.
    */
   public static final String ACTION_START_APP = "android.intent.action.STARTMYAP";


    @Override
    public void onReceive(Context context, Intent intent)
    {
        String flagFrom = intent.getStringExtra(AlarmHelper.KEY_FLAG_FROM);
        //启动app或者应用内做操作
        if (AlarmHelper.FLAG_DOA_SHARE.equals(flagFrom)) {
            // The tid extra is only logged here; it is not passed on to the activity.
            Logger2.debug(" hwr  AlarmReceiver  receive the message  tid = "+ intent.getStringExtra("MyShareDoaListActivity tag_tid"));

            Intent intentMineActivity =  new Intent(context, MineDoashareActivity.class);
            intentMineActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Both the request code and the notification id are 1025, so a new reminder replaces
            // one still showing instead of adding a second.
            PendingIntent pi = PendingIntent.getActivity(context, 1025, intentMineActivity,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            android.app.Notification notification =
                    NotificationHelper.getInstance(context).buildNotification(context, "今天的旅行有哪些有趣的回忆呢？行程大师根据你的行程生成了专属旅行故事，珍藏你的记忆，快来看看~", pi);
            NotificationHelper.getInstance(context).notify(context, 1025, notification);

        }
    }

}
