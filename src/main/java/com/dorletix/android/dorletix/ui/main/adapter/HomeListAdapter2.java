/*
 * Builds the rows of a home screen list: position 0 is a search bar that opens the search screen,
 * position 1 is one cached header holding banner, ad, theme, continent and notice sections, and
 * position 2 is a pull-up hint label. The header is inflated once in getFixedView, which finds its
 * child views into fixedViews and then binds scroll ads, top pictures, ads, the theme and the
 * marquee, in that order. Data arriving later through updateScrollAds, updateHomeData and
 * setThemeMode is stored in fields and rebound at once only when fixedViews exists; otherwise the
 * first getFixedView call binds it. The constructor fills placeholder banners, continent blocks
 * and navigation tabs so the header has content before any server data.
 */
package com.dorletix.android.dorletix.ui.main.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorletix.android.common.adapter.BaseListAdapter;
import com.dorletix.android.common.utils.DensityUtils;
import com.dorletix.android.common.utils.CollectionUtil;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.PrefsManager;
import com.dorletix.android.corerest.analysis.AnalysisReporter;
import com.dorletix.android.image.ImageLoader;
import com.dorletix.android.libshijiebang.pojo.ClickImageSchemeModel;
import com.dorletix.android.libshijiebang.pojo.ContinentAndThemeModel;
import com.dorletix.android.libshijiebang.pojo.MainPageScrollAdModel;
import com.dorletix.android.libshijiebang.pojo.NameValueBean;
import com.dorletix.android.libshijiebang.pojo.recommend.HomeListItemModel;
import com.dorletix.android.marqueeview.MarqueeView;
import com.dorletix.android.marqueeview.MarqueeViewAdapter;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.libshijiebang.analytics.PageTracker;
import com.dorletix.android.dorletix.msgcenter.chat.DeepLinkRouter;
import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;
import com.dorletix.android.dorletix.ui.main.HomeActivity;
import com.dorletix.android.dorletix.ui.main.model.MainPropThemeMode;
import com.dorletix.android.dorletix.ui.recommend.activity.SelectSearchActivity;
import com.dorletix.android.dorletix.ui.recommend.adapter.PicPagerAdapter;
import com.dorletix.android.dorletix.ui.recommend.adapter.ServiceEntryAdapter;
import com.dorletix.android.dorletix.ui.recommend.favorite.RecommendUtils;
import com.dorletix.android.dorletix.ui.sns.share.AdvisorRequest;
import com.dorletix.android.dorletixBase.widget.AutoScrollViewPager;
import com.dorletix.android.dorletixBase.widget.SelectionDots;

import java.util.ArrayList;

/**
 * List adapter whose getView hands out fixed rows by position rather than recycling item views,
 * keeping the expensive header as one long-lived view.
 */
public class HomeListAdapter2 extends BaseListAdapter<HomeListItemModel> {


    /**
     * Lazily built horizontal tab strip; updateNavItems sets it back to null so the next
     * getThemeListView call rebuilds it with the new items.
     */
    View themeListView;
    /**
     * Holder for the banner pager, its page dots, the ad images and separators and the marquee,
     * filled by bindFixedViews from the header layout.
     */
    public static class HomeViews {
        AutoScrollViewPager adPager;
        SelectionDots pageDots;
        RecyclerView topPicList;
        View adView;
        ImageView  adOneImage;      //广告位图1
        ImageView  adTwoImage;      //广告位图2
        ImageView  adThreeImage;    //广告位图3
        RelativeLayout adContent;
        /** 横向ad 之间的分隔线*/
        View adCenterVerticalLine;
        /** 右边两个广告位图之间的横向分隔线*/
        View adCenterRightLine;
        /** 右边的两个广告*/
        View adRightLayout;

        TextView titleText;
        MarqueeView marqueeView;

    }



    /**
     * Adds the themed sections (benefit, season, custom trip, low price and continent pick grid)
     * to the shared holder; one instance is kept in fixedViews.
     */
    public static class  FixedViews  extends HomeViews{



        View benefitView;
        ImageView seasonImage;
        LinearLayout freeTripContainer;
        ImageView customImage;
        ImageView goToSampleImage;
        ImageView lowPriceImage;
        View pickView;
        TextView planText;
        GridView pickGrid;

    }


