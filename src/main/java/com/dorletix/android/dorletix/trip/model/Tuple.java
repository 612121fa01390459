/*
 * Holds three independent strings, searchUrl, insertSearchPageCss and insertSearchPageHtml, behind
 * plain getters and setters. With only String fields and Serializable, it needs no custom
 * serialization code.
 */
package com.dorletix.android.dorletix.trip.model;

import java.io.Serializable;

public class Tuple implements Serializable {
    public String getSearchUrl() {
        return searchUrl;
    }

    public void setSearchUrl(String searchUrl) {
        this.searchUrl = searchUrl;
    }

    /**
     * No constructor sets any field, so all three start as null until a setter is called.
     */
    private String searchUrl;

    public String getInsertSearchPageCss() {
        return insertSearchPageCss;
    }

    public void setInsertSearchPageCss(String insertSearchPageCss) {
        this.insertSearchPageCss = insertSearchPageCss;
    }

    public String getInsertSearchPageHtml() {
        return insertSearchPageHtml;
    }

    public void setInsertSearchPageHtml(String insertSearchPageHtml) {
        this.insertSearchPageHtml = insertSearchPageHtml;
    }

    private String insertSearchPageCss;
    private String insertSearchPageHtml;
}
