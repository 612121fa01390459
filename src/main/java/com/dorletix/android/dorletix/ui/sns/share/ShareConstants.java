/*
 * Holds string keys for intent extras and arguments; TripShareUploader puts the trip id under
 * TAG_TID in its notification intent.
 */
package com.dorletix.android.dorletix.ui.sns.share;

public class ShareConstants {
    public final static String TAG_TID = "MyShareDoaListActivity tag_tid";

    public final static String TAG_DAY = "MyShareDoaListActivity tag_day";

    public final static String SHARE_URL = "ShareDOAListFragment shareUrl";
    //从哪里来
    private final static String TAG_FROM_WHERE = "MyShareDoaListActivity tag_from_where";
}
