/*
 * Shows a list of merchandise items passed in the launching intent, titled with the point of
 * interest's name when one is given. start packs the Merchandises parcel and, only if it is
 * non-blank, the POI title; showMerchandises later reads both back, builds the title, fills
 * MerchandiseAdapter2 and wraps it in a SlideExpandableListAdapter for the list.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.view.adapter.MerchandiseAdapter2;
import com.dorletix.android.dorletixBase.widget.slideexpandable.SlideExpandableListAdapter;
import com.dorletix.android.dorletixBase.widget.slideexpandable.SlideExpandableListView;
import com.dorletix.googlemap.model.Merchandises;

/**
 * 商品详情页面
 */
@Deprecated
public class MerchandiseDetialActivity extends ScreenShortBaseActivity{

    /**
     * Extra keys shared by start and showMerchandises; changing one side alone leaves the reader
     * with nothing to find.
     */
    private static final String merchandiseTagKey="Merchandise_Tag";
    private static final String poiTitleTagKey="POI_TITLE_TAG";

    private SlideExpandableListView listView;
    private Merchandises merchandises;
    private String title;
    private SlideExpandableListAdapter slideAdapter;

    public static void start(Context context,Merchandises merchandises,String poiTitle){
        Intent intent=new Intent();
        intent.setClass(context,MerchandiseDetialActivity.class);
        intent.putExtra(merchandiseTagKey,merchandises);
        // A blank title is left out entirely, so the reader falls back to the plain product
        // string.
        if (!StringUtils.isBlank(poiTitle)){
            intent.putExtra(poiTitleTagKey,poiTitle);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // showMerchandises uses listView, so onInitData must already have assigned it by the time
        // super.onCreate returns.
        showMerchandises();
    }

    @Override
    protected void onInitViews() {
        setContentView(R.layout.activity_merch_detial);
    }

    /**
     * 页面对象初始化
     */
    @Override
    protected void onInitData() {
        listView= (SlideExpandableListView) findViewCompat(R.id.lvContent);
    }

    private void showMerchandises() {
        // A missing extra gives null here; the adapter is then left without data rather than
        // failing.
        merchandises= (Merchandises) getIntent().getParcelableExtra(merchandiseTagKey);
        Logger2.debug("mMerchandises %s", merchandises);
        String poiTitle=getIntent().getStringExtra(poiTitleTagKey);
        if (StringUtils.isBlank(poiTitle)){
            title=getString(R.string.timeline_product);
        }else{
            // The POI title goes through StringUtils.truncate with a limit of 6 and an ellipsis
            // suffix, and the product string is appended after it.
            title= StringUtils.truncate(poiTitle,6,"\u2026")+getString(R.string.timeline_product);
        }
        setTitleWithHomeUp(title);

        MerchandiseAdapter2 itemAdapter = new MerchandiseAdapter2(this);

        if (merchandises != null && merchandises.merchandises != null) {
            itemAdapter.setData(merchandises.merchandises);
        }
        View headerView=getLayoutInflater().inflate(R.layout.item_gap_10dp,null);
        View footerView=getLayoutInflater().inflate(R.layout.item_gap_10dp,null);
        listView.addHeaderView(headerView);
        slideAdapter=new SlideExpandableListAdapter(itemAdapter, R.id.expandable_toggle_button, R.id.expandable);
        slideAdapter.setExpandState(false);
        listView.setSlideAdapter(slideAdapter);
    }
}
