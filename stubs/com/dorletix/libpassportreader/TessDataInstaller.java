/*
 * STAND-IN for the passport-reader library's data installer (com.dorletix.libpassportreader, not
 * served): copies the OCR engine's trained data from the app's assets into the given folder.
 * It answers false when the asset is not bundled.
 */
package com.dorletix.libpassportreader;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class TessDataInstaller {

    /** Copies asset {@code fileName} to {@code dir}/{@code fileName}; true when it is there now. */
    public static boolean installTrainedData(Context context, String fileName, String dir) {
        File target = new File(dir, fileName);
        if (target.exists() && target.length() > 0) {
            return true;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getAssets().open(fileName);
            File folder = new File(dir);
            if (!folder.exists() && !folder.mkdirs()) {
                return false;
            }
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            target.delete();
            return false;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (Exception ignored) {
            }
        }
    }
}
