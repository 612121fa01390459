/*
 * Static helpers for the trip screens that turn numeric or string type codes into drawable ids,
 * labels and model cells, style text spans, and read or write per-trip flags in AppPrefs. The span
 * helpers share one pattern: the public entry point copies or wraps text in a
 * SpannableStringBuilder, then a private method finds the first match of the pattern and attaches
 * color, and for the clickable variant a dial-phone handler, to that range. Traffic-type codes
 * from 6 to 25 are interpreted the same way by the name, icon, background and car-like helpers, so
 * a new code must be added to each switch. Tip JSON is parsed into CPlanDetail.DetailContent, and
 * two methods post holder objects on the default greenrobot EventBus for subscribers elsewhere.
 */
package com.dorletix.android.dorletix.trip.controller.typeicon;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.dorletix.android.common.utils.AppPrefs;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.corerest.util.GsonProvider;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.controller.b.PoaTrafficHolder;
import com.dorletix.android.dorletix.trip.controller.b.RangeHolder;
import com.dorletix.android.dorletix.trip.model.BibleTypeInfo;
import com.dorletix.android.dorletix.trip.model.PoaDetailBibleCellEnum;
import com.dorletix.android.dorletix.trip.model.TimeLineCellEnu;
import com.dorletix.android.dorletix.trip.model.TimeLineCellInfo;
import com.dorletix.android.dorletix.trip.model.TripFlowListItemInfo;
import com.dorletix.android.dorletix.trip.model.TripPoaDetailModel;
import com.dorletix.android.dorletix.trip.model.TripPoaTrafficModel;
import com.dorletix.android.dorletix.trip.view.timeline.TimelineGuidTipFragment;
import com.dorletix.android.dorletix.utils.DialogUtils;
import com.dorletix.android.dorletix.trip.model.CPlanDetail;
import com.dorletix.googlemap.model.bible.BibleDetailContentType;
import com.dorletix.googlemap.model.bible.CategoryType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Trip 相关 Utils
 */
public class TripUtils {

    /**
     * view
     *
     * @param root 父布局
     * @param id   资源id
     * @param <V>  对应view
     * @return view
     */
    public static <V extends View> V findView(View root, int id) {
        // The cast is unchecked, so a wrong V only fails with ClassCastException where the caller
        // assigns the result; a missing id returns null.
        return (V) root.findViewById(id);
    }

    /**
     * The same cite value is passed to the fragment factory and, as a string, used as the fragment
     * tag, so each cite gets its own tag.
     */
    public static void showGuideTip(FragmentManager fragmentManager, int cite) {
        TimelineGuidTipFragment fragment = TimelineGuidTipFragment.newInstance(cite);
        fragment.show(fragmentManager, String.valueOf(cite));
    }

    /**
     * 转弯导航图标
     *
     * @param type type
     * @return 导航图标的资源id
     */
    public static int getManeuverNavIconRes(Context context, String type) {
        // A null or empty type falls back to the straight-ahead icon without a resource lookup.
        if (TextUtils.isEmpty(type)) {
            // 默认直行
            return R.drawable.ic_nav_straight;
        }

        // Android resource names can't contain hyphens, so e.g. "turn-left" becomes "turn_left"
        // and is looked up as "ic_nav_turn_left".
        if (type.contains("-")) {
            type = type.replace("-", "_");
        }
        String id = "ic_nav_" + type;
        // getIdentifier returns 0 when no drawable of that name exists in this package, which the
        // next check treats as not found.
        int nameId = context.getResources().getIdentifier(id, "drawable", context.getPackageName());
        if (nameId > 0) {
            return nameId;
        }
        // Unknown maneuver names are logged and shown as straight rather than failing.
        Logger2.e("getTripManeuverNavIconRes error:" + id);
        return R.drawable.ic_nav_straight;
    }

