/*
 * Renders a category's "hots" entries as image tiles in a vlayout grid section. Tapping a tile
 * opens SelectActivity with that entry's id and name, plus a theme id taken from the category when
 * it has themes. The hots list is read once from the category in the constructor. Later calls
 * therefore work on that captured list and never call getHots again.
 */
package com.dorletix.android.dorletix.ui.recommend.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.dorletix.android.image.ImageLoader;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.recommend.activity.SelectActivity;
import com.dorletix.android.dorletix.ui.recommend.model.TripCategoriesModel;

import java.lang.ref.WeakReference;
import java.util.List;

public class HotItem extends DelegateAdapter.Adapter {

    private final WeakReference<Context> contextRef;
    private final com.alibaba.android.vlayout.layout.GridLayoutHelper layoutHelper;
    private final TripCategoriesModel category;
    private final List<TripCategoriesModel.HotsEntity> hots;

    public HotItem(Context context, com.alibaba.android.vlayout.layout.GridLayoutHelper layoutHelper, TripCategoriesModel category) {
        this.contextRef = new WeakReference<>(context);
        this.layoutHelper = layoutHelper;
        this.category = category;
        // Captured once; a later setter on the category that replaces the list is not picked up,
        // though edits to this same list are.
        this.hots = category.getHots();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_hot_country, null);
        return new HotViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The trailing 15 is passed through to ImageLoader.loadImage unchanged.
        ImageLoader.getInstance().loadImage(contextRef.get(), hots.get(position).getImgUrl(),
                ((HotViewHolder) holder).iconView,15);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String themeId = null;
                // Only the first theme is used, converted with String.valueOf; with no themes, or
                // a null list, themeId stays null.
                if (category.themes != null && category.themes.size() > 0) {
                    themeId = String.valueOf(category.themes.get(0));
                }
                SelectActivity.start(contextRef.get(),
                        hots.get(position).getLid(),
                        hots.get(position).getName(),
                        themeId);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Null hots means no tiles, so the grid section takes no space.
        return (hots != null ? hots.size() : 0);
    }

    static class HotViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;

        public HotViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.ivHotCountryIcon);
        }
    }
}
