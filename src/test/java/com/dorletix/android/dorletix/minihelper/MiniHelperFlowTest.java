/*
 * Drives the advisor request flow in Robolectric against the API stub server. A signed-out user
 * sets the date and trip days on the home screen's wheels. Each tap on next queues an intent,
 * which the test pops with getNextStartedActivity and builds into the next screen, registering it
 * with ChatScreens so closeScreens destroys it afterwards. Server answers come back off the main
 * thread, so await polls a condition while idling the main looper. The choices pile up in
 * AdvisorRequest's static state, which the tests read back as JSON.
 */
package com.dorletix.android.dorletix.minihelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.minihelper.model.AdvisorRequest;
import com.dorletix.android.dorletix.minihelper.view.ChoiceConfirmActivity;
import com.dorletix.android.dorletix.minihelper.view.ChoicePersonActivity;
import com.dorletix.android.dorletix.minihelper.view.HelperSuccessActivity;
import com.dorletix.android.dorletix.minihelper.view.city.ChoiceCityActivity;
import com.dorletix.android.dorletix.minihelper.view.country.ChoiceCountryActivity;
import com.dorletix.android.dorletix.trip.view.tripdetail.PoaScreens;
import com.dorletix.android.dorletix.ui.AppStandIn;
import com.dorletix.android.dorletix.ui.main.HomeActivity;
import com.dorletix.stubserver.ApiStubServer;

import com.dorletix.android.dorletix.msgcenter.ChatScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.concurrent.Callable;

import antistatic.spinnerwheel.AbstractWheel;

/**
 * The mini helper (advisor request) against the stand-in API server (countries and hot trips of
 * stubs/server/data/advisor.json): from the Advisor tab a signed-out user picks the date, a
 * country, a city and the people, sees them on the confirm screen, gets the server's message for
 * a wrong code and stays, then confirms with the code the server sent and sees the success
 * screen with its text and the country's hot trips.
 */
@RunWith(RobolectricTestRunner.class)
public class MiniHelperFlowTest {

    /**
     * The same number is used to look up the code the server sent, so both sides of the code check
     * agree.
     */
    private static final String MOBILE = "13800000001";
    /**
     * Static so that the server started by the first test is kept for every later test of this
     * class.
     */
    private static ApiStubServer api;

    private final ChatScreens screens = new ChatScreens();

    /** Closes the screens, as the user leaves them (the app is no longer in the foreground), and signs out. */
    @After
    public void closeScreens() {
        // Runs before signedOut, so the screens are gone before the sign-in state changes.
        screens.closeAll();
        // The code login signed the user in: signed out again for the suites after this one.
        AppStandIn.signedOut();
    }

    /** Before the first test: the REST client wants the main looper. */
    @Before
    public void startServer() throws Exception {
        // Only the first test starts a server; later tests reuse it through the static field.
        if (api == null) {
            api = ChatScreens.startServer();
        }
    }

    @Test
    public void fromTheAdvisorTabToTheSuccessScreenWithAWrongCodeFirst() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ChoiceCountryActivity countries = openCountries(app);
        AdapterView<?> grid = countries.findViewById(R.id.country);
        // The grid is filled from the server's answer, so the 日本 cell appears only after await has
        // idled the main looper.
        await(() -> cell(grid, "日本") != null);
        PoaScreens.tap(grid, "日本");
        AppStandIn.tap(countries.findViewById(R.id.next));

