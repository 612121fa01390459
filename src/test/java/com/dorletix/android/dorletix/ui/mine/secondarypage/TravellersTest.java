/*
 * Works the travellers list and each traveller's form through the screens' own buttons and
 * dialogs. The helpers chain as a user would: travellers() signs in and opens the list from the
 * Mine menu, add and open start a form from the list, type fills one form row, and save submits,
 * answers the dialog and waits for the form to close. Each test then waits on the list's rows,
 * which change after the form finishes. The address test also drags the region picker with
 * synthetic touch events.
 */
package com.dorletix.android.dorletix.ui.mine.secondarypage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorletix.android.dorletix.trip.view.tripdetail.PoaScreens;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.AppStandIn;
import com.dorletix.android.dorletix.ui.main.HomeActivity;
import com.dorletix.android.dorletix.ui.mine.MineScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import antistatic.spinnerwheel.AbstractWheel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Mine → 常用旅客信息 lists the travellers the stand-in keeps for the user; two added, one edited
 * and one deleted from their pages, the list follows each time. An address region picked on the
 * wheels (src/main/assets/citycode.json) shows on the form and is saved with the traveller.
 */
@RunWith(RobolectricTestRunner.class)
public class TravellersTest {

    /**
     * Each form row is a layout whose input has the shared id et_item, so the row's own id finds
     * the row first and et_item finds the input inside it.
     */
    private static void type(MineContactActivity page, int row, String text) {
        ((EditText) page.findViewById(row).findViewById(R.id.et_item)).setText(text);
    }

    /** Saves the page (an entry with only names is saved from the "not complete" question). */
    private static void save(MineContactActivity page) throws Exception {
        page.findViewById(R.id.btn_save_contact).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Waiting for the form to finish makes sure the save ran before the caller reads the list.
        AppStandIn.waitFor("the traveller's page closed", page::isFinishing);
    }

    /**
     * The four names go into the _cn family and given name rows, then the _en ones; nothing else
     * is filled in, so save meets the not-complete question.
     */
    private static void add(MineContactListActivity travellers, String family, String given, String en, String enGiven) throws Exception {
        travellers.findViewById(R.id.rl_add_contact).performClick();
        MineContactActivity page = MineScreens.open(MineContactActivity.class, shadowOf(travellers).getNextStartedActivity());
        type(page, R.id.view_name_first_cn, family);
        type(page, R.id.view_name_last_cn, given);
        type(page, R.id.view_name_first_en, en);
        type(page, R.id.view_name_last_en, enGiven);
        save(page);
    }

    /** Signed in, Mine tab → menu → 常用旅客信息: the travellers' list screen. */
    private static MineContactListActivity travellers() throws Exception {
        AppStandIn.ensure();
        AppStandIn.signIn("linxiao", "travel123");
        HomeActivity home = MineScreens.mineTab();
        PoaScreens.tap(MineScreens.mine(home), "常用旅客信息");
        return MineScreens.open(MineContactListActivity.class, shadowOf(home).getNextStartedActivity());
    }

    /**
     * Clicks the row view the adapter builds, not the ListView's item click, so the row must carry
     * its own click listener; the form is then built from the recorded intent. The fresh
     * FrameLayout is only a parent to inflate against.
     */
    private static MineContactActivity open(MineContactListActivity travellers, ListView list, int row) {
        list.getAdapter().getView(row, null, new FrameLayout(travellers)).performClick();
        return MineScreens.open(MineContactActivity.class, shadowOf(travellers).getNextStartedActivity());
    }

