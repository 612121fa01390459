/*
 * Shows a single dish: a cover pager of its images with position dots, its names, and four titled
 * text sections. The dish arrives as a parcelable extra set by start. If the dish has no images,
 * the activity requests the dish by id and binds the parsed response instead; otherwise it binds
 * the extra directly. bindDish drives setupImages and bindSection and uses the views looked up in
 * onCreate, so it must run only after those lookups.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail.dishes;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorletix.android.common.utils.CollectionUtil;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.corerest.handler.BaseApiHandler;
import com.dorletix.android.corerest.util.GsonProvider;
import com.dorletix.android.libshijiebang.api.ApiClient;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.model.dishes.DishSubOfflineMode;
import com.dorletix.android.dorletixBase.widget.AutoScrollViewPager;
import com.dorletix.android.dorletixBase.widget.SelectionDots;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *@description:菜详情
 */
public class DishDetailActivity extends ScreenShortBaseActivity {

    /**
     * The extra key is shared by start, which writes the dish, and onCreate, which reads it back.
     */
    private static final String EXTRA_DISH_MODE = "dish_mode";
    AutoScrollViewPager coverPager;
    TextView nameView;
    TextView localNameView;
    View backArrow;

    private DishSubOfflineMode mode;
    protected SelectionDots selectionDots;

    public static void start(Context from, DishSubOfflineMode mode) {
        Intent intent = new Intent(from, DishDetailActivity.class);
        intent.putExtra(EXTRA_DISH_MODE, mode);
        from.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyWindowStyle();
        // The dish is read before the views are looked up because the branch at the end of
        // onCreate depends on it.
        mode = getIntent().getParcelableExtra(EXTRA_DISH_MODE);
        setContentView(R.layout.activity_dish_detail);
        coverPager = findView(R.id.pager_cover);
        selectionDots = findView(R.id.selectionDots);
        nameView = findView(R.id.tv_dish_name);
        localNameView = findView(R.id.tv_dish_local_name);
        backArrow = findView(R.id.iv_arrow_back);
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // A null or empty image list is the signal to fetch the full record by id. A dish passed
        // in with, say, 3 images is bound at once with no request.
        if(mode.getImages()==null||mode.getImages().size()==0){
            fetchDish(mode.getId());
        }else {
            bindDish(mode);
        }
    }

    void fetchDish(int id) {
        ApiClient.getInstance().getDishDetail(getContext(),
                id, new BaseApiHandler() {
                    @Override
                    protected void onJsonSuccess(JSONObject t) throws JSONException {
                        super.onJsonSuccess(t);
                        // The JSON object is turned back into a string and parsed with the shared
                        // Gson into the same model type as the extra, so bindDish treats both
                        // sources alike. This local variable shadows the field, which keeps
                        // holding the extra.
                        DishSubOfflineMode mode = GsonProvider.getInstance().getGson().fromJson(t + "", DishSubOfflineMode.class);
                        bindDish(mode);
                    }

                    @Override
                    public void onFailure(Throwable throwable, String s) {
                        super.onFailure(throwable, s);

                    }
                });
    }

    void bindDish(DishSubOfflineMode mode) {
        setupImages(mode);
        nameView.setText(StringUtils.joinWithSlash(mode.getCname(),mode.getEname()));
        // A null or empty local name hides the row; otherwise the row is shown with its label and
        // the name in bold.
        if (TextUtils.isEmpty(mode.getLname())) {
            localNameView.setVisibility(View.GONE);
        } else {
            localNameView.setText(StringUtils.joinWithBoldSuffix("本地菜名：", mode.getLname(), ""));
            localNameView.setVisibility(View.VISIBLE);
        }

        // The titles are indexed in the same order as the four bindSection calls below, so
        // reordering one without the other pairs titles with the wrong content.
        String[] textArray = {
                "菜品介绍：",
                "口味：",
                "烹饪方式：",
                "食用方法：",
        };
        bindSection(textArray[0], mode.getDietDesc(), R.id.inc_dish_desc);
        bindSection(textArray[1], mode.getTaste(), R.id.inc_dish_taste);
        bindSection(textArray[2], mode.getCooking(), R.id.inc_dish_cooking);
        bindSection(textArray[3], mode.getEatWay(), R.id.inc_dish_eatway);
    }


    /**
     * Builds the cover pager from a copy of the image list and keeps the dots in step with the
     * selected page. With no images it returns before touching the pager or the dots, so both stay
     * as the layout left them.
     */
    void setupImages(DishSubOfflineMode mode) {
        if (mode.getImages() == null || mode.getImages().size() == 0) return;
        // The list is copied into an ArrayList because the adapter and the photo browser take that
        // type.
        final ArrayList<String> images = new ArrayList<>(mode.getImages());
        CommonPicPagerAdapter mAdapter = new CommonPicPagerAdapter(getContext(), images);
        coverPager.setPagerAdapter(mAdapter);
        // With 4 images the dots get a count of 4 and start at index 0, matching the pager's first
        // page.
        if (CollectionUtil.isNotEmpty(images)) {
            selectionDots.setDotNum(images.size());
            selectionDots.setSelection(0);
            selectionDots.setVisibility(View.VISIBLE);

        } else {
            selectionDots.setVisibility(View.GONE);
        }


        coverPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // Moves the dot highlight to the index the pager reports as selected.
                selectionDots.setSelection(i);
                Logger2.debug("onPageSelected " + i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        coverPager.startAutoScroll(5000L);
    }

    /**
     * Fills one included section found by incId, looking up its title and detail views inside that
     * section. Null or empty content hides the whole section, but the title and text are still set
     * on the hidden views.
     */
    void bindSection(String title, String content, int incId) {
        View part = findView(incId);
        TextView titleView = (TextView) ViewUtils.findView(part, R.id.tv_item_title);
        TextView detailView = (TextView) ViewUtils.findView(part, R.id.tv_item_detail);
        if (TextUtils.isEmpty(content)) {
            part.setVisibility(View.GONE);
        }
        titleView.setText(title);
        detailView.setText(content);
    }
}
