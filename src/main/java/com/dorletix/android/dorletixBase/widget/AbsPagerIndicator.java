/*
 * Horizontal tab strip kept in step with a ViewPager: each child gets a fixed width of totalWidth
 * / visibleItemCount, and tapping a child moves the pager to that index. The pager's callbacks
 * update indicatorOffset and the strip's horizontal scroll, then invalidate the view. Subclasses
 * build the children through createItemView, called from setIndicatorDatas, react to selection in
 * onItemSelected, and get indicatorOffset, indicatorSize and paint as protected state. Pager
 * events are also passed on to an optional PageChangeListener.
 */
package com.dorletix.android.dorletixBase.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.dorletix.android.common.utils.DensityUtils;
import com.dorletix.android.dorletixBase.R;

import java.util.List;

/**
 * 带viewPager切换的 indicator
 */
public abstract class AbsPagerIndicator extends LinearLayout {

    public interface PageChangeListener {
        void onPageScrolled2(int position, float positionOffset, int positionOffsetPixels);

        void onPageScrollStateChanged2(int state);

        void onPageSelected2(int position);
    }

    public static final int INITIAL_INDEX = 0;
    public static final int DEFAULT_VISIBLE_ITEMS = 4;
    public static final float DEFAULT_INDICATOR_SIZE = 10;
    public static final int DEFAULT_COLOR = 0xFFFB6A00;
    /**
     * Field initialisers run after the LinearLayout constructor, so getContext() works here;
     * itemWidth uses this value until onSizeChanged recomputes it.
     */
    public final float defaultItemWidth = DensityUtils.getScreenWidth(getContext()) / DEFAULT_VISIBLE_ITEMS;

    public static final int BLACK = 0xFF000000;

    protected ViewPager viewPager;

    protected PageChangeListener pageChangeListener;

    public int visibleItemCount = DEFAULT_VISIBLE_ITEMS;
    public boolean smoothScroll = true;
    protected float indicatorOffset;
    protected float indicatorSize = DEFAULT_INDICATOR_SIZE;
    protected float itemWidth = defaultItemWidth;

    protected List<String> titles;
    protected int itemCount;//指示器数量
    public int tabCount;
    protected Paint paint;//指示器样式
    public float totalWidth;//控件总长度

    public AbsPagerIndicator(Context context) {
        this(context, null);
    }

