/*
 * Shows a titled price range slider between a fixed min and max, with the chosen ends shown as
 * currency text. newInstance stores the title and bounds in arguments, and onCreate reads them.
 * initViews binds the views before setupRange creates the RangeSeekBar and adds it to its
 * container. Dragging updates the two labels through the listener. Callers read the range back by
 * parsing those labels and can move or reset it.
 */
package com.dorletix.android.dorletix.ui.recommend.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletixBase.util.ResourceUtil;
import com.dorletix.android.dorletixBase.widget.RangeSeekBar;
import com.dorletix.android.ui.template.base.BaseFragment;

public class SeekBarFragment extends BaseFragment {

    private static final String TITLE_KEY = "title";
    private static final String MIN_KEY = "min";
    private static final String MAX_KEY = "max";

    private TextView titleView;
    private TextView minPriceView;
    private TextView maxPriceView;
    private LinearLayout rangeContainer;

    private int minValue, maxValue;
    private String title;

    RangeSeekBar<Integer> rangeSeekBar;

    /**
     * 初始价格区间选择
     *
     * @param min 最小值
     * @param max 最大值
     * @return 对象
     */
    public static SeekBarFragment newInstance(String title, int min, int max) {
        SeekBarFragment fragment = new SeekBarFragment();
        Bundle args = new Bundle();
        args.putInt(MIN_KEY, min);
        args.putInt(MAX_KEY, max);
        args.putString(TITLE_KEY, title);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Arguments are read without a null check, so the fragment expects to be built through
        // newInstance.
        minValue = args.getInt(MIN_KEY);
        maxValue = args.getInt(MAX_KEY);
        title = args.getString(TITLE_KEY);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void initViews(View contentView) {
        titleView = (TextView) findView(contentView, R.id.tvTitle);

        rangeContainer = (LinearLayout) findView(contentView, R.id.llRangeSeekBar);
        minPriceView = (TextView) findView(contentView, R.id.tvPriceLeft);
        maxPriceView = (TextView) findView(contentView, R.id.tvPriceRight);

        setupRange();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_seek_bar;
    }


    /**
     * Parses the label rather than the slider: it drops the leading currency sign, so "￥200" gives
     * "200".
     */
    public String getMinPriceText() {
        String text = minPriceView.getText().toString();
        return text.substring(1,text.length());
    }

    /**
     * Drops the leading sign and the "+" added at the top of the range, so "￥5000+" gives "5000"
     * and "￥3000" gives "3000".
     */
    public String getMaxPriceText() {
        String text = maxPriceView.getText().toString();
        text = text.substring(1, text.length());
        if (text.endsWith("+")) {
            return text.substring(0, text.length() - 1);
        }
        return text;
    }

    public void resetRange() {
        // Before initViews has run there are no views or slider, so the reset is skipped.
        if (minPriceView == null) return;
        minPriceView.setText(formatPrice(minValue));
        maxPriceView.setText(formatMaxPrice(maxValue));
        rangeSeekBar.setSelectedMinValue(minValue);
        rangeSeekBar.setSelectedMaxValue(maxValue);
    }

    public void updateMinValue(int value) {
        // Clamps only from below, e.g. with min 0 a value of -50 becomes 0.
        if (value < minValue) {
            value = minValue;
        }

        minPriceView.setText(formatPrice(value));
        rangeSeekBar.setSelectedMinValue(value);
    }

    public void updateMaxValue(int value) {
        // Clamps only from above, e.g. with max 5000 a value of 6000 becomes 5000 and shows as
        // "￥5000+".
        if (value > maxValue) {
            value = maxValue;
        }

        maxPriceView.setText(formatMaxPrice(value));
        rangeSeekBar.setSelectedMaxValue(value);
    }

    /**
     * Adds "+" only when the value equals the top of the range: with max 5000, 5000 gives "￥5000+"
     * and 4000 gives "￥4000".
     */
    private String formatMaxPrice(int value) {
        String result = formatPrice(value);
        if (value == maxValue)
            result += "+";

        return result;
    }

    private String formatPrice(int value) {
        return "￥" + value;
    }

    private void setupRange() {
        titleView.setText(title);

        minPriceView.setText(formatPrice(minValue));
        maxPriceView.setText(formatMaxPrice(maxValue));

        // The slider spans minValue to maxValue and is created in code, then added to the
        // container from the layout.
        rangeSeekBar = new RangeSeekBar<Integer>(minValue, maxValue, getActivity());
        rangeSeekBar.setSelectedSeekBarColor(ResourceUtil.getColor(R.color.common_orange));
        rangeSeekBar.setDefaultSeekBarColor(ResourceUtil.getColor(R.color.common_gray));
        rangeContainer.addView(rangeSeekBar);

        rangeSeekBar.setNotifyWhileDragging(true);
        rangeSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
            @Override
            public void onRangeSeekBarChanged(RangeSeekBar bar, Object minValue, Object maxValue) {
                minPriceView.setText(formatPrice((Integer) minValue));
                maxPriceView.setText(formatMaxPrice((Integer) maxValue));
            }
        });
    }
}
