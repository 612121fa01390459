/*
 * Parses a small wish-trip JSON with Gson and checks what the two adapters return.
 * WishCountryAdapter joins the ids of the picked countries across continents and counts one row
 * for each continent plus the countries of each expanded one. DesiredTripAdapter joins the picked
 * dates. The selection flags are set on the parsed objects after each adapter is made, and the
 * adapters' answers follow those flags.
 */
package com.dorletix.android.dorletix.ui.mine.adapter;

import static org.junit.Assert.assertEquals;

import com.dorletix.android.dorletix.ui.mine.mode.WishTripMode;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The wish-trip pages send the picked countries and the picked dates as comma-joined lists
 * (getTmallScheduleByCountry); only picked entries count, in list order.
 */
@RunWith(RobolectricTestRunner.class)
public class WishTripSelectionTest {

    private static final String WISH = "{\"location\":["
            + "{\"continent\":\"Asia\",\"country\":[{\"id\":\"jp\",\"name\":\"Japan\"},{\"id\":\"th\",\"name\":\"Thailand\"}]},"
            + "{\"continent\":\"Europe\",\"country\":[{\"id\":\"fr\",\"name\":\"France\"}]}],"
            + "\"day\":[{\"date\":\"2025-01\"},{\"date\":\"2025-02\"},{\"date\":\"2025-03\"}]}";

    @Test
    public void pickedCountriesAreJoinedAcrossContinents() {
        WishTripMode wish = new Gson().fromJson(WISH, WishTripMode.class);
        WishCountryAdapter adapter = new WishCountryAdapter(wish.location);
        // With nothing picked the result is an empty string, not null.
        assertEquals("", adapter.getCheckedCountry());

        wish.location.get(0).country.get(1).isSelected = true;
        wish.location.get(1).country.get(0).isSelected = true;
        // Thailand, the second country of Asia, and France, the first of Europe, are joined in
        // list order as "th,fr".
        assertEquals("th,fr", adapter.getCheckedCountry());
    }

    @Test
    public void openingAContinentShowsItsCountries() {
        WishTripMode wish = new Gson().fromJson(WISH, WishTripMode.class);
        WishCountryAdapter adapter = new WishCountryAdapter(wish.location);
        assertEquals(2, adapter.getItemCount());
        wish.location.get(0).isExpand = true;
        // The adapter is rebuilt after Asia is expanded: two continent rows plus Asia's two
        // countries make 4.
        adapter = new WishCountryAdapter(wish.location);
        assertEquals(4, adapter.getItemCount());
    }

    @Test
    public void pickedDatesAreJoinedInOrder() {
        WishTripMode wish = new Gson().fromJson(WISH, WishTripMode.class);
        DesiredTripAdapter adapter = new DesiredTripAdapter(wish.day);
        wish.day.get(0).isSelected = true;
        wish.day.get(2).isSelected = true;
        // The first and third dates are joined with no space between them, and the unpicked second
        // date is skipped.
        assertEquals("2025-01,2025-03", adapter.getSelectedDates());
    }
}
