/*
 * Wraps the Umeng MobclickAgent API so the rest of the app reports page time and events through
 * one class. Page timing comes in pairs: a start marks the page with onPageStart and the activity
 * with onResume, and the matching end marks onPageEnd and then onPause, so a start is balanced by
 * an end with the same page name. The overloads differ only in where the name comes from, the
 * caller or the activity's simple class name, and in whether the page mark is sent; all of them
 * run through trackPageStartNamed or trackPageEndNamed. Fragments send page marks only, and the
 * event methods pass ids, labels and maps straight to onEvent.
 */
package com.dorletix.android.libshijiebang.analytics;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * @Description : 页面跟踪
 */
public class PageTracker {

    /**
     * Event id constants grouped by screen; the string values are what get reported, so renaming a
     * constant leaves reports unchanged while editing a value starts a new event id.
     */
    public static  class ClickEvents {
        //======个人中心===========
        public static final String MINE_REG_BUTTON_CLICK = "MineRegButtonClick";
        public static final String MINE_REG_VERIFY_BUTTON_CLICK = "MineRegVerifyButtonClick";
        public static final String MINE_REG_SUCCED = "MineRegSucced";
        public static final String MINE_SETTING_BUTTON_CLICK = "MineSettingButtonClick";
        public static final String MINE_TRACK_DETAIL_CLICK = "MineTrackDetailClick";
        public static final String MINE_SHOWCASE_DETAIL_CLICK = "MineShowcaseDetailClick";
        public static final String MINE_XP_DETAIL_CLICK = "MineXPDetailClick";

        public static final String MINE_TRIP_NAV_CLICK = "MineTripNavClick";
        public static final String MINE_DONE_TRIP_CLICK = "MineDoneTripClick";
        public static final String MINE_DOING_TRIP_CLICK = "MineDoingTripClick";
        public static final String MINE_TRIP_BUTTON_CLICK = "MineTripButtonClick";

        public static final String MINE_QUESTION_NAV_CLICK = "MineQuestionNavClick";
        public static final String MINE_DONE_QUESTION_CLICK = "MineDoneQuestionClick";
        public static final String MINE_DOING_QUESTION_CLICK = "MineDoingQuestionClick";
        public static final String MINE_QUESTION_BUTTON_CLICK = "MineQuestionButtonClick";

        public static final String MINE_BLOG_NAV_CLICK = "MineBlogNavClick";
        public static final String MINE_BLOG_BUTTON_CLICK = "MineBlogButtonClick";

        public static final String CUSTOMIZE_REG_BUTTON_CLICK = "CustomizeRegButtonClick";
        public static final String CUSTOMIZE_REG_VERIFY_BUTTON_CLICK = "CustomizeRegVerifyButtonClick";
        public static final String CUSTOMIZE_REG_SUCCED = "CustomizeRegSucced";


        //======首页===========
        public static final String HOME_SUPER_ALL_BUTTON_CLICK = "HomeSuperAllButtonClick";
        public static final String HOME_SUPER_DETAIL_CLICK = "HomeSuperDetailClick";
        public static final String HOME_MKT_CLICK = "HomeMktClick";
        public static final String HOME_MKT_SCROLL = "HomeMktScroll";

        public static final String HOME_MAIN_NAV_CLICK_1 = "HomeMainNavClick1";
        public static final String HOME_MAIN_NAV_CLICK_2 = "HomeMainNavClick2";

        public static final String HOME_PHONE_CALL_CLICK = "HomePhoneCallClick";

        public static final String HOME_BIG_BANNER_CLICK = "HomeBigBannerClick";
        public static final String HOME_BIG_BANNER_SCROLL = "HomeBigBannerScroll";

        public static final String HOME_PAGE_SCROLL = "HomePageScroll";
        public static final String HOME_BOTTOM_TAB_CLICK = "HomeBottomTabClick";

        public static final String QUESTION_DONE_CLICK = "QuestionDoneClick";
        public static final String QUESTION_DOING_CLICK = "QuestionDoingClick";

        public static final String QUESTION_NAV_BUTTON_CLICK = "QuestionNavButtonClick";

        //======定制===========
        public static final String CUSTOMIZE_RECOMMEND_CLICK = "CustomizeRecommendClick";
        public static final String CUSTOMIZE_BUTTON_CLICK = "CustomizeButtonClick";

        public static final String BLOG_TRACK_MORE_SCROLL = "BlogTrackMoreScroll";

