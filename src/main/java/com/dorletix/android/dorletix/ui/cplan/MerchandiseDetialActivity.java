/*
 * Shows the merchandise list of one place in a slide-expandable list. launch packs the
 * serializable Merchandises, plus an optional place title, into the intent. onCreate reads them
 * back, builds the action bar title and wraps a MerchandiseDetailAdapter in a
 * SlideExpandableListAdapter. The inner adapter is also registered for expand and collapse
 * callbacks. getIntentData uses lvContent, so setupViews must have assigned it before that call.
 */
package com.dorletix.android.dorletix.ui.cplan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.libshijiebang.pojo.TripDetail;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletixBase.widget.slideexpandable.SlideExpandableListAdapter;
import com.dorletix.android.dorletixBase.widget.slideexpandable.SlideExpandableListView;
import com.dorletix.android.ui.template.base.BaseActivity;

public class MerchandiseDetialActivity extends BaseActivity {
    private SlideExpandableListView lvContent;
    private SlideExpandableListAdapter mAdapter;
    private TripDetail.Merchandises mMerchandises;
    private String title;

    public static void launch(Context ctx, TripDetail.Merchandises mMerchandises, String poiTitle) {
        Intent intent = new Intent();
        intent.setClass(ctx, MerchandiseDetialActivity.class);
        // A blank poiTitle is not stored, so the reader sees no extra and falls back to the plain
        // product title.
        intent.putExtra(Merchandise_Tag, mMerchandises);
        if (!StringUtils.isEmpty(poiTitle)) {
            intent.putExtra(POI_TITLE_TAG, poiTitle);
        }
        ctx.startActivity(intent);
    }

    private static final String Merchandise_Tag = "Merchandise_Tag";
    private static final String POI_TITLE_TAG = "POI_TITLE_TAG";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntentData();
    }

    private void getIntentData() {
        mMerchandises = (TripDetail.Merchandises) getIntent().getSerializableExtra(Merchandise_Tag);
        // Logging dereferences the extra, so this activity must be started with a Merchandises
        // payload, for example through launch.
        Logger2.e("mMerchandises %s", mMerchandises.toString());
        String tempTitle = getIntent().getStringExtra(POI_TITLE_TAG);
        if (StringUtils.isEmpty(tempTitle)) {
            title = getString(R.string.timeline_product);
        } else {
            // The place title is cut at length 6 with an ellipsis and placed in front of the
            // timeline_product string. With no title, the string is used alone.
            title = StringUtils.getInterceptionStr(tempTitle, 6, "\u2026")
                    + getString(R.string.timeline_product);
        }
        setActionBarTitle(title);
        //填充ListView
        MerchandiseDetailAdapter adapter = new MerchandiseDetailAdapter(this);
        adapter.setList(mMerchandises.merchandises);
        View headerView = getLayoutInflater().inflate(R.layout.item_gap_10dp, null);
        View footerView = getLayoutInflater().inflate(R.layout.item_gap_10dp, null);
        // The header must be added before setSlideAdapter below; the gap view keeps a small space
        // above the first row.
        lvContent.addHeaderView(headerView);
        //创建wrapperAdapter
        SlideExpandableListAdapter realAdapter = new SlideExpandableListAdapter(adapter, R.id.expandable_toggle_button, R.id.expandable);
        //只有一个item时默认展开
        realAdapter.setOpenDefault(adapter.getCount() == 1);
        // Lets the inner adapter swap the toggle label and arrow when the wrapper expands or
        // collapses a row.
        realAdapter.setItemExpandCollapseListener(adapter);
        lvContent.setSlideAdapter(realAdapter);
    }

    @Override
    protected void setupViews() {
        lvContent = v(R.id.lvContent);

    }

    @Override
    protected void setContentView() {
        this.setContentView(R.layout.activity_merch_detial);
    }
}
