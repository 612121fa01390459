/*
 * Supplies a random identifier that lasts for the app install. The first call writes a UUID string
 * to a file in the app's files directory, reads it back and caches it in a static field, and later
 * calls return the cached value.
 */
package com.dorletix.android.corerest.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public class InstallationId {
    private static final String FILE_NAME = "INSTALLATION";
    private static String installationId;

    public static synchronized String get(Context context) {
        if (installationId == null) {
            File installation = new File(context.getFilesDir(), FILE_NAME);
            try {
                if (!installation.exists()) {
                    writeFile(installation);
                }

                installationId = readFile(installation);

            } catch (Exception e) {
                // Any file failure surfaces as an unchecked RuntimeException and leaves the cache
                // null, so the next call tries again.
                throw new RuntimeException(e);
            }
        }
        return installationId;
    }

    private static String readFile(File file) throws IOException {
        RandomAccessFile accessFile = new RandomAccessFile(file, "r");
        // Reads the whole file, so the id is exactly the stored bytes decoded as UTF-8.
        byte[] idBytes = new byte[(int) accessFile.length()];
        accessFile.readFully(idBytes);
        accessFile.close();
        return new String(idBytes, "UTF-8");
    }

    private static void writeFile(File file) throws IOException {
        FileOutputStream fileOutputStream = new FileOutputStream(file);
        fileOutputStream.write(UUID.randomUUID().toString().getBytes("UTF-8"));
        fileOutputStream.close();
    }
}
