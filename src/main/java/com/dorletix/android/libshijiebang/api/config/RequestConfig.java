/*
 * Bundles the options for one network request: request type, cache, retry, debug and silent flags,
 * a cache directory, and an optional target for a loading view. create(context) returns a config
 * with every default applied. Builder.build sets the request type to POST when none is given and
 * the cache path to the external storage directory plus "/test/" when it is empty. All booleans
 * default to false. Loading display is switched on only through setLoadingContainer, which checks
 * the container id and the fragment manager and stores a LoadingConfig.
 */
package com.dorletix.android.libshijiebang.api.config;

import android.content.Context;
import android.os.Environment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.dorletix.android.corerest.client.RequestType;

public final class RequestConfig {

    public final RequestType requestType;
    public final boolean cacheEnabled;
    public final boolean retryEnabled;
    public final boolean debugEnabled;
    public final boolean silent;
    public final String cachePath;
    public final Context context;

    /**
     * When setLoadingContainer was called, loadingContainerId is above 0 and fragmentManager is
     * non-null; otherwise they are 0 and null.
     */
    public final boolean loadingEnabled;
    public final int loadingContainerId;
    public final FragmentManager fragmentManager;
    public final LoadingConfig loadingConfig;

    public static class Builder {

        /**
         * Used when no type was set or setRequestType(null) was called.
         */
        private static final RequestType DEFAULT_REQUEST_TYPE = RequestType.POST;

        private Context context;
        private RequestType requestType;
        private boolean cacheEnabled;
        private boolean retryEnabled;
        private boolean debugEnabled;
        private boolean silent;
        private String cachePath;

        private boolean loadingEnabled = false;
        private int loadingContainerId;
        private FragmentManager fragmentManager;
        private LoadingConfig loadingConfig;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setRequestType(RequestType requestType) {
            this.requestType = requestType;
            return this;
        }

        public Builder setCacheEnabled(boolean cacheEnabled) {
            this.cacheEnabled = cacheEnabled;
            return this;
        }

        public Builder setRetryEnabled(boolean retryEnabled) {
            this.retryEnabled = retryEnabled;
            return this;
        }

        public Builder setDebugEnabled(boolean debugEnabled) {
            this.debugEnabled = debugEnabled;
            return this;
        }

        public Builder setSilent(boolean silent) {
            this.silent = silent;
            return this;
        }

        public Builder setCachePath(String cachePath) {
            this.cachePath = cachePath;
            return this;
        }

        /**
         * Both checks throw IllegalArgumentException before any field changes, so a rejected call
         * leaves the builder as it was. An id of 0 or below is rejected, as is a null manager.
         */
        public Builder setLoadingContainer(int _loadingContainerId, FragmentManager _fragmentManager, LoadingConfig _loadingConfig) {
            if (_loadingContainerId <= 0){
                throw new IllegalArgumentException("_loadingContainerId must have id in layout");
            }

            if (_fragmentManager == null){
                throw new IllegalArgumentException("_fragmentManager must not be null");
            }

            this.loadingEnabled = true;
            this.loadingContainerId = _loadingContainerId;
            this.fragmentManager = _fragmentManager;
            // A null loading config is replaced by one constructed directly from an empty
            // LoadingConfig.Builder, which does not pass through that builder's build().
            this.loadingConfig = _loadingConfig == null ? new LoadingConfig(new LoadingConfig.Builder()) : _loadingConfig;

            return this;
        }

        /**
         * Clears only the flag. A container id, manager and loading config stored by an earlier
         * setLoadingContainer call remain in the built config.
         */
        @Deprecated
        public Builder disableLoading() {
            loadingEnabled = false;

            return this;
        }

        public RequestConfig build() {
            applyDefaults();

            return new RequestConfig(this);
        }

        /**
         * TextUtils.isEmpty counts null and "" as empty but not whitespace, so a cache path of " "
         * is kept.
         */
        private void applyDefaults() {
            if (requestType == null) {
                this.requestType = DEFAULT_REQUEST_TYPE;
            }

            if (TextUtils.isEmpty(cachePath)) {
                cachePath = Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + "/test/";
            }

        }

    }

    /**
     * Private, so every instance comes from Builder.build or create, and both of those apply the
     * defaults.
     */
    private RequestConfig(Builder builder) {
        this.context = builder.context;
        this.requestType = builder.requestType;
        this.cacheEnabled = builder.cacheEnabled;
        this.retryEnabled = builder.retryEnabled;
        this.debugEnabled = builder.debugEnabled;
        this.silent = builder.silent;
        this.cachePath = builder.cachePath;

        this.loadingEnabled = builder.loadingEnabled;
        this.loadingContainerId = builder.loadingContainerId;
        this.fragmentManager = builder.fragmentManager;
        this.loadingConfig = builder.loadingConfig;
    }

    public static RequestConfig create(Context context) {
        return new RequestConfig.Builder(context).build();
    }

}
