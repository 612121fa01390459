/*
 * Reschedules one alarm that starts LocalNotificationService at 20:00 today. Each broadcast
 * cancels any earlier alarm for that service. It sets a new wake-up alarm only while the current
 * time is before 20:00; later in the day the alarm stays cancelled.
 */
package com.dorletix.android.dorletix.push;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import com.dorletix.android.common.utils.CompatUtils;
import com.dorletix.android.common.utils.Logger2;

import java.util.Calendar;

public class LocalNofictionReceiver extends BroadcastReceiver {

    private PendingIntent mIntent;

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger2.e("LocalNofictionReceiver - >%s", "onReceive");
        // Request code 0 and no flags give the same PendingIntent identity each time, so the
        // cancel below matches an alarm set by an earlier broadcast.
        mIntent = PendingIntent.getService(context, 0, new Intent(context, LocalNotificationService.class), 0);
        SystemClock.elapsedRealtime();//开机到现在的毫秒
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(mIntent);

        Calendar notifiCalender = Calendar.getInstance();
        notifiCalender.setTimeInMillis(System.currentTimeMillis());
        notifiCalender.set(Calendar.HOUR_OF_DAY, 20);
        notifiCalender.set(Calendar.MINUTE, 0);
        notifiCalender.set(Calendar.SECOND, 0);
        notifiCalender.set(Calendar.MILLISECOND, 0);

        Calendar currCalendar = Calendar.getInstance();
        // At 21:15, for example, currCalendar is after 20:00, so no alarm is set, not even for the
        // next day.
        if (currCalendar.before(notifiCalender)) {
            // setExact is used on KitKat and later, where plain set may be delivered late.
            if (CompatUtils.hasKitKat()) {
                /**
                 *  RTC_WAKEUP 表示让定时任务的出发时间从1970年1月1日0点算起
                 */
                am.setExact(AlarmManager.RTC_WAKEUP, notifiCalender.getTimeInMillis(), mIntent);
                Logger2.e("hasKitKat -->", "fire");
            } else {
                Logger2.e("low hasKitKat -->", "fire");
                am.set(AlarmManager.RTC_WAKEUP, notifiCalender.getTimeInMillis(), mIntent);
            }
        } else {
            am.cancel(mIntent);
        }
    }
}
