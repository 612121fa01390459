/*
 * Builds tappable chips in a FlexboxLayout from either hot dishes or history entries. Both methods
 * inflate the same item layout and pass the chosen keyword to an OnKeywordSelectedListener. They
 * append without clearing the layout, so callers remove old views first.
 */
package com.dorletix.android.dorletix.trip.view.diet.guide.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.dorletix.android.libshijiebang.pojo.NameValueBean;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.model.dishes.DietFood;

import java.util.ArrayList;
import java.util.List;

public class SearchChipFiller {
    public interface OnKeywordSelectedListener {
        void onKeywordSelected(String data);
    }


    public static void addDishChips(Context mContext, List<DietFood.Detail> hotDishes, FlexboxLayout flHot, final OnKeywordSelectedListener listener) {
        for (final DietFood.Detail detail : hotDishes) {
            // Each dish chip shows the Chinese and English names on two lines.
            RelativeLayout layout = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.item_dish_search_common, null);
            ((TextView) layout.findViewById(R.id.tvItem)).setText(detail.getZh() + "\n" + detail.getEn());
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the Chinese name is passed as the keyword, and that name becomes the
                    // search text.
                    listener.onKeywordSelected(detail.getZh());
                }
            });
            flHot.addView(layout);
        }
    }

    public static void addHistoryChips(Context mContext,
                                ArrayList<NameValueBean> historyList, FlexboxLayout mFlHistory, final OnKeywordSelectedListener listener) {
        // History chips get a different background and both show and send bean.name; the value
        // field is not read.
        for (final NameValueBean bean : historyList) {
            RelativeLayout layout = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.item_dish_search_common, null);
            TextView tvItem = (TextView) layout.findViewById(R.id.tvItem);
            tvItem.setBackgroundResource(R.drawable.bg_corner_share_trans_cover);
            tvItem.setText(bean.name);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onKeywordSelected(bean.name);
                }
            });
            mFlHistory.addView(layout);
        }
    }
}
