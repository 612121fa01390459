package com.dorletix.android.dorletix.trip.view.diet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.dorletix.android.common.utils.PrefsManager;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.controller.intentmodel.DishIntentModel;
import com.dorletix.android.dorletix.trip.view.diet.guide.hot.DishHotFragment;
import com.dorletix.android.dorletix.trip.view.diet.guide.translate.DishTranslateFragment;
import com.dorletix.android.dorletix.trip.view.timeline.TimelineActivity;
import com.dorletix.android.dorletix.trip.view.tripdetail.PoaScreens;
import com.dorletix.android.dorletix.trip.view.tripdetail.dishes.DishTopTypeActivity;
import com.dorletix.android.dorletix.ui.AppStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Diet: a restaurant's food guide, opened from its entry on the trip's timeline, shows the hot dishes the
 * stand-in names for it (/diet/hot/), and its menu translation page lists the food dictionary
 * (/prop/food/dict/) below the dish search the first time it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class DietGuideScreenTest {

    /** The food guide of the timeline's restaurant, opened from its diet entry, once its pages are built. */
    public static DishTopTypeActivity openGuide(String restaurant) throws Exception {
        TimelineActivity timeline = PoaScreens.openTimeline();
        PoaScreens.tap(PoaScreens.row(timeline, restaurant), timeline.getString(R.string.timeline_cell_trip_diet));
        shadowOf(Looper.getMainLooper()).idle();
        final DishTopTypeActivity guide = PoaScreens.next(timeline, DishTopTypeActivity.class);
        AppStandIn.waitFor("the food guide's pages", () -> ((ViewPager) guide.findViewById(R.id.fsv_container)).getAdapter() != null
                && page(guide, DishTranslateFragment.class) != null);
        return guide;
    }

    /** The guide's page of the class, once the pager made it. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T page(DishTopTypeActivity guide, Class<T> type) {
        for (Fragment page : guide.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(page) && page.getView() != null) {
                return (T) page;
            }
        }
        return null;
    }

    /** Taps the guide's tab with the title. */
    public static void tapTab(DishTopTypeActivity guide, String title) {
        TabLayout tabs = (TabLayout) guide.findViewById(R.id.slading_tab);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (title.equals(String.valueOf(((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tvTitle)).getText()))) {
                AppStandIn.tap(((android.view.ViewGroup) tabs.getChildAt(0)).getChildAt(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no tab " + title);
    }

    @Test
    public void showsTheHotDishesOfTheRestaurant() throws Exception {
        DishTopTypeActivity guide = openGuide("京都拉面小路");
        assertEquals(0, ((ViewPager) guide.findViewById(R.id.fsv_container)).getCurrentItem());
        String hot = PoaScreens.texts(page(guide, DishHotFragment.class).getView());
        assertTrue(hot, hot.contains("酱油拉面"));
        assertTrue(hot, hot.contains("Shoyu ramen"));
    }

    @Test
    public void theMenuTranslationIsFilledOnItsFirstOpen() throws Exception {
        // no guide of the restaurant kept from an earlier open (the app's prefs outlive a test in the JVM)
        PrefsManager.getInstance(RuntimeEnvironment.getApplication(), DishIntentModel.CACHE_NAME).remove(DishIntentModel.CACHE_KEY_TRIP + 505);
        DishTopTypeActivity guide = openGuide("京都拉面小路");
        tapTab(guide, "菜单翻译");
        assertEquals(1, ((ViewPager) guide.findViewById(R.id.fsv_container)).getCurrentItem());
        String menu = PoaScreens.texts(page(guide, DishTranslateFragment.class).getView());
        assertTrue(menu, menu.startsWith("搜索菜名\n"));
        assertTrue(menu, menu.contains("乌冬面"));
        assertTrue(menu, menu.contains("Tofu hot pot"));
    }
}
