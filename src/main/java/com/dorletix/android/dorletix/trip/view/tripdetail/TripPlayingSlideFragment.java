/*
 * Side menu of trip play areas, in which each area is a group of an ExpandableListView and its
 * layers are the children. The areas arrive as the menu parcelable list argument. A child click
 * posts an AreaLayerEvent with the area and layer ids on the default EventBus. Expanding one group
 * collapses the others, and each area's expand flag is kept in step through the expand and
 * collapse callbacks. selectArea lets the host open an area by id.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.dorletix.android.ui.template.base.BaseFragment;
import com.dorletix.googlemap.model.TripLayer;
import com.dorletix.googlemap.model.TripPlayInfo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 行程玩法地图的侧滑菜单
 */

public class TripPlayingSlideFragment extends BaseFragment implements ExpandableListView.OnChildClickListener,
        ExpandableListView.OnGroupCollapseListener,
        ExpandableListView.OnGroupExpandListener, TripPlayingMenuAdapter.GroupActionListener {

    private TripPlayingMenuAdapter adapter;
    private ExpandableListView listView;
    private List<TripPlayInfo.PoaArea> poaAreas;


    public static TripPlayingSlideFragment newInstance(ArrayList<TripPlayInfo.PoaArea> poas) {
        TripPlayingSlideFragment myFragment = new TripPlayingSlideFragment();

        Bundle args = new Bundle();
        args.putParcelableArrayList("menu", poas);
        myFragment.setArguments(args);

        return myFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments must contain the menu list set by newInstance.
        poaAreas = getArguments().getParcelableArrayList("menu");
        listView = new ExpandableListView(getBaseActivity());
        listView.setGroupIndicator(null);
        listView.setDivider(null);
        listView.setChildDivider(null);
        listView.setBackgroundColor(Color.parseColor("#363636"));
        adapter = new TripPlayingMenuAdapter(getContext(), poaAreas);
        listView.setAdapter(adapter);
        listView.setOnChildClickListener(this);
        listView.setOnGroupExpandListener(this);
        listView.setOnGroupCollapseListener(this);
        adapter.setGroupActionListener(this);
        return listView;
    }

    @Override
    public void onGroupClicked(int groupPosition) {
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View view, final int groupPosition, final int childPosition, long id) {
        openLayer(groupPosition, childPosition);
        // Returning false leaves the click unconsumed; the event is posted either way.
        return false;
    }


    private void openLayer(int groupPosition, int childPosition) {
        final TripPlayInfo.PoaArea poaArea = poaAreas.get(groupPosition);
        // Child positions index the area's layers, and each layer is cast to TripLayer.
        final TripLayer poaEntity = (TripLayer) poaArea.getLayers().get(childPosition);
        String areaId = poaArea.getId();
        String layerId = poaEntity.getId();
        EventBus.getDefault().post(new TripPoaPlayingMapActivity.AreaLayerEvent(areaId, layerId));
    }

    /**
     * Registered on the adapter as its GroupActionListener; expanding or collapsing here goes
     * through the list callbacks below, which update the area's flag.
     */
    @Override
    public void onGroupExpandChanged(int i, boolean expand) {
        if (expand) {
            listView.expandGroup(i);
        } else {
            listView.collapseGroup(i);
        }
    }

    @Override
    public void onGroupExpand(int i) {
        TripPlayInfo.PoaArea entity = (TripPlayInfo.PoaArea) adapter.getGroup(i);
        entity.setExpand(true);
        adapter.notifyDataSetChanged();
        // Collapsing every other group keeps one area open; each collapse that happens clears that
        // area's flag in onGroupCollapse.
        for (int k = 0; k < adapter.getGroupCount(); k++) {
            if (i != k) {
                listView.collapseGroup(k);
            }
        }
    }

    @Override
    public void onGroupCollapse(int i) {
        TripPlayInfo.PoaArea entity = (TripPlayInfo.PoaArea) adapter.getGroup(i);
        entity.setExpand(false);
        adapter.notifyDataSetChanged();
    }

    public void selectArea(String areaId) {
        if (poaAreas == null) {
            return;
        }
        // If no area matches, every flag ends false and group 0 is still expanded. Example with
        // areas a, b and c: selectArea on b's id flags b and expands group 1, and onGroupExpand
        // then collapses groups 0 and 2.
        int groupPosition = 0;
        for (int i = 0; i < poaAreas.size(); i++) {
            TripPlayInfo.PoaArea area = poaAreas.get(i);
            if (area.getId().equals(areaId)) {
                area.setExpand(true);
                groupPosition = i;
            } else {
                area.setExpand(false);
            }
        }
        adapter.notifyDataSetChanged();
        listView.expandGroup(groupPosition);
    }
}
