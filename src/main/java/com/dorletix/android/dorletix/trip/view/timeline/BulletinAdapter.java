/*
 * Feeds a RecyclerView with bulletin tips, one row each, showing the tip text large with a title
 * and unit label beneath it. The adapter keeps the list it is given in place of the empty default,
 * so that list must not be null. Text styling depends on EmailUtils.isSpecialText, and each branch
 * undoes what the other sets because holders are recycled between rows.
 */
package com.dorletix.android.dorletix.trip.view.timeline;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorletix.android.common.utils.EmailUtils;
import com.dorletix.android.dorletix.R;
import com.dorletix.googlemap.model.Bulletin;

import java.util.ArrayList;
import java.util.List;

public class BulletinAdapter extends RecyclerView.Adapter {
    private List<Bulletin.BulletinTip> bulletinTips = new ArrayList<>();
    private Context context;

    public BulletinAdapter(Context context, List<Bulletin.BulletinTip> bulletinTips) {
        this.bulletinTips = bulletinTips;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((BulletinViewHolder) holder, position);
    }

    public BulletinViewHolder inflateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bulletin, parent, false);
        BulletinViewHolder holder = new BulletinViewHolder(view);
        return holder;
    }

    public void bindHolder(BulletinViewHolder holder, int position) {
        // Both branches set size, typeface and margins, since a recycled holder keeps whatever the
        // previous row applied; the cast needs tvText's parent in item_bulletin to be a
        // LinearLayout.
        if (EmailUtils.isSpecialText(bulletinTips.get(position).getText())) {
            // Special text gets 35sp bold, raised by a negative top margin.
            holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 35);
            holder.textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.textView.getLayoutParams();
            layoutParams.topMargin = -10;
            layoutParams.bottomMargin = 10;
            holder.textView.setLayoutParams(layoutParams);
        } else {
            holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
            // Loads the font from assets on each normal bind, replacing a bold typeface a special
            // row may have left on this holder.
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/time_subfont.ttf");
            holder.textView.setTypeface(typeface);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.textView.getLayoutParams();
            layoutParams.topMargin = 0;
            layoutParams.bottomMargin = 0;
            holder.textView.setLayoutParams(layoutParams);
        }
        holder.textView.setText(bulletinTips.get(position).getText());
        String title = bulletinTips.get(position).getTitle();
        // Title "综合" is shown alone before the unit, and any other title gets a slash: title "A"
        // with unit "km" gives "A/km", while "综合" with "km" gives "综合km".
        holder.unitView.setText((!"综合".equals(title) ? title + "/" : title) + bulletinTips.get(position).getUnit());
    }

    @Override
    public int getItemCount() {
        return bulletinTips.size();
    }

    /**
     * Inner class so it can read the adapter's context to load the asset font as the text view's
     * starting typeface.
     */
    class BulletinViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        TextView unitView;

        BulletinViewHolder(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.tvText);
            unitView = (TextView) view.findViewById(R.id.tvUnit);
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/time_subfont.ttf");
            textView.setTypeface(typeface);
        }
    }
}
