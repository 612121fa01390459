/*
 * Shows a full-window offline-timeline notice whose only wired control, tvKnown, dismisses it. No
 * state or callbacks are kept.
 */
package com.dorletix.android.dorletix.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.dorletix.android.dorletix.R;

public class OfflineTimelineDialog extends BaseTipDialog {
    public OfflineTimelineDialog(Context context) {
        super(context);
    }

    @Override
    public void initViews(AlertDialog dialog) {
        // The button is not stored; the anonymous listener reaches dismissDialog through the
        // enclosing instance.
        dialog.findViewById(R.id.tvKnown).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
    }

    public void dismissDialog(){
        dialog.dismiss();
    }

    @Override
    public int getStyleId() {
        return R.style.dialog_tip_fellow;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_offline_timeline;
    }
}
