/*
 * Gives each tracked user action in the app its own static method, so callers name the action
 * instead of typing an event id string. Every method forwards at once to PageTracker in one of
 * three shapes: trackEvent with a bare id, trackEventWithLabel with one string label, or
 * trackEventWithParams with a fresh two-entry map. The class holds no state, so the methods can be
 * called in any order and from any screen. Each method only needs a Context, which it hands
 * through unchanged.
 */
package com.dorletix.android.libshijiebang.analytics;

import android.content.Context;

import java.util.HashMap;

/**
 * @Description : 统计特定的事件
 */
public class EventTracker {

	public static final String WECHAT_FRIEND_CHANNEL = "\u5fae\u4fe1_\u597d\u53cb";

	public static final String WECHAT_MOMENTS_CHANNEL = "\u5fae\u4fe1_\u670b\u53cb\u5708";

	public static final String SINA_WEIBO_CHANNEL = "sinaWeibo";

	public static final String TECENT_WEIBO_CHANNEL = "tecentWeibo" ;



	/*
	 * @描述 拨打电话
	 */
	public static void trackWinHomePhoneCallClick(Context mContext){
		// A bare id with no label, so every call is one more occurrence of WinHomePhoneCallClick
		// and nothing else is recorded.
		PageTracker.trackEvent(mContext, "WinHomePhoneCallClick");
	}

	/*
	 * @描述 首页banner
	 */
	public static void trackWinHomeBannerClick(Context mContext,String value){
		// value becomes the event label, so reports for this id can be split by it; it is
		// forwarded unchanged, even when null.
		PageTracker.trackEventWithLabel(mContext, "WinHomeBannerClick",value);
	}

	/*
	 * @描述 大banner滑动
	 */
	public static void trackWinHomeBigBannerScroll(Context mContext){
		// No label is passed, so every call shares one undivided count whatever the banner shows.
		PageTracker.trackEvent(mContext, "WinHomeBigBannerScroll");
	}

	/*
	 * @描述 精选
	 */
	public static void trackWinHomePickTrip(Context mContext){
		// A plain id with no extra data; compare the WinPickList methods below, which add a label.
		PageTracker.trackEvent(mContext, "WinHomePickTrip");
	}

	/*
	 * @描述 定制
	 */
	public static void trackWinHomeDesignTrip(Context mContext){
		PageTracker.trackEvent(mContext, "WinHomeDesignTrip");
	}

	/*
	 * @描述 模特
	 */
	public static void trackWinHomeModelPlanc(Context mContext){
		// The id keeps the spelling WinHomeModelPlanc exactly as written; a changed string would
		// be reported as a different event.
		PageTracker.trackEvent(mContext, "WinHomeModelPlanc");
	}

	/*
	 * @描述 旅行达人
	 */
	public static void trackWinHomeTripDaren(Context mContext){
		PageTracker.trackEvent(mContext, "WinHomeTripDaren");
	}

	/*
	 * @描述 我的
	 */
	public static void trackWinHomeMine(Context mContext){
		// This is WinHomeMine, a different id from the WinMine tab events further down.
		PageTracker.trackEvent(mContext, "WinHomeMine");
	}

	/*
	 * @描述 下拉刷新
	 */
	public static void trackWinHomePullDown(Context mContext){
		// Reported once per call; the method does not merge repeated refreshes.
		PageTracker.trackEvent(mContext, "WinHomePullDown");
	}

	/*
	 * @描述 目的地列表页
	 */
	public static void trackWinPickListDest(Context mContext,String value){
		// value labels the event, so each of the four WinPickList ids breaks down by the string
		// the caller passes.
		PageTracker.trackEventWithLabel(mContext, "WinPickListDest",value);
	}

	/*
	 * @描述 主题列表页
	 */
	public static void trackWinPickListTheme(Context mContext,String value){
		// The same label shape as trackWinPickListDest, under its own id.
		PageTracker.trackEventWithLabel(mContext, "WinPickListTheme",value);
	}

	/*
	 * @描述 天数列表页
	 */
	public static void trackWinPickListDay(Context mContext,String value){
		// The label is a String even for a day count, so callers convert numbers themselves,
		// unlike trackRecommendAClickWithIndex, which takes an int.
		PageTracker.trackEventWithLabel(mContext, "WinPickListDay",value);
	}

	/*
	 * @描述 产品详情页
	 */
	public static void trackWinPickListDetail(Context mContext,String value){
		// value is the only detail kept with WinPickListDetail; no map is built.
		PageTracker.trackEventWithLabel(mContext, "WinPickListDetail",value);
	}
	
	/*
	 * @描述 首页 查看更多
	 */
	public static void trackHomepageContinentClick(Context mContext,String value){
		// The id uses underscores, Homepage_Continent_Click, unlike the camel-case Win ids; value
		// is the label.
		PageTracker.trackEventWithLabel(mContext, "Homepage_Continent_Click",value);
	}
	/*
	 * @描述 首页 联系顾问
	 */
	public static void trackHomepageAdviserClick(Context mContext){
		// A bare id; no adviser detail is recorded.
		PageTracker.trackEvent(mContext, "Homepage_Adviser_Click");
	}
	
