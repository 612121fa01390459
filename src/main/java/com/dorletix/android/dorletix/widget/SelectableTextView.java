package com.dorletix.android.dorletix.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The selectable HTML text of the guide and POA pages (trip's layouts and view holders name it):
 * it is the app's {@link AutoLinkTextView}, whose text can be selected and copied and which takes
 * HTML through setHtmlText.
 */
public class SelectableTextView extends AutoLinkTextView {

    public SelectableTextView(Context context) {
        super(context);
    }

    public SelectableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