    /**
     * 获取实时播报 类型 图标
     *
     * @param type
     * @return res id
     */
    public static int getPlayingTypeIconRes(String type) {
        // Matching is case-sensitive; null, "walk" or any other unknown value gets the transit
        // icon, the same as "Transit".
        if ("Walk".equals(type)) {
            return R.drawable.ic_poa_playing_type_walk;
        } else if ("DriveCars".equals(type)) {
            return R.drawable.ic_poa_playing_type_drivecars;
        } else if ("Transit".equals(type)) {
            return R.drawable.ic_poa_playing_type_transit;
        }
        return R.drawable.ic_poa_playing_type_transit;
    }

    //获取交通类型名
    public static String getTimelineTypeName(int type, Resources res) {
        // Default label for codes with no case below, such as 0 or 26; unlike the other labels it
        // is a fixed string, not a localized resource.
        String timelineTypeName = "交通";
        switch (type) {
            case 6://火车
                timelineTypeName = res.getString(R.string.timeline_train);
                break;
            case 7://飞机
                timelineTypeName = res.getString(R.string.timeline_plane);
                break;
            case 8://轮船
                timelineTypeName = res.getString(R.string.timeline_ship);
                break;
            case 9://渡轮
                timelineTypeName = res.getString(R.string.timeline_dulun);
                break;
            // Codes 10 and 11 share the car label.
            case 10:
            case 11:
                timelineTypeName = res.getString(R.string.timeline_car);
                break;
            case 12://摩托车
                timelineTypeName = res.getString(R.string.timeline_bike);
                break;
            case 13://公交车
                timelineTypeName = res.getString(R.string.timeline_bus);
                break;
            case 14://地铁
                timelineTypeName = res.getString(R.string.timeline_subway);
                break;
            case 15://步行
                timelineTypeName = res.getString(R.string.timeline_walk);
                break;
            case 16://自定义
                timelineTypeName = res.getString(R.string.timeline_custom);
                break;
            case 17://飞机
                timelineTypeName = res.getString(R.string.timeline_airplane);
                break;
            case 18://出租车
                timelineTypeName = res.getString(R.string.timeline_taxi);
                break;
            case 19://人力
                timelineTypeName = res.getString(R.string.timeline_person);
                break;
            case 20://兽力
                timelineTypeName = res.getString(R.string.timeline_animal);
                break;
            case 21://马
                timelineTypeName = res.getString(R.string.timeline_horse);
                break;
            case 22://骆驼
                timelineTypeName = res.getString(R.string.timeline_camel);
                break;
            case 23://轻轨
                timelineTypeName = res.getString(R.string.timeline_tram);
                break;
            case 24://城市地铁
                timelineTypeName = res.getString(R.string.timeline_city_subway);
                break;
            case 25://大运量
                timelineTypeName = res.getString(R.string.timeline_mass);
                break;
        }
        return timelineTypeName;
    }

    /**
     * 指定文本加粗
     *
     * @param allValue 最终值
     * @param boldStr  加粗部分的值
     * @return
     */
    public static SpannableStringBuilder boldValue(String allValue, String boldStr) {
        // 默认跟着一个 "\n"
        int newLineIndex = "\\n".length();
        int length = boldStr.length();
        // The bold run starts two characters after the full-width colon "：". Example: for
        // "价格：\n100元" the colon is at index 2, so bolding starts at 4; with boldStr "100" it ends
        // at 7. With no colon indexOf gives -1, so the start is 1. boldStr must fit inside
        // allValue from that start, or setSpan throws IndexOutOfBoundsException.
        int startIndex = allValue.indexOf("：") + newLineIndex;
        int endIndex = startIndex + length;
        SpannableStringBuilder ssb = new SpannableStringBuilder(allValue);
        ssb.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), startIndex, endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    /**
     * 冒号前文本加粗
     *
     * @param content 内容
     * @return
     */
    public static SpannableStringBuilder boldLabel(String content) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(content);
        // Only the full-width colon "：" is searched; the ASCII ':' is not recognized.
        int index = content.indexOf("：");
        // With no colon the whole content is bolded; with the colon at index 0 the span is empty.
        if (index == -1) {
            index = content.length();
        }
        ssb.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, index,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    /**
     * 加粗
     *
     * @param content 内容
     * @return
     */
    public static String wrapBold(String content) {
        // The content is concatenated unchanged between the tags, so the result is only bold once
        // the caller parses it as HTML.
        return "<b>" + content + "</b>";
    }

