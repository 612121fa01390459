package com.dorletix.android.libshijiebang.asyncTools.a;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;

import com.dorletix.android.libshijiebang.imageupload.ImageDesInfo;
import com.dorletix.android.libshijiebang.pojo.sns.AlbumInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ThumbnailAlbumHelper {
    /**
     * Static, so one map is shared by all callers; keys are media-store image ids.
     */
    @SuppressLint("UseSparseArrays")
    private static HashMap<Integer, String> thumbnailPaths = new HashMap<>();

    /**
     * Returns emptyDefault for any id missing from the last load, including when no load has run
     * yet.
     */
    public static String getThumbnailPath(int key, String emptyDefault) {
        if (thumbnailPaths == null) return emptyDefault;
        if (thumbnailPaths.containsKey(key)) {
            return thumbnailPaths.get(key);
        } else {
            return emptyDefault;
        }
    }

    public static void putThumbnailPath(Integer key, String value) {
        thumbnailPaths.put(key, value);
    }

    public static void clearThumbnails() {
        thumbnailPaths.clear();
    }

    /**
     * Clears first so thumbnails removed from the store do not linger; a null or empty cursor
     * leaves the map empty. If several rows share an image id, the last one read wins.
     */
    public static void loadThumbnails(ContentResolver contentResolver) {
        clearThumbnails();
        String[] projection = {
                MediaStore.Images.Thumbnails._ID,
                MediaStore.Images.Thumbnails.IMAGE_ID,
                MediaStore.Images.Thumbnails.DATA
        };
        Cursor cursor = contentResolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, projection, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            int imageIdColumn = cursor.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID);
            int dataColumn = cursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA);
            do {
                int imageId = cursor.getInt(imageIdColumn);
                String data = cursor.getString(dataColumn);
                putThumbnailPath(imageId, "file://" + data);
            } while (cursor.moveToNext());
        }
        if (cursor != null) cursor.close();
    }

    /**
     * 构造一系列的分组数据
     * @param resolver 内容解析器
     * @return 相册组
     */
    public static ArrayList<AlbumInfo> buildAlbums(ContentResolver resolver) {

        // Rows arrive newest-modified first, so albums are added newest day first and each album's
        // first image is its newest.
        ArrayList<AlbumInfo> list = new ArrayList<>();
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, null, null, MediaStore.Images.Media.DATE_MODIFIED+" DESC");
        HashMap<String,AlbumInfo> tempMap = new HashMap<>();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                int indexOfGroup = 0;
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                String name = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                // DATE_MODIFIED is in seconds, hence the * 1000 for Date. The formatted day,
                // trailing space included and in the default time zone, is the grouping key; two
                // images from one day and one from the day before make two albums.
                Long time = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED));
                String building_name = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy ");
                String date_string = sdf.format(new Date(time * 1000L));
                List<ImageDesInfo> sublist = new ArrayList<>();
                ImageDesInfo imageDesInfo = new ImageDesInfo();
                // Existing day: the album is located in list by indexOf, the image is appended,
                // and the same object is stored again in both list and map.
                if (tempMap.containsKey(date_string)) {
                    AlbumInfo albumNeedChange = tempMap.remove(date_string);
                    if (list.contains(albumNeedChange)) {
                        indexOfGroup = list.indexOf(albumNeedChange);
                    }
                    imageDesInfo.imageIid = id;
                    imageDesInfo.mAssetUrl = path;
                    imageDesInfo.fileUri = "file://" + path;
                    albumNeedChange.getList().add(imageDesInfo);
                    list.set(indexOfGroup, albumNeedChange);
                    tempMap.put(date_string, albumNeedChange);
                } else {
                    // New day: the album takes this first image's id, paths and bucket name, and
                    // later images of that day join it whatever their bucket.
                    AlbumInfo albumCreate = new AlbumInfo();
                    sublist.clear();
                    imageDesInfo.imageIid = id;
                    imageDesInfo.mAssetUrl = path;
                    imageDesInfo.fileUri = "file://" + path;
                    sublist.add(imageDesInfo);
                    albumCreate.setImage_id(id);
                    albumCreate.setDay(date_string);
                    albumCreate.setPath_file("file://" + path);
                    albumCreate.setPath_absolute(path);
                    albumCreate.setName_album(name);
                    albumCreate.setList(sublist);
                    list.add(albumCreate);
                    tempMap.put(date_string, albumCreate);

                }

            } while (cursor.moveToNext());
        }
        if (cursor != null) cursor.close();
        return list;
    }

}
