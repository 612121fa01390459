/*
 * Draws the connector between timeline items. In walk mode the view gets a white background and
 * onDraw paints a column of gray dots down its horizontal center. Otherwise it takes a solid line
 * color and onDraw adds nothing. setIsWalk sets both the mode and the background. The paint is
 * created in the three-argument constructor or, failing that, on the first draw.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dorletix.android.dorletix.R;

//步行画点
public class CustomDashline extends LinearLayout {

    /**
     * Replaced in walk mode by a third of the view's width and used both as the dot radius and as
     * the spacing unit.
     */
    private int dashSize = 8;
    private Paint paint;

    public CustomDashline(Context context) {
        super(context);
    }

    public CustomDashline(Context context, AttributeSet attrs) {
        // No paint is created here. onDraw creates it on first use.
        super(context, attrs);
    }

    public CustomDashline(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint()
    {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.gray_divider_line));
    }

    private boolean isWalk;
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(paint == null)
        {
            initPaint();
        }

        if(isWalk)
        {
            // For a width of 12 and a height of 40: radius 4, x 6, first center at 8 and then
            // every 16. That gives centers at 8 and 24; 40 is skipped because 40 > 36. A width
            // below 3 gives 0, and the dashSize > 0 guard then stops the loop at once instead of
            // letting it step by 0 forever.
            dashSize = getMeasuredWidth() / 3;
            paint.setColor(getResources().getColor(R.color.common_gray));
            int height = getMeasuredHeight();
            int x = getMeasuredWidth() / 2;
            for (int startY = dashSize * 2; dashSize > 0 && startY < dashSize * 2 + height; startY += dashSize * 4) {
                // Skips any dot whose bottom edge would pass the bottom of the view.
                if (startY > height - dashSize) {
                    continue;
                }
                canvas.drawCircle(x, startY, dashSize, paint);
            }
        }
    }

    public void setIsWalk(boolean isWalk) {
        this.isWalk = isWalk;
        Resources resources;
        int colorId;
        if (isWalk) {
            resources = getResources();
            colorId = R.color.white;
        } else {
            resources = getResources();
            colorId = R.color.poa_traffic_vertical_line;
        }
        // Walk mode pairs a white background with the dots. Otherwise the background color alone
        // forms the line.
        setBackgroundColor(resources.getColor(colorId));
    }
}