        // getNextStartedActivity pops the oldest queued start, here the one next just made; going
        // through screens.open lets closeScreens destroy it later.
        ChoiceCityActivity cities = screens.open(Robolectric.buildActivity(ChoiceCityActivity.class,
                shadowOf(app).getNextStartedActivity()).setup()).get();
        AdapterView<?> regions = cities.findViewById(R.id.lvCity);
        PoaScreens.tap(regions, "东京");
        // One city was tapped, so the selection counter must read 1.
        assertEquals("1", ((TextView) cities.findViewById(R.id.tvSelectCount)).getText().toString());
        AppStandIn.tap(cities.findViewById(R.id.tvNext));

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(ChoicePersonActivity.class.getName(), next.getComponent().getClassName());
        ChoicePersonActivity people = screens.open(Robolectric.buildActivity(ChoicePersonActivity.class, next).setup()).get();
        AppStandIn.tap(people.findViewById(R.id.rlTotalPersons));
        // The people picker is the latest AlertDialog shown; its first wheel is set to index 1
        // before done.
        AlertDialog wheel = ShadowAlertDialog.getLatestAlertDialog();
        ((AbstractWheel) wheel.findViewById(R.id.firstwheel)).setCurrentItem(1);
        AppStandIn.tap(wheel.findViewById(R.id.popupdone));
        AppStandIn.tap(people.findViewById(R.id.next));

