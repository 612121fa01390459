package com.dorletix.android.dorletix.trip.controller.typeicon;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dorletix.android.dorletix.R;

/**
 * First-use guide overlays: a dimmed full-screen dialog with a tip picture placed under the view it
 * explains. A tap closes it, and closing tells the callback, so guides can be chained. Without a
 * live activity or a target view no overlay is shown and the callback runs at once.
 */
public class GuideDialogHelper {

    /** Told when a guide closes; implement either method. */
    public interface GuideCallback {
        default void onDismiss() {
        }

        default void onFinish() {
        }
    }

    public static GuideDialog showTips(Activity activity, View target, float offsetDp, int tipRes, GuideCallback callback) {
        return show(activity, target, offsetDp, tipRes, callback);
    }

    public static GuideDialog showNextTips(Activity activity, View target, int tipRes, GuideCallback callback) {
        return show(activity, target, 0, tipRes, callback);
    }

    public static GuideDialog showSingleTips(Activity activity, View target, int tipRes, GuideCallback callback) {
        return show(activity, target, 0, tipRes, callback);
    }

    public static GuideDialog showGoTip(Activity activity, View target, float offsetDp, int tipRes, GuideCallback callback) {
        return show(activity, target, offsetDp, tipRes, callback);
    }

    public static GuideDialog showOtherTip(Activity activity, View target, int tipRes, GuideCallback callback) {
        return show(activity, target, 0, tipRes, callback);
    }

    public static GuideDialog showActualTip(Activity activity, View target, int tipRes, GuideCallback callback) {
        return show(activity, target, 0, tipRes, callback);
    }

    public static GuideDialog showRouteDescTip(Activity activity, View target, int tipRes, GuideCallback callback) {
        return show(activity, target, 0, tipRes, callback);
    }

    public static GuideDialog showHighlightTip(Activity activity, View target, int tipRes, GuideCallback callback) {
        return show(activity, target, 0, tipRes, callback);
    }

    public static GuideDialog showTrafficGuide(Context context, View target, GuideCallback callback) {
        return show(context, target, 0, R.drawable.trip_guide_timeline_traffic, callback);
    }

    public static GuideDialog showFeatureGuide(Context context, View target, GuideCallback callback) {
        return show(context, target, 0, R.drawable.trip_guide_timeline_feature, callback);
    }

    public static GuideDialog showScenicGuide(Context context, View target, GuideCallback callback) {
        return show(context, target, 0, R.drawable.trip_guide_timeline_scenic, callback);
    }

    private static GuideDialog show(Context context, View target, float offsetDp, int tipRes, GuideCallback callback) {
        boolean alive = context instanceof Activity && !((Activity) context).isFinishing();
        if (!alive || target == null || target.getWindowToken() == null) {
            notifyClosed(callback);
            return null;
        }
        GuideDialog dialog = new GuideDialog(context, target, offsetDp, tipRes, callback);
        dialog.show();
        return dialog;
    }

    static void notifyClosed(GuideCallback callback) {
        if (callback != null) {
            callback.onDismiss();
            callback.onFinish();
        }
    }

    public static class GuideDialog extends Dialog {

        /** The same callback under the name the dialog's users give it. */
        public interface GuideCallback extends GuideDialogHelper.GuideCallback {
        }

        GuideDialog(Context context, View target, float offsetDp, int tipRes, final GuideDialogHelper.GuideCallback callback) {
            super(context, android.R.style.Theme_Translucent_NoTitleBar);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            FrameLayout root = new FrameLayout(context);
            root.setBackgroundDrawable(new ColorDrawable(Color.argb(0x99, 0, 0, 0)));
            int[] location = new int[2];
            target.getLocationInWindow(location);
            float density = context.getResources().getDisplayMetrics().density;
            ImageView tip = new ImageView(context);
            tip.setImageResource(tipRes);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START);
            lp.leftMargin = Math.max(0, location[0]);
            lp.topMargin = Math.max(0, location[1] + target.getHeight() + (int) (offsetDp * density));
            root.addView(tip, lp);
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            setContentView(root);
            setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    notifyClosed(callback);
                }
            });
        }
    }
}
