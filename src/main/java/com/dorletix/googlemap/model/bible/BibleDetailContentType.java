package com.dorletix.googlemap.model.bible;

/**
 * Kinds of content block of a guide article: the view type id and the ContentEntity type string.
 * "text", "img" and "trip" come with the content; the others are added by the screens.
 */
public enum BibleDetailContentType {
    BIBLE_DETAIL_TYPE_TEXT(0, "text"),
    BIBLE_DETAIL_TYPE_IMG(1, "img"),
    BIBLE_DETAIL_TYPE_TITLE(2, "title"),
    BIBLE_DETAIL_TYPE_SUBTITLE(3, "subtitle"),
    BIBLE_DETAIL_TYPE_TRIP(4, "trip"),
    BIBLE_DETAIL_TYPE_END_TEXT(5, "end_text");

    private final int mType;
    private final String mTypeStr;

    BibleDetailContentType(int mType, String mTypeStr) {
        this.mType = mType;
        this.mTypeStr = mTypeStr;
    }

    public int getmType() {
        return mType;
    }

    public String getmTypeStr() {
        return mTypeStr;
    }
}
