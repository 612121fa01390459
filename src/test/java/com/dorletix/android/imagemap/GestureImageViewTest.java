/*
 * Checks how GestureImageView maps a 200x100 drawable into a 400x400 view through its controller.
 * It covers the initial fit, zoom clamped between the fit and the over-scaled maximum, and panning
 * limited by the image edges. Each test reads the view's image matrix, so camera changes show only
 * after refresh. Drags are sent straight to onTouchEvent.
 */
package com.dorletix.android.imagemap;

import static org.junit.Assert.assertEquals;

import android.graphics.Matrix;
import android.graphics.drawable.ShapeDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.dorletix.android.imagemap.views.GestureImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GestureImageViewTest {

    private GestureImageView view;
    private ImageGestureController controller;

    @Before
    public void setUp() {
        view = new GestureImageView(RuntimeEnvironment.getApplication());
        ShapeDrawable image = new ShapeDrawable();
        image.setIntrinsicWidth(200);
        image.setIntrinsicHeight(100);
        view.setImageDrawable(image);
        // layout gives the view its 400x400 size directly, without a parent, so a fit can be
        // computed.
        view.layout(0, 0, 400, 400);
        controller = view.getController();
    }

    private float[] matrixValues() {
        // Matrix.getValues fills nine entries, which the tests index by MSCALE_X, MTRANS_X and
        // MTRANS_Y.
        float[] values = new float[9];
        Matrix matrix = view.getImageMatrix();
        matrix.getValues(values);
        return values;
    }

    @Test
    public void imageFitsTheViewAndZoomStaysWithinLimits() {
        // 200x100 in 400x400: fits at zoom 2, centred vertically; max = 2 x default over-scale 2
        float[] values = matrixValues();
        assertEquals(2f, values[Matrix.MSCALE_X], 0.001f);
        // The fit scale is min(400/200, 400/100) = 2, giving a 400x200 image offset by (400 - 200)
        // / 2 = 100 vertically.
        assertEquals(100f, values[Matrix.MTRANS_Y], 0.001f);

        // A request for zoom 100 is clamped to the maximum: fit 2 times over-scale 2 = 4.
        controller.getCamera().zoomTo(100f, 200f, 200f);
        controller.refresh();
        assertEquals(4f, controller.getCamera().getZoom(), 0.001f);
        assertEquals(4f, matrixValues()[Matrix.MSCALE_X], 0.001f);

        // A zoom below the fit is clamped back up to the fit scale of 2.
        controller.getCamera().zoomTo(0.1f, 200f, 200f);
        controller.refresh();
        assertEquals(2f, matrixValues()[Matrix.MSCALE_X], 0.001f);

        controller.getScaleSettings().setMaxOverScale(4f);
        // Raising the max over-scale to 4 moves the limit to 2 x 4 = 8.
        assertEquals(8f, controller.getZoomLimits().getMaxZoom(controller.getCamera()), 0.001f);
    }

    @Test
    public void dragPansTheImageUpToItsEdge() {
        controller.getCamera().zoomTo(4f, 200f, 200f); // image 800x400, x in [-400, 0]
        controller.refresh();
        // Zoom 4 about the centre makes the image 800 wide; centred, x = (400 - 800) / 2 = -200.
        assertEquals(-200f, matrixValues()[Matrix.MTRANS_X], 0.001f);

        drag(200f, 100f);
        // A 100 px drag left moves x from -200 to -300. The image is 400 tall, filling the view,
        // so y stays 0.
        assertEquals(-300f, matrixValues()[Matrix.MTRANS_X], 0.001f);
        assertEquals(0f, matrixValues()[Matrix.MTRANS_Y], 0.001f);

        drag(300f, 0f);
        // Another 300 px drag would reach -600, but x stops at the edge, -400.
        assertEquals(-400f, matrixValues()[Matrix.MTRANS_X], 0.001f);
    }

    private void drag(float fromX, float toX) {
        long down = SystemClock.uptimeMillis();
        float y = 200f;
        // One pointer goes down, moves through the midpoint to the end and lifts. Every event
        // shares the same down time and they are 20 ms apart, forming a single gesture.
        send(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, y, 0));
        send(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
        send(MotionEvent.obtain(down, down + 40, MotionEvent.ACTION_MOVE, toX, y, 0));
        send(MotionEvent.obtain(down, down + 60, MotionEvent.ACTION_UP, toX, y, 0));
    }

    private void send(MotionEvent event) {
        view.onTouchEvent(event);
        // Each obtained event is recycled once the view has handled it.
        event.recycle();
    }
}
