/*
 * STAND-IN for the FlowLayout library (com.zhy.view.flowlayout, not served): a FlowLayout of tags
 * that the user picks by tapping. At most maxSelectCount tags are picked (-1: no limit; with 1 a
 * tap moves the pick). Picked tags are drawn selected and the listener hears every change.
 */
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

/**
 * Unlike the library's TagFlowLayout, this stub does not keep picked positions across a saved
 * instance state and has no tag-click listener; it marks picks with setSelected on the adapter's
 * own views rather than through a checkable wrapper view.
 */
public class TagFlowLayout extends FlowLayout {

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    private TagAdapter<?> adapter;
    private int maxSelectCount = -1;
    private OnSelectListener onSelectListener;
    private final Set<Integer> selected = new TreeSet<>();

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.onSelectListener = listener;
    }

    public void setMaxSelectCount(int count) {
        this.maxSelectCount = count;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        adapter.attach(this);
        removeAllViews();
        selected.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View tag = adapter.getView(this, i, adapter.getItem(i));
            tag.setClickable(true);
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(position);
                }
            });
            addView(tag);
        }
        for (Object p : adapter.getPreCheckedList()) {
            int pos = (Integer) p;
            if (pos >= 0 && pos < getChildCount()) {
                selected.add(pos);
                getChildAt(pos).setSelected(true);
            }
        }
    }

    private void toggle(int position) {
        View tag = getChildAt(position);
        if (selected.contains(position)) {
            selected.remove(position);
            tag.setSelected(false);
        } else {
            if (maxSelectCount == 1 && selected.size() == 1) {
                int old = selected.iterator().next();
                selected.clear();
                getChildAt(old).setSelected(false);
            } else if (maxSelectCount > 0 && selected.size() >= maxSelectCount) {
                return;
            }
            selected.add(position);
            tag.setSelected(true);
        }
        if (onSelectListener != null) {
            onSelectListener.onSelected(new HashSet<>(selected));
        }
    }

    public TagAdapter getAdapter() {
        return adapter;
    }

    public Set<Integer> getSelectedList() {
        return new HashSet<>(selected);
    }
}
