package com.umeng.socialize;

import com.umeng.socialize.media.UMImage;

/**
 * Stand-in for the UMeng share SDK's ShareContent (the SDK is not served): the title, text, link
 * and image of one share, as ShareHelper fills them in.
 */
public class ShareContent {
    public String mTitle;
    public String mTargetUrl;
    public String mText;
    public UMImage mMedia;
}