    /**
     * Stays null until bindFixedViews runs, and every bind method either checks it or is only
     * called after it is set, so its null state means no header exists yet.
     */
    FixedViews fixedViews;



    /**
     * Last theme passed to setThemeMode; getFixedView binds it when the header is first built, and
     * a null value there selects the default look in resetTheme.
     */
    protected MainPropThemeMode themeMode;
    protected boolean showLoading;


    /**
     * Banner data shown by the auto-scroll pager; starts as three placeholder drawables and is
     * replaced only by a non-empty list in updateScrollAds.
     */
    private ArrayList<MainPageScrollAdModel> scrollAds;
    /**
     * Tiles of the continent pick grid; either the four default continent blocks or the blocks of
     * the current theme, read by applyPickColors when it builds the grid adapter.
     */
    private ArrayList<MainPropThemeMode.ContentBean.PickBean.BlocksBean>   blocks;

    /**
     * Marks an image string as a local drawable resource id rather than a remote address, so the
     * same image field can carry both kinds of source.
     */
    private static final String DRAWABLE_PREFIX = "drawable://";

    /**
     * Ads from the home data; bindAds shows at most the first three and hides the whole ad area
     * when this is null or empty.
     */
    private ArrayList<ClickImageSchemeModel> adSchemes;

    /**
     * Notices shown by the marquee; initMarquee substitutes a single default notice when this is
     * null or empty.
     */
    private ArrayList<ContinentAndThemeModel.Annoncement> announcements;


    private TagListAdapter themeAdapter;

    /**
     * Base of the deep link built for each default continent tile; initContinentBlocks appends the
     * id and name query parameters to it.
     */
    private String selectRouteSchema = "dorletix://tripmaster/selectroute";
    private View fixedView;
    /**
     * Tabs shown by the theme list; setNavItems replaces the list without rebuilding an existing
     * tab strip, while updateNavItems also drops the cached strip.
     */
    private ArrayList<NameValueBean> navItems= new ArrayList<NameValueBean>();

    //主题信息
    private RecyclerView topPicRecycler=null;

    /**
     * initData runs here so that the header built later always has placeholder banners, continent
     * blocks and tabs to bind.
     */
    public HomeListAdapter2(Context context) {
        super(context);
        initData();
    }



    /**
     * Fills the default data; can be called again, since scroll ads, blocks and tabs are each
     * rebuilt from scratch rather than appended to.
     */
    public void initData() {
        initContinentBlocks();
        scrollAds = new ArrayList<>();
        // Three identical placeholder banners, each using the drawable-prefixed form of a local
        // picture so the pager shows something before updateScrollAds delivers real banners.
        for (int i = 0; i < 3; i++) {
            MainPageScrollAdModel model = new MainPageScrollAdModel();
            model.setImg("drawable://" + R.drawable.lijiangpic);
            scrollAds.add(model);
        }


        // Clearing first keeps a repeated call from duplicating the tabs; the five entries carry
        // the values all, 1, 2, 3 and 4.
        navItems.clear();
        navItems.add(new NameValueBean("热门推荐","all"));
        navItems.add(new NameValueBean("亲子游","1"));
        navItems.add(new NameValueBean("自驾游","2"));
        navItems.add(new NameValueBean("深度游","3"));
        navItems.add(new NameValueBean("包车游","4"));
    }

    /**
     * Pairs each default continent image with its route link; for the first tile the link becomes
     * selectRouteSchema + "?id=5&name=" + its label, and the image becomes DRAWABLE_PREFIX
     * followed by the resource id.
     */
    private void initContinentBlocks() {
        String scheme1 = selectRouteSchema + "?" + "id=" + "5&name=" + "欧洲";
        String scheme2 = selectRouteSchema + "?" + "id=" + "1&name=" + "北美洲";
        String scheme3 = selectRouteSchema + "?" + "id=" + "10&name=" + "亚洲";
        String scheme4 = selectRouteSchema + "?" + "id=" + "23&name=" + "大洋洲";

        String schemes[] = {scheme1,scheme2,scheme3,scheme4};

        int[] mImageRes = {
                R.drawable.main_page_continent_europe,
                R.drawable.main_page_continent_american,
                R.drawable.main_page_continent_asia,
                R.drawable.main_page_continent_oceania
        };

        // A new list replaces any theme blocks held before, which is how resetTheme and bindTheme
        // return the grid to the default continents.
        blocks= new ArrayList<>();
        // The loop length comes from the image array, so the schemes array must hold at least as
        // many entries; both currently hold four, giving four tiles.
        for (int i = 0; i < mImageRes.length; i++) {
            MainPropThemeMode.ContentBean.PickBean.BlocksBean block = new MainPropThemeMode.ContentBean.PickBean.BlocksBean();
            block.setImg(DRAWABLE_PREFIX + mImageRes[i]);
            block.setSchema(schemes[i]);
            blocks.add(block);
        }


    }






