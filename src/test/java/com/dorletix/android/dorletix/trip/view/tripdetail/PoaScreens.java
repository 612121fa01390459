package com.dorletix.android.dorletix.trip.view.tripdetail;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dorletix.android.common.utils.AppContext;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.corerest.CoreApp;
import com.dorletix.android.corerest.RestApp;
import com.dorletix.android.corerest.pojo.UserInfo;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.TripServer;
import com.dorletix.android.dorletix.trip.controller.intentmodel.TimeLineIntentModel;
import com.dorletix.android.dorletix.trip.view.timeline.AbsTimeLinePoaUnit;
import com.dorletix.android.dorletix.trip.view.timeline.TimelineActivity;
import com.dorletix.android.ui.template.base.BaseApplication;
import com.dorletix.googlemap.model.TripDetail;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Test helper of the POA screens: the app context (on the stand-in server), the stand-in's serving trip opened on its
 * timeline and its POA rows, the screen a tap started, waiting, and a screen's texts.
 */
public final class PoaScreens {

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

    /** The stand-in's serving trip (9101, 京都) opened on its timeline, once its days and POAs are listed. */
    public static TimelineActivity openTimeline() throws Exception {
        useApp();
        UserInfo.saveUid("1001");
        TimeLineIntentModel trip = new TimeLineIntentModel();
        trip.tripId = "9101";
        trip.title = "京都 4日";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TimelineActivity.class).putExtra("timeline", trip);
        final TimelineActivity timeline = Robolectric.buildActivity(TimelineActivity.class, intent).setup().visible().get();
        waitFor(() -> unit(timeline, "竹林小径") != null);
        return timeline;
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

    /** The view of the timeline's row of the POA with the title, as the list draws it (tappable). */
    public static View row(TimelineActivity timeline, String title) {
        StickyListHeadersListView days = (StickyListHeadersListView) timeline.findViewById(R.id.sticky_list);
        for (int i = 0; i < days.getAdapter().getCount(); i++) {
            if (days.getAdapter().getItem(i) == unit(timeline, title)) {
                return days.getAdapter().getView(i, null, days);
            }
        }
        throw new AssertionError("no " + title + " on the timeline");
    }

    /** The view of the timeline's row that shows the text (a row of notes fills itself when first drawn). */
    public static View rowShowing(TimelineActivity timeline, String text) {
        StickyListHeadersListView days = (StickyListHeadersListView) timeline.findViewById(R.id.sticky_list);
        for (int i = 0; i < days.getAdapter().getCount(); i++) {
            days.getAdapter().getView(i, null, days);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        for (int i = 0; i < days.getAdapter().getCount(); i++) {
            View row = days.getAdapter().getView(i, null, days);
            if (texts(row).contains(text)) {
                return row;
            }
        }
        throw new AssertionError("no " + text + " on the timeline");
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
        (name != null ? name : row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return next(timeline, TripPoaDetailActivityV2.class);
    }

    /**
     * Taps the view of the tree that shows the text: its nearest ancestor that takes taps (list rows, or the groups of an
     * expandable list, made by their adapters).
     */
    public static void tap(View root, String text) {
        View view = showing(root, text);
        if (view == null) {
            throw new AssertionError("no " + text + " in " + texts(root));
        }
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Taps the item of the list whose row shows the text, as a tap on the row does. */
    public static void tapItem(AdapterView<?> list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (texts(row).contains(text)) {
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no " + text + " in " + texts(list));
    }

    private static View showing(View view, String text) {
        if (view instanceof TextView) {
            return text.equals(String.valueOf(((TextView) view).getText())) ? view : null;
        }
        if (view instanceof ExpandableListView) {
            ExpandableListAdapter groups = ((ExpandableListView) view).getExpandableListAdapter();
            for (int i = 0; groups != null && i < groups.getGroupCount(); i++) {
                View found = showing(groups.getGroupView(i, false, null, (ViewGroup) view), text);
                if (found != null) {
                    return found;
                }
            }
        } else if (view instanceof RecyclerView) {
            RecyclerView.Adapter adapter = ((RecyclerView) view).getAdapter();
            for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
                View found = showing(row((RecyclerView) view, i), text);
                if (found != null) {
                    return found;
                }
            }
        } else if (view instanceof AdapterView) {
            Adapter adapter = ((AdapterView<?>) view).getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                View found = showing(adapter.getView(i, null, (ViewGroup) view), text);
                if (found != null) {
                    return found;
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = showing(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The screen the tap on from started, built and set up. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent started = shadowOf(from).getNextStartedActivity();
        if (started == null || !screen.getName().equals(started.getComponent().getClassName())) {
            throw new AssertionError("started " + started + ", not " + screen.getSimpleName());
        }
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /** Idles the main looper until done holds (the background requests answer meanwhile), at most 20 s. */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end && !done.call()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
        }
    }

    /** Row i of a RecyclerView, created and bound by its adapter (tappable). */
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
