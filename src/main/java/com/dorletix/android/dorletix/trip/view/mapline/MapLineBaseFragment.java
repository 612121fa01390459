/*
 * Abstract fragment base for map timeline panels; each subclass must supply the view that holds
 * its scrollable content.
 */
package com.dorletix.android.dorletix.trip.view.mapline;

import android.view.View;

import com.dorletix.android.ui.template.base.BaseFragment;

public abstract class MapLineBaseFragment extends BaseFragment{


    public abstract View getContentView();
}
