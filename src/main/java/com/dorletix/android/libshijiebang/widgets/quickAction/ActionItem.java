package com.dorletix.android.libshijiebang.widgets.quickAction;

import android.content.Context;

/**
 * An item of a quick-action menu; the name the menus and their callers use for QuickActionItem.
 */
public class ActionItem extends QuickActionItem {

    public ActionItem(Context context, String title, int actionId, int iconResId, Object tag) {
        super(context, title, actionId, iconResId, tag);
    }
}
