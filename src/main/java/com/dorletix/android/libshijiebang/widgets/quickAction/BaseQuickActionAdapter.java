/*
 * List adapter base for quick-action popups that keeps BaseListAdapter's context setup but makes
 * each subclass build its own row views.
 */
package com.dorletix.android.libshijiebang.widgets.quickAction;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dorletix.android.common.adapter.BaseListAdapter;

public abstract class BaseQuickActionAdapter<T> extends BaseListAdapter<T> {
    public BaseQuickActionAdapter(Context context) {
        super(context);
    }
    @Override
    public abstract View getView(int position, View convertView, ViewGroup parent);
}
