/*
 * Scans the stored trips and their booked merchandise and turns their start and use dates into
 * reminders. A reminder due today is shown in the status bar and also written to the notification
 * table; one due later is only written to the table with its due date. On each start,
 * checkHasNofication reads everything through DBTripDao. When at least one trip exists, it runs
 * the trip pass and then the merchandise pass against one Calendar taken at the start, then stops
 * the service. Every write goes through onInsertNotification into DBNotifiDao under an int id
 * built from a type mask plus item ids, and each write posts a MerchEvent on the default EventBus.
 */
package com.dorletix.android.dorletix.push;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import android.support.v4.app.NotificationCompat;
import com.dorletix.android.common.utils.CommonUtils;
import com.dorletix.android.common.utils.CollectionUtil;
import com.dorletix.android.common.utils.AppContext;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.libshijiebang.dao.DBNotifiDao;
import com.dorletix.android.libshijiebang.dao.DBTripDao;
import com.dorletix.android.libshijiebang.events.NotificationEvent;
import com.dorletix.android.libshijiebang.pojo.MineTripInfo;
import com.dorletix.android.libshijiebang.pojo.TripDetail;
import com.dorletix.android.libshijiebang.pojo.TripNotifiContent;
import com.dorletix.android.libshijiebang.store.LoginInfo;
import com.dorletix.android.libshijiebang.utils.TimeUtils;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.common.utils.FileNameUtils;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class LocalNotificationService extends Service {

    // 通知 id 的基数，按类型区分
    public static final int FLIGHT_MASK = 1 * 1024 * 1024 + 1 * 1024 * 64;
    /**
     * Package ids start at 1048576, flight ids at 1114112 (64 * 1024 higher), hotel ids at 2097152
     * and merchandise ids at 2162688. The item ids added to a mask decide where the final id
     * lands.
     */
    public static final int PACKAGE_MASK = 1 * 1024 * 1024;
    public static final int HOTEL_MASK = 2 * 1024 * 1024;
    public static final int MERCH_MASK = 2 * 1024 * 1024 + 64 * 1024;

    /**
     * Both DAOs are set in onCreate, which the platform runs before any start callback, so the
     * passes can use them without null checks.
     */
    private DBTripDao mDBTripDao;
    private DBNotifiDao mNotifiDao;


    /**
     * Returning null means the service cannot be bound; it only does work when started.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        mDBTripDao = DBTripDao.getInstance(this);
        mNotifiDao = DBNotifiDao.getInstance(this);
    }

    /**
     * Runs on every start because onStartCommand below calls super, and the default
     * Service.onStartCommand forwards to onStart. The whole scan runs on the service's main
     * thread.
     */
    @Deprecated
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        Logger2.e("LocalNotificationService   -->%s", "onStart");
        checkHasNofication();
    }

    /**
     * 检测是否有需要通知的事件 如果有跳转到通知栏
     */
    private void checkHasNofication() {
        ArrayList<MineTripInfo> mTripsList = mDBTripDao.getAllTrips();
        ArrayList<TripDetail.Merchandise> mMerList = mDBTripDao.getAllMerch();

        // One Calendar for now is shared by both passes, so every reminder in a run is judged
        // against the same instant.
        Calendar currCalendar = Calendar.getInstance();
        if (mTripsList != null && mTripsList.size() > 0)//检测行程表中是否有行程数据
        {

            // Trips are handled first. stopSelf is called only in this branch, after both passes
            // have written their records.
            notifyForTrip(mTripsList, currCalendar);
            notifyForMerch(mMerList, currCalendar);//merch是商品--其它
            stopSelf();

        }

    }

    /**
     * 行程商品的提醒服务
     * @param mMerList
     * @param currCalendar
     */
    private void notifyForMerch(ArrayList<TripDetail.Merchandise> mMerList, Calendar currCalendar) {
        // Each item is tied to its trip by tid. Items whose trip is missing or has an empty
        // startDate are skipped, because the use day is counted from that start date.
        for (TripDetail.Merchandise mInfo : mMerList) {
            MineTripInfo tripInfo = mDBTripDao.findTripByTid(mInfo.tid);
            if (tripInfo != null && !TextUtils.isEmpty(tripInfo.startDate)) {
                Calendar startDayCalendar = TimeUtils.string2Calendar(tripInfo.startDate);
                // doa_no counts days from 1: doa_no 1 is the start day itself, and doa_no 4 is
                // three days after it.
                Calendar useDayCalendar = TimeUtils.getDif(startDayCalendar, mInfo.doa_no - 1);//求取商品使用日期
                printCaleader(startDayCalendar);
                printCaleader(currCalendar);
                if (mInfo.cat == 102) {//代表酒店
                    // The previous day's doa number as text, used to fetch the hotels booked the
                    // night before; for example, doa_no 3 gives "2".
                    String doaNO = String.valueOf(mInfo.doa_no - 1) ;
                    // The id depends only on mid, so the hotel keeps the same id whether it is
                    // shown now or stored for later.
                    int startId = HOTEL_MASK + Integer.valueOf(mInfo.mid);
                    String mStringContents = String.format(getString(R.string.notifition_tip_hotels),
                            LoginInfo.getUserName(this),
                            mInfo.title);


                    // On the use day a hotel is shown only if the night before has no hotel with
                    // the same title. Consecutive nights in one hotel therefore give a single
                    // check-in reminder.
                    if (TimeUtils.diff(useDayCalendar, currCalendar, 1))//说明是入住当天
                    {
                        ArrayList<TripDetail.Merchandise> mPreMerList = mDBTripDao.getAllMerchesByDoaAndCatNo(doaNO, "102");
                        //如果前一天不是同样的酒店 则通知；如果是则不通知
                        boolean isPreTodaySameHotel = isContainSameHotel(mPreMerList, mInfo);
                        if (!isPreTodaySameHotel) {
                            showNotification(this, mStringContents, startId, tripInfo.tid + "");
                        }
                    } else if (!TimeUtils.later(useDayCalendar, currCalendar))    //说明现在时间是 小于开始时间
                    {

                        // The not-yet-due branch: a hotel record is dated on the use day itself,
                        // while other merchandise is dated one day earlier.
                        onInsertNotification(mStringContents, startId, TimeUtils.calendar2String(useDayCalendar), tripInfo.tid + "");
                    }


                } else {
                    // Other merchandise is shown on its use day with no duplicate check, under
                    // MERCH_MASK plus mid.
                    if (TimeUtils.diff(useDayCalendar, currCalendar, 1))//说明是使用当天
                    {
                        int startId = MERCH_MASK + Integer.valueOf(mInfo.mid);
                        String mStringContents = String.format(getString(R.string.notifition_tip_merch),
                                LoginInfo.getUserName(this),
                                mInfo.title);

                        showNotification(this, mStringContents, startId, tripInfo.tid + "");
                    } else if (!TimeUtils.later(useDayCalendar, currCalendar))  //说明现在的时间小于开始时间
                    {
                        int startId = MERCH_MASK + Integer.valueOf(mInfo.mid);

                        String mStringContents = String.format(getString(R.string.notifition_tip_merch),
                                LoginInfo.getUserName(this),
                                mInfo.title);
                        // 提醒日期为使用日期前一天
                        useDayCalendar.add(Calendar.DAY_OF_YEAR, -1);
                        // For example, a use day on the 5th is stored as due on the 4th.
                        // useDayCalendar is changed in place, so nothing after this line may rely
                        // on its old value.
                        onInsertNotification(mStringContents, startId, TimeUtils.calendar2String(useDayCalendar), tripInfo.tid + "");
                    }

                }

            }
        }
    }

    /**
     * 看前一天的商品中是否有同样的酒店，防止重复通知
     *
     * @param mPreMerList  前一天的商品
     * @param mTodayMerchandise  当天的
     * @return
     */
    private boolean isContainSameHotel(ArrayList<TripDetail.Merchandise> mPreMerList, TripDetail.Merchandise mTodayMerchandise) {
        boolean isSame = false;
        // The loop runs only when CollectionUtil.isListMoreOne accepts the list. It matches on a
        // non-empty title alone and stops at the first match.
        if (CollectionUtil.isListMoreOne(mPreMerList)) {
            for (TripDetail.Merchandise mInfo : mPreMerList) {

                if (!StringUtils.isEmpty(mInfo.title) && mInfo.title.equals(mTodayMerchandise.title)) {
                    isSame = true;
                    break;
                }
            }
        }
        return isSame;

    }

    /**
     * 打印日历
     * @param startCalendar
     */
    private void printCaleader(Calendar startCalendar) {
        // Calendar.MONTH is zero-based, so January is logged as 0.
        Logger2.e("year = %s-month = %s--day == %s", startCalendar.get(Calendar.YEAR),
                startCalendar.get(Calendar.MONTH), startCalendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * 行程行程的提醒服务
     * @param mTripsList
     * @param currCalendar
     */
    private void notifyForTrip(ArrayList<MineTripInfo> mTripsList, Calendar currCalendar) {
        for (int i = 0; i < mTripsList.size(); i++) {
            MineTripInfo mTripInfo = mTripsList.get(i);
            // Trips without real_start_date get no reminder at all; startDate is not used as a
            // fallback here.
            if (!TextUtils.isEmpty(mTripInfo.real_start_date))//行程开始日期不为空 那么就进行通知
            {
                String mStringContent;
                Calendar mStartDayCalendar = TimeUtils.string2Calendar(mTripInfo.real_start_date);
                printCaleader(mStartDayCalendar);
                printCaleader(currCalendar);
                // The title hash makes ids differ between trips. Flight ids add only this hash, so
                // they depend on the title alone; package ids also add tid.
                int tripMDid = FileNameUtils.hashToInt(FileNameUtils.md5Hex(mTripInfo.title));
                int startid;
                // The windows are tested in order (diff with 3, then 2, then the day offset), and
                // only the first one that matches runs.
                if (TimeUtils.diff(mStartDayCalendar, currCalendar, 3))//当天
                {
                    // This is the same package id that the other two branches store records under.
                    // Showing the reminder here writes over that earlier record.
                    startid = PACKAGE_MASK + mTripInfo.tid + tripMDid;
                    mStringContent = String.format(getString(R.string.notifition_tip_package), LoginInfo.getUserName(this), mTripInfo.title);
                    showNotification(this, mStringContent, startid, mTripInfo.tid + "");
                } else if (TimeUtils.diff(mStartDayCalendar, currCalendar, 2))//提前一天
                {
                    // Computed before the exist check below, which needs this flight id.
                    startid = FLIGHT_MASK + tripMDid;
                    mStringContent = String.format(getString(R.string.notifition_tip_flight), LoginInfo.getUserName(this), mTripInfo.title);
                    /**
                     * 当行程开始前一天时，显示航班与车次提醒。同时在消息中心插入一条到开始当天提醒的数据
                     */
                    int mPackageid = PACKAGE_MASK + mTripInfo.tid + tripMDid;
                    // Guards the eve reminder: once the flight reminder shown below is stored under
                    // its id, later runs skip both. The package id is no guard, as the reminder
                    // shown three days before the start is stored under it too.
                    if (!mNotifiDao.exist(startid + "")) {
                        showNotification(this, mStringContent, startid, mTripInfo.tid + "");
                        String mPackageContent = String.format(getString(R.string.notifition_tip_package), LoginInfo.getUserName(this), mTripInfo.title);
                        // The record is dated the day before on a copy, so later trips in this loop
                        // and notifyForMerch still compare against today.
                        Calendar mPackageDay = TimeUtils.getDif(currCalendar, -1);
                        onInsertNotification(mPackageContent, mPackageid, TimeUtils.calendar2String(mPackageDay), mTripInfo.tid + "");
                    }
                } else if (TimeUtils.diff(currCalendar, mStartDayCalendar) >= -1) {
                    startid = PACKAGE_MASK + mTripInfo.tid + tripMDid;
                    mStringContent = String.format(getString(R.string.notifition_tip_package), LoginInfo.getUserName(this), mTripInfo.title);
                    mStartDayCalendar.add(Calendar.DAY_OF_MONTH, -3);
                    TimeUtils.calendar2String(mStartDayCalendar);
                    onInsertNotification(mStringContent, startid, TimeUtils.calendar2String(mStartDayCalendar), mTripInfo.tid + "");
                    // The start date is restored before moving it back by two. This way both dates
                    // count from the real start; without the restore the flight record would land
                    // five days early.
                    mStartDayCalendar.add(Calendar.DAY_OF_MONTH, 3);
                    // 提前两天
                    startid = FLIGHT_MASK + tripMDid;
                    mStringContent = String.format(getString(R.string.notifition_tip_flight), LoginInfo.getUserName(this), mTripInfo.title);
                    mStartDayCalendar.add(Calendar.DAY_OF_MONTH, -2);
                    TimeUtils.calendar2String(mStartDayCalendar);
                    onInsertNotification(mStringContent, startid, TimeUtils.calendar2String(mStartDayCalendar), mTripInfo.tid + "");
                }
            }
        }
    }


    /**
     * Parses dateStr as yyyy-MM-dd in the default time zone. A ParseException is printed and not
     * rethrown.
     */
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
     * 显示通知栏
     * @param context       上下文
     * @param mContents     通知内容
     * @param startid       本地通知传的是 startid 但是推送送的却是msgid startid的取值 是从本地备选方案中 合成的一个id
     * @param mTripInfoTid  不唯一
     */
    public void showNotification(Context context, String mContents, int startid, String mTripInfoTid) {
        //1.设置意图
        Intent resultIntent = new Intent("com.dorletix.messageCenter");
        // Tapping the notification opens whatever activity handles the com.dorletix.messageCenter
        // action.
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
        // Request code 0 with FLAG_UPDATE_CURRENT means every notification from this service
        // resolves to one shared PendingIntent.
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(resultPendingIntent);
        Notification notification = mBuilder.build();
        // notify with an id already on screen replaces that notification, so repeated runs on the
        // same day update the notification instead of stacking new ones.
        mNotificationManager.notify(startid, notification);
        //插入数据库
        onInsertNotification(mContents, startid, getDateString(), mTripInfoTid);
        // The record stored just above is dated today under startid. Because onInsertNotification
        // already posts a MerchEvent, each shown notification posts the event twice.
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
     * Returns today's date as yyyy-MM-dd in the default time zone; shown reminders are stored with
     * this date.
     */
    public String getDateString() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(System.currentTimeMillis());
        return sdf.format(date);
    }

    /**
     * The context argument is not read; the name comes from AppContext, with a fixed fallback when
     * that name is empty.
     */
    public static String getAppName(Context context) {
        String appNanme = CommonUtils.getAppName(AppContext.getContext());
        if (StringUtils.isEmpty(appNanme)) {
            appNanme = "行程大师";
        }
        return appNanme;
    }

    /**
     * The record holds the app name, the text, a null third field, the due date and the trip tid.
     * Its msg id is startid in decimal: for example, PACKAGE_MASK + tid 5 + hash 0 gives
     * "1048581".
     */
    private void onInsertNotification(String mContents, int startid, String mDateContent, String mTripInfoTid) {
        TripNotifiContent notifiInfo = new TripNotifiContent(getAppName(AppContext.getContext()), mContents, null, mDateContent, mTripInfoTid);
        notifiInfo.setMsgID(startid + "");
        mNotifiDao.insertOrUpdate(notifiInfo);
        broadCastHasMerchNotify();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Calling super is what reaches onStart and the scan; the default return value decides
        // whether the system restarts the service.
        Log.e("onreceive = ", "onStartCommand");

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

}
