/*
 * Holds the images and texts a loading view shows for network failure, empty data and general
 * error states, and is built through the nested Builder. Builder setters only store values;
 * build() first fills every unset drawable id with R.drawable.error_no_data and every blank
 * network or empty-data text with a string resource, then copies all six values into the immutable
 * fields. tipText gets no default and passes through as given, so it may stay null.
 */
package com.dorletix.android.libshijiebang.api.config;

import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.libshijiebang.R;
import com.dorletix.android.dorletixBase.util.ResourceUtil;

public class LoadingConfig {

    public final int netErrorResId;
    public final int noDataResId;
    public final int errorResId;
    public final String netErrorText;
    public final String noDataText;
    public final String tipText;

    public static class Builder {

        /**
         * Marks a drawable id that was never set; a caller who passes -1 on purpose also gets the
         * default.
         */
        private static final int NO_VALUE = -1;

        private int netErrorResId = NO_VALUE;
        private int noDataResId = NO_VALUE;
        private int errorResId = NO_VALUE;
        private String netErrorText;
        private String noDataText;
        private String tipText;

        public Builder() {

        }

        public Builder setNetErrorResId(int netErrorResId) {
            this.netErrorResId = netErrorResId;
            return this;
        }

        public Builder setNoDataResId(int noDataResId) {
            this.noDataResId = noDataResId;
            return this;
        }

        public Builder setErrorResId(int errorResId) {
            this.errorResId = errorResId;
            return this;
        }

        public Builder setNetErrorText(String netErrorText) {
            this.netErrorText = netErrorText;
            return this;
        }

        public Builder setNoDataText(String noDataText) {
            this.noDataText = noDataText;
            return this;
        }

        public Builder setTipText(String tipText) {
            this.tipText = tipText;
            return this;
        }

        /**
         * Defaults are written into the Builder's own fields, so calling build() again yields the
         * same values.
         */
        public LoadingConfig build() {
            applyDefaults();

            return new LoadingConfig(this);
        }

        /**
         * Example: new Builder().setNoDataResId(x).build() keeps x, and the other two ids become
         * error_no_data. A null or whitespace-only text such as "  " counts as blank and is
         * replaced by loading_no_net or loading_no_data.
         */
        private void applyDefaults() {
            if (NO_VALUE == netErrorResId) {
                netErrorResId = R.drawable.error_no_data;

            }

            if (NO_VALUE == noDataResId) {
                noDataResId = R.drawable.error_no_data;

            }

            if (NO_VALUE == errorResId) {
                errorResId = R.drawable.error_no_data;

            }

            if (StringUtils.isBlank(netErrorText)) {
                netErrorText = ResourceUtil.getString2(R.string.loading_no_net);

            }

            if (StringUtils.isBlank(noDataText)) {
                noDataText = ResourceUtil.getString2(R.string.loading_no_data);

            }

            StringUtils.isBlank(tipText);
        }
    }


    /**
     * Copies the builder's fields exactly as they are; applyDefaults runs only through build(), so
     * a config made here from an untouched Builder keeps ids of -1 and null texts.
     */
    public LoadingConfig(Builder builder) {
        this.netErrorResId = builder.netErrorResId;
        this.noDataResId = builder.noDataResId;
        this.errorResId = builder.errorResId;
        this.netErrorText = builder.netErrorText;
        this.noDataText = builder.noDataText;
        this.tipText = builder.tipText;
    }

}
