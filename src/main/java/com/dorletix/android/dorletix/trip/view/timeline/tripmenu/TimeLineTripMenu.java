/*
 * Fragment showing a trip as an expandable menu, with one group per day and point entries beneath
 * it. The menu list arrives through newInstance arguments or through saved state, and initView
 * hands it to TripMenuAdapter. The fragment is both the list's click and expand listener and the
 * adapter's TripMenuListener. Group row clicks go through the adapter back to
 * onGroupExpandChanged, while child and group selections are posted as SelectionEvent on the
 * EventBus.
 */
package com.dorletix.android.dorletix.trip.view.timeline.tripmenu;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ExpandableListView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.ui.template.base.BaseFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 行程路线菜单界面
 */
public class TimeLineTripMenu extends BaseFragment implements ExpandableListView.OnChildClickListener,
        ExpandableListView.OnGroupCollapseListener, ExpandableListView.OnGroupExpandListener, TripMenuAdapter.TripMenuListener {
    ArrayList<Menu> menus = new ArrayList<>();
    private ExpandableListView listView;
    private TripMenuAdapter adapter;
    private int selectedGroup = -1;

    public static TimeLineTripMenu newInstance(ArrayList<Menu> menus) {
        TimeLineTripMenu timeLineTripMenu = new TimeLineTripMenu();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", menus);
        timeLineTripMenu.setArguments(bundle);
        return timeLineTripMenu;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("Bundle_menus", menus);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over arguments, so a recreated fragment restores the list saved under
        // "Bundle_menus". On a fresh start, newInstance must have supplied "bean".
        if (savedInstanceState != null) {
            menus = (ArrayList<Menu>) savedInstanceState.getSerializable("Bundle_menus");
        } else {
            menus = (ArrayList<Menu>) getArguments().getSerializable("bean");
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        listView = (ExpandableListView) findView(view, R.id.elvTripMenu);
        // Indicators and dividers are removed because the adapter's own group rows draw the
        // arrows.
        listView.setGroupIndicator(null);
        listView.setDivider(null);
        listView.setChildDivider(null);
        adapter = new TripMenuAdapter(getContext());
        listView.setAdapter(adapter);
        listView.setOnChildClickListener(this);
        listView.setOnGroupExpandListener(this);
        listView.setOnGroupCollapseListener(this);
        adapter.setListener(this);
        // The adapter shares this same list, so the expand flags set on its Menu items here are
        // what the adapter reads when drawing.
        adapter.setMenus(menus);
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        postChildSelection(groupPosition, childPosition);
        // Returning false leaves the click unconsumed, so the list view's default handling still
        // runs.
        return false;
    }

    private void postChildSelection(int groupPosition, int childIndex) {
        // Maps the visible child index to the position stored in its MenuPoi, which is the value
        // that gets posted.
        MenuPoi poi = (MenuPoi) menus.get(groupPosition).getDesc().get(childIndex);
        int childPosition = poi.getChildPosition();
        EventBus.getDefault().post(new SelectionEvent(childPosition));
    }

    @Override
    public void onGroupSelected(int groupPosition) {
        Menu group = menus.get(groupPosition);
        int dayPosition = group.getPosition();
        EventBus.getDefault().post(new SelectionEvent(dayPosition));
    }

    @Override
    public void onGroupExpandChanged(int groupPosition, boolean expand) {
        // Out-of-range groups are ignored. Expanding also fires onGroupExpand, which collapses
        // every other group.
        if (groupPosition < adapter.getGroupCount() && groupPosition >= 0) {
            if (expand) {
                listView.expandGroup(groupPosition);
            } else {
                listView.collapseGroup(groupPosition);
            }
        }
    }

    public void setGroupExpanded(int group, boolean expand) {
        // Before initView has run there is no adapter or list view, so the call does nothing.
        if (adapter == null) {
            return;
        }
        onGroupExpandChanged(group, expand);
        if (group < adapter.getGroupCount() && group >= 0) {
            // Only expanding moves the highlighted day; collapsing keeps the previous highlight.
            if (expand) {
                selectedGroup = group;
                adapter.setSelectedDay(selectedGroup);
            }
        }
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        Menu group = (Menu) adapter.getGroup(groupPosition);
        group.setExpand(true);
        adapter.notifyDataSetChanged();
        // Keeps at most one group open: each other group is collapsed, and onGroupCollapse clears
        // its flag.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            if (groupPosition != i) {
                listView.collapseGroup(i);
            }
        }
    }

    @Override
    public void onGroupCollapse(int groupPosition) {
        Menu group = (Menu) adapter.getGroup(groupPosition);
        group.setExpand(false);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_timeline_menu;
    }
}
