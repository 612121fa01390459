/*
 * Mirrors TimelineLeftFeatureView with right-side layouts: up to three entries shown as labels in
 * one of three layouts inflated by refresh, placed with an 8dp right margin. setData picks the
 * layout matching the entry count, replaces any earlier child and binds each shown entry's text,
 * style, left icon and click listener.
 */
package com.dorletix.android.dorletix.trip.view.timeline;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorletix.android.common.utils.DensityUtils;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.model.TimeLineCellInfo;
import com.dorletix.android.dorletix.widget.TimelineFeatureView;

import java.util.ArrayList;
import java.util.List;

public class TimelineRightFeatureView extends TimelineFeatureView {

    private View oneFeatureView;
    private View twoFeatureView;
    private View threeFeatureView;

    private List<View> featureViews = new ArrayList<>();

    public TimelineRightFeatureView(Context context) {
        this(context, null);
    }

    public TimelineRightFeatureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimelineRightFeatureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        refresh();
    }


    @Override
    public void refresh() {
        oneFeatureView =  View.inflate(getContext(), R.layout.timeline_right_view_one_feature, null);
        twoFeatureView =  View.inflate(getContext(), R.layout.timeline_right_view_two_feature, null);
        threeFeatureView =  View.inflate(getContext(), R.layout.timeline_right_view_three_feature, null);

        featureViews.add(oneFeatureView);
        featureViews.add(twoFeatureView);
        featureViews.add(threeFeatureView);
    }


    @Override
    public void setData(List<View.OnClickListener> clickListeners, List<TimeLineCellInfo> featureItems) {
        this.clickListeners = clickListeners;
        this.featureItems = featureItems;

        // Only one layout is attached at a time; the cached views are rebound rather than inflated
        // again.
        removeAllViews();

        // Works as min(size, 3): two entries pick index 1, the two-entry layout, and eight pick
        // the three-entry layout and drop the rest. Zero entries would index -1, so at least one
        // entry is required.
        selectedIndex = featureItems.size() <= 3 ? featureItems.size() : 3;

        View featuredView = featureViews.get(selectedIndex - 1);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lp.rightMargin= DensityUtils.dpToPx(getContext(), 8.0F);
        featuredView.setLayoutParams(lp);
        bindFeatureViews(featuredView);
        addView(featuredView);
    }

    protected void bindFeatureViews(View featureView) {
        for (int i = 0; i < selectedIndex; i++) {
            int viewId = getViewIdForIndex(i);

            TimeLineCellInfo feature = featureItems.get(i);
            TextView featureTV = (TextView) featureView.findViewById(viewId);
            featureTV.setText(feature.getText());
            // A "确认单" entry gets white text on a corner shape if it is the only entry, else a
            // bottom shape; every other entry has background and color set back, as an earlier
            // setData may have styled the same view.
            if(feature.getText().contains("确认单")){
                featureTV.setText(feature.getText());
                if(this.selectedIndex == 1){
                    featureTV.setBackgroundResource(R.drawable.shape_product_corner);
                }else{
                    featureTV.setBackgroundResource(R.drawable.shape_product_bottom);
                }

                featureTV.setTextColor(getContext().getResources().getColor(R.color.white));
            }else{
                featureTV.setBackgroundColor(getContext().getResources().getColor(R.color.trans));
                featureTV.setTextColor(getContext().getResources().getColor(R.color.black_333));
            }
            featureTV.setCompoundDrawablesWithIntrinsicBounds(feature.getIconRes(), 0, 0, 0);

            // Listener i goes with item i, so clickListeners must be at least as long as the shown
            // entries.
            featureTV.setOnClickListener(clickListeners.get(i));
        }

    }
}
