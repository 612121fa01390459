/*
 * Builds, without showing it, a full-screen popup that shares a trip through the Umeng share API
 * to WeChat chat or WeChat Moments, and restores the activity alpha through
 * ShareGuidePopup.setWindowAlpha when the popup closes.
 */
package com.dorletix.android.dorletix.ui.sns.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.corerest.pojo.UserInfo;
import com.dorletix.android.libshijiebang.pojo.sns.ShareTripDOAMode;
import com.dorletix.android.share.ShareHelper;
import com.dorletix.android.dorletix.R;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class SharePopupWindow {

	/**
	 * The caller shows the returned window; every dismissal, whether from a share, from cancel or
	 * from an outside touch, sets the activity alpha back to 1.0.
	 */
	public static PopupWindow createSharePopup(final Activity activity,
                                               final ShareTripDOAMode mode, final UMShareListener listener) {
		View v = activity.getLayoutInflater().inflate(
				R.layout.pop_share_doa, null);

		TextView tvWeichat = ViewUtils.findView(v, R.id.tv_share_to_weichat);
		TextView tvWeichatCircle = ViewUtils.findView(v,
				R.id.tv_share_to_weichat_circle);
		TextView tvCancel = ViewUtils.findView(v, R.id.tv_cancel);

		final PopupWindow window = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		window.setTouchable(true);
		window.setOutsideTouchable(true);
		window.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), (Bitmap) null));
		window.setAnimationStyle(R.style.popwindow_bottom_in_out);

		// Built once when the popup is made, from the current user's nickname and
		// mode.doaLocation, so both share buttons send the same title.
		final String shareTitle = UserInfo.getUserInfo().nick + "的" + mode.doaLocation + "超级自由行";
		tvWeichat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each share button makes a fresh ShareHelper with the same text, icon and
				// mode.shareUrl, differing only in the SHARE_MEDIA target; results go to the
				// caller's listener, and the popup closes right after the share starts.
				ShareHelper.of(activity).setContentWithIconRes(shareTitle, "我的旅行故事，求点赞",
						R.drawable.icon_dorletix_share, mode.shareUrl).shareTo(SHARE_MEDIA.WEIXIN, listener);
				window.dismiss();
			}
		});
		tvWeichatCircle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareHelper.of(activity).setContentWithIconRes(shareTitle, "我的旅行故事，求点赞",
						R.drawable.icon_dorletix_share, mode.shareUrl).shareTo(SHARE_MEDIA.WEIXIN_CIRCLE, listener);
				window.dismiss();
			}
		});
		tvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});
		window.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				ShareGuidePopup.setWindowAlpha(activity, 1.0f);
			}
		});
		// Lets the popup resize when the soft keyboard appears.
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		return window;
	}
}
