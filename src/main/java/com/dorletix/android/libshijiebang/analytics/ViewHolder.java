/*
 * Caches child lookups for a row view in a SparseArrayCompat kept as its tag, so findViewById runs
 * once per id per row; the view's tag must not hold anything else.
 */
package com.dorletix.android.libshijiebang.analytics;

import android.support.v4.util.SparseArrayCompat;
import android.view.View;

public class ViewHolder {

    public static <T extends View> T findView(View convertView, int resId) {
        SparseArrayCompat viewHolder = (SparseArrayCompat) convertView.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArrayCompat();
            convertView.setTag(viewHolder);
        }
        T view = (T) viewHolder.get(resId);
        if (view == null) {
            view = (T) convertView.findViewById(resId);
            viewHolder.put(resId, view);
        }
        return view;
    }

}
