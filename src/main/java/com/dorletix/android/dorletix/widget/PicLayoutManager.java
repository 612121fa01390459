package com.dorletix.android.dorletix.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * The layout manager of a picture strip (the map timeline's POA pictures): a linear list in the
 * given orientation.
 */
public class PicLayoutManager extends LinearLayoutManager {

    public PicLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
