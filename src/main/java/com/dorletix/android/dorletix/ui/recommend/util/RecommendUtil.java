/*
 * Static helpers for recommendation items: they size image views from the screen width at fixed
 * ratios, decide whether an item counts as an ad, record ad keys, and route image clicks. An item
 * counts as an ad only when it has both adsUrl and adsImageUrl and its key, FileNameUtils.md5Hex
 * of the two joined, has not yet been stored through AdsManager. insertAd stores that key, after
 * which isAds returns false for the same item. onImageClick uses the supers list to choose between
 * a list screen and a single H5 page.
 */
package com.dorletix.android.dorletix.ui.recommend.util;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.dorletix.android.common.utils.DensityUtils;
import com.dorletix.android.common.utils.AppContext;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.libshijiebang.pojo.recommend.RecommendModel;
import com.dorletix.android.libshijiebang.utils.AnalysisUtilsNew;
import com.dorletix.android.dorletix.ui.h5.HelperH5WithFavActivity;
import com.dorletix.android.dorletix.ui.recommend.activity.RecommendListActivity;
import com.dorletix.android.dorletix.ui.recommend.ads.AdsManager;
import com.dorletix.android.dorletix.ui.recommend.ads.Ads;
import com.dorletix.android.common.utils.FileNameUtils;

import java.util.ArrayList;

public class RecommendUtil {


    public static final String ITEM_TOP = "item_top";// 图片
    public static final String ITEM_APLAN = "item_aplan";// 行程推荐

    /**
     * Height is three quarters of the width, e.g. 1080 gives 810.
     */
    public static void setBigImageViewSize(View view) {
        setViewSize(view, 3f, 4f);
    }

    public static void setAplanImageViewSize(View view) {
        // Height is two thirds of the width, e.g. 1080 gives 720.
        setViewSize(view, 2f, 3f);
    }

    public static void setAplanAdsImageViewSize(View view) {
        // Height is eight ninths of the width, e.g. 1080 gives 960.
        setViewSize(view, 8f, 9f);
    }

    /**
     * Height is screenWidth * widthScale / heihtScale, truncated to int; the view must already
     * have layout params, which are changed in place.
     */
    public static void setViewSize(View view, float widthScale, float heihtScale) {

        int screenWidth = DensityUtils.getScreenWidth(AppContext.getContext());

        int height = (int) (screenWidth * widthScale / heihtScale);

        Logger2.d("%s", "height " + height);

        view.getLayoutParams().width = screenWidth;
        view.getLayoutParams().height = height;
    }

    // 有广告地址且该广告未被记录过时才算广告
    public static boolean isAds(Context _context, RecommendModel mRecommendModel) {
        boolean isAd = false;
        if (!StringUtils.isEmpty(mRecommendModel.adsUrl) && !StringUtils.isEmpty(mRecommendModel.adsImageUrl)) {
            // A key already stored through insertAd makes the same ad count as a normal item.
            if (!AdsManager.getInstance(_context).hasAds(RecommendUtil.getAdsKey(mRecommendModel))) {
                isAd = true;
            } else {
                isAd = false;
            }

        }
        return isAd;
    }


    public static String getAdsKey(RecommendModel _model) {

        // Plain concatenation, so a null field becomes the text "null" inside the hashed key.
        String key = _model.adsUrl + _model.adsImageUrl;
        return FileNameUtils.md5Hex(key);

    }

    public static void insertAd(Context _context, RecommendModel _model) {
        Ads ads = new Ads();
        ads.setAdsId(getAdsKey(_model));
        AdsManager.getInstance(_context).insertAds(ads);
    }



    public static void onImageClick(Context _context, RecommendModel mRecommendModel){

        onImageClick(null, _context, mRecommendModel);

    }

    public static void onImageClick(BaseAdapter _adapter, Context _context, RecommendModel mRecommendModel) {
        ArrayList<String> trips = mRecommendModel.supers;

        Logger2.d("%s", " trips ==null " + (trips == null));
        if (trips != null) {
            Logger2.i("%s", "size " + trips.size());
        }
        // With no supers or just one, the click opens a single H5 page, either the ad page or the
        // item's own url; with two or more, it opens the list screen.
        if (trips == null || trips.size() <= 1) {
            if (isAds(_context, mRecommendModel)) {
                AnalysisUtilsNew.onRecommandAdClick(_context);

                // Opens the ad's adsUrl with the model attached; this path does not store the ad
                // key.
                HelperH5WithFavActivity.start(_context, mRecommendModel.adsUrl, (mRecommendModel));
            } else {
                AnalysisUtilsNew.onAClick(_context);


                HelperH5WithFavActivity.start(_context, mRecommendModel.url, (mRecommendModel));

            }
        } else {
            // The multi-item case reports the same ad-click analytics event as the ad path.
            AnalysisUtilsNew.onRecommandAdClick(_context);

            RecommendListActivity.launchFromRecommend(_context, mRecommendModel);

        }

    }

}
