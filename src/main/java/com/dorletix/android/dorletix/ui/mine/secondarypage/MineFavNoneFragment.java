package com.dorletix.android.dorletix.ui.mine.secondarypage;

import android.view.View;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.ui.template.base.BaseFragment;

/**
 * Placeholder that only inflates fragment_mine_fav_none. It has no data or behavior of its own.
 */
public class MineFavNoneFragment extends BaseFragment {


    /**
     * Creates a new instance of this fragment.
     *
     * @return A new instance of fragment MineFavNoneFragment.
     */
    public static MineFavNoneFragment newInstance() {
        MineFavNoneFragment fragment = new MineFavNoneFragment();
        return fragment;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine_fav_none;
    }
}
