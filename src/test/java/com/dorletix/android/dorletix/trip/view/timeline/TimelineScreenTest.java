/*
 * Drives the trip screens under Robolectric through the PoaScreens and AppStandIn helpers: the
 * first-visit notice before the timeline, the removal of connection listeners when the timeline
 * closes, the rows of the day list, and the map tab. The map tests reach the panel pages through
 * page, which waits on the map fragment's child fragments by tag. showsTheMarkers walks the
 * overview's markers, a day tab's header and places, and the locate control. Tests that show the
 * map destroy PoaScreens.timelineScreen in finally so its work stops before the next test.
 */
package com.dorletix.android.dorletix.trip.view.timeline;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.dorletix.android.common.utils.AppPrefs;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.view.tripdetail.PoaScreens;
import com.dorletix.android.dorletix.ui.AppStandIn;
import com.dorletix.im.listeners.ConnectionListener;
import com.dorletix.im.listeners.listenerManager.ConnectionStateManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A trip's timeline: the first visit's booking notice, then the days and their POAs from the
 * stand-in server (/trip/detail/), and the map tab's markers and route lines, and a day's header and places on it.
 */
@RunWith(RobolectricTestRunner.class)
public class TimelineScreenTest {

    @Test
    public void aFirstVisitShowsTheNoticeLockedForTenSecondsThenTheTimeline() throws Exception {
        // a first visit of the trip on this install: an earlier test may have confirmed its notice
        AppPrefs.getInstance().putBoolean("firstEnterTimeline9101", false);
        // Tapping the trip-detail entry on the serving page returns the intent it started; on a
        // first visit that is the notice, not the timeline.
        Intent next = PoaScreens.tapOnServingPage(R.string.trip_flow_trip_detail);
        assertEquals(TimelineImportantTipsActivity.class.getName(), next.getComponent().getClassName());

        // The notice is built from the started intent, so it receives the same extras the tap gave
        // it.
        TimelineImportantTipsActivity tips = Robolectric.buildActivity(TimelineImportantTipsActivity.class, next).setup().get();
        View confirm = tips.findViewById(R.id.ll_confirm);
        assertFalse("the notice is read first", confirm.isClickable());
        // Eleven seconds of main-looper time passes the ten-second lock with one second to spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertTrue(confirm.isClickable());
        AppStandIn.tap(confirm);
        // Confirming starts the timeline, and as the second tap below shows, it also records the
        // visit so the notice is skipped after that.
        assertEquals(TimelineActivity.class.getName(), shadowOf(tips).getNextStartedActivity().getComponent().getClassName());

        // the notice is shown once per trip
        assertEquals(TimelineActivity.class.getName(),
                PoaScreens.tapOnServingPage(R.string.trip_flow_trip_detail).getComponent().getClassName());
    }

    @Test
    public void aClosedTimelineNoLongerFollowsTheConnection() throws Exception {
        // The listeners present before opening are subtracted later, so only listeners added while
        // the timeline was open are checked.
        Set<ConnectionListener> before = ConnectionStateManager.getInstance().getListeners();
        TimelineActivity timeline = PoaScreens.openTimeline();
        // the user leaves the timeline by its back button
        AppStandIn.tap(timeline.findViewById(R.id.cplan_guide_top_back));
        assertTrue(timeline.isFinishing());
        // The back tap only marks the activity as finishing; driving the controller through pause,
        // stop and destroy runs the teardown after which its listeners are expected to be gone.
        PoaScreens.timelineScreen.pause().stop().destroy();
        Set<ConnectionListener> left = ConnectionStateManager.getInstance().getListeners();
        left.removeAll(before);
        for (ConnectionListener listener : left) {
            // Inner and anonymous classes of TimelineActivity have names made of its name and a
            // dollar sign, which is how a listener it registered is recognised.
            assertFalse(listener.getClass().getName(), listener.getClass().getName().startsWith(TimelineActivity.class.getName() + "$"));
        }
    }

