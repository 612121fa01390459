/*
 * Holds the settings for one network request as final fields, built only through the nested
 * Builder. Callers chain Builder setters, then build() fills unset values (request type POST, a
 * disk cache path under external storage) and hands the builder to the private constructor, which
 * copies every field. The loading-state settings arrive as a group from loadingEnable, which
 * validates the container id and FragmentManager before turning loading on. createDefault gives a
 * config with only the context set and every other switch at its default.
 */
package com.dorletix.android.libshijiebang.rest.requestconfig;

import android.content.Context;
import android.os.Environment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.dorletix.android.corerest.client.RequestType;

/**
 * RequestConfig for networking(build with Builder)
 * <br/>
 * {@link #mContext}必须设置
 * <br/>
 *
 */
public final class RequestConfig {

    /**
     *--------------------------公用参数---------------------------
     */
    public final Context mContext;
    /**
     * Never null after build(), because a missing type is replaced with POST.
     */
    public final RequestType mRequestType;
    /**
     *--------------------------公用参数---------------------------
     */


    /**
     *--------------------------下拉刷新或上拉加载---------------------------
     */
    /**
     * 是否支持下拉刷新或上拉加载
     */
    public final boolean mRefreshEnabled;
    /**
     *--------------------------下拉刷新或上拉加载---------------------------
     */

    /**
     *--------------------------缓存配置---------------------------
     */
    /**
     * 缓存开关
     */
    public final boolean mCacheEnabled;
    /**
     * 内存缓存开关
     */
    public final boolean mCacheMemoryEnabled;
    /**
     * 硬盘缓存开关
     */
    public final boolean mCacheDiskEnabled;
    /**
     * 硬盘缓存地址
     */
    public final String mCacheFileDiskPath;
    /**
     *--------------------------缓存配置---------------------------
     */

    /**
     *--------------------------加载状态配置---------------------------
     */
    /**
     * 是否支持加载状态(加载时的loading状态 无网络状态 为空状态)
     */
    public final boolean mLoadingEnabled;
    /**
     * 将filldata inflate到的view所属层的id，需要在布局中预设
     */
    public final int mLoadingContainerId;
    /**
     * Null, with mLoadingContainerId 0 and mRequestLoadingBean null, unless loadingEnable was
     * called on the builder.
     */
    public final FragmentManager mFragmentManager;//add fragment for op Container id.
    /**
     * 在开启loading页面时 覆盖界面元素
     */
    public final RequestLoadingBean mRequestLoadingBean;
    /**
     *--------------------------加载状态配置---------------------------
     */

    private RequestConfig(Builder _builder) {
        // Copies the builder's values after build() has filled defaults into them; being private,
        // the constructor is reached only through Builder.build().
        mContext = _builder.mContext;
        mRequestType = _builder.mRequestType;

        mRefreshEnabled = _builder.mRefreshEnabled;

        mCacheEnabled = _builder.mCacheEnabled;
        mCacheMemoryEnabled = _builder.mCacheMemoryEnabled;
        mCacheDiskEnabled = _builder.mCacheDiskEnabled;
        mCacheFileDiskPath = _builder.mCacheFileDiskPath;

        mLoadingEnabled = _builder.mLoadingEnabled;
        mLoadingContainerId = _builder.mLoadingContainerId;
        mFragmentManager = _builder.mFragmentManager;
        mRequestLoadingBean = _builder.mRequestLoadingBean;
    }


    /**
     * Result: POST, all refresh and cache switches false, the default disk path and loading off,
     * so FragmentManager and the loading bean are null.
     */
    public static RequestConfig createDefault(Context _context) {
        return new RequestConfig.Builder(_context).build();
    }

    /**
     * Mutable collector of settings; every setter returns the same builder so calls chain, and the
     * last value set for a field wins.
     */
    public static class Builder {

        //default request type
        private static final RequestType DEFAULT_REQUEST_TYPE = RequestType.POST;

        /**
         *--------------------------公用参数---------------------------
         */
        private Context mContext;
        //default request type is POST
        private RequestType mRequestType;
        /**
         *--------------------------公用参数---------------------------
         */


