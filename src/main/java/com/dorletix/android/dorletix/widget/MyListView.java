/*
 * A ListView that reports each vertical drag step, the change in raw Y between consecutive move
 * events, to an optional MoveListener before normal list handling.
 */
package com.dorletix.android.dorletix.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class MyListView extends ListView {
    private float lastRawY;
    private float downRawY;
    private float rawY;

    public MyListView(Context context) {
        super(context);
    }


    public MyListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MoveListener moveListener;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downRawY = event.getRawY();
                lastRawY = downRawY;
                // DOWN is consumed here without reaching ListView's own handling; only the start
                // position is recorded.
                return true;
            case MotionEvent.ACTION_MOVE:
                //移动的时候 计算纵向偏移量
                rawY = event.getRawY();
                // The offset is truncated to int while lastRawY keeps the full float, so each
                // event's fraction is lost, e.g. 3.6 px reports 3; a positive offset means the
                // finger moved down.
                int moveOffsetY = (int) (rawY - lastRawY);
                if (moveListener != null) {
                    moveListener.onMove(moveOffsetY);
                }
                lastRawY = rawY;
                break;

        }
        return super.onTouchEvent(event);
    }

    public void setMoveListener(MoveListener moveListener) {
        this.moveListener = moveListener;
    }

    public interface MoveListener {
        void onMove(int offsetY);
    }
}
