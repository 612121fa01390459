/*
 * Shows a page indicator as a row of buttons, at most maxIndicatorNum of them. The one for the
 * current page is larger, coloured and labelled with its page number. PagerIndicatorsListener
 * supplies the page count and receives clicks and drags, and it must be set before updateForPage.
 * Callers call updateForPage for each page: the first maxIndicatorNum calls add indicators and
 * later calls only reselect. With more pages than indicators, each indicator covers pageCount /
 * childCount pages, and touches are mapped back to pages with that ratio. recycleChildren parks
 * views in a stack that addIndicator reuses.
 */
package com.dorletix.android.libshijiebang.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dorletix.android.common.utils.DensityUtils;
import com.dorletix.android.libshijiebang.R;

import java.util.Stack;

/**
 * 分页指示器
 */
public class PagerIndicators extends LinearLayout {
	private int selectedWidthInDp = 20;
	private int selectedHeightInDp = 20;
	private int normalWidthInDp = 4;
	private int normalHeightInDp = 10;
	private int spacingInDp = 3;
	/**
	 * Pixel sizes are computed once in initDimensions; the dp setters below change only the dp
	 * fields.
	 */
	private int selectedWidthPx;
	private int selectedHeightPx;
	private int normalWidthPx;
	private int normalHeightPx;
	private int spacingPx;
	private int maxIndicatorNum = 8;//显示的指示器个数
	private int nowPage = 0;
	/**
	 * Child index of the enlarged indicator, which differs from nowPage when one indicator covers
	 * several pages.
	 */
	private int activeIndicator = 0;
	private int selectedColor;
	private int normalColor;
	private int pressedPage = 0;//点击的页
	private boolean tracking = false;
	private PagerIndicatorsListener listener;
	private Stack<View> recycledViews;

	public PagerIndicators(Context context) {
		super(context);
		initDimensions();
	}

	public PagerIndicators(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDimensions();
	}

	private void initDimensions(){
		selectedWidthPx = DensityUtils.dpToPx(getContext(), selectedWidthInDp);
		selectedHeightPx = DensityUtils.dpToPx(getContext(), selectedHeightInDp);
		normalWidthPx = DensityUtils.dpToPx(getContext(), normalWidthInDp);
		normalHeightPx = DensityUtils.dpToPx(getContext(), normalHeightInDp);
		spacingPx = DensityUtils.dpToPx(getContext(), spacingInDp);
		selectedColor = getResources().getColor(R.color.light_blue);
		normalColor = getResources().getColor(R.color.light_gray);
		recycledViews = new Stack<View>();
	}

	public void updateForPage(int page){
		int pageCount = listener.getPageCount();
		// With a page count of 0 this sets nowPage to -1.
		if (nowPage >= pageCount) {
			nowPage = pageCount - 1;
		}
		// page also serves as the indicator position. With the default of 8, pages 0 to 7 each add
		// an indicator, and any later page only reselects nowPage.
		if(page < maxIndicatorNum){
			addIndicator(page);
		}else{
			setSelectedIndicator(nowPage);
		}
	}

	public void recycleChildren(){
		int childCount = getChildCount();
		for(int i=0; i < childCount; i++){
			View v = getChildAt(i);
			// Pushes the views before removing them; addIndicator pops them in reverse order and
			// casts them back to Button.
			recycledViews.push(v);
		}
		removeAllViews();
	}

