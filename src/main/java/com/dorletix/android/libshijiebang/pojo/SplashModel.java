/*
 * Mirrors a splash-screen payload: a list of entries, each pairing a schema string with an image
 * URL, exposed only through getters and setters.
 */
package com.dorletix.android.libshijiebang.pojo;

import java.util.List;

/**
 * 闪屏图片 Schema .
 */
public class SplashModel {

    /**
     * splash : [{"schema":"","imgUrl":""},{"schema":"","imgUrl":""}]
     */
    private List<SplashEntity> splash;

    /**
     * Returns null unless the field has been set; the list is returned as-is, not copied.
     */
    public List<SplashEntity> getSplash() {
        return splash;
    }

    public void setSplash(List<SplashEntity> splash) {
        this.splash = splash;
    }

    public static class SplashEntity {
        /**
         * schema :
         * imgUrl :
         */
        private String schema;
        private String imgUrl;

        public String getSchema() {
            return schema;
        }

        public void setSchema(String schema) {
            this.schema = schema;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }
    }
}
