/*
 * Decorates a BaseAdapter: every data and view call is forwarded to it, and its change
 * notifications are re-sent to this adapter's own observers. The list bound to the wrapper
 * therefore refreshes when the wrapped data changes. animateDismiss needs setListView first to
 * find the row on screen. After the fade, the callback runs through the row's message queue and
 * the wrapper then reports a data change.
 */
package com.dorletix.android.dorletixBase.widget.listviewanimations.itemmanipulation;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

/**
 * Wraps an adapter so that items can be dismissed with an animation: animateDismiss fades the
 * item's row out in the list given to setListView, then the OnDismissCallback removes the item
 * from the data (positions highest first). A position whose row is off screen is handed to the
 * callback at once.
 *
 * @param <T> the type of the wrapped adapter's items
 */
public class AnimateDismissAdapter<T> extends BaseAdapter {

    /**
     * Length of the fade-out in milliseconds; the dismiss callback waits for it to end.
     */
    private static final long DISMISS_DURATION = 300;

    private final BaseAdapter decoratedAdapter;
    private final OnDismissCallback callback;
    private AdapterView listView;

    public AnimateDismissAdapter(BaseAdapter baseAdapter, OnDismissCallback callback) {
        this.decoratedAdapter = baseAdapter;
        this.callback = callback;
        // The list observes this wrapper, not the wrapped adapter, so without this relay changes
        // to the wrapped data would never reach it.
        baseAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    public void setListView(AdapterView listView) {
        this.listView = listView;
    }

    public void animateDismiss(final int position) {
        View row = null;
        if (listView != null) {
            // Children only cover visible rows, so the adapter position is shifted by the first
            // visible one. For example, position 12 with first visible 10 is child 2, and position
            // 8 gives -2, which fails the range check.
            int index = position - listView.getFirstVisiblePosition();
            if (index >= 0 && index < listView.getChildCount()) {
                row = listView.getChildAt(index);
            }
        }
        if (row == null) {
            callback.onDismiss(listView, new int[]{position});
            return;
        }
        final View dismissed = row;
        AlphaAnimation fade = new AlphaAnimation(1f, 0f);
        fade.setDuration(DISMISS_DURATION);
        fade.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Posting runs the callback after onAnimationEnd has returned, rather than
                // changing the data inside the animation's own callback.
                dismissed.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onDismiss(listView, new int[]{position});
                        // Makes observers of the wrapper rebind their rows, so the faded row is
                        // redrawn from whatever data the callback left behind.
                        notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        dismissed.startAnimation(fade);
    }

    @Override
    public int getCount() {
        return decoratedAdapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return decoratedAdapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return decoratedAdapter.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return decoratedAdapter.hasStableIds();
    }

    @Override
    public int getItemViewType(int position) {
        return decoratedAdapter.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return decoratedAdapter.getViewTypeCount();
    }

    @Override
    public boolean isEnabled(int position) {
        return decoratedAdapter.isEnabled(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return decoratedAdapter.getView(position, convertView, parent);
    }
}
