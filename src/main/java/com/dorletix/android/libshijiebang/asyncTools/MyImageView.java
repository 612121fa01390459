/*
 * An ImageView that passes its measured width and height to a listener after each measure pass,
 * which may run several times per layout. Only the XML constructors exist, so it is built from
 * layouts.
 */
package com.dorletix.android.libshijiebang.asyncTools;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MyImageView extends ImageView {
	public interface OnMeasureListener {
		public void onMeasured(int width, int height);
	}

	private OnMeasureListener listener;

	public void setOnMeasureListener(OnMeasureListener listener) {
		this.listener = listener;
	}

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (listener != null) {
			listener.onMeasured(getMeasuredWidth(), getMeasuredHeight());
		}
	}
	

}
