/*
 * Lists trip days as tappable rows and highlights the row chosen last. The first row is labelled
 * "启程", the last "返程", and each row between them "D" plus its position. A tap reports the position
 * to the OnDaySelectedListener given at construction, stores it as the selection and redraws every
 * row so only that row keeps the highlight.
 */
package com.dorletix.android.dorletix.trip.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.libshijiebang.analytics.EventTracker;
import com.dorletix.android.dorletix.R;

import java.util.ArrayList;

public class QuickActionTimeLineAdapter extends BaseAdapter {
	
	
	private Context context;
	private ArrayList<String> items;
	private LayoutInflater inflater;
	/**
	 * -1 matches no position, so no row is highlighted until a tap or setSelectedPosition sets
	 * one.
	 */
	private int selectedPosition=-1;
	//上一次选择的position
	
	private LayoutInflater layoutInflater;
	private OnDaySelectedListener listener;

	public QuickActionTimeLineAdapter(Context context,
			ArrayList<String> items,OnDaySelectedListener listener) {
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(context);
		this.listener=listener;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	private static class ViewHolder {
		public TextView titleView;
		public TextView dayView;
		public View rootView;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a new row is inflated and has its two text views cached; recycled rows reuse the
		// holder stored in their tag.
		if (convertView == null) {
			convertView = this.inflater.inflate(
					R.layout.quick_action_time_line,null);
			
			holder = new ViewHolder();
			holder.rootView=convertView;
			holder.titleView = (TextView) ViewUtils.findView(convertView,
					R.id.tvItem);
			holder.dayView = (TextView) ViewUtils.findView(convertView,
					R.id.tvItemDay);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.titleView.setText(items.get(position));
		// The first check wins, so with one item its only row shows the start label. With five
		// items, position 4 gets the return label and positions 1 to 3 read D1 to D3.
		if(position==0){
			holder.dayView.setText("启程");
			holder.dayView.setBackgroundResource(R.drawable.bg_corner_rect_solid_lightblue);
		}else if(position==getCount()-1){
			holder.dayView.setText("返程");
			holder.dayView.setBackgroundResource(R.drawable.bg_corner_rect_solid_lightblue);
		}else{
			holder.dayView.setText("D"+position);
			holder.dayView.setBackgroundResource(R.drawable.bg_corner_rect_solid_orange);
		}
		if(position == selectedPosition) {
			holder.rootView.setBackgroundResource(R.color.light_blue_pop);
		}else{
			// Clears the background to transparent, because a recycled row may still carry the
			// highlight of another position.
			holder.rootView.setBackgroundColor(0);
		}
		
		holder.rootView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tracking runs only when there is a listener, but the selection below is updated
				// either way.
				if(listener!=null){
					listener.onDaySelected(position);
					EventTracker.trackTimelineCatalogoCityClick(context);
				}
				selectedPosition=position;
				// Redraws all rows so the previously chosen one loses its highlight.
				notifyDataSetChanged();
			}
		});
		
		return convertView;
	}
	
	
	/**
	 * Does not redraw, so the caller must refresh the list for the change to show.
	 */
	public void setSelectedPosition(int selectedPosition){
		this.selectedPosition=selectedPosition;
	}
	
	/**
	 *  选择了哪天的回调
	 *
	 */
	public interface OnDaySelectedListener{
		void onDaySelected(int selectedPosition);
	}
	
}
