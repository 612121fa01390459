/*
 * Draws a horizontal divider line whose top and bottom padding, and optionally color, come from
 * fragment arguments. The newInstance overloads all funnel into the three-argument form, onCreate
 * copies the values into fields, and initViews applies them to the inflated layout.
 */
package com.dorletix.android.dorletix.ui.recommend.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.ui.template.base.BaseFragment;

/**
 * 可以设置颜色与padding的分割线
 */
public class DividerFragment extends BaseFragment {

    private static final String PADDING_TOP_KEY = "padding_top";
    private static final String PADDING_BOTTOM_KEY = "padding_bottom";
    private static final String COLOR_KEY = "color";
    /**
     * Sentinel meaning "keep the layout's own color"; because it is the int -1 (0xFFFFFFFF),
     * passing that exact color value also leaves the background unchanged.
     */
    private static final int NO_COLOR = -1;

    private LinearLayout container;
    private View dividerView;

    private int paddingTop;
    private int paddingBottom;
    private int color = NO_COLOR;

    /**
     * Same padding above and below, e.g. 10 gives top 10 and bottom 10.
     */
    public static DividerFragment newInstance(int padding) {
        return newInstance(padding, padding);
    }

    public static DividerFragment newInstance(int paddingTop, int paddingBottom) {
        return newInstance(paddingTop, paddingBottom, NO_COLOR);
    }

    public static DividerFragment newInstance(int paddingTop, int paddingBottom, int color) {
        DividerFragment fragment = new DividerFragment();

        Bundle args = new Bundle();
        args.putInt(PADDING_BOTTOM_KEY, paddingBottom);
        args.putInt(PADDING_TOP_KEY, paddingTop);
        args.putInt(COLOR_KEY, color);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read without a null check, so the fragment expects to be built through
        // newInstance.
        Bundle args = getArguments();
        paddingBottom = args.getInt(PADDING_BOTTOM_KEY);
        paddingTop = args.getInt(PADDING_TOP_KEY);
        color = args.getInt(COLOR_KEY);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void initViews(View contentView) {
        container = (LinearLayout) findView(contentView, R.id.llIncLine);
        dividerView = findView(contentView, R.id.viewIncLine);

        if (color != NO_COLOR) {
            dividerView.setBackgroundColor(color);
        }

        // Padding goes on the container, not on the line itself, so it adds space around the line;
        // left and right stay 0.
        container.setPadding(0, paddingTop, 0, paddingBottom);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.inc_line;
    }
}
