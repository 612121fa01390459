/*
 * Draws two lists of Marker over a gesture-controlled image, placed markers and info windows,
 * painting them in that order in draw. A single tap is converted from view to image coordinates
 * and hit-tested against the markers in list order. The first hit gets an info window built from
 * its key and is passed to the MarkerClickListener. Any tap, and any addMarker call, removes the
 * open info windows. The Rect, Matrix and float arrays are scratch objects reused by every tap or
 * drawMarker call.
 */
package com.dorletix.googlemap.imagemap;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;

import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.imagemap.GestureController;
import com.dorletix.android.imagemap.views.GestureImageView;
import com.dorletix.googlemap.MapResources;
import com.dorletix.googlemap.util.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Gesture image view that draws markers and info windows over the image and reports taps on markers.
 */
public class ImageMapView extends GestureImageView {
    private final List<Marker> markers = new ArrayList<>();
    private final List<Marker> infoWindows = new ArrayList<>();
    private final Rect markerBounds = new Rect();
    private final Rect drawableBounds = new Rect();
    private final Rect clipBounds = new Rect();
    private final Matrix markerMatrix = new Matrix();
    private final float[] pinPoint = new float[2];
    private final float[] mappedPoint = new float[2];
    /**
     * Filled from the image matrix on each tap.
     */
    float[] matrixValues = new float[9];
    private MarkerClickListener markerClickListener;

    public ImageMapView(Context context) {
        super(context);
        setupGestures(context);
    }