    /**
     * 关键词高亮处理
     *
     * @param context Activity
     * @param content 原始内容
     * @param regex   匹配正则串
     */
    public static SpannableStringBuilder highlightMatch(Context context, String content, String regex) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(content);
        // context must be an Activity instance, or the cast throws ClassCastException.
        return applyHighlight((Activity) context, content, regex, ssb);
    }

    /**
     * Identical to highlightMatch; it only forwards its arguments.
     */
    public static SpannableStringBuilder highlightText(Context context, String content, String regex) {
        return highlightMatch(context, content, regex);
    }

    /**
     * 关键词高亮处理
     *
     * @param ssb   ssb
     * @param regex 匹配正则串
     * @return
     */
    public static SpannableStringBuilder highlightMatchBuilder(Context context, SpannableStringBuilder ssb, String regex) {
        // Matching runs on the builder's plain text, and the span is added to the same builder
        // passed in, so existing spans are kept.
        String content = ssb.toString();
        return applyHighlight((Activity) context, content, regex, ssb);
    }

    private static SpannableStringBuilder applyHighlight(Activity context, String content, String regex, SpannableStringBuilder ssb) {
        // Null or empty regex leaves the builder untouched.
        if (TextUtils.isEmpty(regex)) {
            return ssb;
        }

        // Unlike the clickable variant, regex is compiled as a real regular expression, so
        // characters such as '+', '(' or '.' in it are metacharacters and an invalid pattern
        // throws PatternSyntaxException.
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(content);
        // Only the first match is colored; later occurrences keep their original color.
        if (matcher.find()) {
            // Resources.getColor(int) is the older single-argument form that resolves the color
            // against the app theme.
            ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.orange)),
                    matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        return ssb;
    }

    /**
     * phoneNum is both the text searched for in contentText and the number handed to the dial
     * dialog on click; the highlight color is blue.
     */
    public static void setHighlightText(Context context, TextView view, String contentText, String phoneNum) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(contentText);
        applyClickableHighlight((Activity) context, view, contentText, phoneNum, ssb);
    }

    /**
     * 关键词高亮可点策处理
     *
     * @param view    view
     * @param builder 原始内容
     * @param regex   匹配正则串
     * @param color   高亮颜色
     */
    public static void setClickableHighlightWithColor(Context context, TextView view, SpannableStringBuilder builder, String regex, int color) {
        // The builder passed in is the one that gets the spans and is then set on the view.
        String content = builder.toString();
        applyClickableHighlightWithColor((Activity) context, view, content, regex, builder, color);
    }

    /**
     * 关键词高亮可点策处理
     *
     * @param view 原始内容
     * @param ssb  原始内容
     * @param re   匹配正则串
     */
    public static void setClickableHighlight(Context context, TextView view, SpannableStringBuilder ssb, String re) {
        String content = ssb.toString();
        applyClickableHighlight((Activity) context, view, content, re, ssb);
    }

    /**
     * Fixes the highlight color to Color.BLUE for callers that don't pass one.
     */
    private static void applyClickableHighlight(final Activity context, TextView view, String content, final String regex, SpannableStringBuilder ssb) {
        applyClickableHighlightWithColor(context, view, content, regex, ssb, Color.BLUE);
    }

    private static void applyClickableHighlightWithColor(final Activity context, TextView view, String content, final String regex, SpannableStringBuilder ssb, final int color) {
        // With a null or empty regex the method returns before setText, so the view keeps whatever
        // text it had and the builder is never shown.
        if (TextUtils.isEmpty(regex)) {
            return;
        }

        // Pattern.LITERAL makes the string match character for character, so a phone number like
        // "+86 (10) 1234" needs no escaping.
        Pattern pattern = Pattern.compile(regex, Pattern.LITERAL);
        Matcher matcher = pattern.matcher(content);
        // Only the first occurrence gets the color and click span.
        if (matcher.find()) {
            ssb.setSpan(new ForegroundColorSpan(color),
                    matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            // Both spans use the same start and end, so the clickable area is exactly the colored
            // text.
            ssb.setSpan(new ClickableSpan() {
                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                // ClickableSpan's default draw state applies the link color;
                                // setting it again keeps the chosen color instead of the theme
                                // link color.
                                ds.setColor(color);
                            }

                            @Override
                            public void onClick(View widget) {
                                // The matched string, not the full content, is passed as the
                                // number to dial.
                                DialogUtils.showDialPhoneDialog(context, regex);
                            }
                        }
                    , matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            // Without LinkMovementMethod the TextView does not forward taps to ClickableSpan, so
            // onClick would never run.
            view.setMovementMethod(LinkMovementMethod.getInstance());
        }
        // Runs whether or not a match was found, so unmatched text is still displayed plainly.
        view.setText(ssb);
    }

    /**
     * 当前添加的同行者
     *
     * @param tripId
     */
    public static void setFellowMode(String tripId, boolean isFellow) {
        // Empty or null trip ids are ignored on write, so no flag is stored under the bare prefix.
        if (!TextUtils.isEmpty(tripId))
            AppPrefs.getInstance().putBoolean2("trip_fellow_mode" + tripId, isFellow);
    }

    public static boolean isFellowMode(String tripId) {
        // Key is "trip_fellow_mode" plus the trip id, matching setFellowMode; there is no empty
        // check here.
        return AppPrefs.getInstance().getBoolean("trip_fellow_mode" + tripId);
    }

    public static void setPoaGuideShown(boolean shown) {
        // A single app-wide flag, not per trip.
        AppPrefs.getInstance().putBoolean2("poaGuide", shown);
    }

    public static boolean isPoaGuideShown() {
        return AppPrefs.getInstance().getBoolean("poaGuide");
    }

    /**
     * Rebuilds content.tips from the "tips" object: every key other than "其它" becomes a list of
     * CategoryItem parsed with the shared Gson, and "其它" is added last. A null content returns
     * without reading the JSON; a missing "tips" object sets content.tips to null, replacing any
     * earlier value.
     */
    public static void parseTips(JSONObject poaJsonObj, CPlanDetail.DetailContent content) throws JSONException {
        if (content == null) {
            return;
        }
        JSONObject tipsObj = poaJsonObj.optJSONObject("tips");
        CPlanDetail.DetailContent.TipCate tipCate = null;
        if (tipsObj != null) {
            tipCate = new CPlanDetail.DetailContent.TipCate();
            Iterator<String> tipIterator = tipsObj.keys();
            JSONArray tipArray = null;
            while (tipIterator.hasNext()) {
                String cateTag = tipIterator.next();
                // "其它" is held back here and handled after the loop so it is the last key put into
                // the map.
                if ("其它".equals(cateTag)) {
                    tipArray = tipsObj.optJSONArray(cateTag);
                    continue;
                }
                JSONArray cateArray = tipsObj.optJSONArray(cateTag);
                ArrayList<CPlanDetail.DetailContent.TipCate.CategoryItem> cate = new ArrayList<>();
                // A key whose value isn't an array still gets an entry, with an empty list.
                if (cateArray != null) {
                    int length = cateArray.length();
                    for (int i = 0; i < length; i++) {
                        // getJSONObject throws JSONException if an element isn't an object, which
                        // aborts parsing and leaves content.tips unchanged.
                        JSONObject item = cateArray.getJSONObject(i);
                        // Each element is turned back into a string and deserialized by Gson, so
                        // field mapping follows the CategoryItem class.
                        CPlanDetail.DetailContent.TipCate.CategoryItem categoryItem = GsonProvider.getInstance().getGson().fromJson(item.toString(), CPlanDetail.DetailContent.TipCate.CategoryItem.class);
                        cate.add(categoryItem);
                    }
                }

                tipCate.category.put(cateTag, cate);
            }

            // "其它" 分类放在最后
            if (tipArray != null) {
                ArrayList<CPlanDetail.DetailContent.TipCate.CategoryItem> cate = new ArrayList<>();
                if (tipArray != null) {
                    int length = tipArray.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject item = tipArray.getJSONObject(i);
                        CPlanDetail.DetailContent.TipCate.CategoryItem categoryItem = GsonProvider.getInstance().getGson().fromJson(item.toString(), CPlanDetail.DetailContent.TipCate.CategoryItem.class);
                        cate.add(categoryItem);
                    }
                }
                tipCate.category.put("其它", cate);
            }
        }
        content.tips = tipCate;
    }

    public static boolean isOfflineAvailable(TripFlowListItemInfo resource) {
        // A missing or empty switch counts as enabled; any value other than "1", such as "0",
        // disables offline use.
        boolean enableOfflineSwitch = TextUtils.isEmpty(resource.offline_switch) || "1".equals(resource.offline_switch);
        // String.valueOf lets the comparison work whatever hasOfflineData's type is; only a value
        // that prints as exactly "1" counts.
        boolean withOfflineData = "1".equals(String.valueOf(resource.hasOfflineData));
        return enableOfflineSwitch && withOfflineData;
    }

    /**
     * Maps a tip category code to a new timeline cell built from the matching TimeLineCellEnu
     * title and icon; codes with no case get the generic TIPS cell.
     */
    public static TimeLineCellInfo createTimelineTipCell(int category) {
        TimeLineCellInfo tipCell;
        switch (category) {
            case 2:
                tipCell = new TimeLineCellInfo(TimeLineCellEnu.TIPS_AIRPORT_BACK_TAX.getTitle(), TimeLineCellEnu.TIPS_AIRPORT_BACK_TAX.getDrawableResId());
                break;
            case 5:
                tipCell = new TimeLineCellInfo(TimeLineCellEnu.TIPS_RENT_CAR.getTitle(), TimeLineCellEnu.TIPS_RENT_CAR.getDrawableResId());
                break;
            case 111:
                tipCell = new TimeLineCellInfo(TimeLineCellEnu.TIPS_SCENERY.getTitle(), TimeLineCellEnu.TIPS_SCENERY.getDrawableResId());
                break;
            case 112:
                tipCell = new TimeLineCellInfo(TimeLineCellEnu.TIPS_HOTEL.getTitle(), TimeLineCellEnu.TIPS_HOTEL.getDrawableResId());
                break;
            case 113:
                tipCell = new TimeLineCellInfo(TimeLineCellEnu.TIPS_DELICIOUS_FOOD.getTitle(), TimeLineCellEnu.TIPS_DELICIOUS_FOOD.getDrawableResId());
                break;
            case 114:
                tipCell = new TimeLineCellInfo(TimeLineCellEnu.TIPS_SHOPPING.getTitle(), TimeLineCellEnu.TIPS_SHOPPING.getDrawableResId());
                break;
            case 115:
                tipCell = new TimeLineCellInfo(TimeLineCellEnu.TIPS_TRAFFIC.getTitle(), TimeLineCellEnu.TIPS_TRAFFIC.getDrawableResId());
                break;
            case 11:
                tipCell = new TimeLineCellInfo(TimeLineCellEnu.TIPS_SHOPPING_BACK_TAX.getTitle(), TimeLineCellEnu.TIPS_SHOPPING_BACK_TAX.getDrawableResId());
                break;
            default:
                tipCell = new TimeLineCellInfo(TimeLineCellEnu.TIPS.getTitle(), TimeLineCellEnu.TIPS.getDrawableResId());
        }
        return tipCell;
    }

    /**
     * Uses the same codes as createTimelineTipCell plus 118 and 200, but falls back to the traffic
     * cell instead of a generic one.
     */
    public static BibleTypeInfo createPoaDetailCell(int category) {
        BibleTypeInfo tipCell;
        switch (category) {
            case 2:
                tipCell = new BibleTypeInfo(PoaDetailBibleCellEnum.POA_AIRPORT_BACK_TAX.getTitle(), PoaDetailBibleCellEnum.POA_AIRPORT_BACK_TAX.getDrawableResId());
                break;
            case 5:
                tipCell = new BibleTypeInfo(PoaDetailBibleCellEnum.POA_RENT_CAR.getTitle(), PoaDetailBibleCellEnum.POA_RENT_CAR.getDrawableResId());
                break;
            case 111:
                tipCell = new BibleTypeInfo(PoaDetailBibleCellEnum.POA_SCENERY.getTitle(), PoaDetailBibleCellEnum.POA_SCENERY.getDrawableResId());
                break;
            case 112:
                tipCell = new BibleTypeInfo(PoaDetailBibleCellEnum.POA_HOTEL.getTitle(), PoaDetailBibleCellEnum.POA_HOTEL.getDrawableResId());
                break;
            case 113:
                tipCell = new BibleTypeInfo(PoaDetailBibleCellEnum.POA_DELICIOUS_FOOD.getTitle(), PoaDetailBibleCellEnum.POA_DELICIOUS_FOOD.getDrawableResId());
                break;
            case 114:
                tipCell = new BibleTypeInfo(PoaDetailBibleCellEnum.POA_SHOPPING.getTitle(), PoaDetailBibleCellEnum.POA_SHOPPING.getDrawableResId());
                break;
            case 115:
                tipCell = new BibleTypeInfo(PoaDetailBibleCellEnum.POA_TRAFFIC.getTitle(), PoaDetailBibleCellEnum.POA_TRAFFIC.getDrawableResId());
                break;
            case 11:
                tipCell = new BibleTypeInfo(PoaDetailBibleCellEnum.POA_SHOPPING_BACK_TAX.getTitle(), PoaDetailBibleCellEnum.POA_SHOPPING_BACK_TAX.getDrawableResId());
                break;
            case 118:
                tipCell = new BibleTypeInfo(PoaDetailBibleCellEnum.POA_SAFETY.getTitle(), PoaDetailBibleCellEnum.POA_SAFETY.getDrawableResId());
                break;
            case 200:
                tipCell = new BibleTypeInfo(PoaDetailBibleCellEnum.POA_DISH_GUIDE.getTitle(), PoaDetailBibleCellEnum.POA_DISH_GUIDE.getDrawableResId());
                break;
            default:
                tipCell = new BibleTypeInfo(PoaDetailBibleCellEnum.POA_TRAFFIC.getTitle(), PoaDetailBibleCellEnum.POA_TRAFFIC.getDrawableResId());
        }
        return tipCell;
    }


    /**
     * Looks up the CategoryType whose catId equals the first six decimal digits of category.
     * Example: 1234567 uses 123456; any value below 100000, including negatives, returns "其它"
     * before the substring would fail.
     */
    public static String getCategoryTitle(int category) {
        if (category < 100000) {
            return "其它";
        }
        String idPrefix = String.valueOf(category).substring(0, 6);
        int searchKey = Integer.valueOf(idPrefix);
        String name = "其它";
        for (CategoryType type : CategoryType.values()) {
            // The first matching enum constant wins; no match leaves "其它".
            if (type.getCatId() == searchKey) {
                name = type.getTitle();
                break;
            }
        }
        return name;
    }

    /**
     * Same lookup using the first three digits. Example: 11203 searches for 112; values below 100
     * return "其它".
     */
    public static String getShortCategoryTitle(int category) {
        if (category < 100) {
            return "其它";
        }
        String idPrefix = String.valueOf(category).substring(0, 3);
        int searchKey = Integer.valueOf(idPrefix);
        String name = "其它";
        for (CategoryType type : CategoryType.values()) {
            if (type.getCatId() == searchKey) {
                name = type.getTitle();
                break;
            }
        }
        return name;
    }

    public static String getNoDataDescription(Context context, int category) {
        // 根据id取数组
        TypedArray typedArray = context.getResources().obtainTypedArray(R.array.trip_withoutdata_descriptions);
        // category is used directly as the index into the trip_withoutdata_descriptions array
        // resource, so callers must pass a position in that array.
        String description = typedArray.getString(category);
        // A TypedArray must be recycled after use; the string has already been read, so returning
        // it afterwards is fine.
        typedArray.recycle();
        return description;
    }

    public static void postTimelineCode(int position) {
        // Posts the position with state 0.
        postTimelineState(position, 0);
    }

    public static void postTimelineState(int position, int state) {
        // position goes into start and state into end of the posted RangeHolder; subscribers must
        // read the fields with that meaning.
        RangeHolder rangeHolder = new RangeHolder();
        rangeHolder.start=position;
        rangeHolder.end=state;
        de.greenrobot.event.EventBus.getDefault().post(rangeHolder);
    }

    public static void postPoaTrafficEvent(TripPoaTrafficModel traffic, TripPoaDetailModel.TripPoaDetailType type) {
        // traffic is dereferenced here for logging, so a null traffic throws NullPointerException
        // before anything is posted.
        Logger2.e("lololo:" + traffic.poiName + "--" + traffic.latlng);
        PoaTrafficHolder holder = new PoaTrafficHolder();
        holder.traffic = traffic;
        holder.detailType = type;
        de.greenrobot.event.EventBus.getDefault().post(holder);
    }

    public static <T> T parseJson(String json, Class<T> classOfT) {
        // Null or empty input returns null instead of calling Gson; malformed JSON still makes
        // Gson throw JsonSyntaxException.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return GsonProvider.getInstance().getGson().fromJson(json, classOfT);
    }

    /** The timeline traffic type of a bible traffic entry: the same number. */
    public static int getTimelineTypeId(int type) {
        return type;
    }

    public static int getBibleContentTypeId(String type) {
        // Stays -1 when no BibleDetailContentType has a matching type string.
        int result = -1;
        BibleDetailContentType[] bibleTypes = BibleDetailContentType.values();
        for (BibleDetailContentType bType : bibleTypes) {
            // The loop has no break, so if several constants share a type string the last one's id
            // is returned.
            if (bType.getmTypeStr().equals(type)) {
                result = bType.getmType();
            }
        }
        return result;
    }

    public static boolean isDomesticTrip(String tripId) {
        // Reads the flag stored under "trip_domestic" plus the trip id; nothing here writes it.
        return AppPrefs.getInstance().getBoolean("trip_domestic" + tripId);
    }

    /**
     * 交通图标
     *
     * @param type
     * @return
     */
    public static int getTrafficIconRes(final int type) {
        int res;
        // Codes share icons by group: rail-like 6, 23, 24, 25; air 7 and 17; water 8 and 9; road
        // vehicles 10–12, 16 and 18–22 use the taxi icon; unlisted codes get the common icon.
        switch (type) {
            case 6://火车
            case 23://轻轨
            case 24://城市地铁
            case 25://大运量
                res = R.drawable.icon_timeline_traffic_train;
                break;
            case 7://飞机
            case 17:
                res = R.drawable.icon_timeline_traffic_plane;
                break;
            case 8://轮船
            case 9://渡轮
                res = R.drawable.icon_timeline_traffic_ship;
                break;
            case 13://公交车
                res = R.drawable.icon_timeline_traffic_bus;
                break;
            case 15://步行
                res = R.drawable.icon_timeline_traffic_walking;
                break;
            case 14://地铁
                res = R.drawable.icon_timeline_traffic_metro;
                break;
            case 10:
            case 11:
            case 12:
            case 16:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
                res = R.drawable.icon_timeline_traffic_taxi;
                break;
            default:
                res = R.drawable.icon_timeline_traffic_common;
                break;
        }
        return res;
    }

    /**
     * 无数据图标
     *
     * @return
     */
    public static int getNoDataIconRes() {
        return R.drawable.trip_no_data;
    }

    /**
     * 交通背景
     *
     * @param type
     * @return
     */
    public static int getTrafficBackgroundRes(final int type) {
        // Starts as the bus background, so bus code 13 and every unlisted code end up with it.
        int res = R.drawable.bg_timeline_traffic_bus;
        switch (type) {
            case 6://火车
            case 23://轻轨
            case 24://城市地铁
            case 25://大运量
                res = R.drawable.bg_timeline_traffic_train;
                break;
            case 7://飞机
            case 17:
                res = R.drawable.bg_timeline_traffic_plane;
                break;
            case 8://轮船
            case 9://渡轮
                res = R.drawable.bg_timeline_traffic_ship;
                break;
            case 14://地铁
                res = R.drawable.bg_timeline_traffic_metro;
                break;
            case 15://步行
                res = R.drawable.bg_timeline_traffic_walking;
                break;
            case 10:
            case 11:
            case 12:
            case 16:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
                res = R.drawable.bg_timeline_traffic_taxi;
                break;
        }
        return res;
    }

    public static boolean isCarLikeType(int trafficType) {
        // Returns true only for 10, 12, 16, 19, 20, 21 and 22; 11 and 18, which share the taxi
        // icon elsewhere, return false here.
        switch (trafficType) {
            case 10:
            case 12:
            case 16:
            case 19:
            case 20:
            case 21:
            case 22:
                return true;
        }
        return false;
    }

    public static boolean isWalkType(int trafficType) {
        // 15 is the walking code used by the icon and name switches.
        return 15 == trafficType;
    }

    /**
     * poa 详情交通图标
     *
     * @param type
     * @return
     */
    public static int getPoaDetailTrafficIconRes(final int type) {
        int res;
        // Same grouping as getTrafficIconRes, except bus 13 and any unlisted code fall to the bus
        // icon and road vehicles use the car icon.
        switch (type) {
            case 6://火车
            case 23://轻轨
            case 24://城市地铁
            case 25://大运量
                res = R.drawable.icon_poa_detail_train;
                break;
            case 7://飞机
            case 17:
                res = R.drawable.icon_poa_detail_plane;
                break;
            case 8://轮船
            case 9://渡轮
                res = R.drawable.icon_poa_detail_ship;
                break;
            case 15://步行
                res = R.drawable.icon_poa_detail_walking;
                break;
            case 14://地铁
                res = R.drawable.icon_poa_detail_metro;
                break;
            case 10:
            case 11:
            case 12:
            case 16:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
                res = R.drawable.icon_poa_detail_car;
                break;
            default:
                res = R.drawable.icon_poa_detail_bus;
                break;
        }
        return res;
    }

    /**
     * 地图 POI 图标
     * @param cate
     * @return
     */
    public static int getPoaMapIconRes(int cate) {
        // Category 3 and any unlisted value keep the scenery pin; 1, 2, 4 and 5 map to food,
        // hotel, shopping and concert.
        int res = R.drawable.poa_map_scenery;
        switch (cate) {
            case 2:
                res = R.drawable.poa_map_hotel;
                break;
            case 1:
                res = R.drawable.poa_map_delicious_food;
                break;
            case 4:
                res = R.drawable.poa_map_shopping;
                break;
            case 5:
                res = R.drawable.poa_map_concert;
                break;
        }
        return res;
    }

    public static int getTimelineMapIconRes(int cate) {
        // Uses the same category numbers as getPoaMapIconRes with the timeline icon set; unlisted
        // values get the scenery icon.
        int res = R.drawable.icon_timeline_traffic_scenery;
        switch (cate) {
            case 2:
                res = R.drawable.icon_timeline_traffic_hotel;
                break;
            case 1:
                res = R.drawable.icon_timeline_traffic_restaurant;
                break;
            case 4:
                res = R.drawable.icon_timeline_traffic_shopping;
                break;
            case 5:
                res = R.drawable.icon_timeline_traffic_concert;
                break;
        }
        return res;
    }

    public static String getTripStatusName(int status) {
        // Status 0 and any value outside 0–2 give "serving"; 1 gives "finished", 2 "stopped".
        String tripStatus = "serving";
        switch (status) {
            case 0:
                tripStatus = "serving";
                break;
            case 1:
                tripStatus = "finished";
                break;
            case 2:
                tripStatus = "stopped";
                break;
        }
        return tripStatus;
    }

}
