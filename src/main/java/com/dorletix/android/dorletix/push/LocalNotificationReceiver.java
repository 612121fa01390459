/*
 * Schedules trip and merchandise reminders for a logged-in user. onReceive stores the context and
 * both DAOs in fields, then checkHasNofication reads every trip and merchandise row and hands them
 * to notifyForTrip and notifyForMerch. Those methods compute a reminder day and an ID built from
 * one of the mask constants. registNotification sets a wake-up alarm for NotificationService at
 * 20:00 on that day; when that moment has passed, it instead cancels any alarm with that ID and
 * caches the reminder through DBNotifiDao. Alarms are keyed by the ID used as the PendingIntent
 * request code, which is what unRegistNotification cancels by.
 */
package com.dorletix.android.dorletix.push;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.dorletix.android.common.utils.CommonUtils;
import com.dorletix.android.common.utils.CollectionUtil;
import com.dorletix.android.common.utils.CompatUtils;
import com.dorletix.android.common.utils.AppContext;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.libshijiebang.dao.DBNotifiDao;
import com.dorletix.android.libshijiebang.dao.DBTripDao;
import com.dorletix.android.libshijiebang.pojo.MineTripInfo;
import com.dorletix.android.libshijiebang.pojo.TripDetail;
import com.dorletix.android.libshijiebang.pojo.TripNotifiContent;
import com.dorletix.android.libshijiebang.store.LoginInfo;
import com.dorletix.android.libshijiebang.utils.TimeUtils;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.common.utils.FileNameUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 本地消息接收者
 */
