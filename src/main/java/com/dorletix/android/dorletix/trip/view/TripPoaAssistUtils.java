/*
 * Turns a plan item's detail content into a flat list of typed TripPoaDetailModel rows for a
 * detail screen. The rows are a summary, a "小贴士" block built from plain tip text, a "邦贴士" block
 * built from rich tip content, and, separately, bible sections with an index of their tag rows.
 * Every row except the divider takes its position from the static positionCounter, which is shared
 * by all calls. addSummary resets the counter to 0, and every other builder continues from where
 * the last one stopped. Positions stay consecutive only when addAllSections runs before
 * buildBibleEntries for one list; otherwise bible rows continue an older count, and the later
 * reset reuses numbers from 0.
 */
package com.dorletix.android.dorletix.trip.view;

import android.content.Context;
import android.text.TextUtils;

import com.dorletix.android.corerest.analysis.AnalysisReporter;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.controller.intentmodel.PoaDetailIntentModel;
import com.dorletix.android.dorletix.trip.model.TripPoaDetailModel;
import com.dorletix.googlemap.model.BibleDetailEntity;
import com.dorletix.android.dorletix.trip.model.CPlanDetail;
import com.dorletix.googlemap.model.ContentEntity;
import com.dorletix.googlemap.model.bible.BibleDetailContentType;
import com.dorletix.googlemap.model.bible.BibleTagsEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 行程辅助工具
 */
public class TripPoaAssistUtils {

    /**
     * 记录行程中条目显示的位置
     */
    private static int positionCounter = 0;

    /**
     * 添加分割线
     */
    public static void addDivider(List<TripPoaDetailModel> list, CPlanDetail.DetailContent data, Context context, PoaDetailIntentModel intent) {
        // Appends one divider row only when the list already holds rows, so an empty list never
        // starts with a divider. The divider gets no position, and the counter does not move.
        if (list != null && list.size() > 0) {
            TripPoaDetailModel model = new TripPoaDetailModel();
            model.setType(TripPoaDetailModel.TripPoaDetailType.DES_DIVIDER);
            list.add(model);
        }
    }

    /**
     * 描述
     */
    private static void addSummary(List<TripPoaDetailModel> list, CPlanDetail.DetailContent data) {
        // Resetting here makes the summary the start of each new list's numbering. A non-empty
        // summary takes position 0 and the next row takes 1. A null or empty summary adds nothing,
        // and the first tip row then takes 0.
        positionCounter = 0;
        if (!TextUtils.isEmpty(data.summary)) {
            TripPoaDetailModel descriptionModel = new TripPoaDetailModel();
            descriptionModel.setType(TripPoaDetailModel.TripPoaDetailType.ASSIST_BIBLE_CONTENT_TEXT);
            descriptionModel.setTitle(data.summary);
            descriptionModel.position = positionCounter++;
            list.add(descriptionModel);
        }
    }

