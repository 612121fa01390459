/*
 * Dialog subclass whose constructors take a context, an optional theme and an optional layout
 * resource; a non-zero layout is set as the content view in onCreate, and 0 leaves the content to
 * the caller.
 */
package com.dorletix.android.libshijiebang.dailog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * desc : 规定了themed dialog style的dialog
 */

public class ThemedDialog extends Dialog {
    public ThemedDialog(Context context) {
        super(context);
    }

    public ThemedDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public ThemedDialog(Context context, int themeResId, int layoutResId) {
        super(context, themeResId);
        this.contentLayoutRes = layoutResId;
    }

    View contentView;
    /**
     * 0 means no layout. onCreate runs when the dialog is first shown, so a non-zero layout
     * replaces any content the caller set before that.
     */
    int contentLayoutRes = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (contentLayoutRes != 0) {
            setContentView(contentLayoutRes);
        }
    }
}
