/*
 * Static file and stream helpers for an Android app: reading assets, private files and whole files
 * into strings or bytes, writing strings and serialized objects, downloading a URL to disk,
 * moving, deleting and locating files, resolving content or file URIs to paths, building per-item
 * cache paths, and appending timestamped lines to a log file. Most methods catch their own
 * exceptions, print or log them, and report failure through a false, null or empty-string result.
 * readTextFile and both readFileBytes overloads declare IOException. Moves rely on File.renameTo,
 * so a move only succeeds where the platform can rename in place. The static initializer fixes the
 * log writer and log file name once per class load, and every log call writes into that one file.
 */
package com.dorletix.android.common.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.dorletix.android.ui.template.base.BaseApplication;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * IO操作帮助类
 */
public class FileUtils {

    public static final String FILE_SCHEME = "file://";

    /**
     * Shared writer used only by log, built once in the static block.
     */
    private static LogWriter logWriter;
    /**
     * Root of the log files on external storage; clearLogDirectory deletes this whole directory.
     */
    public static final String LOG_DIR = Environment.getExternalStorageDirectory()
            + "/aLog/";
    /**
     * The month-day suffix comes from formatDate("-MM-dd") when the class loads, so later log
     * calls in the same process keep writing to that file even after the date changes.
     */
    private static String logFileName;

    static {
        // AppContext.getContext() is read here, when FileUtils is first initialized, not when log
        // is called.
        logWriter = new LogWriter(AppContext.getContext());
        logFileName = LOG_DIR
                + "userId"
                + formatDate("-MM-dd") + ".txt";
    }

    //
    // read operation
    //
    public static String readAssetText(Context context, String filename) {
        // Collects the whole asset as text. On an IOException the method still returns whatever
        // was copied so far, so a missing asset yields an empty string rather than null.
        final Writer writer = new StringWriter();
        final char[] buffer = new char[1024 * 8];
        try {
            final InputStream in = context.getResources().getAssets()
                    .open(filename);
            // InputStreamReader without a charset decodes with the platform default charset.
            final Reader reader = new BufferedReader(
                    new InputStreamReader(in));
            int n;
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return writer.toString();
    }

    /**
     * The path is resolved against the external storage root, and any existing file is replaced.
     * Parent directories are not created, so a missing one makes FileOutputStream throw and the
     * error is only printed. Bytes come from getBytes with the default charset.
     */
    public static void writeExternalFile(String filePath, String content) {
        FileOutputStream fileOutputStream = null;
        try {
            File fileDir = new File(Environment.getExternalStorageDirectory(), filePath);
            fileOutputStream = new FileOutputStream(fileDir);
            fileOutputStream.write((content).getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * write the object to file
     * @param obj 待写入的内容
     * @param filePath 待写入的文件路径
     */
    public static synchronized void writeObject(Object obj, String filePath, String fileName) {
        // 防止多线程操作
        FileOutputStream fos = null;
        //目录不存在,则创建文件夹
        File path = new File(filePath);
        // The method is synchronized on the FileUtils class, so two writeObject calls never
        // interleave. The directory is created before the stream is opened because
        // FileOutputStream does not create parents.
        if (!path.exists()) {
            path.mkdirs();
        }

        try {
            // filePath and fileName are joined without a separator, so filePath must end with one:
            // "/data/x/" + "a.bin" gives "/data/x/a.bin", whereas "/data/x" + "a.bin" gives
            // "/data/xa.bin", outside the directory made above.
            fos = new FileOutputStream(filePath + fileName);
            // obj and everything it references must be Serializable; otherwise writeObject throws
            // NotSerializableException, an IOException, which is logged and leaves the file
            // incomplete.
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(obj);
            oos.flush();
            // Closing the object stream also closes fos, so the close in finally has no further
            // effect on this path and only matters when an exception skipped this line.
            oos.close();
        } catch (FileNotFoundException e) {
            Logger2.d(e, "File not found: %s", filePath + fileName);
        } catch (IOException e) {
            Logger2.d(e, "Error reading file: %s", filePath + fileName);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    Logger2.d(e, "Error opening file: %s", filePath + fileName);
                }
            }
        }
    }

    /**
     * 读取本地文件
     * @param filePath 待读取的文件路径
     * @param fileName 待读取的文件名
     */
    public static Object readObject(String filePath, String fileName) {
        // Returns null both for a missing file and for a failed deserialization, so the result
        // alone cannot tell them apart. The caller casts the result to the expected type.
        Object obj = null;
        FileInputStream fis = null;
        String strPath = filePath + fileName;
        if (!fileExists(strPath)) {
            Logger2.d("File not exists " + strPath);
            return null;
        }
        try {
            fis = new FileInputStream(strPath);
            ObjectInputStream ois;
            ois = new ObjectInputStream(fis);
            // ClassNotFoundException arises when the stored object's class cannot be loaded in the
            // current process.
            Object result = ois.readObject();
            ois.close();
            obj = result;
        } catch (FileNotFoundException e) {
            Logger2.d(e, "File not found: %s", strPath);
        } catch (IOException e) {
            Logger2.d(e, "Error reading file: %s", strPath);
        } catch (ClassNotFoundException e) {
            Logger2.d(e, "Error opening file: %s", strPath);
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    Logger2.d(e, "Error opening file: %s", strPath);
                }
            }
        }
        return obj;
    }

