/*
 * Extends RecyclerView to report its first attached child view, and that child's adapter position,
 * to one listener. onLayout reports after every layout pass. onScrolled reports only when the
 * first child differs from the one last stored in topChild, so scrolling within one item sends
 * nothing.
 */
package com.dorletix.android.dorletix.ui.sns.poa.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class MyRecyclerView extends RecyclerView {

  private View topChild;

  public void setOnItemScrollChangeListener(OnItemScrollChangeListener listener) {
    this.scrollListener = listener;
  }

  private OnItemScrollChangeListener scrollListener;

  public MyRecyclerView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override protected void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);
    // Resets the stored child so that the next scroll compares against the first child after
    // layout.
    topChild = getChildAt(0);
    if (scrollListener != null) {
      scrollListener.onItemScrolled(topChild, getChildPosition(topChild));
    }
  }

  @Override public void onScrolled(int dx, int dy) {
    final View topView = getChildAt(0);

    if (null != scrollListener && null != topView && topView != topChild) {
      topChild = topView;
      scrollListener.onItemScrolled(topChild, getChildPosition(topChild));
    }
  }

  @Override public void onScrollStateChanged(int state) {
  }

  public interface OnItemScrollChangeListener {
    void onItemScrolled(View topView, int position);
  }
}
