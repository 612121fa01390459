package com.dorletix.android.dorletix.ui.mine.secondarypage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.AppStandIn;
import com.dorletix.android.dorletix.ui.mine.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A user signed in with name and password sees the travellers the stand-in keeps for them; one
 * deleted from its page is gone from the list.
 */
@RunWith(RobolectricTestRunner.class)
public class TravellersTest {

    @Test
    public void aPasswordSignInThenTheTravellersAndADelete() throws Exception {
        AppStandIn.ensure();
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etUsrName)).setText("linxiao");
        ((EditText) login.findViewById(R.id.etUsrPwd)).setText("travel123");
        login.findViewById(R.id.btnLogin).performClick();
        AppStandIn.waitFor("the sign-in screen closed", login::isFinishing);

        final MineContactListActivity travellers = Robolectric.buildActivity(MineContactListActivity.class).setup().get();
        final ListView list = travellers.findViewById(R.id.lv_contact_list);
        AppStandIn.waitFor("the travellers", () -> list.getAdapter().getCount() == 2);

        list.getAdapter().getView(1, null, new FrameLayout(travellers)).performClick();
        final MineContactActivity traveller = Robolectric.buildActivity(MineContactActivity.class,
                shadowOf(travellers).getNextStartedActivity()).setup().get();
        traveller.findViewById(R.id.btn_delete_contact).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStandIn.waitFor("the traveller's page closed", traveller::isFinishing);

        AppStandIn.waitFor("the list without the deleted one", () -> list.getAdapter().getCount() == 1);
        ShadowLooper.idleMainLooper();
    }
}