    /**
     * 添加邦贴士（富文本内容）
     */
    private static void addTips(List<TripPoaDetailModel> list, CPlanDetail.DetailContent data) {
        // Needs both the category map and the ordered key list tips_categorys. The keys decide
        // which categories appear and in what order, so a map entry not named in tips_categorys is
        // never shown.
        if (data.tips == null || data.tips.category == null || data.tips.category.isEmpty()
                || data.tips_categorys == null || data.tips_categorys.isEmpty()) {
            return;
        }
        LinkedHashMap<String, ArrayList<CPlanDetail.DetailContent.TipCate.CategoryItem>> mTipMap = data.tips.category;
        if (mTipMap == null || mTipMap.isEmpty()) {
            return;
        }
        boolean isShowHeader = false;
        for (String key : data.tips_categorys) {
            ArrayList<CPlanDetail.DetailContent.TipCate.CategoryItem> categoryItems = mTipMap.get(key);
            // Counts the items in this category whose content_rich is non-empty. The count appears
            // in the category title, and a category with zero such items adds no rows at all.
            int count = 0;
            for (CPlanDetail.DetailContent.TipCate.CategoryItem cTip : categoryItems) {
                if (cTip.content_rich != null && !cTip.content_rich.isEmpty()) {
                    count++;
                }
            }
            if (count <= 0) {
                continue;
            }

            // The "邦贴士" header is added once, before the first category that has rich content. The
            // analytics event is reported with it, so it fires at most once per call.
            if (!isShowHeader) {
                TripPoaDetailModel model = new TripPoaDetailModel();
                model.setType(TripPoaDetailModel.TripPoaDetailType.DES_TIPS);
                model.setIcon(R.drawable.cplan_detail_tips);
                model.setTitle("邦贴士");
                model.position = positionCounter++;
                list.add(model);
                AnalysisReporter.report(1086);
                isShowHeader = true;
            }
            TripPoaDetailModel itemModel = new TripPoaDetailModel();
            itemModel.setType(TripPoaDetailModel.TripPoaDetailType.TIP_BANG_TITLE);
            itemModel.setIcon(R.drawable.cplan_detail_tips);
            itemModel.categories = categoryItems;
            // For example, key "交通" with three items holding rich content gives the description
            // "交通(3)".
            itemModel.setDescription(key + "(" + count + ")");
            itemModel.position = positionCounter++;
            list.add(itemModel);

            // Only the first item with non-empty rich content is shown, and its first entry of
            // type "text" becomes the single content row. The outer break stops after that item
            // even when it holds no text entry, so a category adds at most one content row under
            // its title.
            for (CPlanDetail.DetailContent.TipCate.CategoryItem cTip : categoryItems) {
                if (cTip.content_rich != null && !cTip.content_rich.isEmpty()) {
                    for (ContentEntity contentEntity : cTip.content_rich) {
                        if (("text").equals(contentEntity.getType())) {
                            TripPoaDetailModel childModel = new TripPoaDetailModel();
                            childModel.setType(TripPoaDetailModel.TripPoaDetailType.TIP_BANG_CONTENT);
                            childModel.setIcon(R.drawable.cplan_detail_tips);
                            childModel.setDescription(contentEntity.getValue());
                            childModel.categories = categoryItems;
                            childModel.title = key;
                            childModel.position = positionCounter++;
                            list.add(childModel);
                            break;
                        }

                    }
                    break;//使用了富文本进行了显示
                }
            }
        }
    }

    /**
     * 添加小贴士
     */
    private static void addSmallTips(List<TripPoaDetailModel> list, CPlanDetail.DetailContent data) {
        // Follows the same guards and tips_categorys order as addTips, but reads each item's plain
        // content string instead of content_rich.
        if (data.tips == null || data.tips.category == null || data.tips.category.isEmpty()
                || data.tips_categorys == null || data.tips_categorys.isEmpty()) {
            return;
        }
        Map<String, ArrayList<CPlanDetail.DetailContent.TipCate.CategoryItem>> mTipMap = data.tips.category;
        if (mTipMap == null || mTipMap.isEmpty()) {
            return;
        }
        boolean isShowHeader = false;
        for (String key : data.tips_categorys) {
            ArrayList<CPlanDetail.DetailContent.TipCate.CategoryItem> categoryItems = mTipMap.get(key);
            boolean hasAddTitle = false;

            for (CPlanDetail.DetailContent.TipCate.CategoryItem cTip : categoryItems) {
                if (cTip.content != null && !cTip.content.isEmpty()) {
                    // The "小贴士" header is added on the first item with text in any category. Each
                    // category's title is added on that category's first item with text, so a
                    // category with no plain content produces no title row.
                    if (!isShowHeader) {
                        TripPoaDetailModel model = new TripPoaDetailModel();
                        model.setType(TripPoaDetailModel.TripPoaDetailType.DES_TIPS);
                        model.setIcon(R.drawable.cplan_detail_tips);
                        model.setTitle("小贴士");
                        model.position = positionCounter++;
                        list.add(model);
                        isShowHeader = true;
                    }
                    if (!hasAddTitle) {
                        TripPoaDetailModel titleModel = new TripPoaDetailModel();
                        titleModel.setType(TripPoaDetailModel.TripPoaDetailType.TIP_TITLE);
                        titleModel.setIcon(R.drawable.cplan_detail_tips);
                        titleModel.setDescription(key);
                        titleModel.position = positionCounter++;
                        list.add(titleModel);
                        hasAddTitle = true;
                    }
                    // Unlike the rich tips, every item with content gets its own row. A category
                    // with two non-empty items gives a title row followed by two content rows.
                    TripPoaDetailModel itemModel = new TripPoaDetailModel();
                    itemModel.setType(TripPoaDetailModel.TripPoaDetailType.TIP_CONTENT);
                    itemModel.setIcon(R.drawable.cplan_detail_tips);
                    itemModel.setDescription(cTip.content);
                    itemModel.position = positionCounter++;
                    list.add(itemModel);
                }
            }
        }
    }

