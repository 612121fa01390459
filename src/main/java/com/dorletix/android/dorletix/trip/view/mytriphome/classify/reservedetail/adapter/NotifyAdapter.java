/*
 * Supplies rows for at most three message notifications, each showing the title with a read or
 * unread marker and a relative creation time. The constructor prepares both marker drawables once.
 * setNotifications swaps in a new backing list and refreshes, and getView picks each row's marker
 * from the message's read flag.
 */
package com.dorletix.android.dorletix.trip.view.mytriphome.classify.reservedetail.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorletix.android.libshijiebang.analytics.DateUtils;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.msgcenter.model.Message;

import java.util.ArrayList;
import java.util.List;

public class NotifyAdapter extends BaseAdapter {
    private Context context;
    private List<Message> notifications = new ArrayList<>();
    private Drawable unreadIcon,readIcon;
    public NotifyAdapter(Context context){
        this.context = context;
        unreadIcon = context.getResources().getDrawable(R.drawable.icon_message_unread);
        // setCompoundDrawables draws with the drawable's own bounds, so each icon is sized here to
        // its minimum width and height; without this it would be drawn at zero size.
        unreadIcon.setBounds(0,0,unreadIcon.getMinimumWidth(),unreadIcon.getMinimumHeight());
        readIcon = context.getResources().getDrawable(R.drawable.icon_message_read);
        readIcon.setBounds(0,0,readIcon.getMinimumWidth(),readIcon.getMinimumHeight());
    }
    /**
     * A null list is ignored, while an empty list is accepted and clears the rows.
     */
    public void setNotifications(List<Message> messages){
        if(messages!=null){
            this.notifications = messages;
            notifyDataSetChanged();
        }
    }
    public ArrayList<Message> getNotifications(){
        return (ArrayList<Message>) notifications;
    }
    @Override
    public int getCount() {
        // Caps the row count at three: with five messages only the first three appear, and getItem
        // still indexes the full list.
        if(notifications.size()>=3) return 3;
        return notifications.size();
    }
    @Override
    public Object getItem(int position) {
        return notifications.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NotifyViewHolder holder;
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_trip_has_reserve_notify,parent,false);
            holder = new NotifyViewHolder();
            holder.titleText = (TextView) convertView.findViewById(R.id.tvNotify);
            holder.timeText = (TextView) convertView.findViewById(R.id.tvTime);
            convertView.setTag(holder);
        }else holder = (NotifyViewHolder) convertView.getTag();
        Message message = notifications.get(position);
        holder.titleText.setText(message.getTitle());
        // Only the value "2" counts as read; any other value, including null, shows the unread
        // marker.
        if("2".equals(message.getHasRead())){//已读
            holder.titleText.setCompoundDrawables(readIcon,null,null,null);
        }else{//未读
            holder.titleText.setCompoundDrawables(unreadIcon,null,null,null);
        }
        // The creation time is shown relative to now through DateUtils.formatRelativeTime.
        String st = DateUtils.formatRelativeTime(message.getCreateTime());
        holder.timeText.setText(st);
        return convertView;
    }

    static class NotifyViewHolder{
        private TextView titleText,timeText;
    }
}
