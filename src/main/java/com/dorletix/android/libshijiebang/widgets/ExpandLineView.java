/*
 * Draws each Path reported by ExpandImage as a 1dp dark stroke. Every distinct path is kept once
 * and redrawn whole on each invalidate, so segments added since the last frame appear.
 */
package com.dorletix.android.libshijiebang.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.dorletix.android.common.utils.DensityUtils;

import java.util.ArrayList;

public class ExpandLineView extends View implements ExpandImage.PathListener{

    private ArrayList<Path> paths = new ArrayList<Path>();

    Paint paint;
    
    public ExpandLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    public ExpandLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public ExpandLineView(Context context) {
        super(context);
        initPaint();
    }
    
    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DensityUtils.dpToPx(getContext(), 1f));
        paint.setColor(0xFF333333);
    }
    
    @Override
    public void draw(Canvas canvas) {
        // The paths are drawn before super.draw, so a background set on this view paints over
        // them.
        for (Path path : paths) {
            canvas.drawPath(path, paint);
        }
        super.draw(canvas);
    }

	@Override
	public void onPathUpdate(Path path) {
		// The same ExpandPath arrives on every frame, so it is stored only once while invalidate
		// still redraws it.
		if (!paths.contains(path)) {
			paths.add(path);
		}
		invalidate();
	}
	
	
}