	/*
	 * @描述 首页 什么也不能选
	 */
	public static void trackWinPickGuideNothing(Context mContext){
		// A bare id for this guide option, while trackWinPickGuideDest below carries the chosen
		// option as a label.
		PageTracker.trackEvent(mContext, "WinPickGuideNothing");
	}
	
	/*
	 * @描述 首页 目的地选项
	 */
	public static void trackWinPickGuideDest(Context mContext,String value){
		PageTracker.trackEventWithLabel(mContext, "WinPickGuideDest",value);
	}
	
	/*
	 * @描述 通用
	 */
	public static void trackEventById(Context mContext,String eventId){
		// eventId is forwarded unchecked, so a caller can report any id, including ones this class
		// never names.
		PageTracker.trackEvent(mContext, eventId);
	}
	
	/*
	 * @描述 旅行者作品
	 */
	public static void trackWinModelProduction(Context mContext,String value){
		// The caller's value is the label for WinModelProduction.
		PageTracker.trackEventWithLabel(mContext, "WinModelProduction",value);
	}
	
	/*
	 * @描述 旅行者翻译
	 */
	public static void trackWinModelTranslation(Context mContext,String value){
		// The same label shape as trackWinModelProduction, under its own id.
		PageTracker.trackEventWithLabel(mContext, "WinModelTranslation",value);
	}
	
	/*
	 * @描述 旅行者提问
	 */
	public static void trackWinModelAsk(Context mContext){
		// A bare id here, while the WinMine ask methods below take a label.
		PageTracker.trackEvent(mContext, "WinModelAsk");
	}
	
	/*
	 * @描述 旅行者出发
	 */
	public static void trackWinModelStart(Context mContext){
		// A bare id, while trackWinMineStart below is the labelled counterpart.
		PageTracker.trackEvent(mContext, "WinModelStart");
	}
	
	
	/*
	 * @描述 翻译 POA
	 */
	public static void trackWinModelTransPOA(Context mContext,String value){
		// The WinModel POA events take one label; the matching WinMine methods send poaName and
		// uid in a map instead.
		PageTracker.trackEventWithLabel(mContext, "WinModelTransPOA",value);
	}
	
	/*
	 * @描述 未翻译 POA
	 */
	public static void trackWinModelNoneTransPOA(Context mContext,String value){
		// A single label only; see trackWinMineNoneTransPOA for the two-field form.
		PageTracker.trackEventWithLabel(mContext, "WinModelNoneTransPOA",value);
	}
	
	/*
	 * @描述 未翻译 详情
	 */
	public static void trackWinModelNoneTransDetail(Context mContext,String value){
		PageTracker.trackEventWithLabel(mContext, "WinModelNoneTransDetail",value);
	}
	
	/*
	 * @描述 未翻译 百科
	 */
	public static void trackWinModelNoneTransBible(Context mContext,String value){
		PageTracker.trackEventWithLabel(mContext, "WinModelNoneTransBible",value);
	}
	
	/*
	 * @描述 未翻译 游戏
	 */
	public static void trackWinModelNoneTransPlay(Context mContext,String value){
		PageTracker.trackEventWithLabel(mContext, "WinModelNoneTransPlay",value);
	}
	
	
	/*
	 * @描述 旅行模特
	 */
	public static void trackWinModelIndex(Context mContext){
		// A bare id; the day variant below adds the day as a label.
		PageTracker.trackEvent(mContext, "WinModelIndex");
	}
	
	
	/*
	 * @描述 旅行天数
	 */
	public static void trackWinModelIndexDay(Context mContext,String value){
		// value is the day label; the WinMine counterpart sends the day under key dayIndex
		// together with a uid.
		PageTracker.trackEventWithLabel(mContext, "WinModelIndexDay",value);
	}
	
	/*
	 * @描述 旅行工具
	 */
	public static void trackWinModelTripToolBtn(Context mContext){
		// A bare id here, while trackWinMineTripToolBtn takes a label.
		PageTracker.trackEvent(mContext, "WinModelTripToolBtn");
	}
	
	/*
	 * @描述 详情 百科
	 */
	public static void trackWinModelPoaDetailBible(Context mContext,String value){
		// Every WinModelPoaDetail method shares this shape: one fixed id and one caller label.
		PageTracker.trackEventWithLabel(mContext, "WinModelPoaDetailBible",value);
	}
	
	/*
	 * @描述 详情 GPS
	 */
	public static void trackWinModelPoaDetailGPS(Context mContext,String value){
		// It carries the same comment text as trackWinModelPoaDetailMapGPS but a different id, so
		// the two GPS events are counted apart.
		PageTracker.trackEventWithLabel(mContext, "WinModelPoaDetailGPS",value);
	}
	
	/*
	 * @描述 详情 游戏
	 */
	public static void trackWinModelPoaDetailPlay(Context mContext,String value){
		PageTracker.trackEventWithLabel(mContext, "WinModelPoaDetailPlay",value);
	}
	
