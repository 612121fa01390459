package com.dorletix.android.dorletix.trip.view.tripdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.app.DialogFragment;
import android.widget.GridView;
import android.widget.ListView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.TripServer;
import com.dorletix.android.dorletix.trip.controller.intentmodel.PoaDetailIntentModel;
import com.dorletix.android.dorletix.trip.model.TimelinePoaModel;
import com.dorletix.android.dorletix.trip.view.mapline.MapTimeLinePoaUnit;
import com.dorletix.android.ui.template.base.BaseApplication;
import com.dorletix.googlemap.model.TripDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Navigate from a scenery POA's page (/trip/poa/details/): with no map app installed the app says so;
 * with one installed its chooser offers that app and opens it on the POA.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PoaNavigateTest {

    private static TripPoaDetailActivityV2 openPoa() throws Exception {
        Trip2Screens.useApp();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MapTimeLinePoaUnit unit = new MapTimeLinePoaUnit(host, "9201", new TripDetail.PoaData(), false);
        TimelinePoaModel poa = new TimelinePoaModel();
        poa.pid = 3001;
        poa.poaNo = 1;
        poa.doaNo = 1;
        unit.poalist.add(poa);
        unit.mDoaNo = 1;
        PoaDetailIntentModel model = new PoaDetailIntentModel();
        model.poaUnit = unit;
        model.title = "卢浮宫";
        TripPoaDetailActivityV2.launch(host, model);
        final TripPoaDetailActivityV2 page = Robolectric.buildActivity(TripPoaDetailActivityV2.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        Trip2Screens.waitFor(() -> page.findViewById(R.id.poa_feature_access) != null);
        return page;
    }

    private static void tapNavigate(TripPoaDetailActivityV2 page) {
        GridView grid = (GridView) page.findViewById(R.id.poa_feature_access);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void saysSoWhenNoMapAppIsInstalled() throws Exception {
        TripPoaDetailActivityV2 page = openPoa();
        tapNavigate(page);
        assertEquals("暂未安装地图应用", ShadowToast.getTextOfLatestToast());
        assertNull(page.getSupportFragmentManager().findFragmentByTag("TelPhoneDialog"));
    }

    @Test
    public void offersTheInstalledMapAppAndOpensItOnThePoa() throws Exception {
        PackageInfo maps = new PackageInfo();
        maps.packageName = "com.google.android.apps.maps";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(maps);
        TripPoaDetailActivityV2 page = openPoa();
        tapNavigate(page);

        DialogFragment chooser = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("TelPhoneDialog");
        String shown = Trip2Screens.texts(chooser.getDialog().getWindow().getDecorView());
        assertTrue(shown, shown.contains("使用Google地图导航"));

        ListView apps = (ListView) chooser.getDialog().findViewById(R.id.dialog_listview);
        apps.performItemClick(apps.getAdapter().getView(0, null, apps), 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals("com.google.android.apps.maps", opened.getPackage());
        assertTrue(opened.getDataString(), opened.getDataString().startsWith("geo:0,0?q="));
    }
}
