/*
 * A LinearLayoutManager that refuses to scroll a child into view when that child's focused direct
 * child is a SelectableTextView, returning false. Both overloads apply the same check, and every
 * other request gets the standard behavior.
 */
package com.dorletix.android.dorletix.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 子View中的SelectableTextView获得焦点时不滚动的Manager
 */

public class NotScrollLinearLayoutManager extends LinearLayoutManager {


  public NotScrollLinearLayoutManager(Context context) {
    super(context);
  }

  public NotScrollLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
    super(context, orientation, reverseLayout);
  }

  public NotScrollLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr,
      int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  @Override public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect,
      boolean immediate) {
    try {
      // getFocusedChild looks only one level down, so a SelectableTextView nested deeper does not
      // match.
      if (((ViewGroup) child).getFocusedChild() instanceof SelectableTextView) {
        return false;
      }
      return super.requestChildRectangleOnScreen(parent, child, rect, immediate);
    } catch (Exception e) {
      return super.requestChildRectangleOnScreen(parent, child, rect, immediate);
    }
  }

  @Override
  public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect,
      boolean immediate, boolean focusedChildVisible) {
    try {
      if (((ViewGroup) child).getFocusedChild() instanceof SelectableTextView) {
        return false;
      }
      return super.requestChildRectangleOnScreen(parent, child, rect, immediate,
          focusedChildVisible);
    } catch (Exception e) {
      return super.requestChildRectangleOnScreen(parent, child, rect, immediate,
          focusedChildVisible);
    }
  }
}
