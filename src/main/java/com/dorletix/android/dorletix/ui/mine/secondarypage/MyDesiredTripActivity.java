/*
 * Hosts a two-step wish-trip flow, with a country page and then a time page, both placed in one
 * content container. The pages reach this activity only through EventBus events received by
 * onEvent. A type 1 event stores the chosen country and its day list and opens the time page. A
 * type 2 event sends that country and the chosen times to the server. currentPage is set by the
 * time page and reset on back, and it decides whether the toolbar menu item is offered; that item
 * sends a type 3 request and closes the screen.
 */
package com.dorletix.android.dorletix.ui.mine.secondarypage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;

import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.corerest.analysis.AnalysisReporter;
import com.dorletix.android.corerest.base.ResponseHeaders;
import com.dorletix.android.corerest.base.TextResponseHandler;
import com.dorletix.android.libshijiebang.api.ApiClient;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.WishTripEvent;
import com.dorletix.android.dorletix.ui.dialog.CommonDialogFragment;
import com.dorletix.android.dorletix.ui.mine.mode.WishTripMode;

import java.util.ArrayList;
import java.util.List;

public class MyDesiredTripActivity extends ScreenShortBaseActivity {

    /**
     * Intent extra holding a boolean; when it is true, the toolbar menu is never inflated.
     */
    public static final String EXTRA_FROM_SCHEMA = "from_schema";
    private FragmentManager fragmentManager;
    private List<WishTripMode.DayEntity> days;
    private String selectedCountry;
    private String selectedTimes;
    private int currentPage;
    private boolean fromSchema;

    /**
     * Launches this screen; pass true for fromSchema to hide the menu item that leaves the flow
     * early.
     */
    public static void start(Context context,boolean fromSchema) {
        Intent intent = new Intent(context, MyDesiredTripActivity.class);
        intent.putExtra(EXTRA_FROM_SCHEMA,fromSchema);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle("旅行心愿");
        // Defaults to false when the extra is absent, so a plain launch keeps the menu.
        fromSchema = getIntent().getBooleanExtra(EXTRA_FROM_SCHEMA,false);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_my_desired_trip);
    }

    @Override
    protected void initViews() {
        super.initViews();
        fragmentManager = getSupportFragmentManager();
        // The flow always starts on the country page.
        showFragment(0);
    }

    /**
     * @param index 0 country 1 day
     */
    public void showFragment(int index) {
        // Any index other than 0 selects the time page. Each fragment is first looked up by its
        // class simple name, so an existing instance is reused. The time page casts days to
        // ArrayList, so the list posted with the type 1 event must be an ArrayList.
        Fragment fragment = null;
        String tag = null;
        if (index == 0) {
            fragment = MyDesiredTripCountryFragment.getInstance(fragmentManager);
            tag = MyDesiredTripCountryFragment.class.getSimpleName();
        } else {
            fragment = MyDesiredTripTimeFragment.getInstance(fragmentManager, (ArrayList<WishTripMode.DayEntity>) days);
            tag = MyDesiredTripTimeFragment.class.getSimpleName();
        }

        // A fragment already in the manager is only shown again; a new one is added to flContent
        // under the same tag that getInstance searches for.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (fragment.isAdded()) {
            fragmentTransaction.show(fragment);
        } else {
            fragmentTransaction.add(R.id.flContent, fragment, tag);
        }
        // Only the time page goes on the back stack, so back pops it and leaves the country page.
        if (index == 1) {
            fragmentTransaction.addToBackStack(null);
        }
        // Unlike commit, this does not throw if the activity state was already saved, but such a
        // transaction may not be restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Received through EventBus, which is used because useEventBus returns true. Type 1 must
     * arrive before type 2, because the submission reuses the country stored by type 1. For
     * example, picking country X with days [a, b] stores X, and the later times are then sent
     * together with X.
     */
    public void onEvent(WishTripEvent eventData) {


        if (eventData.type == 1) {
            selectedCountry = eventData.country;
            days = eventData.dayList;
            showFragment(eventData.type);
        }
        if (eventData.type == 2) {
            selectedTimes = eventData.times;
            submitWishTrip(2, selectedCountry, selectedTimes);
        }
    }

    /**
     * type is sent with the request and also selects the reaction. Type 2 shows a toast on failure
     * and opens the dialog on success, while any other type, such as the 3 sent from the menu,
     * gets no visible response.
     */
    private void submitWishTrip(final int type, String country, String times) {
        ApiClient.getInstance().getTmallScheduleByCountry(this, country, times, type, new TextResponseHandler() {
            @Override
            public void onFailure(int statusCode, ResponseHeaders headers, String response, Throwable throwable) {
                if (2 == type) {
                    ToastUtils.showShortToast("提交失败");
                }
            }

            @Override
            public void onSuccess(int statusCode, ResponseHeaders headers, String response) {
                if(type==2){
                    if (2 == type) {
                        openMenu();
                    }
                }
            }
        });
    }

    public void openMenu() {
        // Shows the shared dialog built with argument 3, tagged in this activity's fragment
        // manager.
        CommonDialogFragment.newInstance(3).show(getSupportFragmentManager(), "mydesiredTripActivity");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false shows no menu. invalidateOptionsMenu in setCurrentPage reruns this, so
        // the item disappears on the time page and returns on the country page.
        if(!fromSchema && currentPage==0) {
            getMenuInflater().inflate(R.menu.jump_current, menu);
            return true;
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if(item.getItemId()==R.id.jumpCurrent){
            AnalysisReporter.report(313);
            // Sends a type 3 request with no country or times and closes at once, so the request's
            // callbacks show nothing.
            submitWishTrip(3,null,null);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Runs after the default back handling, which pops the time page when it is on the back
        // stack. It counts the fragments held by the manager, not back stack entries; when there
        // are exactly two, the country page is treated as current again and the menu is rebuilt.
        super.onBackPressed();
        List<Fragment> fragments = fragmentManager.getFragments();
        int backStackEntryCount = fragments!=null?fragments.size():0;
        if(backStackEntryCount ==2){
            setCurrentPage(0);
        }
    }

    /**
     * Called with 1 by the time page on resume and with 0 from onBackPressed.
     */
    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
        invalidateOptionsMenu();
    }

    @Override
    public boolean isScreenShotEnabled() {
        return true;
    }

    /** This screen has onEvent handlers, so it registers with the EventBus. */
    @Override
    public boolean useEventBus() {
        return true;
    }
}
