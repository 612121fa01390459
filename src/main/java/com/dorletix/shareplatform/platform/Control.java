/*
 * Wraps one Umeng social service to set up share platforms and fill share content for an activity.
 * The constructor first sets the platform list for the share panel, then registers handlers for
 * Sina, Tencent Weibo, Renren, QQ, QZone and WeChat. Callers then fill content, either for one
 * platform through shareToSina, shareToWeiXin or wexinFrinds, or for every platform at once
 * through shareContentAndImage, and open the panel with openShare or show. shareToWeiXin also
 * posts at once to WeChat friends or Moments and reports the result in a toast. The stored
 * activity is the context for the handlers and for the images built in shareContentAndImage and
 * wexinFrinds.
 */
package com.dorletix.shareplatform.platform;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import com.dorletix.shareplatform.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.RenrenShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.RenrenSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.concurrent.atomic.AtomicBoolean;

import umeng.socialize.sso.SinaSsoHandler;

public class Control {
	/**
	 * Every configuration, content and post call in this class goes through this one service,
	 * looked up under a fixed descriptor key.
	 */
	private final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");
	/**
	 * Replacing it through setActivity does not rebuild the handlers already created with the
	 * earlier activity.
	 */
	private Activity mActivity;
	// 第三方分享对象
	private SHARE_MEDIA mPlatform = SHARE_MEDIA.SINA;

	/**
	 * Raised when a WeChat friends or Moments post is started through registForWeixin or
	 * registForWeixinCircle.
	 */
	private AtomicBoolean isRegistedWeixin = new AtomicBoolean(false);
	private AtomicBoolean isRegistedWeixinCircle = new AtomicBoolean(false);

	/**
	 * The platform list is set before the handlers are added, and both happen only here, so
	 * ShareConfig values changed later never reach this instance.
	 */
	public Control(Activity _activity) {
		mActivity = _activity;
		comfireShareDefult();
		configPlatforms();
	}

	public UMSocialService getController() {
		return mController;
	}

	/**
	 * 注册平台信息
	 */
	private void configPlatforms() {
		// The Sina and Tencent Weibo handlers are built without an activity or keys, unlike the
		// Renren, QQ and WeChat ones.
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		mController.getConfig().setSsoHandler(new TencentWBSsoHandler());// 腾讯微博sso授权
		RenrenSsoHandler renrenSsoHandler = new RenrenSsoHandler(getActivity(),
				ShareConfig.RenRen.appId, ShareConfig.RenRen.appKey, ShareConfig.RenRen.appSecre);
		mController.getConfig().setSsoHandler(renrenSsoHandler);

		// QQ, QZone and WeChat register themselves through addToSocialSDK instead of
		// setSsoHandler.
		addQQQZonePlatform();
		addWXPlatform();
	}