    @Test
    public void showsTheDaysOfTheTrip() throws Exception {
        final TimelineActivity activity = PoaScreens.openTimeline();
        // The activity's first fragment is the day list; the map fragment is the second, at index
        // 1.
        final TimeLineDetailFragment days = (TimeLineDetailFragment) activity.getSupportFragmentManager().getFragments().get(0);
        final se.emilsjolander.stickylistheaders.TimeLineStickyListHeadersListView list =
                (se.emilsjolander.stickylistheaders.TimeLineStickyListHeadersListView) days.getView().findViewById(R.id.sticky_list);
        // Each row's visible texts are appended with a bar after each one, so the pattern can
        // match whole texts between bars.
        StringBuilder seen = new StringBuilder();
        // Calling getView with no view to reuse inflates every row, so rows off screen are read
        // too.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts(list.getAdapter().getView(i, null, list), seen);
        }
        // day 1 with its temple, day 2 (a drive and lunch before it) with the bamboo grove
        assertTrue(seen.toString(), seen.toString().matches("(?s).*\\|清水寺\\|.*\\|竹林小径\\|.*"));
    }

    @Test
    public void theMapTabMarksTheDaysOfTheTrip() throws Exception {
        // the user lets the map locate them
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        try {
            showsTheMarkers(PoaScreens.openTimeline());
        } finally {
            // the map, once shown, would go on working through the tests that follow
            PoaScreens.timelineScreen.pause().stop().destroy();
        }
    }

    @Test
    public void aPlaceOpenedAgainOnTheMapNavigatesOnItsOwnRouteAlone() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        try {
            TimelineActivity activity = PoaScreens.openTimeline();
            PoaScreens.pay(PoaScreens.unit(activity, "竹林小径"));
            TabLayout tabs = activity.findViewById(R.id.tabIndicator);
            // A tab's custom view sits inside the tab's own view, so its parent is the view that
            // takes the tap; index 1 is the map tab.
            AppStandIn.tap((View) tabs.getTabAt(1).getCustomView().getParent());
            final com.dorletix.android.dorletix.trip.view.mapline.MapTimeLineFragment map =
                    (com.dorletix.android.dorletix.trip.view.mapline.MapTimeLineFragment) activity.getSupportFragmentManager().getFragments().get(1);
            AppStandIn.waitFor("the map", () -> map.getView() != null && map.getView().findViewById(R.id.map) != null);
            TabLayout days = activity.findViewById(R.id.tb_all_map_tab);
            // Day tab 1 is D1; tab 0 is the overview with its list of days.
            AppStandIn.tap((View) days.getTabAt(1).getCustomView().getParent());
            // the day's last place opened, closed, and opened again
            View detail = null;
            // detail keeps the page from the second pass, the reopened one, and the rows below are
            // read from it.
            for (int i = 0; i < 2; i++) {
                android.support.v7.widget.RecyclerView places = page(map, "mPoaListFragment").findViewById(R.id.rl_poas);
                AppStandIn.tap(PoaScreens.onScreen(places, places.getAdapter().getItemCount() - 1));
                // 300 ms of looper time lets the tap's transition run before the detail page is
                // looked for.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
                detail = page(map, "timeLineDetailFragment");
                final View shown = detail.findViewById(R.id.detailContainer);
                AppStandIn.waitFor("the place's detail", () -> shown.getVisibility() == View.VISIBLE);
                if (i == 0) {
                    AppStandIn.tap(map.getView().findViewById(R.id.tv_close));
                }
            }
            android.widget.ListView rows = detail.findViewById(R.id.elvScenery);
            View go = null;
            // Rows are searched in order until one has a go-there icon; a row that onScreen
            // returns as null is skipped.
            for (int i = 0; go == null && i < rows.getAdapter().getCount(); i++) {
                View row = PoaScreens.onScreen(rows, i);
                go = row == null ? null : row.findViewById(R.id.ivGoThere);
            }
            // getNextStartedActivity removes each intent it returns, so looping until null empties
            // the queue before the tap.
            while (shadowOf(activity).getNextStartedActivity() != null) {
                // screens started before the tap are not the tap's
            }
            AppStandIn.tap(go);
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(com.dorletix.android.dorletix.trip.view.tripdetail.MapActivity.class.getName(), opened.getComponent().getClassName());
            // One entry in the route extra shows the reopened place navigates alone, without
            // routes from its earlier opening.
            assertEquals(1, opened.getParcelableArrayListExtra(com.dorletix.android.dorletix.trip.view.tripdetail.MapActivity.EXTRA_ROUTE).size());
        } finally {
            PoaScreens.timelineScreen.pause().stop().destroy();
        }
    }

    /**
     * Checks the map tab from the overview down: markers and lines first, then one day's page
     * reached in two ways, then the locate control's label and touch.
     */
    private static void showsTheMarkers(final TimelineActivity activity) throws Exception {
        TabLayout tabs = activity.findViewById(R.id.tabIndicator);
        AppStandIn.tap((View) tabs.getTabAt(1).getCustomView().getParent());
        final com.dorletix.android.dorletix.trip.view.mapline.MapTimeLineFragment map =
                (com.dorletix.android.dorletix.trip.view.mapline.MapTimeLineFragment) activity.getSupportFragmentManager().getFragments().get(1);
        // A one-element array lets the asynchronous callback hand the map back, since a lambda can
        // only capture effectively final locals.
        final com.mapbox.mapboxsdk.maps.MapboxMap[] drawn = new com.mapbox.mapboxsdk.maps.MapboxMap[1];
        AppStandIn.waitFor("the map", () -> map.getView() != null && map.getView().findViewById(R.id.map) != null);
        ((com.mapbox.mapboxsdk.maps.MapView) map.getView().findViewById(R.id.map)).getMapAsync(m -> drawn[0] = m);
        // The wait covers markers drawn, not just the map ready, so the counts below are not read
        // before drawing.
        AppStandIn.waitFor("the map's markers", () -> drawn[0] != null && drawn[0].getMarkers().size() > 0);
        // the overview: the days between arrival and departure, each a marker and a route line
        assertEquals(1, drawn[0].getMarkers().size());
        assertEquals("竹林小径", drawn[0].getMarkers().get(0).getTitle());
        assertEquals(1, drawn[0].getPolylines().size());

        // a day tab (D1) shows that day's header, its places under it
        TabLayout days = activity.findViewById(R.id.tb_all_map_tab);
        AppStandIn.tap((View) days.getTabAt(1).getCustomView().getParent());
        View day = page(map, "mPoaListFragment");
        showsTheHeader(day);
        android.support.v7.widget.RecyclerView places = day.findViewById(R.id.rl_poas);
        View last = PoaScreens.onScreen(places, places.getAdapter().getItemCount() - 1);
        AppStandIn.assertOnScreen(last);
        assertTrue(PoaScreens.texts(last).contains("竹林小径"));
        // the same day tapped in the overview's list of days
        AppStandIn.tap((View) days.getTabAt(0).getCustomView().getParent());
        // In the overview, tapping the place's name opens the day's choice page, which must show
        // the same header as the D1 tab.
        PoaScreens.tap(page(map, "mapLaunchFragment"), "竹林小径");
        showsTheHeader(page(map, "mapChoiceFragment"));

        // the locate control shows its word and, above the day panel, takes a touch at its centre
        com.dorletix.googlemap.widget.CheckBoxTriStates locate = map.getView().findViewById(R.id.cbMyLocation1);
        android.widget.TextView word = ((View) locate.getParent()).findViewById(R.id.tvLocateWord);
        AppStandIn.assertOnScreen(word);
        assertEquals("定位", word.getText().toString());
        // a second of frames drawn: the day panel slides up to its anchor as it draws
        View root = locate.getRootView();
        // The bitmap matches the root's size, so each draw covers the whole window.
        android.graphics.Canvas frame = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888));
        // 60 steps of 16 ms advance the clock 960 ms, each followed by a full draw of the root.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(frame);
        }
        int[] at = new int[2];
        locate.getLocationInWindow(at);
        // The touch is aimed at the control's centre in window coordinates: at (900, 1200) with a
        // size of 100 by 80 it lands at (950, 1240).
        float x = at[0] + locate.getWidth() / 2f, y = at[1] + locate.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the same point form a tap; it is sent from the root, so
        // a view drawn above the control would receive it first.
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The tap leaves the tri-state control checked.
        assertEquals(com.dorletix.googlemap.widget.CheckBoxTriStates.STATE_CHECKED, locate.getState());
    }

    /** The view of the map's panel page of the tag, once it is shown. */
    private static View page(android.support.v4.app.Fragment map, String tag) throws Exception {
        // The map fragment's child manager holds its panel pages, each added under a tag.
        android.support.v4.app.FragmentManager pages = map.getChildFragmentManager();
        // The wait needs the page to be visible, not just present, so a page that is added but
        // hidden does not count.
        AppStandIn.waitFor(tag, () -> pages.findFragmentByTag(tag) != null && pages.findFragmentByTag(tag).isVisible());
        return pages.findFragmentByTag(tag).getView();
    }

    /** The day's start and end times and its count of sights, shown. */
    private static void showsTheHeader(View day) {
        // The expected header of the trip's day is a 9:00 start, a 17:30 finish and one sight; ids
        // and texts are paired by index.
        int[] ids = {R.id.tvTripTime, R.id.tvFinishTime, R.id.tvPoaSize};
        String[] shown = {"9:00", "17:30", "1"};
        for (int i = 0; i < ids.length; i++) {
            AppStandIn.assertOnScreen(day.findViewById(ids[i]));
            assertEquals(shown[i], ((android.widget.TextView) day.findViewById(ids[i])).getText().toString());
        }
    }

    private static void texts(android.view.View v, StringBuilder into) {
        // Only visible TextViews add text, so hidden labels cannot satisfy a match.
        if (v instanceof android.widget.TextView && v.getVisibility() == android.view.View.VISIBLE) {
            into.append(((android.widget.TextView) v).getText()).append('|');
        }
        // Children are walked in order, depth first, so the texts follow the on-screen structure
        // of the row.
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                texts(((android.view.ViewGroup) v).getChildAt(i), into);
            }
        }
    }
}
