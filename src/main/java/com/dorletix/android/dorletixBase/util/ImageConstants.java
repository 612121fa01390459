/*
 * Shared image constants: two ratio factors, URI scheme prefixes for image sources, private
 * placeholder resource ids and size limits.
 */
package com.dorletix.android.dorletixBase.util;

import com.dorletix.android.dorletixBase.R;

public class ImageConstants {

    /**
     * As a worked number, 640 × RATIO_SMALL = 300 and 640 × RATIO_LARGE = 420.
     */
    public static final float RATIO_SMALL = 0.46875f;// 15/32
    public static final float RATIO_LARGE = 0.65625f;// 21/32
    public static final String DRAWABLE_SCHEME = "drawable://";
    public static final String FILE_SCHEME = "file://";
    public static final String CONTENT_SCHEME = "content://";
    public static final String ASSETS_SCHEME = "assets://";

    private static final int DEFAULT_HOLDER_RES = R.drawable.sjb_pic_holder_new;
    private static final int LOADING_RES = R.drawable.loading_true;
    private static final int FALLBACK_HOLDER_RES = R.drawable.sjb_pic_holder_new;

    private static int MAX_WIDTH = 600;
    private static int MAX_HEIGHT = 370;


}