	/**
	 * 通过此方法设置所有需要分享的第三方对象。
	 */
	public void comfireShareDefult() {
		// Replaces the SDK's platform list with these seven entries; it is public, so it can be
		// called again after the constructor.
		mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN,
				SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,
				SHARE_MEDIA.SINA, SHARE_MEDIA.DOUBAN, SHARE_MEDIA.RENREN);
	}

	/**
	 * 直接启动由友盟提供默认的分享界面。
	 * 
	 * @param isSetting
	 *            true : 除了分享功能外加入了设置界面 ；false ：只是单纯的分享界面
	 */
	public void openShare(boolean isSetting) {
		mController.openShare(getActivity(), isSetting);
	}

	/**
	 * Same as openShare.
	 */
	public void show(boolean isSetting) {
		openShare(isSetting);
	}

	/**
	 * @功能描述 : 添加新浪微博和腾讯微博授权登录
	 */
	private void addWeiboAuth() {
		// 设置新浪SSO handler
		mController.getConfig().setSsoHandler(new SinaSsoHandler(getActivity()));
		// 腾讯微博SSO授权
		mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
	}

	/**
	 * @功能描述 : 添加微信平台分享
	 */
	private void addWXPlatform() {
		// 注册微信Id
		String appId = ShareConfig.Wechat.appId;
		String appSecret = ShareConfig.Wechat.appSecret;
		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(getActivity(), appId, appSecret);
		// Both WeChat handlers use the same id and secret; the second differs only by
		// setToCircle(true), which routes it to Moments.
		wxHandler.addToSocialSDK();
		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(getActivity(), appId,
				appSecret);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
	}

	public Activity getActivity() {
		return mActivity;
	}

	public void setActivity(Activity _activity) {
		mActivity = _activity;
	}

	/**
	 * @功能描述 : 添加QQ平台分享
	 */
	private void addQQQZonePlatform() {
		String appId = ShareConfig.QQZone.appId;
		// QQ and QZone share one id and key, with the key taken from the QQZone appSecret field.
		String appKey = ShareConfig.QQZone.appSecret;
		// 添加QQ支持
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(getActivity(), appId,
				appKey);
		qqSsoHandler.addToSocialSDK();
		// 添加QZone平台
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(getActivity(),
				appId, appKey);
		qZoneSsoHandler.addToSocialSDK();
	}

	public void shareContent(String content, String url, String path) {

	}

	/**
	 * 为新浪微博增加分享。
	 * 
	 * @param mContext
	 * @param title
	 * @param content
	 * @param imageUrl
	 * @param targetUrl
	 * @param defaultIcon
	 */
	public void shareToSina(Context mContext, String title, String content,
			String imageUrl, String targetUrl, int defaultIcon) {
		// Only sets Sina content on the service; nothing is posted here.
		SinaShareContent mSinaShareContent = new SinaShareContent();
		mSinaShareContent.setTitle(title);
		mSinaShareContent.setShareContent(content);
		mSinaShareContent.setTargetUrl(targetUrl);
		UMImage mUMImage;
		// A null or empty imageUrl falls back to the defaultIcon resource id.
		if (!TextUtils.isEmpty(imageUrl))
			mUMImage = new UMImage(mContext, imageUrl);
		else
			mUMImage = new UMImage(mContext, defaultIcon);
		mSinaShareContent.setShareImage(mUMImage);
		mController.setShareMedia(mSinaShareContent);
	}

	/**
	 * @param mContext
	 *            传入application
	 */
	public void registForWeixin(final Context mContext) {
		// The previous value returned by getAndSet is discarded, so this simply sets the flag to
		// true.
		isRegistedWeixin.getAndSet(true);
		// Posts whatever WeChat content setShareMedia last stored, so that content must be set
		// first; the outcome arrives in onComplete.
		mController.postShare(mContext, SHARE_MEDIA.WEIXIN,
				new SocializeListeners.SnsPostListener() {
					@Override
					public void onStart() {

					}

					@Override
					public void onComplete(SHARE_MEDIA platform, int eCode,
							SocializeEntity entity) {
						// 200 means success, -101 adds the missing-authorization text, and any
						// other code shows only the failure text.
						if (eCode == 200) {
							Toast.makeText(mContext, "分享成功.",
									Toast.LENGTH_SHORT).show();
						} else {
							String eMsg = "";
							if (eCode == -101) {
								eMsg = "没有授权";
							}

							Toast.makeText(mContext, "分享失败 " + eMsg, Toast.LENGTH_SHORT)
									.show();
						}
					}
				});
	}

	public void registForWeixinCircle(final Context mContext) {
		isRegistedWeixinCircle.getAndSet(true);
		// Same flow as registForWeixin, but the post goes to Moments.
		mController.postShare(mContext, SHARE_MEDIA.WEIXIN_CIRCLE,
				new SocializeListeners.SnsPostListener() {
					@Override
					public void onStart() {

					}

					@Override
					public void onComplete(SHARE_MEDIA platform, int eCode,
							SocializeEntity entity) {
						if (eCode == 200) {
							Toast.makeText(mContext, "分享成功.",
									Toast.LENGTH_SHORT).show();
						} else {
							String eMsg = "";
							if (eCode == -101) {
								eMsg = "没有授权";
							}

							Toast.makeText(mContext, "分享失败" + eMsg,
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/**
	 * Any Share value other than Weixin, Sina or QQ included, takes the Moments branch.
	 */
	public void shareToWeiXin(Context mContext, Share _share, String title,
			String content, String imageUrl, String targetUrl, int defaultIcon) {
		// 设置微信好友分享内容
		UMImage mUMImage;
		// Same image fallback as shareToSina: a non-empty URL, otherwise the defaultIcon resource.
		if (!TextUtils.isEmpty(imageUrl))
			mUMImage = new UMImage(mContext, imageUrl);
		else
			mUMImage = new UMImage(mContext, defaultIcon);
		if (_share == Share.Weixin) {
			WeiXinShareContent mWeiXinShareContent = new WeiXinShareContent();
			// 设置分享文字
			mWeiXinShareContent.setTitle(title);
			mWeiXinShareContent.setShareContent(content);
			mWeiXinShareContent.setTargetUrl(targetUrl);
			mWeiXinShareContent.setShareImage(mUMImage);
			mController.setShareMedia(mWeiXinShareContent);
			// Content is stored before the post starts; the post callback toasts with the
			// application context, not the passed one.
			registForWeixin(mContext.getApplicationContext());
		} else {
			// 设置微信朋友圈分享内容
			CircleShareContent mCircleShareContent = new CircleShareContent();
			mCircleShareContent.setTitle(title);
			mCircleShareContent.setShareContent(content);
			mCircleShareContent.setTargetUrl(targetUrl);
			mCircleShareContent.setShareImage(mUMImage);
			mController.setShareMedia(mCircleShareContent);
			registForWeixinCircle(mContext.getApplicationContext());
		}

	}

	public void shareContentAndImage(String title, String content,
			String imageUrl, String path, String targetUrl) {
		UMImage mUMImage = null;
		// Image priority is a non-empty imageUrl, then the file decoded from path, then the
		// launcher icon.
		if (!TextUtils.isEmpty(imageUrl)) {
			mUMImage = new UMImage(mActivity, imageUrl);
		} else if (!TextUtils.isEmpty(path)) {
			mUMImage = new UMImage(mActivity, BitmapFactory.decodeFile(path));
		}
		// Reached only when both imageUrl and path are null or empty.
		if (mUMImage == null) {
			mUMImage = new UMImage(mActivity, R.drawable.icon_launcher_60x60);
		}

		// The generic text appends the link after a space, e.g. content "Hi" and targetUrl "u"
		// give "Hi u".
		mController.setShareContent(content + " " + targetUrl);
		mController.setShareImage(mUMImage);

		// 设置微信好友分享内容
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		// 设置分享文字
		weixinContent.setShareContent(content);
		// 设置title
		weixinContent.setTitle(title);
		// 设置分享内容跳转URL
		weixinContent.setTargetUrl(targetUrl);
		// 设置分享图片
		weixinContent.setShareImage(mUMImage);
		// Each setShareMedia call stores content for one platform type, and all of them share the
		// one image chosen above.
		mController.setShareMedia(weixinContent);

		// 设置微信朋友圈分享内容
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(content);
		// 设置朋友圈title
		circleMedia.setTitle(title);
		circleMedia.setShareImage(mUMImage);
		circleMedia.setTargetUrl(targetUrl);
		mController.setShareMedia(circleMedia);

		// 设置QQ空间分享的内容
		QZoneShareContent qzone = new QZoneShareContent();
		// 设置分享文字
		qzone.setShareContent(content);
		// 设置点击消息的跳转URL
		qzone.setTargetUrl(targetUrl);
		// 设置分享内容的标题
		qzone.setTitle(title);
		// 设置分享图片
		qzone.setShareImage(mUMImage);
		mController.setShareMedia(qzone);

		// 设置QQ分享内容
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setTitle(title);
		// The QQ text is the target URL rather than content.
		qqShareContent.setShareContent(targetUrl);
		qqShareContent.setShareImage(mUMImage);
		qqShareContent.setTargetUrl(targetUrl);
		mController.setShareMedia(qqShareContent);

		/*********** 新浪微博 ***********/
		SinaShareContent mSinaShareContent = new SinaShareContent();
		mSinaShareContent.setTitle(title);
		// Sina and Renren carry the link inside the text, as the generic content does, instead of
		// through setTargetUrl.
		mSinaShareContent.setShareContent(content + " " + targetUrl);
		mSinaShareContent.setShareImage(mUMImage);
		mController.setShareMedia(mSinaShareContent);

		/*********** 人人网 ***********/
		RenrenShareContent mRenrenShareContent = new RenrenShareContent();
		mRenrenShareContent.setTitle(title);
		mRenrenShareContent.setShareContent(content + " " + targetUrl);
		mRenrenShareContent.setShareImage(mUMImage);
		mController.setShareMedia(mRenrenShareContent);

	}

	/**
	 * Sets only WeChat friends content; its image follows the same order as shareContentAndImage
	 * and is built against the stored activity, not mContext.
	 */
	public void wexinFrinds(Context mContext, String title, String content,
			String imageUrl, String path, String targetUrl, int defaultIcon) {
		// 设置微信好友分享内容
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		// 设置分享文字
		weixinContent.setShareContent(content);
		// 设置title
		weixinContent.setTitle(title);
		// 设置分享内容跳转URL
		weixinContent.setTargetUrl(targetUrl);
		// 设置分享图片
		UMImage mUMImage = null;
		if (!TextUtils.isEmpty(imageUrl)) {
			mUMImage = new UMImage(mActivity, imageUrl);
		} else if (!TextUtils.isEmpty(path)) {
			mUMImage = new UMImage(mActivity, BitmapFactory.decodeFile(path));
		}
		if (mUMImage == null) {
			mUMImage = new UMImage(mActivity, R.drawable.icon_launcher_60x60);
		}
		weixinContent.setShareImage(mUMImage);
		mController.setShareMedia(weixinContent);
	}

	/**
	 * Same as the five-argument shareContentAndImage.
	 */
	public void setShareContent(String title, String content,
			String imageUrl, String path, String targetUrl) {
		shareContentAndImage(title, content, imageUrl, path, targetUrl);
	}

	/**
	 * Passes a null imageUrl, so the image comes from path or else the launcher icon.
	 */
	public void shareContentAndImage(String title, String content,
			String path, String targetUrl) {
		shareContentAndImage(title, content, null, path, targetUrl);
	}

	/**
	 * shareToWeiXin checks only for Weixin; every other member is sent to Moments.
	 */
	public enum Share {
		Sina, QQ, QQZon, Renren, DouBan, Weixin, WeixinCircle
	}
}
