/*
 * Displays an image that the user can pan and zoom by touch, by turning each touch event into a
 * camera state and drawing the image through that state's matrix. Touch events go to a
 * GestureViewController, and its state listener sends every reset or changed ImageMapCamera to
 * applyState, which updates the image matrix. The controller's Settings take the viewport size,
 * minus padding, from onSizeChanged and the image size from setImageDrawable. The state is reset
 * only when the image size changes. Two ImageLayer instances clip and scale the canvas around each
 * draw, using rects passed in through applyRect and applyRectScaled.
 */
package com.dorletix.android.imagemap.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;
import com.dorletix.android.imagemap.GestureController;
import com.dorletix.android.imagemap.GestureViewController;
import com.dorletix.android.imagemap.ImageMapCamera;
import com.dorletix.android.imagemap.Settings;
import com.dorletix.android.imagemap.animation.PositionAnimator;
import com.dorletix.android.imagemap.debug.DebugOverlay;
import com.dorletix.android.imagemap.debug.DebugUtils;
import com.dorletix.android.imagemap.utils.BitmapUtils;
import com.dorletix.android.imagemap.utils.ImageLayer;
import com.dorletix.android.imagemap.views.interfaces.ControllerOwner;
import com.dorletix.android.imagemap.views.interfaces.PositionAnimatorOwner;
import com.dorletix.android.imagemap.views.interfaces.RectListener;
import com.dorletix.android.imagemap.views.interfaces.RectScaleListener;

/**
 * GestureImageView.java
 * A universal image view for the {@link GestureController}.
 * It handles all touch interaction, draws images and provides a {@link PositionAnimator}
 */
public class GestureImageView extends ImageView implements PositionAnimatorOwner, RectListener, RectScaleListener, ControllerOwner {

    /** Callback for a {@link #captureBitmap} result */
    @Deprecated
    public interface BitmapCallback {
        /**
         * Called only when a drawable is set, with the result of getBitmap, which may still be
         * null.
         */
        void onBitmap(Bitmap bitmap);
    }

    /** Controller that used for managing and executing touch interface. Applies results to this view */
    private GestureViewController controller;

    /** Layers for clipping rect and scale background drawable */
    private final ImageLayer backgroundLayer = new ImageLayer(this);
    /**
     * Outer clipping layer, fed only by applyRect with a scale of 0; backgroundLayer is fed by
     * applyRectScaled.
     */
    private final ImageLayer foregroundLayer = new ImageLayer(this);

    /** Controller that allows view animates it's inner position  */
    private PositionAnimator positionAnimator;

    /** Matrix that used to apply images position from {@link ImageMapCamera} */
    private final Matrix imageMatrix = new Matrix();

    public GestureImageView(Context context) {
        this(context, null);
    }

    public GestureImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * ImageView's constructor may call setImageDrawable before this body runs, so the controller
     * can already exist by the time initController is called here.
     */
    public GestureImageView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initController();

