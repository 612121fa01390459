/*
 * Builds each page once through createPageView and caches it by position. Returning to a page
 * re-adds the same view instead of building a new one. The page view itself is the key object,
 * which isViewFromObject compares by identity.
 */
package com.dorletix.android.dorletixBase.base;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class AbsBasePagerAdapter<T> extends PagerAdapter {
    public List<T> items;
    private SparseArray<View> viewCache;

    public AbsBasePagerAdapter(List<T> items) {
        this.items = items;
        // The size only sets the cache's initial capacity.
        viewCache = new SparseArray<View>(items.size());
    }

    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is detached but stays cached, so instantiateItem can add it back later.
        container.removeView(viewCache.get(position));
    }

    public abstract View createPageView(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = viewCache.get(position);
        if (view == null) {
            view = createPageView(position);
            viewCache.put(position, view);
        }
        container.addView(view);
        return view;
    }
}
