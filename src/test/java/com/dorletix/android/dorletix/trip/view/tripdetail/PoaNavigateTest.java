/*
 * Each test opens the paid scenery POA page for 清水寺 through ScenicPoaDetailScreenTest.openPaid,
 * which returns once the opening hours are listed, and then taps the map entry of the page's
 * feature grid. Without a map package the toast is checked, and so is the absence of a fragment
 * tagged TelPhoneDialog. With a package installed in Robolectric's package manager first, that
 * tagged chooser is read and its Google row is tapped, the alert that follows is confirmed, and
 * the intent the page started is checked.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.app.DialogFragment;
import android.widget.GridView;
import android.widget.ListView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.AppStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Navigate from a scenery POA's page, opened from the timeline (/trip/poa/details/): with no map app
 * installed the app says so; with one installed its chooser offers that app and opens it on the POA.
 */
@RunWith(RobolectricTestRunner.class)
public class PoaNavigateTest {

    /**
     * tapItem matches the text against rows built from the grid's adapter, scrolls the match on
     * screen, clicks it as an item click and idles the main looper.
     */
    private static void tapNavigate(TripPoaDetailActivityV2 page) {
        PoaScreens.tapItem((GridView) page.findViewById(R.id.poa_feature_access), "地图应用");
    }

    @Test
    public void saysSoWhenNoMapAppIsInstalled() throws Exception {
        TripPoaDetailActivityV2 page = ScenicPoaDetailScreenTest.openPaid("清水寺");
        tapNavigate(page);
        assertEquals("暂未安装地图应用", ShadowToast.getTextOfLatestToast());
        // The chooser is looked up by tag, so null here means no chooser fragment was ever added.
        assertNull(page.getSupportFragmentManager().findFragmentByTag("TelPhoneDialog"));
    }

    @Test
    public void offersTheInstalledMapAppAndOpensItOnThePoa() throws Exception {
        PackageInfo maps = new PackageInfo();
        maps.packageName = "com.google.android.apps.maps";
        // The package is installed before the page opens, so it is already known to the package
        // manager when the entry is tapped.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(maps);
        TripPoaDetailActivityV2 page = ScenicPoaDetailScreenTest.openPaid("清水寺");
        tapNavigate(page);

        DialogFragment chooser = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("TelPhoneDialog");
        String shown = PoaScreens.texts(chooser.getDialog().getWindow().getDecorView());
        assertTrue(shown, shown.contains("使用Google地图导航"));

        PoaScreens.tapItem((ListView) chooser.getDialog().findViewById(R.id.dialog_listview), "使用Google地图导航");
        // Picking the row only raises an alert, and the app starts nothing until its positive
        // button is tapped.
        AppStandIn.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals("com.google.android.apps.maps", opened.getPackage());
        // Only the scheme prefix is checked; the query after q= is not asserted.
        assertTrue(opened.getDataString(), opened.getDataString().startsWith("geo:0,0?q="));
    }
}