        next = shadowOf(app).getNextStartedActivity();
        assertEquals(ChoiceConfirmActivity.class.getName(), next.getComponent().getClassName());
        ChoiceConfirmActivity confirm = screens.open(Robolectric.buildActivity(ChoiceConfirmActivity.class, next).setup()).get();
        // The year comes from Calendar, so the expected date holds in any year; month and day come
        // from the wheel indexes set in openCountries.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) + "年5月12日",
                ((TextView) confirm.findViewById(R.id.tvDate)).getText().toString());
        ((EditText) confirm.findViewById(R.id.phoneNum)).setText(MOBILE);

        // A wrong code: the server's message, and the screen stays.
        ((EditText) confirm.findViewById(R.id.smsCode)).setText("000000");
        AppStandIn.tap(confirm.findViewById(R.id.next));
        // The toast shows only once the server's answer runs on the main looper, hence the wait.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("验证码无效", ShadowToast.getTextOfLatestToast());
        // nextStarted drains every queued start while looking for the success screen, so null
        // means none was it, and the queue is left empty for awaitStarted.
        assertEquals(null, nextStarted(HelperSuccessActivity.class));

        // The code the server sent: the request is saved and the success screen says so.
        AppStandIn.tap(confirm.findViewById(R.id.getCode));
        // getCode makes the server record a code for MOBILE; the poll waits until that request has
        // reached it.
        await(() -> api.sentCode(MOBILE) != null);
        ((EditText) confirm.findViewById(R.id.smsCode)).setText(api.sentCode(MOBILE));
        AppStandIn.tap(confirm.findViewById(R.id.next));
        Intent success = awaitStarted(HelperSuccessActivity.class);
        String request = AdvisorRequest.toJson();
        // Each check matches a JSON fragment including the opening bracket, so 日本 and 东京 must be
        // the first entries of their arrays.
        assertContains(request, "\"goCountrys\":[{\"name\":\"日本\"");
        assertContains(request, "\"goCitys\":[{\"name\":\"东京\"");
        assertContains(request, "\"mobile\":\"" + MOBILE + "\"");
        HelperSuccessActivity done = screens.open(Robolectric.buildActivity(HelperSuccessActivity.class, success).setup()).get();
        ListView hot = done.findViewById(R.id.lvHotSale);
        // The hot trips list gets its adapter only after the server answers; listShows then looks
        // for the success text and a hot trip in it.
        await(() -> hot.getAdapter() != null);
        assertTrue(AppStandIn.listShows(hot, "提交成功"));
        assertTrue(AppStandIn.listShows(hot, "经典"));
    }

    @Test
    public void theCountriesKeepTheirContinentWhenAnotherContinentIsOpened() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ChoiceCountryActivity countries = openCountries(app);
        // Japan (Asia) is checked, then the Europe row is opened without checking anything there.
        AdapterView<?> grid = countries.findViewById(R.id.country);
        await(() -> cell(grid, "日本") != null);
        PoaScreens.tap(grid, "日本");
        PoaScreens.tap(countries.findViewById(R.id.content), "欧洲");
        AppStandIn.tap(countries.findViewById(R.id.next));

        // Only the started screen's class is checked; the city screen is never built in this test.
        assertEquals(ChoiceCityActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        String request = AdvisorRequest.toJson();
        // After 欧洲 was opened last, the request must still carry continent "1" next to 日本 as its
        // first country.
        assertContains(request, "\"continent\":\"1\"");
        assertContains(request, "\"goCountrys\":[{\"name\":\"日本\"");
    }

    /** A signed-out user's Advisor tab: the month and day, then the days of the trip, on the pickers' wheels, then next. */
    private ChoiceCountryActivity openCountries(Application app) throws Exception {
        // Signs out first, so the Advisor tab shows the signed-out flow whatever an earlier test
        // left.
        AppStandIn.signedOut();
        HomeActivity home = screens.open(Robolectric.buildActivity(HomeActivity.class).setup()).get();
        TabLayout tabs = home.findViewById(R.id.tabHome);
        // The custom view sits inside the tab's own view, which takes the click, so its parent is
        // tapped.
        AppStandIn.tap((View) tabs.getTabAt(HomeActivity.TAB_ADVISOR).getCustomView().getParent());
        AppStandIn.tap(home.findViewById(R.id.tripmonth));
        // The month picker's indexes 5 and 12 come out on the confirm screen as 5月12日.
        AlertDialog wheels = ShadowAlertDialog.getLatestAlertDialog();
        ((AbstractWheel) wheels.findViewById(R.id.firstwheel)).setCurrentItem(5);
        ((AbstractWheel) wheels.findViewById(R.id.secondwheel)).setCurrentItem(12);
        AppStandIn.tap(wheels.findViewById(R.id.popupdone));
        AppStandIn.tap(home.findViewById(R.id.tripdays));
        // Read again after the trip days tap, because the latest dialog is now the days picker.
        wheels = ShadowAlertDialog.getLatestAlertDialog();
        ((AbstractWheel) wheels.findViewById(R.id.firstwheel)).setCurrentItem(7);
        AppStandIn.tap(wheels.findViewById(R.id.popupdone));
        AppStandIn.tap(home.findViewById(R.id.next));
        Intent next = shadowOf(app).getNextStartedActivity();
        return screens.open(Robolectric.buildActivity(ChoiceCountryActivity.class, next).setup()).get();
    }

    /** The row or cell of an adapter view that shows text (its adapter's view, as the screen binds it). */
    private static View cell(AdapterView<?> list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is asked of the adapter with no view to reuse, so the check sees the text
            // as the adapter binds it, even for rows not laid out. The adapter must already be
            // set.
            View row = list.getAdapter().getView(i, null, (ViewGroup) list);
            if (findText(row, text) != null) {
                return row;
            }
        }
        // null when no row has the text, which keeps await polling.
        return null;
    }

    private static View findText(View root, String text) {
        // Whole-text match only: a TextView whose text merely contains the string does not count.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        // Depth-first through the children in order; the first match wins.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Intent nextStarted(Class<? extends Activity> screen) {
        Intent intent;
        // getNextStartedActivity removes each intent it returns, so starts of other screens are
        // dropped for good; the loop returns null once the queue is empty.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (screen.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    private static Intent awaitStarted(Class<? extends Activity> screen) throws Exception {
        // A one-element array lets the lambda hand out the intent it found, since a lambda
        // captures only effectively final locals.
        final Intent[] found = new Intent[1];
        await(() -> (found[0] = nextStarted(screen)) != null);
        return found[0];
    }

    private static void assertContains(String text, String part) {
        if (!text.contains(part)) {
            // The message carries the whole text, so a failure shows what the request held.
            throw new AssertionError(part + " not in " + text);
        }
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        // Ten-second deadline, checked after each false condition; at 20 ms of sleep a round, that
        // is at most about 500 polls.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Runs what the server's answers posted to the main looper, so the next check sees
            // their effect.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
