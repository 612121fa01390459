/*
 * Draws a horizontal strip of tab labels for a ViewPager, each label one screen width divided by
 * visibleItemCount wide, with a short orange bar under the current position. Labels come either
 * from XML children, resized in onFinishInflate, or from setIndicatorDatas, which rebuilds them as
 * TextViews. Both paths attach a PagerItemClickListener that carries each child's index.
 * setupWithViewPager installs a PagerPageListener on the pager and highlights the starting page.
 * onPageScrolled moves the bar's offset and scrolls the strip, and dispatchDraw paints the bar at
 * that offset before the children.
 */
package com.dorletix.android.dorletixBase.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorletix.android.common.utils.DensityUtils;
import com.dorletix.android.dorletixBase.R;

import java.util.List;

public class CustomPagerIndicator extends LinearLayout {

	// ViewPager 的页面切换监听器
	PageChangeListener listener;
	// 绑定的viewpager
	ViewPager viewPager;
	// 当前页面偏移量
	private float offset;

	private Paint paint;

	// 竖线分割项的个数
	private int visibleItemCount = 4;

	// 每项文本的尺寸
	private float textSize = 10;

	// 默认的宽度
	public final float defaultWidth = DensityUtils.getScreenWidth(getContext()) / 4;

	// 每项的宽度
	private float itemWidth = defaultWidth;

	// 选中状态的文字颜色,默认是橙色
	public static final int SELECTED_COLOR = 0xFFFB6A00;

	// 未选中状态的文字颜色,默认是深灰色
	public static final int UNSELECTED_COLOR = 0x99333333;

	// 指示项默认是4个
	public static final int DEFAULT_VISIBLE_ITEMS = 4;

	// 默认文字大小
	public static final float DEFAULT_TEXT_SIZE = 10f;

	// 当前标题项
	private List<String> titles;

	public CustomPagerIndicator(Context context) {
		this(context, null);
	}

	public CustomPagerIndicator(Context context, AttributeSet attrs) {
		this(context, attrs, 0);

	}

