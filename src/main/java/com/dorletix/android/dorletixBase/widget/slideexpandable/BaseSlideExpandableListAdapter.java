package com.dorletix.android.dorletixBase.widget.slideexpandable;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import java.util.HashSet;
import java.util.Set;

/**
 * Wraps a ListAdapter whose rows hold a toggle button and an expandable part. A tap on the toggle
 * shows or hides that row's expandable part; each row keeps its own open state by position, and
 * the listener hears about every change with the expandable view (which rows tag with their
 * holder) and the position.
 */
public abstract class BaseSlideExpandableListAdapter implements ListAdapter {

    public interface OnItemExpandCollapseListener {
        void onExpand(View itemView, int position);

        void onCollapse(View itemView, int position);
    }

    protected final ListAdapter wrapped;
    private final Set<Integer> openItems = new HashSet<Integer>();
    private final Set<Integer> closedItems = new HashSet<Integer>();
    private boolean expandAll = false;
    private boolean openFirst = false;
    private OnItemExpandCollapseListener expandCollapseListener;

    public BaseSlideExpandableListAdapter(ListAdapter wrapped) {
        this.wrapped = wrapped;
    }

    /** The view in a row that toggles it. */
    public abstract View getExpandToggleButton(View parent);

    /** The part of a row that is shown or hidden. */
    public abstract View getExpandableView(View parent);

    /** Whether rows start open (true) or closed (false, the default). */
    public void setExpandState(boolean expanded) {
        expandAll = expanded;
    }

    /** Whether the first row starts open. */
    public void setOpenDefault(boolean openDefault) {
        openFirst = openDefault;
    }

    public void setItemExpandCollapseListener(OnItemExpandCollapseListener listener) {
        expandCollapseListener = listener;
    }

    public boolean isOpen(int position) {
        if (openItems.contains(position)) {
            return true;
        }
        if (closedItems.contains(position)) {
            return false;
        }
        return expandAll || (openFirst && position == 0);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = wrapped.getView(position, convertView, parent);
        final View toggle = getExpandToggleButton(row);
        final View expandable = getExpandableView(row);
        if (toggle == null || expandable == null) {
            return row;
        }
        expandable.setVisibility(isOpen(position) ? View.VISIBLE : View.GONE);
        toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean open = !isOpen(position);
                if (open) {
                    closedItems.remove(position);
                    openItems.add(position);
                } else {
                    openItems.remove(position);
                    closedItems.add(position);
                }
                expandable.setVisibility(open ? View.VISIBLE : View.GONE);
                notifyExpandCollapse(expandable, position, open);
            }
        });
        notifyExpandCollapse(expandable, position, isOpen(position));
        return row;
    }

    private void notifyExpandCollapse(View expandable, int position, boolean open) {
        if (expandCollapseListener == null) {
            return;
        }
        if (open) {
            expandCollapseListener.onExpand(expandable, position);
        } else {
            expandCollapseListener.onCollapse(expandable, position);
        }
    }

    @Override
    public boolean areAllItemsEnabled() {
        return wrapped.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return wrapped.isEnabled(position);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        wrapped.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        wrapped.unregisterDataSetObserver(observer);
    }

    @Override
    public int getCount() {
        return wrapped.getCount();
    }

    @Override
    public Object getItem(int position) {
        return wrapped.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return wrapped.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return wrapped.hasStableIds();
    }

    @Override
    public int getItemViewType(int position) {
        return wrapped.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return wrapped.getViewTypeCount();
    }

    @Override
    public boolean isEmpty() {
        return wrapped.isEmpty();
    }
}
