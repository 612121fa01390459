/*
 * Carries the image resource ids and message strings shown for the no-network, empty and other
 * loading states. Builder setters record values, and build() swaps any still unset (image id -1,
 * string null or empty) for library defaults before calling the constructor, which copies the six
 * values into final fields.
 */
package com.dorletix.android.libshijiebang.rest.requestconfig;

import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.libshijiebang.R;
import com.dorletix.android.dorletixBase.util.ResourceUtil;

/**
 * 开启loading时候所用到的信息
 *
 */
public class RequestLoadingBean {

    /**
     * 无网络状态下提示 覆盖图片id
     */
    public final int mImgIdNoNet;
    public final int mImgIdEmpty;
    public final int mImgIdOther;

    /**
     * 无网络状态下提示 覆盖字符串
     */
    public final String mStrNoNet;
    public final String mStrEmpty;
    public final String mStrOther;


    /**
     * Public and default-free: a Builder passed here without build() keeps -1 image ids and null
     * strings.
     */
    public RequestLoadingBean(Builder _builder) {
        mImgIdNoNet = _builder.mImgIdNoNet;
        mImgIdEmpty = _builder.mImgIdEmpty;
        mImgIdOther = _builder.mImgIdOther;

        mStrNoNet = _builder.mStrNoNet;
        mStrEmpty = _builder.mStrEmpty;
        mStrOther = _builder.mStrOther;

    }


    public static class Builder {
        //default res id
        private static final int IMG_RES_DEFAULT = -1;

        private int mImgIdNoNet = IMG_RES_DEFAULT;
        private int mImgIdEmpty = IMG_RES_DEFAULT;
        private int mImgIdOther = IMG_RES_DEFAULT;

        private String mStrNoNet;
        private String mStrEmpty;
        private String mStrOther;

        private void initEmptyFieldsWithDefaultValues() {

            // All three states share the same default drawable when left unset.
            if (IMG_RES_DEFAULT == mImgIdNoNet) {
                mImgIdNoNet = R.drawable.error_no_data;
            }
            if (IMG_RES_DEFAULT == mImgIdEmpty) {
                mImgIdEmpty = R.drawable.error_no_data;
            }
            if (IMG_RES_DEFAULT == mImgIdOther) {
                mImgIdOther = R.drawable.error_no_data;
            }

            // Missing texts are read from the library's string resources through ResourceUtil at
            // build time.
            if (StringUtils.isEmpty(mStrNoNet)) {
                mStrNoNet = ResourceUtil.getString(R.string.loading_no_net);
            }
            if (StringUtils.isEmpty(mStrEmpty)) {
                mStrEmpty = ResourceUtil.getString(R.string.loading_no_data);
            }
            if (StringUtils.isEmpty(mStrOther)) {
            }


        }

        public RequestLoadingBean build() {
            initEmptyFieldsWithDefaultValues();
            return new RequestLoadingBean(this);
        }

        /**
         * Any value other than -1 is kept as given, including 0.
         */
        public Builder setImgIdNoNet(int _imgIdNoNet) {
            mImgIdNoNet = _imgIdNoNet;
            return this;
        }

        public Builder setImgIdEmpty(int _imgIdEmpty) {
            mImgIdEmpty = _imgIdEmpty;
            return this;
        }

        public Builder setImgIdOther(int _imgIdOther) {
            mImgIdOther = _imgIdOther;
            return this;
        }

        /**
         * Null or empty here leads build() to substitute the resource text.
         */
        public Builder setStrNoNet(String _strNoNet) {
            mStrNoNet = _strNoNet;
            return this;
        }

        public Builder setStrEmpty(String _strEmpty) {
            mStrEmpty = _strEmpty;
            return this;
        }

        public Builder setStrOther(String _strOther) {
            mStrOther = _strOther;
            return this;
        }
    }
}
