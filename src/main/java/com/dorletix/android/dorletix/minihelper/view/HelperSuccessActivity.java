/*
 * Shows the final page of the mini helper flow and loads advisor recommendations for the
 * destinations chosen earlier. initViews calls loadAdvisors, which joins the lid values of
 * AdvisorRequest's go-countries into one comma-separated string and passes it to
 * ApiClient.getAdvisors. On success the callback adds two header layouts and a RecommendAdapter
 * holding the returned list. The toolbar button goes back to the home tab, and the header's trip
 * button logs an event and opens the trip tab.
 */
package com.dorletix.android.dorletix.minihelper.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dorletix.android.libshijiebang.api.ApiClient;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.libshijiebang.callback.RecommendListCallback;
import com.dorletix.android.libshijiebang.pojo.recommend.RecommendModelV4;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.minihelper.model.Advisor;
import com.dorletix.android.dorletix.minihelper.model.AdvisorRequest;
import com.dorletix.android.dorletix.minihelper.model.EventTracker;
import com.dorletix.android.dorletix.ui.main.HomeActivity;
import com.dorletix.android.dorletix.ui.recommend.adapter.RecommendAdapter;

import java.util.List;

/**
 * 【小幫手】success page
 */
public class HelperSuccessActivity extends ScreenShortBaseActivity implements View.OnClickListener {

    private ListView hotSaleList;

    private RecommendAdapter hotSaleAdapter;

    /**
     * Passes no extras; the page reads the chosen countries from AdvisorRequest.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, HelperSuccessActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The support action bar is hidden because the layout supplies its own toolbar views.
        getSupportActionBar().hide();
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.fragment_minihelper_success);
    }

    @Override
    protected void initViews() {
        super.initViews();
        findViewCompat(R.id.toolbar_left).setOnClickListener(this);
        hotSaleList = (ListView) findViewCompat(R.id.lvHotSale);
        loadAdvisors();
    }


    private void loadAdvisors() {
        // The countries are read from the static AdvisorRequest state filled by earlier steps, not
        // from this activity's intent.
        List<Advisor.NameLid> nameLids = AdvisorRequest.getAdvisor().getGoCountrys();
        StringBuilder builder = new StringBuilder();
        if (nameLids != null) {
            // Each lid is followed by a comma and the last one is trimmed, so lids "a" and "b"
            // give "a,b"; a null or empty list sends an empty string.
            for (Advisor.NameLid nameLid : nameLids) {
                builder.append(nameLid.getLid());
                builder.append(",");
            }
            if (builder.length() > 0) {
                builder.deleteCharAt(builder.length() - 1);
            }
        }
        ApiClient.getInstance().getAdvisors(this, builder.toString(), new RecommendListCallback() {
            @Override
            public void onRecommendListLoaded(RecommendModelV4 recommendModel) {
                // Both headers are added before setAdapter, since ListView requires header views
                // to come before the adapter on older platform versions.
                LinearLayout header = (LinearLayout) LayoutInflater.from(HelperSuccessActivity.this).inflate(R.layout.header_helper_success, null);
                header.findViewById(R.id.tvGoMyTrip).setOnClickListener(HelperSuccessActivity.this);
                hotSaleList.addHeaderView(header);
                LinearLayout headerSecond = (LinearLayout) LayoutInflater.from(HelperSuccessActivity.this).inflate(R.layout.header_helper_success_second, null);
                hotSaleList.addHeaderView(headerSecond);
                hotSaleAdapter = new RecommendAdapter(HelperSuccessActivity.this);
                hotSaleList.setAdapter(hotSaleAdapter);
                hotSaleAdapter.setItems(recommendModel.list);
            }

            @Override
            public void onFailure(Throwable throwable, String responseString) {
                super.onFailure(throwable, responseString);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_left:
                // The back button opens the home screen on its main tab rather than finishing into
                // the previous step.
                HomeActivity.startWithTab(this, HomeActivity.TAB_MAIN_PAGE);
                break;
            case R.id.tvGoMyTrip:
                //Express analysis
                EventTracker.track(this,"app_sy_advisor_step7");
                HomeActivity.startWithTab(this, HomeActivity.TAB_TRIP);
                break;
        }
    }
}
