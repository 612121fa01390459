/*
 * Groups three vlayout DelegateAdapter.Adapter subclasses, each supplying one section of a
 * composed RecyclerView: a grid of hot-country images, a single subtitle row and a single ad image
 * row. Each takes its layout helper from the caller and hands it back from onCreateLayoutHelper,
 * so the caller decides the grid or single-row arrangement. All three follow the same path:
 * onCreateViewHolder delegates to createItemViewHolder, onBindViewHolder casts the holder to its
 * own type and delegates to bindItemViewHolder, and getItemCount returns 0 when its input is
 * absent, so the section has no rows. Each holds its Context only through a WeakReference.
 */
package com.dorletix.android.dorletix.trip.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.dorletix.android.common.utils.DensityUtils;
import com.dorletix.android.image.ImageLoader;
import com.dorletix.android.dorletix.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class TripCategoryAdapters {
    /**
     * Shows one cell per string in items, each loaded as an image into the cell's icon. How the
     * cells are spread across columns comes from the GridLayoutHelper passed in.
     */
    public static class HotCountryAdapter extends DelegateAdapter.Adapter {
        private final com.alibaba.android.vlayout.layout.GridLayoutHelper layoutHelper;
        private final List<String> items;

        private final WeakReference<Context> contextRef;

        public HotCountryAdapter(Context context, com.alibaba.android.vlayout.layout.GridLayoutHelper layoutHelper, List<String> items) {
            this.contextRef = new WeakReference(context);
            this.layoutHelper = layoutHelper;
            this.items = items;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast relies on the holders for this adapter's rows being created by its own
            // onCreateViewHolder.
            bindItemViewHolder((TripCategoryAdapters.HotCountryAdapter.HotCountryViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        @Override
        public com.alibaba.android.vlayout.LayoutHelper onCreateLayoutHelper() {
            return this.layoutHelper;
        }

        public TripCategoryAdapters.HotCountryAdapter.HotCountryViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so layout parameters declared on the layout's root
            // element are not applied.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_hot_country, null);

            return new TripCategoryAdapters.HotCountryAdapter.HotCountryViewHolder(view);
        }

        public void bindItemViewHolder(TripCategoryAdapters.HotCountryAdapter.HotCountryViewHolder holder, final int position) {
            // Uses the icon view's own context rather than contextRef, and hands the string at
            // this position to ImageLoader as the image source.
            ImageLoader.getInstance().displayImage(holder.iconView.getContext(), this.items.get(position), holder.iconView);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                }
            });
        }

        public int getItemCount() {
            // A null items list gives an empty section instead of an exception.
            return this.items != null ? this.items.size(): 0;
        }

        static class HotCountryViewHolder extends RecyclerView.ViewHolder {
            ImageView iconView;

            public HotCountryViewHolder(View itemView) {
                super(itemView);

                this.iconView = (ImageView) itemView.findViewById(R.id.ivHotCountryIcon);
            }
        }
    }

    /**
     * Produces a single header row showing title, or no row at all.
     */
    public static class SubtitleAdapter extends DelegateAdapter.Adapter {
        private final com.alibaba.android.vlayout.layout.SingleLayoutHelper layoutHelper;
        private final String title;
        private final WeakReference<Context> contextRef;

        public SubtitleAdapter(Context context, com.alibaba.android.vlayout.layout.SingleLayoutHelper layoutHelper, String title) {
            this.contextRef = new WeakReference(context);
            this.layoutHelper = layoutHelper;
            this.title = title;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItemViewHolder((TripCategoryAdapters.SubtitleAdapter.SubtitleViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        @Override
        public com.alibaba.android.vlayout.LayoutHelper onCreateLayoutHelper() {
            return this.layoutHelper;
        }

        public TripCategoryAdapters.SubtitleAdapter.SubtitleViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_subtitle, null);

            // -1 is MATCH_PARENT for the width and -2 is WRAP_CONTENT for the height. It replaces
            // the params dropped by inflating without a parent.
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            return new TripCategoryAdapters.SubtitleAdapter.SubtitleViewHolder(view);
        }

        public void bindItemViewHolder(TripCategoryAdapters.SubtitleAdapter.SubtitleViewHolder holder, final int position) {
            // Position is ignored because this section has at most one row.
            holder.titleView.setText(this.title);
        }

        public int getItemCount() {
            // A null or empty title gives 0 rows, and any other title gives exactly 1.
            return !TextUtils.isEmpty(this.title) ? 1: 0;
        }

        static class SubtitleViewHolder extends RecyclerView.ViewHolder {
            TextView titleView;

            public SubtitleViewHolder(View itemView) {
                super(itemView);

                this.titleView = (TextView) itemView.findViewById(R.id.tvTitle);
            }
        }
    }

    /**
     * Produces a single row showing the image at imageUrl, or no row when the URL is null.
     */
    public static class AdAdapter extends DelegateAdapter.Adapter {
        private final com.alibaba.android.vlayout.layout.SingleLayoutHelper layoutHelper;
        private final String imageUrl;
        private final WeakReference<Context> contextRef;

        public AdAdapter(Context context, com.alibaba.android.vlayout.layout.SingleLayoutHelper layoutHelper, String imageUrl) {
            this.contextRef = new WeakReference(context);
            this.layoutHelper = layoutHelper;
            this.imageUrl = imageUrl;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItemViewHolder((TripCategoryAdapters.AdAdapter.AdViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        @Override
        public com.alibaba.android.vlayout.LayoutHelper onCreateLayoutHelper() {
            return this.layoutHelper;
        }

        public TripCategoryAdapters.AdAdapter.AdViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_ad, null);

            return new TripCategoryAdapters.AdAdapter.AdViewHolder(view);
        }

        public void bindItemViewHolder(TripCategoryAdapters.AdAdapter.AdViewHolder holder, final int position) {
            // The layout params are rebuilt on every bind: full width, and a height of 80 passed
            // through DensityUtils.dipToPx with the context from contextRef. They are LinearLayout
            // params and replace whatever the inflated view carried.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dipToPx(this.contextRef.get(), 80.0F));
            holder.itemView.setLayoutParams(layoutParams);
            // Unlike HotCountryAdapter, the image is loaded with the context held by contextRef,
            // not with the view's context.
            ImageLoader.getInstance().displayImage(this.contextRef.get(), this.imageUrl, holder.iconView);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                }
            });
        }

        public int getItemCount() {
            // Any non-null URL gives one row; only null hides the section.
            return this.imageUrl != null ? 1: 0;
        }

        static class AdViewHolder extends RecyclerView.ViewHolder {
            ImageView iconView;

            public AdViewHolder(View itemView) {
                super(itemView);

                this.iconView = (ImageView) itemView.findViewById(R.id.ivAd);
            }
        }
    }
}
