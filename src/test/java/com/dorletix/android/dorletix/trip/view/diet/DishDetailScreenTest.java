package com.dorletix.android.dorletix.trip.view.diet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dorletix.android.common.utils.AppContext;
import com.dorletix.android.corerest.CoreApp;
import com.dorletix.android.corerest.RestApp;
import com.dorletix.android.dorletix.trip.TripServer;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.model.dishes.DishSubOfflineMode;
import com.dorletix.android.dorletix.trip.view.tripdetail.dishes.DishDetailActivity;
import com.dorletix.android.ui.template.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Diet: a dish of a type's menu opened without photos is fetched by id from the stand-in server and shown. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class DishDetailScreenTest {

    @Test
    public void aDishWithoutPhotosIsFetchedAndItsEmptySectionsHidden() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.setApplication((BaseApplication) app);
        CoreApp.application = app;
        CoreApp.app = app;
        RestApp.app = app;
        TripServer.start();
        DishSubOfflineMode summary = new DishSubOfflineMode();
        summary.setId(9001);
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        DishDetailActivity.start(host, summary);
        Intent started = shadowOf(host).getNextStartedActivity();
        DishDetailActivity activity = Robolectric.buildActivity(DishDetailActivity.class, started).setup().get();

        TextView name = activity.findViewById(R.id.tv_dish_name);
        long end = System.currentTimeMillis() + 10000;
        while (name.getText().length() == 0) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) fail("the dish never arrived");
            Thread.sleep(10);
        }
        assertEquals("洋葱汤/Onion soup", name.getText().toString());
        View taste = activity.findViewById(R.id.inc_dish_taste);
        assertEquals("咸甜", ((TextView) taste.findViewById(R.id.tv_item_detail)).getText().toString());
        assertEquals(View.VISIBLE, taste.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.inc_dish_eatway).getVisibility());
    }
}