    public AbsPagerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsPagerIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AbsPagerIndicator);
        visibleItemCount = ta.getInt(R.styleable.AbsPagerIndicator_visibleItemCount, DEFAULT_VISIBLE_ITEMS);
        // A non-positive count from XML falls back to 4, keeping the width divisions below from
        // dividing by zero.
        if (visibleItemCount <= 0) {
            visibleItemCount = DEFAULT_VISIBLE_ITEMS;
        }
        // realWidth is read as dp and converted to px; 0 or less means the full screen width. E.g.
        // 1080 px with 4 visible items gives 270 px per item.
        totalWidth = ta.getFloat(R.styleable.AbsPagerIndicator_realWidth, 0);
        if (totalWidth <= 0) {
            totalWidth = DensityUtils.getScreenWidth(context);
        } else {
            totalWidth = DensityUtils.dip2px(context, totalWidth);
        }
        ta.recycle();
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(DEFAULT_COLOR);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int childCount = getChildCount();
        if (childCount <= 0) {
            return;
        }

        for (int index = 0; index < childCount; index++) {
            View view = getChildAt(index);
            LinearLayout.LayoutParams lp = (LayoutParams) view.getLayoutParams();
            // Weight 0 plus a fixed width stops LinearLayout from stretching children, so children
            // beyond visibleItemCount lie past the right edge and are reached through scrollTo in
            // updateOffset.
            lp.weight = 0;
            lp.width = (int) (totalWidth / visibleItemCount);
            view.setLayoutParams(lp);
        }
        setupItemClicks();
    }

    public void setupItemClicks() {
        int childCount = getChildCount();
        for (int index = 0; index < childCount; index++) {
            final int position = index;
            getChildAt(index).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPager != null) {
                        // false jumps to the page without animation; the page callbacks still move
                        // the indicator.
                        viewPager.setCurrentItem(position, false);
                    }
                }
            });
        }
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldW, int oldH) {
        super.onSizeChanged(width, height, oldW, oldH);
        itemWidth = totalWidth / visibleItemCount;
        // The width arguments are ignored in favour of totalWidth; indicatorSize is item width /
        // 24 / √2, so 270 px items give about 7.95 px.
        indicatorSize = (float) (totalWidth / visibleItemCount / 24.0f / Math.sqrt(2));
    }

    public void setViewPager(ViewPager vp, int currentItem) { setupWithViewPager(vp, currentItem); }

    public void setupWithViewPager(ViewPager vp, int currentItem) {
        this.viewPager = vp;
        setupItemClicks();
        // The pager holds a single listener here, so this replaces any listener already set on it.
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // With smoothScroll the offset follows every scroll frame; without it the offset
                // jumps once per selection in onPageSelected.
                if (smoothScroll) {
                    updateOffset(position, positionOffset);
                }
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrolled2(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                onItemSelected(position);
                if (!smoothScroll) {
                    updateOffset(position, 0);
                }
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected2(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged2(state);
                }
            }
        });
        vp.setCurrentItem(currentItem);
        // Called directly so the subclass marks the initial item even if setCurrentItem fires no
        // selection callback, as when the pager already sits on that index.
        onItemSelected(currentItem);

    }

    // 更新偏移进度
    public void updateOffset(int position, float positionOffset) {

        // Cast to int, so each item counts as a whole number of pixels.
        float width = (int) (totalWidth / visibleItemCount);

        // E.g. width 270, position 1 and offset 0.5 put the indicator at 405 px.
        indicatorOffset = (position + positionOffset) * width;

        // Scrolls only with more children than fit and the page at or past the second-to-last
        // visible slot: 4 visible, position 2, offset 0.5 gives scrollTo(135). At offset 0 the
        // scroll is left as it was.
        if (positionOffset > 0 && position >= (visibleItemCount - 2) && getChildCount() > visibleItemCount) {
            scrollTo((int) ((position - (visibleItemCount - 2) + positionOffset) * width),
                    0);
        }

        invalidate();
    }

    /**
     * 选定某个item后的处理
     *
     * @param position
     */
    public abstract void onItemSelected(int position);

    /**
     * 这个方法里面写根据position进行对某个item合页设置指示器，例如文字变色
     * 定位, 文字描述
     *
     * @param title    文字
     * @param position 定位
     * @return 绘制的View
     */
    public abstract View createItemView(String title, int position);


    public void setIndicatorDatas(List<String> indicatorDatas) {
        // A null or empty list returns early and keeps the old children; otherwise all children
        // are rebuilt.
        if (indicatorDatas == null || indicatorDatas.size() <= 0) {
            return;
        }

        removeAllViews();

        titles = indicatorDatas;
        itemCount = titles.size();
        tabCount = itemCount;

        for (int index = 0; index < itemCount; index++) {
            // These children get no click handlers or forced widths here; setupWithViewPager calls
            // setupItemClicks, so set the data before binding the pager.
            addView(createItemView(titles.get(index), index));
        }
    }

    public void setVisibleItemCount(int visibleItemCount) {
        // Unlike the constructor this does not guard against 0 or negatives, and nothing is laid
        // out again; the new count is used at the next onSizeChanged or updateOffset.
        this.visibleItemCount = visibleItemCount;
    }

    public int getVisibleItemCount() {
        return visibleItemCount;
    }

    public void setOnPageChangeListener(PageChangeListener listener) {
        this.pageChangeListener = listener;
    }

}
