/*
 * Shows price quotes, each with a per-second countdown to its expiry time. The holder of each row
 * owns at most one CountDownTimer, and that timer is cancelled before every rebind, so a recycled
 * row never runs the timer of the quote it showed before. A quote with one second or less left is
 * shown as expired at once, and a timer that runs out switches the row to the same expired texts.
 * The context is held weakly for inflation and for opening a quote's web page.
 */
package com.dorletix.android.dorletix.trip.view.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorletix.android.common.utils.TimeUtils;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.model.TripFlowListItemInfo;
import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;

import java.lang.ref.WeakReference;
import java.util.List;

public class QuoteAdapter extends BaseAdapter {
    /**
     * A weak reference, so get() can return null once the context is gone.
     */
    private WeakReference<Context> contextRef;
    private final List<TripFlowListItemInfo.QuoteEntity> quotes;

    public QuoteAdapter(Context context,List<TripFlowListItemInfo.QuoteEntity> quotes){
        contextRef = new WeakReference<>(context);
        this.quotes = quotes;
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
            convertView = LayoutInflater.from(contextRef.get()).inflate(R.layout.item_flowdetail_inquire, null);
            holder.startDateText = (TextView) convertView.findViewById(R.id.tvStartDate);
            holder.detailText = (TextView)convertView.findViewById(R.id.tvDetail);
            holder.countDownText = (TextView) convertView.findViewById(R.id.tvCountDown);
            holder.priceText = (TextView) convertView.findViewById(R.id.tvPrice);
            convertView.setTag(holder);
        }else{
            holder = (QuoteViewHolder) convertView.getTag();
        }
        bindQuote(position, holder);
        return convertView;
    }

    private void bindQuote(int position, final QuoteViewHolder holder) {
        final TripFlowListItemInfo.QuoteEntity quote = quotes.get(position);
        String startDate = quote.getStart_date();
        // Keeps only the text before the first space of the start value. For example, "d t" gives
        // "d", which is then followed by the city name and the departure label.
        String[] arrDate = startDate.split(" ");

        startDate = arrDate[0] + " " + quote.getCity_name()+"出发";

        holder.startDateText.setText(startDate);

        // Milliseconds left until expiry, measured against the device clock.
        long counter = quote.getExpired_at_mills() - System.currentTimeMillis();

        // Stops the timer left over from the row's previous quote, so it can't keep writing into
        // these views.
        if (holder.timer != null) {
            holder.timer.cancel();
            holder.timer = null;
        }

        // The threshold means 1000 ms or less counts as expired. For example, 800 ms left shows
        // the expired texts straight away.
        if(counter>1000){
            holder.priceText.setText("¥"+String.valueOf(quote.getPrice()));

            // Ticks once a second. onTick recomputes the remaining time from the clock, so the
            // label follows the real expiry time.
            holder.timer = new CountDownTimer(counter, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    long counter = quote.getExpired_at_mills() - System.currentTimeMillis();
                    holder.countDownText.setText("有效期剩余：" + TimeUtils.formatTimeOfDay(counter));
                }

                @Override
                public void onFinish() {
                    holder.countDownText.setText("报价失效");
                    holder.priceText.setText("欢迎询价");
                }
            }.start();

        }else{
            holder.countDownText.setText("报价失效");
            holder.priceText.setText("欢迎询价");
        }

        // The listener is replaced on each bind, so it always opens the quote currently shown.
        holder.detailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelperH5Activity.openUrl(contextRef.get(), quote.getQuote_url_h5());
            }
        });
    }

    static class QuoteViewHolder {
        TextView startDateText;
        TextView priceText;
        TextView countDownText;
        TextView detailText;
        /**
         * The timer driving this row's countdown, or null when the quote has expired.
         */
        CountDownTimer timer;
    }
}
