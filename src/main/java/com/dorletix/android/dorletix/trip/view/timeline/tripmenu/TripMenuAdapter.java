/*
 * Supplies the trip menu's group and child rows to an ExpandableListView. Groups and children come
 * straight from the Menu list set through setMenus, and each child is a MenuPoi. Group rows show a
 * day label, a title and an arrow; clicks on their container or arrow become an expand-toggle
 * request sent to the TripMenuListener. The selected day set through setSelectedDay changes the
 * group styling and marks the first child of that group.
 */
package com.dorletix.android.dorletix.trip.view.timeline.tripmenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 行程路线菜单子视图
 */
public class TripMenuAdapter extends BaseExpandableListAdapter implements View.OnClickListener {
    private List<Menu> menus = new ArrayList<>();
    private Context context;
    private TripMenuListener listener;
    /**
     * -1 matches no group, so nothing is highlighted until setSelectedDay is called.
     */
    private int selectedDay = -1;

    public TripMenuAdapter(Context context) {
        this.context = context;
    }

    public void setSelectedDay(int selectedDay) {
        this.selectedDay = selectedDay;
        notifyDataSetChanged();
    }

    public void setMenus(List<Menu> menus) {
        // The caller's list itself is kept, so Menu expand flags changed elsewhere show on the
        // next redraw.
        this.menus = menus;
        notifyDataSetChanged();
    }

    public void setListener(TripMenuListener listener) {
        this.listener = listener;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return menus.get(groupPosition).getDesc().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which is why hasStableIds returns false.
        return childPosition;
    }

    @Override
    public int getGroupCount() {
        return menus.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return menus.get(groupPosition).getDesc().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return menus.get(groupPosition);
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

        GroupViewHolder groupViewHolder;

        // Row views are inflated once and cached in a holder tag. The click listeners are attached
        // only here because they read the group from the view tag rather than capturing it.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_trip_menu_group, parent, false);
            groupViewHolder = new GroupViewHolder();

            groupViewHolder.container = (LinearLayout) convertView.findViewById(R.id.llContainerGroup);
            groupViewHolder.dayText = (TextView) convertView.findViewById(R.id.tvDayMenuGroup);
            groupViewHolder.titleText = (TextView) convertView.findViewById(R.id.tvTripMenuGroup);
            groupViewHolder.arrowContainer = (LinearLayout) convertView.findViewById(R.id.llArrowMenuGroup);
            groupViewHolder.arrowIcon = (ImageView) convertView.findViewById(R.id.ivTripMenuGroup);

            groupViewHolder.container.setOnClickListener(this);
            groupViewHolder.arrowContainer.setOnClickListener(this);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        // The first group takes one fixed label, the last takes another, and those in between get
        // "D" plus their index; with four groups, indices 1 and 2 read "D1" and "D2". A single
        // group counts as the first.
        if (groupPosition == 0) {
            groupViewHolder.dayText.setText("启程");
        } else {
            if (groupPosition == menus.size() - 1) {
                groupViewHolder.dayText.setText("返程");
            } else {
                groupViewHolder.dayText.setText("D" + groupPosition);
            }
        }
        // The selected day swaps background and text colour against the default look.
        if (groupPosition == selectedDay) {
            groupViewHolder.dayText.setBackgroundResource(R.drawable.rect_bg_orange);
            groupViewHolder.dayText.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            groupViewHolder.dayText.setBackgroundResource(R.drawable.bg_corner_rect_gray_light);
            groupViewHolder.dayText.setTextColor(context.getResources().getColor(R.color.orange));

        }

        // The tags are rewritten on each bind because a recycled row may have shown another group;
        // onClick reads them back.
        groupViewHolder.container.setTag(groupPosition);
        groupViewHolder.arrowContainer.setTag(groupPosition);
        groupViewHolder.titleText.setText(menus.get(groupPosition).getTitle());

        // Groups without children hide the arrow entirely.
        if (menus.get(groupPosition).getDesc().size() == 0) {
            groupViewHolder.arrowIcon.setVisibility(View.GONE);
        } else {
            groupViewHolder.arrowIcon.setVisibility(View.VISIBLE);
        }
        // The arrow direction follows the Menu's own expand flag, not the isExpanded argument.
        if (menus.get(groupPosition).isExpand()) {
            groupViewHolder.arrowIcon.setBackgroundResource(R.drawable.arrow_down_bible_gray);
        } else {
            groupViewHolder.arrowIcon.setBackgroundResource(R.drawable.arrow_up_bible_gray);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class GroupViewHolder {
        LinearLayout container;
        TextView dayText;

        TextView titleText;
        LinearLayout arrowContainer;
        ImageView arrowIcon;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_trip_menu_child, parent, false);
            viewHolder = new ChildViewHolder();
            viewHolder.childTitle = (TextView) convertView.findViewById(R.id.tvTripMenuChild);
            viewHolder.dayLabel = (TextView) convertView.findViewById(R.id.tvCurrentDay);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChildViewHolder) convertView.getTag();
        }
        // Children are expected to be MenuPoi; any other element type throws on this cast.
        viewHolder.childTitle.setText(((MenuPoi)menus.get(groupPosition).getDesc().get(childPosition)).getTitle());

        // Only the first child of the selected group shows the day label. INVISIBLE keeps the
        // label's space in the layout.
        if (childPosition == 0 && selectedDay == groupPosition) {
            viewHolder.dayLabel.setText("当前天");
            viewHolder.dayLabel.setVisibility(View.VISIBLE);
        } else {
            viewHolder.dayLabel.setVisibility(View.INVISIBLE);
        }
         
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // The tag is the group index set in getGroupView. listener must be set before any click
        // arrives, because it is used without a null check.
        int groupPosition = (int) v.getTag();
        switch (v.getId()) {
            case R.id.llContainerGroup:
                // Container and arrow clicks both request the opposite of the Menu's current flag,
                // and the listener decides whether to act.
                listener.onGroupExpandChanged(groupPosition, !menus.get(groupPosition).isExpand());
                break;
            case R.id.llArrowMenuGroup:
                listener.onGroupExpandChanged(groupPosition, !menus.get(groupPosition).isExpand());
                break;
        }
    }

    class ChildViewHolder {
        TextView childTitle;
        TextView dayLabel;
    }

    public interface TripMenuListener {
        /**
         * Asked to expand or collapse a group, where expand is the requested new state.
         */
        void onGroupExpandChanged(int groupPosition, boolean expand);
        void onGroupSelected(int selectedIndex);
    }
}
