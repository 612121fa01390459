/*
 * Keeps a local SQLite queue of serialized IMMonitor records in one table so they can be read and
 * removed in batches. saveMonitor appends a row holding the Gson JSON and the start time.
 * loadPendingRecords reads at most 10 info strings and stores how many it read in the static
 * cachedCount, and deleteErrorCache then removes that many lowest-id rows. The order of calls
 * matters, because deleteErrorCache acts on the count left by the latest loadPendingRecords call.
 * The data methods are synchronized on the single instance, and the file is opened lazily through
 * the nested SQLiteOpenHelper.
 */
package com.dorletix.im.analysis;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.corerest.util.GsonProvider;

import org.json.JSONArray;
import org.json.JSONException;

public class AnalysisDb {
    private DbHelper dbHelper;
    /**
     * Count of rows returned by the last loadPendingRecords call, from 0 to 10; deleteErrorCache
     * reads it to decide how many rows to remove.
     */
    private static int cachedCount;
    protected Context context;
    private static AnalysisDb instance;
    private static final String DB_SUFFIX = ".db";
    /**
     * The constructor appends ".db" only when it is missing; the default already contains it, so
     * the name stays "SJB_im_analysis.db".
     */
    private static String dbName = "SJB_im_analysis.db";
    private static final String TABLE_NAME = "Analysis";

    private AnalysisDb(final Context context) {
        this.context = context;
        // ensure DB has a .db extension
        if (!dbName.contains(DB_SUFFIX)) {
            dbName += DB_SUFFIX;
        }
        // Creating the helper does not open the file; the database is created on the first
        // getWritableDatabase call, which runs onCreate.
        dbHelper = new DbHelper(context.getApplicationContext());
    }

    /**
     * Returns the singleton instance.
     */
    public static synchronized AnalysisDb getInstance(Context context) {
        // Created once on the first call; later calls ignore their context argument.
        if (instance == null) {
            instance = new AnalysisDb(context);
        }
        return instance;
    }

    private void createTable(SQLiteDatabase db) {
        // The autoincrement id gives the insertion order that the deletes rely on; info holds the
        // JSON, analysis_at the start time in ms, and uploaded is written as 0. IF NOT EXISTS
        // makes a repeat call do nothing.
        String sql = "CREATE TABLE IF NOT EXISTS \"" + TABLE_NAME + "\" " +
                ("(id Integer primary key autoincrement,")
                + ("info text,")
                + ("analysis_at Integer,")
                + "uploaded Integer )";
        db.execSQL(sql);
    }


    public synchronized boolean saveMonitor(IMMonitor monitor) {
        Logger2.debug("IMMonitorDb  saveMonitor");

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues initVal = new ContentValues();
        // The whole monitor is stored as one JSON string, which loadPendingRecords later returns
        // unchanged.
        initVal.put("info", GsonProvider.getInstance().getGson().toJson(monitor));
        initVal.put("analysis_at", monitor.getStartTimeMillis());
        initVal.put("uploaded", 0);

        // insert returns the new row id, or -1 on failure, so true means a row was written.
        return db.insert(TABLE_NAME, null, initVal) > 0;
    }

    /**
     *  删除当前缓存的历史记录
     * @return
     *  true：表示存在历史数据，且还没删除完，提示可以继续上报
     *  false：
     *      1、不存在历史数据；
     *      2、存在历史数据，但是少于10条，并已经删除；
     */
    public synchronized boolean deleteErrorCache() {
        boolean hasMore = false;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The last load read no rows, or no load has run yet, so nothing is deleted.
        if (cachedCount == 0) {
            hasMore = false;
        } else if (cachedCount < 10) {
            // The last batch held every row at the time of reading, so only those rows are
            // removed; rows saved since that load are kept.
            db.execSQL("delete from Analysis where id in (select id from Analysis order by id limit 0,?)", new Object[]{cachedCount});
            hasMore = false;
        } else if (cachedCount >= 10) {
            // Exactly 10 rows were loaded, so the first 10 by id are deleted, and true tells the
            // caller that more rows may remain. Example: with 23 rows stored, a load reads 10 and
            // this deletes 10, leaving 13 for the next round.
            db.execSQL("delete from Analysis where id in (select id from Analysis order by id limit 0," + cachedCount + ")");
            Logger2.debug("IMMonitorDb  del error cache data");
            hasMore = true;
        }
        return hasMore;
    }

    public synchronized void close() {

    }

    public synchronized JSONArray loadPendingRecords() throws JSONException {
        cachedCount = 0;
        Cursor cursor;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // No ordering is requested, and reading stops after 10 rows.
        cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
        JSONArray recordsArray = new JSONArray();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    recordsArray.put(cursor.getString(cursor.getColumnIndex("info")));
                    // at most 10 records per batch
                    if (recordsArray.length() == 10) {
                        cursor.close();
                        cachedCount = 10;
                        return recordsArray;
                    }
                } while (cursor.moveToNext());
                cursor.close();
                // Fewer than 10 rows were found; e.g. with 4 rows, deleteErrorCache later removes
                // 4 and reports no more.
                cachedCount = recordsArray.length();
                return recordsArray;
            }
            // For an empty table the cursor is closed, cachedCount stays 0, and an empty array is
            // returned.
            cursor.close();
        }
        return recordsArray;
    }

    public synchronized int getRecordCount() {
        Cursor cursor;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String orderBy = "id desc";
        cursor = db.query(TABLE_NAME, null, null, null, null, null, orderBy);
        int count = 0;
        try {
            // Counts every row regardless of the uploaded flag; if this throws, the count stays 0.
            count = cursor.getCount();
        } catch (Exception e) {
            Logger2.error("IMMonitorDb getRecordCount exception = " + e.toString());
        } finally {
            cursor.close();
        }
        return count;
    }


    protected void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {

    }


    /**
     * Version 1 helper; onCreate builds the Analysis table and onUpgrade hands off to
     * upgradeTable.
     */
    protected class DbHelper extends SQLiteOpenHelper {
        public DbHelper(Context context) {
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
}
