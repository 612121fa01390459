/*
 * Pages vertically through a list of tip details, one detail per page, with an "n/total" counter
 * and previous/next controls. start puts the details and a starting index into the intent.
 * onCreate sets up the toolbar, then readDetails copies the details and inserts each title as the
 * first text content item. setupPager builds the adapter, a shrink-and-fade page transformer, and
 * a page listener that keeps the counter, labels and arrows in step with the selected page. Clicks
 * on the previous and next areas move the pager one page, within bounds.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail.bible;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletixBase.widget.VerticalViewPager;
import com.dorletix.googlemap.model.BibleDetailEntity;
import com.dorletix.googlemap.model.ContentEntity;
import com.dorletix.googlemap.model.bible.BibleTagsEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 贴士详情
 */
public class BibleDetailActivity extends ScreenShortBaseActivity implements View.OnClickListener {

    public static final String EXTRA_BIBLE_DETAIL = "bibleDetail";
    private static final float MIN_SCALE = 0.75f;
    private static final float MIN_ALPHA = 0.7f;

    private VerticalViewPager pager;
    private TextView currentPageText;
    private TextView previousText;
    private TextView nextText;
    private ImageView previousArrow;
    private ImageView nextArrow;

    /**
     * currentIndex is the starting page from the "current" extra. pageCount is the number of
     * details, fixed once readDetails has run.
     */
    private int currentIndex;
    private int pageCount;

    /**
     * Indexed by pager position; each page shows details.get(position).
     */
    private ArrayList<BibleDetailEntity> details =  new ArrayList<>(); //含有标题的新集合

    public static void start(Context context, ArrayList<BibleDetailEntity> bibleDetails, int current) {
        Intent intent = new Intent();
        intent.setClass(context, BibleDetailActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_BIBLE_DETAIL, bibleDetails);
        intent.putExtra("current", current);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Toolbar toolbar = (Toolbar) findViewById(R.id.tbBible);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setHomeButtonEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);

        // readDetails must run first: setupPager reads pageCount and currentIndex, which readDetails sets.
        readDetails();
        setupPager();
    }

    private void setupPager() {
        // The counter, labels and arrows start in their page-one state; onPageSelected updates
        // them when the selected page changes.
        currentPageText.setText("1/" + pageCount);
        previousText.setText("当前是第一页");
        // With a single page, next also shows the last-page label and its arrow is hidden.
        nextText.setText(pageCount == 1 ? "当前是最后一页" : "下一页");

        previousArrow.setVisibility(View.GONE);
        nextArrow.setVisibility(pageCount == 1 ? View.GONE : View.VISIBLE);

        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Each page shows its own detail, as the one bible of a one-tag list named by its title.
                BibleTagsEntity tag = new BibleTagsEntity();
                tag.setTag(details.get(position).getTitle());
                // subList(position, position + 1) is just the detail at this position, copied into
                // a new list.
                tag.setBibles(new ArrayList<>(details.subList(position, position + 1)));
                ArrayList<BibleTagsEntity> tags = new ArrayList<>();
                tags.add(tag);
                // Group 0 and child 0 select the one tag and its only detail.
                return BibleDetailFragment.newInstance(tags, 0, 0);
            }

            @Override
            public int getCount() {
                return details.size();
            }
        });

        // Example: at position 0.1, scaleFactor = max(0.75, 0.9) = 0.9 and alpha = 0.7 + (0.15 /
        // 0.25) * 0.3 = 0.88. From |position| 0.25 on, the scale stays at 0.75 and the alpha at
        // 0.7.
        pager.setPageTransformer(true, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                int pageWidth = page.getWidth();
                int pageHeight = page.getHeight();

                if (position < -1) { // [-Infinity,-1)
                    // This page is way off-screen.
                    page.setAlpha(0);

                } else if (position <= 1) { // [-1,1]
                    // Modify the default slide transition to shrink the page as well
                    float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
                    // The margins are half the height and width given up by the scale. Example:
                    // height 1000, width 600 and scale 0.9 give 50 and 30, so a page before the
                    // current one moves down 35 and a page after it moves up 35.
                    float vertMargin = pageHeight * (1 - scaleFactor) / 2;
                    float horzMargin = pageWidth * (1 - scaleFactor) / 2;
                    if (position < 0) {
                        page.setTranslationY(vertMargin - horzMargin / 2);
                    } else {
                        page.setTranslationY(-vertMargin + horzMargin / 2);
                    }

                    // Scale the page down (between MIN_SCALE and 1)
                    page.setScaleX(scaleFactor);
                    page.setScaleY(scaleFactor);

                    // Fade the page relative to its size.
                    page.setAlpha(MIN_ALPHA + (scaleFactor - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
                } else { // (1,+Infinity]
                    // This page is way off-screen.
                    page.setAlpha(0);
                }
            }
        });

        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // position is 0-based and the counter 1-based: position 2 of 5 shows "3/5".
                currentPageText.setText((position + 1) + "/" + pageCount);
                previousText.setText(position == 0 ? "当前是第一页" : "上一页");
                previousArrow.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
                nextText.setText(position == pageCount - 1 ? "当前是最后一页" : "下一页");
                nextArrow.setVisibility(position == pageCount - 1 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Opens the page the caller asked for.
        pager.setCurrentItem(currentIndex);

    }

    @SuppressWarnings("unchecked")
    private void readDetails() {
        List<BibleDetailEntity> bibleDetails = getIntent().getParcelableArrayListExtra(EXTRA_BIBLE_DETAIL);
        // Defaults to the first page when the extra is missing.
        currentIndex = getIntent().getIntExtra("current", 0);
        if (bibleDetails != null) {
            for (BibleDetailEntity detail : bibleDetails) {
                // The title item is added to the detail's own content list, the same object that
                // is then stored in details.
                List<ContentEntity> contents = detail.getContent();
                ContentEntity contentTitle = new ContentEntity();
                contentTitle.setType("text");
                contentTitle.setValue(detail.getTitle());
                // The title becomes the first text item of each page. readDetails runs once per
                // onCreate; a second call would insert the title again.
                contents.add(0, contentTitle);

                details.add(detail);
            }
        }
        // Zero when the intent carries no details.
        pageCount = details != null ? details.size() : 0;
    }

    @Override
    protected void provideContentLayout() {
        setContentView(R.layout.activity_bible_detail);
    }

    @Override
    protected void initViews() {
        pager = (VerticalViewPager) findViewById(R.id.vvpBibleDetail);
        currentPageText = (TextView) findViewById(R.id.tvCurrentPage);

        findViewById(R.id.llPrevious).setOnClickListener(this);
        findViewById(R.id.llNext).setOnClickListener(this);

        previousText = (TextView) findViewById(R.id.tvPrevious);
        nextText = (TextView) findViewById(R.id.tvNext);
        previousArrow = (ImageView) findViewById(R.id.ivPrevious);
        nextArrow = (ImageView) findViewById(R.id.ivNext);
    }

    @Override
    public void onClick(View v) {
        // Read from the pager, so it is the page shown now, not the field that holds the starting
        // page.
        int currentIndex = pager.getCurrentItem();

        switch (v.getId()) {
            case R.id.llPrevious:
                // Previous only moves when not on the first page.
                if (currentIndex > 0) {
                    pager.setCurrentItem(currentIndex - 1);
                }
                break;

            case R.id.llNext:
                // Next only moves when not on the last page.
                if (currentIndex < pageCount - 1) {
                    pager.setCurrentItem(currentIndex + 1);
                }
                break;
        }
    }
}
