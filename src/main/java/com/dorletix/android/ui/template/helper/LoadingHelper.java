package com.dorletix.android.ui.template.helper;

import android.app.Activity;
import android.app.ProgressDialog;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The default loading dialog of BaseActivity: at most one per activity, kept until
 * {@link #dismissLoading(Activity)}.
 */
public class LoadingHelper {

    private static final Map<Activity, WeakReference<ProgressDialog>> dialogs = new WeakHashMap<>();

    /**
     * Shows the dialog with the text of tipResId (0 shows no text), or updates the one already
     * shown. A containerStatus other than 0 lets the back key cancel it. A finishing activity gets
     * none.
     */
    public static void showLoading(Activity activity, int tipResId, int containerStatus) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        WeakReference<ProgressDialog> ref = dialogs.get(activity);
        ProgressDialog dialog = ref != null ? ref.get() : null;
        if (dialog == null) {
            dialog = new ProgressDialog(activity);
            dialog.setIndeterminate(true);
            dialog.setCanceledOnTouchOutside(false);
            dialogs.put(activity, new WeakReference<>(dialog));
        }
        dialog.setMessage(tipResId != 0 ? activity.getString(tipResId) : null);
        dialog.setCancelable(containerStatus != 0);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public static void dismissLoading(Activity activity) {
        WeakReference<ProgressDialog> ref = dialogs.remove(activity);
        ProgressDialog dialog = ref != null ? ref.get() : null;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
