/*
 * STAND-IN for vlayout's SingleLayoutHelper (see LayoutHelper): a section of one full-width item.
 */
package com.alibaba.android.vlayout.layout;

import com.alibaba.android.vlayout.LayoutHelper;

public class SingleLayoutHelper extends LayoutHelper {

    public SingleLayoutHelper() {
        setItemCount(1);
    }
}
