/*
 * Turns a list of PoaArea objects into a two-level expandable list, with each area as a group row
 * and each of its layers as a child row. Group and child rows reuse inflated views through holder
 * objects stored in the view tag. A tap on a group's arrow area goes through onClick to the
 * GroupActionListener, which receives the group position and the opposite of the area's current
 * expand flag. The adapter never changes that flag itself, so the arrow image only changes after
 * something else updates the flag and the list redraws.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.googlemap.model.TripPlayInfo;

import java.util.List;

public class TripPlayingMenuAdapter  extends BaseExpandableListAdapter implements View.OnClickListener{
	
	/**
	 * Group counts, child counts and every row's text are read from this list on each call, so the
	 * rows reflect its current contents whenever the list is redrawn.
	 */
	private List<TripPlayInfo.PoaArea> poaAreas;
	private Context context;
	/**
	 * onClick calls this without a null check, so it must be set before any arrow can be tapped.
	 */
	private GroupActionListener groupActionListener;

	public TripPlayingMenuAdapter(Context context, List<TripPlayInfo.PoaArea> poaAreas) {
		this.context = context;
		this.poaAreas = poaAreas;
	}
	
	public void setGroupActionListener(GroupActionListener groupActionListener) {
		this.groupActionListener = groupActionListener;
	}
	
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		
		return poaAreas.get(groupPosition).getLayers().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are just positions, so they change when items move; hasStableIds returns false
		// to match.
		return childPosition;
	}

	@Override
	public int getGroupCount() {
		return poaAreas.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return poaAreas.get(groupPosition).getLayers().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return poaAreas.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupViewHolder holder;
		if(convertView == null){
			convertView =  LayoutInflater.from(context).inflate(R.layout.item_trip_playing_menu_group,parent,false);
			holder = new GroupViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.tvTripMenuGroup);
			holder.arrowContainer = (LinearLayout) convertView.findViewById(R.id.llArrowMenuGroup);
			holder.arrow = (ImageView) convertView.findViewById(R.id.ivTripMenuGroup);
			
			// The adapter is the click handler for every arrow container, and the tag set on each
			// bind tells it which group was tapped.
			holder.arrowContainer.setOnClickListener(this);
			convertView.setTag(holder);
		}else{
			holder = (GroupViewHolder) convertView.getTag();
		}
		
		// This is set on every bind, not only on inflate, because a recycled row may now show a
		// different group.
		holder.arrowContainer.setTag(groupPosition);
		holder.title.setText(poaAreas.get(groupPosition).getTitle());
		// Areas with no layers hide the arrow, since there is nothing to expand.
		if(poaAreas.get(groupPosition).getLayers().size()==0){
			holder.arrow.setVisibility(View.GONE);
		}else{
			holder.arrow.setVisibility(View.VISIBLE);
		}
		if(poaAreas.get(groupPosition).isExpand())
			holder.arrow.setBackgroundResource(R.drawable.arrow_up_bible_gray);
		else
			holder.arrow.setBackgroundResource(R.drawable.arrow_down_bible_gray);
		
		return convertView;
	}
	
	class GroupViewHolder {
		TextView title;
		LinearLayout arrowContainer;
		ImageView arrow;
	}
	
	class ChildViewHolder {
		TextView title;
		View divider;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLast, View convertView, ViewGroup viewGroup) {
		ChildViewHolder holder;
		if(convertView == null){
			convertView =  LayoutInflater.from(context).inflate(R.layout.item_trip_playing_menu_child,viewGroup,false);
			holder = new ChildViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.tvTripMenuChild);
			holder.divider = convertView.findViewById(R.id.divide_line);
			convertView.setTag(holder);
		}else{
			holder = (ChildViewHolder) convertView.getTag();
		}
		holder.title.setText(poaAreas.get(groupPosition).getLayers().get(childPosition).getTitle());
		// This hides the divider under the last child only: with 3 layers, childPosition 2 gives 3
		// == 2+1.
		if (poaAreas.get(groupPosition).getLayers().size() == childPosition+1) {
			holder.divider.setVisibility(View.GONE);
		} else {
			holder.divider.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	 

	@Override
	public void onClick(View view) {
		// The tag holds the group position that getGroupView boxed as an Integer, so only views
		// tagged that way can reach this cast.
		int groupposition = (int) view.getTag();
		
		switch (view.getId()){
			case R.id.llContainerGroup:
				groupActionListener.onGroupClicked(groupposition);
				break;
			case R.id.llArrowMenuGroup:
				// This asks for the opposite of the current state, so an expanded area sends
				// false.
				groupActionListener.onGroupExpandChanged(groupposition,!poaAreas.get(groupposition).isExpand());
				break;
		}
	}
	
	public interface GroupActionListener {
		public void onGroupClicked (int position);
		public void onGroupExpandChanged (int position, boolean expand);
	}
}
