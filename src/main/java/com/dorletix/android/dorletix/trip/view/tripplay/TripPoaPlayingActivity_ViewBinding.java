/*
 * Binds the back icon and switch text of a TripPoaPlayingActivity to its onClick through
 * debouncing listeners, and unbind removes both listeners and drops the references.
 */
package com.dorletix.android.dorletix.trip.view.tripplay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorletix.android.dorletix.R;

public class TripPoaPlayingActivity_ViewBinding<T extends TripPoaPlayingActivity> implements Unbinder {
  protected T target;

  private View backView, switchView;

  @UiThread
  public TripPoaPlayingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.ivBackTitle, "method 'onClick'");
    backView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSwitch, "method 'onClick'");
    switchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    backView.setOnClickListener(null);
    backView = null;
    switchView.setOnClickListener(null);
    switchView = null;

    this.target = null;
  }
}
