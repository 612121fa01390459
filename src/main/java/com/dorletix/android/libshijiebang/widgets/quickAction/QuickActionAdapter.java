/*
 * Base for quick action list adapters: redeclaring getView abstract makes each subclass build its
 * own row views on top of BaseListAdapter.
 */
package com.dorletix.android.libshijiebang.widgets.quickAction;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dorletix.android.common.adapter.BaseListAdapter;

public abstract class QuickActionAdapter<T> extends BaseListAdapter<T>{

    public QuickActionAdapter(Context context) {
        super(context);
    }

    @Override
    public abstract View getView(int position, View convertView, ViewGroup parent);
}
