/*
 * Shows a toolbar title and a fully expanded list of tips for the trip detail model passed in the
 * launching intent. start() puts the model under INTENT_KEY_TIPS_DETAIL, and initViews reads it
 * back to set the title and build a TipsAdapter from its categories. Every group is expanded once
 * after the adapter is set, and group clicks are consumed so no group can be collapsed.
 */
package com.dorletix.android.dorletix.trip.view.tips;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.model.TripPoaDetailModel;

/**
 * Details Activity of tips.
 * <p/>
 * Use {@link #start(Context, TripPoaDetailModel)} to open.
 */
public class TipsDetailActivity extends ScreenShortBaseActivity implements View.OnClickListener {

    /**
     * The same key is used to write the model in start() and to read it in initViews.
     */
    public static final String INTENT_KEY_TIPS_DETAIL = "intent_key_tips_detail";

    public static void start(Context target, TripPoaDetailModel data) {

        Intent intent = new Intent();
        intent.setClass(target, TipsDetailActivity.class);
        // The model is passed as a Parcelable extra, which is why initViews reads it with
        // getParcelableExtra.
        intent.putExtra(INTENT_KEY_TIPS_DETAIL, data);
        target.startActivity(intent);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_tips);
        setupViews();
    }

    private TripPoaDetailModel poaDetail;

    private TextView titleView;
    private ExpandableListView tipsList;

    private TipsAdapter adapter;

    @Override
    protected void initViews() {
        super.initViews();

        // This must be set before setupTipsList, which builds the adapter from poaDetail.categories.
        // The activity must be opened through start(), or the title line below has no model.
        poaDetail = getIntent().getParcelableExtra(INTENT_KEY_TIPS_DETAIL);

        titleView = (TextView) findViewById(R.id.toolbar_title);
        titleView.setText(poaDetail.title);
        // The back arrow is routed to onClick, which finishes the activity.
        findViewById(R.id.toolbar_left).setOnClickListener(this);

        setupTipsList();
    }

    @Override public void onClick(View v) {

        switch (v.getId()) {

            case R.id.toolbar_left:
                finish();
                break;
        }
    }

    private void setupTipsList() {

        tipsList = (ExpandableListView) findViewById(R.id.elvTips);
        tipsList.setGroupIndicator(null);   // 去掉默认带的箭头

        //数据源
        adapter = new TipsAdapter(this, poaDetail.categories);
        tipsList.setAdapter(adapter);

        // Expands groups after setAdapter and takes the count from the adapter, so only groups
        // that actually exist are expanded.
        for (int i = 0; i < adapter.getGroupCount(); i++) {

            tipsList.expandGroup(i);
        }

        //点击分组时不折叠
        tipsList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true marks the click as handled, so the list never runs its default
                // expand or collapse toggle.
                return true;
            }
        });
    }
}
