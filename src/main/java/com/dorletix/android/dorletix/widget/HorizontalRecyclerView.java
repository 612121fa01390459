/*
 * In both constructors, reads the system touch slop into touchSlop: the distance in pixels, scaled
 * for the screen, that a touch must move before it counts as a scroll.
 */
package com.dorletix.android.dorletix.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewConfiguration;

public class HorizontalRecyclerView extends RecyclerView {

  private int lastX;
  private int lastY;
  private int touchSlop;



  public HorizontalRecyclerView(Context context) {
    super(context);
    initTouchSlop(context);
  }

  public HorizontalRecyclerView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initTouchSlop(context);
  }

  private void initTouchSlop(Context context) {
    ViewConfiguration vc = ViewConfiguration.get(context);
    touchSlop = vc.getScaledTouchSlop();
  }

}
