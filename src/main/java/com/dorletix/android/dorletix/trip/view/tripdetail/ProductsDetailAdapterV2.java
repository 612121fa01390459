/*
 * A list adapter over its own copy of the products, one row each, in the order given. setData
 * replaces that copy and does not call notifyDataSetChanged, so the caller does that. getView
 * shows a day label on the first row of each doa_no run and hides the cover, date and description
 * when they are empty. It also builds a new ProductTipsAdapter for the nested tips list on every
 * bind.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.controller.intentmodel.ProductModel;
import com.dorletix.android.dorletixBase.utils.PicassoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 行程已预订产品列表（ProductsDetialActivityV2）：按服务端顺序一行一个产品；
 * 同一天的第一行显示“第N天”，产品须知逐条列出（ProductTipsAdapter，网址高亮可点）
 */
public class ProductsDetailAdapterV2 extends BaseAdapter {

    private final Context context;
    /**
     * A private copy, so later changes to the caller's list do not show until setData is called
     * again.
     */
    private final List<ProductModel> products = new ArrayList<>();

    public ProductsDetailAdapterV2(Context context) {
        this.context = context;
    }

    public void setData(List<ProductModel> data) {
        products.clear();
        // A null list leaves the adapter empty.
        if (data != null) {
            products.addAll(data);
        }
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProductHolder holder;
        // A recycled row reuses the holder stored in its tag and skips the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_product_detail, parent, false);
            holder = new ProductHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ProductHolder) convertView.getTag();
        }
        ProductModel product = products.get(position);
        // Compares this row with the one before it. For example, doa_no values "1", "1", "2" mark
        // rows 0 and 2 as the first of their day.
        boolean firstOfDay = position == 0 || !TextUtils.equals(products.get(position - 1).doa_no, product.doa_no);
        // An empty doa_no hides the label even on the first row of a run.
        holder.dayView.setVisibility(firstOfDay && !TextUtils.isEmpty(product.doa_no) ? View.VISIBLE : View.GONE);
        // The text is set even when the label is hidden, so a recycled row always gets the current
        // day.
        holder.dayView.setText("第" + product.doa_no + "天");
        // Every field sets its visibility on each bind, because recycled rows would otherwise keep
        // the previous product's state.
        if (TextUtils.isEmpty(product.cover)) {
            holder.coverView.setVisibility(View.GONE);
        } else {
            holder.coverView.setVisibility(View.VISIBLE);
            PicassoUtils.setPicassoDefault(holder.coverView, product.cover);
        }
        holder.nameView.setText(product.name);
        holder.dateView.setVisibility(TextUtils.isEmpty(product.date) ? View.GONE : View.VISIBLE);
        holder.dateView.setText(product.date);
        holder.descView.setVisibility(TextUtils.isEmpty(product.desc) ? View.GONE : View.VISIBLE);
        holder.descView.setText(product.desc);
        // A null website becomes an empty string and null tips become an empty list. The tips are
        // copied into a new list before they reach the adapter.
        ProductTipsAdapter tipsAdapter = new ProductTipsAdapter(context, product.website == null ? "" : product.website);
        tipsAdapter.setTips(product.tips == null ? new ArrayList<String>() : new ArrayList<>(product.tips));
        // A new tips adapter is set on every bind, so a recycled row never shows another product's
        // tips.
        holder.tipsView.setAdapter(tipsAdapter);
        return convertView;
    }

    static class ProductHolder {
        TextView dayView;
        ImageView coverView;
        TextView nameView;
        TextView dateView;
        TextView descView;
        ListView tipsView;

        ProductHolder(View itemView) {
            dayView = (TextView) itemView.findViewById(R.id.tvProductDay);
            coverView = (ImageView) itemView.findViewById(R.id.ivProductCover);
            nameView = (TextView) itemView.findViewById(R.id.tvProductName);
            dateView = (TextView) itemView.findViewById(R.id.tvProductDate);
            descView = (TextView) itemView.findViewById(R.id.tvProductDesc);
            tipsView = (ListView) itemView.findViewById(R.id.lvProductTips);
        }
    }
}
