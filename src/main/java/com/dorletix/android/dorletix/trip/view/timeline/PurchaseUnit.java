/*
 * Backs the to-be-purchased product reminder in the assist list. It carries a product id and a
 * count, and markReadAndOpen saves the row's read flag, tracks an event, opens the product detail
 * screen and posts a TimelineAITipsEvent; getView returns the given view unchanged.
 */
package com.dorletix.android.dorletix.trip.view.timeline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.dorletix.android.common.utils.AppPrefs;
import com.dorletix.android.libshijiebang.AnalysisHelper;
import com.dorletix.android.dorletix.event.TimelineAITipsEvent;
import com.dorletix.android.dorletix.trip.view.tripdetail.ProductsDetialActivityV2;

import de.greenrobot.event.EventBus;

/**
 * 待购买旅行产品提示
 */
public class PurchaseUnit extends TypedItemView {

    private Context context;
    /**
     * Despite its name, this field holds the sourceSize count that AssistAdapter puts into the row
     * title.
     */
    public int sourceType;
    public String productId;

    public PurchaseUnit(Context context,String productId,int sourceSize){
        this.context = context;
        this.productId = productId;
        this.sourceType = sourceSize;
    }

    public void markReadAndOpen(int position){
        // Uses the same key format AssistAdapter reads, so the position passed in must be the
        // row's adapter position for the row to turn grey.
        AppPrefs.getInstance().putBoolean2("sp_timeline_purchase_has_read_" + productId + "_" + position,true);

        //统计点：开启产品
        AnalysisHelper.trackEvent(1083);

        ProductsDetialActivityV2.launch(context,productId,0);

        EventBus.getDefault().post(new TimelineAITipsEvent());
    }

    @Override
    public String getTypeSign() {
        return getClass().getSimpleName();
    }

    /**
     * Returns the given view as is, possibly null, because the row is drawn by AssistAdapter.
     */
    @Override
    public View getView(View view, LayoutInflater inflater, int position) {
        return view;
    }

}
