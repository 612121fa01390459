/*
 * Keeps reported errors in a local SQLite table so they can be uploaded in batches of at most ten.
 * A single instance per process wraps one open helper, and insert stores each error as a JSON
 * string in the info column with its time and an uploaded flag of 0. An upload runs loadBatch and
 * then deleteSentBatch. loadBatch records how many rows it returned in the static pendingCount,
 * and deleteSentBatch removes that many rows with the lowest _id, so the two must be called in
 * that order with no other load in between.
 */
package com.dorletix.android.corerest.error.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.corerest.error.SJBExceptionBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * error本地缓存
 */
public class ErrorCacheDb {

    /**
     * Context as passed to getInstance; the open helper is given the application context instead.
     */
    protected Context context;

    private static final String DB_SUFFIX = ".db";
    private static String dbName = "SJB_error" + DB_SUFFIX;
    private static int pendingCount;//本次加载的条数
    private static final String TABLE_NAME = "ERR";
    private static ErrorCacheDb instance;
    private CacheOpenHelper dbHelper;

    /**
     * 单例
     */
    public static synchronized ErrorCacheDb getInstance(Context context) {
        // Only the first caller's context is kept; later calls reuse the instance whatever context
        // they pass.
        if (instance == null) {
            instance = new ErrorCacheDb(context);
        }
        return instance;
    }

    private ErrorCacheDb(Context context) {
        this.context = context;
        if (!dbName.contains(DB_SUFFIX)) {
            dbName += DB_SUFFIX;
        }
        dbHelper = new CacheOpenHelper(context.getApplicationContext());
    }

    /**
     * 数据库表创建
     */
    private void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS \"" + TABLE_NAME + "\" (" +
                "_id Integer primary key autoincrement," +
                "info text," +//错误的具体信息
                "error_at Integer," +//错误发生的时间
                "uploaded Integer )");
    }

    public synchronized boolean insert(SJBExceptionBase exception) {
        Logger2.i("hwr  saveErrCache");
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        ContentValues cv = new ContentValues();
        cv.put("info", ErrorSerializer.toJson(exception));
        cv.put("error_at", exception.errorAt);
        cv.put("uploaded", 0);

        // SQLiteDatabase.insert returns -1 on failure, so any positive row id means the row was
        // stored.
        long rowId = db.insert(TABLE_NAME, null, cv);

        return rowId > 0;
    }

    /**
     * 清掉已发送请求的异常信息
     */
    public synchronized boolean deleteSentBatch() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // "limit 0,n" 表示从第 0 条记录开始，共 n 条记录
        if (pendingCount == 0) return false;
        // Fewer than 10 means loadBatch reached the end of the table, so only the loaded rows are
        // cleared. This path returns false.
        if (pendingCount < 10) {//小于批量上传的最低标准
            db.execSQL("delete from " + TABLE_NAME + " where _id in (select _id from " + TABLE_NAME + " order by _id limit 0,?)", new Object[]{pendingCount});
            return false;
        } else if (pendingCount >= 10) {
            // A full batch of ten deletes the ten lowest _id rows and falls through to return
            // true.
            db.execSQL("delete from " + TABLE_NAME + " where _id in (select _id from " + TABLE_NAME + " order by _id limit 0," + pendingCount + ")");
        }
        Logger2.i("hwr  del error cache data");
        return true;
    }

    public synchronized void close() {

    }

    protected void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {

    }


    protected class CacheOpenHelper extends SQLiteOpenHelper {
        public CacheOpenHelper(Context context) {
            super(context, dbName, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createTable(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            upgradeTable(db, oldVersion, newVersion);
        }
    }


    /**
     * 加载需要上传的请求异常信息
     */
    public synchronized JSONArray loadBatch() throws JSONException {
        // Reset first, so if a stored info string fails to parse and JSONException escapes,
        // pendingCount stays 0 and a later deleteSentBatch deletes nothing.
        pendingCount = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
        JSONArray jsonArray = new JSONArray();
        try {
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String info = cursor.getString(cursor.getColumnIndex("info"));
                JSONObject jsonObject = new JSONObject(info);
                jsonArray.put(jsonObject);
                // Stops at ten rows: with 25 stored rows one call returns 10 and sets pendingCount
                // to 10.
                if (jsonArray.length() == 10) {
                    cursor.close();
                    pendingCount = 10;
                    return jsonArray;
                }
            } while (cursor.moveToNext());
            cursor.close();
            // Fewer than ten rows in the table, e.g. 3 rows give pendingCount 3.
            pendingCount = jsonArray.length();
            return jsonArray;
        }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return jsonArray;
    }

    /**
     * Returns the number of rows in the table, or 0 if reading the count throws.
     */
    public synchronized int countRecords() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, "_id desc");
        try {
            return cursor.getCount();
        } catch (Exception e) {
            Logger2.e("SJBErrorDB getRecordCount exception = " + e.toString());
        } finally {
            cursor.close();
        }
        return 0;
    }
}