	/*
	 * @描述 详情 照片
	 */
	public static void trackWinModelPoaDetailPic(Context mContext,String value){
		PageTracker.trackEventWithLabel(mContext, "WinModelPoaDetailPic",value);
	}
	
	/*
	 * @描述 详情 滚动图
	 */
	public static void trackWinModelPoaDetailPicScroll(Context mContext,String value){
		// Each call is one event with one label, however far the images are scrolled.
		PageTracker.trackEventWithLabel(mContext, "WinModelPoaDetailPicScroll",value);
	}
	
	/*
	 * @描述 详情 MAP
	 */
	public static void trackWinModelPoaDetailMap(Context mContext,String value){
		PageTracker.trackEventWithLabel(mContext, "WinModelPoaDetailMap",value);
	}
	
	/*
	 * @描述 详情 GPS
	 */
	public static void trackWinModelPoaDetailMapGPS(Context mContext,String value){
		// The id is WinModelPoaDetailMapGPS, kept separate from WinModelPoaDetailGPS above.
		PageTracker.trackEventWithLabel(mContext, "WinModelPoaDetailMapGPS",value);
	}
	
	/*
	 * @描述 我的行程 作品
	 */
	public static void trackWinMineProduce(Context mContext,String variable,String value){
		// A new map is built on every call, so no entries carry over between events.
		HashMap<String,String> hashMap = new HashMap<String,String>();
		// Despite the parameter names, variable is stored under title and value under uid.
		hashMap.put("title",variable);
		hashMap.put("uid",value);
		// The two pairs go out as key-value parameters of the event rather than as a label.
		PageTracker.trackEventWithParams(mContext, "WinMineProduce", hashMap);
	}
	
	/*
	 * @描述 我的行程 翻译
	 */
	public static void trackWinMineTranslation(Context mContext,String variable,String value){
		// Uses the same title and uid keys as trackWinMineProduce, only under a different id.
		HashMap<String,String> hashMap = new HashMap<String,String>();
		hashMap.put("title",variable);
		hashMap.put("uid",value);
		PageTracker.trackEventWithParams(mContext, "WinMineTranslation", hashMap);
	}
	
	/*
	 * @描述 我的行程 提问
	 */
	public static void trackWinMineAsk(Context mContext,String value){
		// Unlike its map-based neighbours, this one takes a single label.
		PageTracker.trackEventWithLabel(mContext, "WinMineAsk",value);
	}
	
	/*
	 * @描述 我的行程 出发
	 */
	public static void trackWinMineStart(Context mContext,String value){
		PageTracker.trackEventWithLabel(mContext, "WinMineStart",value);
	}
	
	/*
	 * @描述 行程产品
	 */
	public static void trackWinMineTripProduct(Context mContext,String value){
		// Label only; no uid is attached.
		PageTracker.trackEventWithLabel(mContext, "WinMineTripProduct",value);
	}
	
	/*
	 * @描述 POA -- 翻译
	 */
	public static void trackWinMineTransPOA(Context mContext,String variable,String value){
		// The POA events store variable under poaName, not title; value is again the uid.
		HashMap<String,String> hashMap = new HashMap<String,String>();
		hashMap.put("poaName",variable);
		hashMap.put("uid",value);
		// The map is passed as built; a null variable or value still goes in as a null entry,
		// since HashMap accepts null values.
		PageTracker.trackEventWithParams(mContext, "WinMineTransPOA", hashMap);
	}
	
	/*
	 * @描述 POA -- 未翻译
	 */
	public static void trackWinMineNoneTransPOA(Context mContext,String variable,String value){
		HashMap<String,String> hashMap = new HashMap<String,String>();
		hashMap.put("poaName",variable);
		hashMap.put("uid",value);
		// The same map layout as trackWinMineTransPOA; only the id differs.
		PageTracker.trackEventWithParams(mContext, "WinMineNoneTransPOA", hashMap);
	}
	
	/*
	 * @描述 POA -- 详情(未翻译)
	 */
	public static void trackWinMineNoneTransDetail(Context mContext,String variable,String value){
		HashMap<String,String> hashMap = new HashMap<String,String>();
		hashMap.put("poaName",variable);
		hashMap.put("uid",value);
		PageTracker.trackEventWithParams(mContext, "WinMineNoneTransDetail", hashMap);
	}
	
	/*
	 * @描述 POA -- 百科(未翻译)
	 */
	public static void trackWinMineNoneTransBible(Context mContext,String variable,String value){
		HashMap<String,String> hashMap = new HashMap<String,String>();
		hashMap.put("poaName",variable);
		hashMap.put("uid",value);
		// The same poaName and uid layout as the other WinMine POA events.
		PageTracker.trackEventWithParams(mContext, "WinMineNoneTransBible", hashMap);
	}
	
	/*
	 * @描述 POA -- 游戏(未翻译)
	 */
	public static void trackWinMineNoneTransPlay(Context mContext,String variable,String value){
		HashMap<String,String> hashMap = new HashMap<String,String>();
		hashMap.put("poaName",variable);
		hashMap.put("uid",value);
		PageTracker.trackEventWithParams(mContext, "WinMineNoneTransPlay", hashMap);
	}
	
