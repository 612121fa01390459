/*
 * Draws its image clipped to a speech-bubble outline with rounded corners and a small pointer,
 * filling the outline through a BitmapShader and stroking a 1-pixel border over it. Each image
 * setter turns the drawable into a bitmap and rebuilds the shader, and onSizeChanged rebuilds it
 * again once the view has a size. shapeMode picks the outline: 0 puts the pointer on the left, any
 * other value puts it on the right. setSize reads a width-by-height pair from an image URL, clamps
 * it to fractions of the screen and writes it into the layout params. The scale type is fixed at
 * CENTER_CROP, and adjustViewBounds cannot be turned on.
 */
package com.dorletix.android.dorletix.im.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dorletix.android.common.utils.DensityUtils;
import com.dorletix.android.dorletix.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("AppCompatCustomView")
public class ImImageView extends ImageView {

	private static final ScaleType DEFAULT_SCALE_TYPE = ScaleType.CENTER_CROP;

	/**
	 * Upper bounds used by setSize, set to 3/5 of the screen; for example, a 1080-wide screen
	 * gives 648.
	 */
	int maxWidth;
	int maxHeight;
	
	/**
	 * Lower bounds used by setSize, set to 1/5 of the screen; for example, a 1080x1920 screen
	 * gives 216x384.
	 */
	int minWidth;
	int minHeight;
	
	private final Paint bitmapPaint = new Paint();

	private BitmapShader shader;
	private Bitmap sourceBitmap;
	/**
	 * Until initSizes sets this, updateShader only records pendingShaderUpdate, so a call that
	 * comes in earlier (for example from the superclass constructor) is replayed at the end of
	 * initSizes.
	 */
	private boolean initialized;
	private boolean pendingShaderUpdate;
	
	
	private static final int DEFAULT_SHAPE_MODE = 0;
	private static final int DEFAULT_BORDER_COLOR = Color.BLACK;
	private int shapeMode;
	private int borderColor;
	private Paint borderPaint;
	
	/**
	 * This constructor reads no attributes, so shapeMode stays 0 and the pointer is drawn on the
	 * left.
	 */
	public ImImageView(Context context) {
		super(context);
		borderColor = DEFAULT_BORDER_COLOR;
		borderPaint = new Paint();
		borderPaint.setAntiAlias(true);
		borderPaint.setColor(borderColor);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(1);
		initSizes();
	}

	public ImImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ImImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		// Index 0 of the styleable gives the shape mode and index 1 gives the border color, with
		// defaults 0 and black.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ImImageView); 
		shapeMode = a.getInt(0, DEFAULT_SHAPE_MODE);
		borderColor = a.getColor(1, DEFAULT_BORDER_COLOR);
		a.recycle();
		
		borderPaint = new Paint();
		
		borderPaint.setAntiAlias(true);
		borderPaint.setColor(borderColor);
		borderPaint.setStyle(Paint.Style.STROKE); 
		borderPaint.setStrokeWidth(1);
		
