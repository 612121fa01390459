/*
 * Quick action view whose actions are rows of a ListView: setupContainer inflates the list into
 * the given container and registers this view as its click listener, setAdapter fills and sizes
 * it, and a row tap reports its position and then dismisses the view.
 */
package com.dorletix.android.libshijiebang.widgets.quickAction;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dorletix.android.common.utils.DensityUtils;
import com.dorletix.android.libshijiebang.utils.SJBViewUtil;
import com.dorletix.android.libshijiebang.R;

public class ListQuickActionView extends QuickActionView implements AdapterView.OnItemClickListener {


    private ListView listView;
    private ListAdapter adapter;

    private int itemWidth = -1;

    public ListQuickActionView(Context context) {
        super(context);
    }


    public int getItemWidth() {
        return itemWidth;
    }

    public void setItemWidth(int itemWidth) {
        // Stored after DensityUtils.dip2px conversion, so getItemWidth does not return the value
        // passed in; uses listView, which setupContainer creates.
        this.itemWidth = DensityUtils.dip2px(this.listView.getContext(), itemWidth);
    }

    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);
        SJBViewUtil.setListViewHeightBasedOnChildren(this.listView,6.5f);
        // Width is applied only here, so setItemWidth has to come before setAdapter to take
        // effect.
        if(itemWidth > 0) {
            this.setWidth(itemWidth);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, final View view, int i, long l) {
        // Dismissal is posted, so it runs after this click handling and the listener call below.
        view.post(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        });

        if (onActionItemClickListener != null){
            onActionItemClickListener.onActionItemClick(i, view);
        }
    }

    @Override
    public void setupContainer(ViewGroup container) {
        View view = inflater.inflate(R.layout.quickaction_listview, null);
        listView = (ListView) view.findViewById(R.id.listvie);
        listView.setOnItemClickListener(this);
        container.addView(view);
    }

    public ListAdapter getAdapter() {
        return this.adapter;
    }
}
