/*
 * Checks where the progress grid's products entry leads, depending on the trip's
 * productOfflineFlag. Each click first stores the flag through OfflineFlagHelper.apply and then
 * fires a new TripProgressProductAccess click from a bare Activity. The test reads back the
 * activity that the click started. Both steps share one activity and the trip id 9101, and the
 * helper must run before the click for the flag to count.
 */
package com.dorletix.android.dorletix.trip.model.progress;

import android.app.Activity;
import android.content.Intent;

import com.dorletix.android.common.utils.AppContext;
import com.dorletix.android.corerest.CoreApp;
import com.dorletix.android.dorletix.trip.model.TripFlowListItemInfo;
import com.dorletix.android.dorletix.trip.view.mytriphome.classify.OfflineFlagHelper;
import com.dorletix.android.dorletix.trip.view.tripdetail.TripVoucherListActivity;
import com.dorletix.android.ui.template.base.BaseApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The products entry of the progress grid: the trip list stores whether a trip's vouchers are
 * offline; with that flag the entry opens the voucher list, without it the H5 order page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class TripProgressProductAccessTest {

    /**
     * A plain Activity taken through setup; it is the context for both the flag store and the
     * click, and its shadow records the started intent.
     */
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        AppContext.setApplication((BaseApplication) RuntimeEnvironment.getApplication());
        CoreApp.application = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private Intent clickProductsOf(int productOfflineFlag) {
        TripFlowListItemInfo item = new TripFlowListItemInfo();
        item.tripId = "9101";
        item.productOfflineFlag = productOfflineFlag;
        OfflineFlagHelper.apply(activity, item);
        // The second argument is the order page expected when the flag is off; the click should
        // leave for the voucher list only when the flag is set.
        new TripProgressProductAccess("9101", "http://127.0.0.1/orders/9101").excuteClickAction(activity);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void opensTheVoucherListWhenTheTripHasOfflineVouchers() {
        Intent next = clickProductsOf(1);
        assertEquals(TripVoucherListActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void opensTheOrderPageOtherwise() {
        // Stores flag 1 first and then 0, so the test shows that a later 0 replaces the stored 1
        // rather than a leftover flag still opening the voucher list; the first call's intent is
        // consumed and ignored.
        clickProductsOf(1);
        Intent next = clickProductsOf(0);
        assertNotEquals(TripVoucherListActivity.class.getName(), next.getComponent().getClassName());
    }
}
