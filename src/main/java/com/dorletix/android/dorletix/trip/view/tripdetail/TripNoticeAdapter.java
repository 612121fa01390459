/*
 * Lists order notices, one row per merchandise, plus an extra last row that opens a late-arrival
 * page when lateTips is non-empty. The list and URL are fixed at construction. getItemCount adds
 * the extra row, and onBindViewHolder treats any position past the notices as that row. Both kinds
 * of row share one layout and holder type, so each bind resets the visibility and click listener
 * that the other kind may have set.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;
import com.dorletix.googlemap.model.Merchandises;

import java.util.List;

/**
 * 订单须知列表（TripNoticeActivity）：每个产品一行（标题、商家、须知正文与特别提示）；
 * 有晚到提示页时，最后一行是它的入口，点开网页
 */
public class TripNoticeAdapter extends RecyclerView.Adapter<TripNoticeAdapter.NoticeHolder> {

    private final Context context;
    /**
     * Kept by reference, so changes to the caller's list show only after a notify call.
     */
    private final List<Merchandises.Merchandise> notices;
    /**
     * The URL opened by the late-tips row. Null or empty means that row is not added.
     */
    private final String lateTips;

    public TripNoticeAdapter(Context context, List<Merchandises.Merchandise> notices, String lateTips) {
        this.context = context;
        this.notices = notices;
        this.lateTips = lateTips;
    }

    private boolean hasLateTips() {
        return !TextUtils.isEmpty(lateTips);
    }

    @Override
    public NoticeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NoticeHolder(LayoutInflater.from(context).inflate(R.layout.item_trip_notice, parent, false));
    }

    @Override
    public void onBindViewHolder(NoticeHolder holder, int position) {
        // With 3 notices and lateTips set, getItemCount is 4, and position 3 lands here.
        if (position >= notices.size()) {
            holder.titleView.setText(R.string.notice_late_tips);
            holder.shopView.setVisibility(View.GONE);
            holder.contentView.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HelperH5Activity.openUrl(context, lateTips);
                }
            });
            return;
        }
        Merchandises.Merchandise notice = notices.get(position);
        // Clears a listener left behind by the late-tips row when a recycled holder comes back as
        // a notice.
        holder.itemView.setOnClickListener(null);
        holder.titleView.setText(notice.title);
        // The shop line is hidden when there is no shop title, since a holder may keep visibility
        // from an earlier bind.
        holder.shopView.setVisibility(TextUtils.isEmpty(notice.shopTitle) ? View.GONE : View.VISIBLE);
        holder.shopView.setText(notice.shopTitle);
        StringBuilder content = new StringBuilder();
        // getFormatText is used only when there is product or content notice text. Otherwise the
        // body starts with the special notices.
        if (!TextUtils.isEmpty(notice.productNotice) || !TextUtils.isEmpty(notice.contentNotice)) {
            content.append(notice.getFormatText());
        }
        if (notice.specialNotice != null) {
            for (String special : notice.specialNotice) {
                // A newline goes only between parts, so the body never starts with an empty line.
                if (content.length() > 0) {
                    content.append('\n');
                }
                content.append(special);
            }
        }
        // The body is hidden when neither formatted text nor special notices produced anything.
        holder.contentView.setVisibility(content.length() == 0 ? View.GONE : View.VISIBLE);
        holder.contentView.setText(content);
    }

    @Override
    public int getItemCount() {
        // One extra row only when lateTips is non-empty. For example, 2 notices and an empty
        // lateTips give 2 rows.
        return notices.size() + (hasLateTips() ? 1 : 0);
    }

    static class NoticeHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView shopView;
        TextView contentView;

        NoticeHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tvNoticeTitle);
            shopView = (TextView) itemView.findViewById(R.id.tvNoticeShop);
            contentView = (TextView) itemView.findViewById(R.id.tvNoticeContent);
        }
    }
}
