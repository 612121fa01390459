/*
 * Supplies ListView rows for a list of titles, marking one selected row with orange text and a
 * visible check icon. Selection is only an index; setSelectedPosition and setItems refresh the
 * list through notifyDataSetChanged.
 */
package com.dorletix.android.dorletix.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;

import java.util.ArrayList;
import java.util.List;

public class TripPlayTypeAdapter extends BaseAdapter {

    private  class ViewHolder{
        private TextView titleText;
        private ImageView checkIcon;
    }

    /**
     * Held by reference, not copied. It must be non-null, because getCount calls size().
     */
    private List<String> items = new ArrayList<>();

    private Context context;

    /**
     * Starts at 0, so the first row is highlighted until a position is set. An index outside the
     * list highlights nothing.
     */
    private int selectedIndex = 0;
    public void setSelectedPosition(int position){
        selectedIndex = position;
        notifyDataSetChanged();
    }

    public void setItems(List<String> items){
        this.items = items;
        notifyDataSetChanged();
    }
    public TripPlayTypeAdapter(Context context,List<String> data){
        this.context = context;
        this.items = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed, rather than the title.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A new row is inflated only when the ListView offers no recycled view. The holder caches
        // the row's two child views in its tag.
        if(view == null){
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_dialog_trip_play,viewGroup,false);
            viewHolder.titleText = (TextView) view.findViewById(R.id.tvDialogTripPlay);
            viewHolder.checkIcon = (ImageView) view.findViewById(R.id.ivSelectDialogTripPlay);
            view.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.titleText.setText(items.get(position));
        // Both branches set the color and the icon visibility because recycled rows keep the
        // previous row's state. INVISIBLE keeps the icon's space, so titles stay aligned.
        if(selectedIndex == position){
            viewHolder.titleText.setTextColor(context.getResources().getColor(R.color.orange));
            viewHolder.checkIcon.setVisibility(View.VISIBLE);
        }else{
            viewHolder.titleText.setTextColor(context.getResources().getColor(R.color.black));
            viewHolder.checkIcon.setVisibility(View.INVISIBLE);
        }

        return view;
    }
}
