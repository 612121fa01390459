/*
 * Switches an image URL between its small and big variants by replacing every "_fs." with "_fb."
 * or the reverse. Null, empty or unmarked URLs come back unchanged, as does any URL already in the
 * requested form.
 */
package com.dorletix.android.dorletixBase.utils;

import com.dorletix.android.common.utils.StringUtils;

/**
 * 图片处理工具
 * 
 */
public class SJBPicUtil {

    /**
     * 小图转大图
     * <p>
     * {@link #toSmallPic(String)}
     */
    public static String toBigPic(String imgUrl) {
        String mUrl = imgUrl;
        if (!StringUtils.isEmpty(imgUrl) && imgUrl.contains("_fs.")) {
            mUrl = imgUrl.replace("_fs.", "_fb.");
        }
        return mUrl;
    }

    /**
     * 大图转小图
     * <P>
     * {@link #toBigPic(String)}
     */
    public static String toSmallPic(String imgUrl) {
        String mUrl = imgUrl;
        if (!StringUtils.isEmpty(imgUrl) && imgUrl.contains("_fb.")) {
            mUrl = imgUrl.replace("_fb.", "_fs.");
        }
        return mUrl;
    }

}