	private void addIndicator(int page) {
		Button view;
		if(recycledViews.empty()){ //缓存池中是否有view可用
			view = new Button(getContext());
		}else{
			view = (Button)recycledViews.pop();
		}
		view.setVisibility(View.VISIBLE);
		view.setTextColor(getResources().getColor(R.color.white));
		view.setGravity(Gravity.CENTER);
		view.setPadding(0,0,0,0);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.leftMargin = spacingPx;
		params.rightMargin = spacingPx;
		// Only the indicator whose page equals nowPage is drawn selected, and activeIndicator is
		// set to match.
		if(page == nowPage){
			params.width = selectedWidthPx;
			params.height = selectedHeightPx;
			view.setText(String.valueOf(page + 1));
			view.setBackgroundColor(selectedColor);
			activeIndicator = nowPage;
		}else{
			params.width = normalWidthPx;
			params.height = normalHeightPx;
			view.setText("");
			view.setBackgroundColor(normalColor);
		}
		view.setClickable(false);
		view.setFocusable(false);
		addView(view, params);
		if(getChildCount() > 0) {
			setVisibility(View.VISIBLE);
		} else {
			setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent evt) {
		if(listener == null) {
			tracking = false;
			return true;
		}
		// Reads the coordinate along the row's orientation.
		float position = getOrientation() == LinearLayout.HORIZONTAL ? evt.getX() : evt.getY();

		int curTouchPage = pageAtPosition(position);

		switch(evt.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Tracking starts only when the press lands on the active indicator, so a drag has
				// to begin at the selected one.
				if(activeIndicator == indicatorForPage(curTouchPage)) {
					tracking = true;
					pressedPage = curTouchPage;
				}
				break;

			case MotionEvent.ACTION_CANCEL:
				tracking = false;
				break;

			case MotionEvent.ACTION_UP:
				if(tracking && listener != null) {
					// Reports the last page reached, which a drag may have changed since the
					// press.
					listener.onPageClick(pressedPage);
					tracking = false;
				}
				break;

			case MotionEvent.ACTION_MOVE:
				if(listener != null
						&& curTouchPage >= 0
						&& curTouchPage < listener.getPageCount()
						&& tracking) {
					// Reports a drag only when the touch crosses into another page.
					if (curTouchPage != pressedPage) {
						pressedPage = curTouchPage;
						listener.onPageDrag(curTouchPage);
					}
				}
				break;
		}
		return true;
	}

	/**
	 * Assumes every indicator before the active one takes normalWidth plus two spacings, and the
	 * active one takes selectedWidth. At density 1, normal size is 4 + 6 = 10 and selected width
	 * is 20; with activeIndicator 2 and 3 pages per indicator, x = 15 maps to indicator 1 (page
	 * 3), x = 35 to indicator 2 (page 6), and x = 55 to indicator 3 (page 9). The result is the
	 * first page of the indicator's group.
	 */
	private int pageAtPosition(float position){
		int ppi = getPagesPerIndicator();
		if(ppi == 0)
			return 0;
		int ipp;
		int normalIndicatorSize = normalWidthPx + (spacingPx << 1);
		if(position < normalIndicatorSize * activeIndicator)
			ipp = (int)(position / normalIndicatorSize);
		else if(position > normalIndicatorSize * activeIndicator + selectedWidthPx)
			ipp = (int)((position - normalIndicatorSize * activeIndicator - selectedWidthPx) / normalIndicatorSize) + activeIndicator;
		else
			ipp = activeIndicator;
		return ipp * ppi;
	}

	private int indicatorForPage(int page){
		int ppi = getPagesPerIndicator();
		// -1 signals that there are no indicators or no pages; setSelectedIndicator then does
		// nothing.
		if(ppi == 0)
			return -1;
		return page / ppi;
	}

	public void setSelectedIndicator(int page){
		int ipp = indicatorForPage(page);
		if(ipp < 0)
			return;
		nowPage = page;
		activeIndicator = ipp;
		// Pages left over by the integer division map past the last child and are clamped. For 10
		// pages and 3 indicators, page 9 gives 3, which is clamped to 2.
		if(activeIndicator > getChildCount() - 1){
			activeIndicator = getChildCount() - 1;
		}
		for(int i = 0; i < getChildCount(); i++){
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)getChildAt(i).getLayoutParams();
			if(i == activeIndicator){
				params.width = selectedWidthPx;
				params.height = selectedHeightPx;
				getChildAt(i).setLayoutParams(params);
				// The selected indicator shows the 1-based page number.
				getChildAt(i).setBackgroundColor(selectedColor);
				((Button)getChildAt(i)).setText(String.valueOf(page + 1));
			}else {
				params.width = normalWidthPx;
				params.height = normalHeightPx;
				getChildAt(i).setLayoutParams(params);
				((Button)getChildAt(i)).setText("");
				getChildAt(i).setBackgroundColor(normalColor);
			}
		}
	}

	private int getPagesPerIndicator(){
		int totalPages = listener.getPageCount();
		if(getChildCount() == 0 || totalPages == 0)
			return 0;
		// For 20 pages and 8 indicators this gives 2; for 5 pages and 8 indicators it gives 0,
		// which is raised to 1.
		int ppi = totalPages / getChildCount();
		if(ppi == 0)
			return 1;
		return ppi;
	}

	public int getMaxIndicatorNum() {
		return maxIndicatorNum;
	}

	public void setMaxIndicatorNum(int maxIndicatorNum) {
		this.maxIndicatorNum = maxIndicatorNum;
	}

	public int getSelectedIndicatorWidthInDp() {
		return selectedWidthInDp;
	}

	public void setSelectedIndicatorWidthInDp(int selectedWidthInDp) {
		this.selectedWidthInDp = selectedWidthInDp;
	}

	public int getSelectedIndicatorHeightInDp() {
		return selectedHeightInDp;
	}

	public void setSelectedIndicatorHeightInDp(int selectedHeightInDp) {
		this.selectedHeightInDp = selectedHeightInDp;
	}

	public int getNormalIndicatorWidthInDp() {
		return normalWidthInDp;
	}

	public void setNormalIndicatorWidthInDp(int normalWidthInDp) {
		this.normalWidthInDp = normalWidthInDp;
	}

	public int getNormalIndicatorHeightInDp() {
		return normalHeightInDp;
	}

	public void setNormalIndicatorHeightInDp(int normalHeightDp) {
		this.normalHeightInDp = normalHeightDp;
	}

	public int getNowPage() {
		return nowPage;
	}

	public void setNowPage(int nowPage) {
		this.nowPage = nowPage;
	}

	public PagerIndicatorsListener getPagerIndicatorsListener() {
		return listener;
	}

	public void setPagerIndicatorsListener(PagerIndicatorsListener listener) {
		this.listener = listener;
	}

	public int getSelectedColor() {
		return selectedColor;
	}

	public void setSelectedColor(int selectedColor) {
		this.selectedColor = selectedColor;
	}

	public int getNormalColor() {
		return normalColor;
	}

	public void setNormalColor(int normalColor) {
		this.normalColor = normalColor;
	}

	/**
	 * Callbacks and page count for the indicators; getPageCount is read on most calls and must
	 * stay consistent with the pages reported.
	 */
	public interface PagerIndicatorsListener {
		void onPageClick(int page);//点击
		void onPageDrag(int page);//拖动
		int getPageCount();//页数
	}
}
