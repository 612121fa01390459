/*
 * Shows one tip type as swipeable pages, one page per category of tags. A caller launches it
 * through start, which puts the type entity and a country name into the intent. showCategories
 * reads them back, splits the type into matching lists of category names and tag lists, and sets
 * the title. It wires the tab indicator to the pager only when the type has categories.
 * setPagerAdapter then builds one BibleCategoryFragment per tag list, so the number of pages
 * follows categoryContents.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail.bible;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletixBase.widget.PagerTextHorizonalDivderIndicator;
import com.dorletix.googlemap.model.bible.BibleCategorysEntity;
import com.dorletix.googlemap.model.bible.BibleTagsEntity;
import com.dorletix.googlemap.model.bible.BibleTypesEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 类别列表
 */
@Deprecated
public class BibleCategoriesActivity extends ScreenShortBaseActivity {

    public static final String EXTRA_BIBLE_CATEGORIES = "biblecategories";
    public static final String EXTRA_COUNTRY_NAME = "bibleCountryName";

    private View categoryContainer;
    private PagerTextHorizonalDivderIndicator indicator;
    private ViewPager pager;

    private BibleTypesEntity bibleTypes;
    private String countryName;

    /**
     * categoryContents and categoryNames are filled together, so entry i of each belongs to the
     * same category. When the type has no categories, categoryContents holds one entry, the type's
     * own tags, and categoryNames stays empty.
     */
    private List<List<BibleTagsEntity>> categoryContents;
    private List<String> categoryNames;

    /**
     * Both extras are read back in showCategories under the same keys.
     */
    public static void start(Context context, BibleTypesEntity bibleTypes, String countryName) {
        Intent intent = new Intent();
        intent.setClass(context, BibleCategoriesActivity.class);
        intent.putExtra(EXTRA_BIBLE_CATEGORIES, bibleTypes);
        intent.putExtra(EXTRA_COUNTRY_NAME, countryName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // showCategories uses categoryContainer, indicator and pager, so initViews must already have
        // bound them by this point.
        showCategories();
    }

    @Override
    protected void provideContentLayout() {
        setContentView(R.layout.activity_bible_categories);
    }

    @Override
    protected void initViews() {
        super.initViews();
        categoryContainer = findViewById(R.id.categoryContainer);
        indicator = (PagerTextHorizonalDivderIndicator) findViewById(R.id.categoryIndicators);
        pager = (ViewPager) findViewById(R.id.biblePager);
    }

    private void showCategories() {
        bibleTypes = getIntent().getParcelableExtra(EXTRA_BIBLE_CATEGORIES);
        countryName = getIntent().getStringExtra(EXTRA_COUNTRY_NAME);
        categoryContents = new ArrayList<>();
        categoryNames = new ArrayList<>();
        // If the intent carries no type, both lists stay empty and the adapter reports zero pages.
        if (bibleTypes != null) {
            if (bibleTypes.hasCategory()) {
                List<BibleCategorysEntity> categorys = bibleTypes.getCategorys();
                for (BibleCategorysEntity category : categorys) {
                    categoryNames.add(category.getCategoryName());
                    categoryContents.add(category.getCategoryContent());
                }
            } else {
                categoryContents.add(bibleTypes.getTags());
            }

            // Example: country "Japan" and type name "Food" give the title "Japan-Food".
            setTitleText(countryName + "-" + bibleTypes.getName());

            // Without categories the indicator is never set up, so the single page of tags is
            // shown without tabs.
            if (bibleTypes.hasCategory()) {
                categoryContainer.setVisibility(View.VISIBLE);
                indicator.setDivider(R.drawable.selling_point_seperater);
                indicator.setIndicatorDatas(categoryNames);
                indicator.setViewPager(pager, 0);
            }
        }

        setPagerAdapter();
    }

    private void setPagerAdapter() {
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // newInstance takes an ArrayList because it stores the tags with
                // putParcelableArrayList, hence the cast. The 1 is the typeFlag that the fragment
                // hands on to its list adapter.
                return BibleCategoryFragment.newInstance(
                        (ArrayList<BibleTagsEntity>) categoryContents.get(position),
                        1
                );
            }

            @Override
            public int getCount() {
                // One page per entry: the category count, or 1 for a type without categories.
                return categoryContents.size();
            }
        });
    }

}
