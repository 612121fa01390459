/*
 * Binds a collection of items to rows of a pull-to-refresh list. Rows are reused through
 * ViewHolder, and subclasses fill each row in bindView. The constructor registers the adapter
 * itself as the list's scroll listener. It records whether the list is flinging and forwards every
 * scroll callback to an optional second listener set with setOnScrollListener. getView passes that
 * flag to bindView, so subclasses can skip costly work during a fling.
 */
package com.dorletix.android.dorletixBase.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

public abstract class AbsBaseListAdapter<T> extends BaseAdapter implements AbsListView.OnScrollListener {
    protected Collection<T> items;
    protected Context context;
    protected int layoutId;
    protected boolean isScrolling;
    private int scrollState;
    private AbsListView.OnScrollListener scrollListener;

    public AbsBaseListAdapter(PullToRefreshListView listView, Collection<T> items, int layoutId) {
        // A null collection in the constructor becomes an empty list, so getCount returns 0
        // instead of throwing.
        if (items == null) {
            items = new ArrayList<T>(0);
        }
        this.context = listView.getContext();
        this.items = items;
        this.layoutId = layoutId;
        listView.setOnScrollListener(this);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        T t = null;
        // A List is indexed directly. A Set is copied into a new list on every call, so the
        // position follows the set's iteration order. Any other Collection type yields null.
        if (items instanceof List<?>) {
            t = ((List<T>) items).get(position);
        } else if (items instanceof Set<?>) {
            List<T> list = new ArrayList<T>(items);
            t = list.get(position);
        }
        return t;
    }

    @Override
    public long getItemId(int i) {
        // The id is simply the position.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Reuses the holder tagged on a recycled row, or inflates a new row.
        ViewHolder holder = ViewHolder.get(view, viewGroup, layoutId);
        bindView(holder, position, isScrolling);
        return holder.getRootView();
    }

    public void setItems(Collection<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public abstract void bindView(ViewHolder holder, int position, boolean isScrolling);

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only a fling counts as scrolling, so idle and finger-driven scrolling both clear the
        // flag.
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_IDLE:
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                isScrolling = false;
                break;
            case OnScrollListener.SCROLL_STATE_FLING:
                isScrolling = true;
                break;
        }
        // Forwarding happens after isScrolling is updated, so the outer listener sees the new
        // state.
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
