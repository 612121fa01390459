/*
 * Helpers for finding views with a typed result, toggling visibility and testing whether two
 * views' bounds overlap.
 */
package com.dorletix.android.common.utils;

import android.app.Activity;
import android.view.View;

public class ViewUtils{

    @SuppressWarnings("unchecked")
    public static <V extends View> V findView(final Activity activity, final int id) {
        // The cast is unchecked, so a wrong V only fails with ClassCastException where the caller
        // assigns the result; an unknown id gives null.
        return (V) activity.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public static <V extends View> V findView(final View view, final int id) {
        return (V) view.findViewById(id);
    }

    public static void hide(View view){
        // Null views are ignored, and setVisibility is skipped when the view is already gone.
        if(view!=null&&view.getVisibility()!=View.GONE){
            view.setVisibility(View.GONE);
        }
    }

    public static void show(View view){
        if(view!=null&&view.getVisibility()!=View.VISIBLE){
            view.setVisibility(View.VISIBLE);
        }
    }
    
    public static boolean isOverlapping(View lhsView, View rhsView){
    	// Bounds are relative to each view's parent, so the test fits sibling views; touching
    	// edges count, e.g. a right edge at 100 against a left edge at 100.
    	return lhsView.getLeft() <= rhsView.getRight()
    			&& rhsView.getLeft() <= lhsView.getRight()
    			&& lhsView.getBottom() >= rhsView.getTop()
    			&& rhsView.getBottom() >= lhsView.getTop();
    }

    public static <V extends View> V find(final Activity activity, final int id) {
        return findView(activity, id);
    }

    public static <V extends View> V find(final View view, final int id) {
        return findView(view, id);
    }
}
