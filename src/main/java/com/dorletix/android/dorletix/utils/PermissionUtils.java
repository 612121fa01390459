/*
 * Checks runtime permissions and sends the user to system settings screens when a special
 * permission is missing. hasAllPermissions tests the fixed PERMISSIONS list through
 * hasDeniedPermission, which stops at the first denied entry. The overlay and write-settings
 * checks share showSettingsDialog, which starts the settings screen with REQUEST_CODE so the
 * caller's onActivityResult can recognise the return.
 */
package com.dorletix.android.dorletix.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletixBase.util.ToastUtil;

public class PermissionUtils {
    public static final int REQUEST_CODE = 2;

    public static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.GET_TASKS,
            Manifest.permission.GET_ACCOUNTS,
            Manifest.permission.WAKE_LOCK,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};

    public static boolean permissionCheckEnabled = true;

    /**
     * Returns true before API 23, or when none of {@link #PERMISSIONS} is denied.
     */
    public static boolean hasAllPermissions(Context context) {
        if (android.os.Build.VERSION.SDK_INT < 23) {
            // Before Marshmallow (API 23), all permissions were granted when the app was installed.
            return true;
        }

        return !hasDeniedPermission(context, PERMISSIONS);
    }


    /**
     * Returns true if any of the given permissions is {@link PackageManager#PERMISSION_DENIED}.
     */
    public static boolean hasDeniedPermission(Context context, String... permissions) {
        // With no permissions passed, the loop does nothing and the result is false.
        for (String permission : permissions) {
            if (isPermissionDenied(context, permission)) {
                return true;
            }
        }

        return false;
    }

    private static boolean isPermissionDenied(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED;
    }

    public static void showSettingsDialog(final Activity activity, final Intent settingsDialogIntent) {

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
        builder.setTitle(R.string.help);
        builder.setMessage(R.string.string_help_text);
        builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                activity.finish();
            }
        });
        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                activity.startActivityForResult(settingsDialogIntent, REQUEST_CODE);
            }
        });
        // The dialog is not cancelable, so the user must pick 退出, which finishes the activity, or
        // 设置, which opens the given settings screen.
        builder.setCancelable(false);
        // Skipped when the activity is already finishing, since showing a dialog on a closing
        // window can fail.
        if (!activity.isFinishing()) {
            builder.show();
        }
    }

    /**
     * Settings.canDrawOverlays exists only from API 23, so callers must check the SDK level first;
     * the toast appears on every call.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static void checkOverlayPermission(Activity activity) {
        ToastUtil.showCenteredToast("checkDangerPermission ");
        if (!Settings.canDrawOverlays(activity)) {
            // The package: URI opens the overlay setting for this app rather than the list of all
            // apps.
            Intent settingsDialogIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName()));
            showSettingsDialog(activity, settingsDialogIntent);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static void checkWriteSettingsPermission(Activity activity) {
        ToastUtil.showCenteredToast("checkDangerPermission ");
        // Same flow for the permission to modify system settings, which also requires API 23 or
        // later.
        if (!Settings.System.canWrite(activity)) {
            Intent settingsDialogIntent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                    Uri.parse("package:" + activity.getPackageName()));
            showSettingsDialog(activity, settingsDialogIntent);
        }
    }
}