    /** Swipes the wheel up by one of its three rows, slowly (no fling): the next item comes to the middle. */
    private static void swipeUpOne(AbstractWheel wheel) {
        // Width and height below come from layout, so the wheel has to be shown first.
        AppStandIn.assertOnScreen(wheel);
        int x = wheel.getWidth() / 2;
        int y = wheel.getHeight() / 2;
        // One pixel past the touch slop, so the first move counts as a drag and not a tap.
        int slop = ViewConfiguration.get(wheel.getContext()).getScaledTouchSlop() + 1;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y - slop, 0));
        // Then the finger moves one pixel every 10 ms for a third of the height: at a height of
        // 300 that is 100 steps over 1000 ms, ending at t + 1020.
        for (int d = 1; d <= wheel.getHeight() / 3; d++) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 + 10 * d, MotionEvent.ACTION_MOVE, x, y - slop - d, 0));
        }
        // end equals the loop's last position, since d reached height / 3; the final move repeats
        // it at t + 2000, after the pause, so the release carries no speed and the wheel settles
        // on the next item.
        int end = y - slop - wheel.getHeight() / 3;
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_MOVE, x, end, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2010, MotionEvent.ACTION_UP, x, end, 0));
    }

    @Test
    public void twoAddedOneEditedOneDeleted() throws Exception {
        final MineContactListActivity travellers = travellers();
        final ListView list = travellers.findViewById(R.id.lv_contact_list);
        // The account starts with two travellers, so the two added ones become rows 2 and 3.
        AppStandIn.waitFor("the travellers", () -> list.getAdapter().getCount() == 2);

        add(travellers, "王", "芳", "WANG", "FANG");
        AppStandIn.waitFor("the first added", () -> AppStandIn.listShows(list, "王芳"));
        add(travellers, "赵", "雷", "ZHAO", "LEI");
        AppStandIn.waitFor("the second added", () -> list.getAdapter().getCount() == 4 && AppStandIn.listShows(list, "赵雷"));

        // Row 2 is the first added traveller; after its given name is changed, the list must show
        // the new name and drop the old one.
        MineContactActivity wang = open(travellers, list, 2);
        type(wang, R.id.view_name_last_cn, "芬");
        save(wang);
        AppStandIn.waitFor("the edited one", () -> AppStandIn.listShows(list, "王芬") && !AppStandIn.listShows(list, "王芳"));

        MineContactActivity zhao = open(travellers, list, 3);
        // Delete asks first; the positive button confirms, and the form closes before the list
        // drops to three rows.
        zhao.findViewById(R.id.btn_delete_contact).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStandIn.waitFor("the traveller's page closed", zhao::isFinishing);
        AppStandIn.waitFor("the list without the deleted one", () -> list.getAdapter().getCount() == 3 && !AppStandIn.listShows(list, "赵雷"));
        MineScreens.closeAll();
    }

    @Test
    public void anAddressPickedOnTheWheelsShowsAndIsSaved() throws Exception {
        final MineContactListActivity travellers = travellers();
        final ListView list = travellers.findViewById(R.id.lv_contact_list);
        // The first row is also waited on for its percentage, which is 78% before the address is
        // saved and 85% after.
        AppStandIn.waitFor("the travellers", () -> AppStandIn.listShows(list, "林晓") && AppStandIn.listShows(list, "78%"));

        MineContactActivity lin = open(travellers, list, 0);
        AppStandIn.tap(lin.findViewById(R.id.et_address_city));
        // Runs queued main-thread work so the picker dialog is up before it is looked for.
        ShadowLooper.idleMainLooper();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        AbstractWheel cities = picker.findViewById(R.id.wvv_city);
        // The displayed value at the wheel's current index is the middle city; one swipe moves it
        // to the next city.
        assertEquals("广州市", cities.getDisplayedValues()[cities.getValue()]);
        swipeUpOne(cities);
        assertEquals("深圳市", cities.getDisplayedValues()[cities.getValue()]);
        AppStandIn.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        ShadowLooper.idleMainLooper();
        TextView region = lin.findViewById(R.id.et_address_city);
        // The field joins province, city and district with no separator.
        assertEquals("广东省深圳市福田区", region.getText().toString());

        save(lin);
        AppStandIn.waitFor("the address counted", () -> AppStandIn.listShows(list, "85%"));
        // Reopening the same row reads the traveller back, so the region shown is the saved one
        // and not the earlier form's text.
        lin = open(travellers, list, 0);
        assertEquals("广东省深圳市福田区", ((TextView) lin.findViewById(R.id.et_address_city)).getText().toString());
        MineScreens.closeAll();
    }
}
