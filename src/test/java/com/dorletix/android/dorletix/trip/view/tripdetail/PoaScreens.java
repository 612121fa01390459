package com.dorletix.android.dorletix.trip.view.tripdetail;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorletix.android.common.utils.AppContext;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.corerest.CoreApp;
import com.dorletix.android.corerest.RestApp;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.TripServer;
import com.dorletix.android.dorletix.trip.view.mytriphome.classify.hasreserve.TripHasReserveFragment;
import com.dorletix.android.dorletix.trip.view.mytriphome.classify.willreserve.TripReserveFragment;
import com.dorletix.android.dorletix.trip.view.timeline.AbsTimeLinePoaUnit;
import com.dorletix.android.dorletix.trip.view.timeline.TimelineActivity;
import com.dorletix.android.dorletix.trip.view.timeline.TimelineImportantTipsActivity;
import com.dorletix.android.dorletix.ui.AppStandIn;
import com.dorletix.android.dorletix.ui.main.HomeActivity;
import com.dorletix.android.ui.template.base.BaseApplication;
import com.dorletix.googlemap.model.TripDetail;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import se.emilsjolander.stickylistheaders.WrapperView;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * Test helper of the POA screens: the app context (on the stand-in server), the stand-in's serving trip opened on its
 * timeline and its POA rows, taps on what the screen shows, the screen a tap started, and a screen's texts.
 */
public final class PoaScreens {

    /** The timeline opened last (closed when the next opens): a test whose timeline would go on working closes it. */
    public static ActivityController<TimelineActivity> timelineScreen;

    private PoaScreens() {
    }

