/*
 * Records user actions as Umeng analytics events: every static method makes exactly one
 * MobclickAgent.onEvent call, with a fixed event ID in all but one case. Calls come in three
 * shapes: the ID alone (a plain count), the ID plus one string label, or the ID plus a new HashMap
 * of attributes that pairs a title, poaName or dayIndex value with the user's uid. No method reads
 * or writes a field, so calls share no state and can be made in any order; the Context is passed
 * straight to the library. Reports group events by the exact ID string, so changing a literal here
 * starts a new series rather than continuing the old one.
 */
package com.dorletix.android.libshijiebang.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 最外层为一级模块index，可以理解为Activity
 */
public class AnalysisUtilsNew {

    // ///////////////////////////////////////////////////////////////////////////
    // 帮助用户选择一 省心游
    // ///////////////////////////////////////////////////////////////////////////
    public static final String WEIXIN_SESSION = "微信_好友";
    public static final String WEIXIN_ZONE = "微信_朋友圈";
    public static final String SINAWEIBO = "sinaWeibo";
    public static final String TECENTWEIBO = "tecentWeibo";

    /**
     * 1.1 靠谱电话 WinHome
     */
    public static void onHomePhoneCall(Context context) {
        // Sends only the event ID, so the report for this tap is a count with no split by label.
        MobclickAgent.onEvent(context, "WinHomePhoneCallClick");
    }

    /**
     * 1.2 首页三大banner WinHome
     * 
     * @param type
     */
    public static void onHomeBannerClick(Context context, String type) {
        // The three-argument form attaches type as the label, so each banner kind is tallied
        // separately under one event; for example, labels "1" and "2" show as two rows of
        // WinHomeBannerClick.
        MobclickAgent.onEvent(context, "WinHomeBannerClick", type);
    }

    /**
     * 1.3 首页大banner WinHome
     */
    public static void onHomeBigBannerScroll(Context context) {
        // The count grows by one for each call the caller makes during scrolling; nothing here
        // throttles repeated calls from a single swipe.
        MobclickAgent.onEvent(context, "WinHomeBigBannerScroll");
    }

    /**
     * 1.4 精选旅行 WinHome
     */
    public static void onHomePickTrip(Context context) {
        // Label-free count like the other home-screen events in this group; only the banner click
        // above carries a label.
        MobclickAgent.onEvent(context, "WinHomePickTrip");
    }

    /**
     * 1.5 定制旅行 WinHome
     */
    public static void onHomeDesignTrip(Context context) {
        // Plain count; distinguishing which design entry was used would need a label or map form
        // instead.
        MobclickAgent.onEvent(context, "WinHomeDesignTrip");
    }

    /**
     * 1.6 样板计划 WinHome
     */
    public static void onHomeModelPlanc(Context context) {
        // The ID string repeats the method name's spelling; editing either independently would
        // break the link callers rely on.
        MobclickAgent.onEvent(context, "WinHomeModelPlanc");
    }

    /**
     * 1.7 旅行达人 WinHome
     */
    public static void onHomeTripDaren(Context context) {
        // Plain count with no label, so reports cannot tell which expert entry was tapped.
        MobclickAgent.onEvent(context, "WinHomeTripDaren");
    }

    /**
     * 1.8 底部tabar我的 WinHome
     */
    public static void onHomeMine(Context context) {
        // Counts taps on the bottom-bar entry; the login-aware bottom-bar events further down are
        // separate IDs and are not merged with this one.
        MobclickAgent.onEvent(context, "WinHomeMine");
    }

    /**
     * 1.9 列表下拉手势 WinHome
     */
    public static void onHomePullDown(Context context) {
        // Fired per pull-down gesture the caller reports, again without a label.
        MobclickAgent.onEvent(context, "WinHomePullDown");
    }

    // ///////////////////////////////////////////////////////////////////////////
    // 帮助用户选择二 精选旅行列表
    // ///////////////////////////////////////////////////////////////////////////

    /**
     * 2.1 目的地筛选 WinPickList
     * 
     * @param clickContent
     */
    public static void onWinPickListDest(Context context, String clickContent) {
        // clickContent becomes the label, so each destination text is its own row; two spellings
        // of one place yield two rows.
        MobclickAgent.onEvent(context, "WinPickListDest", clickContent);
    }

