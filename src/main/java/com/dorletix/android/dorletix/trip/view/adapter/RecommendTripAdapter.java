/*
 * Lists recommended trips as rows of layout_main_recommend_trip. Each row shows a cover, title,
 * day and topic texts, a location line and up to two labels. getView inflates a row only when none
 * is recycled, keeps the holder from createViewHolder in the view's tag, then calls bindItem to
 * fill it and bindClick to route taps. Both bind steps and createViewHolder are protected, so a
 * subclass can change them and still use the recycling in getView. A tap reports analysis event
 * 318, logs the entry and opens its trip schema through DeepLinkRouter.
 */
package com.dorletix.android.dorletix.trip.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.image.ImageLoader;
import com.dorletix.android.common.adapter.BaseListAdapter;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.corerest.analysis.AnalysisReporter;
import com.dorletix.android.libshijiebang.pojo.recommend.HomeListItemModel;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.msgcenter.chat.DeepLinkRouter;

import java.util.ArrayList;

public class RecommendTripAdapter extends BaseListAdapter<HomeListItemModel.RecommendTripsEntity> {
    public RecommendTripAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final RecommendTripViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_main_recommend_trip, null);
            holder = createViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RecommendTripViewHolder) convertView.getTag();
        }

        final HomeListItemModel.RecommendTripsEntity item = getItem(position);
        bindItem(holder, item, position);
        bindClick(convertView, item);
        return convertView;
    }


    /**
     * The listener is set on the whole row and replaced on each bind, so it always holds the row's
     * current entry.
     */
    protected void bindClick(View convertView, final HomeListItemModel.RecommendTripsEntity entity) {
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalysisReporter.report(318);
                Logger2.debug("click " + String.valueOf(entity));
                DeepLinkRouter.getInstance().route(context, entity.getTripSchema());
            }
        });
    }

    protected void bindItem(RecommendTripViewHolder holder, HomeListItemModel.RecommendTripsEntity item, int position) {
        // The cover is loaded only for a non-blank picture URL; otherwise the ImageView is left as
        // it was.
        if (!StringUtils.isBlank(item.getTitle_pic()))
            ImageLoader.getInstance().displayWithPlaceholder(context, item.getTitle_pic(), holder.cover);

        holder.title.setText(item.getTitle_adj());
        holder.dayTitle.setText(item.getTitle_days());
        holder.themeTitle.setText(item.getTitle_topic());

        // Both separators in the location become " / "; for example, A、B+C becomes A / B / C.
        String spotTitle = item.getTitle_location();
        spotTitle = spotTitle.replace("、", " / ");
        spotTitle = spotTitle.replace("+", " / ");

        holder.desc.setText(spotTitle);

        ArrayList<String> labels = item.getTags();

        // Two or more tags show the first two, one tag shows only label1, and no tags or null hide
        // both. Tags beyond the second are not shown.
        if (labels != null) {
            if (labels.size() > 1) {
                holder.label1.setVisibility(View.VISIBLE);
                holder.label2.setVisibility(View.VISIBLE);

                holder.label1.setText(labels.get(0));
                holder.label2.setText(labels.get(1));
            } else if (labels.size() > 0) {
                holder.label1.setVisibility(View.VISIBLE);
                holder.label2.setVisibility(View.GONE);

                holder.label1.setText(labels.get(0));
            } else {
                holder.label1.setVisibility(View.GONE);
                holder.label2.setVisibility(View.GONE);
            }
        } else {
            holder.label1.setVisibility(View.GONE);
            holder.label2.setVisibility(View.GONE);
        }

        // The divider is hidden only under the last row, where position equals items.size() - 1.
        if (position == items.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        }else {
            holder.divider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Finds every row child once. Each id must exist in the inflated layout, or that holder field
     * stays null.
     */
    protected RecommendTripViewHolder createViewHolder(View convertView) {
        final RecommendTripViewHolder holder = new RecommendTripViewHolder();
        holder.cover = (ImageView) convertView.findViewById(R.id.ivRecommendImage);
        holder.title = (TextView) convertView.findViewById(R.id.tvRecommendTitle);
        holder.dayTitle = (TextView) convertView.findViewById(R.id.tv_day_title);
        holder.themeTitle = (TextView) convertView.findViewById(R.id.tv_theme_title);
        holder.desc = (TextView) convertView.findViewById(R.id.tvRecommendDesc);
        holder.label1 = (TextView) convertView.findViewById(R.id.tvRecommendLable1);
        holder.label2 = (TextView) convertView.findViewById(R.id.tvRecommendLable2);
        holder.divider = convertView.findViewById(R.id.view_divider);
        return holder;
    }

    public static class RecommendTripViewHolder {
        ImageView cover;
        TextView title;
        TextView dayTitle;
        TextView themeTitle;
        TextView desc;
        TextView label1;
        TextView label2;
        View divider;
    }
}
