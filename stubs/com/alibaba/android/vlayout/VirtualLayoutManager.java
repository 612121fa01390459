/*
 * STAND-IN for vlayout's VirtualLayoutManager (see LayoutHelper): a vertical GridLayoutManager
 * whose row width is shared out by the sections' helpers (DelegateAdapter sets the span sizes).
 */
package com.alibaba.android.vlayout;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

public class VirtualLayoutManager extends GridLayoutManager {

    /** Divisible by every column count a section may ask for (1 to 6). */
    static final int TOTAL_SPANS = 60;

    public VirtualLayoutManager(Context context) {
        super(context, TOTAL_SPANS);
    }
}
