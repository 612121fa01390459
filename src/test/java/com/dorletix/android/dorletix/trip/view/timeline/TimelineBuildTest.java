/*
 * Parses a two-day trip detail with TripJsonParser and turns it into timeline rows with
 * CPlanGuideUnitBeans.format, then writes the row types in order as letters to check their
 * sequence. Before each test, setUp gives the Robolectric application to AppContext and CoreApp,
 * and format is passed the same application. One test adds an empty bulletin and a location to the
 * second day and expects a bulletin row after that day's row. Another checks that a null detail
 * gives null rows.
 */
package com.dorletix.android.dorletix.trip.view.timeline;

import com.dorletix.android.common.utils.AppContext;
import com.dorletix.android.corerest.CoreApp;
import com.dorletix.android.dorletix.trip.controller.api.TripJsonParser;
import com.dorletix.android.ui.template.base.BaseApplication;
import com.dorletix.googlemap.model.TripDetail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The timeline's rows are built from the trip detail: a day row per day, then its POA rows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class TimelineBuildTest {

    /**
     * Two days, each with one POA of type 2, an empty voice url and no merchandise; the first
     * day's doa_type is 1 and the second's is 2.
     */
    private static final String DETAIL = "{\"tid\":\"9101\",\"days\":2,\"start_date\":\"2027-01-10\",\"end_date\":\"2027-01-11\",\"real_start_date\":\"2027-01-10\",\"end_arraive_date\":\"2027-01-11\","
            + "\"doas\":[{\"title\":\"抵达京都\",\"did\":\"d1\",\"doa_no\":1,\"doa_type\":1,"
            + "\"poas\":[{\"pid\":501,\"type\":2,\"sub_type\":1,\"voice\":{\"url\":\"\",\"voice_duration\":0},\"merchandises\":{\"total_count\":0,\"merchandises\":[]},\"title\":\"清水寺\",\"pois\":[{\"poi_cname\":\"清水寺\",\"lat_lng\":[34.99,135.78]}]}]},"
            + "{\"title\":\"岚山\",\"did\":\"d2\",\"doa_no\":2,\"doa_type\":2,"
            + "\"poas\":[{\"pid\":502,\"type\":2,\"sub_type\":1,\"voice\":{\"url\":\"\",\"voice_duration\":0},\"merchandises\":{\"total_count\":0,\"merchandises\":[]},\"title\":\"竹林小径\",\"pois\":[{\"poi_cname\":\"竹林小径\",\"lat_lng\":[35.01,135.67]}]}]}]}";

    @Before
    public void setUp() throws Exception {
        AppContext.setApplication((BaseApplication) RuntimeEnvironment.getApplication());
        CoreApp.application = RuntimeEnvironment.getApplication();
    }

    @Test
    public void buildsADayRowPerDayFollowedByItsPoas() {
        TripDetail.DataClass detail = TripJsonParser.parseDataClass(DETAIL);
        CPlanGuideUnitBeans rows = CPlanGuideUnitBeans.format(RuntimeEnvironment.getApplication(), detail, false);

        StringBuilder kinds = new StringBuilder();
        // Rows of other kinds add no letter, so the string records only the order of day and POA
        // rows.
        for (Object row : rows) {
            if (row instanceof DayUnit) {
                kinds.append('D');
            } else if (row instanceof TimeLineNOTrafficUnit) {
                kinds.append('P');
            }
        }
        // two days with one POA each, then the closing arrival day
        assertEquals("DPDPD", kinds.toString());
        // The day list has three entries, the same count as the D letters, including the closing
        // row after the last POA.
        assertEquals(3, rows.getDaylist().size());
    }

    @Test
    public void aDayBulletinWithoutVouchersStillGivesItsRow() {
        // Inserting right after the second day's doa_no gives only that day an empty tips list and
        // one location; the first day is left as it was.
        TripDetail.DataClass detail = TripJsonParser.parseDataClass(DETAIL.replace("\"doa_no\":2,",
                "\"doa_no\":2,\"doa_bullitin\":{\"tips\":[]},\"doa_locations\":[\"岚山\"],"));
        CPlanGuideUnitBeans rows = CPlanGuideUnitBeans.format(RuntimeEnvironment.getApplication(), detail, false);

        StringBuilder kinds = new StringBuilder();
        for (Object row : rows) {
            if (row instanceof DayUnit) {
                kinds.append('D');
            } else if (row instanceof BulletinUnit) {
                kinds.append('B');
            } else if (row instanceof TimeLineNOTrafficUnit) {
                kinds.append('P');
            }
        }
        // the second day's bulletin row follows its day row
        assertEquals("DPDBPD", kinds.toString());
    }

    @Test
    public void noDetailGivesNoTimeline() {
        // With no detail, format returns null rather than an empty row list.
        assertNull(CPlanGuideUnitBeans.format(RuntimeEnvironment.getApplication(), null, false));
    }
}
