/*
 * A CoordinatorLayout that runs its normal layout and then moves a DraggableFloatingButton child
 * back to its last dragged edges. Without this, every layout pass would return the button to its
 * default place.
 */
package com.dorletix.android.dorletix.ui.main.view;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;

public class MyCoordinatorLayout extends CoordinatorLayout {
    public MyCoordinatorLayout(Context context) {
        super(context);
    }

    public MyCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The loop stops at the first DraggableFloatingButton, so only one such child is restored.
        // A button still at -1 keeps the position from the normal layout.
        for(int i=0,count=getChildCount();i<count;i++){
            if(getChildAt(i) instanceof DraggableFloatingButton){
                DraggableFloatingButton view = (DraggableFloatingButton) getChildAt(i);
                if(view.getLastLeft()!=-1){
                    view.layout(view.getLastLeft(),view.getLastTop(),view.getLastRight(),view.getLastBottom());
                }
                break;
            }
        }
    }
}