    /** The app context for the screens, and the app pointed at the stand-in server (TripServer). */
    public static void useApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.setApplication((BaseApplication) app);
        CoreApp.application = app;
        CoreApp.app = app;
        RestApp.app = app;
        ToastUtils.appContext = app;
        TripServer.start();
    }

    /**
     * The stand-in's serving trip (9101, 京都) opened on its timeline as a user does: its 行程详情 tapped on the serving
     * page (on a first visit, the booking notice read and confirmed); once its days and POAs are listed.
     */
    public static TimelineActivity openTimeline() throws Exception {
        Intent started = tapOnServingPage(R.string.trip_flow_trip_detail);
        if (TimelineImportantTipsActivity.class.getName().equals(started.getComponent().getClassName())) {
            TimelineImportantTipsActivity notice = open(started, TimelineImportantTipsActivity.class);
            // the notice takes the confirmation after ten seconds
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
            AppStandIn.tap(notice.findViewById(R.id.ll_confirm));
            started = shadowOf(notice).getNextStartedActivity();
        }
        open(started, TimelineActivity.class);
        final TimelineActivity timeline = timelineScreen.get();
        AppStandIn.waitFor("the trip's POAs", () -> unit(timeline, "竹林小径") != null);
        return timeline;
    }

    /** The screen that a tap on the serving page opens (tapOnServingPage), built and set up. */
    public static <T extends Activity> T fromServingPage(int name, Class<T> type) throws Exception {
        return open(tapOnServingPage(name), type);
    }

    /**
     * Taps what shows the name's string on the serving page (an entry of the serving trip's grid, a button of its row),
     * reached as a user does: signed in on the login screen, the Trip tab, 服务中; gives the screen the tap started.
     */
    public static Intent tapOnServingPage(int name) throws Exception {
        useApp();
        ActivityController<HomeActivity> screen = tripPage("服务中");
        final HomeActivity home = screen.get();
        AppStandIn.waitFor("the serving trip", () -> serving(home.getSupportFragmentManager()) != null
                && AppStandIn.listShows(serving(home.getSupportFragmentManager()).listView.getRefreshableView(), "京都 4日"));
        while (shadowOf(home).getNextStartedActivity() != null) {
            // screens started before the tap (the sign-in's) are not the tap's
        }
        tap(serving(home.getSupportFragmentManager()).getView(), home.getString(name));
        Intent started = shadowOf(home).getNextStartedActivity();
        // the home screen's subscriptions end with it: the tests that follow post the same events
        screen.pause().stop().destroy();
        return started;
    }

    /** The home screen, signed in on the login screen, with the Trip tab's page of the name (咨询中, 服务中, 已完成) tapped. */
    public static ActivityController<HomeActivity> tripPage(String name) throws Exception {
        AppStandIn.signIn("linxiao", "travel123");
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class).setup();
        final HomeActivity home = screen.get();
        TabLayout tabs = home.findViewById(R.id.tabHome);
        AppStandIn.tap((View) tabs.getTabAt(HomeActivity.TAB_TRIP).getCustomView().getParent());
        AppStandIn.waitFor("the Trip tab's pages", () -> home.findViewById(R.id.trip_flow_tabs) != null);
        tap(home.findViewById(R.id.trip_flow_tabs), name);
        return screen;
    }

    /** The page of the trips in consultation, or null while the Trip tab does not hold it. */
    public static TripReserveFragment consulting(FragmentManager fragments) {
        for (Fragment f : fragments.getFragments()) {
            TripReserveFragment page = f instanceof TripReserveFragment ? (TripReserveFragment) f
                    : f.getHost() == null ? null : consulting(f.getChildFragmentManager());
            if (page != null) {
                return page;
            }
        }
        return null;
    }

    /** The page of the serving trips, or null while the Trip tab does not show it. */
    private static TripHasReserveFragment serving(FragmentManager fragments) {
        for (Fragment f : fragments.getFragments()) {
            TripHasReserveFragment page = f instanceof TripHasReserveFragment && f.isVisible() ? (TripHasReserveFragment) f
                    : f.getHost() == null ? null : serving(f.getChildFragmentManager());
            if (page != null) {
                return page;
            }
        }
        return null;
    }

    /** The timeline's row of the POA with the title, or null while it is not listed. */
    public static AbsTimeLinePoaUnit unit(TimelineActivity timeline, String title) {
        Adapter adapter = ((StickyListHeadersListView) timeline.findViewById(R.id.sticky_list)).getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object unit = adapter.getItem(i);
            if (unit instanceof AbsTimeLinePoaUnit && ((AbsTimeLinePoaUnit) unit).poaData != null
                    && title.equals(((AbsTimeLinePoaUnit) unit).poaData.title)) {
                return (AbsTimeLinePoaUnit) unit;
            }
        }
        return null;
    }

    /** The view of the timeline's row of the POA with the title, scrolled onto the screen (tappable). */
    public static View row(TimelineActivity timeline, String title) {
        StickyListHeadersListView days = (StickyListHeadersListView) timeline.findViewById(R.id.sticky_list);
        for (int i = 0; i < days.getAdapter().getCount(); i++) {
            if (days.getAdapter().getItem(i) == unit(timeline, title)) {
                return ((WrapperView) onScreen(days.getWrappedList(), i)).getItem();
            }
        }
        throw new AssertionError("no " + title + " on the timeline");
    }

    /**
     * The view of the timeline's row that shows the text, scrolled onto the screen (a row of notes fills itself when
     * first drawn).
     */
    public static View rowShowing(TimelineActivity timeline, String text) {
        ListView days = ((StickyListHeadersListView) timeline.findViewById(R.id.sticky_list)).getWrappedList();
        for (int i = 0; i < days.getAdapter().getCount(); i++) {
            onScreen(days, i);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        for (int i = 0; i < days.getAdapter().getCount(); i++) {
            View row = ((WrapperView) onScreen(days, i)).getItem();
            if (texts(row).contains(text)) {
                return row;
            }
        }
        throw new AssertionError("no " + text + " on the timeline");
    }

    /** The row at position i of the list, which the list is scrolled to and lays out (null: none there). */
    public static View onScreen(AdapterView<?> list, int i) {
        list.setSelection(i);
        // the list lays out on the next frames; a row it held before may then be bound again or dropped
        for (int frame = 0; frame < 60 && (list.isLayoutRequested() && list.isShown()
                || list.getChildAt(i - list.getFirstVisiblePosition()) == null); frame++) {
            if (!list.isLayoutRequested() && list.getChildAt(i - list.getFirstVisiblePosition()) == null) {
                list.setSelection(i); // laid out away from row i (its rows changed meanwhile): scrolled to it again
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        return list.getChildAt(i - list.getFirstVisiblePosition());
    }

    /** What the trip's privileges grant a paid user, set on the POA in test code only (the stand-in answers unpaid). */
    public static void pay(AbsTimeLinePoaUnit unit) throws Exception {
        for (String flag : new String[]{"navigate", "translate", "detail", "bible", "voice", "gop"}) {
            Field field = TripDetail.Privileges.class.getDeclaredField(flag);
            field.setAccessible(true);
            field.setInt(unit.poaData.privileges, 1);
        }
    }

    /**
     * The page of the timeline's POA with the title, tapped (its name, or the row of a traffic POA) on the timeline
     * of a trip that paid for its detail.
     */
    public static TripPoaDetailActivityV2 openPaid(String title) throws Exception {
        TimelineActivity timeline = openTimeline();
        pay(unit(timeline, title));
        View row = row(timeline, title);
        View name = row.findViewById(R.id.non_traffic_title);
        AppStandIn.tap(name != null ? name : row);
        shadowOf(Looper.getMainLooper()).idle();
        return next(timeline, TripPoaDetailActivityV2.class);
    }

    /**
     * Taps what shows the text under root as a user does: the view that shows it (a list scrolled to the row that shows
     * it; of several, the first that takes taps), or its nearest ancestor that takes taps, or else the list row it is in;
     * on the screen (AppStandIn.tap).
     */
    public static void tap(View root, String text) {
        View view = showing(root, text, true);
        view = view != null ? view : showing(root, text, false);
        if (view == null) {
            throw new AssertionError("no " + text + " in " + texts(root));
        }
        if (taker(view) != null) {
            AppStandIn.tap(taker(view));
            return;
        }
        while (!(view.getParent() instanceof AdapterView)) {
            if (!(view.getParent() instanceof View)) {
                throw new AssertionError("nothing takes a tap on " + text);
            }
            view = (View) view.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) view.getParent();
        tapRow(list, list.getPositionForView(view), view);
    }

    /** The view or its nearest ancestor within its list row that takes taps, or null. */
    private static View taker(View view) {
        while (!view.isClickable()) {
            if (!(view.getParent() instanceof View) || view.getParent() instanceof AdapterView) {
                return null;
            }
            view = (View) view.getParent();
        }
        return view;
    }

    /** Taps the item of the list whose row shows the text, as a tap on the row does. */
    public static void tapItem(AdapterView<?> list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (texts(list.getAdapter().getView(i, null, list)).contains(text)) {
                tapRow(list, i, onScreen(list, i));
                return;
            }
        }
        throw new AssertionError("no " + text + " in " + texts(list));
    }

    private static void tapRow(AdapterView<?> list, int i, View row) {
        AppStandIn.assertOnScreen(row);
        if (!row.isEnabled() || !((ListAdapter) list.getAdapter()).isEnabled(i)) {
            throw new AssertionError("not enabled, takes no tap: " + row);
        }
        list.performItemClick(row, i, list.getAdapter().getItemId(i));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The shown view under view that shows the text (with tappable, one that takes taps itself or by an ancestor); a list
     * that has not laid out the row showing it is scrolled to it.
     */
    private static View showing(View view, String text, boolean tappable) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView) {
            boolean shows = text.equals(String.valueOf(((TextView) view).getText()));
            return shows && (!tappable || taker(view) != null) ? view : null;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = showing(((ViewGroup) view).getChildAt(i), text, tappable);
            if (found != null) {
                return found;
            }
        }
        if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View row = texts(list.getAdapter().getView(i, null, list)).contains(text) ? onScreen(list, i) : null;
                View found = row == null ? null : showing(row, text, tappable);
                if (found != null) {
                    return found;
                }
            }
        } else if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                if (texts(row(list, i)).contains(text)) {
                    View row = onScreen(list, i);
                    View found = row == null ? null : showing(row, text, tappable);
                    if (found != null) {
                        return found;
                    }
                }
            }
        }
        return null;
    }

    /** The screen the tap on from started, built and set up. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        return open(shadowOf(from).getNextStartedActivity(), screen);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Intent started, Class<T> screen) {
        if (started == null || !screen.getName().equals(started.getComponent().getClassName())) {
            throw new AssertionError("started " + started + ", not " + screen.getSimpleName());
        }
        if (screen == TimelineActivity.class && timelineScreen != null && !timelineScreen.get().isDestroyed()) {
            // the timeline kept before is closed as a device closes a screen left behind (off the event bus, its list is
            // not rebuilt on each trip loaded after); before the new one opens, as its close clears the shared trip
            timelineScreen.pause().stop().destroy();
        }
        ActivityController<T> opened = Robolectric.buildActivity(screen, started).setup();
        if (screen == TimelineActivity.class) {
            timelineScreen = (ActivityController<TimelineActivity>) opened;
        }
        return opened.get();
    }

    /** The row at position i of the list, which the list is scrolled to and lays out (tappable; null: none there). */
    public static View onScreen(RecyclerView list, int i) {
        list.scrollToPosition(i);
        // a row held before a pending layout may then be bound again or dropped: the layout is waited for
        for (int frame = 0; frame < 60 && (list.isLayoutRequested() && list.isShown()
                || list.getLayoutManager().findViewByPosition(i) == null); frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        return list.getLayoutManager().findViewByPosition(i);
    }

    /** Row i of a RecyclerView, created and bound by its adapter, to read (onScreen gives the one to tap). */
    @SuppressWarnings("unchecked")
    public static View row(RecyclerView list, int i) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(i));
        adapter.onBindViewHolder(holder, i);
        return holder.itemView;
    }

    /** The texts of a view tree, list rows (headers included) built from their adapters. */
    public static String texts(View view) {
        if (view == null) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof RecyclerView) {
            RecyclerView.Adapter adapter = ((RecyclerView) view).getAdapter();
            for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
                out.append(texts(row((RecyclerView) view, i)));
            }
        } else if (view instanceof AdapterView) {
            Adapter adapter = ((AdapterView<?>) view).getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                out.append(texts(adapter.getView(i, null, (ViewGroup) view)));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