	public CustomPagerIndicator(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);

		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.CustomPagerIndicator);
		// A missing or non-positive count falls back to 4, which keeps every width division by
		// visibleItemCount away from zero.
		visibleItemCount = a.getInt(
				R.styleable.CustomPagerIndicator_visibleItemCount,
				DEFAULT_VISIBLE_ITEMS);
		if (visibleItemCount <= 0)
			visibleItemCount = DEFAULT_VISIBLE_ITEMS;

		a.recycle();

		// 初始化画笔
		initPaint();
	}

	private void initPaint() {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(SELECTED_COLOR);
		paint.setStyle(Paint.Style.FILL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		int childCount = this.getChildCount();
		if (childCount > 0) {
			for (int i = 0; i < childCount; i++) {
				View child = getChildAt(i);
				LinearLayout.LayoutParams lp = (LayoutParams) child
						.getLayoutParams();
				// Weight 0 and a fixed width stop the layout from stretching children to fill the
				// strip. With more children than visibleItemCount, the extra ones run past the
				// right edge and can be scrolled into view.
				lp.weight = 0;
				lp.width = DensityUtils.getScreenWidth(getContext()) / visibleItemCount;
				child.setLayoutParams(lp);
			}

			setItemClickListeners();
		}
	}

	public void setItemClickListeners() {
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			child.setOnClickListener(new PagerItemClickListener(this, i));
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Width of one label cell, which dispatchDraw uses for the bar; e.g. a 1080 px screen with
		// 4 items gives 270.
		itemWidth = DensityUtils.getScreenWidth(getContext()) / visibleItemCount;

		// TODO 动态计算字体
		textSize = (float) (DensityUtils.getScreenWidth(getContext())
				/ visibleItemCount / 24 / Math
					.sqrt(2));
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {

		// 绘制指示器
		canvas.save();
		// Moving the origin to the bottom edge at the scroll offset lets the bar be drawn in cell
		// coordinates, with negative y above the bottom.
		canvas.translate(offset, getHeight());

		// The bar spans the middle two thirds of a cell and is 5 px tall; with itemWidth 270 it
		// runs from x 45 to 225 and from y -5 to 0.
		canvas.drawRect(itemWidth / 6, -5, 5 * itemWidth / 6, 0, paint);
		canvas.restore();

		// Children draw after the bar, so label text paints over it.
		super.dispatchDraw(canvas);
	}

	public void setupWithViewPager(ViewPager viewPager, int selectedPos) {
		this.viewPager = viewPager;
		viewPager.setOnPageChangeListener(new PagerPageListener(this));
		viewPager.setCurrentItem(selectedPos);
		// Only text colours change here; the bar's position comes from offset, which
		// onPageScrolled sets.
		highlightPage(selectedPos);
	}

	/**
	 * 当选中某一页的时候，高亮这一页
	 * 
	 * @param possition
	 *            当前页面的索引
	 */
	public void highlightPage(int possition) {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			// Non-TextView children keep their colours, and the page index is matched against the
			// child index.
			if (child instanceof TextView) {
				if (i != possition) {
					((TextView) child).setTextColor(UNSELECTED_COLOR);
				} else {
					((TextView) child).setTextColor(SELECTED_COLOR);
				}
			}

		}
	}

	public void onPageScrolled(int currentPos, float positionOffset) {
		int pagerWidth = DensityUtils.getScreenWidth(getContext())
				/ visibleItemCount;
		// Offset grows linearly across pages; e.g. with a cell of 270, page 1 scrolled halfway
		// gives (1 + 0.5) * 270 = 405.
		offset = (currentPos + positionOffset) * pagerWidth;

		// 滚动文字指示器
		if (positionOffset > 0 && currentPos >= (visibleItemCount - 2)
				&& getChildCount() > visibleItemCount) {
			// Once the pager reaches the slot at index visibleItemCount - 2 and there are more
			// labels than fit, the strip scrolls so the current label stays in that slot. E.g.
			// with 4 visible and a cell of 270, page 3 at offset 0.5 scrolls to 270 * (3 - 2 +
			// 0.5) = 405.
			this.scrollTo((int) (pagerWidth * ((currentPos
					- (visibleItemCount - 2) + positionOffset))), 0);

		} else if (currentPos < (visibleItemCount - 2)) {
			// Before that slot the strip snaps back to its start. At the slot itself with zero
			// offset, neither branch runs and the scroll stays where it was.
			this.scrollTo(0, 0);
		}

		// Redraws so dispatchDraw paints the bar at the new offset.
		invalidate();

	}

	/**
	 * 根据外面的数据设置项目
	 */
	public void setIndicatorDatas(List<String> datas) {
		// A null or empty list is ignored and leaves the current labels in place.
		if (datas != null && datas.size() > 0) {
			// 移除所有的view
			removeAllViews();
			titles = datas;

			// 重新添加所有项
			for (String data : titles) {
				TextView tv = createTextView(data);
				addView(tv);
			}

			// Listeners are attached again because every child was replaced.
			setItemClickListeners();
		}

	}

	/**
	 * 创建一个显示的TextView
	 */
	public TextView createTextView(String title) {
		TextView textView = new TextView(getContext());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// The width becomes the cell width, while the height stays MATCH_PARENT.
		lp.width = DensityUtils.getScreenWidth(getContext())
				/ visibleItemCount;
		textView.setLayoutParams(lp);
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(UNSELECTED_COLOR);
		textView.setText(title);
		textView.setPadding(0, 0, 0, 5);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,14);
		return textView;
	}

	/**
	 * 设置页面切换的监听器
	 */
	public void setOnPageChangeListener(
			PageChangeListener l) {
		this.listener = l;
	}

	/**
	 * viewpager 切换页面监听器
	 */
	public interface PageChangeListener {

		/**
		 * Mirrors the three ViewPager page change callbacks.
		 */
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels);

		public void onPageSelected(int position);

		public void onPageScrollStateChanged(int state);
	}
}