public class LocalNotificationReceiver extends BroadcastReceiver {
    //通知的唯一ID掩码
    public static final int PACKAGE_MASK = 0x00100000;
    /**
     * Each reminder ID is a mask plus a trip or merchandise ID, and serves both as the alarm
     * request code and as the cached message ID; for example, MERCH_MASK plus mid 25 gives
     * 2162713.
     */
    public static final int FLIGHT_MASK = 0x00110000;
    public static final int HOTEL_MASK = 0x00200000;
    public static final int MERCH_MASK = 0x00210000;
    /**
     * Set in onReceive before any other method runs; the helpers read them instead of taking
     * parameters.
     */
    private DBTripDao mDBTripDao;
    private DBNotifiDao mNotifiDao;
    private Context mContext;

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger2.e("LocalNotificationReceiver = %s", "onReceive");
        // Without a logged-in user, nothing is read or scheduled.
        if (LoginInfo.checkLoginState(context)) {
            mContext = context;
            mDBTripDao = DBTripDao.getInstance(context);
            mNotifiDao = DBNotifiDao.getInstance(context);
            checkHasNofication();
        }
    }

    /**
     * 检查推送消息
     */
    private void checkHasNofication() {
        ArrayList<MineTripInfo> tripsList = mDBTripDao.getAllTrips();
        ArrayList<TripDetail.Merchandise> mersList = mDBTripDao.getAllMerch();
        Calendar currCalendar = Calendar.getInstance();
        // Merchandise is only processed when at least one trip exists.
        if (tripsList != null && tripsList.size() > 0) {
            //注册
            notifyForTrip(tripsList, currCalendar);
            //第二步查询是否有商品套餐的信息
            notifyForMerch(mersList, currCalendar);
        }
    }

    //注册套餐商品提醒消息
    private void notifyForMerch(ArrayList<TripDetail.Merchandise> mersList, Calendar currCalendar) {

        for (TripDetail.Merchandise merchandise : mersList) {
            Logger2.e("notifyForMerch %s", "for (TripDetail.Merchandise merchandise ");

            // Category codes that start with "102", compared as a string prefix, take the hotel
            // paths below.
            String catStr = String.valueOf(merchandise.cat);
            MineTripInfo trip = mDBTripDao.findTripByTid(merchandise.tid);
            // Merchandise whose trip is missing or has no startDate is skipped; trips are read by
            // startDate here but by real_start_date in notifyForTrip.
            if (trip != null && !TextUtils.isEmpty(trip.startDate)) {
                Calendar startDay = TimeUtils.string2Calendar(trip.startDate);
                // doa_no counts from 1, so the use day is the start day shifted by doa_no - 1
                // days; doa_no 3 gives the start day plus two.
                Calendar useDay = TimeUtils.getDif(startDay, merchandise.doa_no - 1);
                Logger2.e("notifyForMerch  startDay = %s", "******");
                printCaleader(startDay);
                Logger2.e("notifyForMerch currCalendar = %s", "******");
                printCaleader(currCalendar);
                // When TimeUtils.later does not report useDay as later than now, this branch only
                // cancels any alarm and caches a reminder dated the day before the use day; no new
                // alarm is set.
                if (!TimeUtils.later(useDay, currCalendar)) {
                    if (!StringUtils.isEmpty(catStr) && catStr.startsWith("102")) {
                        //第一步检查前一天的商品 是否相同
                        int startId = MERCH_MASK + Integer.valueOf(merchandise.mid);
                        Calendar notifiDay;
                        String preDOANO = String.valueOf(merchandise.doa_no - 1);
                        String content = String.format(mContext.getString(R.string.notifition_tip_merch),
                                LoginInfo.getUserName(mContext), merchandise.title);
                        notifiDay = TimeUtils.getDif(useDay, -1);
                        ArrayList<TripDetail.Merchandise> preMerches = mDBTripDao.getAllMerchesByDoaAndCatNo(preDOANO, catStr);
                        // If the previous day holds a hotel with the same title, nothing is done,
                        // so consecutive days at one hotel get a single reminder for the first
                        // day.
                        if (!isContainSameHotel(preMerches, merchandise)) {
                            unRegistNotification(mContext, content, startId, "" + trip.tid, notifiDay);
                            Logger2.e("\u4ee5\u524d\u7684\u5546\u54c1 = %s", merchandise.toString());
                            onInsertOrUpdateNotification(content, startId, calendar2Str(notifiDay), "" + trip.tid);
                        }
                    } else {
                        //如果是旅程商品则提前一天通知
                        int startId = MERCH_MASK + Integer.valueOf(merchandise.mid);
                        String content = String.format(mContext.getString(R.string.notifition_tip_merch),
                                LoginInfo.getUserName(mContext), merchandise.title);
                        Calendar notifiDay = TimeUtils.getDif(useDay, -1);
                        unRegistNotification(mContext, content, startId, "" + trip.tid, notifiDay);
                        onInsertOrUpdateNotification(content, startId, calendar2Str(notifiDay), "" + trip.tid);
                    }

                } else {
                    // The use day is still ahead here. Hotel reminders use HOTEL_MASK and fall on
                    // the start day plus doa_no - 2, which is the day before the use day; doa_no 1
                    // gives the day before the start day.
                    if (!StringUtils.isEmpty(catStr) && catStr.startsWith("102")) {
                        //住宿通知
                        int startId = HOTEL_MASK + Integer.valueOf(merchandise.mid);
                        //获取前一天的住宿数据  判断消息ID 是否是相同的酒店
                        Calendar notifiDay = TimeUtils.getDif(startDay, merchandise.doa_no - 2);
                        String content = String.format(mContext.getString(R.string
                                .notifition_tip_hotels), LoginInfo.getUserName
                                (mContext), merchandise.title);
                        String preDOANO = String.valueOf(merchandise
                                .doa_no - 1);
                        ArrayList<TripDetail.Merchandise> preMerches = mDBTripDao
                                .getAllMerchesByDoaAndCatNo(preDOANO, catStr);
                        Logger2.e("preMerches = %s", preMerches.toString());
                        Logger2.e("merchandise = %s", merchandise.toString());
                        if (!isContainSameHotel(preMerches, merchandise)) {
                            unRegistNotification(mContext, content, startId, "" + trip.tid,
                                    notifiDay);
                            // registNotification itself falls back to caching if 20:00 on
                            // notifiDay has already passed.
                            registNotification(mContext, content, startId, "" + trip.tid, notifiDay);
                        }
                    } else {
                        //如果是旅程商品则提前一天通知
                        int startId = MERCH_MASK + Integer.valueOf(merchandise.mid);
                        String content = String.format(mContext.getString(R.string.notifition_tip_merch),
                                LoginInfo.getUserName(mContext), merchandise.title);
                        Calendar notifiDay = TimeUtils.getDif(useDay, -1);
                        if (!StringUtils.isEmpty(catStr) && catStr.startsWith("102")) {
                            String preDOANO = String.valueOf(merchandise.doa_no - 1);
                            ArrayList<TripDetail.Merchandise> preMerches = mDBTripDao.getAllMerchesByDoaAndCatNo(preDOANO, "102");
                            if (!isContainSameHotel(preMerches, merchandise)) {
                                unRegistNotification(mContext, content, startId, "" + trip.tid, notifiDay);
                                onInsertOrUpdateNotification(content, startId, calendar2Str(notifiDay), "" + trip.tid);
                            }
                        } else {
                            // The day before the use day, computed from startDay; the alarm ID
                            // stays MERCH_MASK plus mid.
                            Calendar notifiDay1 = TimeUtils.getDif(startDay, merchandise.doa_no - 2);
                            startId = MERCH_MASK + Integer.valueOf(merchandise.mid);
                            content = String.format(mContext.getString(R.string.notifition_tip_merch),
                                    LoginInfo.getUserName(mContext), merchandise.title);
                            unRegistNotification(mContext, content, startId, "" + trip.tid, notifiDay1);
                            registNotification(mContext, content, startId, "" + trip.tid, notifiDay1);
                        }
                    }
                }
            }
        }
    }

    //是否包含相同的酒店
    private boolean isContainSameHotel(ArrayList<TripDetail.Merchandise> preMerches, TripDetail.Merchandise merchandise) {
        // Returns true only when CollectionUtil.isListMoreOne accepts the list and one entry has
        // exactly the same title; entries with an empty title never match, and in every other case
        // the result is false.
        if (CollectionUtil.isListMoreOne(preMerches)) {
            for (TripDetail.Merchandise mInfo : preMerches) {
                if (StringUtils.isEmpty(mInfo.title))
                    continue;
                if (mInfo.title.equals(merchandise.title)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Debug output only; Calendar.MONTH is zero-based, so January logs as 0.
     */
    private void printCaleader(Calendar calendar) {
        Logger2.e("year = %s,month = %s , day == %s,Hour = %s", calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.HOUR_OF_DAY));
    }

    //注册旅程(套餐和航班)
    private void notifyForTrip(ArrayList<MineTripInfo> tripsList, Calendar currCalendar) {
        for (int i = 0; i < tripsList.size(); i++) {
            MineTripInfo trip = tripsList.get(i);
            Logger2.e(" notifyForTrip rip --->%s", trip.toString());
            // Trips without real_start_date get no reminders.
            if (!TextUtils.isEmpty(trip.real_start_date)) {
                Calendar startDay = TimeUtils.string2Calendar(trip.real_start_date);
                Logger2.e(" notifyForTrip rip --->%s", "startDay");
                printCaleader(startDay);
                Logger2.e(" notifyForTrip rip --->%s", "currCalendar");
                printCaleader(currCalendar);
                // Adding an int hashed from the MD5 hex of the title to the tid makes the ID
                // differ when the title differs, so a renamed trip gets a new alarm ID.
                int tripMDid = FileNameUtils.hashToInt(FileNameUtils.md5Hex(trip.title));
                //套餐提醒时间和标题商品
                int startId = PACKAGE_MASK + trip.tid + tripMDid;
                // The package reminder falls three days before the real start day and the flight
                // reminder two days before, each at 20:00 through registNotification.
                Calendar useDay = TimeUtils.getDif(startDay, -3);
                String content = String.format(mContext.getString(R.string.notifition_tip_package),
                        LoginInfo.getUserName(mContext), trip.title);
                registNotification(mContext, content, startId, "" + trip.tid, useDay);

                //航班提醒时间和标题
                int flightId = FLIGHT_MASK + trip.tid + tripMDid;
                Calendar useDay2 = TimeUtils.getDif(startDay, -2);
                content = String.format(mContext.getString(R.string.notifition_tip_flight),
                        LoginInfo.getUserName(mContext), trip.title);
                registNotification(mContext, content, flightId, "" + trip.tid, useDay2);
            }

        }
    }


    @SuppressLint("SimpleDateFormat")
    private Date getCalender(String dateStr, int day) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date dt = null;
        try {
            dt = sdf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar rightNow = Calendar.getInstance();

        rightNow.add(Calendar.DAY_OF_YEAR, day);
        rightNow.setTime(dt);

        return rightNow.getTime();
    }

    /**
     * Formats as yyyy-MM-dd in the default time zone; this string becomes the TAG_DAY extra and
     * the cached reminder date.
     */
    private String calendar2Str(Calendar cal) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String dateStr = sdf.format(cal.getTime());
        return dateStr;
    }

    /**
     * 发布定时任务
     *
     * @param context 上下文
     * @param content 消息的内容
     * @param startid 定时器的起始ID
     * @param tid     旅程ID
     * @param useDay  本地时间
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void registNotification(Context context, String content, int startid, String tid, Calendar useDay) {
        // The extras carry the content, the ID, the trip ID and the day string; the day string is
        // taken before the hour is moved, which leaves the date unchanged anyway.
        Intent mIntent = new Intent(context, NotificationService.class);
        mIntent.putExtra(NotificationService.TAG_CONTENT, content);
        mIntent.putExtra(NotificationService.TAG_STARTID, startid);
        mIntent.putExtra(NotificationService.TAG_TID, tid);
        mIntent.putExtra(NotificationService.TAG_DAY, calendar2Str(useDay));
        // Mutates the caller's Calendar to 20:00:00.000 of that day, which is also the alarm time.
        useDay.set(Calendar.HOUR_OF_DAY, 20);
        useDay.set(Calendar.MINUTE, 0);
        useDay.set(Calendar.SECOND, 0);
        useDay.set(Calendar.MILLISECOND, 0);
        Calendar currCalendar = Calendar.getInstance();
        // For example, with useDay set to today and the time now 19:30, the alarm fires at 20:00;
        // at 20:30 the else branch caches the reminder instead.
        if (currCalendar.before(useDay)) {
            Logger2.e("%s id = ", startid);
            // Request code startid with FLAG_UPDATE_CURRENT gives one PendingIntent per ID, whose
            // extras are refreshed on each call.
            PendingIntent sender = PendingIntent.getService(mContext, startid, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Logger2.e("  %s", "-------------------------------");
            Logger2.e(" registNotification--> %s", "currCalendar");
            printCaleader(currCalendar);
            Logger2.e("registNotification --> %s", "useDay");
            Logger2.e("content  --> %s", content);
            printCaleader(useDay);
            Logger2.e("  %s", "-------------------------------");
            Logger2.e("%s", "before");
            Logger2.e("fire on %s", "----->>>>>>>>>");
            printCaleader(useDay);
            if (CompatUtils.hasKitKat()) {
                /**
                 *  RTC_WAKEUP 表示让定时任务的出发时间从1970年1月1日0点算起
                 */
                am.cancel(sender);
                am.setExact(AlarmManager.RTC_WAKEUP, useDay.getTimeInMillis(), sender);
                Logger2.e("hasKitKat --> %s", "fire");
            } else {
                am.cancel(sender);
                Logger2.e("low hasKitKat -->", "fire");
                am.set(AlarmManager.RTC_WAKEUP, useDay.getTimeInMillis(), sender);
            }
            Logger2.e("%s", ">>>>>>>>>>>>>>>>>>>>>>>>");

            Logger2.e("%s", ">>>>>>>>>>>>>>>>>>>>>>>>");
        } else {
            // The moment has already passed, so the alarm for this ID is cancelled and the
            // reminder goes to the notification cache with its day string.
            unRegistNotification(context, content, startid, tid, useDay);
            onInsertOrUpdateNotification(content, startid, calendar2Str(useDay), tid);
        }
    }

    /**
     * 删除消息
     *
     * @param context 上下文
     * @param content 消息的内容
     * @param startid 定时器的起始ID
     * @param useDay  本地时间
     */
    public void unRegistNotification(Context context, String content, int startid, String tid, Calendar useDay) {
        // PendingIntent matching ignores extras, so an intent naming only NotificationService with
        // the same request code matches the one built in registNotification, and cancel removes
        // that alarm.
        Intent mIntent = new Intent(context, NotificationService.class);
        PendingIntent sender = PendingIntent.getService(mContext, startid, mIntent, 0);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(sender);
    }

    public String getDateString() {
        // Today's date as yyyy-MM-dd in the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(System.currentTimeMillis());
        return sdf.format(date);
    }

    public static String getAppName(Context context) {
        // Reads the name through AppContext, not the passed context, and falls back to a fixed
        // name when the result is empty.
        String appName = CommonUtils.getAppName(AppContext.getContext());
        if (StringUtils.isEmpty(appName)) {
            appName = "\u884c\u7a0b\u5927\u5e08";
        }
        return appName;
    }

    /**
     * 添加提醒进行缓存
     */
    private void onInsertOrUpdateNotification(String content, int startid, String dateStr, String tid) {
        // The cached record holds the app name, the content, null, the day string and the trip ID;
        // its message ID is the same startid used for the alarm.
        TripNotifiContent notifyInfo = new TripNotifiContent
                (getAppName(AppContext.getContext()),
                        content, null, dateStr, tid);
        notifyInfo.setMsgID(startid + "");
        mNotifiDao.insertOrUpdate(notifyInfo);
    }

}
