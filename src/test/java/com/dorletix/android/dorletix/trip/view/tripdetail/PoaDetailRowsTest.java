/*
 * Builds DetailContent POAs in code, passes them through PoaDetailModelBuilder, and then finds
 * rows by icon or type to check which rows appear. scenery runs buildFullDetails in normal mode
 * with an intent model that holds a timeline unit for trip 9201. traffic runs buildDetailModels
 * with a null last argument. Both helpers hand the builder a new list, which it fills.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.controller.intentmodel.PoaDetailIntentModel;
import com.dorletix.android.dorletix.trip.model.CPlanDetail;
import com.dorletix.android.dorletix.trip.model.TripPoaDetailModel;
import com.dorletix.android.dorletix.trip.model.TripPoaDetailModel.TripPoaDetailType;
import com.dorletix.android.dorletix.trip.view.PoaDetailModelBuilder;
import com.dorletix.android.dorletix.trip.view.mapline.MapTimeLinePoaUnit;
import com.dorletix.googlemap.model.TripDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * PoaDetailModelBuilder's rows by POA type: a scenery POA's page (buildFullDetails) shows opening
 * times and either its duration or, for a timed POA, the time alert; a traffic POA's page
 * (buildDetailModels) shows route photos only for type 1 and no opening times.
 */
@RunWith(RobolectricTestRunner.class)
public class PoaDetailRowsTest {

    /**
     * Every POA has two opening periods, a duration of 150 and one image, so the tests differ only
     * in type and has_alert.
     */
    private static CPlanDetail.DetailContent poa(String type, int hasAlert) {
        CPlanDetail.DetailContent poa = new CPlanDetail.DetailContent();
        poa.type = type;
        poa.sub_type = "1";
        poa.duration = "150";
        poa.has_alert = hasAlert;
        poa.open_time_pairs = new ArrayList<>();
        // The two pairs are shown as start-end, joined by a comma and a space, giving
        // "09:00-12:00, 14:00-18:00".
        poa.open_time_pairs.add(new String[]{"09:00", "12:00"});
        poa.open_time_pairs.add(new String[]{"14:00", "18:00"});
        poa.bigImages = new ArrayList<>();
        poa.bigImages.add("http://127.0.0.1/route.jpg");
        return poa;
    }

    private static List<TripPoaDetailModel> scenery(CPlanDetail.DetailContent poa) {
        PoaDetailIntentModel model = new PoaDetailIntentModel();
        // The unit is built from an empty PoaData.
        model.poaUnit = new MapTimeLinePoaUnit(RuntimeEnvironment.getApplication(), "9201", new TripDetail.PoaData(), false);
        List<TripPoaDetailModel> rows = new ArrayList<>();
        // The builder fills rows in place; the helper returns that same list.
        PoaDetailModelBuilder.buildFullDetails(PoaDetailModelBuilder.MODE_NORMAL, rows, poa, RuntimeEnvironment.getApplication(), model);
        return rows;
    }

    private static List<TripPoaDetailModel> traffic(CPlanDetail.DetailContent poa) {
        List<TripPoaDetailModel> rows = new ArrayList<>();
        PoaDetailModelBuilder.buildDetailModels(rows, poa, RuntimeEnvironment.getApplication(), null);
        return rows;
    }

    /**
     * Returns the first row with the icon, or null when no row has it; the tests rely on that null
     * to assert that a row is absent.
     */
    private static TripPoaDetailModel withIcon(List<TripPoaDetailModel> rows, int icon) {
        for (TripPoaDetailModel row : rows) {
            if (row.getIcon() == icon) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void aSceneryPoaShowsItsOpeningTimesAndDuration() {
        // Type 2 with has_alert 0: the duration row appears and the alert row does not.
        List<TripPoaDetailModel> rows = scenery(poa("2", 0));
        assertEquals("09:00-12:00, 14:00-18:00", String.valueOf(withIcon(rows, R.drawable.cplan_detail_open_time).getDescription()));
        assertTrue(withIcon(rows, R.drawable.cplan_detail_duration) != null);
        assertTrue(withIcon(rows, R.drawable.poa_detail_time_alert) == null);
    }

    @Test
    public void aTimedSceneryPoaShowsTheTimeAlertInsteadOfTheDuration() {
        // Setting has_alert to 1 swaps the duration row for the time alert row.
        List<TripPoaDetailModel> rows = scenery(poa("2", 1));
        assertTrue(withIcon(rows, R.drawable.poa_detail_time_alert) != null);
        assertTrue(withIcon(rows, R.drawable.cplan_detail_duration) == null);
    }

    @Test
    public void aTrafficPoaShowsRoutePhotosOnlyForType1AndNoOpeningTimes() {
        // Both POAs carry the same image, so only the type decides whether TRAFFIC_IMG rows
        // appear.
        List<TripPoaDetailModel> type1 = traffic(poa("1", 0));
        List<TripPoaDetailModel> type2 = traffic(poa("2", 0));
        boolean photos1 = false;
        boolean photos2 = false;
        for (TripPoaDetailModel row : type1) {
            // The |= keeps the flag true once any row has the image type.
            photos1 |= row.getType() == TripPoaDetailType.TRAFFIC_IMG;
        }
        for (TripPoaDetailModel row : type2) {
            photos2 |= row.getType() == TripPoaDetailType.TRAFFIC_IMG;
        }
        assertTrue(photos1);
        assertFalse(photos2);
        // Only the type 1 list is checked for missing opening times, although both POAs carry
        // them.
        assertTrue(withIcon(type1, R.drawable.cplan_detail_open_time) == null);
    }
}
