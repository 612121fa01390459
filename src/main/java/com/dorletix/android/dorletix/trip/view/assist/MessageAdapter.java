/*
 * Binds a list of Message objects to single-text rows showing each message's title, recycling rows
 * through a view holder kept in the view's tag. The list starts empty and is replaced only through
 * setMessages.
 */
package com.dorletix.android.dorletix.trip.view.assist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.msgcenter.model.Message;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends BaseAdapter {
    private Context context;
    private List<Message> messages = new ArrayList<Message>();

    public MessageAdapter(Context context) {
        this.context = context;
    }

    public void setMessages(List<Message> messages) {
        // A null or empty list is ignored and the current rows stay. Otherwise the given list
        // itself is stored and the view is refreshed.
        if (messages != null && messages.size() > 0) {
            this.messages = messages;
            notifyDataSetChanged();
        }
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
        MessageViewHolder holder;
        if(convertView==null){
            // Inflated against parent without attaching it, so the parameters on the layout's root
            // are applied while the list still adds the row itself.
            convertView= LayoutInflater.from(context).inflate(R.layout.item_assist,parent,false);
            holder = new MessageViewHolder();
            holder.titleView=(TextView)convertView.findViewById(R.id.tvAssist);
            convertView.setTag(holder);
        }else{
            holder=(MessageViewHolder)convertView.getTag();
        }
        Message message=messages.get(position);
        holder.titleView.setText(message.getTitle());
        return convertView;
    }

    class MessageViewHolder {
        TextView titleView;
    }
}