	/*
	 * @描述 天数 
	 */
	public static void trackWinMineIndex(Context mContext,String value){
		// Label only, while the per-POA day event below adds a uid.
		PageTracker.trackEventWithLabel(mContext, "WinMineIndex",value);
	}
	
	
	/*
	 * @描述 POA - 天数
	 */
	public static void trackWinMineIndexDay(Context mContext,String variable,String value){
		HashMap<String,String> hashMap = new HashMap<String,String>();
		// dayIndex holds variable exactly as given, for example "3" for the third day; uid holds
		// value.
		hashMap.put("dayIndex",variable);
		hashMap.put("uid",value);
		PageTracker.trackEventWithParams(mContext, "WinMineIndexDay", hashMap);
	}
	
	/*
	 * @描述 POA - 行程工具
	 */
	public static void trackWinMineTripToolBtn(Context mContext,String value){
		// A single label, unlike the map-based POA detail methods that follow.
		PageTracker.trackEventWithLabel(mContext, "WinMineTripToolBtn",value);
	}
	
	/*
	 * @描述 POA - 详情 - 百科
	 */
	public static void trackWinMinePoaDetailBible(Context mContext,String variable,String value){
		// From here through trackWinMinePoaDetailMapGPS, every method builds the same poaName and
		// uid map under its own id.
		HashMap<String,String> hashMap = new HashMap<String,String>();
		hashMap.put("poaName",variable);
		hashMap.put("uid",value);
		PageTracker.trackEventWithParams(mContext, "WinMinePoaDetailBible", hashMap);
	}
	
	
	/*
	 * @描述 POA - 详情 - GPS
	 */
	public static void trackWinMinePoaDetailGPS(Context mContext,String variable,String value){
		HashMap<String,String> hashMap = new HashMap<String,String>();
		hashMap.put("poaName",variable);
		hashMap.put("uid",value);
		// The id WinMinePoaDetailGPS is kept apart from WinMinePoaDetailMapGPS below.
		PageTracker.trackEventWithParams(mContext, "WinMinePoaDetailGPS", hashMap);
	}
	
	/*
	 * @描述 POA - 详情 - 游戏
	 */
	public static void trackWinMinePoaDetailPlay(Context mContext,String variable,String value){
		HashMap<String,String> hashMap = new HashMap<String,String>();
		hashMap.put("poaName",variable);
		hashMap.put("uid",value);
		PageTracker.trackEventWithParams(mContext, "WinMinePoaDetailPlay", hashMap);
	}
	
	/*
	 * @描述 POA - 详情 - 照片
	 */
	public static void trackWinMinePoaDetailPic(Context mContext,String variable,String value){
		HashMap<String,String> hashMap = new HashMap<String,String>();
		hashMap.put("poaName",variable);
		hashMap.put("uid",value);
		PageTracker.trackEventWithParams(mContext, "WinMinePoaDetailPic", hashMap);
	}
	
	/*
	 * @描述 POA - 详情 - 滚动图
	 */
	public static void trackWinMinePoaDetailPicScroll(Context mContext,String variable,String value){
		HashMap<String,String> hashMap = new HashMap<String,String>();
		hashMap.put("poaName",variable);
		hashMap.put("uid",value);
		PageTracker.trackEventWithParams(mContext, "WinMinePoaDetailPicScroll", hashMap);
	}
	
	/*
	 * @描述 POA - 详情 - MAP
	 */
	public static void trackWinMinePoaDetailMap(Context mContext,String variable,String value){
		HashMap<String,String> hashMap = new HashMap<String,String>();
		hashMap.put("poaName",variable);
		hashMap.put("uid",value);
		PageTracker.trackEventWithParams(mContext, "WinMinePoaDetailMap", hashMap);
	}
	
	/*
	 * @描述 POA - 详情 - 产品
	 */
	public static void trackWinMinePoaDetailProduct(Context mContext,String variable,String value){
		HashMap<String,String> hashMap = new HashMap<String,String>();
		hashMap.put("poaName",variable);
		hashMap.put("uid",value);
		// The only WinMinePoaDetail event without a WinModelPoaDetail counterpart in this class.
		PageTracker.trackEventWithParams(mContext, "WinMinePoaDetailProduct", hashMap);
	}
	
	/*
	 * @描述 POA - 详情 - GPS
	 */
	public static void trackWinMinePoaDetailMapGPS(Context mContext,String variable,String value){
		HashMap<String,String> hashMap = new HashMap<String,String>();
		hashMap.put("poaName",variable);
		hashMap.put("uid",value);
		PageTracker.trackEventWithParams(mContext, "WinMinePoaDetailMapGPS", hashMap);
	}
	
	
	
	/*
	 * @描述 旅行达人 博客
	 */
	public static void trackWinDarenTabBlog(Context mContext){
		// A bare id for the blog tab; the ask tab has its own id just below.
		PageTracker.trackEvent(mContext, "WinDarenTabBlog");
	}
	