    /**
     * Streams downloadUrl into path/filename, checks the byte count, then moves the file into
     * destPath under the same name. destPath is created by moveFile if needed. Returns true only
     * when the length check and the rename both succeed.
     */
    public static boolean downloadFile(String downloadUrl, String path, String destPath, String filename) {
        boolean bSucess = false;
        InputStream input = null;
        FileOutputStream output = null;
        try {
            URL url = new URL(downloadUrl);
            URLConnection conn = url.openConnection();
            conn.connect();
            // getContentLength returns -1 when the server sends no length. A file length can never
            // be -1, so an unknown length always counts as a failed download.
            long totalLen = conn.getContentLength();
            // download the file
            input = conn.getInputStream();
            File dirFileProject = new File(path);
            if (!dirFileProject.exists())
                dirFileProject.mkdirs();
            File downloadFile = new File(path, filename);

            // An existing file is not a problem: the FileOutputStream below truncates it.
            if (!downloadFile.exists())
                downloadFile.createNewFile();
            output = new FileOutputStream(downloadFile);
            byte data[] = new byte[1024 * 4];
            int count;
            while ((count = input.read(data)) > 0) {
                output.write(data, 0, count);
            }
            output.flush();
            // sync forces the bytes to the device before the length is measured and the file is
            // renamed.
            output.getFD().sync();

            output.close();
            input.close();
            long fileLength = downloadFile.length();
            // Example: a response announcing 4096 bytes gives totalLen 4096, and the move is tried
            // only if downloadFile.length() is also 4096.
            if (totalLen == fileLength)
                bSucess = FileUtils.moveFile(downloadFile.getAbsolutePath(), destPath);
            // After a successful rename nothing remains at the old path, so this removes only a
            // file whose length did not match or whose move failed.
            downloadFile.delete();
            return bSucess;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Needed when an exception skips the explicit closes above; closing an already closed
            // stream a second time is harmless.
            closeQuietly(input);
            closeQuietly(output);
        }
        return bSucess;
    }

    /**
     * Only finds a file that is already cached. The name is the text after the last slash, so
     * "a/b/c.png" gives c.png under files-dir/apiPath. A url with no slash is used whole, because
     * lastIndexOf gives -1 and substring(0) keeps everything.
     */
    public static String getCachedFilePath(String apiPath, String url) {

        String fileName = url.substring(url.lastIndexOf("/") + 1);
        String filePath = AppContext.getContext().getFilesDir() + File.separator + apiPath + File.separator + fileName;
        File file = new File(filePath);
        if (file.exists())
            return filePath;
        return null;
    }



