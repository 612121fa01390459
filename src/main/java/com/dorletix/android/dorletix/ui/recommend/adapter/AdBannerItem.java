/*
 * Shows one banner image for a category in a vlayout DelegateAdapter, taken from the first entry
 * of the category's ad list. getItemCount decides whether the banner exists. Binding reads that
 * same first ad for both the image URL and the link opened on tap.
 */
package com.dorletix.android.dorletix.ui.recommend.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.dorletix.android.image.ImageLoader;
import com.dorletix.android.common.utils.DensityUtils;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;
import com.dorletix.android.dorletix.ui.recommend.model.TripCategoriesModel;

import java.lang.ref.WeakReference;

public class AdBannerItem extends DelegateAdapter.Adapter {

    /**
     * Held weakly so the adapter does not keep the context alive; get() returns null once the
     * context is collected, and that null is passed straight to the loader and the URL opener.
     */
    private final WeakReference<Context> contextRef;
    private final SingleLayoutHelper layoutHelper;
    private final TripCategoriesModel category;

    public AdBannerItem(Context context, SingleLayoutHelper helper, TripCategoriesModel category) {
        this.contextRef = new WeakReference<>(context);
        this.layoutHelper = helper;
        this.category = category;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_ad, null);
        return new AdViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Width fills the parent and height is whatever DensityUtils.dp2px returns for 80.0F;
        // fresh params replace the old ones on every bind.
        holder.itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px
                (contextRef.get(), 80.0F)));
        ImageLoader.getInstance().displayImage(contextRef.get(), category.getAd().get(0).getImgUrl(), ((AdViewHolder) holder).imageView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the first ad again at tap time, so the link follows the list's contents at
                // that moment, not at bind time.
                HelperH5Activity.openUrl(contextRef.get(), category.getAd().get(0).getSchema());
            }
        });
    }

    @Override
    public int getItemCount() {
        // 1 only when the ad list is non-null and has an entry, else 0, so onBindViewHolder never
        // runs its get(0) on a null or empty list.
        return (category.getAd() != null && !category.getAd().isEmpty() ? 1 : 0);
    }

    static class AdViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public AdViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.ivAd);
        }
    }
}