	/*
	 * @描述 旅行达人 提问
	 */
	public static void trackWinDarenTabAsk(Context mContext){
		PageTracker.trackEvent(mContext, "WinDarenTabAsk");
	}
	
	/*
	 * @描述 旅行达人 关键字
	 */
	public static void trackWinDarenBlogDetail(Context mContext,String value){
		// value is forwarded as the label of WinDarenBlogDetail.
		PageTracker.trackEventWithLabel(mContext, "WinDarenBlogDetail",value);
	}
	
	
	/*
	 * @描述 旅行达人 关键字
	 */
	public static void trackWinDarenAskDetail(Context mContext,String value){
		// The same shape as trackWinDarenBlogDetail, under id WinDarenAskDetail.
		PageTracker.trackEventWithLabel(mContext, "WinDarenAskDetail",value);
	}
	
	
	/*
	 * @描述 旅行达人 提问
	 */
	public static void trackWinDarenAskAsk(Context mContext){
		// A bare id for the tap itself; only the success events below carry a label.
		PageTracker.trackEvent(mContext, "WinDarenAskAsk");
	}
	
	/*
	 * @描述 旅行达人 回答
	 */
	public static void trackWinDarenAskAnswer(Context mContext){
		PageTracker.trackEvent(mContext, "WinDarenAskAnswer");
	}
	
	/*
	 * @描述 旅行达人 提问 成功
	 */
	public static void trackWinDarenAskSuccess(Context mContext,String value){
		// The label is sent only with the success event, not with the tap in trackWinDarenAskAsk.
		PageTracker.trackEventWithLabel(mContext, "WinDarenAskSuccess",value);
	}
	
	
	/*
	 * @描述 旅行达人 回答 成功
	 */
	public static void trackWinDarenAskAnswerSuccess(Context mContext,String value){
		PageTracker.trackEventWithLabel(mContext, "WinDarenAskAnswerSuccess",value);
	}
	
	
	/*
	 * @描述 消息盒子
	 */
	public static void trackWinMineMessageBox(Context mContext){
		// A bare id with no message detail.
		PageTracker.trackEvent(mContext, "WinMineMessageBox");
	}
	
	
	/*
	 * @描述 我的Tab -行程
	 */
	public static void trackWinMineTrip(Context mContext){
		PageTracker.trackEvent(mContext, "WinMineTrip");
	}

    /*
	 * @描述 我的Tab -问答
	 */
    public static void trackWinMineAskMain(Context mContext){
        // This sends WinMineAsk, the same id that trackWinMineAsk sends with a label, so both
        // calls land under one event id.
        PageTracker.trackEvent(mContext, "WinMineAsk");
    }
	
	/*
	 * @描述 我的Tab -博客
	 */
	public static void trackWinMineBlog(Context mContext){
		PageTracker.trackEvent(mContext, "WinMineBlog");
	}
	
	/*
	 * @描述 我的Tab -设置
	 */
	public static void trackWinMineSet(Context mContext){
		PageTracker.trackEvent(mContext, "WinMineSet");
	}
	
	/*
	 * @描述 我的Tab -问答- 关键字搜寻
	 */
	public static void trackWinMineAskDetail(Context mContext,String value){
		// value is the label for WinMineAskDetail.
		PageTracker.trackEventWithLabel(mContext, "WinMineAskDetail",value);
	}
	
	
	/*
	 * @描述 我的Tab -问答 提问
	 */
	public static void trackWinMineAskAsk(Context mContext,String value){
		// Ask and answer take a label here, while their success events below are bare, the reverse
		// of the WinDaren ask pair.
		PageTracker.trackEventWithLabel(mContext, "WinMineAskAsk",value);
	}
	
	
	/*
	 * @描述 我的Tab -问答 回答
	 */
	public static void trackWinMineAskAnswer(Context mContext,String value){
		PageTracker.trackEventWithLabel(mContext, "WinMineAskAnswer",value);
	}
	
	
	/*
	 * @描述 我的Tab -问答 提问 成功
	 */
	public static void trackWinMineAskSuccess(Context mContext){
		// A bare id; no label reaches the success event.
		PageTracker.trackEvent(mContext, "WinMineAskSuccess");
	}
	
	/*
	 * @描述 我的Tab -问答 回答 成功
	 */
	public static void trackWinMineAskAnswerSuccess(Context mContext){
		PageTracker.trackEvent(mContext, "WinMineAskAnswerSuccess");
	}
	
	/*
	 * @描述 我的Tab -设置- 检查更新
	 */
	public static void trackWinMineSetUpdate(Context mContext){
		// Each settings entry here is a bare id of its own, with no label.
		PageTracker.trackEvent(mContext, "WinMineSetUpdate");
	}
	
	/*
	 * @描述 我的Tab -设置- 反馈
	 */
	public static void trackWinMineSetFeedback(Context mContext){
		PageTracker.trackEvent(mContext, "WinMineSetFeedback");
	}
	
	/*
	 * @描述 我的Tab -设置- 评论
	 */
	public static void trackWinMineSetRemark(Context mContext){
		PageTracker.trackEvent(mContext, "WinMineSetRemark");
	}
	
