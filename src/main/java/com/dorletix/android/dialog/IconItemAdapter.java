/*
 * Adapter that binds each DialogItemBean to a row with an icon, title and description. getView
 * inflates a row once and caches its three views in an IconViewHolder stored as the row's tag, so
 * recycled rows skip the view lookups.
 */
package com.dorletix.android.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.bean.DialogItemBean;
import com.dorletix.android.common.R;
import com.dorletix.android.common.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class IconItemAdapter extends BaseAdapter {
    private Context context;
    private List<DialogItemBean> items = new ArrayList<>();
    /**
     * The given list is kept by reference, not copied, so later changes to it show on the next
     * refresh; null leaves the empty default list.
     */
    public IconItemAdapter(Context context,List<DialogItemBean> items){
        this.context =context;
        if(items!=null) {
            this.items = items;
        }
    }

    @Override  public int getCount() {       return items.size();    }
    @Override public Object getItem(int position) {      return items.get(position); }
    /**
     * Ids are positions, so they are not stable when the list changes.
     */
    @Override public long getItemId(int position) {      return position;    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        IconViewHolder holder;
        if(convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_with_icon_dialog,null);
            holder = new IconViewHolder();
            holder.icon = (ImageView) ViewUtils.findView(convertView, R.id.icon_item_dialog);
            holder.title = (TextView) ViewUtils.findView(convertView, R.id.title_item_dialog);
            holder.desc = (TextView) ViewUtils.findView(convertView, R.id.desc_item_dialog);
            convertView.setTag(holder);
        }else{
            holder = (IconViewHolder) convertView.getTag();
        }
        // Every field is set on each bind, because a recycled row still shows its previous item's
        // values.
        DialogItemBean item  = items.get(position);
        holder.icon.setImageResource(item.getImageResourceId());
        holder.title.setText(item.getTitle());
        holder.desc.setText(item.getDesc());
        return convertView;
    }

    static class IconViewHolder{
        ImageView icon;
        TextView title;
        TextView desc;
    }
}