    /**
     * 2.2 主题筛选 WinPickList
     * 
     * @param clickContent
     */
    public static void onWinPickListTheme(Context context, String clickContent) {
        // Same label pattern as the destination filter, keyed by the chosen theme text.
        MobclickAgent.onEvent(context, "WinPickListTheme", clickContent);
    }

    /**
     * 2.3 天数选择 WinPickList
     * 
     * @param clickContent
     */
    public static void onWinPickListDay(Context context, String clickContent) {
        // The day choice arrives as text, so a caller passing "5" and another passing "5天" would
        // split one choice across two labels.
        MobclickAgent.onEvent(context, "WinPickListDay", clickContent);
    }

    /**
     * 2.4 卡片点击 WinPickList
     * 
     * @param clickContent
     */
    public static void onWinPickListDetail(Context context, String clickContent) {
        // Labels the tap with the card text so detail opens can be ranked per card.
        MobclickAgent.onEvent(context, "WinPickListDetail", clickContent);
    }

    // ///////////////////////////////////////////////////////////////////////////
    // 帮助用户选择三 列表菜单
    // ///////////////////////////////////////////////////////////////////////////
    // 四种选择
    public static void onPickGuideContinent(Context context, String clickContent) {
        // First of the four choice events, labelled with whatever text the caller passes.
        MobclickAgent.onEvent(context, "WinPickGuideContinent", clickContent);
    }

    /**
     * The one choice in this group with no label, so it is counted only as a total.
     */
    public static void onPickGuideNothing(Context context) {
        MobclickAgent.onEvent(context, "WinPickGuideNothing");
    }

    /**
     * Label carries the chosen destination text, mirroring the continent choice above.
     */
    public static void onPickGuideDest(Context context, String clickContent) {
        MobclickAgent.onEvent(context, "WinPickGuideDest", clickContent);
    }

    /**
     * Unlike every other method here, the caller's string is the event ID itself, not a label, so
     * each distinct value passed starts its own event in the reports.
     */
    public static void onTripExplain(Context context, String homeExampleTripClick) {
        MobclickAgent.onEvent(context, homeExampleTripClick);
    }

    // 三种试用
    public static void onModelProduction(Context context, String clickContent) {
        // Labelled count for the first of the three trial entries.
        MobclickAgent.onEvent(context, "WinModelProduction", clickContent);
    }

    /**
     * Same shape as onModelProduction, under its own event ID.
     */
    public static void onModelTranslation(Context context, String clickContent) {
        MobclickAgent.onEvent(context, "WinModelTranslation", clickContent);
    }

    /**
     * Sends WinModelAsk with no label, so unlike its two siblings this trial is counted only in
     * total.
     */
    public static void onModelAskn(Context context) {
        MobclickAgent.onEvent(context, "WinModelAsk");
    }

    // ///////////////////////////////////////////////////////////////////////////
    // 帮助用户选择四 不自由，毋宁死
    // ///////////////////////////////////////////////////////////////////////////
    public static void onModelStart(Context context) {
        // Opens the fourth group with a plain count; the four-point events that follow all add
        // clickContent as a label.
        MobclickAgent.onEvent(context, "WinModelStart");
    }

    /**
     * 4.1 航拍宣传视频点了多少次 WinModelTransPOA
     */
    public static void onModelTransPOA(Context context, String clickContent) {
        // Each label row counts how many times that item's aerial video was opened.
        MobclickAgent.onEvent(context, "WinModelTransPOA", clickContent);
    }

    /**
     * 4.2 游记宣传视频点了多少次 WinModelNoneTransPOA
     * 
     * @param clickContent
     */
    public static void onModelNoneTransPOA(Context context, String clickContent) {
        // Labelled by clickContent so travel-note video opens are split per item.
        MobclickAgent.onEvent(context, "WinModelNoneTransPOA", clickContent);
    }

    /**
     * 4.3 行走计划点了多少次 WinModelNoneTransDetail
     */
    public static void onModelNoneTransDetail(Context context, String clickContent) {
        // Counts plan opens per item label.
        MobclickAgent.onEvent(context, "WinModelNoneTransDetail", clickContent);
    }

    /**
     * 4.4 实用手册点了多少次 WinModelNoneTransBible
     */
    public static void onModelNoneTransBible(Context context, String clickContent) {
        // Counts handbook opens per item label.
        MobclickAgent.onEvent(context, "WinModelNoneTransBible", clickContent);
    }