        // State should be applied to this view
        controller.setStateListener(new GestureController.StateListener() {
            @Override
            public void onStateReset(ImageMapCamera state) {
                GestureImageView.this.applyState(state);
            }

            @Override
            public void onStateChanged(ImageMapCamera oldState, ImageMapCamera newState) {
                GestureImageView.this.applyState(newState);
            }
        });
        // ImageView uses the matrix given to setImageMatrix only with the MATRIX scale type, so
        // without this line applyState would have no visible effect.
        setScaleType(ScaleType.MATRIX);
    }

    /**
     * Safe to call more than once, because it creates the controller only on the first call.
     */
    private void initController() {
        if (controller == null) {
            controller = new GestureViewController(this);
        }
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // The saves nest with foreground outermost, and the restores run in reverse order, which
        // keeps the canvas save stack balanced.
        foregroundLayer.save(canvas);
        backgroundLayer.save(canvas);
        super.draw(canvas);
        backgroundLayer.restore(canvas);
        foregroundLayer.restore(canvas);
        // Drawn after both restores, so the debug overlay is not clipped by either layer.
        if (DebugUtils.isDebug()) {
            DebugOverlay.drawOverlay(this, canvas);
        }
    }

    @Override
    public GestureViewController getController() {
        return controller;
    }

    @Override
    public PositionAnimator getPositionAnimator() {
        // Created lazily on first request, and the same instance is returned after that.
        if (positionAnimator == null) {
            positionAnimator = new PositionAnimator(this);
        }
        return positionAnimator;
    }

    @Override
    public void applyRectScaled(@Nullable RectF rect, float scale) {
        backgroundLayer.applyRectScaled(rect, scale);
    }

    @Override
    public void applyRect(@Nullable RectF rect) {
        foregroundLayer.applyRectScaled(rect, 0f);
    }

    /** Renders drawable to bitmap and returns as a callback. You should use {@link #getBitmap()} instead */
    @Deprecated
    public void captureBitmap(BitmapCallback callback) {
        if (getDrawable() != null) {
            callback.onBitmap(getBitmap());
        }
    }

    /** Renders the current drawable to a bitmap using the controller's state and settings */
    @Nullable
    public Bitmap getBitmap() {
        // The bitmap is built from the drawable plus the controller's current state and settings,
        // so the result follows the user's current pan and zoom.
        return BitmapUtils.drawableToBitmap(getDrawable(), controller.getState(), controller.getSettings());
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        return controller.onTouch(this, event);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Viewport excludes padding: a 1080x1920 view with 16 px padding on every side gives
        // 1048x1888; updateState then refits the state to the new viewport.
        controller.getSettings().setViewport(
                w - getPaddingLeft() - getPaddingRight(),
                h - getPaddingTop() - getPaddingBottom()
        );
        controller.updateState();
    }

    @Override
    public void setImageResource(int resId) {
        // Loads the drawable here so that resource images also pass through the overridden
        // setImageDrawable and update the image size in Settings.
        setImageDrawable(getDrawableCompat(getContext(), resId));
    }

    /** Sets image from SVG resource */
    public void setImageSVGResource(int resId) throws SVGParseException {
        // Throws SVGParseException if the resource cannot be parsed; the picture is wrapped in a
        // PictureDrawable so it takes the same path as any other drawable.
        SVG svg = SVG.getFromResource(getContext(), resId);
        setImageDrawable(new PictureDrawable(svg.renderToPicture()));
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);

        // Needed because the super constructor can call this method before the constructor has
        // created the controller.
        initController();
        Settings settings = controller.getSettings();
        int oldWidth = settings.getImageWidth();
        int oldHeight = settings.getImageHeight();
        if (drawable == null) {
            settings.setImage(0, 0);
        } else {
            // A drawable with no intrinsic size (-1 on either side) is sized to the current
            // viewport, so it fills the view at the default state.
            if (drawable.getIntrinsicWidth() == -1 || drawable.getIntrinsicHeight() == -1) {
                settings.setImage(settings.getViewportWidth(), settings.getViewportHeight());
            } else {
                settings.setImage(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            }
        }
        // The state is reset only when the image size differs; swapping in an image of the same
        // size keeps the current pan and zoom.
        if (oldWidth != settings.getImageWidth() || oldHeight != settings.getImageHeight()) {
            controller.resetState();
        }
    }

    /** Applies state to the view matrix. **/
    protected void applyState(ImageMapCamera state) {
        // The same Matrix instance is reused on every state change, so no new object is allocated
        // per gesture frame.
        state.toMatrix(imageMatrix);
        setImageMatrix(imageMatrix);
    }

    @SuppressWarnings("deprecation")
    private static Drawable getDrawableCompat(Context context, @DrawableRes int id) {
        // Context.getDrawable exists from API 21; older devices use the Resources method instead.
        if (Build.VERSION.SDK_INT >= 21) {
            return context.getDrawable(id);
        } else {
            return context.getResources().getDrawable(id);
        }
    }
}
