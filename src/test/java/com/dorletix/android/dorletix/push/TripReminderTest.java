package com.dorletix.android.dorletix.push;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.ListView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.AppStandIn;
import com.dorletix.android.dorletix.ui.message.MessageCenterActivity;
import com.dorletix.android.libshijiebang.dao.DBTripDao;
import com.dorletix.android.libshijiebang.pojo.MineTripInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A signed-in user's trip that starts in ten days: the reminder receiver sets an alarm for the
 * evening three days before the start; when it fires, the notification service shows the reminder
 * and keeps it, and tapping the notification opens the message centre, which lists it.
 */
@RunWith(RobolectricTestRunner.class)
public class TripReminderTest {

    @Test
    public void aTripReminderIsNotifiedAndListedInTheMessageCentre() throws Exception {
        AppStandIn.ensure();
        AppStandIn.signIn("linxiao", "travel123");
        Application app = RuntimeEnvironment.getApplication();
        // a trip of the user's in the trip database (the old timeline screens stored them; none built does)
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_YEAR, 10);
        MineTripInfo trip = new MineTripInfo();
        trip.tid = 3101;
        trip.title = "Kyoto in autumn";
        trip.startDate = new SimpleDateFormat("yyyy-MM-dd").format(start.getTime());
        trip.real_start_date = trip.startDate;
        DBTripDao.getInstance(app).insertOrUpdate(trip);

        app.sendBroadcast(new Intent(app, LocalNotificationReceiver.class));
        ShadowLooper.idleMainLooper();
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm first = alarms.peekNextScheduledAlarm();
        Calendar evening = Calendar.getInstance();
        evening.setTimeInMillis(first.getTriggerAtMs());
        assertEquals(20, evening.get(Calendar.HOUR_OF_DAY));
        Calendar threeDaysBefore = (Calendar) start.clone();
        threeDaysBefore.add(Calendar.DAY_OF_YEAR, -3);
        assertEquals(threeDaysBefore.get(Calendar.DAY_OF_YEAR), evening.get(Calendar.DAY_OF_YEAR));

        // the system fires the alarm and starts the service it names
        ShadowApplication shadowApp = shadowOf(app);
        shadowApp.clearStartedServices();
        alarms.fireAlarm(first);
        Intent service = shadowApp.getNextStartedService();
        assertEquals(NotificationService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(NotificationService.class, service).create().startCommand(0, 1);

        List<Notification> shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, shown.size());
        String text = shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString();
        assertEquals(app.getString(R.string.notifition_tip_package, "linxiao", "Kyoto in autumn"), text);

        // tapping the notification: its intent opens the message centre
        shadowApp.clearNextStartedActivities();
        shown.get(0).contentIntent.send();
        Intent tapped = shadowApp.getNextStartedActivity();
        ResolveInfo target = app.getPackageManager().resolveActivity(tapped, 0);
        assertEquals(MessageCenterActivity.class.getName(), target.activityInfo.name);
        ActivityController<MessageCenterActivity> centre = Robolectric.buildActivity(MessageCenterActivity.class, tapped).setup();
        ListView list = centre.get().findViewById(R.id.lvMsgCenter);
        assertTrue(AppStandIn.listShows(list, text));
        assertTrue(AppStandIn.listShows(list, new SimpleDateFormat("yyyy-MM-dd").format(threeDaysBefore.getTime()) + " 20:00:00"));
        centre.pause().stop().destroy();
    }

    /** The day the given number of days from today, as the trip database keeps it. */
    private static String inDays(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, days);
        return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
    }

    /**
     * The evening service (LocalNotificationService), run on two days in a row: three days before a
     * trip it shows the package reminder, and on the next day, two days before, the flight
     * reminder, and still the package reminder of a trip that now starts in three days.
     */
    @Test
    public void theEveningServiceShowsTheFlightReminderTheDayAfterThePackageReminder() throws Exception {
        AppStandIn.ensure();
        AppStandIn.signIn("linxiao", "travel123");
        Application app = RuntimeEnvironment.getApplication();
        DBTripDao trips = DBTripDao.getInstance(app);
        try {
            MineTripInfo trip = new MineTripInfo();
            trip.tid = 3102;
            trip.title = "Lisbon by the sea";
            trip.startDate = trip.real_start_date = inDays(3);
            trips.insertOrUpdate(trip);
            Robolectric.buildService(LocalNotificationService.class).create().startCommand(0, 1);

            // the next day: the trip starts in two days, a second one in three
            trip.startDate = trip.real_start_date = inDays(2);
            trips.insertOrUpdate(trip);
            MineTripInfo next = new MineTripInfo();
            next.tid = 3103;
            next.title = "Porto by the river";
            next.startDate = next.real_start_date = inDays(3);
            trips.insertOrUpdate(next);
            Robolectric.buildService(LocalNotificationService.class).create().startCommand(0, 1);

            List<String> texts = new ArrayList<>();
            for (Notification shown : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
                texts.add(shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            }
            assertTrue(texts.toString(), texts.contains(app.getString(R.string.notifition_tip_package, "linxiao", "Lisbon by the sea")));
            assertTrue(texts.toString(), texts.contains(app.getString(R.string.notifition_tip_flight, "linxiao", "Lisbon by the sea")));
            assertTrue(texts.toString(), texts.contains(app.getString(R.string.notifition_tip_package, "linxiao", "Porto by the river")));
        } finally {
            // no trip of this case is left for the receiver in a later test
            trips.deleteAll();
        }
    }
}