    /**
     * Only stores the flag; forwardValue clears it before handing a selected tab value on.
     */
    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }




    /**
     * Each position builds or returns a fixed row; position 0 inflates a fresh search bar on every
     * call, position 1 returns the cached header, and any other position beyond 2 returns
     * convertView unchanged.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        switch (position) {
            case 0:
                return getSearchView();
            case 1:
                return getFixedView();
            case 2:
                TextView pullTipsText = new TextView(context);
                pullTipsText.setGravity(Gravity.CENTER);
                pullTipsText.setText(R.string.pull_up_label);
                // Medium grey text, with the size converted from 34 px into sp so the label keeps
                // its pixel size across screen densities.
                pullTipsText.setTextColor(Color.argb(255,153,153,153));
                pullTipsText.setTextSize(DensityUtils.px2sp(context, 34f));
                return pullTipsText;
            default:
                return convertView;
        }
    }


    /**
     * Passes a selected tab value to the host screen's menu; the context must be a HomeActivity or
     * the cast throws, and when openMenu returns null nothing happens.
     */
    public void forwardValue(String value) {

        Logger2.debug("devuser  value " + value);
        if(context!=null){
            if(((HomeActivity) context).openMenu()!=null){
                setShowLoading(false);
                ((HomeActivity) context).openMenu().onValueSelected(value);

            }
        }

    }


    /**
     * Builds the header on the first call and returns the same view afterwards, so all later
     * changes must go through the update methods rather than a rebuild.
     */
    @NonNull
    public View getFixedView() {

        if (fixedView == null) {
            fixedView = LayoutInflater.from(context).inflate(R.layout.activity_main_fixed_views, null);
            // Must run first: the following binds read fixedViews, and initTopPics and initMarquee
            // use it without a null check.
            bindFixedViews(fixedView);
            bindScrollAds(scrollAds);
            initTopPics();
            bindAds();
            bindTheme(themeMode);
            initMarquee();
        }
        return fixedView;
    }



    /**
     * Sets up the notice marquee; the item adapter reads the announcements field each time it
     * builds a row, so replacing that field and calling this again shows the new notices.
     */
    private void initMarquee(){



        // An empty or missing list gets one default notice with no date, so the marquee never runs
        // on an empty list.
        if(announcements==null||announcements.size()==0){

            announcements = new    ArrayList<ContinentAndThemeModel.Annoncement>();


            ContinentAndThemeModel.Annoncement  content= new ContinentAndThemeModel.Annoncement(null,"世界静好，安享 · 智能 · 自由行 (无特情）","");
            announcements.add(content);

        }
        fixedViews.marqueeView.setMarqueeViewAdapter(new MarqueeViewAdapter() {
            @Override
            public View getItemView(int position) {
                // Each row inflates a new view with the notice title and its date text, and every
                // row opens the same fixed notices web page when tapped, whichever notice it
                // shows.
                View view = LayoutInflater.from(context).inflate(R.layout.view_flipper,  null);
                TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
                TextView tvDate = (TextView) view.findViewById(R.id.tvDate);
                tvTitle.setText(announcements.get(position).getTitle());
                tvDate.setText(announcements.get(position).getCreate_md());
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HelperH5Activity.openUrl(context, "http://www.travel.example/topic/mobile/notices_app/");
                    }
                });
                return view;
            }
        });

        // Called after the adapter is set so the marquee builds its rows with the adapter above.
        fixedViews.marqueeView.setData(announcements);

    }




    /**
     * Looks up every child view of the header into the holder and sizes the parts whose height
     * follows the screen width; creates the holder only once, so calling it again just refreshes
     * the references.
     */
    public void bindFixedViews(View parent) {
        if (fixedViews == null) {
            fixedViews = new FixedViews();
        }


        fixedViews.adPager  = (AutoScrollViewPager) parent.findViewById(R.id.vp);

        fixedViews.pageDots = (SelectionDots) parent.findViewById(R.id.selectionDots);


        // Applies a width-based size to the banner pager with a 15 margin, so the pager height
        // scales with the screen.
        RecommendUtils.setRatioWithMargin(fixedViews.adPager, 15f);


        fixedViews.benefitView   = parent.findViewById(R.id.view_benefit);

        fixedViews.topPicList  = (RecyclerView) parent.findViewById(R.id.rv_top_pic_auto);
        // The top picture list scrolls horizontally.
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(context);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        fixedViews.topPicList.setLayoutManager(mLinearLayoutManager);
        fixedViews.seasonImage   = (ImageView) parent.findViewById(R.id.iv_season);


        // Season banner width is the screen width minus 30 dp and its height keeps a 5.75 to 1
        // ratio; on a 1080 px screen where 30 dp converts to 90 px the width is 990 and the height
        // 990 / 5.75 = 172.17, truncated to 172.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) fixedViews.seasonImage.getLayoutParams();
        params.width = com.dorletix.android.common.utils.DensityUtils.getScreenWidth(context) - DensityUtils.dip2px(context,30f);

        params.height = (int) ((double)params.width/ 5.75  );
        fixedViews.seasonImage.setLayoutParams(params);

        fixedViews.freeTripContainer = (LinearLayout) parent.findViewById(R.id.llFreeTripContainer);
        fixedViews.customImage      = (ImageView) parent.findViewById(R.id.iv_custom);
        fixedViews.goToSampleImage        = (ImageView) parent.findViewById(R.id.iv_go_to_sample);
        fixedViews.lowPriceImage    = (ImageView) parent.findViewById(R.id.iv_low_price);
        fixedViews.pickView = parent.findViewById(R.id.view_pick);
        fixedViews.planText  = (TextView) parent.findViewById(R.id.tv_plan_text);
        fixedViews.pickGrid  = (GridView) parent.findViewById(R.id.gv_pick);
        fixedViews.adOneImage  = (ImageView) parent.findViewById(R.id.iv_ad_one);
        fixedViews.adTwoImage  = (ImageView) parent.findViewById(R.id.iv_ad_two);
        fixedViews.adThreeImage  = (ImageView) parent.findViewById(R.id.iv_ad_three);
        fixedViews.adContent  = (RelativeLayout) parent.findViewById(R.id.ad_content_rl);


        // Ad area height is half the screen width divided by 1.2; with a 1080 px screen, 1080 / 2
        // = 540 by integer division and 540 / 1.2 = 450 px.
        LinearLayout.LayoutParams adContentparams = (LinearLayout.LayoutParams) fixedViews.adContent.getLayoutParams();
        adContentparams.height = (int) ((double) (DensityUtils.getScreenWidth(parent.getContext()) / 2) / 1.2);
        fixedViews.adContent.setLayoutParams(adContentparams);




        fixedViews.adView  = parent.findViewById(R.id.view_ad);

        fixedViews.adRightLayout  = parent.findViewById(R.id.rl_ad_right);
        fixedViews.adCenterVerticalLine  = parent.findViewById(R.id.line_ad_center_vertical);
        fixedViews.adCenterRightLine  = parent.findViewById(R.id.line_ad_center_right_horizontal);

        fixedViews.marqueeView  = (MarqueeView) parent.findViewById(R.id.marqueeView);
    }


    /**
     * Returns the header to the default look used when no theme is set: continent tiles on white
     * with black text, benefit section shown, season and low price images hidden and the default
     * custom image.
     */
    private void resetTheme() {
        if (fixedViews == null) return;

        // Default blocks are restored before applyPickColors, since that method builds the grid
        // from whatever blocks holds at that moment.
        initContinentBlocks();

        applyPickColors(Color.WHITE, Color.BLACK);


        fixedViews.seasonImage.setVisibility(View.GONE);
        fixedViews.benefitView.setVisibility(View.VISIBLE);


        maybeShowGif();

        fixedViews.lowPriceImage.setVisibility(View.GONE);

        fixedViews.customImage.setImageResource(R.drawable.main_page_home_custom_bg);
    }

    /**
     * Reads the hide flag for the header animation from its own preferences file; when the flag is
     * set the method returns at once.
     */
    private void maybeShowGif() {



        PrefsManager prefsManger = PrefsManager.getInstance(context, "tag_main_gif");
        if (prefsManger.getBoolean("main_gifMedia_hide", false)) {
            return;
        }

    }


    /**
     * 绑定广告位图
     */
    private void bindAds(){
        // Before the header exists there is nothing to bind; getFixedView calls this again with
        // the stored adSchemes once the views are found.
        if (fixedViews == null) {
            return;
        }

        if(adSchemes!=null&&adSchemes.size()>0){
            fixedViews.adView.setVisibility(View.VISIBLE);
            // One ad fills the area alone, so the right column and both separators are hidden.
            if(adSchemes.size()==1){
                fixedViews.adCenterVerticalLine.setVisibility(View.GONE);
                fixedViews.adCenterRightLine.setVisibility(View.GONE);
                fixedViews.adRightLayout.setVisibility(View.GONE);
                fixedViews.adTwoImage.setVisibility(View.GONE);
                fixedViews.adThreeImage.setVisibility(View.GONE);
                ImageLoader.getInstance().displayRoundImage(context.getApplicationContext(), adSchemes.get(0).bgImg,fixedViews.adOneImage,10);


            }else if(adSchemes.size()==2){
                fixedViews.adCenterVerticalLine.setVisibility(View.VISIBLE);
                fixedViews.adCenterRightLine.setVisibility(View.GONE);
                fixedViews.adRightLayout.setVisibility(View.VISIBLE);
                fixedViews.adTwoImage.setVisibility(View.VISIBLE);
                fixedViews.adThreeImage.setVisibility(View.GONE);
                ImageLoader.getInstance().displayRoundImage(context.getApplicationContext(), adSchemes.get(0).bgImg,fixedViews.adOneImage,10);
                ImageLoader.getInstance().displayRoundImage(context.getApplicationContext(), adSchemes.get(1).bgImg,fixedViews.adTwoImage,10);

            }else if(adSchemes.size()>=3){
                fixedViews.adCenterVerticalLine.setVisibility(View.VISIBLE);
                fixedViews.adCenterRightLine.setVisibility(View.VISIBLE);
                fixedViews.adRightLayout.setVisibility(View.VISIBLE);
                fixedViews.adTwoImage.setVisibility(View.VISIBLE);
                fixedViews.adThreeImage.setVisibility(View.VISIBLE);

                ImageLoader.getInstance().displayRoundImage(context.getApplicationContext(), adSchemes.get(0).bgImg,fixedViews.adOneImage,10);
                ImageLoader.getInstance().displayRoundImage(context.getApplicationContext(), adSchemes.get(1).bgImg,fixedViews.adTwoImage,10);
                ImageLoader.getInstance().displayRoundImage(context.getApplicationContext(), adSchemes.get(2).bgImg,fixedViews.adThreeImage,10);

            }
            // Each image reports its own event id before routing to the deep link of the ad at the
            // same index; the list is read at click time, so it follows the latest adSchemes.
            fixedViews. adOneImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnalysisReporter.report(304);
                    DeepLinkRouter.getInstance().route(context,adSchemes.get(0).schema);
                }
            });
            fixedViews. adTwoImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnalysisReporter.report(305);
                    DeepLinkRouter.getInstance().route(context,adSchemes.get(1).schema);
                }
            });
            fixedViews. adThreeImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                    AnalysisReporter.report(306);
                    DeepLinkRouter.getInstance().route(context,adSchemes.get(2).schema);

                }
            });


        }else{

            // No ads hide the whole ad area, leaving the individual images untouched.
            fixedViews.adView.setVisibility(View.GONE);


        }




    }

    /**
     * Colours the pick section with the given background and text colour and installs a new grid
     * adapter over the current blocks, so callers must set blocks before calling this.
     */
    private void applyPickColors(int bgColor, int wordColor) {

        fixedViews.pickView.setBackgroundColor(bgColor);
        fixedViews.planText.setTextColor(wordColor);
        Drawable arrowDrawable = context.getResources().getDrawable(R.drawable.arrow_right);
        arrowDrawable.setColorFilter(new PorterDuffColorFilter(wordColor, PorterDuff.Mode.SRC_ATOP));
        fixedViews.planText.setText(R.string.main_page_aplan_title);

        ContinentAdapter adapter = new ContinentAdapter(context);
        adapter.setItems(blocks);
        if(fixedViews.pickGrid!=null){
            fixedViews.pickGrid.setAdapter(adapter);
        }

    }

    /**
     * The top picture list gets a new entry adapter each time the header is built; the adapter is
     * created from the context alone and takes no data here.
     */
    private void initTopPics() {

        ServiceEntryAdapter adapter = new ServiceEntryAdapter(context);
        fixedViews.topPicList.setAdapter(adapter);
    }



    /**
     * Inflates a new search bar on each call; tapping anywhere on it opens the search screen.
     */
    @NonNull
    public View getSearchView() {
        View searchLay = LayoutInflater.from(context).inflate(R.layout.layout_search, null);

        searchLay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectSearchActivity.start(context);
            }
        });
        return searchLay;
    }


    /**
     * Builds the horizontal tab strip once and caches it; the tag adapter is created only when
     * none is set and is then reused across rebuilds, receiving the current navItems each time the
     * strip is built.
     */
    @NonNull
    public View getThemeListView() {

        if (themeListView == null) {
            themeListView = LayoutInflater.from(context).inflate(R.layout.item_theme_list, null);
            topPicRecycler = (RecyclerView) themeListView.findViewById(R.id.recycler_view);
            //横向滑动
            LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(context);
            mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            topPicRecycler.setLayoutManager(mLinearLayoutManager);

            if(getThemeAdapter() == null) {
                setThemeAdapter( new TagListAdapter(context,this));
            }

            getThemeAdapter().setItems(getNavItems());
            topPicRecycler.setAdapter(getThemeAdapter());
        }
        return themeListView;
    }



    /**
     * Null or empty input is ignored, so the current banners, placeholders included, stay in
     * place.
     */
    public void updateScrollAds(ArrayList<MainPageScrollAdModel> scrollAds) {
        if (scrollAds == null || scrollAds.isEmpty()) {
            return;
        }
        this.scrollAds = scrollAds;
        bindScrollAds(scrollAds);
    }


    /**
     * homedata must be non-null. The ads are rebound here, and the announcements are rebound
     * through initMarquee once the fixed view exists.
     */
    public void updateHomeData(ContinentAndThemeModel homedata){
        adSchemes = homedata.homepageAdNew;
        announcements =  homedata.annoncement;
        bindAds();
        if (fixedViews != null) {
            initMarquee();
        }
    }


    /**
     * Stores the theme and applies it at once if the header exists; a null theme resets the header
     * to its defaults.
     */
    public void setThemeMode(MainPropThemeMode themeMode) {
        this.themeMode = themeMode;
        bindTheme(this.themeMode);
    }

    /**
     * Applies each themed section from the theme's content, toggling visibility by the matching
     * show flag; a null theme resets the defaults, while null content returns without changing any
     * view.
     */
    public void bindTheme(MainPropThemeMode themeMode) {
        if (fixedViews == null) return;
        if (themeMode == null) {
            resetTheme();

            return;
        }
        // Held final so the click listeners below read the custom links from this same content
        // object when they are tapped.
        final MainPropThemeMode.ContentBean content = themeMode.getContent();
        if (content == null) {
            return;
        }

        //福利
        if (!themeMode.isShowBenifit()) {
            fixedViews.benefitView.setVisibility(View.GONE);
        } else {
            fixedViews.benefitView.setVisibility(View.VISIBLE);
            maybeShowGif();
        }
        //套餐
        if (!themeMode.isShowSeason()) {
            fixedViews.seasonImage.setVisibility(View.GONE);
        } else {
            fixedViews.seasonImage.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(context, content.getSeason().getImg(), fixedViews.seasonImage);
            fixedViews.seasonImage.setBackgroundColor(AdvisorRequest.parseColor(content.getSeason().getBgColor()));
            bindSchema(fixedViews.seasonImage, content.getSeason().getSchema());
        }
        //智能私人定制
        if (!themeMode.isShowCustom()) {
            fixedViews.freeTripContainer.setVisibility(View.GONE);
        } else {
            // The two custom images are handled independently: each is shown and linked only when
            // its own image address is non-null, and hidden otherwise.
            fixedViews.freeTripContainer.setVisibility(View.VISIBLE);
            if(content.getCustom().getImg()!=null){
                fixedViews.customImage.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(context, content.getCustom().getImg(), fixedViews.customImage);
                fixedViews.customImage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Routes to the custom link, then reports event 1089 and tracks a named
                        // page event.
                        DeepLinkRouter.getInstance().route(context, content.getCustom().getSchema());
                        AnalysisReporter.report(1089);
                        PageTracker.trackEvent(context, "app_sy_advisor_enter");

                    }
                });
            }else{
                fixedViews.customImage.setVisibility(View.GONE);
            }


            if(content.getCustom().getImg2()!=null){
                fixedViews.goToSampleImage.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(context, content.getCustom().getImg2(), fixedViews.goToSampleImage);
                fixedViews.goToSampleImage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DeepLinkRouter.getInstance().route(context, content.getCustom().getSchema2());
                        AnalysisReporter.report(1088);
                    }
                });
            }else{
                fixedViews.goToSampleImage.setVisibility(View.GONE);
            }


        }


        //特价
        if (!themeMode.isShowLowPrice()) {
            fixedViews.lowPriceImage.setVisibility(View.GONE);
        } else {
            fixedViews.lowPriceImage.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(context, content.getLowPrice().getImg(), fixedViews.lowPriceImage);
            bindSchema(fixedViews.lowPriceImage, content.getLowPrice().getSchema());
        }


        // A shown pick section replaces the grid tiles with the theme's blocks and colours;
        // otherwise the default continents on white with black text return.
        if (themeMode.isShowPick()) {
            blocks = themeMode.getContent().getPick().getBlocks();
            applyPickColors(AdvisorRequest.parseColor(content.getPick().getBgColor()),AdvisorRequest.parseColor(themeMode.getContent().getPick().getWordColor()));
        } else {
            initContinentBlocks();
            applyPickColors(Color.WHITE, Color.BLACK);
        }

    }

    /**
     * Attaches a click listener that routes the given deep link through the shared router; the
     * link is captured when bound, so rebinding is needed to change it.
     */
    private void bindSchema(View imageView, final String schema) {
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                DeepLinkRouter.getInstance().route(context, schema);

            }
        });
    }

    public void setNavItems(ArrayList<NameValueBean> navItems) {
        this.navItems = navItems;
    }

    /**
     * Installs a new pager adapter over the list, sizes the dot indicator to match and starts auto
     * scrolling; a null list or missing header is logged and skipped.
     */
    private void bindScrollAds(final ArrayList<MainPageScrollAdModel> list) {
        if (list == null || fixedViews == null) {
            Logger2.error("list is null ");
            return;
        }

        PicPagerAdapter adapter = new PicPagerAdapter(context, list);
        fixedViews.adPager.setPagerAdapter(adapter);
        fixedViews.adPager.setPageMargin(DensityUtils.dip2px(context, 15f));
        // Keeping three pages off screen on each side holds the three placeholder banners in
        // memory at once.
        fixedViews.adPager.setOffscreenPageLimit(3);
        // Dots are only reset for a non-empty list, so an empty list keeps the previous dot count.
        if (CollectionUtil.isNotEmpty(list)) {

            fixedViews.pageDots.setDotNum(list.size());
            fixedViews.pageDots.setSelection(0);
        }

        // Keeps the selected dot in step with the page the pager settles on.
        fixedViews.adPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

                fixedViews.pageDots.setSelection(position);
                Logger2.debug("onPageSelected " + position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
        });

        // Auto scrolling starts again with interval argument 5000 on every bind, including rebinds
        // from updateScrollAds.
        fixedViews.adPager.startAutoScroll(5000);

    }


    public ArrayList<NameValueBean> getNavItems() {
        return navItems;
    }



    /**
     * Replaces the tabs and drops the cached strip so getThemeListView builds a new one with these
     * items; notifyDataSetChanged then asks the list to fetch its rows again.
     */
    public void updateNavItems(ArrayList<NameValueBean>navItems){

       this.navItems = navItems;
       themeListView = null;
       notifyDataSetChanged();
    }

    public TagListAdapter getThemeAdapter() {
        return themeAdapter;
    }

    /**
     * Setting an adapter before the strip is first built makes getThemeListView use it instead of
     * creating its own.
     */
    public void setThemeAdapter(TagListAdapter themeAdapter) {
        this.themeAdapter = themeAdapter;
    }
}
