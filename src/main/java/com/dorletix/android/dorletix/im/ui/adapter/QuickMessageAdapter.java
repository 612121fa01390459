/*
 * Shows a list of quick messages, one text row each, reading the list passed to the constructor
 * for the count, the items and the text; rows are recycled through a holder kept in each view's
 * tag.
 */
package com.dorletix.android.dorletix.im.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.im.pojo.SJBQuickMessage;

import java.util.List;

public class QuickMessageAdapter extends BaseAdapter {

    private Context context;
    private List<SJBQuickMessage> messages;
    private LayoutInflater inflater;

    public QuickMessageAdapter(Context context, List<SJBQuickMessage> messages) {
        this.context = context;
        // The list is kept by reference, so later changes to it show once the list view refreshes;
        // it must not be null, since getCount calls size on it.
        this.messages = messages;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A holder is created only with a new row and stored as its tag; recycled rows take it
        // back from the tag instead of searching the layout again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_quick_mesage, null);
            holder = new ViewHolder();
            holder.messageText = (TextView) convertView.findViewById(R.id.tv_quick_message_tc);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.messageText.setText(messages.get(position).getqMessageTC());

        return convertView;
    }

    static class ViewHolder{
        public TextView messageText;
    }
}
