/*
 * Shows a row of tag labels in a RecyclerView, one per NameValueBean, with at most one index
 * marked as selected in orange, bold and with its underline view shown. Tapping a different tag
 * moves the selection, redraws every row and forwards the tag's value to the HomeListAdapter2
 * listener; tapping the selected tag forwards nothing. selectDefaultLike selects the tag whose
 * value is "like" and forwards it even if it was already selected. Every selection attempt reports
 * 320.
 */
package com.dorletix.android.dorletix.ui.main.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorletix.android.corerest.analysis.AnalysisReporter;
import com.dorletix.android.libshijiebang.pojo.NameValueBean;
import com.dorletix.android.dorletix.R;

import java.util.ArrayList;

public class TagListAdapter extends RecyclerView.Adapter {
        /**
         * ARGB colors for the selected and normal label text.
         */
        public static final int SELECTED_COLOR = 0xfffb6a00;
        public static final int NORMAL_COLOR = 0xff333333;
        private ArrayList<NameValueBean> items = new ArrayList<>();
        /**
         * Starts at 0, so the first tag is highlighted before any tap; setItems does not reset it,
         * so after a shorter list no row may match.
         */
        private int selectedIndex = 0;
        Context context;
        /**
         * Optional; stays null with the one-argument constructor, and then a selection only
         * redraws.
         */
        HomeListAdapter2 listener;
        private LayoutInflater inflater;
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindTag((TagHolder) holder,position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createTagHolder(parent,viewType);
        }

        public TagListAdapter(Context ctx) {
            context = ctx;
            // createTagHolder needs this inflater.
            inflater = LayoutInflater.from(ctx);
        }

        public TagListAdapter(Context mContext, HomeListAdapter2 listener) {
            this(mContext);
            this.listener = listener;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * The click listener keeps the position from the time of binding.
         */
        public void bindTag(TagHolder holder, final int position) {
            final NameValueBean bean = items.get(position);
            holder.label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTag(position, bean,false);
                }
            });
            if (position == selectedIndex) {
                holder.label.setTextColor(SELECTED_COLOR);
                holder.label.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                holder.line.setVisibility(View.VISIBLE);
            } else {
                holder.label.setTextColor(NORMAL_COLOR);
                holder.label.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                holder.line.setVisibility(View.INVISIBLE);
            }
            holder.label.setText(bean.name);
        }

        /**
         * With a new index the selection moves, rows redraw and the value is forwarded; with the
         * current index only forward true resends it. Either way 320 is reported.
         */
        private void selectTag(int index, NameValueBean bean, boolean forward) {
            if (index != selectedIndex) {
                selectedIndex = index;
                notifyDataSetChanged();
                if (listener != null)
                    listener.forwardValue(bean.value);
            }else if (forward){
                if(listener != null){
                    listener.forwardValue(bean.value);
                }
            }
            AnalysisReporter.report(320);
        }

        public TagHolder createTagHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_theme, parent,false);
            return new TagHolder(view);
        }

        public ArrayList<NameValueBean> getItems() {
            return items;
        }

        /**
         * Replaces the list by reference without notifying, so rows change only after the caller
         * calls a notify method.
         */
        public void setItems(ArrayList<NameValueBean> items) {
            this.items = items;
        }

        /**
         * Example: for values hot, like, new, index 1 is selected and "like" forwarded even when 1
         * was already selected; with no "like" value nothing happens, and only the first match
         * counts.
         */
        public void selectDefaultLike() {
            if (items == null) return;
            for (NameValueBean bean : items) {
                if ("like".equals(bean.value)){
                    final NameValueBean temp = bean;
                    int position = items.indexOf(bean);
                    selectTag(position,temp,true);
                    break;
                }
            }
        }

        class TagHolder extends RecyclerView.ViewHolder {
            TextView label;
            /**
             * A TextView used as the underline beneath the selected label.
             */
            TextView line;

            public TagHolder(View itemView) {
                super(itemView);
                label = (TextView) itemView.findViewById(R.id.text);
                line = (TextView) itemView.findViewById(R.id.text_line);
            }
        }
    }
