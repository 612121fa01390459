/*
 * STAND-IN for the app's own variant of the sticky-header list (it lived in the library's package
 * and is not published): the timeline's day list. It is the library's StickyListHeadersListView
 * (se.emilsjolander:stickylistheaders:2.7.0) under the name the timeline casts to; the timeline
 * uses only the library's members.
 */
package se.emilsjolander.stickylistheaders;

import android.content.Context;
import android.util.AttributeSet;

public class TimeLineStickyListHeadersListView extends StickyListHeadersListView {

    public TimeLineStickyListHeadersListView(Context context) {
        super(context);
    }

    public TimeLineStickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeLineStickyListHeadersListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