    /**
     * 4.5 省心包点了多少次 WinModelNoneTransPlay
     * 
     * @param clickContent
     */
    public static void onModelNoneTransPlay(Context context, String clickContent) {
        // Counts package opens per item label.
        MobclickAgent.onEvent(context, "WinModelNoneTransPlay", clickContent);
    }

    // ///////////////////////////////////////////////////////////////////////////
    // 帮助用户选择五 WinModelIndex
    // ///////////////////////////////////////////////////////////////////////////
    /**
     * 5.1 切换旅行 WinModelIndex
     */
    public static void onModelIndex(Context context) {
        // Plain count of trip switches; the chosen trip is not recorded.
        MobclickAgent.onEvent(context, "WinModelIndex");
    }

    /**
     * 5.2 攻略点击 WinModelIndex
     * 
     * @param clickContent
     */
    public static void onModelIndexDay(Context context, String clickContent) {
        // Labelled by clickContent, so each day or guide entry tapped is tallied on its own row.
        MobclickAgent.onEvent(context, "WinModelIndexDay", clickContent);
    }

    /**
     * 5.3 立即购买 WinModelIndex
     */
    public static void onModelTripToolBtn(Context context) {
        // Plain count of the buy button; which product was bought is not attached.
        MobclickAgent.onEvent(context, "WinModelTripToolBtn");
    }

    // ///////////////////////////////////////////////////////////////////////////
    // 帮助用户选择六 行程计划详情
    // ///////////////////////////////////////////////////////////////////////////
    /**
     * 6.1 tab切换 -- 攻略 WinModelPoaDetailBible
     * 
     * @param clickContent
     */
    public static void onModelPoaDetailBible(Context context, String clickContent) {
        // First of the tab-switch events; every tab event here passes clickContent as the label so
        // switches can be split per item.
        MobclickAgent.onEvent(context, "WinModelPoaDetailBible", clickContent);
    }

    /**
     * 6.2 tab切换 WinModelPoaDetailGPS
     */
    public static void onModelPoaDetailGPS(Context context, String clickContent) {
        // Labelled like the other tab switches, under the GPS tab's own ID.
        MobclickAgent.onEvent(context, "WinModelPoaDetailGPS", clickContent);
    }

    /**
     * 6.3 tab切换 -- 宣传视频 WinModelPoaDetailPlay
     * 
     * @param clickContent
     */
    public static void onModelPoaDetailPlay(Context context, String clickContent) {
        // Labelled count for the video tab.
        MobclickAgent.onEvent(context, "WinModelPoaDetailPlay", clickContent);
    }

    /**
     * 6.4 tab切换 -- 美图 WinModelPoaDetailPic
     */
    public static void onModelPoaDetailPic(Context context, String clickContent) {
        // Labelled count for the pictures tab.
        MobclickAgent.onEvent(context, "WinModelPoaDetailPic", clickContent);
    }

    /**
     * 6.5 美图滚动次数 WinModelPoaDetailPicScroll
     */
    public static void onModelPoaDetailPicScroll(Context context, String clickContent) {
        // Called per scroll the caller reports inside the picture view, labelled by item.
        MobclickAgent.onEvent(context, "WinModelPoaDetailPicScroll", clickContent);
    }

    /**
     * 6.6 tab切换地图 WinModelPoaDetailMap
     * 
     * @param clickContent
     */
    public static void onModelPoaDetailMap(Context context, String clickContent) {
        // Labelled count for the map tab.
        MobclickAgent.onEvent(context, "WinModelPoaDetailMap", clickContent);
    }

    /**
     * 6.7 地图GPS WinModelPoaDetailMapGPS
     * 
     * @param clickContent
     */
    public static void onModelPoaDetailMapGPS(Context context, String clickContent) {
        // GPS use inside the map tab; kept apart from WinModelPoaDetailGPS above, so the two are
        // counted separately.
        MobclickAgent.onEvent(context, "WinModelPoaDetailMapGPS", clickContent);
    }

    // ///////////////////////////////////////////////////////////////////////////
    // 帮助用户选择七 用户已购买
    // //////////////////////////////////////////////////////////////////////////
    public static void onMineProduction(Context context, String clickContent, String uid) {
        // Builds a new map on each call, so nothing carries over between events; for ("A", "42")
        // the event WinMineProduce receives {title=A, uid=42}, letting reports split by item and
        // by user.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("title", clickContent);
        map.put("uid", uid);
        MobclickAgent.onEvent(context, "WinMineProduce", map);
    }

