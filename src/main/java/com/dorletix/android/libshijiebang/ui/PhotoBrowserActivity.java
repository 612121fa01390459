/*
 * Shows a swipeable pager of images, one ImageBrowerFragment per string in the list passed by the
 * static starters. Each starter puts the list and the start index in the intent, optionally with a
 * title and the im flag; onCreate reads them back, sets the given or default title and builds the
 * pager. ImageBrowerPageAdapter creates the page fragments and hands each string over together
 * with the activity's isImMode. A page listener keeps the "current/total" counter in step with the
 * visible page.
 */
package com.dorletix.android.libshijiebang.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.TextView;

import com.dorletix.android.libshijiebang.R;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;

import java.util.ArrayList;

/**
 * 图片浏览页面
 */

public class PhotoBrowserActivity extends ScreenShortBaseActivity {
    /**
     * Intent extra keys shared by the starters and onCreate; EXTRA_IM is only written by
     * startImMode.
     */
    public static final String EXTRA_IMAGES = "images";
    public static final String EXTRA_POSITION = "position";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_IM = "im";



    private ViewPager viewPager = null;

    private ImageBrowerPageAdapter pageAdapter = null;

    private int startPosition = 0;


    private ArrayList<String> imageList;

    private TextView positionText;
    private boolean isImMode; //是否是 im模式

    /**
     * Opens without a title, so onCreate falls back to showDefaultTitle.
     */
    public static void start(Context context, ArrayList<String> images, int from) {
        Intent intent = new Intent();
        intent.putStringArrayListExtra(EXTRA_IMAGES, images);
        intent.putExtra(EXTRA_POSITION, from);
        intent.setClass(context, PhotoBrowserActivity.class);
        context.startActivity(intent);
    }

    /** startWithTitle under the name TripPoaDetailActivity calls. */
    public static void start(Context context, String title, ArrayList<String> images, int from) {
        startWithTitle(context, title, images, from);
    }

    /** Name of start used by the cplan and sns screens. */
    public static void launch(Context context, ArrayList<String> images, int from) {
        start(context, images, from);
    }

    public static void startWithTitle(Context context, String title, ArrayList<String> images, int from) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_TITLE, title);
        intent.putStringArrayListExtra(EXTRA_IMAGES, images);
        intent.putExtra(EXTRA_POSITION, from);
        intent.setClass(context, PhotoBrowserActivity.class);
        context.startActivity(intent);
    }

    /**
     * Sets the same extras as startWithTitle plus EXTRA_IM = true, which every page fragment then
     * receives.
     */
    public static void startImMode(Context context, String title, ArrayList<String> images, int from) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_TITLE, title);
        intent.putStringArrayListExtra(EXTRA_IMAGES, images);
        intent.putExtra(EXTRA_POSITION, from);
        intent.putExtra(EXTRA_IM, true);
        intent.setClass(context, PhotoBrowserActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_brower);
        Intent intent = getIntent();
        // A missing title and an empty title both fall back to the default title.
        if (TextUtils.isEmpty(intent.getStringExtra(EXTRA_TITLE))) {
            showDefaultTitle();
        } else {
            setTitleText(intent.getStringExtra(EXTRA_TITLE));
        }
        imageList = intent.getStringArrayListExtra(EXTRA_IMAGES);
        // Index of the first page shown; 0 when the extra is absent.
        startPosition = intent.getIntExtra(EXTRA_POSITION, 0);
        isImMode = intent.getBooleanExtra(EXTRA_IM, false);

        setUpPager();
    }


    private void setUpPager() {
        positionText = (TextView) findView(R.id.photopositon);
        // The counter starts at the first page; onPageSelected replaces it whenever the pager
        // moves to another page.
        updatePositionText(0);
        viewPager = (ViewPager) findView(R.id.pager);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                updatePositionText(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        pageAdapter = new ImageBrowerPageAdapter(getSupportFragmentManager(), imageList);
        viewPager.setAdapter(pageAdapter);
        // Set after the adapter, so the index refers to pages the adapter provides.
        viewPager.setCurrentItem(startPosition);
    }

    /**
     * Counts from 1: position 2 of 5 images reads "3/5", because postion + 1 is added as numbers
     * before the string is joined. A null list or counter view leaves the text unchanged.
     */
    private void updatePositionText(int postion) {
        if (positionText != null && imageList != null) {
            positionText.setText(postion + 1 + "/" + imageList.size());
        }
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's home button closes the browser.
        if (item.getItemId() == android.R.id.home){
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * An inner, non-static class, so getItem can read the activity's isImMode. As a
     * FragmentStatePagerAdapter it may destroy distant page fragments and call getItem again when
     * they come back into range.
     */
    public class ImageBrowerPageAdapter extends FragmentStatePagerAdapter {

        ArrayList<String> images;

        public ImageBrowerPageAdapter(FragmentManager fm, ArrayList<String> images) {
            super(fm);
            this.images = images;
        }

        @Override
        public Fragment getItem(int position) {
            return ImageBrowerFragment.newInstance(images.get(position),isImMode);
        }

        @Override
        public int getCount() {
            // A null list gives an empty pager instead of an exception.
            return images == null ? 0 : images.size();
        }
    }

}
