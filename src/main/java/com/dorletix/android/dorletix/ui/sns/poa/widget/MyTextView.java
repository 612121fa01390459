/*
 * Draws a string one character at a time, at positions it computes itself with its own paint, so
 * spacing and wrapping don't depend on TextView's layout. setText captures the current width and
 * calls layoutText. layoutText fills charPositions with an x and a baseline y for each character
 * and sets the view height; onDraw then paints each character at its stored point. letterSpacing,
 * lineSpacing and bracketPadding are pixel values converted from dp in initPaint.
 */
package com.dorletix.android.dorletix.ui.sns.poa.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.regex.Pattern;

public class MyTextView extends TextView {

    private Paint paint;
    private int lineHeight;
    private int letterSpacing;
    private int lineSpacing;
    private int viewWidth;
    private String text;
    private int bracketPadding;

    public MyTextView(Context context) {
        super(context);
        initPaint();
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    public void setText(String text) {
        // getWidth() is zero before the view has been laid out; in that case every character of
        // positive width exceeds viewWidth and starts its own line.
        viewWidth = getWidth();
        layoutText(text);
        invalidate();
    }

    public void initPaint() {
        paint = new Paint();
        paint.setColor(Color.parseColor("#888888"));
        paint.setTypeface(Typeface.DEFAULT);
        paint.setTextSize(dpToPx(getContext(), 14));
        Paint.FontMetrics fm = paint.getFontMetrics();
        // FontMetrics.top is negative, so descent - top is the full glyph height above and below
        // the baseline, plus two pixels.
        lineHeight = (int) (Math.ceil(fm.descent - fm.top) + 2);
        letterSpacing = dpToPx(getContext(), 4);
        lineSpacing = dpToPx(getContext(), 10);
        bracketPadding = dpToPx(getContext(), 2);
    }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!TextUtils.isEmpty(text)) {
            for (int i = 0; i < charCount; i++) {
                canvas.drawText(String.valueOf(text.charAt(i)), charPositions[i][0],
                        charPositions[i][1], paint);
            }
        }
    }

    int charCount;
    int[][] charPositions;

    public void layoutText(String text) {
        this.text = text;
        charCount = text.length();
        charPositions = new int[charCount][2];
        int line = 1;
        int start = 0;
        for (int i = 0; i < charCount; i++) {
            String single = String.valueOf(text.charAt(i));
            Rect bounds = new Rect();
            paint.getTextBounds(single, 0, 1, bounds);
            int widthInt = bounds.width();
            if (single.equals("《") || single.equals("（")) {
                widthInt = widthInt + bracketPadding * 2;
            }
            float widthFloat = widthInt;
            int end = (int) (start + widthFloat);
            int charStartX;
            // A character that would end past the width wraps to x 0 on the next line; otherwise
            // charStartX equals start.
            if (end > viewWidth) {
                line += 1;
                charStartX = 0;
            } else {
                charStartX = (int) (end - widthFloat);
            }
            charPositions[i][0] = charStartX;
            charPositions[i][1] = lineHeight * line + lineSpacing * (line - 1);
            // ASCII letters, digits and underscore advance by bracketPadding rather than
            // letterSpacing.
            if (isWordChar(single)) {
                start = (int) (charStartX + (widthFloat + bracketPadding));
            } else {
                start = (int) (charStartX + (widthFloat + letterSpacing));
            }
        }
        // The height covers every line plus one lineSpacing per line.
        setHeight((lineHeight + lineSpacing) * line);
    }

    public boolean isWordChar(String text) {
        Pattern pattern = Pattern.compile("^[A-Za-z0-9_]+$");
        return pattern.matcher(text).matches();
    }

    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel; 3 dp at density 1.5 is 4.5,
        // plus 0.5 gives 5.
        return (int) (dp * scale + 0.5f);
    }

    public void setTextLetterSpacing(float spacing) {
        letterSpacing = dpToPx(getContext(), spacing);
        if (text != null) {
            setText(text);
        }
    }
}
