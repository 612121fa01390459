/*
 * Builds the image tiles of a list from pick blocks, each tile showing the block's image over a
 * fixed placeholder. Tile size is worked out when a row view is first inflated: a quarter of the
 * screen width after five 10dp gaps, square when there are more than four blocks and half again as
 * tall otherwise. Tapping a tile resolves the block's schema through DeepLinkRouter into a
 * parameter map, posts it as a PickTripEvent on the default EventBus and reports an analytics id
 * derived from the position.
 */
package com.dorletix.android.dorletix.ui.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.dorletix.android.image.ImageLoader;
import com.dorletix.android.common.adapter.BaseListAdapter;
import com.dorletix.android.common.utils.DensityUtils;
import com.dorletix.android.corerest.analysis.AnalysisReporter;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.PickTripEvent;
import com.dorletix.android.dorletix.msgcenter.chat.DeepLinkRouter;
import com.dorletix.android.dorletix.ui.main.model.MainPropThemeMode;

import java.util.HashMap;

public class ContinentAdapter extends BaseListAdapter<MainPropThemeMode.ContentBean.PickBean.BlocksBean> {

    public ContinentAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ContinentHolder holder;
        if (convertView == null) {
            holder = new ContinentHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_continet, parent, false);
            holder.image = (ImageView) convertView.findViewById(R.id.ItemImage);
            convertView.setTag(holder);

            // four columns separated by five 10dp gaps
            int allWidth = (DensityUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 10.0F)
                    * 5) / 4;
            // Worked example: on a 1080px screen at density 3, 10dp is 30px, so (1080 - 150) / 4 =
            // 232px. With five or more blocks the tile is 232x232, with four or fewer it is
            // 232x348. Recycled views keep the size set when they were inflated.
            if (getCount() > 4) {
                convertView.setLayoutParams(new AbsListView.LayoutParams(allWidth, allWidth));
            } else {
                convertView.setLayoutParams(new AbsListView.LayoutParams(allWidth, allWidth * 3 / 2));
            }

        } else {
            holder = (ContinentHolder) convertView.getTag();
        }

        final MainPropThemeMode.ContentBean.PickBean.BlocksBean block = getItem(position);
        // A null block leaves a recycled view with its previous image and click listener.
        if (block != null) {

            ImageLoader.getInstance().loadImageWithPlaceholder(context, block.getImg(), R.drawable.main_page_continent_oceania,
                    holder.image);

            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, String> paramsMap = DeepLinkRouter.getInstance()
                            .resolveParams(context, block.getSchema());

                    de.greenrobot.event.EventBus.getDefault().post(new PickTripEvent(paramsMap));
                    // The reported id grows with the position: the first tile reports 1052, the
                    // second 1053.
                    AnalysisReporter.report(position + 1052);
                }
            });
        }

        return convertView;
    }

    public static class ContinentHolder {
        public ImageView image;
    }

}