	/*
	 * @描述 我的Tab -设置- 关于
	 */
	public static void trackWinMineSetAbout(Context mContext){
		PageTracker.trackEvent(mContext, "WinMineSetAbout");
	}
	
	/*
	 * @描述 我的Tab -设置- 更多应用
	 */
	public static void trackWinMineMoreApps(Context mContext){
		// The id is WinMineMoreApps, outside the WinMineSet prefix used by the other settings
		// entries.
		PageTracker.trackEvent(mContext, "WinMineMoreApps");
	}
	
	/*
	 * @描述 所有分享页
	 */
	public static void trackWinAllShare(Context mContext,String value){
		// A single id covers every share screen, and value tells the shares apart.
		PageTracker.trackEventWithLabel(mContext, "WinAllShare",value);
	}
	
	
	
	
	
	/*
	 * @描述 推荐顾问
	 */
	public static void trackGlobalBottombarRecommand(Context mContext){
		// The GlobalBottombar events are bare ids; the trip and mine tabs use separate ids for
		// each login state instead of a label.
		PageTracker.trackEvent(mContext, "GlobalBottombarRecommand");
	}
	
	/*
	 * @描述 目的地
	 */
	public static void trackGlobalBottombarDestination(Context mContext){
		PageTracker.trackEvent(mContext, "GlobalBottombarDestination");
	}
	
	/*
	 * @描述 我的行程 未登录
	 */
	public static void trackGlobalBottombarTripUnlogin(Context mContext){
		// The caller picks the login or unlogin method, so logged-out taps count under
		// GlobalBottombar_trip_unlogin and logged-in ones under GlobalBottombar_trip_login.
		PageTracker.trackEvent(mContext, "GlobalBottombar_trip_unlogin");
	}
	
	/*
	 * @描述 我的行程 已登录
	 */
	public static void trackGlobalBottombarTripLogin(Context mContext){
		PageTracker.trackEvent(mContext, "GlobalBottombar_trip_login");
	}
	
	/*
	 * @描述 个人中心 未登录
	 */
	public static void trackGlobalBottombarMineUnlogin(Context mContext){
		PageTracker.trackEvent(mContext, "GlobalBottombar_mine_unlogin");
	}
	
	/*
	 * @描述 个人中心 已登录
	 */
	public static void trackGlobalBottombarMineLogin(Context mContext){
		PageTracker.trackEvent(mContext, "GlobalBottombar_mine_login");
	}
	
	
	/*
	 * @描述 推荐 banner  滑动
	 */
	public static void trackRecommendTopPositionSlide(Context mContext){
		// A bare id that counts each slide with no position attached.
		PageTracker.trackEvent(mContext, "recommend_top_position_slide");
	}
	
	/* 
	 * @描述 首页 banner
	 */
	public static void trackHomepageBannerClick(Context mContext){
		// This id differs from trackWinHomeBannerClick, which sends WinHomeBannerClick with a
		// label.
		PageTracker.trackEvent(mContext, "Homepage_Banner_Click");
	}
	
	/*
	 * @描述 首页 特色服务栏
	 */
	public static void trackHomepageCharacterSeviceBarClick(Context mContext){
		// The id is spelled Homepage_CharacterSeviceBar_Click exactly, and reports use that
		// spelling.
		PageTracker.trackEvent(mContext, "Homepage_CharacterSeviceBar_Click");
	}
		
	
	/*
	 * @描述 过滤 展开
	 */
	public static void trackRecommendTopPositionListFilterClick(Context mContext){
		// Opening and submitting the filter are two ids, so the two steps are counted separately.
		PageTracker.trackEvent(mContext, "recommend_top_position_list_filter_click");
	}
	
	/*
	 * @描述 过滤 确定
	 */
	public static void trackRecommendTopPositionListFilterSubmit(Context mContext){
		PageTracker.trackEvent(mContext, "recommend_top_position_list_filter_submit");
	}
	
	/*
	 * @描述 广告
	 */
	public static void trackRecommendAdClick(Context mContext){
		// A bare id; removing the ad has its own id in trackRecommendAdRemove.
		PageTracker.trackEvent(mContext, "recommend_ad_click");
	}
	
	/*
	 * @描述 搜索
	 */
	public static void trackRecommendSearchClick(Context mContext){
		PageTracker.trackEvent(mContext, "recommend_search_click");
	}
	
	/*
	 * @描述 搜索 提交
	 */
	public static void trackRecommendSearchSubmit(Context mContext){
		// Submitting a search is counted apart from opening it in trackRecommendSearchClick.
		PageTracker.trackEvent(mContext, "recommend_search_submit");
	}
	
	/*
	 * @描述 关注
	 */
	public static void trackRecommendFavorClick(Context mContext){
		PageTracker.trackEvent(mContext, "recommend_favor_click");
	}
	
	/*
	 * @描述 目的地列表顾问 过滤
	 */
	public static void trackDestinationListFilter(Context mContext){
		// The destination-list filter pair mirrors the recommend filter pair above, under its own
		// names.
		PageTracker.trackEvent(mContext, "destination_list_filter");
	}
	
