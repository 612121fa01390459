/*
 * Lists a category's guides as rows in a vlayout linear section, each with a description and an
 * icon. Tapping a row passes that guide's schema URL to DeepLinkRouter. The guide list is the
 * caller's and is read directly at bind time and again at tap time.
 */
package com.dorletix.android.dorletix.ui.recommend.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.dorletix.android.image.ImageLoader;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.msgcenter.chat.DeepLinkRouter;
import com.dorletix.android.dorletix.ui.recommend.model.TripCategoriesModel;

import java.lang.ref.WeakReference;
import java.util.List;

public class GuideItem extends DelegateAdapter.Adapter {

    private final WeakReference<Context> contextRef;
    private final com.alibaba.android.vlayout.layout.LinearLayoutHelper layoutHelper;
    /**
     * Read without copying; a null list counts as no rows.
     */
    private final List<TripCategoriesModel.GuidesEntity> guides;

    public GuideItem(Context context, com.alibaba.android.vlayout.layout.LinearLayoutHelper layoutHelper, List<TripCategoriesModel
            .GuidesEntity> guides) {
        this.contextRef = new WeakReference<>(context);
        this.layoutHelper = layoutHelper;
        this.guides = guides;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_subject, null);
        return new GuideViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((GuideViewHolder) holder).descView.setText(guides.get(position).getDesc());
        // The context comes from a weak reference and may be null once the screen is gone.
        ImageLoader.getInstance().loadImage(contextRef.get(), guides.get(position).getImgUrl(), ((GuideViewHolder) holder).iconView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // position is the one captured at bind time, so the route target is the guide that
                // sat there when the row was bound.
                DeepLinkRouter.getInstance()
                        .route(contextRef.get(), guides.get(position).getSchemaUrl());
            }
        });
    }

    @Override
    public int getItemCount() {
        // 0 for a null list keeps onBindViewHolder from ever indexing into it.
        return (guides != null ? guides.size() : 0);
    }

    static class GuideViewHolder extends RecyclerView.ViewHolder {
        TextView descView;
        ImageView iconView;

        public GuideViewHolder(View itemView) {
            super(itemView);
            descView = (TextView) itemView.findViewById(R.id.tvDetail);
            iconView = (ImageView) itemView.findViewById(R.id.ivIcon);
        }
    }
}
