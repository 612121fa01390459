/*
 * Receives a DownloadModel in an Intent extra and fetches each of its URLs into a directory under
 * the app's files directory, passing a shared temp directory to FileUtils.downloadFile. A file
 * that already exists counts as done without being downloaded again. Only when every URL counts as
 * done does the service set the model's success flag to true in AppPrefs and notify
 * DownloadNotifier observers.
 */
package com.dorletix.android.common.download;

import android.app.IntentService;
import android.content.Intent;

import com.dorletix.android.common.utils.AppContext;
import com.dorletix.android.common.utils.AppPrefs;
import com.dorletix.android.common.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadService extends IntentService {
    public static final String EXTRA_BUNDLE = "download_bundle";

    private DownloadModel bundle;
    private List<String> completedUrls;

    public DownloadService() {
        super("downloadservice");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // IntentService handles intents one at a time on its worker thread, so resetting these
        // fields per intent keeps batches from mixing.
        bundle = intent.getParcelableExtra(EXTRA_BUNDLE);
        completedUrls = new ArrayList<>();
        String tempCacheDir = AppContext.getContext().getFilesDir() + File.separator + "temp" + File.separator;
        String cacheDir = AppContext.getContext().getFilesDir() + File.separator + bundle.cacheDir + File.separator;
        int count = 0;
        if (bundle.downloadUrls != null) {
            count = bundle.downloadUrls.size();
        }
        for (int i = 0; i < count; i++) {
            String downloadUrl = bundle.downloadUrls.get(i);
            String fileName;
            if (null == bundle.fileNames) {
                // For example, ".../img/b.png" gives "b.png", and a URL with no '/' is used whole.
                fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
            } else {
                fileName = bundle.fileNames[i];
            }
            // An existing file short-circuits the download and is counted by the else branch. A
            // download failure leaves the URL uncounted unless the file exists afterward.
            if (!FileUtils.fileExists(cacheDir + fileName) && FileUtils.downloadFile(downloadUrl, tempCacheDir, cacheDir, fileName)) {
                completedUrls.add(downloadUrl);
            } else if (FileUtils.fileExists(cacheDir + fileName)) {
                completedUrls.add(downloadUrl);
            }
        }
        // containsAll is true for an empty URL list, so an empty batch still sets the flag and
        // notifies.
        if (bundle.downloadUrls != null && completedUrls.containsAll(bundle.downloadUrls)) {
            AppPrefs.getInstance().putBoolean2(bundle.downloadSuccessFlag, true);
            DownloadNotifier.getInstance().notifyObservers();
        }
    }
}