	/*
	 * @描述 目的地列表顾问 过滤确认
	 */
	public static void trackDestinationListFilterCommit(Context mContext){
		PageTracker.trackEvent(mContext, "destination_list_filter_commit");
	}
	
	/*
	 * @描述 目的地列表顾问 关注
	 */
	public static void trackDestinationListFavorClick(Context mContext){
		PageTracker.trackEvent(mContext, "destination_list_favor_click");
	}
	
	/*
	 * @描述 顾问详情页A产品
	 */
	public static void trackAClick(Context mContext){
		// The id is A_click exactly as written.
		PageTracker.trackEvent(mContext, "A_click");
	}
	
	
	/*
	 * @描述 目的地热门
	 */
	public static void trackDestinationHotClick(Context mContext){
		PageTracker.trackEvent(mContext, "destination_hot_click");
	}
	
	/*
	 * @描述 目的地搜索
	 */
	public static void trackDestinationSearchSubmit(Context mContext){
		PageTracker.trackEvent(mContext, "destination_search_submit");
	}
	
	
	/*
	 * @描述 目的地
	 */
	public static void trackDestinationContinentClick(Context mContext){
		// A bare id; no continent name is attached.
		PageTracker.trackEvent(mContext, "destination_continent_click");
	}
	
	/*
	 * @描述 定制
	 */
	public static void trackDestinationCustomizeClick(Context mContext){
		PageTracker.trackEvent(mContext, "destination_customize_click");
	}
	
	/*
	 * @描述 案例
	 */
	public static void trackTripExampleClick(Context mContext){
		PageTracker.trackEvent(mContext, "trip_example_click");
	}
	
	
	/*
	 * @描述 行程详情
	 */
	public static void trackTriplistTripdetailClick(Context mContext){
		PageTracker.trackEvent(mContext, "triplist_tripdetail_click");
	}
	
	/*
	 * @描述 我的行程列表
	 */
	public static void trackTriplistClick(Context mContext){
		PageTracker.trackEvent(mContext, "triplist_click");
	}
	
	/*
	 * @描述 行程分享
	 */
	public static void trackTriplistShareClick(Context mContext){
		// Each trip-list action here is a bare id; no trip detail is sent.
		PageTracker.trackEvent(mContext, "triplist_share_click");
	}
	
	/*
	 * @描述 行程私信
	 */
	public static void trackTriplistImClick(Context mContext){
		PageTracker.trackEvent(mContext, "triplist_im_click");
	}
	
	/*
	 * @描述 行程提醒
	 */
	public static void trackTriplistRemindClick(Context mContext){
		PageTracker.trackEvent(mContext, "triplist_remind_click");
	}
	
	/*
	 * @描述 我的消息
	 */
	public static void trackMineNews(Context mContext){
		PageTracker.trackEvent(mContext, "mine_news");
	}
	
	/*
	 * @描述 我的收藏
	 */
	public static void trackMineFavor(Context mContext){
		PageTracker.trackEvent(mContext, "mine_favor");
	}
	
	/*
	 * @描述 我的提问
	 */
	public static void trackMineAsk(Context mContext){
		PageTracker.trackEvent(mContext, "mine_ask");
	}
	
	/*
	 * @描述 上传头像
	 */
	public static void trackMineSetHead(Context mContext){
		PageTracker.trackEvent(mContext, "mine_set_head");
	}
	
	/*
	 * @描述 广告位删除
	 */
	public static void trackRecommendAdRemove(Context mContext){
		PageTracker.trackEvent(mContext, "recommend_ad_remove");
	}
	
	/*
	 * @描述 推荐 经典数据
	 */
	public static void trackRecommendAClickWithIndex(Context mContext,int value){
		// The int is turned into its decimal text, so index 3 sends label "3" and a negative value
		// keeps its minus sign.
		PageTracker.trackEventWithLabel(mContext, "recommend_a_click", value+"");
	}
	
	/*
	 * @描述 定制 定制Example的
	 */
	public static void trackTriplistTripdetailExampleClick(Context mContext){
		PageTracker.trackEvent(mContext, "triplist_tripdetail_example_click");
	}
	/*
	 * @描述 我的行程列表目的地
	 */
	public static void trackTriplistDesitinationClick(Context mContext){
		// The id keeps the spelling triplist_desitination_click.
		PageTracker.trackEvent(mContext, "triplist_desitination_click");
	}
	/*
	 * @描述 我的行程列表定制
	 */
	public static void trackTriplistCustomizeClick(Context mContext){
		PageTracker.trackEvent(mContext, "triplist_customize_click");
	}
	
	/*
	 * @描述 我的消息列表点击统计数据
	 */
	public static void trackMineNewsEntry(Context mContext){
		// This sends mine_news, the same id as trackMineNews, so both calls count as one event.
		PageTracker.trackEvent(mContext, "mine_news");
	}
	
	
	/*
	 * @描述 我的任务
	 */
	public static void trackMyTask(Context mContext){
		PageTracker.trackEvent(mContext, "my_task");
	}
	
