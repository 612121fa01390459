/*
 * Collects request parameters in insertion order, with text values in one map and file attachments
 * in another. HttpClient reads them through entrySet and fileEntrySet and uses hasFile to choose
 * between a multipart and a url-encoded body. Keys are unique within each map, so a second put for
 * the same key replaces the first.
 */
package com.dorletix.android.corerest.base;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * 请求参数
 */
public class RequestParams implements java.io.Serializable {

    /**
     * Public and mutable, so callers can write to it directly without going through put.
     */
    public final Map<String, String> mParams = new LinkedHashMap<>();
    protected final Map<String, FileWrapper> mFileParams = new LinkedHashMap<>();

    public void put(String key, String value) {
        mParams.put(key, value);
    }

    /**
     * Numbers and booleans are stored as text: 42L becomes "42" and true becomes "true".
     */
    public void put(String key, long value) {
        mParams.put(key, String.valueOf(value));
    }

    public void put(String key, boolean value) {
        mParams.put(key, String.valueOf(value));
    }

    /**
     * Same effect as put: an existing key is replaced, not given a second value.
     */
    public void add(String key, String value) {
        mParams.put(key, value);
    }

    /**
     * Fails at once with FileNotFoundException when the file does not exist; the custom file name
     * is left null.
     */
    public void put(String key, File file, String contentType) throws FileNotFoundException {
        if (!file.exists())
            throw new FileNotFoundException(file.toString());
        mFileParams.put(key, new FileWrapper(file, contentType, null));
    }

    public Set<Map.Entry<String, String>> entrySet() {
        return mParams.entrySet();
    }

    public Set<Map.Entry<String, FileWrapper>> fileEntrySet() {
        return mFileParams.entrySet();
    }

    public boolean hasFile() {
        return mFileParams.size() > 0;
    }

    @Override
    public String toString() {
        return "RequestParams{" +
                "mParams=" + mParams +
                '}';
    }

    /**
     * Parcelable holder for one attachment. The file is written as a Serializable and the two
     * strings follow in the order that the Parcel constructor reads them back.
     */
    public static class FileWrapper implements Parcelable {

        public final File file;
        public final String contentType;
        public final String customFileName;

        public FileWrapper(File file, String contentType, String customFileName) {
            this.file = file;
            this.contentType = contentType;
            this.customFileName = customFileName;
        }

        public static final Creator<FileWrapper> CREATOR = new Creator<FileWrapper>() {
            @Override
            public FileWrapper createFromParcel(Parcel parcel) {
                return new FileWrapper(parcel);
            }

            @Override
            public FileWrapper[] newArray(int size) {
                return new FileWrapper[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Field order here must match FileWrapper(Parcel), or the strings are read back
            // swapped.
            dest.writeSerializable(this.file);
            dest.writeString(this.contentType);
            dest.writeString(this.customFileName);
        }

        protected FileWrapper(Parcel in) {
            this.file = (File) in.readSerializable();
            this.contentType = in.readString();
            this.customFileName = in.readString();
        }
    }
}
