/*
 * Draws a red outline of the view's area inside its padding and, when the view owns a gesture
 * controller, writes the controller's zoom and position as text near the top-left of that outline.
 * Its only state is one shared paint, which each call fully reconfigures before drawing.
 */
package com.dorletix.android.imagemap.debug;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.dorletix.android.imagemap.GestureController;
import com.dorletix.android.imagemap.ImageMapCamera;
import com.dorletix.android.imagemap.views.interfaces.ControllerOwner;

/** Draws the viewport frame and the current camera of a gesture view over it. */
public class DebugOverlay {

    /**
     * One paint serves every call, so each call sets all the properties it relies on before
     * drawing with it.
     */
    private static final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public static void drawOverlay(View view, Canvas canvas) {
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2f);
        // The edges are inset by the padding on each side; for example, a 100 by 80 view with
        // padding 10 gives the rect from 10,10 to 90,70.
        canvas.drawRect(view.getPaddingLeft(), view.getPaddingTop(),
                view.getWidth() - view.getPaddingRight(), view.getHeight() - view.getPaddingBottom(), paint);
        // Views without a controller get only the outline.
        if (view instanceof ControllerOwner) {
            GestureController controller = ((ControllerOwner) view).getController();
            ImageMapCamera state = controller.getState();
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(24f);
            // Zoom shows two decimals and x and y are rounded to whole pixels; the baseline sits
            // 32 pixels below the top padding, so the text stays inside the outline.
            canvas.drawText(String.format("zoom %.2f  x %.0f  y %.0f", state.getZoom(), state.getX(), state.getY()),
                    view.getPaddingLeft() + 8f, view.getPaddingTop() + 32f, paint);
        }
    }
}
