/*
 * STAND-IN for vlayout's LinearLayoutHelper (see LayoutHelper): a section of full-width rows.
 */
package com.alibaba.android.vlayout.layout;

import com.alibaba.android.vlayout.LayoutHelper;

public class LinearLayoutHelper extends LayoutHelper {
}
