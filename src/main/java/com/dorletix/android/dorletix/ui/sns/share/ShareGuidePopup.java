/*
 * Shows one-time, full-screen guide cards over an activity and dims the activity window while a
 * card is up. showGuideCardByType maps a card type, or a trip id for timeline cards, to an image
 * and a numeric key. showGuideCardOnce then asks shouldShowOnce, which records each key in a
 * preferences file so that key does not show again. While a card is open, setWindowAlpha lowers
 * the activity alpha to 0.3, and the default dismiss listener raises it back to 1.0;
 * SharePopupWindow reuses setWindowAlpha for the same restore.
 */
package com.dorletix.android.dorletix.ui.sns.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorletix.android.common.utils.PrefsManager;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.sns.doa.ShareDOAPOAListActivity;

public class ShareGuidePopup {
    public final static int TYPE_TIMELINE = 1;
    public final static int TYPE_UPLOAD_REMIND = 2;
    public final static int TYPE_GUIDE = 3;
    public final static int TYPE_RESERVED = 4;
    /**
     * Used both as the preferences file name and as the key prefix, so id 3 is stored under
     * "SharePopWindow3".
     */
    public static String PREF_NAME = "SharePopWindow";

    /**
     * 在同一id下每个导航只显示一次,id一般为tid
     * 大于10的id点击确定后会启动ShareDOAPOAListActivity
     */
    public static PopupWindow showGuideCardOnce(final Activity activity, int imgRes, PopupWindow.OnDismissListener listener, final int id) {
        // The activity checks run first, so shouldShowOnce records the id only when the card can be shown.
        if (activity != null && !activity.isDestroyed() && shouldShowOnce(activity, id)) {
            View v = activity.getLayoutInflater().inflate(
                    R.layout.pop_share_doa_guide_card, null);

            final RelativeLayout rlGuide = ViewUtils.findView(v,R.id.rl_guide);
            ImageView imageView = ViewUtils.findView(v,R.id.iv_card);
            ImageView ivCancel = ViewUtils.findView(v,R.id.iv_card_cancel);
            TextView tvSure = ViewUtils.findView(v,R.id.tv_card_ok);
            imageView.setImageResource(imgRes);

            final PopupWindow window = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);
            window.setTouchable(true);
            window.setOutsideTouchable(true);
            // Setting a background drawable, even one with no bitmap, is what lets the window
            // react to outside touches and the back key; the null bitmap keeps that background
            // invisible.
            window.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), (Bitmap) null));
            window.setAnimationStyle(R.style.popwindow_top_in_bottom_out);

            Animation mAnimation = AnimationUtils.loadAnimation(activity, R.anim.pop_push_in_up);
            ivCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    window.dismiss();
                }
            });
            //晒旅行
            if (id > 10) {
                tvSure.setText("晒旅行");
            }
            tvSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (id > 10) {//进入我分享到的doa
                        ShareDOAPOAListActivity.start(activity, id, 2, 0, true);
                    }
                    window.dismiss();
                }
            });
            // Centers the card over the activity's content view, and the activity window is then
            // dimmed to 30% alpha.
            window.showAtLocation(((ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content)), Gravity.CENTER, 0, 0);
            setWindowAlpha(activity, 0.3f);
            rlGuide.startAnimation(mAnimation);

            // A listener supplied by the caller replaces the default one, so that caller must
            // restore the window alpha itself, for example with setWindowAlpha(activity, 1.0f).
            window.setOnDismissListener(listener == null ? new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setWindowAlpha(activity, 1.0f);
                }
            } : listener);
            return window;
        }

        return null;
    }


    /**
     * 显示新人导航图
     */
    public static PopupWindow showGuideCardByType(Activity activity, int type, String tid) {
        // Timeline cards are keyed by the numeric tid, so they show once per trip; without a tid,
        // and for other types, the key is the type constant, so they show once overall.
        if (type == TYPE_TIMELINE) {//时间线
            // Integer.valueOf parses the tid, so a tid such as "25" gives key 25, which is above
            // 10 and turns the OK button into the trip-share launcher; the type keys 1 to 3 never
            // reach that range.
            return showGuideCardOnce(activity, R.drawable.share_doa_guide_card_timeline, null, TextUtils.isEmpty(tid) ? TYPE_TIMELINE : Integer.valueOf(tid));
        } else if (type == TYPE_UPLOAD_REMIND) {//上传提醒
            return showGuideCardOnce(activity, R.drawable.share_doa_upload_remind_card, null, TYPE_UPLOAD_REMIND);
        } else if (type == TYPE_GUIDE) {//完整导航图
            return showGuideCardOnce(activity, R.drawable.share_doa_guide_card, null, TYPE_GUIDE);
        }
        return null;
    }

    /**
     * 按类型显示导航图
     */
    public static void showGuideCard(Activity activity, int doaId) {
        // Passes doaId through as the card type with an empty tid, so a value of 1 uses the shared
        // timeline key 1 rather than a per-trip key.
        showGuideCardByType(activity, doaId, "");
    }

    /**
     * Reads the value stored under PREF_NAME plus id, or -1 if there is none; a positive value
     * means the card was already shown. Otherwise the method stores the id itself as the marker,
     * so an id of zero or below never counts as seen and its card shows every time.
     */
    private static boolean shouldShowOnce(Context context, int id) {
        int tid = PrefsManager.getInstance(context, PREF_NAME).getInt(PREF_NAME + id, -1);
        if (tid > 0) {
            return false;
        }

        PrefsManager.getInstance(context, PREF_NAME).putInt(PREF_NAME + id, id);
        return true;
    }

    /**
     * 设置窗口透明度
     */
    public static void setWindowAlpha(Activity activity, float alpha) {
        // Changes the alpha of the whole activity window, not of the popup; FLAG_DIM_BEHIND is
        // added on every call, including the 1.0 restore.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(params);

    }
}
