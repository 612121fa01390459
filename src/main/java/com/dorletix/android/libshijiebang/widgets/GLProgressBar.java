/*
 * Shows progress as a horizontal row of totalProgress equal segments, where the first
 * finishProgress segments get the finish colour. Colours, counts and gap width are read from XML
 * attributes in the constructor. The segments are built as Buttons in the first global layout
 * callback, once the view has a size, and the listener then removes itself. setFinishProgress
 * recolours existing segments. The one-argument constructor skips readAttributes, so it sets no
 * orientation, registers no listener and builds no segments.
 */
package com.dorletix.android.libshijiebang.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dorletix.android.libshijiebang.R;

/**
 * 水平进度线组件
 */
public class GLProgressBar extends LinearLayout implements ViewTreeObserver.OnGlobalLayoutListener{

    private int finishProgress = 1; //进度
    private int totalProgress = 5; //总进度
    private int finishColor = 0; //已完成进度颜色
    private int progressColor = 0; //未完成进度颜色
    /**
     * Gap between segments in pixels; the attribute overrides it, with an appcompat padding
     * dimension as the fallback.
     */
    private float strokeWidth = 20; //间距

    private int defaultFinishProgress = 1;
    private int defaultTotalProgress = 5;
    private int defaultFinishColor = R.color.orange;
    private int defaultProgressColor = R.color.gray;

    private float defaultStrokeWidth = 20;


    public GLProgressBar(Context context) {
        super(context);
    }

    public GLProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0);
    }

    public GLProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs, defStyle);
    }

    private void readAttributes(Context context, AttributeSet attrs,
                                int defStyle) {

        setOrientation(HORIZONTAL);

        Resources resources = context.getResources();
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.GLProgressBar, defStyle, 0);

        finishColor = a.getColor(R.styleable.GLProgressBar_finish_color,
                resources.getColor(defaultFinishColor));
        progressColor = a.getColor(R.styleable.GLProgressBar_progress_color,
                resources.getColor(defaultProgressColor));

        totalProgress = a.getInt(R.styleable.GLProgressBar_total_progress, defaultTotalProgress);
        finishProgress = a.getInt(R.styleable.GLProgressBar_finish_progress, defaultFinishProgress);

        strokeWidth = a.getDimension(R.styleable.GLProgressBar_stroke_witdh,
                resources.getDimension(R.dimen.abc_control_padding_material));
        a.recycle();


        // The view has no size yet in the constructor, so segment creation waits for the first
        // layout pass.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /**
     * 在这里创建各段button
     */
    @Override
    public void onGlobalLayout() {
        // As named, height holds the view's width and width holds its height.
        int height = getWidth();
        int width = getHeight();

        //button之间的间距
        int offset = (int)strokeWidth * Math.max(0, (totalProgress - 1));

        //全部button可用的宽
        int totalWidth = height - getPaddingLeft() - getPaddingRight() - offset;
        // Clamped so that padding larger than the view never gives a negative height.
        int defaultHeight = Math.max(width - getPaddingTop() - getPaddingBottom(), 0); //高

        for (int index = 0; index < totalProgress; index ++) {
            Button button = new Button(getContext());
            button.setBackgroundColor(progressColor);

            LayoutParams layoutParams = (LayoutParams) button.getLayoutParams();

            if (layoutParams == null) {
                layoutParams = new LayoutParams(totalWidth / totalProgress, defaultHeight);
            } else {
                layoutParams.width = totalWidth / totalProgress;
                layoutParams.height = defaultHeight;
            }

            // Only segments after the first get a left margin, which matches the totalProgress - 1
            // gaps subtracted above.
            if (index > 0) {
                layoutParams.leftMargin = (int) strokeWidth;
            }

            updateButtonColor(index, button);

            button.setLayoutParams(layoutParams);
            addView(button);
        }

        // Removed after the first pass so later layouts do not add a second set of segments.
        getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    public int getFinishProgress() {
        return finishProgress;
    }

    public void setFinishProgress(int finishProgress){

        this.finishProgress = finishProgress;
        // Before the segments exist only the value is stored; onGlobalLayout colours the segments
        // from it when it builds them.
        if (getChildCount() > 0) {
            for (int index = 0; index < getChildCount(); index ++) {
                View view = getChildAt(index);
                updateButtonColor(index, (Button)view);
            }
        } else {
            requestLayout();
        }
    }

    /**
     * 改变背景颜色
     */
    private void updateButtonColor(int index, Button button){


        // Indices are zero-based: finishProgress 2 colours segments 0 and 1, 0 or less colours
        // none, and totalProgress or more colours all.
        if (finishProgress > index) {
            button.setBackgroundColor(finishColor);
        } else {

            button.setBackgroundColor(progressColor);
        }
    }



}
