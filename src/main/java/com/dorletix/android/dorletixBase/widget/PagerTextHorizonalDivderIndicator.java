/*
 * Supplies the tab views and the selection colouring for an AbsPagerIndicator. Each page title
 * becomes a centred 14sp TextView, and the tab whose index equals the selected page gets
 * SELECTED_COLOR while all others get UNSELECTED_COLOR.
 */
package com.dorletix.android.dorletixBase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of text tabs for a ViewPager with a divider drawable between the tabs; the tab of the
 * current page is coloured, a tap on a tab opens its page.
 */
public class PagerTextHorizonalDivderIndicator extends AbsPagerIndicator {

    public static final int SELECTED_COLOR = 0xFFFB6A00;
    public static final int UNSELECTED_COLOR = 0x99333333;

    public PagerTextHorizonalDivderIndicator(Context context) {
        super(context);
    }

    public PagerTextHorizonalDivderIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagerTextHorizonalDivderIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Shows the drawable resource between neighbouring tabs. */
    public void setDivider(int drawableId) {
        setDividerDrawable(getResources().getDrawable(drawableId));
        // Middle only: dividers go between tabs, not before the first or after the last. They are
        // drawn by the layout, not added as children, so child indices still match page positions.
        setShowDividers(SHOW_DIVIDER_MIDDLE);
    }

    @Override
    public void onItemSelected(int position) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(i == position ? SELECTED_COLOR : UNSELECTED_COLOR);
            }
        }
    }

    @Override
    public View createItemView(String title, int position) {
        TextView textView = new TextView(getContext());
        // Each tab takes an equal share of totalWidth, so visibleItemCount tabs fill it; for
        // example, 600 over 4 gives 150 per tab.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (totalWidth / visibleItemCount),
                LinearLayout.LayoutParams.MATCH_PARENT);
        textView.setLayoutParams(lp);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(UNSELECTED_COLOR);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setText(title);
        return textView;
    }
}
