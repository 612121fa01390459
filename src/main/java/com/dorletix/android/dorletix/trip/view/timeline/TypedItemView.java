/*
 * getView receives convertView and an inflater, so a subclass can reuse or inflate the row View
 * for each position, tagged by getTypeSign.
 */
package com.dorletix.android.dorletix.trip.view.timeline;

import android.view.LayoutInflater;
import android.view.View;

/**
 * Timeline中特定类型的视图，子类提供类型标识和对应的View
 */
public abstract class TypedItemView {

    public abstract String getTypeSign();

    public abstract View getView(View convertView, LayoutInflater inflater, int position);

}
