/*
 * Displays hot search words as text rows, showing each NameValueBean's name from the items held by
 * BaseListAdapter.
 */
package com.dorletix.android.dorletix.ui.recommend.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorletix.android.common.adapter.BaseListAdapter;
import com.dorletix.android.libshijiebang.pojo.NameValueBean;
import com.dorletix.android.dorletix.R;

public class HotWordAdapter extends BaseListAdapter<NameValueBean> {
    public HotWordAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a fresh row on every call; convertView is overwritten rather than reused, so no
        // state carries over between rows.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_history_search, null);
        TextView textView = (TextView) convertView.findViewById(R.id.tv_history_search);
        // getItem's result is cast, so every item in the list must be a NameValueBean.
        textView.setText(((NameValueBean) getItem(position)).name);
        return convertView;
    }
}