        public static final String BLOG_NAV_BUTTON_CLICK = "BlogNavButtonClick";
        public static final String BLOG_SHOWCASE_DETAIL_CLICK = "BlogShowcaseDetailClick";
        public static final String BLOG_TRACK_DETAIL_CLICK = "BlogTrackDetailClick";
        public static final String BLOG_XP_DETAIL_CLICK = "BlogXPDetailClick";

        //======应用===========

        public static final String SETTING_UPDATE_BUTTON_CLICK = "SettingUpdateButtonClick";
        public static final String SETTING_APPLIST_BUTTON_CLICK = "SettingApplistButtonClick";
        public static final String SETTING_SCORE_BUTTON_CLICK = "SettingScoreButtonClick";
        public static final String SETTING_FEEDBACK_BUTTON_CLICK = "SettingFeedbackButtonClick";
        public static final String SETTING_ABOUT_BUTTON_CLICK = "SettingAboutButtonClick";
        public static final String SETTING_APP_OPEN="SettingAppOpen";
        public static final String SETTING_APP_DOWNLOAD="SettingAppDownload";


     }

    /**
     * 页面开始计时
     * @param activity
     */
    public static void trackPageStart(Activity activity){
        // Defaults legacy to true, so both the page mark and the activity resume are sent.
        trackPageStart(activity,true);
    }

    /**
     * 页面开始计时
     * @param activity
     */
    public static void trackPageStart(Activity activity,boolean legacy){

        // The page name is the activity's simple class name, for example MainActivity for
        // com.example.MainActivity, so renaming the class changes the reported page.
        trackPageStartNamed(activity, legacy, activity.getClass().getSimpleName().toString());
    }

    /**
     * 页面开始计时
     * @param activity
     */
    public static void trackPageStart(Activity activity,String pageName){
        // A caller-chosen name with legacy true; close it with trackPageEndNamed(activity,
        // pageName) using the same name.
        trackPageStartNamed(activity,true,pageName);
    }


    /**
     * 页面开始计时
     * @param activity
     */
    public static void trackPageStartNamed(Activity activity,boolean legacy,String pageName){

        // With legacy false, no page mark is sent and only the activity resume is reported,
        // leaving page marks to fragment or other named calls.
        if(legacy){
            MobclickAgent.onPageStart(pageName);
        }
        // Runs in both branches, so every start variant reports the activity's resume.
        MobclickAgent.onResume(activity);
    }

    /**
     * 页结束计时
     * @param activity
     */
    public static void trackPageEndNamed(Activity activity,String pageName){
        // Pairs with trackPageStart(activity, pageName); the name must match for the start and end
        // to close the same page.
        trackPageEndNamed(activity, true, pageName);
    }


    /**
     * 页结束计时
     * @param activity
     */
    public static void trackPageEnd(Activity activity,boolean legacy){
        trackPageEndNamed(activity,legacy,activity.getClass().getSimpleName().toString());
    }

    /**
     * 页结束计时
     * @param activity
     */
    public static void trackPageEnd(Activity activity){
        // Uses the same simple-name rule as the start, so both calls need the same Activity class.
        trackPageEndNamed(activity,true,activity.getClass().getSimpleName().toString());
    }

    /**
     * 页结束计时
     * @param activity
     */
    public static void trackPageEndNamed(Activity activity,boolean legacy,String pageName){
        // The page end is sent before onPause, mirroring the start, which marks the page before
        // onResume.
        if(legacy){
            MobclickAgent.onPageEnd(pageName);
        }
        MobclickAgent.onPause(activity);
    }

    public static void trackFragmentEnd(Fragment fragment) {
        // A null fragment is ignored; only the page mark is sent, and the host activity's session
        // comes from the activity calls.
        if(null!=fragment)
            MobclickAgent.onPageEnd(fragment.getClass().getSimpleName().toString());
    }

    public static void trackFragmentStart(Fragment fragment){
        // Sends the fragment's simple class name, which must match trackFragmentEnd for the page
        // to close.
        if(null!=fragment)
            MobclickAgent.onPageStart(fragment.getClass().getSimpleName().toString());
    }

    public static void trackEvent(Context mContext,String eventId) {
        MobclickAgent.onEvent(mContext, eventId);
    }

    /**
     * 事件统计
     * @param context
     * @param eventId 统计事件id
     * @param value 统计事件value
     *
     */
    public static void trackEventWithLabel(Context context, String eventId, String value) {
        // value is attached as the single label of eventId.
        MobclickAgent.onEvent(context, eventId, value);
    }

    public static void trackEventWithParams(Context mContext,String eventId, HashMap<String,String> hashMap){
        // The map is handed over as is; every caller in EventTracker builds a new one per call.
        MobclickAgent.onEvent(mContext, eventId,hashMap);
    }




}
