/*
 * Shows one country's bible types as tabbed pages, each page a category list for one type. start
 * packs the types and the country name into the intent. onCreate takes them from saved state if
 * there is any; otherwise it reads the intent and drops types that have no tags. It then sets the
 * titles, pager and tabs. Taps in a page's list come back as TravelGoBibleDetailEvent, which
 * onEventMainThread turns into a PoaBibleActivity launch.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail.bible;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.TravelGoBibleDetailEvent;
import com.dorletix.android.dorletix.trip.controller.intentmodel.PoaBibleIntentModel;
import com.dorletix.android.dorletix.trip.model.bible.PoaBibleActivity;
import com.dorletix.android.dorletix.widget.CustomTabLayout;
import com.dorletix.googlemap.model.bible.BibleTagsEntity;
import com.dorletix.googlemap.model.bible.BibleTypesEntity;

import java.util.ArrayList;
import java.util.List;

public class BibleTypesActivity extends ScreenShortBaseActivity {

    public static final String BUNDLE_COUNTRY_NAME = "bundle_country_name";
    public static final String BUNDLE_TYPE_LIST = "bundle_type_list";
    public static final String EXTRA_BIBLE_TYPES = "bibletypes";
    public static final String EXTRA_BIBLE_COUNTRY = "bibleCountry";

    private ViewPager viewPager;
    private CustomTabLayout tabLayout;

    private ArrayList<BibleTypesEntity> typeList = new ArrayList<BibleTypesEntity>();
    private String countryName;

    /**
     * bibleTypes travels as a parcelable list extra and is read back under the same key in
     * onCreate.
     */
    public static void start(Context context, ArrayList<BibleTypesEntity> bibleTypes,String country){
        Intent intent = new Intent();
        intent.setClass(context, BibleTypesActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_BIBLE_TYPES, bibleTypes);
        intent.putExtra(EXTRA_BIBLE_COUNTRY, country);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(savedInstanceState!=null){
            // Restored state is used as is, since the list was already filtered before
            // onSaveInstanceState saved it; it is read with getSerializable to match
            // putSerializable there.
            typeList = (ArrayList<BibleTypesEntity>) savedInstanceState.getSerializable(BUNDLE_TYPE_LIST);
            countryName = savedInstanceState.getString(BUNDLE_COUNTRY_NAME);
        }else{
            ArrayList<BibleTypesEntity> bibleTypes = getIntent().getParcelableArrayListExtra(EXTRA_BIBLE_TYPES);
            if(bibleTypes!=null&&bibleTypes.size()>0){
                for(BibleTypesEntity entity:bibleTypes){
                    // Types whose tags are null or empty are dropped so that no tab leads to an
                    // empty page. A missing or empty extra leaves typeList empty and the pager
                    // with no pages.
                    if(entity.getTags()!=null&&entity.getTags().size()>0){
                        typeList.add(entity);
                    }
                }
            }
            countryName = getIntent().getStringExtra(EXTRA_BIBLE_COUNTRY);
        }

        // The country name plus the fixed suffix serves both as the page title and as the text of
        // the centre title view.
        setPageTitle(countryName+"锦囊");

        initTitleBar();
        findViewById(R.id.ivBackTitle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 finish();
            }
        });
        ((TextView) findViewById(R.id.tvTitleCenter)).setText(countryName+"锦囊");

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tabLayout = (CustomTabLayout) findViewById(R.id.tabLayout);
        // The pager, the tab titles in setTabTitles() and onEventMainThread all read this same
        // typeList, so page index, tab index and list index refer to the same type.
        viewPager.setAdapter(new BibleFragmentPagerAdapter(typeList,getSupportFragmentManager()));
        setupTabs();
    }
    @Override
    protected void provideContentLayout() {
        setContentView(R.layout.activity_bible_types);
    }

    private void setupTabs()
    {
        tabLayout.setupWithViewPager(viewPager);
        setTabTitles();
        // getTabAt(0) is null when typeList is empty, so the first tab is selected only when one
        // exists.
        if (tabLayout.getTabAt(0) != null)
        {
            tabLayout.getTabAt(0).select();
        }
    }

    /**
     * Sets the tab titles from the type names; more than three tabs scroll.
     */
    private void setTabTitles()
    {
        List<String> tabTitles = new ArrayList<String>();
        for(int i=0;i<typeList.size();i++){
            tabTitles.add(typeList.get(i).getName());
        }
        if(tabTitles.size()>3)
            tabLayout.setTabMode(CustomTabLayout.MODE_SCROLLABLE);
        else
            tabLayout.setTabMode(CustomTabLayout.MODE_FIXED);
        tabLayout.setTabTitles(tabTitles);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(BUNDLE_COUNTRY_NAME,countryName);
        outState.putSerializable(BUNDLE_TYPE_LIST,typeList);
    }


    public void onEventMainThread(TravelGoBibleDetailEvent travelGoBibleDetailEvent) {
        // The pager's current page picks the type, the event's group position picks the tag within
        // it, and the child position is passed on. For example, page 1, group 2 and child 0 open
        // the third tag of the second type at entry 0, with all of that type's tags passed along.
        ArrayList<BibleTagsEntity> bibles = (ArrayList<BibleTagsEntity>) typeList.get(viewPager.getCurrentItem()).getTags();
        PoaBibleActivity.startWithTagList(this,new PoaBibleIntentModel(),bibles.get(travelGoBibleDetailEvent.getGroupPosition()).getTag(),travelGoBibleDetailEvent.getChildPosition(),bibles);
    }

    @Override
    public boolean isScreenShotEnabled() {
        return true;
    }

    /** This screen has onEvent handlers, so it registers with the EventBus. */
    @Override
    public boolean useEventBus() {
        return true;
    }
}
