/*
 * Draws hour and minute hand bitmaps rotated about the view's center and animates them between two
 * times of day. animateToTime parses both times, works out the start and end angles, and drives
 * the currentHourDegree and currentMinuteDegree properties with ObjectAnimator; the hour
 * animator's updates trigger the redraws. The lock bitmap is never drawn; it only sets the size
 * under an AT_MOST bound.
 */
package com.dorletix.android.dorletix.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.dorletix.R;

@SuppressLint({"DrawAllocation", "Recycle"})
public class WatchView extends View {


    private static final int DEFAULT_SIZE = 1000;
    private Bitmap lockBitmap;
    private Bitmap hourBitmap;
    private Bitmap minuteBitmap;
    private Paint paint = new Paint();
    // Hand angles in degrees, not normalized, so animation end values can go past 360, for example
    // 1117.
    private int currentHourDegree;
    private int currentMinuteDegree;


    public WatchView(Context context) {
        super(context);
        initBitmaps();
    }

    public WatchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBitmaps();
    }


    public WatchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initBitmaps();

    }

    // drawHands and onMeasure use these bitmaps directly, so every constructor runs this before
    // layout.
    private void initBitmaps() {
        lockBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_timeline_alert_lock);
        hourBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_hour);
        minuteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_minute);
        paint.setAntiAlias(true);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        drawHands(canvas);
    }

    private void drawHands(Canvas canvas) {

        canvas.save();
        // The hour bitmap starts at the center and extends to the right, so rotating by the degree
        // minus 90 makes 0 point straight up.
        canvas.rotate(currentHourDegree - 90, getWidth() / 2, getHeight() / 2);
        canvas.drawBitmap(hourBitmap, getWidth() / 2, (getHeight() - hourBitmap.getHeight()) / 2, paint);
        canvas.restore();

        canvas.save();
        // Unlike the hour hand, the minute bitmap is centered on the view and is turned by its
        // degree minus 180.
        canvas.rotate(currentMinuteDegree - 180, getWidth() / 2, getHeight() / 2);
        canvas.drawBitmap(minuteBitmap, (getWidth() - minuteBitmap.getWidth()) / 2, (getHeight() - minuteBitmap.getHeight()) / 2, paint);
        canvas.restore();

    }

    public int getCurrentHourDegree() {
        return currentHourDegree;
    }

    // ObjectAnimator finds this setter by the name currentHourDegree, so the names must match. The
    // setter itself does not redraw.
    public void setCurrentHourDegree(int currentHourDegree) {
        this.currentHourDegree = currentHourDegree;
    }

    public int getCurrentMinuteDegree() {
        return currentMinuteDegree;
    }

    // Reached the same way through the name currentMinuteDegree.
    public void setCurrentMinuteDegree(int currentMinuteDegree) {
        this.currentMinuteDegree = currentMinuteDegree;
    }


    public void animateToTime(String startTime, String endTime, int dayFrom, int dayTo) {
        try {
            // Times are strings of the form H:m. A missing colon, a non-numeric part or a null
            // string throws, and the catch logs it and starts no animation.
            String hourMinuteFrom[] = startTime.split(":");
            String hourMinuteTo[] = endTime.split(":");
            int hourFrom = Integer.valueOf(hourMinuteFrom[0]);
            int hourTo = Integer.valueOf(hourMinuteTo[0]);
            int minuteFrom = Integer.valueOf(hourMinuteFrom[1]);
            int minuteTo = Integer.valueOf(hourMinuteTo[1]);
            final int dayRefined = (dayTo - dayFrom) == 0 ? 0 : (dayTo - dayFrom);
            // Hours to advance. Example, 22:30 to 01:15 one day later: (1 - 22 + 24) % 12 = 3,
            // plus 12 for the odd day difference, gives 15. Java's % keeps the sign, so 14:00 to
            // 09:00 on the same day gives -5 and the hands turn backward.
            final int hourRefined = ((hourTo - hourFrom + 24 * dayRefined) % 12) + 12 * (dayRefined % 2);
            // Hour hand angle is 30° per hour plus minute/2. Example: 9:40 gives 270 + 20 = 290.
            final int hourDegreeFrom = 30 * hourFrom + minuteFrom / 2;
            // The end angle counts on from the start hour. For the example, the hand goes from 30
            // * 22 + 15 = 675 to 30 * 37 + 15 / 2 = 1117.
            final int hourDegreeTo = 30 * (hourFrom + hourRefined) + minuteTo / 2;
            // The minute hand moves by the net minute change mod 60. Here (900 + 15 - 30) % 60 =
            // 45, so it goes from 180 to 450 degrees.
            ObjectAnimator minuteAnimator = ObjectAnimator.ofInt(this, "currentMinuteDegree", 6 * minuteFrom,
                    6 * (minuteFrom + (60 * hourRefined + minuteTo - minuteFrom) % 60));
            ObjectAnimator hourAnimator = ObjectAnimator.ofInt(this, "currentHourDegree", hourDegreeFrom, hourDegreeTo);
            // Only this animator redraws. Both animators run for 1000 ms, so these frames also
            // show the minute hand's progress.
            hourAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    postInvalidate();
                }
            });
            hourAnimator.setDuration(1000);
            hourAnimator.start();

            minuteAnimator.setDuration(1000);
            minuteAnimator.start();
        } catch (Exception e) {
            Logger2.e(e.toString() + "");
        }

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int width;
        int height;

        // AT_MOST takes lockBitmap's size. EXACTLY takes the spec size. UNSPECIFIED takes the
        // fixed 1000px.
        if (widthSpecMode == MeasureSpec.AT_MOST) {
            width = lockBitmap.getWidth();
        } else if (widthSpecMode == MeasureSpec.EXACTLY) {
            width = widthSpecSize;
        } else {
            width = DEFAULT_SIZE;
        }

        if (heightSpecMode == MeasureSpec.AT_MOST) {
            height = lockBitmap.getHeight();
        } else if (heightSpecMode == MeasureSpec.EXACTLY) {
            height = heightSpecSize;
        } else {
            height = DEFAULT_SIZE;
        }
        // An AT_MOST side shrinks to the smaller side. For example, a 120x100 lock bitmap with
        // both specs AT_MOST measures 100x100; the spec's size limit is never applied.
        if (widthSpecMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, height);
        }

        if (heightSpecMode == MeasureSpec.AT_MOST) {
            height = Math.min(width, height);
        }
        setMeasuredDimension(width, height);

    }


}
