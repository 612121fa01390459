/*
 * Lists price quotes for a trip. Each row shows the start date and city, the price, a live
 * countdown to the quote's expiry and a detail button that opens the quote's H5 page. getView
 * inflates or reuses a row and bindQuote fills it. Each row holder owns its CountDownTimer, which
 * is cancelled whenever the row is rebound, so a recycled row counts down only for its current
 * quote. A quote with at most one second left is shown as expired at once.
 */
package com.dorletix.android.dorletix.trip.view.mytriphome.classify.reservedetail.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorletix.android.common.utils.TimeUtils;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.model.TripFlowListItemInfo;
import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 方案和询价的适配器
 */

public class QuoteAdapter extends BaseAdapter {
    private Context                              context;
    /**
     * Starts empty; the second constructor replaces it with the given list as is.
     */
    private List<TripFlowListItemInfo.QuoteEntity> quotes = new ArrayList<>();
    public QuoteAdapter(Context context){
        this.context = context;
    }
    public QuoteAdapter(Context context,List<TripFlowListItemInfo.QuoteEntity> quotes){
        this.context = context;
        this.quotes = quotes;
    }

    public void setQuotes(List<TripFlowListItemInfo.QuoteEntity> quotes){
        // A null list is ignored, while an empty one clears the rows.
        if(quotes!=null){
            this.quotes = quotes;
            notifyDataSetChanged();
        }
    }
    @Override
    public int getCount() {
        return quotes.size();
    }
    @Override
    public Object getItem(int position) {
        return quotes.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        QuoteViewHolder holder;
        if(convertView == null){
            holder = new QuoteViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_reserve_quote_inquire,null);
            holder.titleText = (TextView) convertView.findViewById(R.id.tvStartDate);
            holder.detailButton = (TextView) convertView.findViewById(R.id.tvDetail);
            holder.countdownText = (TextView) convertView.findViewById(R.id.tvCountDown);
            holder.priceText = (TextView) convertView.findViewById(R.id.tvPrice);
            convertView.setTag(holder);
        }else holder = (QuoteViewHolder) convertView.getTag();
        bindQuote(position,holder);
        return convertView;
    }
    private void bindQuote(int position,final QuoteViewHolder holder){
        final TripFlowListItemInfo.QuoteEntity quote = quotes.get(position);
        // Keeps only the text before the first space of the start date, dropping anything after
        // it.
        String st = quote.getStart_date().split(" ")[0];
        String title = st + " " + quote.getCity_name() + "出发";
        holder.titleText.setText(title);
        holder.priceText.setText("¥"+String.valueOf(quote.getPrice()));
        // Both colours are reset to orange on every bind, because the expired state turns them
        // black and grey and a recycled row would otherwise carry those colours over.
        holder.priceText.setTextColor(context.getResources().getColor(R.color.orange));
        holder.countdownText.setTextColor(context.getResources().getColor(R.color.orange));
        long diff = quote.getExpired_at_mills() - System.currentTimeMillis();
        // Without this cancel, the old timer would keep writing the previous quote's countdown
        // into the reused row.
        if(holder.timer!=null){
            holder.timer.cancel();
            holder.timer = null;
        }
        // diff is the time left in milliseconds. A quote with, say, 900 ms left skips the timer
        // and goes straight to the expired state.
        if(diff>1000){//倒计时操作
            holder.timer = new CountDownTimer(diff,1000){
                @Override
                public void onTick(long millisUntilFinished) {
                    // The time left is recomputed from the clock on each tick rather than taken
                    // from millisUntilFinished, so the text tracks the quote's expiry time.
                    long diff = quote.getExpired_at_mills()-System.currentTimeMillis();
                    String st = TimeUtils.formatTimeOfDay(diff);
                    SpannableString ss = new SpannableString(st+" 后到期");
                    // Both spans cover only the suffix after the formatted time. For an
                    // 8-character time, they run from index 8 to the end, so the suffix turns
                    // black and normal while the time keeps the orange set in bindQuote.
                    ss.setSpan(new StyleSpan(Typeface.NORMAL),st.length(),ss.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)),st.length(),ss.length(),Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    holder.countdownText.setText(ss);
                }
                @Override
                public void onFinish() {
                    holder.countdownText.setText("已失效");
                    holder.countdownText.setTextColor(context.getResources().getColor(R.color.black));
                    holder.priceText.setTextColor(context.getResources().getColor(R.color.light_gray));
                }
            }.start();
        }else {
            holder.countdownText.setText("已失效");
            holder.countdownText.setTextColor(context.getResources().getColor(R.color.black));
            holder.priceText.setTextColor(context.getResources().getColor(R.color.light_gray));
        }
        // A new listener is set on every bind, so the button opens the current row's quote rather
        // than the one the row first showed.
        holder.detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelperH5Activity.openUrl(context,quote.getQuote_url_h5());
            }
        });
    }
    static class QuoteViewHolder{
        TextView titleText,priceText,countdownText,detailButton;
        /**
         * Belongs to the row rather than to the quote, so it can be cancelled when the row is
         * reused.
         */
        CountDownTimer timer;
    }
}
