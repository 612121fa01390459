/*
 * Schedules one-shot wake-up alarms whose broadcasts are handled by AlarmReceiver.
 * scheduleDailyAlarm and scheduleDoaShareRemind work out a wall-clock trigger time and hand it to
 * scheduleAlarm. scheduleAlarm first calls isAlarmScheduled, which both checks and records each
 * trigger time in a SharedPreferences file, so a second request for the same time is skipped.
 * scheduleCountDownAlarm skips that record and posts its alarm directly.
 */
package com.dorletix.android.dorletix.msgcenter.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.PrefsManager;
import com.dorletix.android.common.utils.TimeUtils;

import java.util.Calendar;

public class AlarmHelper {

    //用于记录闹钟设置的SharedPreference文件名
    public static final String PREFS_NAME = "SJBAlarmManager_file";
    //用于记录闹钟设置的 闹钟key
    public static final String KEY_MILLIS = "SJBAlarm_millis";
    //用于记录闹钟是由哪个界面发出的信息
    public final static String KEY_FLAG_FROM = "SJBAlarm_FLAG_FROM";
    //标记 用于doa日记分享的闹钟
    public final static String FLAG_DOA_SHARE = "doa_share_remind";

    /**
     * 设置一个闹钟，在当天的指定时间(小时)提醒
     */
    public static void scheduleDailyAlarm(Context context, Intent intent, int alarmHour) {

        // Starts from now and then overwrites the time of day, so the date stays today; for
        // example, alarmHour 20 gives today at 20:00:00.000.
        Calendar nextDay = Calendar.getInstance();
        nextDay.setTimeInMillis(System.currentTimeMillis());

        //设定小时
        nextDay.set(Calendar.HOUR_OF_DAY, alarmHour);
        nextDay.set(Calendar.MINUTE, 0);
        nextDay.set(Calendar.SECOND, 0);
        nextDay.set(Calendar.MILLISECOND, 0);

        scheduleAlarm(context,intent, nextDay.getTimeInMillis());

    }

    /**
     * 设置一个闹钟，在指定时间提醒
     */
    public static void scheduleAlarm(Context context, Intent intent, long triggerAtTime) {
        // Runs before the AlarmManager call, and isAlarmScheduled records the time as a side
        // effect, so the early return only happens on a repeat request for the same instant.
        if (isAlarmScheduled(context, triggerAtTime)) {
            return;
        }

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // The request code is the trigger time in whole seconds, cast to int, so alarms at
        // different seconds get separate PendingIntents. For example, 86,400,000 ms becomes code
        // 86,400. FLAG_UPDATE_CURRENT replaces the extras when the code and intent match.
        PendingIntent pi = PendingIntent.getBroadcast(
                context, (int) (triggerAtTime / 1000), intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // RTC_WAKEUP fires at a wall-clock time and wakes the device if it is asleep.
        am.set(AlarmManager.RTC_WAKEUP, triggerAtTime, pi);
    }


    /**
     * 判断闹钟是否被设置，未设置时记录下来
     */
    public static boolean isAlarmScheduled(Context context, long triggerAtTime) {
        // A missing key reads back as -1, and a stored value is the trigger time itself, so any
        // positive value means the time was already recorded.
        long millis = PrefsManager.getInstance(context, PREFS_NAME)
                .getLong(KEY_MILLIS + triggerAtTime, -1L);
        if (millis > 0){
            Logger2.debug("hwr alarm true Avalible :"+millis);
            return true;
        }
        // The time is recorded even though the alarm is only set afterwards by the caller, so
        // calling this method on its own also marks the time as taken.
        PrefsManager.getInstance(context, PREFS_NAME).putLong(KEY_MILLIS + triggerAtTime, triggerAtTime);
        Logger2.debug("hwr alarm false haven't been setting :"+millis);
        return false;
    }

    /**
     *     设置一个doa日记分享的闹钟，在行程结束两天后的晚上8点触发
     */
    public static void scheduleDoaShareRemind(Context context,String endTime,String tid) {

        //endTime 为空 不设置闹钟
        if (TextUtils.isEmpty(endTime)){
            // The reminder is only set when an end time is present; TimeUtils.parseCalendar does
            // the string parsing.
            return;
        }
        Logger2.debug("hwr setDoaShareAlar");

        //解析结束时间
        Calendar calendar = TimeUtils.parseCalendar(endTime);
        //行程结束时间1月1号,则闹钟为1月3号
        calendar.add(Calendar.DAY_OF_MONTH, 2);

        //晚上8点
        calendar.set(Calendar.HOUR_OF_DAY, 20);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        //时间已过则不设置闹钟
        if (calendar.getTimeInMillis() < System.currentTimeMillis()){
            // A reminder whose 20:00 time is already in the past is dropped rather than fired at
            // once.
            return;
        }

        // The action and the two extras are what AlarmReceiver reads to decide to show the share
        // reminder; the tid travels under its own literal key.
        Intent intent = new Intent(ACTION_START_APP);
        //指定闹钟提醒来源
        intent.putExtra(KEY_FLAG_FROM, FLAG_DOA_SHARE);
        intent.putExtra("MyShareDoaListActivity tag_tid", tid);

        AlarmHelper.scheduleAlarm(context, intent, calendar.getTimeInMillis());

    }

    /**
     * Holds the same string as AlarmReceiver.ACTION_START_APP.
     */
    private static final String ACTION_START_APP = "android.intent.action.STARTMYAP";

    /**
     * 设置一个倒计时闹钟
     */
    public static void scheduleCountDownAlarm(Context context, Intent intent,int mSeconds) {
        //闹钟提醒时间
        long countDown =   System.currentTimeMillis() + mSeconds;
        // mSeconds is added to a millisecond clock, so a value of 5000 fires about five seconds
        // from now.
        Logger2.debug("hwr setCountDownAlarm success");
        AlarmManager alarmManager=(AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

        // The request code is always 0, so a later call with an equal intent reuses the same
        // PendingIntent and replaces the earlier alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        alarmManager.set(AlarmManager.RTC_WAKEUP, countDown, pendingIntent);

    }


}
