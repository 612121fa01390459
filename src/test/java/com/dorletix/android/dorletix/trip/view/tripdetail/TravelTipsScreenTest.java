package com.dorletix.android.dorletix.trip.view.tripdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.controller.intentmodel.BibleCountriesIntentModel;
import com.dorletix.android.dorletix.trip.controller.intentmodel.PoaBibleIntentModel;
import com.dorletix.android.dorletix.trip.model.bible.PoaBibleActivity;
import com.dorletix.android.dorletix.trip.view.tripdetail.bible.BibleCountriesActivity;
import com.dorletix.android.dorletix.trip.view.tripdetail.bible.BibleTypesActivity;
import com.dorletix.android.ui.template.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/**
 * Travel tips: the countries of a trip come from the stand-in (/bible/countries_bibles/), a tapped
 * country shows its tip types with their tips; a POA's tips come from /bible/listbypoa/.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class TravelTipsScreenTest {

    @Test
    public void aTappedCountryShowsItsTipTypes() throws Exception {
        Trip2Screens.useApp();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BibleCountriesIntentModel model = new BibleCountriesIntentModel();
        model.tid = "9201";
        BibleCountriesActivity.start(host, model);
        final BibleCountriesActivity countries = Robolectric.buildActivity(BibleCountriesActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        final RecyclerView list = (RecyclerView) countries.findViewById(R.id.rvCountries);
        Trip2Screens.waitFor(() -> list.getAdapter() != null);
        assertEquals("法国锦囊\n意大利锦囊\n", Trip2Screens.texts(list));

        Trip2Screens.row(list, 1).performClick();
        Intent types = shadowOf(countries).getNextStartedActivity();
        final BibleTypesActivity page = Robolectric.buildActivity(BibleTypesActivity.class, types).setup().get();
        Trip2Screens.waitFor(() -> Trip2Screens.texts(page.getWindow().getDecorView()).contains("意大利报警电话"));
        String shown = Trip2Screens.texts(page.getWindow().getDecorView());
        assertTrue(shown, shown.contains("意大利锦囊"));
        assertTrue(shown, shown.contains("安全须知"));
        assertTrue(shown, shown.contains("意大利报警电话"));
    }

    @Test
    public void showsTheTipsOfAPoa() throws Exception {
        Trip2Screens.useApp();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PoaBibleIntentModel model = new PoaBibleIntentModel();
        model.tripId = "9201";
        model.poaId = "3001";
        model.typeList = new ArrayList<>();
        model.typeList.add(118);
        PoaBibleActivity.start(host, model);
        final PoaBibleActivity page = Robolectric.buildActivity(PoaBibleActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        Trip2Screens.waitFor(() -> Trip2Screens.texts(page.getWindow().getDecorView()).contains("购票须知"));
        String shown = Trip2Screens.texts(page.getWindow().getDecorView());
        assertTrue(shown, shown.contains("购票须知"));
    }
}
