package com.dorletix.android.dorletixBase.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorletix.android.common.utils.DensityUtils;
import com.dorletix.android.dorletixBase.R;

/**
 * 选中圆点
 *
 */
public class SelectionDots extends LinearLayout {
    private final int DEFAULT_NORMAL = R.drawable.dot_index_normal;
    private final int DEFAULT_SELECTED = R.drawable.dot_index_selected;

    Context mContext;
    int mDotNum;
    int mCurIndex;
    /**
     * 圆点宽度
     */
    private static final long DOT_DIMEN_DP = 8;

    /**
     * Static, so every instance shares the dot size and margin; both constructors fill them in.
     */
    private static int DOT_DIMEN;

    private static final long DOT_MARGIN_DP = 3;

    private static int DOT_MARGIN_HALF;

    private ImageView[] mImages;

    private Drawable normalRes;

    private boolean hasImg = false;

    public boolean isHasImg() {
        return hasImg;
    }

    public void setHasImg(boolean hasImg) {
        this.hasImg = hasImg;
    }

    private Drawable selectedRes;

    public SelectionDots(Context context) {
        super(context);
        normalRes = getResources().getDrawable(DEFAULT_NORMAL);
        selectedRes = getResources().getDrawable(DEFAULT_SELECTED);
        DOT_DIMEN = DensityUtils.dp2px(context, DOT_DIMEN_DP);
        DOT_MARGIN_HALF = DensityUtils.dp2px(context, DOT_MARGIN_DP);
        this.mContext = context;
        setUpViews();
    }

    public SelectionDots(Context context, AttributeSet attrs) {
        super(context, attrs);
        normalRes = getResources().getDrawable(DEFAULT_NORMAL);
        selectedRes = getResources().getDrawable(DEFAULT_SELECTED);
        // Drawables given in the layout attributes replace the defaults loaded just above.
        init(context, attrs);
        DOT_DIMEN = DensityUtils.dp2px(context, DOT_DIMEN_DP);
        DOT_MARGIN_HALF = DensityUtils.dp2px(context, DOT_MARGIN_DP);
        this.mContext = context;
        setUpViews();
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SelectedDots);
            if (ta.hasValue(R.styleable.SelectedDots_normal_bg))
                normalRes = ta.getDrawable(R.styleable.SelectedDots_normal_bg);
            if (ta.hasValue(R.styleable.SelectedDots_selected_bg))
                selectedRes = ta.getDrawable(R.styleable.SelectedDots_selected_bg);
            ta.recycle();
        }
    }

    private void setUpViews() {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    /**
     * 设置dot的个数
     *
     * @param dotNum
     */
    public void setDotNum(int dotNum) {
        this.removeAllViews();
        this.mDotNum = dotNum;
        mImages = new ImageView[dotNum];
        for (int i = 0; i < mDotNum; i++) {
            ImageView image = new ImageView(mContext);
            // Sizes are pixels converted from dp: 8 dp dots with 3 dp on each side, so
            // neighbouring dots sit 6 dp apart.
            LayoutParams params = new LayoutParams(DOT_DIMEN, DOT_DIMEN);
            params.leftMargin = DOT_MARGIN_HALF;
            params.rightMargin = DOT_MARGIN_HALF;
            image.setLayoutParams(params);
            mImages[i] = image;
            // Every dot starts unselected, and the old selection is not shown again until
            // setSelection is called.
            mImages[i].setBackgroundDrawable(normalRes);
            addView(mImages[i]);
        }
        this.invalidate();
    }

    /**
     * 设置某一个为选中状态
     *
     * @param index
     */
    public void setSelection(int index) {
        // An index equal to mDotNum passes the first test but fails the length test, since the
        // array holds exactly mDotNum dots.
        if (index < 0 || index > mDotNum || (mImages == null) || (mImages.length <= index))
            return;
        // mCurIndex starts at 0, so the first call clears dot 0.
        int oldIndex = mCurIndex;
        // 圆点个数变少后，旧的选中位置可能已不存在
        if (oldIndex < mImages.length)
            mImages[oldIndex].setBackgroundDrawable(normalRes);
        mImages[index].setBackgroundDrawable(selectedRes);

        mCurIndex = index;
    }
}
