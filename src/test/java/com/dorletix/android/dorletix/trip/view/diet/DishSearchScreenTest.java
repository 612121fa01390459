package com.dorletix.android.dorletix.trip.view.diet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorletix.android.common.utils.AppContext;
import com.dorletix.android.corerest.CoreApp;
import com.dorletix.android.corerest.RestApp;
import com.dorletix.android.dorletix.trip.TripServer;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.SJBApplication;
import com.dorletix.android.dorletix.trip.view.diet.guide.search.DishSearchActivity;
import com.dorletix.android.dorletix.trip.view.diet.guide.search.a.SearchDishHistory;
import com.dorletix.android.ui.template.base.BaseApplication;
import com.google.android.flexbox.FlexboxLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Diet: the dish search of a trip's food guide against the stand-in API server (stubs/server/data/trip2.json). */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class DishSearchScreenTest {

    private DishSearchActivity open() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.setApplication((BaseApplication) app);
        CoreApp.application = app;
        CoreApp.app = app;
        RestApp.app = app;
        SJBApplication.context = app;
        TripServer.start();
        SearchDishHistory.getInstance().clearAll();
        ActivityController<DishSearchActivity> controller = Robolectric.buildActivity(DishSearchActivity.class);
        controller.get().setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
        DishSearchActivity activity = controller.setup().get();
        FlexboxLayout hot = activity.findViewById(R.id.fl_hot);
        long end = System.currentTimeMillis() + 10000;
        while (hot.getChildCount() == 0) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) fail("the food dictionary never arrived");
            Thread.sleep(10);
        }
        return activity;
    }

    @Test
    public void tappingAHotDishSearchesTheDictionaryAndKeepsTheKeyword() throws Exception {
        DishSearchActivity activity = open();
        FlexboxLayout hot = activity.findViewById(R.id.fl_hot);
        assertEquals(2, hot.getChildCount());
        assertEquals("牛肉面\nBeef noodle soup", ((TextView) hot.getChildAt(0).findViewById(R.id.tvItem)).getText().toString());

        hot.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("牛肉面", ((EditText) activity.findViewById(R.id.search_view)).getText().toString());
        ListView results = activity.findViewById(R.id.lv_search_result);
        assertEquals(1, results.getAdapter().getCount());
        assertEquals("牛肉面", SearchDishHistory.getInstance().getAll().get(0).value);
    }

    @Test
    public void aKeywordMatchesEnglishNamesCaseSensitively() throws Exception {
        DishSearchActivity activity = open();
        EditText box = activity.findViewById(R.id.search_view);
        ListView results = activity.findViewById(R.id.lv_search_result);

        box.setText("soup");
        assertEquals(3, results.getAdapter().getCount());
        box.setText("Soup");
        assertEquals(0, results.getAdapter().getCount());
    }
}
