/*
 * Sizes views as screen-width-based ratios, decides whether a recommendation's ad should be shown,
 * and opens a recommendation's detail screen. The ratio setters all go through setSizeByRatio or
 * its padded version, which write straight into the view's existing layout params. An ad is
 * tracked by an MD5 key built from its two URLs: shouldShowAd returns true until recordAdShown
 * stores that key through AdsManager.
 */
package com.dorletix.android.dorletix.ui.recommend.favorite;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.dorletix.android.common.utils.AppContext;
import com.dorletix.android.common.utils.DensityUtils;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.libshijiebang.analytics.EventTracker;
import com.dorletix.android.libshijiebang.pojo.recommend.RecommendModel;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;
import com.dorletix.android.dorletix.ui.recommend.activity.RecommendListActivity;
import com.dorletix.android.dorletix.ui.recommend.ads.Ads;
import com.dorletix.android.dorletix.ui.recommend.ads.AdsManager;
import com.dorletix.android.common.utils.FileNameUtils;

import java.util.ArrayList;

public class RecommendUtils {


    /** layout类型 **/
    public static final int TYPE_PLACEHOLDER = -1;

    /**
     * The layout types are negative so that they cannot collide with the positive style numbers
     * that share SUPPORTED_TYPES.
     */
    public static final int TYPE_LOADING = -2;

    public static final int TYPE_EMPTY = -3;

    /** style type **/
    public static final int STYLE_SINGLE = 1;

    public static final int STYLE_DOUBLE = 2;

    public static final int STYLE_TRIPLE = 3;

    public static final int STYLE_QUAD = 4;

    public static final int STYLE_FIVE = 5;

    public static final int STYLE_TEN = 10;



  public static final int VARIANT_ONE = 1;
  public static final int VARIANT_TWO = 2;

    /**
     * Holds eight values: two layout types and all six styles. TYPE_EMPTY and the VARIANT
     * constants are not included.
     */
    public final static int[] SUPPORTED_TYPES = {TYPE_LOADING, TYPE_PLACEHOLDER, STYLE_QUAD,
            STYLE_TEN, STYLE_SINGLE, STYLE_DOUBLE, STYLE_TRIPLE, STYLE_FIVE};

    /**
     * For example, a 1080 px wide screen gives a height of 1080 * 1 / 3 = 360.
     */
    public static void setRatio1x3(View view) {
        setSizeByRatio(view, 1f, 3f);

    }

    /**
     * For example, a 1080 px wide screen gives a height of (int)(1080 * 164 / 375) = 472.
     */
    public static void setRatio164x375(View view) {
        setSizeByRatio(view, 164f, 375f);

    }


    /**
     * The margin is in dp and is removed from both sides before the 120:345 ratio is applied.
     */
    public static void setRatioWithMargin(View view, float margin) {
        setSizeByRatioWithPadding(view, 120f, 345f, margin);
    }


    public static void setRatio3x4(View view) {
        setSizeByRatio(view, 3f, 4f);
    }

    public static void setRatio1x2(View view) {
        setSizeByRatio(view, 1f, 2f);
    }


    public static void setRatio2x3(View view) {
        setSizeByRatio(view, 2f, 3f);
    }

    /**
     * Produces the same size as setRatio1x2.
     */
    public static void setRatioHalf(View view) {

      setSizeByRatio(view, 1f, 2f);
    }


    /**
     * The width is always replaced by the full screen width, and the height is width * w / r,
     * truncated. The view must already have layout params, or getLayoutParams() returns null and
     * this throws.
     */
    public static void setSizeByRatio(View view, float w, float r) {
        int width = DensityUtils.getScreenWidth(AppContext.getContext());

        int height = (int) (width * w / r);

        Logger2.debug("%s", "height " + height);

        view.getLayoutParams().width = width;
        view.getLayoutParams().height = height;

    }

    public static void setSizeByRatioWithPadding(View view, float w, float r, float padding) {


        // If 15 dp of padding makes the 30 dp offset 90 px, a 1080 px screen gives width 990 and
        // height (int)(990 * 120 / 345) = 344.
        int offset = DensityUtils.dipToPx(AppContext.getContext(), padding * 2);

        int width = DensityUtils.getScreenWidth(AppContext.getContext()) - offset;


        int height = (int) (width * w / r);

        Logger2.debug("%s", "height " + height);

        view.getLayoutParams().width = width;
        view.getLayoutParams().height = height;

    }


    /**
     * Both base sides are 35 dp, so the ratio is 1 and the else branch always runs. If 35 dp is 70
     * px, s = 2 gives 140 x 140.
     */
    public static void setScaledSize(View view, int s) {

        int w = DensityUtils.dipToPx(AppContext.getContext(), 35);
        int h = DensityUtils.dipToPx(AppContext.getContext(), 35);
        Logger2.debug("taylor scale w " + w + " h " + h);

        float ratio = (float) w / (float) h;

        Logger2.debug("taylor ratio  " + ratio);

        if (ratio > 1) {
            view.getLayoutParams().width = (int) (w * s * ratio);
            view.getLayoutParams().height = h * s;

        } else {
            view.getLayoutParams().width = w * s;
            view.getLayoutParams().height = (int) (h * s / ratio);
        }

    }



    /**
     * Returns true only when both ad URLs are non-blank and no record with their key exists yet.
     */
    public static boolean shouldShowAd(final Context context, final RecommendModel tmp) {
        if (!StringUtils.isBlank(tmp.adsUrl)
                && !StringUtils.isBlank(tmp.adsImageUrl)) {
            boolean ads = AdsManager.getInstance(context).hasAds(buildAdKey(tmp));
            return !ads;
        } else {
            return false;
        }
    }

    /**
     * Concatenates the two URLs before hashing, so the same pair always maps to the same stored
     * key.
     */
    public static String buildAdKey(final RecommendModel tmp){
        return FileNameUtils.md5Hex(tmp.adsUrl
                + tmp.adsImageUrl);
    }

    /**
     * Storing the key makes shouldShowAd return false for this ad from then on.
     */
    public static void recordAdShown(final Context context,
                                     final RecommendModel tmp) {

        Ads ads = new Ads();
        ads.setAdsId(buildAdKey(tmp));
        AdsManager.getInstance(context).insertAds(ads);
    }

    /**
     * 打开推荐页面详情
     */
    public static void openDetail(final Context context,
                                  final RecommendModel model) {

      // Passes a null adapter, which openRecommendDetail does not read.
      openRecommendDetail(null, context, model);
    }


    /**
     * 打开旅行计划详情页
     */
    public static void openRecommendDetail(BaseAdapter adapter, Context context, RecommendModel model) {
        ArrayList<String> trips = model.supers;
        Logger2.debug("%s", " trips ==null " + (trips == null));
        if (trips != null) {
            Logger2.debug("size " + trips.size());
        }

        // More than one super id opens the list screen; null, empty or a single entry opens the
        // model's url in the H5 page. Each path records its own click event.
        if (trips != null && trips.size() > 1) {
          EventTracker.trackRecommendAdClick(context);

          RecommendListActivity.launchFromRecommend(context, model);

        } else {

          EventTracker.trackAClick(context);
          HelperH5Activity.openUrlWithTitle(context, model.url, context.getResources()
              .getString(R.string.aplan_detail_title));
        }
    }





}