    public ImageMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupGestures(context);
    }

    public ImageMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupGestures(context);
    }

    public void setOnMarkerClickListener(MarkerClickListener markerClickListener) {
        this.markerClickListener = markerClickListener;
    }

    private void setupGestures(final Context context) {
        getController().setOnGestureListener(new GestureController.OnGestureListener() {

            @Override
            public void onDown(@NonNull MotionEvent event) {
                Logger2.e("onDown");
            }

            @Override
            public void onUpOrCancel(@NonNull MotionEvent event) {
                Logger2.e("onUpOrCancel");
            }

            @Override
            public boolean onSingleTapUp(@NonNull MotionEvent event) {
                // Only the scale entries 0 and 4 and the translation entries 2 and 5 are used, so
                // any rotation or skew in the image matrix is ignored. For example, scale 2 and
                // translation 100 map a tap at x = 300 to image x = 100.
                ImageMapView.this.getImageMatrix().getValues(matrixValues);
                // tap position in image coordinates
                float realX = (event.getX() - matrixValues[2]) / matrixValues[0];
                float realY = (event.getY() - matrixValues[5]) / matrixValues[4];

                float x = event.getX(), y = event.getY();
                Logger2.e("onSingleTapUp");

                // Any tap removes the open info windows, even one that hits no marker.
                if (infoWindows.size() > 0) {
                    infoWindows.clear();
                    invalidate();
                }

                // Stops at the first hit, so among overlapping markers the one added earliest
                // wins.
                for (Marker marker : markers) {
                    if (!hitTest((int) realX, (int) realY, marker)) {
                        continue;
                    }

                    showInfoWindow(marker);
                    if (markerClickListener != null) {
                        markerClickListener.onMarkerClick(marker);
                    }
                    break;
                }

                // Returns false so the tap is not reported as consumed.
                return false;
            }

            @Override
            public boolean onSingleTapConfirmed(@NonNull MotionEvent event) {
                Logger2.e("onSingleTapConfirmed");

                return false;
            }

            @Override
            public void onLongPress(@NonNull MotionEvent event) {
                Logger2.e("onLongPress");
            }

            @Override
            public boolean onDoubleTap(@NonNull MotionEvent event) {
                Logger2.e("onDoubleTap");
                return false;
            }
        });
    }

    private void showInfoWindow(Marker marker) {

        infoWindows.clear();

        // The info window is raised by half the marker icon's height and aligned by its bottom
        // edge.
        int height = marker.getIcon().getIntrinsicHeight();
        int half = height / 2;

        // The window is a bitmap of the marker's key drawn in black on the detail background.
        BitmapDrawable drawable = new BitmapDrawable(getResources(), BitmapUtils.createSmallTextMarker(getResources(), MapResources.drawable.trip_map_marker_detail_bg, marker.getKey(), Color.BLACK));

        Marker info = new Marker().setKey(marker.getKey()).setIcon(drawable).setPosition(marker.getPositionX(), marker.getPositionY() - half)
                .setAnchor(marker.getAnchorX(), marker.getAnchorY()).setGravity(Gravity.BOTTOM);
        infoWindows.add(info);

        invalidate();
    }

    /**
     * Checks whether image point (x, y) falls inside the marker icon centred on its position,
     * grown by 5 pixels on each side. For a 40×60 icon at (100, 200) the box spans 75..125 by
     * 165..235.
     */
    public boolean hitTest(int x, int y, Marker marker) {
        Drawable icon = marker.getIcon();

        int ww2 = icon.getIntrinsicWidth() / 2;
        int hh2 = icon.getIntrinsicHeight() / 2;

        Rect pointer = new Rect(x, y, x + 1, y + 1);

        Rect iconRect = new Rect(marker.getPositionX() - ww2 - 5,
                marker.getPositionY() - hh2 - 5,
                marker.getPositionX() + ww2 + 5,
                marker.getPositionY() + hh2 + 5);

        // Rect.intersect returns whether the two rectangles overlap; it also shrinks pointer,
        // which is then discarded.
        return pointer.intersect(iconRect);
    }

    /**
     * Adding a marker closes any open info window.
     */
    public void addMarker(@NonNull Marker marker) {
        infoWindows.clear();
        markers.add(marker);
        invalidate();
    }

    /**
     * Returns the live list, so changes show after the next invalidate.
     */
    public List<Marker> getMarkers() {
        return markers;
    }

    public List<Marker> getInfoWindows() {
        return infoWindows;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        super.draw(canvas);

        // Without an image, no markers or info windows are drawn.
        if (getDrawable() != null) {
            int len = markers.size();
            for (int i = 0; i < len; i++) {
                drawMarker(canvas, markers.get(i));
            }

            // Info windows are drawn after markers so they paint on top.
            len = infoWindows.size();
            for (int i = 0; i < len; i++) {
                drawMarker(canvas, infoWindows.get(i));
            }
        }
    }

    private void drawMarker(Canvas canvas, Marker marker) {
        Drawable drawable = marker.getIcon();
        if (drawable == null) {
            throw new IllegalArgumentException(
                    "Marker must specify an icon");
        }
        computeMatrix(marker, markerMatrix);

        // PIN places the icon at the mapped screen point, so it keeps its own size while zooming.
        // STICK applies the image matrix afterwards, so the icon scales and moves with the image.
        if (marker.getMode() == Marker.Mode.PIN) {
            pinPoint[0] = marker.getPositionX();
            pinPoint[1] = marker.getPositionY();

            getImageMatrix().mapPoints(mappedPoint, pinPoint);
            markerMatrix.postTranslate(mappedPoint[0], mappedPoint[1]);
        } else if (marker.getMode() == Marker.Mode.STICK) {
            markerMatrix.postTranslate(marker.getPositionX(), marker.getPositionY());
            markerMatrix.postConcat(getImageMatrix());
        }

        drawDrawable(canvas, drawable, markerMatrix);
    }

    private void computeMatrix(Marker marker, Matrix matrix) {
        Drawable drawable = marker.getIcon();

        drawableBounds.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // Placing a zero-size rectangle in the icon bounds yields the gravity point. For example,
        // Gravity.BOTTOM on a 60-pixel-tall icon gives top 60, so the icon shifts up 60 and its
        // bottom edge sits on the position.
        Gravity.apply(marker.getGravity(), 0, 0, drawableBounds, markerBounds);

        matrix.reset();
        // Steps run in order: gravity shift, anchor offset, then scale and rotation about that
        // origin.
        matrix.postTranslate(-markerBounds.left, -markerBounds.top);
        matrix.postTranslate(marker.getAnchorX(), marker.getAnchorY());

        final float scale = marker.getScale();
        if (scale != 1.0f) {
            matrix.postScale(scale, scale);
        }

        float rotation = marker.getRotation();
        if (rotation != 0.0f) {
            matrix.postRotate(rotation);
        }
    }

    private void drawDrawable(Canvas canvas, Drawable drawable, Matrix matrix) {
        canvas.save();
        canvas.concat(matrix);
        // After concat the clip is in the icon's own coordinates, so icons wholly outside the
        // visible area are skipped.
        canvas.getClipBounds(clipBounds);
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();

        if (clipBounds.intersects(0, 0, w, h)) {
            drawable.setBounds(0, 0, w, h);
            drawable.draw(canvas);
        }
        canvas.restore();
    }
}
