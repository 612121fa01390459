/*
 * Plain entity with a nullable numeric key and a text ads id; the key can stay null until AdsDao
 * copies the row id assigned on insert.
 */
package com.dorletix.android.dorletix.ui.recommend.ads;

public class Ads {
    private Long id;
    /** 广告ID*/
    private String adsId;

    public Ads() {
    }


    public Ads(Long id) {
        this.id = id;
    }

    public Ads(Long id, String adsId) {
        this.id = id;
        this.adsId = adsId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAdsId() {
        return adsId;
    }

    public void setAdsId(String adsId) {
        this.adsId = adsId;
    }

}