    /**
     * The target directory must already exist. The input stream is closed here only after a
     * successful copy; after an IOException it stays open for the caller to close.
     */
    public static boolean copyStreamToFile(InputStream is, String path, String filename) {
        byte[] buffer = new byte[8192];
        int count = 0;
        File fileDest = new File(path, filename);
        OutputStream fos = null;
        try {
            fos = new FileOutputStream(fileDest);
            while ((count = is.read(buffer)) != -1) {
                fos.write(buffer, 0, count);
            }
            fos.flush();
            fos.close();
            is.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fos);
        }
        return false;
    }

    /**
     * 把文件移动到新的目录
     * @param sFile --源文件路径
     * @param sNewDir --文件的新位置
     */
    public static boolean moveFile(String sFile, String sNewDir) {
        // Unlike moveFileToDir, a same-named file in sNewDir is not removed first, so whether it
        // gets replaced depends on renameTo on the platform. renameTo also returns false when the
        // move cannot be done as a rename, for example across file systems.
        boolean bRet = false;
        File srcFile = new File(sFile);
        if (!srcFile.exists() || !srcFile.isFile()) {
            // source file not exist
            return bRet;
        }

        File dir = new File(sNewDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        bRet = srcFile.renameTo(new File(sNewDir, srcFile.getName()));
        return bRet;
    }

    /**
     * 把文件移动到新的目录
     */
    public static boolean moveFileToDir(File srcFile, String destDirPath) {
        boolean bRet = false;
        if (!srcFile.exists() || !srcFile.isFile()) {
            // source file not exist
            return bRet;
        }

        File destDir = new File(destDirPath);
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        else {
            // A same-named file in an existing destination is deleted first so the rename can
            // replace it; a directory that was just created has nothing to delete.
            File destFile = new File(destDirPath, srcFile.getName());
            if (destFile.exists()) {
                destFile.delete();
            }
        }

        bRet = srcFile.renameTo(new File(destDirPath, srcFile.getName()));
        return bRet;
    }

    /**
     * 移动文件夹
     */
    public static boolean moveDirectory(String sourcePath, String destPath) {
        // Moves each file with moveFile and recurses into each subdirectory, targeting
        // destPath/<name>; the results of the individual moves are ignored.
        boolean bRet = false;
        File fsourcePath = new File(sourcePath);
        if (!fsourcePath.exists() || !fsourcePath.isDirectory()) {
            // source file not exist
            return bRet;
        }

        File destDir = new File(destPath);
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        for (File file : fsourcePath.listFiles()) {
            if (file.isFile())
                moveFile(file.getAbsolutePath(), destDir.getAbsolutePath());
            else if (file.isDirectory()) {
                moveDirectory(file.getAbsolutePath(), destDir.getAbsolutePath() + File.separator
                        + file.getName());
            }
        }
        // delete only removes an empty directory, so this returns true only if every child was
        // moved out.
        bRet = fsourcePath.delete();
        return bRet;
    }

    /**
     * deletes the file, or the directory with all its contents
     * @param file The file or directory
     */
    public static boolean deleteRecursively(File file) {
        // Returns false only for a path that does not exist; once the walk starts it returns true
        // even if some deletes fail.
        if (!file.exists()) {
            return false;
        }
        // listFiles returns null for a plain file, so a file argument skips the loop and is
        // deleted directly below.
        File[] childFile = file.listFiles();
        if (childFile != null && childFile.length > 0) {
            for (File eachFile : childFile) {
                if (eachFile.isFile()) {
                    Logger2.log("taylor delete file name" + file.getAbsolutePath()
                            + File.separator + file.getName());
                    eachFile.delete();
                } else {
                    deleteRecursively(eachFile);
                }
            }
        }
        // Children are removed first, so by now the directory is empty if every child delete
        // worked.
        file.delete();
        return true;
    }

    /**
     * 清空目录下所有文件，不递归
     */
    public static void clearDirectory(String dirPath) {
        // Not recursive: File.delete removes files and empty subdirectories, so non-empty
        // subdirectories are left in place.
        File dir = new File(dirPath);
        if (!dir.exists())
            return;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files)
                file.delete();
        }
    }

    /**
     * delete the file,just include one file, cannot delete directory
     */
    public static void deleteFile(String pathFile) {
        File file = new File(pathFile);
        if (file.exists() && file.isFile())
            file.delete();
    }
    //
    // validate
    //

    /**
     * @param filePath 文件路径
     */
    public static boolean fileExists(String filePath) {
        return new File(filePath).exists();
    }

    /**
     * create directory
     * @param dirPath 文件夹路径
     */
    public static boolean createDirectory(String dirPath) {
        // Returns false when the directory already exists as well as when mkdirs fails, so false
        // does not mean the directory is missing.
        File dirFile = new File(dirPath);
        boolean bRet = false;
        if (!dirFile.exists()) {
            try {
                bRet = dirFile.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
                bRet = false;
            }
        }
        return bRet;
    }

    /**
     * create a new file(not include directory in the path)
     * @param path 文件路径
     */
    public static boolean createFile(String path) {
        // Parent directories are not created: a missing parent makes createNewFile throw and the
        // result is false. An existing path also returns false.
        File fileNew = new File(path);
        boolean bRet = false;
        if (!fileNew.exists()) {
            try {
                bRet = fileNew.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                bRet = false;
            }
        }
        return bRet;
    }

    /**
     * Lines are appended with no separator, so a file holding "ab\ncd" yields "abcd". A missing
     * file throws FileNotFoundException from the FileReader constructor, before the try. Read
     * errors in the loop are caught and give "", while an IOException from close still propagates.
     */
    public static String readTextFile(String path) throws IOException {

        BufferedReader reader = new BufferedReader(new FileReader(path));
        try {
            StringBuffer sb = new StringBuffer();
            String sLine = null;
            while ((sLine = reader.readLine()) != null) {
                sb.append(sLine);
            }
            return sb.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            reader.close();
        }
        return "";
    }

    /**
     * check whether external storage is mounted
     */
    public static boolean isExternalStorageMounted() {
        // Only MEDIA_MOUNTED counts; a read-only mount returns false.
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * Example: path "api", id "42", type 2 and fileName "photo.jpg" give files-dir/api/42/images/
     * + md5Short("photo.jpg") + ".jpg", and that directory is created. An empty path or id returns
     * the files directory itself and creates nothing.
     */
    public static String buildCachePath(String path, String id, int type, String fileName) {
        String appInternalCacheDir = AppContext.getFilesDirPath();
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(id))
            return appInternalCacheDir;

        String subPath = getCacheSubdir(type);
        String cachePath = appInternalCacheDir + File.separator + path + File.separator + id + File.separator + subPath;
        Logger2.log("taylor path before create Directory " + cachePath);

        // createDirectory also returns false for an existing directory, so the failure message
        // appears on every call after the first for the same cache path.
        if (FileUtils.createDirectory(cachePath))
            Logger2.log("taylor  create directory Sucess");
        else
            Logger2.log("taylor  create directory failed");

        // Debug builds only: logs the top-level entries of the files directory without affecting
        // the result.
        if (BaseApplication.isDebug()) {
            File descFile = new File(appInternalCacheDir);
            if (descFile.exists()) {
                String names[] = descFile.list();
                if (names != null) {
                    for (int i = 0; i < names.length; ++i) {
                        Logger2.log("taylor  list dir " + names[i]);
                    }
                }
            }
        }
        // timelines (1) and jsons (5) are directories, not single files
        if (type == 1 || type == 5 || TextUtils.isEmpty(fileName))
            return cachePath;

        // The extension is kept from the last dot. pos > 0 means a name like ".nomedia" gets no
        // extension. For example "photo.jpg" becomes md5Short("photo.jpg") + ".jpg".
        int pos = fileName.lastIndexOf(".");
        String ext = "";
        if (pos > 0) {
            ext = fileName.substring(pos);
        }
        String cacheFileHash = FileNameUtils.md5Short(fileName);
        cachePath = cachePath + File.separator + cacheFileHash + ext;

        return cachePath;
    }

    /**
     * read the bytes from file
     * @param filePath 要读文件的路径
     * @throws IOException
     */
    public static byte[] readFileBytes(String filePath) throws IOException {
        // Checked first so a missing file surfaces as FileNotFoundException carrying the path.
        File file = new File(filePath);
        if (!file.exists()) {
            throw new FileNotFoundException(filePath);
        }

        // The buffer is presized to the file length, and the loop reads 1024-byte chunks until
        // read returns -1. An IOException is printed and then rethrown to the caller.
        ByteArrayOutputStream bos = new ByteArrayOutputStream((int) file.length());
        BufferedInputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(file));
            int buf_size = 1024;
            byte[] buffer = new byte[buf_size];
            int len = 0;
            while (-1 != (len = in.read(buffer, 0, buf_size))) {
                bos.write(buffer, 0, len);
            }
            return bos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // toByteArray has already copied the data, so closing bos here does not affect the
            // returned array.
            bos.close();
        }
    }

    /**
     * Same as the path overload but without the existence check; a missing file still raises
     * FileNotFoundException, from the FileInputStream constructor.
     */
    public static byte[] readFileBytes(File srcFile) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream((int) srcFile.length());
        BufferedInputStream in = null;
        try {
            in = new BufferedInputStream(new FileInputStream(srcFile));
            int buf_size = 1024;
            byte[] buffer = new byte[buf_size];
            int len = 0;
            while (-1 != (len = in.read(buffer, 0, buf_size))) {
                bos.write(buffer, 0, len);
            }
            return bos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            bos.close();
        }
    }

    /**
     * Returns the only entry of dir, or null when dir cannot be listed, is empty, or holds two or
     * more entries.
     */
    public static File getSingleChildFile(String dir) {
        File dirFile = new File(dir);
        File[] childFiles = dirFile.listFiles();
        if (childFiles == null || childFiles.length != 1)
            return null;
        return childFiles[0];
    }



    public static String getDownloadCachePath() {
        // This is the system download cache directory, not a directory inside the app.
        return Environment.getDownloadCacheDirectory().getAbsolutePath();
    }

    /**
     * Find file
     * @return null if can not find the file, otherwise return the file.
     */
    public static File findFile(String dirPath, String fileName) {
        // Returns null for a missing, unlistable or empty directory without looking for the name;
        // otherwise returns dirPath/fileName only if it exists.
        File dir = new File(dirPath);
        File[] children = dir.listFiles();
        if (children == null || children.length < 1) // if is empty, return null.
            return null;
        File testFile = new File(dirPath + File.separator + fileName);
        if (testFile.exists())
            return testFile;
        return null;
    }

    public static String getFilePathFromUri(Uri contentUri) {
        String strPath = "";

        Cursor cursor = null;
        try {
            if (contentUri.getScheme().toString().compareTo("content") == 0) {
                String[] proj = {MediaStore.Images.Media.DATA};
                cursor = AppContext.getContext().getContentResolver()
                        .query(contentUri, proj, null, null, null);

                // On an empty cursor moveToFirst returns false and getString throws, which the
                // catch turns into "".
                cursor.moveToFirst();
                strPath = cursor.getString(cursor
                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA));

            } else if (contentUri.getScheme().compareTo("file") == 0) // file:///
            {
                // Only the prefix is removed; percent-escapes in the URI text are kept as they
                // are.
                strPath = contentUri.toString().replace(FILE_SCHEME, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return strPath;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return strPath;
    }

    /**
     * 读取应用私有文件
     * @param context --上下文，Activity等
     */
    public static String readPrivateFile(Context context, String fileName) {
        // Reads the app-private file in one read call, into a buffer sized by available(), and
        // decodes it as UTF-8. A missing file or any other failure returns "".
        String strRet = "";
        FileInputStream fis = null;
        try {
            fis = context.openFileInput(fileName);
            byte[] buffer = new byte[fis.available()];
            fis.read(buffer);
            strRet = new String(buffer, "UTF-8");
            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fis);
        }
        return strRet;
    }

    /**
     * 写入应用私有文件
     */
    public static void writePrivateFile(String content, String fileName) {
        FileOutputStream fos = null;
        try {
            // MODE_PRIVATE replaces any earlier content of the file in the app's private files
            // directory, where readPrivateFile reads it.
            fos = AppContext.getContext().openFileOutput(fileName
                    , Context.MODE_PRIVATE);
            fos.write(content.getBytes());
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fos);
        }
    }

    /**
     * 写日志
     */
    public static void log(String log, String tag, Object... params) {
        // log("start", "net", 1, "x") builds the timestamp, then "start #tag:net #args: ****:1
        // ****:x" and a newline. With no params the line ends at " #args:".
        StringBuilder logBuilder = new StringBuilder();
        logBuilder.append(formatDate("yy-MM-dd HH:mm:ss "));
        logBuilder.append(log);
        logBuilder.append(" #tag:" + tag);
        logBuilder.append(" #args:");
        for (Object obj : params)
            logBuilder.append(" ****:" + obj);
        logBuilder.append("\n");
        // Every call writes to the single logFileName chosen at class load.
        logWriter.write(logFileName, logBuilder.
                toString(), true);
    }

    /**
     * Format date by date pattern.
     */
    private static String formatDate(String pattern) {
        // A new SimpleDateFormat is made for each call rather than shared, using the default
        // locale and time zone.
        long cur = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(new Date(cur));
    }

    /**
     * Logs are saved at String LOG_DIR. invoke this method to clear log
     * directory.
     */
    public static void clearLogDirectory() {
        // deleteRecursively also removes LOG_DIR itself, not just the files in it.
        File dir = new File(LOG_DIR);
        deleteRecursively(dir);
    }

    private static void closeQuietly(Closeable closeable) {
        // Accepts null so finally blocks can call it on streams that were never opened; close
        // failures are only printed.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps 1 to 5 onto timelines, images, pdfs, audios and jsons; any other value falls back to
     * "timelines".
     */
    private static String getCacheSubdir(int type) {
        String subPath = "timelines";
        switch (type) {
            case 1:
                subPath = "timelines";
                break;
            case 2:
                subPath = "images";
                break;
            case 3:
                subPath = "pdfs";
                break;
            case 4:
                subPath = "audios";
                break;
            case 5:
                subPath = "jsons";
                break;
        }
        return subPath;
    }
}
