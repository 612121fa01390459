/*
 * Shows a trip's booking notice with a side drawer of topics and, on a first visit, makes the user
 * confirm before moving on. It reads a per-trip preference flag, hands it to the content fragment,
 * and handles both fragments' callbacks: a menu pick loads that page, and confirm finishes the
 * screen and, the first time, stores the flag and opens the driver tips or the timeline.
 */
package com.dorletix.android.dorletix.trip.view.timeline;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.dorletix.android.common.utils.AppPrefs;
import com.dorletix.android.common.utils.TimeUtils;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.controller.intentmodel.TimeLineIntentModel;
import com.dorletix.android.dorletix.trip.controller.typeicon.TripUtils;

import java.util.Calendar;

public class TimelineImportantTipsActivity extends ScreenShortBaseActivity implements TimelineTipsContentFragment.ContentActionListener, TimelineTipsMenuFragment.MenuListener {
    private DrawerLayout drawerLayout;
    private FrameLayout menuContainer;
    private FrameLayout contentContainer;

    private FragmentManager fragmentManager;
    private TimelineTipsMenuFragment menuFragment;
    private TimelineTipsContentFragment contentFragment;
    private boolean firstEnter;
    private TimeLineIntentModel intentModel;

    /**
     * Puts the model under "timeline", the key initViews reads; without it intentModel is null and
     * initViews fails.
     */
    public static void start(Context context, TimeLineIntentModel intentModel) {
        Intent intent = new Intent();
        intent.setClass(context, TimelineImportantTipsActivity.class);
        intent.putExtra("timeline", intentModel);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_timiline_important_tips);
    }

    @Override
    protected void initViews() {
        final Intent intent = getIntent();
        intentModel = intent.getParcelableExtra("timeline");

        // True means this trip's notice was already confirmed; a trip with no stored value
        // defaults to false, a first visit.
        firstEnter = AppPrefs.getInstance().getBooleanOrDefault("firstEnterTimeline" + intentModel.tripId, false);

        // A first visit hides the back button and disables back navigation, and onBackPressed
        // agrees, so confirm is the only exit.
        if (!firstEnter) {
            initTitleWithoutBack("预定须知");
            disableBackNavigation();
        } else {
            initTitle("预定须知");
        }

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        contentContainer = (FrameLayout) findViewById(R.id.content_container);
        menuContainer = (FrameLayout) findViewById(R.id.menu_container);

        fragmentManager = getSupportFragmentManager();
        menuFragment = new TimelineTipsMenuFragment();
        contentFragment = new TimelineTipsContentFragment();
        // The content fragment reads this in onCreate to decide whether to run its countdown.
        Bundle bundle = new Bundle();
        bundle.putBoolean("firstEnterTimeline", firstEnter);
        contentFragment.setArguments(bundle);

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.content_container, contentFragment);
        transaction.replace(R.id.menu_container, menuFragment);
        transaction.commitAllowingStateLoss();

        drawerLayout.setScrimColor(Color.TRANSPARENT);
    }

    @Override
    public void openMenu() {
        drawerLayout.openDrawer(menuContainer);
    }

    @Override
    public void confirm() {
        // A repeat visit only finishes, returning to the previous screen.
        finish();
        if (!firstEnter) {
            AppPrefs.getInstance().putBoolean("firstEnterTimeline" + intentModel.tripId, true);

            boolean driverTipsShown = AppPrefs.getInstance().getBooleanOrDefault("tag_driver_tips" + intentModel.tripId, false);
            boolean inTripWindow = isInDriverTipsWindow(intentModel.startDate);
            // Driver tips show only when all of these hold: the trip is not a demo, not domestic,
            // has hasDrive == 1, has not shown its tips yet, and starts within the isInDriverTipsWindow
            // window.
            if (intentModel.demoInfo == null && !TripUtils.isDomesticTrip(intentModel.tripId)
                    && !driverTipsShown && inTripWindow && intentModel.hasDrive == 1) {
                TimelineDriverTipsActivity.start(this, intentModel);
            } else {
                TimelineActivity.launch(this, intentModel);
            }
        }
    }

    /**
     * Moves the start back 15 days and needs today after it, then forward 14 to start minus one
     * day and needs today not after that. A trip 10 days away: start-15 was 5 days ago and start-1
     * is 9 days ahead, so true; a trip 20 days away fails the first test, and one starting today
     * fails the second. Empty input gives false; the string must fit the yyyy年MM月dd日 pattern.
     */
    public static boolean isInDriverTipsWindow(String startDate) {
        if (TextUtils.isEmpty(startDate)) {
            return false;
        }
        boolean showTips = false;
        Calendar startDateCalendar = TimeUtils.parseCalendarWithPattern(startDate, "yyyy年MM月dd日");
        startDateCalendar.add(Calendar.DAY_OF_MONTH, -15);
        Calendar todayCalendar = TimeUtils.todayStart();
        boolean afterBefore7Days = TimeUtils.isAfter(todayCalendar, startDateCalendar);

        startDateCalendar.add(Calendar.DAY_OF_MONTH, 14);
        boolean afterAfter7Days = TimeUtils.isAfter(todayCalendar, startDateCalendar);

        if (afterBefore7Days && !afterAfter7Days) {
            showTips = true;
        }

        return showTips;
    }

    @Override
    public void onMenuItemSelected(String url) {
        // The url is BOOKING_URL plus an anchor from the menu; closing the drawer uncovers the
        // page being loaded.
        drawerLayout.closeDrawers();
        contentFragment.loadContent(url);
    }

    @Override
    public void onBackPressed() {
        if (firstEnter) {
            super.onBackPressed();
        }
    }
}
