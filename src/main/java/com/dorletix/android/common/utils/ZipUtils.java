package com.dorletix.android.common.utils;

import android.text.TextUtils;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 解压（zip4j）。
 */
public class ZipUtils {

    /**
     * Extracts the whole archive into destDir, with the password when the archive is encrypted.
     * Returns the extracted files that sit in a sub-folder of destDir (the caller moves those up
     * into destDir); files extracted straight into destDir are already in place.
     */
    public static File[] unzip(String zipPath, String destDir, String password) throws ZipException {
        ZipFile zipFile = new ZipFile(zipPath);
        if (!zipFile.isValidZipFile()) {
            throw new ZipException("invalid zip file: " + zipPath);
        }
        if (zipFile.isEncrypted() && !TextUtils.isEmpty(password)) {
            zipFile.setPassword(password.toCharArray());
        }
        zipFile.extractAll(destDir);

        List<File> extracted = new ArrayList<File>();
        List headers = zipFile.getFileHeaders();
        for (Object o : headers) {
            FileHeader header = (FileHeader) o;
            String name = header.getFileName().replace('\\', '/');
            if (header.isDirectory() || name.indexOf('/') < 0) continue;
            File file = new File(destDir, name);
            if (file.isFile()) extracted.add(file);
        }
        return extracted.toArray(new File[extracted.size()]);
    }
}
