/*
 * Flies an image outward from its layout centre along an angle while it grows, eases it to full
 * size, then drops a text label at the end point. The flight uses ProgressInterpolator, which
 * hands the raw progress of every frame to updateProgress. updateProgress extends ExpandPath by
 * one line segment and passes the path to the PathListener, such as ExpandLineView. initPath runs
 * when the flight starts, so the path begins at the view's centre, and the label is placed from
 * the path's last point.
 */
package com.dorletix.android.libshijiebang.widgets;

import android.content.Context;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.CycleInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 路径展开imageview
 */
public class ExpandImage extends ImageView implements OnAnimProgress{

	/**
	 * Shared by the per-frame progress callbacks, which move its current point, and the end
	 * callback, which places the label there.
	 */
	private ExpandPath expandPath = new ExpandPath(); //一个path
	ViewGroup parentLayout; //文字的parent
	private PathListener pathListener;


	public ExpandImage(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public ExpandImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExpandImage(Context context) {
		super(context);
	}

	public void setParentLayout(ViewGroup layout){

		this.parentLayout = layout;
	}

	/**
	 * distance is in pixels and cityAngle in degrees, since the offset helpers convert degrees to
	 * radians; duration and startDelay apply to the flight, cityAnimDuration to the grow step.
	 */
	public void animateExpand(final String text, final int distance,final double cityAngle, int duration, final int cityAnimDuration, int startDelay){
		//开始动画：大小变为1/5
		com.nineoldandroids.view.ViewHelper.setScaleX(this, 0.2f);
		com.nineoldandroids.view.ViewHelper.setScaleY(this, 0.2f);
		setVisibility(VISIBLE);
        // Uses the same offset helpers as ExpandPath, so image and line end at the same spot. For
        // distance 100 and angle 90 the offsets are x 0 and y 100, which points downward because
        // view Y grows down.
        com.nineoldandroids.view.ViewPropertyAnimator.animate(this).setDuration(duration).translationX(computeOffsetX(distance, cityAngle)).scaleX(0.8f).scaleY(0.8f).translationY(computeOffsetY(distance, cityAngle))
                .setInterpolator(new ProgressInterpolator(this)).setStartDelay(startDelay).setListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {

                // asin(1) is pi/2, so cycle is (pi - pi/2) / pi / 2 = 0.25. A quarter cycle of
                // CycleInterpolator is sin(0.5 * pi * t), which rises from 0 to 1 and slows at the
                // end without overshooting.
                float cycle = (float) ((Math.PI - Math.asin(1f)) / Math.PI / 2);

                //放大到1
                com.nineoldandroids.view.ViewPropertyAnimator.animate(ExpandImage.this).setDuration(cityAnimDuration).scaleX(1f).scaleY(1f).setStartDelay(0)
                        .setInterpolator(new CycleInterpolator(cycle)).setListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {
                    @Override
                    public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {

                        //文字动画
                        com.nineoldandroids.view.ViewPropertyAnimator.animate(ExpandImage.this).setListener((com.nineoldandroids.animation.Animator.AnimatorListener) null);
                        //将文字添加到stage layout
                        if (parentLayout != null) {
                            TextView textView = new TextView(getContext());
                            textView.setText(text);
                            // A measure spec of 0 is UNSPECIFIED, so the label measures at its
                            // natural size before it is added.
                            textView.measure(0, 0);
                            int cityLabelHeight = textView.getMeasuredHeight(); //文字高
                            int cityLabelWidth = textView.getMeasuredWidth(); //文字宽
                            textView.setTextColor(0xff333333); //文字颜色

                            parentLayout.addView(textView);
                            com.nineoldandroids.view.ViewHelper.setAlpha(textView, 0.6f); //透明度
                            // The marker's visible height at its current scale, used to lift the
                            // label above the marker's centre.
                            float bitmapScaleHeight = getMeasuredHeight() * getScaleY(); //标点的高

                            //文字位置
                            com.nineoldandroids.view.ViewHelper.setTranslationX(textView, expandPath.currentX - textView.getMeasuredWidth() / 2);
                            com.nineoldandroids.view.ViewHelper.setTranslationY(textView, expandPath.currentY - bitmapScaleHeight / 2f);

                            //文字动画：上移
                            com.nineoldandroids.view.ViewHelper.setScaleX(textView, 0.2f);
                            com.nineoldandroids.view.ViewHelper.setScaleY(textView, 0.2f);
                            // Over 500 ms the label grows from 0.2 to full size, becomes opaque
                            // and rises by its own height plus 10 px.
                            com.nineoldandroids.view.ViewPropertyAnimator.animate(textView).setDuration(500).alpha(1).scaleX(1f).scaleY(1f).translationYBy(0 - textView.getMeasuredHeight() - 10);

                        }
                    }

                    @Override
                    public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {

                    }

                    @Override
                    public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {

                    }
                });

            }

            @Override
            public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
                // Runs after the start delay and uses layout bounds, which ignore translation.
                // initPath does not reset the path, so a second run adds a new subpath to the same
                // Path.
                expandPath.initPath(centerX(ExpandImage.this), centerY(ExpandImage.this), cityAngle, distance);
            }

