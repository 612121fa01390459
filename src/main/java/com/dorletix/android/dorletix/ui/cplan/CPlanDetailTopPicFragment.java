package com.dorletix.android.dorletix.ui.cplan;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletixBase.utils.ViewPagerTimer;
import com.dorletix.android.ui.template.base.BaseFragment;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Header pager for the image URLs passed in the arguments. It shows a one-based "n / total"
 * counter and, when there is more than one image, auto-advances with a ViewPagerTimer.
 */
public class CPlanDetailTopPicFragment extends BaseFragment {

    private TextView tvIndex;
    private int dotNum;
    private ViewPager vpPics;
    private ArrayList<String> imageurls = null;
    private CPlanDetailTopPicAdapeter mVpAdapter;
    ViewPagerTimer mVpTimer;
    private Activity act;
    private static final int DELAYMIN = 3;
    private static final String IMAGEURLS = "CPlanDetailTopPicFragment imageUrls";
    private static final int MAXDOT = 5;

    /**
     * The URLs travel in the fragment arguments, so they are restored when the fragment is
     * recreated. A null or empty list leaves the pager with no adapter, no timer and the counter
     * untouched.
     */
    public static CPlanDetailTopPicFragment getInstance(ArrayList<String> imageUrls) {
        CPlanDetailTopPicFragment pic = new CPlanDetailTopPicFragment();
        Bundle bd = new Bundle();
        bd.putStringArrayList(IMAGEURLS, imageUrls);
        pic.setArguments(bd);
        return pic;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        act = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cplan_detail_toppic, null);
        setupViews(view);
        setListeners();
        return view;
    }

    @Override
    protected void setupViews(View view) {
        vpPics = ViewUtils.findView(view, R.id.vpPic);
        tvIndex = ViewUtils.findView(view, R.id.tvIndex);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list is null until this point. With a null or empty list nothing below is created,
        // which is why the other callbacks check mVpTimer for null.
        imageurls = getArguments().getStringArrayList(
                IMAGEURLS);
        if (getListAvailable()) {
            dotNum = imageurls.size();
            // The timer exists from here on. onResume runs after onActivityCreated, so the first
            // onResume can already start it.
            mVpTimer = new ViewPagerTimer(vpPics, dotNum,
                    DELAYMIN);
            mVpAdapter = new CPlanDetailTopPicAdapeter(getChildFragmentManager(), act);
            vpPics.setAdapter(mVpAdapter);
            vpPics.setCurrentItem(0);
            // The counter is one-based: page 0 shows "1 / n". onPageSelected keeps the same
            // format.
            tvIndex.setText("1 / " + dotNum);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // With a single image the timer is never started, paused or cancelled, since there is
        // nothing to rotate.
        if (mVpTimer != null && getListMoreOne()) {
            mVpTimer.start();
        }
    }

    private boolean getListAvailable() {
        return imageurls != null && imageurls.size() > 0;
    }

    private boolean getListMoreOne() {
        return imageurls != null && imageurls.size() > 1;
    }

    ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        long lastTime = System.currentTimeMillis();

        @Override
        public void onPageSelected(int position) {
            tvIndex.setText((position + 1) + " / " + dotNum);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Dragging pauses the timer so it does not advance under the finger, and idle resumes
            // it.
            if (ViewPager.SCROLL_STATE_DRAGGING == state) {
                mVpTimer.pause();
            } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                mVpTimer.resume();
            } else if (state == ViewPager.SCROLL_STATE_SETTLING) {
                long curTime = System.currentTimeMillis();
                float y = Math.round(1.0 * (curTime - lastTime) / 1000);
                lastTime = System.currentTimeMillis();
            }
        }

    };

    private void setListeners() {

        vpPics.setOnPageChangeListener(mPageChangeListener);

    }

    @Override
    public void onPause() {
        super.onPause();
        if (mVpTimer != null && getListMoreOne()) {
            mVpTimer.pause();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mVpTimer != null && getListMoreOne()) {
            mVpTimer.cancel();
        }

    }

    /**
     * Builds one child fragment per URL. getCount reads the outer list and returns 0 while it is
     * null.
     */
    class CPlanDetailTopPicAdapeter extends FragmentStatePagerAdapter {
        private Context ctx;

        public CPlanDetailTopPicAdapeter(FragmentManager fm, Context ctx) {
            super(fm);
            this.ctx = ctx;
        }

        @Override
        public Fragment getItem(int position) {
            // position is always below getCount, so get(position) stays in range.
            return CPlanDetailTopPicChildFragment.getIntance(imageurls
                    .get(position));
        }

        @Override
        public int getCount() {
            return imageurls == null ? 0 : imageurls.size();
        }
    }

    /**
     * Shows one image. A click is forwarded to the host activity only if it implements
     * OnCplanTopClick; otherwise it is ignored.
     */
    public static class CPlanDetailTopPicChildFragment extends BaseFragment {

        private static final String URl = "CPlanDetailTopPicChildFragment url";
        private String imageUrl;
        private ImageView ivPic;

        public interface OnCplanTopClick {
            void onclick(String url);
        }

        OnCplanTopClick onClick;

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            if (activity instanceof OnCplanTopClick) {
                onClick = (OnCplanTopClick) activity;
            }
        }

        public static CPlanDetailTopPicChildFragment getIntance(String url) {
            CPlanDetailTopPicChildFragment pic = new CPlanDetailTopPicChildFragment();
            Bundle bd = new Bundle();
            bd.putString(URl, url);
            pic.setArguments(bd);
            return pic;

        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            imageUrl = getArguments().getString(URl);
            // Runs after onCreateView, so ivPic is already bound.
            fillViewContent();
        }

        private void fillViewContent() {
            // With a null or empty URL, no image is loaded and no click listener is set.
            if (!TextUtils.isEmpty(imageUrl)) {
                Picasso.with(getActivity()).load(imageUrl)
                        .placeholder(R.drawable.sjb_pic_holder_big).fit()
                        .centerInside().into(ivPic);

                ivPic.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // onClick stays null when the host activity does not implement
                        // OnCplanTopClick.
                        if (onClick != null) {
                            onClick.onclick(imageUrl);
                        }

                    }
                });

            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_cplan_top_child_fragment, null);
            _setupViews(view);
            return view;

        }

        private void _setupViews(View view) {
            ivPic = ViewUtils.findView(view, R.id.ivTop);
            ivPic.setVisibility(View.VISIBLE);
        }

    }
}
