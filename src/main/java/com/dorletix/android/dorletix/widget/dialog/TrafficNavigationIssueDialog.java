/*
 * Shows a bottom sheet reporting a navigation problem. A hide icon just dismisses it, and a reload
 * button dismisses it and then asks the caller to retry. Everything is built in one static call,
 * and the click lambda captures the listener.
 */
package com.dorletix.android.dorletix.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dorletix.android.dorletix.R;

public class TrafficNavigationIssueDialog {

    public interface NavigationRetryListener {
        void onRetry();
    }

    public static void showNavigationIssueDialog(Context context, final NavigationRetryListener listener){
        final AlertDialog dialog = (new AlertDialog.Builder(context,R.style.dialog_setting)).create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(R.drawable.bg_corner_drak_trans);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.CENTER);
        window.setContentView(R.layout.dialog_trip_traffic_navigation_issue);
        WindowManager.LayoutParams params = window.getAttributes();
        // MATCH_PARENT width and WRAP_CONTENT height, written as -1 and -2.
        params.width = -1;
        params.height = -2;
        window.setAttributes(params);
        // Overrides the CENTER gravity set above.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.telDialogAnim);
        dialog.findViewById(R.id.ivHideNavigation).setOnClickListener(v -> hideDialog(dialog, v));
        dialog.findViewById(R.id.tvReloadNavigation).setOnClickListener(v -> retryAndDismiss(dialog, listener, v));
    }

    private static void hideDialog(AlertDialog dialog,View view){
        dialog.dismiss();
    }

    private static void retryAndDismiss(AlertDialog dialog,NavigationRetryListener listener,View view){
        // Dismissing first means the retry runs with the sheet already closing. A null listener
        // makes reload act like hide.
        dialog.dismiss();
        if(listener != null) listener.onRetry();
    }
}