        /**
         *--------------------------下拉刷新或上拉加载---------------------------
         */
        /**
         * 是否支持下拉刷新或上拉加载
         */
        private boolean mRefreshEnabled;
        /**
         *--------------------------下拉刷新或上拉加载---------------------------
         */

        /**
         *--------------------------缓存配置---------------------------
         */
        /**
         * 缓存开关
         */
        private boolean mCacheEnabled;
        /**
         * 内存缓存开关
         */
        private boolean mCacheMemoryEnabled;
        /**
         * 硬盘缓存开关
         */
        private boolean mCacheDiskEnabled;
        /**
         * 硬盘缓存地址
         */
        private String mCacheFileDiskPath;
        /**
         *--------------------------缓存配置---------------------------
         */

        /**
         *--------------------------加载状态配置---------------------------
         */
        /**
         * 是否支持加载状态(加载时的loading状态 无网络状态 为空状态)
         */
        private boolean mLoadingEnabled = false;
        /**
         * 将filldata inflate到的view所属层的id，需要在布局中预设
         */
        private int mLoadingContainerId;
        private FragmentManager mFragmentManager;//add fragment for op Container id.
        /**
         * 在开启loading页面时 覆盖界面元素
         */
        private RequestLoadingBean mRequestLoadingBean;
        /**
         *--------------------------加载状态配置---------------------------
         */


        private void initEmptyFieldsWithDefaultValues() {

            // Passing null to requestType() therefore also yields POST.
            if (mRequestType == null) {
                mRequestType = DEFAULT_REQUEST_TYPE;
            }

            // Covers both null and empty paths; the fallback is the external storage root plus
            // /test/, e.g. a root of /sdcard gives /sdcard/test/.
            if (TextUtils.isEmpty(mCacheFileDiskPath)) {
                mCacheFileDiskPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/test/";
            }

        }

        public RequestConfig build() {
            // Defaults are written into the builder's own fields first so the constructor sees
            // them; calling build() again yields another config with the same values.
            initEmptyFieldsWithDefaultValues();

            return new RequestConfig(this);
        }

        public Builder(Context context) {
            mContext = context;
        }

        public Builder requestType(RequestType _requestType) {
            mRequestType = _requestType;
            return this;
        }

        public Builder refreshEnabled(boolean _refreshEnabled) {
            mRefreshEnabled = _refreshEnabled;
            return this;
        }

        public Builder cacheEnabled(boolean _cacheEnabled) {
            mCacheEnabled = _cacheEnabled;
            return this;
        }

        public Builder cacheMemoryEnabled(boolean _cacheMemoryEnabled) {
            mCacheMemoryEnabled = _cacheMemoryEnabled;
            return this;
        }

        public Builder cacheDiskEnabled(boolean _cacheDiskEnabled) {
            mCacheDiskEnabled = _cacheDiskEnabled;
            return this;
        }

        public Builder cacheFileDiskPath(String _cacheFileDiskPath) {
            mCacheFileDiskPath = _cacheFileDiskPath;
            return this;
        }

        /**
         * Both checks run before any field changes, so a rejected call throws
         * IllegalArgumentException and leaves the builder as it was; e.g. id 0 or a null manager
         * fails. A null bean is replaced with one made by the RequestLoadingBean constructor
         * directly, which skips its Builder.build() defaults, so its image ids are -1 and its
         * strings null.
         */
        public Builder loadingEnable(int _loadingContainerId, FragmentManager _fragmentManager, RequestLoadingBean _requestLoadingBean) {
            if (_loadingContainerId <= 0)
                throw new IllegalArgumentException("_loadingContainerId must have id in layout");
            if (_fragmentManager == null)
                throw new IllegalArgumentException("_fragmentManager must not be null");


            mLoadingEnabled = true;
            mLoadingContainerId = _loadingContainerId;
            mFragmentManager = _fragmentManager;
            mRequestLoadingBean = (_requestLoadingBean == null) ? new RequestLoadingBean(new RequestLoadingBean.Builder()) : _requestLoadingBean;
            return this;
        }

        /**
         * Only clears the flag: container id, FragmentManager and loading bean keep whatever
         * loadingEnable stored, so they may be non-null while loading is off.
         */
        @Deprecated
        public Builder loadingDisable() {
            mLoadingEnabled = false;
            return this;
        }

    }
}
