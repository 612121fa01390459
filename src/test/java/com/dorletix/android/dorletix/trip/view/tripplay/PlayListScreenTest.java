package com.dorletix.android.dorletix.trip.view.tripplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.view.timeline.TimelineActivity;
import com.dorletix.android.dorletix.trip.view.tripdetail.PoaScreens;
import com.dorletix.android.dorletix.trip.view.tripdetail.TripPoaDetailActivityV2;
import com.dorletix.android.dorletix.trip.view.tripdetail.TripPoaPlayingMapActivity;
import com.dorletix.android.dorletix.ui.AppStandIn;
import com.dorletix.googlemap.model.TripPlayInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;

/**
 * Play: a POA's play guide, tapped on the timeline of a trip that paid for it, is fetched from the
 * stand-in (/trip/gop/detail/); its page lists the guide and the places of its areas, and a tapped
 * place opens the play map on it, with the places of both areas to page through.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayListScreenTest {

    private static TripPoaPlayingActivity openPlayList() throws Exception {
        TimelineActivity timeline = PoaScreens.openTimeline();
        PoaScreens.pay(PoaScreens.unit(timeline, "清水寺"));
        AppStandIn.tap(PoaScreens.row(timeline, "清水寺").findViewById(R.id.non_traffic_button_2));
        shadowOf(Looper.getMainLooper()).idle();
        final TripPoaPlayingActivity page = PoaScreens.next(timeline, TripPoaPlayingActivity.class);
        final RecyclerView list = (RecyclerView) page.findViewById(R.id.recyclerView);
        AppStandIn.waitFor("the places to play", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return page;
    }

    /** Taps the listed place of the given name and gives the screen it starts. */
    private static Intent tapPlace(TripPoaPlayingActivity page, String name) {
        RecyclerView list = (RecyclerView) page.findViewById(R.id.recyclerView);
        int row = 0;
        while (!(name + "\n").equals(PoaScreens.texts(PoaScreens.row(list, row)))) {
            row++;
        }
        AppStandIn.tap(PoaScreens.onScreen(list, row));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void listsThePlacesOfThePlayGuide() throws Exception {
        String shown = PoaScreens.texts(openPlayList().findViewById(R.id.recyclerView));
        assertTrue(shown, shown.contains("清水寺两小时精华"));
        assertTrue(shown, shown.contains("本堂区域"));
        assertTrue(shown, shown.contains("清水舞台"));
        assertTrue(shown, shown.contains("音羽瀑布区域"));
    }

    @Test
    public void aTappedPlaceOpensThePlayMapOfBothAreas() throws Exception {
        TripPoaPlayingActivity page = openPlayList();
        Intent started = tapPlace(page, "音羽瀑布");

        // the system gives the shown map its window's focus, which moves the pager to the tapped place
        TripPoaPlayingMapActivity map = Robolectric.buildActivity(TripPoaPlayingMapActivity.class,
                started).setup().windowFocusChanged(true).get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(3, ((ViewPager) map.findViewById(R.id.viewpage)).getAdapter().getCount());
        assertEquals("音羽瀑布区域/地面", String.valueOf(((TextView) map.findViewById(R.id.tvLayers)).getText()));
        String areas = PoaScreens.texts(map.findViewById(R.id.playing_slide_list));
        assertTrue(areas, areas.contains("本堂区域") && areas.contains("音羽瀑布区域"));
    }

    @Test
    public void aPlacePagedToJustBeforeLeavingTheMapShowsItsAreaOnReturn() throws Exception {
        TripPoaPlayingActivity page = openPlayList();
        Intent started = tapPlace(page, "音羽瀑布");
        ActivityController<TripPoaPlayingMapActivity> screen = Robolectric.buildActivity(TripPoaPlayingMapActivity.class,
                started).setup().windowFocusChanged(true);
        TripPoaPlayingMapActivity map = screen.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // the user pages to the first place, of the other area, and leaves the app before the map follows
        ((ViewPager) map.findViewById(R.id.viewpage)).setCurrentItem(0);
        screen.pause().stop();
        final TextView layers = (TextView) map.findViewById(R.id.tvLayers);
        AppStandIn.waitFor("the first place's area", () -> String.valueOf(layers.getText()).startsWith("本堂区域/"));
        screen.start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(String.valueOf(layers.getText()), String.valueOf(layers.getText()).startsWith("本堂区域/"));
    }

    @Test
    public void aPlaceWithoutPointsOpensItsDetailFromThePlayMap() throws Exception {
        TripPoaPlayingActivity page = openPlayList();
        Intent started = tapPlace(page, "清水舞台");
        // the guide gives the stage no points of its own
        ArrayList<TripPlayInfo.PoaArea> areas = started.getParcelableArrayListExtra(TripPoaPlayingMapActivity.AREA_LIST_KEY);
        areas.get(0).getLayers().get(0).getPoas().get(0).setPois(null);

        TripPoaPlayingMapActivity map = Robolectric.buildActivity(TripPoaPlayingMapActivity.class, started)
                .setup().windowFocusChanged(true).get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        PoaScreens.tap(map.findViewById(R.id.viewpage), "清水舞台");
        assertEquals(TripPoaDetailActivityV2.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
    }
}
