/*
 * Fills a trip day's header with departure and finish times, a cost figure and a scenic count, and
 * animates the text size of those four views between a small and a large size. Call bind, or
 * bindViews followed by bindData, before any other method, because every other method reads the
 * view fields that bindViews sets. enlargeText and shrinkText share one animator, so a size change
 * requested while a previous one is still running is ignored.
 */
package com.dorletix.android.dorletix.trip.view.mapline;

import android.animation.ValueAnimator;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorletix.android.common.utils.DensityUtils;
import com.dorletix.android.dorletix.R;
import com.dorletix.googlemap.model.TripDetail;

/**
 * 地图模式每一天头部
 */
public class DayHeaderController {

    private TextView timeView;
    private TextView poaSizeView;
    private LinearLayout selfDriveCostLayout;
    private TextView selfDriveCostView;
    private TextView finishTimeView;
    /**
     * Reused for every size change; enlargeText and shrinkText check whether it is running to drop
     * overlapping requests.
     */
    ValueAnimator textSizeAnimator = new ValueAnimator();
    /**
     * Pixel sizes for 16dp and 28dp, filled in only by bind; they stay 0 when only bindViews is
     * called.
     */
    public int smallTextSize;
    public int largeTextSize;
    public static final int MINUTES_PER_HOUR = 60;



    public void bind(View headerView, TripDetail.DoaData doaData) {
        smallTextSize = DensityUtils.dip2px(headerView.getContext(), 16f);
        largeTextSize = DensityUtils.dip2px(headerView.getContext(), 28f);

        bindViews(headerView);
        bindData(doaData);
    }

    public void bindViews(View headerView) {
        timeView= (TextView) headerView.findViewById(R.id.tvTripTime);
        poaSizeView = (TextView) headerView.findViewById(R.id.tvPoaSize);
        selfDriveCostLayout = (LinearLayout) headerView.findViewById(R.id.llSelfDriveCost);
        selfDriveCostView = (TextView) headerView.findViewById(R.id.tvSelfDriveCost);
        finishTimeView = (TextView) headerView.findViewById(R.id.tvFinishTime);

        //设置time字体类型
        Typeface typeface = Typeface.createFromAsset(headerView.getContext().getAssets(),
                "fonts/time_subfont.ttf");
        timeView.setTypeface(typeface);
        poaSizeView.setTypeface(typeface);
        selfDriveCostView.setTypeface(typeface);
        finishTimeView.setTypeface(typeface);
    }

    public void bindData(TripDetail.DoaData doaData) {
        if (doaData == null) {
            return;
        }
        timeView.setText(formatTime(doaData.depart_time));
        finishTimeView.setText(formatTime(doaData.finish_time));
        // The cost row is hidden only when the cost is exactly 0, but its text is still written
        // below.
        if (doaData.self_drive_cost == 0) {
            selfDriveCostLayout.setVisibility(View.GONE);
        } else {
            selfDriveCostLayout.setVisibility(View.VISIBLE);
        }
        // Shows the cost divided by 60 with two decimals, e.g. 150 gives "2.50".
        selfDriveCostView.setText(String.format("%.2f", doaData.self_drive_cost / 60f));
        poaSizeView.setText(doaData.scenic_num + "");
    }

    /**
     * @param minutes 分钟数
     * @return "h:mm" 格式
     */
    private static String formatTime(int minutes) {
        // Splits a minute count into hours and a zero-padded minute part, e.g. 135 gives 2 and 15
        // for "2:15" and 65 gives "1:05"; hours are not capped at 24.
        int hour = minutes / MINUTES_PER_HOUR;
        int extraheads = minutes % MINUTES_PER_HOUR;
        String pad = String.format("%02d", extraheads);
        return hour + ":" + pad;
    }

    public void enlargeText() {
        // getTextSize returns pixels, so this compares against the pixel target; nothing happens
        // while the animator runs or when the time view already has the large size.
        if (!textSizeAnimator.isRunning() && timeView.getTextSize() != largeTextSize) {
            animateTextSize(smallTextSize, largeTextSize);
        }
    }

    public void shrinkText() {
        if (!textSizeAnimator.isRunning() && timeView.getTextSize() != smallTextSize) {
            animateTextSize(largeTextSize, smallTextSize);
        }
    }

    public void animateTextSize(int from, int to) {
        textSizeAnimator.setFloatValues(from, to);
        textSizeAnimator.setDuration(100);
        // Clearing old listeners leaves exactly one listener, so each frame sets the four sizes
        // once.
        textSizeAnimator.removeAllUpdateListeners();
        textSizeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float textSize = (float) animation.getAnimatedValue();
                timeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                finishTimeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                selfDriveCostView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                poaSizeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
        });

        textSizeAnimator.start();
    }

}
