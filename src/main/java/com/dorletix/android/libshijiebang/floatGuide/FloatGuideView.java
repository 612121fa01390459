/*
 * Custom view that draws a guide overlay from a list of FloatGuideElement and routes taps to their
 * listeners. onDraw handles each element by type: 0 dims the screen outside a path or circle, 1
 * draws wrapped white text, 2 draws an image, and any other type draws nothing. Screen width and
 * height must be set before drawing, because the dimming rectangle is built from them.
 * onTouchEvent fires every element whose click box holds both the press and the release point.
 */
package com.dorletix.android.libshijiebang.floatGuide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Region;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dorletix.android.libshijiebang.R;
import com.dorletix.android.libshijiebang.asyncTools.BitmapUtils;

import java.util.List;

public class FloatGuideView extends View  {

    private List<FloatGuideElement> elements;
    private int screenWidth;
    private int screenHeight;
    private Context context;

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public FloatGuideView(Context context) {
        this(context, null);

    }

    public FloatGuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (elements != null && elements.size() > 0) {
            for (FloatGuideElement element : elements) {
                // Saving and restoring around each element keeps one element's clip and
                // translation from affecting the next.
                canvas.save();
                switch (element.type) {
                    case 0: // highlighted area: dim everything outside it
                        Path path = null;
                        if (element.path != null) {
                            path = element.path;
                            canvas.clipPath(path);
                        } else {
                            path = new Path();
                            // Without a custom path, locations holds centre x, centre y and
                            // radius: {200, 300, 80} gives a circle of radius 80 around (200,
                            // 300).
                            path.addCircle(element.locations[0], element.locations[1], element.locations[2], Path.Direction.CCW);
                            canvas.clipPath(path);
                        }
                        // REVERSE_DIFFERENCE leaves the screen rectangle minus the current clip,
                        // so drawColor fills only the area outside the shape; while width and
                        // height are still 0 that area is empty and nothing is dimmed.
                        canvas.clipRect(0, 0, screenWidth, screenHeight, Region.Op.REVERSE_DIFFERENCE);
                        canvas.drawColor(getResources().getColor(R.color.colorFloatView));
                        break;
                    case 1: // text
                        TextPaint mTextPaint = new TextPaint();
                        mTextPaint.setARGB(255, 255, 255, 255);
                        // Here locations is x, y, wrap width and an optional fourth entry giving
                        // the text size in pixels; without it the float_text_size dimension is
                        // used.
                        if (element.locations.length == 4) {
                            float textSize = element.locations[3];
                            mTextPaint.setTextSize(textSize);
                        } else {
                            int dimension = getResources().getDimensionPixelSize(R.dimen.float_text_size);
                            mTextPaint.setTextSize(dimension);
                        }
                        String text = getResources().getString(element.resId);
                        // The string resource wraps at locations[2] pixels wide, and the translate
                        // below puts its top-left corner at (x, y).
                        StaticLayout myStaticLayout = new StaticLayout(text, mTextPaint, element.locations[2],
                                Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
                        int x = element.locations[0];
                        int y = element.locations[1];
                        canvas.translate(x, y);
                        myStaticLayout.draw(canvas);
                        break;
                    case 2: // image
                        int x1 = element.locations[0];
                        int y1 = element.locations[1];
                        canvas.translate(x1, y1);
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), element.resId);
                        // With four entries locations is left, top, right, bottom: {100, 200, 300,
                        // 260} draws at (100, 200) and passes 200 by 60 to scaleBitmap; a zero or
                        // negative size keeps the decoded bitmap as it is.
                        if (element.locations.length == 4) {
                            int width = element.locations[2] - element.locations[0];
                            int height = element.locations[3] - element.locations[1];
                            if(width > 0 && height > 0) {
                                bitmap = BitmapUtils.scaleBitmap(bitmap, width, height);
                            }
                        }
                        canvas.drawBitmap(bitmap, 0, 0, null);
                        break;
                }
                canvas.restore();
            }
        }
    }

    /**
     * Raw screen coordinates of the last press and release, compared against each element's
     * clickLocations.
     */
    private float touchDownX,touchDownY,touchUpX,touchUpY;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownY = event.getRawY();
                touchDownX = event.getRawX();
                break;
            case MotionEvent.ACTION_UP:
                touchUpY = event.getRawY();
                touchUpX = event.getRawX();
                if (elements != null && elements.size() > 0) {
                    for (FloatGuideElement element : elements) {
                        // clickLocations is left, top, right, bottom, and both points must lie
                        // strictly inside, so a press that drags out of the box or lands on its
                        // edge triggers nothing. Every matching element fires, not only the first.
                        if (element.clickLocations!=null && element.clickLocations.length == 4) {

                            if (touchDownX > element.clickLocations[0] && touchDownX < element.clickLocations[2]
                                    && touchDownY > element.clickLocations[1] && touchDownY < element.clickLocations[3]
                                    && touchUpX > element.clickLocations[0] && touchUpX < element.clickLocations[2]
                                    && touchUpY > element.clickLocations[1] && touchUpY < element.clickLocations[3]) {
                                if (element.clickListener != null) {
                                    element.clickListener.onClick(context);
                                }
                            }

                        }
                    }
                }
                break;
        }

        // Returning true for every action consumes the whole gesture, which is also what lets the
        // view receive ACTION_UP after ACTION_DOWN.
        return true;
    }

    /**
     * invalidate schedules a redraw, so a new list shows without any further call.
     */
    public void setElementList(List<FloatGuideElement> elements) {
        this.elements = elements;
        invalidate();
    }
}
