/*
 * Checks the server for a newer app version, offers it in a dialog, downloads the APK into the
 * app's cache directory with a progress notification, and then hands it to the system installer.
 * All state is static and shared: appContext must be set by checkUpdate or download before
 * downloadApk runs, and a single DownloadTask is built on the first download and reused. Download
 * progress is saved as an int in SharedPreferences named by statusPrefix, which checkUpdate ties
 * to the offered version, so a later process can resume or install without downloading again.
 * Notification id 1 carries the progress notification, its updates and its cancellation.
 */
package com.dorletix.android.libshijiebang.analytics;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;

import com.dorletix.android.common.utils.AppPrefs;
import com.dorletix.android.corerest.CoreApp;
import com.dorletix.android.corerest.download.DownloadTask;
import com.dorletix.android.libshijiebang.R;
import com.dorletix.android.libshijiebang.api.ApiClient;
import com.dorletix.android.libshijiebang.callback.JsonObjectCallback;
import com.dorletix.android.dorletixBase.util.ToastUtil;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppUpdater {

    /**
     * Built on the first download call and reused afterwards, keeping the URL, directory and file
     * name it was created with.
     */
    private static DownloadTask downloadTask;
    public static String lastCheckKey = "app_update_last_check_time";
    /**
     * Name of the SharedPreferences file holding the download state; checkUpdate appends the
     * version so each version keeps its own state.
     */
    private static String statusPrefix = "update_status_";
    /**
     * True only between onStart and onFinish in this process; it lets a stored state 1 be told
     * apart from a download that is still running.
     */
    private static boolean downloading;

    private static NotificationCompat.Builder notificationBuilder;   // 通知状态栏
    private static NotificationManager notificationManager;
    public static String channelId = "app_update_shijieabang";
    private static Context appContext;

    /**
     * isCheck marks an automatic check, which hides the up-to-date toast and puts the dialog under
     * the 24-hour throttle; a manual check (false) gets neither. A null response returns silently.
     */
    public static void checkUpdate(final Context context, final boolean isCheck) {
        appContext = context.getApplicationContext();
        ApiClient.getInstance().checkAppVersion(context, new JsonObjectCallback() {
            @Override
            public void onObjectLoaded(JSONObject jsonObject) {
                if (jsonObject == null) {
                    return;
                }
                String title = jsonObject.optString("title", "");
                String version = jsonObject.optString("version", "");
                String url = jsonObject.optString("url", "");
                int forceUpdate = jsonObject.optInt("forceUpdate", 0);
                statusPrefix = "update_status_" + version;
                JSONArray contentsArray = jsonObject.optJSONArray("content");
                StringBuilder content = new StringBuilder();
                // A missing content array is read as no update available.
                if (contentsArray == null) {
                    if (!isCheck) {
                        ToastUtil.showCenteredToast("当前已是最新版本");
                    }
                    return;
                }
                for (int i = 0; i < contentsArray.length(); i++) {
                    content.append(contentsArray.optString(i) + '\n');
                }
                // With an empty title nothing is shown even when content exists; otherwise the
                // title reads e.g. "New version: 2.1".
                if (!TextUtils.isEmpty(title)) {
                    showUpdateDialog(context, title + ": " + version, content.toString(), url, isCheck, forceUpdate);
                }
            }
        });
    }

    private static void showUpdateDialog(Context context, String title, String content, final String url, final boolean isCheck, int forceUpdate) {
        // Automatic checks show the dialog at most once per 24 hours; manual checks always show
        // it.
        if (isCheck && !isCheckDue()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(content);
        builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                downloadApk(url);
            }
        });
        // Only an automatic check with forceUpdate 1 adds a dismiss-only second button and turns
        // off back-press dismissal; in every other case only the update button is shown.
        if (isCheck && forceUpdate == 1) {
            builder.setNegativeButton("暂不更新", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.setCancelable(false);
        }
        builder.create().show();
    }

    public static boolean isUpdateIgnored(String url) {
        return false;
    }

    /**
     * Calling this consumes the check. When more than 86,400,000 ms have passed since the stored
     * time, it records now and returns true, so a second call moments later returns false. A last
     * check 23 hours ago gives false.
     */
    private static boolean isCheckDue() {
        long time = System.currentTimeMillis();
        long last = AppPrefs.getInstance().getLong(lastCheckKey);

        if (time - last > 24 * 60 * 60 * 1000) {
            AppPrefs.getInstance().putLong2(lastCheckKey, time);
            return true;
        }
        return false;
    }

    public static void download(Context context, String url) {
        appContext = context.getApplicationContext();
        downloadApk(url);
    }

    private static void downloadApk(final String url) {
        notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Android 8.0+ needs a channel to post notifications; the silent channel keeps frequent
        // progress updates from making sound.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            CharSequence name = "通知";
            String description = "通知";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(channelId, name, importance);
            mChannel.setDescription(description);
            mChannel.setSound(null, null);
            notificationManager.createNotificationChannel(mChannel);
        }
        // 下载到应用私有的缓存目录，其他应用无法在安装前替换安装包
        final String dir = appContext.getCacheDir().getAbsolutePath();
        // Takes the text after the last '/', so ".../app-2.1.apk" gives "app-2.1.apk". The
        // download goes to "app-2.1.apk.tmp", so an unfinished file never sits under the final
        // name.
        final String apkName = url.substring(url.lastIndexOf("/") + 1, url.length());
        final String apkPath = dir + File.separator + apkName;
        final String tempApkName = apkName + ".tmp";

        if (downloadTask == null) {
            downloadTask = new DownloadTask(1, dir, tempApkName, url, appContext);
            downloadTask.state = getLoadedState();
            downloadTask.setListener(new DownloadTask.DownloadListener() {
                @Override
                public void onStart(int totalSize) {
                    downloading = true;
                    saveDownloadState(1);
                    showDownloadNotification(appContext);
                }

                @Override
                public void onProgress(int percent) {
                    // notificationBuilder is created in onStart, so progress updates rely on
                    // onStart having run first.
                    notificationBuilder.setContentText("下载进度：" + percent + "%");
                    notificationBuilder.setProgress(100, percent, false);
                    Notification n = notificationBuilder.build();
                    n.flags = Notification.FLAG_NO_CLEAR;
                    notificationManager.notify(1, n);
                }

                @Override
                public void onFinish(Message msg) {
                    downloading = false;
                    if (notificationManager == null) {
                        notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
                    }
                    notificationManager.cancel(1);

                    // A null message is treated as success: state 4 is saved before the rename and
                    // install. Any other message saves state 3 so the next call resumes.
                    if (msg == null) {
                        saveDownloadState(4);
                        String tmpPath = dir + File.separator + tempApkName;
                        File tmpFile = new File(tmpPath);
                        File apkFile = new File(apkPath);
                        // The old APK is removed first because renameTo does not reliably replace
                        // an existing file.
                        if (apkFile.exists()) {
                            apkFile.delete();
                        }
                        tmpFile.renameTo(apkFile);
                        installApk(appContext, apkPath);
                    } else {
                        saveDownloadState(3);
                    }
                }
            });
        }
        // 0/2: 重新开始，1: 下载中，3: 断点续传，4: 已下载完成
        switch (downloadTask.state) {
            case 0:
            case 2:
                downloadTask.start();
                break;
            // State 1 with downloading false means the saved state outlived the process that was
            // downloading, so the download starts over.
            case 1:
                if (downloading) {
                    return;
                }
                downloadTask.start();
                break;
            case 3:
                // Continues from the byte count already on disk instead of downloading from zero.
                downloadTask.resume(downloadTask.getDownloadedSize());
                break;
            case 4:
                installApk(appContext, apkPath);
                break;
            default:
                break;
        }
    }

    private static void saveDownloadState(int state) {
        SharedPreferences sharePreferences = CoreApp.application.getApplicationContext().getSharedPreferences(statusPrefix
                + "",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharePreferences.edit();
        editor.putInt("state", state);
        // commit writes synchronously, so the state is stored before the listener goes on to
        // rename and install.
        editor.commit();
    }

    private static int getLoadedState() {
        SharedPreferences sharePreferences = CoreApp.application.getApplicationContext().getSharedPreferences(statusPrefix
                + "",
                Context.MODE_PRIVATE);
        return sharePreferences.getInt("state", 0);
    }

    private static void showDownloadNotification(Context context) {
        notificationBuilder = new NotificationCompat.Builder(context);
        notificationBuilder.setSmallIcon(getNotificationIcon(context));
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                R.drawable.ic_launcher));
        notificationBuilder.setContentTitle("下载更新");
        notificationBuilder.setChannelId(channelId);

        Intent notificationIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        PendingIntent mPendingIntent = PendingIntent.getActivity(context, 0,
                notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentIntent(mPendingIntent);
        notificationBuilder.setProgress(100, 0, false);
        notificationBuilder.setSound(null);

        notificationManager.notify(1, notificationBuilder.build());
        // Auto-cancel is set after the first notify, so it applies only to the progress
        // notifications built later.
        notificationBuilder.setAutoCancel(true);
    }

    private static int getNotificationIcon(Context context) {
        return context.getResources().getIdentifier("download_notification_icon", "drawable",
                "com.dorletix.android.dorletix");
    }

    /**
     * If the file exists, this opens the installer and finishes the context when it is an
     * Activity. If not, it resumes the download, which needs downloadTask to exist already, as it
     * does once downloadApk has run.
     */
    public static void installApk(Context context, String apkPath) {
        File apkFile = new File(apkPath);
        if (apkFile.exists()) {
            Log.e("AppUpdater", apkFile.getName());
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri data;// 声明一个Uri
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                data = FileProvider.getUriForFile(context.getApplicationContext(), "com.dorletix.android.dorletix.fileprovider",
                        apkFile);
            } else {
                // 安装程序按路径读取私有缓存目录中的安装包
                apkFile.getParentFile().setExecutable(true, false);
                // The directory gets execute permission and the file read permission for all
                // users, because the file URI is opened by another process.
                apkFile.setReadable(true, false);
                data = Uri.fromFile(apkFile);
            }
            intent.setDataAndType(data, "application/vnd.android.package-archive");// 设置数据和类型
            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        } else {
            downloadTask.resume(downloadTask.getDownloadedSize());
            Log.e("AppUpdater", "File not exsit:" + apkPath);
        }
    }

}
