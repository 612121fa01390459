/*
 * Adds one heading row to a vlayout page, showing a fixed title given at construction. The row is
 * left out entirely when that title is null or empty.
 */
package com.dorletix.android.dorletix.ui.recommend.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.dorletix.android.dorletix.R;

import java.lang.ref.WeakReference;

public class SectionTitleItem extends DelegateAdapter.Adapter {

    private final WeakReference<Context> contextRef;
    private final SingleLayoutHelper layoutHelper;
    /**
     * Fixed for the life of the item; a different heading needs a new SectionTitleItem.
     */
    private final String title;

    public SectionTitleItem(Context context, SingleLayoutHelper layoutHelper, String title) {
        this.contextRef = new WeakReference<>(context);
        this.layoutHelper = layoutHelper;
        this.title = title;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewContent = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_subtitle, null);
        // Inflating with a null parent leaves the view without layout params, so they are set here
        // to fill the parent's width and wrap the content's height.
        viewContent.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.WRAP_CONTENT));
        return new SectionTitleViewHolder(viewContent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((SectionTitleViewHolder) holder).titleView.setText(title);
    }

    @Override
    public int getItemCount() {
        // TextUtils.isEmpty is true for both null and "", so either yields 0 rows, and setText is
        // never reached with a null title.
        return (TextUtils.isEmpty(title) ? 0 : 1);
    }

    static class SectionTitleViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        public SectionTitleViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tvTitle);
        }
    }
}