		initSizes();
	}
	
	private void initSizes(){
		// The super call is needed here because the overridden setScaleType only validates and
		// never forwards the value.
		super.setScaleType(DEFAULT_SCALE_TYPE);
		initialized = true;
		
		int pre = 1,suff = 5;
		
		minWidth = DensityUtils.getScreenWidth(getContext())*pre/suff;
		minHeight = DensityUtils.getScreenHeight(getContext())*pre/suff;
		
		maxWidth = DensityUtils.getScreenWidth(getContext())*3/suff;
		maxHeight = DensityUtils.getScreenHeight(getContext())*3/suff;
		
		if (pendingShaderUpdate) {
			updateShader();
			pendingShaderUpdate = false;
		}
		
	}
	
	
	// 根据url中的 _宽x高_ 设置控件大小
	public void setSize(String url){
		try{
			if(TextUtils.isEmpty(url))return;
			
			// Only the first match is used; for example, "a_300x200_b.jpg" on a 1080x1920 screen
			// gives 300x200, and the height is then raised to the 384 minimum, so the result is
			// 300x384.
			Pattern pattern = Pattern.compile("_(\\d+)x(\\d+)_");
			Matcher matcher = pattern.matcher(url);
			int group = matcher.groupCount();
			
			int x,y;
			
			if(matcher.find()){
				String matchX = matcher.group(1);
				String matchY = matcher.group(2);
				x = Integer.valueOf(matchX);
				y = Integer.valueOf(matchY);
				if(x<=minWidth)x = minWidth;
				if(y<=minHeight)y = minHeight;
				
				if(x>=maxWidth)x = maxWidth;
				if(y>=maxHeight)y = maxHeight;
				
				// Only LinearLayout and RelativeLayout params are rewritten; under any other
				// parent the size set here lasts only until the next measure pass.
				setMeasuredDimension(x, y);
				ViewGroup.LayoutParams layoutParams = getLayoutParams();
				if(layoutParams instanceof LinearLayout.LayoutParams){
					LinearLayout.LayoutParams llLayoutParams = (LinearLayout.LayoutParams) layoutParams;
					llLayoutParams.height = y;
					llLayoutParams.width = x;
					setLayoutParams(llLayoutParams);
				}else if(layoutParams instanceof RelativeLayout.LayoutParams){
					RelativeLayout.LayoutParams rlLayoutParams = (RelativeLayout.LayoutParams) layoutParams;
					rlLayoutParams.height = y;
					rlLayoutParams.width = x;
					setLayoutParams(rlLayoutParams);
				}
			}
		
		}catch (Exception e) {
		
		}
	}


	/**
	 * Always reports CENTER_CROP, whatever was requested.
	 */
	@Override
	public ScaleType getScaleType() {
		return DEFAULT_SCALE_TYPE;
	}
	
	/**
	 * CENTER_CROP is already applied in initSizes, so passing it again does nothing; any other
	 * type throws.
	 */
	@Override
	public void setScaleType(ScaleType scaleType) {
		if (scaleType != DEFAULT_SCALE_TYPE) {
			throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
		}
	}
	
	@Override
	public void setAdjustViewBounds(boolean adjustViewBounds) {
		if (adjustViewBounds) {
			throw new IllegalArgumentException("adjustViewBounds not supported.");
		}
	}
	
	/**
	 * super.onDraw is not called, so the drawable appears only through the shader that fills the
	 * outline, with the border stroked on top of it.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		
		if (getDrawable() == null) {
			return; 
		}
		Path path;
		if(shapeMode == 0 ){
			path = getLeftPath();
		}else {
			path = getRightPath();
		}
		
		canvas.drawPath(path, bitmapPaint);
		canvas.drawPath(path, borderPaint);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		updateShader();
	}
	
	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		
		sourceBitmap = drawableToBitmap(drawable);
		
		updateShader();
	}
	
	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		sourceBitmap = drawableToBitmap(getDrawable());
		updateShader();
	}
	
	@Override
	public void setImageURI(Uri uri) {
		super.setImageURI(uri);
		sourceBitmap = drawableToBitmap(getDrawable());
		updateShader();
	}
	
	private Bitmap drawableToBitmap(Drawable drawable) {
		if(drawable==null){
			return null;
		}
		
		// Drawables with no intrinsic size fall back to the view size, with at least 1 pixel per
		// side; before layout, getWidth is 0, so such a drawable becomes a 1x1 bitmap.
		int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : Math.max(getWidth(), 1);
		int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : Math.max(getHeight(), 1);
		Bitmap resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(resultBitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return resultBitmap;
	}
	
	private void updateShader() {
		if (!initialized) {
			pendingShaderUpdate = true;
			return;
		}
		
		if (sourceBitmap == null) {
			return;
		}
		
		// With no size yet there is nothing to scale to; onSizeChanged calls this again once a
		// size is known.
		if (getWidth() <= 0 || getHeight() <= 0) {
			return; 
		}
		Matrix shaderMatrix = new Matrix();
		shader = new BitmapShader(sourceBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		// The larger ratio makes the bitmap cover both sides. For example, a 200x300 view with a
		// 100x100 bitmap gives max(2, 3) = 3, so the bitmap is drawn at 300x300; it is anchored at
		// the top-left and the outline clips the extra width.
		float scale = Math.max(1f*getWidth()/sourceBitmap.getWidth(), 1f*getHeight()/sourceBitmap.getHeight());
		shaderMatrix.setScale(scale, scale);
		shader.setLocalMatrix(shaderMatrix);
		bitmapPaint.setAntiAlias(true);
		bitmapPaint.setShader(shader);
	}
	
	/**
	 * The body runs from x=20 to the right edge, and each corner arc sits in a 40x40 box, giving a
	 * 20-pixel radius. All coordinates are raw pixels.
	 */
	private Path getLeftPath(){
		int width = getWidth();
		int height = getHeight();
		
		RectF rectF;
		
		Path path = new Path();
		path.moveTo(40, 0);
		
		path.lineTo(width - 20, 0);
		
		rectF = new RectF(width -2*20, 0, width, 2*20);
		path.arcTo(rectF, 270, 90, false);
		
		path.lineTo(width, height - 20);
		
		rectF = new RectF(width -2*20, height- 2*20, width, height);
		path.arcTo(rectF, 0, 90, false);
		
		path.lineTo(40, height);
		
		rectF = new RectF(20, height- 2*20, 3*20, height);
		path.arcTo(rectF, 90, 90, false);
		
		// These three segments form the pointer, a triangle in the left 20-pixel strip that runs
		// from y=50 to y=80 and reaches out to x=0.
		path.lineTo(20, 80);
		path.lineTo(0, 80);
		path.lineTo(20, 80-30);
		
		rectF = new RectF(20, 0, 3*20, 2*20);
		path.arcTo(rectF, 180, 90, false);
		
		path.close();
		
		return path;
	}
	
	
	/**
	 * This mirrors getLeftPath: the body runs from x=0 to width-20, and the pointer fills the
	 * right 20-pixel strip.
	 */
	private Path getRightPath(){
		int width = getWidth();
		int height = getHeight();
		
		RectF rectF;
		
		Path path = new Path();
		path.moveTo(20, 0);
		
		path.lineTo(width - 2*20, 0);
		
		rectF = new RectF(width-3*20, 0, width-20, 2*20);
		path.arcTo(rectF, 270, 90, false);
		
		// 小角儿
		path.lineTo(width-20, 3*20);
		// The pointer reaches the right edge at y=90 and then returns to the body edge at the same
		// height.
		path.lineTo(width, 4*20+10);
		path.lineTo(width-20, 4*20+10);
		
		path.lineTo(width-20, height - 20);
		
		rectF = new RectF(width-3*20, height- 2*20, width-20, height);
		path.arcTo(rectF, 0, 90, false);
		
		path.lineTo(20, height);
		
		rectF = new RectF(0, height- 2*20, 2*20, height);
		path.arcTo(rectF, 90, 90, false);
		
		path.lineTo(0, 20);
		
		rectF = new RectF(0, 0, 2*20, 2*20);
		path.arcTo(rectF, 180, 90, false);
		
		path.close();
		
		return path;
	}
}
