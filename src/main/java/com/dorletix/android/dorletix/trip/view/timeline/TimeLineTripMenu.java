/*
 * Presents a menu as a plain ListView built in code, with no layout resource. The adapter can be
 * supplied through setAdapter before or after the view exists: an existing list is updated at
 * once, and otherwise onCreateView applies the stored adapter when it builds the list. The
 * fragment registers itself as the list's item-click listener.
 */
package com.dorletix.android.dorletix.trip.view.timeline;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dorletix.android.ui.template.base.BaseFragment;

/**
 * Description : 菜单选择
 */
public class TimeLineTripMenu extends BaseFragment implements AdapterView.OnItemClickListener {

    private ListView listView;
    private ListAdapter adapter;

    public TimeLineTripMenu() {
    }

    public static TimeLineTripMenu newInstance() {
        return new TimeLineTripMenu();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A new ListView is created each time the view is built, so the adapter field, not the
        // list, carries the menu content across view recreation.
        listView =  new ListView(getHostContext());
        listView.setOnItemClickListener(this);
        if (adapter != null)
            listView.setAdapter(adapter);
        return listView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
        view.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        if (listView != null) listView.setAdapter(adapter);
    }
}
