/*
 * Shows a swipeable strip of top images from a URL list passed in the arguments, with a "page /
 * total" label and an auto-scroll timer. onCreateView finds the pager and label and attaches the
 * page listener. onActivityCreated copies the URLs and, when there are any, builds the timer and
 * the pager adapter. The timer is started, paused and cancelled with the fragment's lifecycle only
 * when there are two or more images, and dragging pauses it until the pager is idle again. Each
 * page is a child fragment that loads one URL and reports taps to the host activity when the host
 * implements OnCplanTopClick.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.image.ImageLoader;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletixBase.util.AutoScrollTimer;
import com.dorletix.android.ui.template.base.BaseFragment;

import java.util.ArrayList;

public class CPlanDetailTopPicFragment extends BaseFragment {
    /**
     * Saved in onAttach and passed to the pager adapter as its context.
     */
    private Activity activity;

    private static final String IMAGE_URLS_KEY = "CPlanDetailTopPicFragment imageUrls";

    /**
     * Passed to AutoScrollTimer together with the page count.
     */
    private static final int PRELOAD_COUNT = 3;
    private static final int CACHE_SIZE = 5;

    private ViewPager viewPager;
    private TextView indexText;    // 页码
    /**
     * Set only when there are images, and used as the total in the page label.
     */
    private int pageCount;
    private PicPagerAdapter pagerAdapter;
    private ArrayList<String> imageUrls = null;    // 顶部图片地址
    AutoScrollTimer carousel;    // 自动轮播

    public static CPlanDetailTopPicFragment newInstance(ArrayList<String> urls) {
        CPlanDetailTopPicFragment fragment = new CPlanDetailTopPicFragment();
        Bundle args = new Bundle();
        // The URLs travel in the arguments bundle, so they are available again when the system
        // recreates the fragment.
        args.putStringArrayList(IMAGE_URLS_KEY, urls);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout params come from the container that
        // later holds it.
        View view = inflater.inflate(R.layout.fragment_cplan_detail_toppic, null);
        initView(view);
        setupPageListener();
        return view;
    }

    /**
     * ViewPager监听器，用于更新标题编号文字
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        //拖动状态监听，用于计算浏览时间
        long lastChangeTime = System.currentTimeMillis();

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Positions start at 0 but the label starts at 1: position 2 of 5 pages shows "3 / 5".
            indexText.setText(position + 1 + " / " + pageCount);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (ViewPager.SCROLL_STATE_DRAGGING == state) {
                // Pausing while the user drags keeps the timer from moving the page under their
                // finger. Reaching the idle state resumes it.
                carousel.pause();
            } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                carousel.resume();
            } else if (state == ViewPager.SCROLL_STATE_SETTLING) {
                double duration = System.currentTimeMillis() - lastChangeTime;
                // Rounds the elapsed time to whole seconds, so 2600 ms gives 3. The start mark is
                // then reset for the next settle.
                int time = (int) Math.round(duration * 1.0 / 1000);
                lastChangeTime = System.currentTimeMillis();
            }
        }
    };

    @Override
    protected void initView(View view) {
        viewPager = (ViewPager) ViewUtils.findView(view, R.id.vpPic);
        indexText = (TextView) ViewUtils.findView(view, R.id.tvIndex);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ArrayList<String> urls = getArguments().getStringArrayList(IMAGE_URLS_KEY);
        // Copies the list, so the clear in onDestroyView acts on this fragment's own copy.
        imageUrls = urls == null ? null : new ArrayList<String>(urls);
        // With no URLs, no adapter or timer is created and the pager stays empty.
        if (hasImages()) {
            pageCount = imageUrls.size();
            carousel = new AutoScrollTimer(viewPager, pageCount, PRELOAD_COUNT);
            pagerAdapter = new PicPagerAdapter(getChildFragmentManager(), activity);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(0);
            // The label for the first page is set by hand here, since the pager was just given its
            // adapter at item 0.
            indexText.setText("1 / " + pageCount);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // One image needs no rotation, so the timer only runs with at least two images.
        if (carousel != null && hasMultipleImages()) {
            carousel.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (carousel != null && hasMultipleImages()) {
            carousel.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onDestroyView has usually already cancelled the timer and nulled carousel, and in that
        // case this check skips the second cancel.
        if (carousel != null && hasMultipleImages()) {
            carousel.cancel();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (carousel != null && hasMultipleImages()) {
            carousel.cancel();
        }
        // After the views are removed, the adapter, pager, timer and URL list are released. The
        // next onActivityCreated rebuilds them from the arguments.
        viewPager.removeAllViews();
        pagerAdapter = null;
        viewPager = null;
        carousel = null;
        if (imageUrls != null) {
            imageUrls.clear();
            imageUrls = null;
        }
    }

    private boolean hasImages() {
        return imageUrls != null && imageUrls.size() > 0;
    }

    private boolean hasMultipleImages() {
        return imageUrls != null && imageUrls.size() > 1;
    }

    /**
     * 设置滑动监听器，
     * 这里用于更新页的编号
     */
    private void setupPageListener() {
        viewPager.setOnPageChangeListener(pageChangeListener);
    }

    class PicPagerAdapter extends FragmentStatePagerAdapter {
        private Context context;

        public PicPagerAdapter(final FragmentManager fm, final Context context) {
            super(fm);
            this.context = context;
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets a new child fragment carrying just its own URL.
            // FragmentStatePagerAdapter saves and restores pages that go off screen.
            return CPlanDetailTopPicChildFragment.newInstance(imageUrls.get(position));
        }

        @Override
        public int getCount() {
            // Returns 0 after onDestroyView has nulled the list, so the adapter never indexes into
            // a missing list.
            return imageUrls == null ? 0 : imageUrls.size();
        }
    }

    public static class CPlanDetailTopPicChildFragment extends BaseFragment {
        private static final String ARG_URL = "CPlanDetailTopPicChildFragment url";
        private String url;
        private ImageView imageView;
        OnCplanTopClick pagerListener;

        public static CPlanDetailTopPicChildFragment newInstance(String url) {
            CPlanDetailTopPicChildFragment fragment = new CPlanDetailTopPicChildFragment();
            Bundle args = new Bundle();
            args.putString(ARG_URL, url);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            // The click callback is set only when the host activity implements the interface.
            // Otherwise taps do nothing.
            if (activity instanceof OnCplanTopClick) {
                pagerListener = (OnCplanTopClick) activity;
            }
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // The URL is read here, after onCreateView has bound imageView, so loadImage can use
            // the view right away.
            url = getArguments().getString(ARG_URL);
            loadImage();
        }

        private void loadImage() {
            // A null or empty URL leaves the image unloaded and sets no click listener.
            if (!TextUtils.isEmpty(url)) {
                ImageLoader.getInstance().displayImage(getContext(), url, imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (pagerListener != null) {
                            pagerListener.onImageClick(url);
                        }
                    }
                });
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_cplan_top_child_fragment, null);
            bindImageView(view);
            return view;
        }

        private void bindImageView(final View view) {
            imageView = (ImageView) ViewUtils.findView(view, R.id.ivTop);
            imageView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();

            Log.i("recycle", "fragment onDestroyView");
            //回收顶部图片
            Drawable drawable = imageView.getDrawable();
            Drawable bg = imageView.getBackground();
            if (bg != null) {
                // Detaches the background drawable's callback so it no longer points back at this
                // view.
                bg.setCallback(null);
            }

            if (drawable != null && drawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                if (bitmap != null && bitmap.isRecycled())  // recycle后，isRecycled返回true
                {
                    imageView.setImageBitmap(null);
                    bitmap.recycle();
                    Log.i("recycle", "bitmap ondestroy");
                }
            }
            imageView = null;
        }

        /**
         * 图片点击时的回调
         */
        public interface OnCplanTopClick {
            /**
             * Receives the URL of the tapped page.
             */
            public void onImageClick(final String url);
        }
    }
}
