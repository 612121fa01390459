/*
 * Wraps Umeng ShareAction for one Activity. A caller builds the helper with of(), sets content
 * with one of the setContent methods, then calls share() to open a board of four platforms, or
 * shareTo to go straight to one. The helper listens to itself: a board click goes to onclick,
 * which calls shareTo, and every result callback shows a toast. If no content was set, the action
 * runs without content.
 */
package com.dorletix.android.share;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareHelper implements UMShareListener, ShareBoardlistener {
    private Activity activity;

    private ShareContent shareContent;

    private ShareHelper(Activity activity) {
        this.activity = activity;
    }

    public static ShareHelper of(Activity activity) {
        return new ShareHelper(activity);
    }
    
    /**
     * <p>
     * 设置分享内容（图标 Url）
     * 
     * @param imageUrl
     *            图标的 Url，如果为空则为应用图标
     */
    public ShareHelper setContentWithImageUrl(String title, String desc, String imageUrl, String targetUrl) {
        // TextUtils.isEmpty also treats null as empty, so a missing URL falls back to the
        // application's icon resource.
        UMImage media = TextUtils.isEmpty(imageUrl) ? new UMImage(activity, activity.getApplicationInfo().icon) : new UMImage(
                activity, imageUrl);
        return setContent(title, desc, media, targetUrl);
    }

    /**
     * <p>
     * 设置分享内容（图标 资源 Id）
     * 
     * @param iconRes
     *            图标的 资源 Id
     */
    public ShareHelper setContentWithIconRes(String title, String desc, int iconRes, String targetUrl) {
        return setContent(title, desc, new UMImage(activity, iconRes), targetUrl);
    }

    public ShareHelper setContent(String title, String desc, UMImage media, String targetUrl) {
        // Each call replaces any earlier content with a new ShareContent.
        shareContent = new ShareContent();
        shareContent.mTitle = title;
        shareContent.mTargetUrl = targetUrl;
        shareContent.mText = desc;
        shareContent.mMedia = media;

        return this;
    }

    public void share() {
        openShareBoard(this);
    }

    public void openShareBoard(ShareBoardlistener shareBoardlistener) {
        // The board lists SINA, WEIXIN_CIRCLE, WEIXIN and QQ in that order; a click goes to the
        // given listener, which for share() is this helper.
        ShareAction action = new ShareAction(activity).setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ).setShareboardclickCallback(shareBoardlistener);
        if (shareContent != null)
            action.setShareContent(shareContent);
        action.open();
    }

    public void shareTo(SHARE_MEDIA media) {
        shareTo(media, this);
    }

    public void shareTo(SHARE_MEDIA media, UMShareListener listener) {
        // The given listener, not the helper, gets this share's result, so a caller-supplied
        // listener replaces the toasts.
        ShareAction action = new ShareAction(activity).setPlatform(media).setCallback(listener);
        if (shareContent != null)
            action.setShareContent(shareContent);
        action.share();
    }

    public void shareWeixin() {
        shareTo(SHARE_MEDIA.WEIXIN);
    }

    public void shareWeixinCircle() {
        shareTo(SHARE_MEDIA.WEIXIN_CIRCLE);
    }

    @Override
    public void onclick(SnsPlatform boardItem, SHARE_MEDIA media) {
        shareTo(media);
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
        // After any result the activity reference is dropped, so a later call on this same helper
        // would pass a null activity; use of() again for the next share.
        activity = null;
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
        activity = null;
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        Toast.makeText(activity, "取消分享", Toast.LENGTH_SHORT).show();
        activity = null;
    }
}
