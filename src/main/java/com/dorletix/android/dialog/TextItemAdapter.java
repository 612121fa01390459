/*
 * Adapter for text-only dialog rows. Each DialogItemBean's title is shown in the red or black_333
 * colour resource, depending on the mode fixed at construction. Rows are recycled through a
 * ViewHolder kept in the view's tag.
 */
package com.dorletix.android.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorletix.android.bean.DialogItemBean;
import com.dorletix.android.common.R;
import com.dorletix.android.common.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class TextItemAdapter extends BaseAdapter {
    private Context context;
    /**
     * Modes chosen by DialogRedContentImpl and DialogBlackContentImpl; any other value sets no
     * colour, which leaves the layout default or a recycled row's last colour.
     */
    public static final int MODE_RED = 0;
    public static final int MODE_BLACK = 1;
    private List<DialogItemBean> items = new ArrayList<>();
    private int mode;

    /**
     * A null list is replaced by the empty default; a non-null list is held, not copied.
     */
    public TextItemAdapter(Context context, List<DialogItemBean> items, int mode) {
        this.context = context;
        if (items != null) {
            this.items = items;
        }
        this.mode = mode;
    }

    @Override public int getCount() {
        return items.size();
    }

    @Override public Object getItem(int position) {
        return items.get(position);
    }

    @Override public long getItemId(int position) {
        return position;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Both modes share this single row layout; only the text colour differs.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_red_content_dialog, null);
            holder = new ViewHolder();
            holder.titleView = (TextView) ViewUtils.findView(convertView, R.id.title_item_dialog);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DialogItemBean item = items.get(position);
        holder.titleView.setText(item.getTitle());
        // The colour is reapplied on every bind, because a recycled row keeps the colour set
        // earlier.
        switch (mode){
            case MODE_RED:
                holder.titleView.setTextColor(context.getResources().getColor(R.color.red));
                break;
            case MODE_BLACK:
                holder.titleView.setTextColor(context.getResources().getColor(R.color.black_333));
                break;
        }
        return convertView;
    }

    static class ViewHolder {
        TextView titleView;
    }
}