	/*
	 * @描述poa详情点击百科
	 */
	public static void trackTimelinePoaDetailBibleClick(Context mContext){
		// The Timeline and POA events from here down are all bare ids.
		PageTracker.trackEvent(mContext, "Timeline_PoaDetail_Bible_Click");
	}
	
	/*
	 * @描述tab栏百科点击
	 */
	public static void trackTimelineBibleClick(Context mContext){
		PageTracker.trackEvent(mContext, "Timeline_Bible_Click");
	}
	
	/*
	 * @描述目录按钮的点击
	 */
	public static void trackTimelineCatalogoClick(Context mContext){
		PageTracker.trackEvent(mContext, "Timeline_Catalogo_Click");
	}
	
	/*
	 * @描述目录点击每个城市进入某城市时间线列表
	 */
	public static void trackTimelineCatalogoCityClick(Context mContext){
		PageTracker.trackEvent(mContext, "Timeline_Catalogo_City_Click");
	}
	
	
	/*
	 * @描述进出信息卡点击
	 */
	public static void trackPoaRoadcardClick(Context mContext){
		PageTracker.trackEvent(mContext, "Poa_Roadcard_Click");
	}
	
	/*
	 * @描述poa工具栏反馈
	 */
	public static void trackPoaFeedbackClick(Context mContext){
		PageTracker.trackEvent(mContext, "Poa_Feedback_Click");
	}
	
	/*
	 * @描述时间线离线点击
	 */
	public static void trackTimelineOfflineClick(Context mContext){
		PageTracker.trackEvent(mContext, "Timeline_Offline_Click");
	}
	
	
	/*
	 * @描述乘客添加界面点击护照功能
	 */
	public static void trackMyPassengerPassportscanClick(Context mContext){
		// The passenger screen actions each get one id, and no passenger data is sent.
		PageTracker.trackEvent(mContext, "My_Passenger_Passportscan_Click");
	}
	
	/*
	 * @描述乘客保存点击事件
	 */
	public static void trackMyPassengerPreservationClick(Context mContext){
		PageTracker.trackEvent(mContext, "My_Passenger_Preservation_Click");
	}
	
	/*
	 * @描述乘客删除点击事件
	 */
	public static void trackMyPassengerDeleteClick(Context mContext){
		PageTracker.trackEvent(mContext, "My_Passenger_Delete_Click");
	}

	/*
	 * @描述 提问提交（默认问题 / 自填问题）
	 */
	public static void trackDefaultQuestionSubmit(Context mContext,String value){
		// value is the label; trackQuestionSubmit below uses a separate id.
		PageTracker.trackEventWithLabel(mContext, "DefaultQuestionSubmit",value);
	}

	/**
	 * Counterpart of trackDefaultQuestionSubmit under id QuestionSubmit; both take one label.
	 */
	public static void trackQuestionSubmit(Context mContext,String value){
		PageTracker.trackEventWithLabel(mContext, "QuestionSubmit",value);
	}

	/*
	 * @描述 景点页：纠错、查路线
	 */
	public static void trackModifyErrorClick(Context mContext){
		PageTracker.trackEvent(mContext, "ModifyErrorClick");
	}

	/**
	 * A bare id, paired with trackModifyErrorClick on the same page.
	 */
	public static void trackSearchRoadClick(Context mContext){
		PageTracker.trackEvent(mContext, "SearchRoadClick");
	}

	/*
	 * @描述 景点页：导航、看图（样例行程只记标题，真实行程另记用户）
	 */
	public static void trackDemoNavigate(Context mContext,String title){
		// title becomes the label; the id differs from Navigate, so demo and real counts never
		// merge.
		PageTracker.trackEventWithLabel(mContext, "DemoNavigate",title);
	}

	/**
	 * Sends title and uid in a map under id Navigate, with the same keys that trackWinMineProduce
	 * uses.
	 */
	public static void trackNavigate(Context mContext,String title,String user){
		HashMap<String,String> hashMap = new HashMap<String,String>();
		hashMap.put("title",title);
		hashMap.put("uid",user);
		PageTracker.trackEventWithParams(mContext, "Navigate", hashMap);
	}

	/**
	 * A label holding only the title, under an id kept apart from PhotoBrowse.
	 */
	public static void trackDemoPhotoBrowse(Context mContext,String title){
		PageTracker.trackEventWithLabel(mContext, "DemoPhotoBrowse",title);
	}

	/**
	 * The same title and uid map as trackNavigate, under id PhotoBrowse.
	 */
	public static void trackPhotoBrowse(Context mContext,String title,String user){
		HashMap<String,String> hashMap = new HashMap<String,String>();
		hashMap.put("title",title);
		hashMap.put("uid",user);
		PageTracker.trackEventWithParams(mContext, "PhotoBrowse", hashMap);
	}

	/*
	 * @描述 从行程进入聊天
	 */
	public static void trackImChatFromTrip(Context mContext){
		// A bare id; no trip detail is attached.
		PageTracker.trackEvent(mContext, "ImChatFromTrip");
	}

}