    /**
     * 创建工具锚点
     */
    public static ArrayList<BibleIndex> buildBibleEntries(List<TripPoaDetailModel> list, CPlanDetail.DetailContent data, ArrayList<BibleTagsEntity> bibles) {
        // Returns an empty list and adds nothing when data.hasBible() is false. Otherwise it
        // builds a three-level section per tag: a tag title row, then for each detail a
        // second-level title row followed by one row per content entry.
        ArrayList<BibleIndex> mBibleIndexList = new ArrayList<>();
        if (data.hasBible()) {
            for (BibleTagsEntity bibleTags : bibles) {
                TripPoaDetailModel bibleTagModel = new TripPoaDetailModel();
                bibleTagModel.title = bibleTags.getTag();
                bibleTagModel.setIcon(R.drawable.timeline_bible_type);
                bibleTagModel.type = TripPoaDetailModel.TripPoaDetailType.ASSIST_BIBLE_TITLE;
                // The row's position is written back into the tag entity and recorded in a
                // BibleIndex, and detail titles get the same write-back below. The counter
                // continues from whatever the tip builders left. For example, if the last tip row
                // was 4, the first tag row is 5, its first detail title is 6, and that detail's
                // contents are 7, 8 and so on.
                bibleTagModel.position = positionCounter++;
                bibleTags.setPosition(bibleTagModel.position);
                list.add(bibleTagModel);
                mBibleIndexList.add(new BibleIndex(bibleTags.getTag(), bibleTagModel.position));


                for (BibleDetailEntity bibleDetailEntity : bibleTags.getBibles()) {
                    TripPoaDetailModel bibleSecondTitleModel = new TripPoaDetailModel();
                    bibleSecondTitleModel.title = bibleDetailEntity.getTitle(); // 小标题
                    bibleSecondTitleModel.type = TripPoaDetailModel.TripPoaDetailType.ASSIST_BIBLE_SECOND_TITLE;
                    bibleSecondTitleModel.position = positionCounter++;
                    bibleDetailEntity.setPosition(bibleSecondTitleModel.position);
                    list.add(bibleSecondTitleModel);

                    for (ContentEntity contentEntity : bibleDetailEntity.getContent()) {
                        TripPoaDetailModel contentEntityModel = new TripPoaDetailModel();
                        contentEntityModel.title = contentEntity.getValue(); // url or text
                        // An entry whose type equals the image type string becomes an image row,
                        // with its value as the URL. Every other type becomes a text row.
                        contentEntityModel.type = contentEntity.getType().equals(BibleDetailContentType.BIBLE_DETAIL_TYPE_IMG.getmTypeStr())
                                ? TripPoaDetailModel.TripPoaDetailType.ASSIST_BIBLE_CONTENT_IMAGE : TripPoaDetailModel.TripPoaDetailType.ASSIST_BIBLE_CONTENT_TEXT;
                        contentEntityModel.position = positionCounter++;
                        list.add(contentEntityModel);
                    }
                }
            }
        }
        return mBibleIndexList;
    }

    /**
     * Runs in the fixed order summary, small tips, rich tips. addSummary has to come first because
     * it resets the shared position counter for this list.
     */
    public static void addAllSections(List<TripPoaDetailModel> list, CPlanDetail.DetailContent data, Context context, PoaDetailIntentModel intent) {
        addSummary(list, data);
        addSmallTips(list, data);
        addTips(list, data);
    }

    /**
     * Pairs a bible tag's title with the list position of its title row. It is Serializable, so
     * the index can be put into a Bundle or an Intent.
     */
    public static class BibleIndex implements Serializable {
        public String title;
        public int position;

        public BibleIndex(String title, int position) {
            this.title = title;
            this.position = position;
        }
    }
}
