/*
 * Inflates one list row, tags its root view with the holder, and caches child views by id so
 * repeated lookups skip findViewById.
 */
package com.dorletix.android.dorletixBase.base;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 使用SparseArray来存放控件
 */
public class ViewHolder {
    private SparseArray<View> views;
    private View itemView;

    private ViewHolder(ViewGroup parent, int layoutId) {
        views = new SparseArray<View>();
        itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        // The tag is how get() recovers this holder from a recycled convertView.
        itemView.setTag(this);
    }

    /**
     * @param convertView ListView getView的convertView
     * @param parent      ListView getView的parent
     * @param layoutId    ListView每行item的LayoutRes
     * @return ViewHolder
     */
    public static ViewHolder get(View convertView, ViewGroup parent, int layoutId) {
        ViewHolder holder;
        // A row without a tag was not inflated by this class, so a fresh row is inflated instead
        // of reusing it.
        if (convertView == null || convertView.getTag() == null) {
            holder = new ViewHolder(parent, layoutId);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        return holder;

    }

    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        // A missing id caches null, so the search repeats on every call. The cast is unchecked, so
        // a wrong T fails at the caller's assignment.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public View getRootView() {
        return itemView;
    }


    public SparseArray<View> getViews() {
        return views;
    }
}
