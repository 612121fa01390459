/*
 * Builds an Android Bundle holding a share's URL, title, description and image URL under fixed
 * string keys, and keeps a public, reassignable drawable resource id.
 */
package com.dorletix.SocialSDK;

import android.os.Bundle;

import com.dorletix.libsocial.R;

public class ShareUtils {

    public static int shareDrawable = R.drawable.ic_com_sina_weibo_sdk_button_grey_pressed;

    /**
     * 获取分享所有数据
     */
    public static Bundle getShareBundle(String title, String des, String url,
                                        String imageUrl) {
        Bundle params = new Bundle();
        // Readers of the Bundle must look values up by these exact key strings.
        params.putString("share_url", url);
        params.putString("share_title", title);
        params.putString("share_desc", des);
        params.putString("share_IMAGE_URL", imageUrl);
        return params;
    }


}
