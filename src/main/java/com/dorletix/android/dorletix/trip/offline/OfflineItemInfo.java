/*
 * Mutable holder for one offline item: its download URL, local path, file name, directory and a
 * checked flag used for selection. The fields are public and also have matching getters and
 * setters, so either form can be used to read or change them.
 */
package com.dorletix.android.dorletix.trip.offline;

public class OfflineItemInfo {
    public String url;
    public String localPath;
    public String fileName;
    public String dirPath;
    public boolean checked;

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean check) {
        checked = check;
    }



    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getDirPath() {
        return dirPath;
    }

    public void setDirPath(String dirPath) {
        this.dirPath = dirPath;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