            @Override
            public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {

            }

            @Override
            public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {

            }
        });

	}

	public void setPathListner(PathListener listner){

		this.pathListener = listner;
	}

	@Override
	public void updateProgress(float progress) {
		// With no listener the path is never advanced, so currentX and currentY keep their earlier
		// values, and the label placement reads those.
		if (pathListener != null) {
			expandPath.advance(progress);
			pathListener.onPathUpdate(expandPath);
		}
	}

	/**
	 * 由半径和角度 计算偏移X
	 * @param radius 半径
	 * @param degree 角度
	 * @return
	 */
	public static int computeOffsetX(int radius, double degree) {

		// Degrees become radians, and the int cast truncates toward zero.
		return (int) (Math.cos(degree * (Math.PI / 180)) * radius);
	}

	/**
	 * 由半径和角度 计算偏移Y
	 * @param radius
	 * @param degree
	 * @return
	 */
	public static int computeOffsetY(int radius, double degree) {

		return (int) (Math.sin(degree * (Math.PI / 180)) * radius);
	}

	/**
	 * view的中心点X
	 * @param view
	 * @return
	 */
	public static float centerX(View view) {
		// Uses layout bounds, so translation and scale do not affect the result.
		return (view.getLeft() + view.getRight()) / 2.0f;
	}

	/**
	 * view的中心点Y
	 * @param view
	 * @return
	 */
	public static float centerY(View view) {
		return (view.getTop() + view.getBottom()) / 2.0f;
	}

	public interface PathListener{

		void onPathUpdate(Path path);
	}

	public static class ExpandPath extends Path {

		float startX, startY, offsetX, offsetY;
		float currentX, currentY;
		float endX, endY;

		/**
		 * startX, startY 起始点 BitmapX
		 * @param startX
		 * @param startY
		 * @param cityAngel 角度
		 * @param distance 距离
		 */
		public void initPath(float startX, float startY, double cityAngel, int distance) {
			this.startX = startX;
			this.startY = startY;
			offsetX =  ExpandImage.computeOffsetX(distance, cityAngel);
			offsetY = ExpandImage.computeOffsetY(distance, cityAngel);

			moveTo(startX, startY);
			endX = this.startX + offsetX;
			endY = this.startY + offsetY;
		}
		
		//展开动画过程中补足path
		public void advance(float progress) {
			// Progress outside 0..1 is ignored.
			if (0 > progress || progress > 1) {
				return;
			}

			// Linear in the raw progress, while the image moves by the decelerated value. At input
			// 0.5 the line is at 50% of the offset and the image at 1 - 0.5² = 75%; both meet at
			// 1.
			currentX = startX + progress * offsetX;
			currentY = startY + progress * offsetY;

			// Each frame appends one segment, so the path keeps growing as long as it is reused.
			lineTo(currentX, currentY);
		}
		
	}

	public static class ProgressInterpolator extends DecelerateInterpolator {
		
		OnAnimProgress listener;
		
		public ProgressInterpolator(OnAnimProgress listener) {
			this.listener = listener;
		}

		@Override
		public float getInterpolation(float input) {
			
			if (listener != null) {
				// The animator calls this once per frame with the elapsed fraction, so it doubles
				// as a per-frame progress hook; the returned curve is unchanged.
				listener.updateProgress(input);
			}
			
			return super.getInterpolation(input);
		}
		
	}
}
