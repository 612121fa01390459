/*
 * Describes one download batch for DownloadService: the URLs to fetch, the directory name under
 * the app's files directory, optional file names, and the preference key set once every URL is
 * done. Because it is Parcelable it can travel in an Intent extra, and writeToParcel must write
 * fields in the same order the Parcel constructor reads them.
 */
package com.dorletix.android.common.download;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class DownloadModel implements Parcelable {
    public String downloadSuccessFlag;
    public List<String> downloadUrls = new ArrayList<>();
    public String cacheDir;
    /**
     * When set, fileNames[i] names the file for downloadUrls[i]; when null, each name comes from
     * the last path segment of its URL.
     */
    public String[] fileNames;

    protected DownloadModel(Parcel in) {
        downloadSuccessFlag = in.readString();
        downloadUrls = in.createStringArrayList();
        cacheDir = in.readString();
        fileNames = in.createStringArray();
    }

    public DownloadModel() {
    }

    public static final Creator<DownloadModel> CREATOR = new Creator<DownloadModel>() {
        @Override
        public DownloadModel createFromParcel(Parcel in) {
            return new DownloadModel(in);
        }

        @Override
        public DownloadModel[] newArray(int size) {
            return new DownloadModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(downloadSuccessFlag);
        dest.writeStringList(downloadUrls);
        dest.writeString(cacheDir);
        dest.writeStringArray(fileNames);
    }
}
