/*
 * Pairs a TextView with two int indexes for the mini-helper pickers. The alias methods all work on
 * the same three fields: the bind and get methods work on view, FirstIndex and setSelected work on
 * primary, and SecondIndex works on secondary. reset sets both indexes to zero and leaves the view
 * in place.
 */
package com.dorletix.android.dorletix.minihelper.model;

import android.widget.TextView;

/**
 * Holds a TextView together with two int states.
 */
public class SelectionHolder {

    private TextView view;

    private int primary;

    private int secondary;

    public TextView getView() {
        return view;
    }

    public void setView(TextView view) {
        this.view = view;
    }

    public int getPrimary() {
        return primary;
    }

    public void setPrimary(int primary) {
        this.primary = primary;
    }

    public int getSecondary() {
        return secondary;
    }

    public void setSecondary(int secondary) {
        this.secondary = secondary;
    }


    // The names the mini-helper screens and pickers call (DateColumn / MiniHelperColumn).
    public void bindTextView(TextView view) { setView(view); }
    /**
     * bindTextView, bindView and setView all replace the same field, so the last call wins.
     */
    public void bindView(TextView view) { setView(view); }
    public TextView getTextView() { return getView(); }
    public TextView getTargetView() { return getView(); }
    public int getFirstIndex() { return getPrimary(); }
    public void setFirstIndex(int index) { setPrimary(index); }
    /**
     * setSelected writes primary, just as setFirstIndex and setPrimary do.
     */
    public void setSelected(int index) { setPrimary(index); }
    public int getSecondIndex() { return getSecondary(); }
    public void setSecondIndex(int index) { setSecondary(index); }

    public void reset(){
        // Zero is also the value a new holder starts with, so reset brings both indexes back to
        // their initial state.
        this.primary =0;
        this.secondary=0;

    }
}
