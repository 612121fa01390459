/*
 * Shows one bitmap that the user can drag, scale and rotate. It draws the bitmap through a Matrix
 * together with a frame and two corner icons, and sizes and places itself with direct layout()
 * calls centered on centerPoint in parent coordinates. Whenever scale, angle, padding or control
 * size change, updateMatrix calls computeCorners to rotate the padded frame, derive the bounding
 * box and the icon points, then rebuilds the matrix and relays out. onTouchEvent picks a region on
 * ACTION_DOWN; ACTION_MOVE then scales and rotates or drags, and a short tap toggles the color
 * filter or editing.
 */
package com.dorletix.android.dorletix.ui.sns.poa.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.dorletix.android.dorletix.R;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SingleTouchView extends View {

  public static final int REGION_NONE = 0;
  public static final int REGION_MOVE = 1;
  public static final int REGION_SCALE = 2;
  public static final int REGION_ACTION = 3;

  public static final int DEFAULT_FRAME_PADDING = 8;
  public static final int DEFAULT_FRAME_WIDTH = 2;
  public static final int DEFAULT_FRAME_COLOR = Color.WHITE;
  public static final float DEFAULT_SCALE = 1.0f;
  public static final float DEFAULT_DEGREE = 0;
  public static final int DEFAULT_CONTROL_LOCATION = 1;
  public static final boolean DEFAULT_EDITABLE = true;

  public static final int MIN_VIEW_SIZE = 50;
  public static final int DEFAULT_BITMAP_SIZE = 50;
  public static final float MIN_SCALE_RATIO = 0.5f;
  public static final float MAX_SCALE_RATIO = 1.5f;

  public static final int LOCATION_TOP_LEFT = 0;
  public static final int LOCATION_TOP_RIGHT = 1;
  public static final int LOCATION_BOTTOM_RIGHT = 2;
  public static final int LOCATION_BOTTOM_LEFT = 3;
  private PointF centerPoint = new PointF();
  private float imageDegree = DEFAULT_DEGREE;
  private float imageScale = DEFAULT_SCALE;
  private Matrix matrix = new Matrix();
  private Bitmap bitmap;
  private Drawable drawable;
  /**
   * Frame corners in this view's own coordinates, set by computeCorners; each is replaced by a new
   * object on every recompute.
   */
  private Point topLeftPoint, topRightPoint, bottomRightPoint, bottomLeftPoint;
  private Point rotateIconPoint = new Point();
  private Point switchIconPoint = new Point();
  private Drawable rotateIcon;
  private Drawable switchIcon;
  private Paint framePaint;
  private Path framePath = new Path();
  private int viewWidth;
  private int viewHeight;
  /**
   * offsetX and offsetY are the last left and top passed to layout(); touch handling adds them to
   * convert event coordinates to the parent's space.
   */
  private int offsetX;
  private int offsetY;
  private int offsetCenterX;
  private int offsetCenterY;
  /**
   * Both icons are drawn and hit-tested at the rotate icon's intrinsic size.
   */
  private int controlWidth;
  private int controlHeight;
  private int touchRegion = REGION_NONE;
  private int framePadding = DEFAULT_FRAME_PADDING;
  private int frameColor = DEFAULT_FRAME_COLOR;
  private int frameWidth = DEFAULT_FRAME_WIDTH;
  private boolean editable = DEFAULT_EDITABLE;
  private boolean canEdit = true;
  private DisplayMetrics displayMetrics;
  private PointF previousTouch = new PointF();
  private PointF currentTouch = new PointF();
  private int controlLocation = DEFAULT_CONTROL_LOCATION;
  private ColorFilter colorFilter;
  /**
   * The last color given to setColorFilter; it starts at 0, so the first toggleColorFilter picks
   * white.
   */
  private int colorFilterState;
  private boolean rotatable = true;

  /**
   * readAttributes must run first: initPaint reads frameColor, frameWidth and rotateIcon set
   * there, then calls updateMatrix, which needs the bitmap and sizes.
   */
  public SingleTouchView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    readAttributes(attrs);
    initPaint();
  }

  public SingleTouchView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SingleTouchView(Context context) {
    this(context, null);
  }

  private void readAttributes(AttributeSet attributeSet) {
    displayMetrics = getContext().getResources().getDisplayMetrics();
    // The defaults are converted from dp to px first so they serve as fallbacks in
    // getDimensionPixelSize below.
    framePadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, framePadding, displayMetrics);
    frameWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, frameWidth, displayMetrics);
    // The numeric indices read below are positions in the SingleTouchView styleable array, and
    // each read has a default for when the attribute is unset.
    TypedArray array = getContext().obtainStyledAttributes(attributeSet, R.styleable.SingleTouchView);
    Drawable src = array.getDrawable(0);
    bitmap = toBitmap(src);
    framePadding = array.getDimensionPixelSize(4, framePadding);
    frameWidth = array.getDimensionPixelSize(3, frameWidth);
    frameColor = array.getColor(2, DEFAULT_FRAME_COLOR);
    imageScale = array.getFloat(6, DEFAULT_SCALE);
    imageDegree = array.getFloat(5, DEFAULT_DEGREE);
    rotateIcon = array.getDrawable(7);
    controlLocation = array.getInt(8, DEFAULT_CONTROL_LOCATION);
    editable = array.getBoolean(1, DEFAULT_EDITABLE);
    array.recycle();
  }

  private void initPaint() {
    framePaint = new Paint();
    framePaint.setAntiAlias(true);
    framePaint.setColor(frameColor);
    framePaint.setStrokeWidth(frameWidth);
    framePaint.setStyle(Paint.Style.STROKE);
    // A missing icon attribute falls back to the packaged drawable, so controlWidth and
    // controlHeight are known before updateMatrix runs.
    if (rotateIcon == null) {
      rotateIcon = getContext().getResources().getDrawable(R.drawable.single_touch_rotate_icon);
    }
    controlWidth = rotateIcon.getIntrinsicWidth();
    controlHeight = rotateIcon.getIntrinsicHeight();
    if (switchIcon == null) {
      switchIcon = getContext().getResources().getDrawable(R.drawable.single_touch_switch_icon);
    }
    updateMatrix();
    // This listener runs through super.onTouchEvent, which onTouchEvent uses only while editable
    // is false, so tapping a non-editable view turns editing back on unless canEdit is false.
    setupClickListener();
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  /**
   * The total size is the rotated bounding box plus one control size, leaving half an icon of
   * margin on each side. For example, viewWidth 200, controlWidth 40 and centerPoint.x 300 give
   * width 240 and left 180.
   */
  private void updateLayout() {
    int width = viewWidth + controlWidth;
    int height = viewHeight + controlHeight;
    int newOffsetX = (int) (centerPoint.x - width / 2);
    int newOffsetY = (int) (centerPoint.y - height / 2);
    if (offsetX != newOffsetX || offsetY != newOffsetY) {
      offsetX = newOffsetX;
      offsetY = newOffsetY;
    }
    // Runs after every draw, matrix update, drag step and setCenterPoint, so the bounds follow
    // centerPoint.
    layout(newOffsetX, newOffsetY, width + newOffsetX, height + newOffsetY);
  }

  public void setImageBitamp(Bitmap bitamp) {
    this.bitmap = bitamp;
    updateMatrix();
  }

  public void setImageDrawable(Drawable drawable) {
    this.drawable = drawable;
    bitmap = toBitmap(drawable);
    updateMatrix();
  }

  /**
   * A BitmapDrawable's bitmap is used directly; other drawables are rendered at their intrinsic
   * size, with 50 px per side when that size is not positive.
   */
  private Bitmap toBitmap(Drawable drawable) {
    Bitmap bitmap = null;
    if (drawable != null) {
      try {
        if (drawable instanceof BitmapDrawable) {
          bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
          int intrinsicWidth = drawable.getIntrinsicWidth();
          int intrinsicHeight = drawable.getIntrinsicHeight();
          if (intrinsicWidth <= 0) {
            intrinsicWidth = DEFAULT_BITMAP_SIZE;
          }
          if (intrinsicHeight <= 0) {
            intrinsicHeight = DEFAULT_BITMAP_SIZE;
          }
          bitmap =
              Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888);
          Canvas canvas = new Canvas(bitmap);
          drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
          drawable.draw(canvas);
        }
      } catch (OutOfMemoryError e) {
        // Running out of memory yields null, and then onDraw and updateMatrix do nothing.
        bitmap = null;
        return bitmap;
      }
    }
    return bitmap;
  }

  public void setImageResource(int resId) {
    Drawable drawable = getContext().getResources().getDrawable(resId);
    setImageDrawable(drawable);
  }

  @Override protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (bitmap == null) {
      return;
    }
    // With a color filter, the paint copies framePaint and adds the filter; otherwise a default
    // paint draws the bitmap unchanged.
    Paint paint = new Paint();
    if (colorFilter != null) {
      paint.set(framePaint);
      paint.setColorFilter(colorFilter);
    }
    canvas.drawBitmap(bitmap, matrix, paint);
    if (editable) {
      // The path continues to topRight a second time so the stroke meets at the top-left corner
      // with a join rather than two loose line ends.
      framePath.reset();
      framePath.moveTo(topLeftPoint.x, topLeftPoint.y);
      framePath.lineTo(topRightPoint.x, topRightPoint.y);
      framePath.lineTo(bottomRightPoint.x, bottomRightPoint.y);
      framePath.lineTo(bottomLeftPoint.x, bottomLeftPoint.y);
      framePath.lineTo(topLeftPoint.x, topLeftPoint.y);
      framePath.lineTo(topRightPoint.x, topRightPoint.y);
      canvas.drawPath(framePath, framePaint);
      // Each icon is centered on its corner point, which computeCorners placed half a control in
      // from the view edge or further.
      rotateIcon.setBounds(rotateIconPoint.x - controlWidth / 2,
          rotateIconPoint.y - controlHeight / 2, rotateIconPoint.x + controlWidth / 2,
          rotateIconPoint.y + controlHeight / 2);
      rotateIcon.draw(canvas);
      switchIcon.setBounds(switchIconPoint.x - controlWidth / 2,
          switchIconPoint.y - controlHeight / 2, switchIconPoint.x + controlWidth / 2,
          switchIconPoint.y + controlHeight / 2);
      switchIcon.draw(canvas);
    }
    updateLayout();
  }

  private void updateMatrix() {
    if (bitmap == null) {
      return;
    }
    // halfBitmapWidth holds the full scaled width: a 100 x 50 bitmap at scale 1.5 gives 150 x 75,
    // and with 8 px padding the frame then spans -8..158 by -8..83.
    int halfBitmapWidth = (int) (bitmap.getWidth() * imageScale);
    int halfBitmapHeight = (int) (bitmap.getHeight() * imageScale);
    int left = -framePadding;
    int top = -framePadding;
    int right = halfBitmapWidth + framePadding;
    int bottom = halfBitmapHeight + framePadding;
    // Corners must be computed before the matrix, because the translation below uses the
    // offsetCenter values they produce.
    computeCorners(left, top, right, bottom, imageDegree);
    matrix.setScale(imageScale, imageScale);
    // The pivot is the scaled bitmap's center, the same point computeCorners rotates the frame
    // about (75, 37 in the example), so frame and image stay aligned.
    matrix.postRotate(imageDegree % 360, halfBitmapWidth / 2, halfBitmapHeight / 2);
    matrix.postTranslate(offsetCenterX + controlWidth / 2, offsetCenterY + controlHeight / 2);
    updateLayout();
  }

  /**
   * Time of the last ACTION_DOWN; an ACTION_UP within 100 ms counts as a tap.
   */
  long touchDownTime = 0l;

  @Override public boolean onTouchEvent(MotionEvent event) {
    if (!editable) {
      // A non-editable view uses the default handling, which delivers clicks to the listener from
      // setupClickListener.
      return super.onTouchEvent(event);
    }
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        touchDownTime = System.currentTimeMillis();
        // Touch points are stored in parent coordinates by adding the view's left and top, so they
        // stay consistent while the view lays itself out again during a drag.
        previousTouch.set(offsetX + event.getX(), offsetY + event.getY());
        touchRegion = getTouchRegion(event.getX(), event.getY());
        break;
      case MotionEvent.ACTION_UP:
        //点击事件
        if (System.currentTimeMillis() - touchDownTime < 100) {
          if (touchRegion == REGION_ACTION) {
            toggleColorFilter();
          } else {
            toggleEditable();
          }
        }
        break;
      case MotionEvent.ACTION_MOVE:
        currentTouch.set(offsetX + event.getX(), offsetY + event.getY());
        if (touchRegion == REGION_SCALE && bitmap != null) {
          // Scale is the finger's distance from centerPoint divided by the unscaled bitmap's
          // half-diagonal, clamped to 0.5..1.5. For example, a 120 x 160 bitmap has half-diagonal
          // 100, so a finger 130 px away gives scale 1.3.
          int halfBitmapWidth = bitmap.getWidth() / 2;
          int halfBitmapHeight = bitmap.getHeight() / 2;
          float diagonal = (float) Math.sqrt(halfBitmapWidth * halfBitmapWidth + halfBitmapHeight * halfBitmapHeight);
          float centerDistance = distance(centerPoint, currentTouch);
          float sizeFactor = centerDistance / diagonal;
          if (sizeFactor <= MIN_SCALE_RATIO) {
            sizeFactor = MIN_SCALE_RATIO;
          } else if (sizeFactor >= MAX_SCALE_RATIO) {
            sizeFactor = MAX_SCALE_RATIO;
          }
          // The law of cosines on the triangle of center, previous touch and current touch gives
          // the angle swept between the two touches.
          double a = distance(centerPoint, previousTouch);
          double b = distance(previousTouch, currentTouch);
          double c = distance(centerPoint, currentTouch);
          double cos = (a * a + c * c - b * b) / (2 * a * c);
          // Rounding can push cos slightly above 1, where Math.acos returns NaN.
          if (cos >= 1) {
            cos = 1;
          }
          float degree = (float) radToDeg(Math.acos(cos));
          PointF a1 = new PointF(previousTouch.x - centerPoint.x,
              previousTouch.y - centerPoint.y);
          PointF a2 =
              new PointF(currentTouch.x - centerPoint.x, currentTouch.y - centerPoint.y);
          // The sign of the cross product sets the direction; with y pointing down, a positive
          // value is a clockwise turn on screen, matching the positive angles used by
          // Matrix.postRotate and rotatePoint.
          float sin = a1.x * a2.y - a1.y * a2.x;
          if (sin < 0) {
            degree = -degree;
          }
          if (rotatable) {
            imageDegree += degree;
          }
          imageScale = sizeFactor;
          updateMatrix();
        } else if (touchRegion == REGION_MOVE) {
          // Dragging moves the center by the finger delta; only the layout changes, not the
          // matrix.
          centerPoint.x += currentTouch.x - previousTouch.x;
          centerPoint.y += currentTouch.y - previousTouch.y;
          updateLayout();
        }
        previousTouch.set(currentTouch);
        break;
      default:
        break;
    }
    return true;
  }

  /**
   * Rotates the four frame corners about the rectangle center, takes their bounding box as
   * viewWidth and viewHeight, then shifts every corner so the box starts half a control in from
   * the view edge. At 0 degrees the example frame -8..158 gives viewWidth 166, box center 75 and
   * offsetCenterX 83 - 75 = 8, so the left edge lands at 0 plus half a control.
   */
  private void computeCorners(int left, int top, int right, int bottom, float degree) {
    Point a = new Point(left, top);
    Point b = new Point(right, top);
    Point c = new Point(right, bottom);
    Point d = new Point(left, bottom);
    Point center = new Point((left + right) / 2, (top + bottom) / 2);
    topLeftPoint = rotatePoint(center, a, degree);
    topRightPoint = rotatePoint(center, b, degree);
    bottomRightPoint = rotatePoint(center, c, degree);
    bottomLeftPoint = rotatePoint(center, d, degree);
    int maxX = maxOf(topLeftPoint.x, topRightPoint.x, bottomRightPoint.x, bottomLeftPoint.x);
    int minX = minOf(topLeftPoint.x, topRightPoint.x, bottomRightPoint.x, bottomLeftPoint.x);
    viewWidth = maxX - minX;
    int maxY = maxOf(topLeftPoint.y, topRightPoint.y, bottomRightPoint.y, bottomLeftPoint.y);
    int minY = minOf(topLeftPoint.y, topRightPoint.y, bottomRightPoint.y, bottomLeftPoint.y);
    viewHeight = maxY - minY;
    Point controlCenterPoint = new Point((maxX + minX) / 2, (maxY + minY) / 2);
    offsetCenterX = viewWidth / 2 - controlCenterPoint.x;
    offsetCenterY = viewHeight / 2 - controlCenterPoint.y;
    int controlWidthHalf = controlWidth / 2;
    int controlHeightHalf = controlHeight / 2;
    topLeftPoint.x += offsetCenterX + controlWidthHalf;
    topRightPoint.x += offsetCenterX + controlWidthHalf;
    bottomRightPoint.x += offsetCenterX + controlWidthHalf;
    bottomLeftPoint.x += offsetCenterX + controlWidthHalf;
    topLeftPoint.y += offsetCenterY + controlHeightHalf;
    topRightPoint.y += offsetCenterY + controlHeightHalf;
    bottomRightPoint.y += offsetCenterY + controlHeightHalf;
    bottomLeftPoint.y += offsetCenterY + controlHeightHalf;
    // switchIconPoint is always top-right. At the default location 1 both icons share that corner,
    // and because getTouchRegion tests the rotate icon first, the action region there is the ring
    // from one to two control sizes out.
    rotateIconPoint = getControlPoint(controlLocation);
    switchIconPoint = getControlPoint(LOCATION_TOP_RIGHT);
  }

  /**
   * Returns the corner object itself, not a copy; unknown locations fall back to top-left.
   */
  private Point getControlPoint(int location) {
    Point controlPoint = new Point();
    switch (location) {
      case LOCATION_TOP_LEFT:
        controlPoint = topLeftPoint;
        break;
      case LOCATION_TOP_RIGHT:
        controlPoint = topRightPoint;
        break;
      case LOCATION_BOTTOM_RIGHT:
        controlPoint = bottomRightPoint;
        break;
      case LOCATION_BOTTOM_LEFT:
        controlPoint = bottomLeftPoint;
        break;
      default:
        controlPoint = topLeftPoint;
        break;
    }
    return controlPoint;
  }

  /**
   * Arrays.asList wraps the varargs array, so sorting reorders that array, and the largest value
   * ends up last.
   */
  public int maxOf(Integer... points) {
    List<Integer> pointList = Arrays.asList(points);
    Collections.sort(pointList);
    return pointList.get(pointList.size() - 1);
  }

  public int minOf(Integer... points) {
    List<Integer> pointList = Arrays.asList(points);
    Collections.sort(pointList);
    return pointList.get(0);
  }

  public static double radToDeg(double rad) {
    return rad * 180.0 / Math.PI;
  }

  public static double degToRad(double deg) {
    return deg * Math.PI / 180.0;
  }

  /**
   * Finds the polar angle of p around p0 using asin for each quadrant, adds degree and converts
   * back with rounding. For example, p0 (0,0), p (10,0) and degree 90 give (0,10), below the
   * center on screen, so positive degrees turn clockwise. When p equals p0 it returns p0 itself.
   */
  public static Point rotatePoint(Point p0, Point p, float degree) {
    Point vector = new Point();
    vector.x = p.x - p0.x;
    vector.y = p.y - p0.y;
    Point result = new Point();
    double a = Math.sqrt(vector.x * vector.x + vector.y * vector.y);
    double angle = 0;
    if (vector.x == 0 && vector.y == 0) {
      return p0;
    } else if (vector.x >= 0 && vector.y >= 0) {
      angle = Math.asin(vector.y / a);
    } else if (vector.x < 0 && vector.y >= 0) {
      angle = Math.asin(Math.abs(vector.x) / a) + Math.PI / 2;
    } else if (vector.x < 0 && vector.y < 0) {
      angle = Math.asin(Math.abs(vector.y) / a) + Math.PI;
    } else if (vector.x >= 0 && vector.y < 0) {
      angle = Math.asin(vector.x / a) + 3 * Math.PI / 2;
    }
    angle = radToDeg(angle);
    angle = angle + degree;
    double resultAngle = degToRad(angle);
    result.x = (int) Math.round(Math.cos(resultAngle) * a);
    result.y = (int) Math.round(Math.sin(resultAngle) * a);
    result.x = result.x + p0.x;
    result.y = result.y + p0.y;
    return result;
  }

  /**
   * Distances are in view coordinates, like the icon points. A touch closer to the rotate icon
   * than its smaller side is scale-and-rotate, one closer to the switch icon than twice that is
   * the action, and any other touch moves.
   */
  private int getTouchRegion(float x, float y) {
    PointF touchPoint = new PointF(x, y);
    PointF rotatePoint = new PointF(rotateIconPoint);
    PointF destPoint = new PointF(switchIconPoint);
    float rd = distance(touchPoint, rotatePoint);
    float dd = distance(touchPoint, destPoint);
    int touchRegin;
    if (rd < Math.min(controlWidth, controlHeight)) {
      touchRegin = REGION_SCALE;
    } else if (dd < Math.min(controlWidth * 2, controlHeight * 2)) {
      touchRegin = REGION_ACTION;
    } else {
      touchRegin = REGION_MOVE;
    }
    return touchRegin;
  }

  public float getImageDegree() {
    return imageDegree;
  }

  public void setImageDegree(float imageDegree) {
    if (this.imageDegree != imageDegree) {
      this.imageDegree = imageDegree;
      updateMatrix();
    }
  }

  public float getImageScale() {
    return imageScale;
  }

  public void setImageScale(float imageScale) {
    if (this.imageScale != imageScale) {
      this.imageScale = imageScale;
      updateMatrix();
    }
  }

  public Drawable getControlDrawable() {
    return rotateIcon;
  }

  /**
   * Both icons are sized from this drawable; the new size changes the layout margins, so the full
   * update runs.
   */
  public void setControlDrawable(Drawable rotateIconDrawable) {
    this.rotateIcon = rotateIconDrawable;
    controlWidth = rotateIconDrawable.getIntrinsicWidth();
    controlHeight = rotateIconDrawable.getIntrinsicHeight();
    updateMatrix();
  }

  public int getFramePadding() {
    return framePadding;
  }

  /**
   * Takes dp and stores px, so the equality check compares converted values; getFramePadding
   * returns px.
   */
  public void setFramePadding(int framePadding) {
    int framePaddingPx =
        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, framePadding, displayMetrics);
    if (this.framePadding == framePaddingPx) {
      return;
    }
    this.framePadding = framePaddingPx;
    updateMatrix();
  }

  public int getFrameColor() {
    return this.frameColor;
  }

  public void setFrameColor(int frameColor) {
    if (this.frameColor == frameColor) {
      return;
    }
    this.frameColor = frameColor;
    framePaint.setColor(frameColor);
    invalidate();
  }

  public int getFrameWidth() {
    return frameWidth;
  }

  public void setFrameWidth(int frameWidth) {
    int frameWidthPx =
        (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, frameWidth, displayMetrics);
    if (this.frameWidth == frameWidthPx) {
      return;
    }
    this.frameWidth = frameWidthPx;
    framePaint.setStrokeWidth(this.frameWidth);
    invalidate();
  }

  public void setControlLocation(int controlLocation) {
    if (this.controlLocation == controlLocation) {
      return;
    }
    this.controlLocation = controlLocation;
    updateMatrix();
  }

  public int getControlLocation() {
    return controlLocation;
  }

  /**
   * Returns the live object; changing its fields moves the view at the next updateLayout.
   */
  public PointF getCenterPoint() {
    return centerPoint;
  }

  /**
   * Keeps the given object by reference and only relays out, since the center does not affect the
   * matrix.
   */
  public void setCenterPoint(PointF centerPoint) {
    this.centerPoint = centerPoint;
    updateLayout();
  }

  public boolean isEditable() {
    return editable;
  }

  /**
   * Hiding the frame does not shrink the view; the space for the frame and icons stays reserved.
   */
  public void setEditable(boolean editable) {
    this.editable = editable;
    invalidate();
  }

  private float distance(PointF a, PointF b) {
    float xDiff = b.x - a.x;
    float yDiff = b.y - a.y;
    return (float) (Math.sqrt((xDiff * xDiff) + (yDiff * yDiff)));
  }

  private void doNothing() {
  }

  private void setupClickListener() {
    setOnClickListener(new OnClickListener() {
      @Override public void onClick(View v) {
        toggleEditable();
      }
    });
  }

  public void setRotateable(boolean rotate) {
    rotatable = rotate;
  }

  private void toggleEditable() {
    if (!canEdit) {
      return;
    }
    if (editable) {
      setEditable(false);
      touchRegion = REGION_NONE;
    } else {
      setEditable(true);
    }
  }

  public int getViewWidth() {
    return viewWidth;
  }

  public int getViewHeight() {
    return viewHeight;
  }

  public void setColorFilter(int color) {
    colorFilterState = color;
    // SRC_ATOP paints the color over every non-transparent pixel and keeps the bitmap's alpha, so
    // the image becomes a silhouette in that color.
    colorFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    invalidate();
  }

  public void toggleColorFilter() {
    // Alternates between white and black; any other state, including the initial 0, goes to white.
    if (colorFilterState == Color.WHITE) {
      setColorFilter(Color.BLACK);
    } else {
      setColorFilter(Color.WHITE);
    }
  }

  public boolean isCanEdit() {
    return canEdit;
  }

  public void setCanEdit(boolean canEdit) {
    // Editing is switched off before the flag is stored, so even setCanEdit(true) leaves the view
    // non-editable until a tap turns editing back on.
    setEditable(false);
    this.canEdit = canEdit;
  }
}