    /**
     * Same two-key map as onMineProduction, sent under WinMineTranslation.
     */
    public static void onMineTranslation(Context context, String clickContent, String uid) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("title", clickContent);
        map.put("uid", uid);
        MobclickAgent.onEvent(context, "WinMineTranslation", map);
    }

    /**
     * Here uid is sent as the plain label rather than inside a map, so this event can be split
     * only by user; it shares the ID WinMineAsk with onWinnMineAsk, which sends no label.
     */
    public static void onMineAskn(Context context, String uid) {
        MobclickAgent.onEvent(context, "WinMineAsk", uid);
    }

    /**
     * Same uid-as-label form as onMineAskn.
     */
    public static void onMineStart(Context context, String uid) {
        MobclickAgent.onEvent(context, "WinMineStart", uid);
    }

    /**
     * uid-as-label form; no item name is attached.
     */
    public static void onMineTripProduct(Context context, String uid) {
        MobclickAgent.onEvent(context, "WinMineTripProduct", uid);
    }

    /**
     * Stores clickContent under poaName instead of title; the key is what reports show, so every
     * caller and report must use the same key.
     */
    public static void onMineTransPOA(Context context, String clickContent, String uid) {

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("poaName", clickContent);
        map.put("uid", uid);
        MobclickAgent.onEvent(context, "WinMineTransPOA", map);
    }

    /**
     * Same poaName/uid map as onMineTransPOA under a different ID.
     */
    public static void onMineNoneTransPOA(Context context, String clickContent, String uid) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("poaName", clickContent);
        map.put("uid", uid);
        MobclickAgent.onEvent(context, "WinMineNoneTransPOA", map);
    }

    /**
     * 行走计划被点击了多少次
     */
    public static void onMineNoneTransDetail(Context context, String clickContent, String uid) {
        // Per-user, per-item count of plan opens in the purchased area, using the poaName/uid map.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("poaName", clickContent);
        map.put("uid", uid);
        MobclickAgent.onEvent(context, "WinMineNoneTransDetail", map);
    }

    /**
     * 实用手册点击了多少次
     */
    public static void onMineNoneTransBible(Context context, String clickContent, String uid) {
        // poaName/uid map, counted per handbook open.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("poaName", clickContent);
        map.put("uid", uid);
        MobclickAgent.onEvent(context, "WinMineNoneTransBible", map);
    }

    /**
     * poaName/uid map under WinMineNoneTransPlay.
     */
    public static void onMineNoneTransPlay(Context context, String clickContent, String uid) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("poaName", clickContent);
        map.put("uid", uid);
        MobclickAgent.onEvent(context, "WinMineNoneTransPlay", map);
    }

    /**
     * uid-only label, matching the other plain events in the purchased area.
     */
    public static void onMineIndex(Context context, String uid) {
        MobclickAgent.onEvent(context, "WinMineIndex", uid);
    }

    public static void onMineIndexDay(Context context, String clickContent, String uid) {
        // clickContent is stored under dayIndex, so whatever text the caller formats for the day
        // becomes that attribute's value, paired with uid.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("dayIndex", clickContent);
        map.put("uid", uid);
        MobclickAgent.onEvent(context, "WinMineIndexDay", map);
    }

    /**
     * uid-only label; the product bought is not recorded.
     */
    public static void onMineTripToolBtn(Context context, String uid) {
        MobclickAgent.onEvent(context, "WinMineTripToolBtn", uid);
    }

    /**
     * Each tab event in this run builds its own poaName/uid map and sends it under a distinct
     * WinMinePoaDetail ID.
     */
    public static void onMinePoaDetailBible(Context context, String clickContent, String uid) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("poaName", clickContent);
        map.put("uid", uid);
        MobclickAgent.onEvent(context, "WinMinePoaDetailBible", map);
    }

    /**
     * poaName/uid map for the GPS tab.
     */
    public static void onMinePoaDetailGPS(Context context, String clickContent, String uid) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("poaName", clickContent);
        map.put("uid", uid);
        MobclickAgent.onEvent(context, "WinMinePoaDetailGPS", map);
    }

    /**
     * poaName/uid map for the video tab.
     */
    public static void onMinePoaDetailPlay(Context context, String clickContent, String uid) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("poaName", clickContent);
        map.put("uid", uid);
        MobclickAgent.onEvent(context, "WinMinePoaDetailPlay", map);
    }

    /**
     * poaName/uid map for the pictures tab.
     */
    public static void onMinePoaDetailPic(Context context, String clickContent, String uid) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("poaName", clickContent);
        map.put("uid", uid);
        MobclickAgent.onEvent(context, "WinMinePoaDetailPic", map);
    }

    /**
     * Per-scroll event with the poaName/uid map; the count follows how often the caller reports a
     * scroll.
     */
    public static void onMinePoaDetailPicScroll(Context context, String clickContent, String uid) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("poaName", clickContent);
        map.put("uid", uid);
        MobclickAgent.onEvent(context, "WinMinePoaDetailPicScroll", map);
    }

    /**
     * poaName/uid map for the map tab.
     */
    public static void onMinePoaDetailMap(Context context, String clickContent, String uid) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("poaName", clickContent);
        map.put("uid", uid);
        MobclickAgent.onEvent(context, "WinMinePoaDetailMap", map);
    }

    /**
     * Unlike the pre-purchase detail events, this group has a product event; it carries the same
     * poaName/uid map.
     */
    public static void onMinePoaDetailProduct(Context context, String clickContent, String uid) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("poaName", clickContent);
        map.put("uid", uid);
        MobclickAgent.onEvent(context, "WinMinePoaDetailProduct", map);
    }

    /**
     * poaName/uid map for GPS use inside the map.
     */
    public static void onMinePoaDetailMapGPS(Context context, String clickContent, String uid) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("poaName", clickContent);
        map.put("uid", uid);
        MobclickAgent.onEvent(context, "WinMinePoaDetailMapGPS", map);
    }

    // ///////////////////////////////////////////////////////////////////////////
    // 帮助用户选择 旅行达人
    // ///////////////////////////////////////////////////////////////////////////
    /**
     * 博客
     * 
     * @param context
     */

    public static void onWinDarenTabBlog(Context context) {
        // Plain count of the blog tab being selected.
        MobclickAgent.onEvent(context, "WinDarenTabBlog");
    }

    /**
     * 问答
     * 
     * @param context
     */

    public static void onWinDarenTabAsk(Context context) {
        // Plain count of the Q&A tab being selected.
        MobclickAgent.onEvent(context, "WinDarenTabAsk");
    }

    /**
     * 旅行达人 博客点击
     * 
     * @param context
     * @param blogTitle
     */

    public static void onWinDarenBlogDetail(Context context, String blogTitle) {
        // Labelled by blogTitle, so opens are ranked per blog; titles that differ in any character
        // are separate rows.
        MobclickAgent.onEvent(context, "WinDarenBlogDetail", blogTitle);
    }

    /**
     * 问答
     * 
     * @param context
     * @param questionTitle
     */

    public static void onWinDarenAskDetail(Context context, String questionTitle) {
        // Labelled by questionTitle for per-question counts.
        MobclickAgent.onEvent(context, "WinDarenAskDetail", questionTitle);
    }

    /**
     * 进入“我要提问”页面
     * 
     * @param context
     */

    public static void onWinDarenAskAsk(Context context) {
        // Plain count of entries into the ask page from this list.
        MobclickAgent.onEvent(context, "WinDarenAskAsk");
    }

    /**
     * 进入我要回答页面
     * 
     * @param context
     */

    public static void onWinDarenAskAnswer(Context context) {
        // Plain count of entries into the answer page from this list.
        MobclickAgent.onEvent(context, "WinDarenAskAnswer");
    }

    /**
     * 问题发布成功，在旅行达人列表页面
     * 
     * @param context
     * @param questionTitle
     */

    public static void onWinDarenAskSuccess(Context context, String questionTitle) {
        // Labelled by the posted question's title; the same action from the personal area uses
        // WinMineAskSuccess, which has no label.
        MobclickAgent.onEvent(context, "WinDarenAskSuccess", questionTitle);
    }

    /**
     * 回答问题成功，在旅行达人列表页面
     * 
     * @param context
     * @param questionTitle
     */

    public static void onWinDarenAskAnswerSuccess(Context context, String questionTitle) {
        // Labelled by question title; its personal-area counterpart sends no label.
        MobclickAgent.onEvent(context, "WinDarenAskAnswerSuccess", questionTitle);
    }

    // ///////////////////////////////////////////////////////////////////////////
    // 帮助用户选择 我的
    // ///////////////////////////////////////////////////////////////////////////
    public static void onWinMineMessageBox(Context context) {
        // Plain count of message-box opens.
        MobclickAgent.onEvent(context, "WinMineMessageBox");
    }

    /**
     * 我的旅途列表
     * 
     * @param context
     */

    public static void onWinMineTrip(Context context) {
        // Plain count of entries into the trip list.
        MobclickAgent.onEvent(context, "WinMineTrip");
    }

    /**
     * 进入我的问答列表
     * 
     * @param context
     */

    public static void onWinnMineAsk(Context context) {
        // Sends WinMineAsk, the same ID that onMineAskn sends with a uid label, so both calls add
        // to one event.
        MobclickAgent.onEvent(context, "WinMineAsk");
    }

    /**
     * 进入我的博客列表
     * 
     * @param context
     */

    public static void onWinMineBlog(Context context) {
        // Plain count of entries into the blog list.
        MobclickAgent.onEvent(context, "WinMineBlog");
    }

    /**
     * 进入设置界面
     * 
     * @param context
     */

    public static void onWinMineSet(Context context) {
        // Plain count of entries into settings.
        MobclickAgent.onEvent(context, "WinMineSet");
    }

    /**
     * 我的问答列表中进入问题详情点击
     * 
     * @param context
     * @param questionTitle
     */

    public static void onWinMineAskDetail(Context context, String questionTitle) {
        // Labelled by questionTitle, like onWinDarenAskDetail but under a separate ID.
        MobclickAgent.onEvent(context, "WinMineAskDetail", questionTitle);
    }

    /**
     * 进入“我要提问”页面
     * 
     * @param context
     * @param title
     */

    public static void onWinMineAskAsk(Context context, String title) {
        // The title is sent as the label for entries into the ask page.
        MobclickAgent.onEvent(context, "WinMineAskAsk", title);
    }

    /**
     * 进入“我要回答”页面
     * 
     * @param context
     * @param title
     */

    public static void onWinMineAskAnswer(Context context, String title) {
        // The title is sent as the label for entries into the answer page.
        MobclickAgent.onEvent(context, "WinMineAskAnswer", title);
    }

    /**
     * 问题发布成功，在我的问答列表页面
     * 
     * @param context
     */

    public static void onWinMineAskSuccess(Context context) {
        // Plain count of successful posts from the personal area.
        MobclickAgent.onEvent(context, "WinMineAskSuccess");
    }

    /**
     * 回答问题成功，在我的问答列表页面
     * 
     * @param context
     */

    public static void onWinMineAskAnswerSuccess(Context context) {
        // Plain count of successful answers from the personal area.
        MobclickAgent.onEvent(context, "WinMineAskAnswerSuccess");
    }

    /**
     * 用户升级
     * 
     * @param context
     */

    public static void onWinMineSetUpdate(Context context) {
        // Plain count of taps on the update entry.
        MobclickAgent.onEvent(context, "WinMineSetUpdate");
    }

    /**
     * 用户提交意见反馈
     * 
     * @param context
     */

    public static void onWinMineSetFeedback(Context context) {
        // Plain count of feedback submissions.
        MobclickAgent.onEvent(context, "WinMineSetFeedback");
    }

    /**
     * 意见反馈进入客尽其趣点击
     * 
     * @param context
     */

    public static void onWinMineSetRemark(Context context) {
        // Plain count of taps on the remark entry reached from feedback.
        MobclickAgent.onEvent(context, "WinMineSetRemark");
    }

    /**
     * 进入关于我们页面
     * 
     * @param context
     */

    public static void onWinMineSetAbout(Context context) {
        // Plain count of about-page visits.
        MobclickAgent.onEvent(context, "WinMineSetAbout");
    }

    /**
     * 进入更多应用页面
     * 
     * @param context
     */

    public static void onWinMineMoreApps(Context context) {
        // Plain count of visits to the more-apps page.
        MobclickAgent.onEvent(context, "WinMineMoreApps");
    }

    // ///////////////////////////////////////////////////////////////////////////
    // 帮助用户选择 通用
    // ///////////////////////////////////////////////////////////////////////////
    /**
     * 通用分享，包含目的地分享，tripProduct分享
     * 
     * @param context
     */

    public static void onWinAllShare(Context context, String clickContent) {
        // One shared ID for all share kinds; clickContent is the only thing that separates them,
        // so callers must pass a distinct label per kind.
        MobclickAgent.onEvent(context, "WinAllShare", clickContent);
    }

    // ///////////////////////////////////////////////////////////////////////////
    // 底部导航栏
    // ///////////////////////////////////////////////////////////////////////////

    public static void onGlobalBottomRecommand(Context context) {
        // The bottom-bar IDs use the GlobalBottombar prefix, so they do not merge with the WinHome
        // events above.
        MobclickAgent.onEvent(context, "GlobalBottombarRecommand");
    }

    public static void onGlobalDestination(Context context) {
        // Plain count of destination-tab taps.
        MobclickAgent.onEvent(context, "GlobalBottombarDestination");
    }

    /**
     * The caller picks the login or unlogin variant; the two are separate IDs, so total taps on
     * the tab are their sum.
     */
    public static void onGlobalBottomTripUnLogin(Context context) {
        MobclickAgent.onEvent(context, "GlobalBottombar_trip_unlogin");
    }

    public static void onGlobalBottomTripLogin(Context context) {
        // Logged-in counterpart of onGlobalBottomTripUnLogin.
        MobclickAgent.onEvent(context, "GlobalBottombar_trip_login");
    }

    public static void onGlobalBottomMineUnLogin(Context context) {
        // Same split as the trip tab: the caller chooses the variant by login state.
        MobclickAgent.onEvent(context, "GlobalBottombar_mine_unlogin");
    }

    public static void onGlobalBottomMineLogin(Context context) {
        // Logged-in counterpart of onGlobalBottomMineUnLogin.
        MobclickAgent.onEvent(context, "GlobalBottombar_mine_login");
    }

    // ///////////////////////////////////////////////////////////////////////////
    // 首页推荐tab改版后的点击事件的打点
    // ///////////////////////////////////////////////////////////////////////////

    // 划过顶部列表。
    public static void onRecommandTopSlide(Context context) {
        // Counted once per call; the caller decides what counts as a slide.
        MobclickAgent.onEvent(context, "recommend_top_position_slide");
    }


    // 顶部列表点击。点击一次
    public static void onRecommandTopClick(Context context) {
        // Plain count; which item was tapped is not attached.
        MobclickAgent.onEvent(context, "recommend_top_position_click");
    }

    // 列表筛选唤起点击。点击一次
    public static void onRecommandTopFilterClick(Context context) {
        // Counts opening the filter, kept apart from submitting it below, so the ratio of the two
        // can be read from reports.
        MobclickAgent.onEvent(context, "recommend_top_position_list_filter_click");
    }

    // 列表筛选提交
    public static void onRecommandTopFilterSubmit(Context context) {
        // Pairs with the filter-open event above.
        MobclickAgent.onEvent(context, "recommend_top_position_list_filter_submit");
    }

    // 点击广告。 点击一次
    public static void onRecommandAdClick(Context context) {
        // Plain count of ad taps, separate from recommend_ad_remove and recommend_a_click further
        // down.
        MobclickAgent.onEvent(context, "recommend_ad_click");
    }

    // 点击推荐搜索
    public static void onRecommandSearchClick(Context context) {
        // Counts opening search; the submit event below counts completed searches.
        MobclickAgent.onEvent(context, "recommend_search_click");
    }

    // 提交推荐搜索
    public static void onRecommandSearchSubmit(Context context) {
        // Pairs with the search-click event above.
        MobclickAgent.onEvent(context, "recommend_search_submit");
    }

    // 搜索页喜欢。点击一次
    public static void onRecommandFavoClick(Context context) {
        // Plain count of favourite taps on the search page.
        MobclickAgent.onEvent(context, "recommend_favor_click");
    }

    // 目的地列表筛选唤起点击。点击一次
    public static void onDestinationListFilter(Context context) {
        // Filter-open count for the destination list, distinct from the recommend filter IDs.
        MobclickAgent.onEvent(context, "destination_list_filter");
    }

    // 目的地列表筛选条件提交
    public static void onDestinationListFilterCommit(Context context) {
        // Pairs with the destination filter-open event above.
        MobclickAgent.onEvent(context, "destination_list_filter_commit");
    }

    // 喜欢。点击一次
    public static void onDestinationListFavorClick(Context context) {
        // Favourite taps in the destination list, separate from recommend_favor_click.
        MobclickAgent.onEvent(context, "destination_list_favor_click");
    }

    /*
     * 所有A站外链。点击一次
     */
    public static void onAClick(Context context) {
        // One shared ID for every outbound link of this kind; links are not told apart.
        MobclickAgent.onEvent(context, "A_click");
    }

    // 目的地events中统一的热搜点击。点击一次
    public static void onDestinationHotClick(Context context) {
        // Plain count of hot-search taps.
        MobclickAgent.onEvent(context, "destination_hot_click");
    }

    // 提交目的地搜索。点击一次
    public static void onDestinationSearchSubmit(Context context) {
        // Plain count of destination search submissions.
        MobclickAgent.onEvent(context, "destination_search_submit");
    }

    // 点击洲。点击一次
    public static void onDestinationContinentClick(Context context) {
        // Plain count; the chosen continent is not recorded, unlike onPickGuideContinent.
        MobclickAgent.onEvent(context, "destination_continent_click");
    }

    // 进入定制旅行流程。点击一次
    public static void onDestinationCustomizeClick(Context context) {
        // Plain count of entries into the customisation flow.
        MobclickAgent.onEvent(context, "destination_customize_click");
    }

    // 点击示例攻略
    public static void onTripExampleClick(Context context) {
        // Plain count of example-guide taps.
        MobclickAgent.onEvent(context, "trip_example_click");
    }

    // 旅行统计事件---点击行程
    public static void onTriplistTripdetailClick(Context context) {
        // Plain count of trip taps in the trip list.
        MobclickAgent.onEvent(context, "triplist_tripdetail_click");
    }

    // 旅行列表---行程中时间点击
    public static void onTriplistTripTimeClick(Context context) {
        // Sends the short ID triplist_click, not one naming time, so reports find it under that
        // string.
        MobclickAgent.onEvent(context, "triplist_click");
    }

    // 分享
    public static void onTriplistShareClick(Context context) {
        // Plain count of share taps from the trip list.
        MobclickAgent.onEvent(context, "triplist_share_click");
    }

    // im点击事件
    public static void onTriplistImClick(Context context) {
        // Plain count of IM taps from the trip list.
        MobclickAgent.onEvent(context, "triplist_im_click");
    }

    // 提醒
    public static void onTriplistRemindClick(Context context) {
        // Plain count of reminder taps.
        MobclickAgent.onEvent(context, "triplist_remind_click");
    }

    /**
     * 消息提醒点击
     */
    public static void onMineNews(Context context) {
        // Sends mine_news; onClickMineIm sends the same ID, so both calls add to one count.
        MobclickAgent.onEvent(context, "mine_news");
    }

    /**
     * 我的收藏点击
     */
    public static void onMineFavor(Context context) {
        // Plain count of favourites-page visits.
        MobclickAgent.onEvent(context, "mine_favor");
    }

    /**
     * 问答提交按钮
     */
    public static void onMineAsk(Context context) {
        // mine_ask is separate from the WinMineAsk ID used earlier.
        MobclickAgent.onEvent(context, "mine_ask");
    }

    /**
     * 我的里面的头像设置
     */
    public static void onMineSetHead(Context context) {
        // Plain count of avatar setting taps.
        MobclickAgent.onEvent(context, "mine_set_head");
    }

    /**
     * 广告关闭
     */
    public static void onRecommendAdRemove(Context context) {
        // Counts ad dismissals, separate from ad taps.
        MobclickAgent.onEvent(context, "recommend_ad_remove");
    }

    /**
     * 广告点击
     */
    public static void onRecommendAClick(Context context, int point) {
        // point + "" turns the int into a decimal string label; point 3 becomes "3", so each
        // position is one label row and negative values keep their minus sign.
        MobclickAgent.onEvent(context, "recommend_a_click", point + "");
    }

    /**
     * 旅行tab示例攻略
     */
    public static void onTriplistTripdetailExampleClick(Context context) {
        // Example-guide taps from the trip tab, distinct from trip_example_click.
        MobclickAgent.onEvent(context, "triplist_tripdetail_example_click");

    }

    /**
     * 目的地
     */

    public static void onTriplistDesitinationClick(Context context) {
        // Sends the ID spelled desitination; any report or lookup must match that spelling
        // exactly.
        MobclickAgent.onEvent(context, "triplist_desitination_click");
    }

    /**
     * 定制旅行
     */
    public static void onTriplistCustomizeClick(Context context) {
        // Customise taps from the trip list, distinct from destination_customize_click.
        MobclickAgent.onEvent(context, "triplist_customize_click");
    }

    /**
     * 点击我的IM
     */
    public static void onClickMineIm(Context context) {
        // Shares the ID mine_news with onMineNews, so reports cannot tell IM taps from
        // message-reminder taps.
        MobclickAgent.onEvent(context, "mine_news");
    }

}
