/*
 * Keeps analytics events in a local SQLite table until they are uploaded, one JSON text row per
 * event. save appends a row, and loadBatch reads up to ten rows and records how many in the static
 * pendingCount. deleteCached then removes that many rows with the lowest _id, so callers run
 * loadBatch, then the upload, then deleteCached, and each new loadBatch replaces the count. Each
 * public method is synchronized on the single instance and runs alone, but saves can still happen
 * between the steps of a load, upload and delete sequence.
 */
package com.dorletix.android.corerest.analysis;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.corerest.util.GsonProvider;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnalysisDatabase {

    private static AnalysisDatabase instance;
    /**
     * This field is static and read by the DbHelper constructor, so the suffix check in the
     * AnalysisDatabase constructor must run before the helper is built.
     */
    private static String dbName = AnalysisCodes.DB_NAME;

    /**
     * 最近一次 loadBatch() 读取出来的数据条数，deleteCached() 按此条数删除
     */
    private static int   pendingCount = 0;

    protected Context context;
    private DbHelper helper;
    private static final String TABLE_NAME = AnalysisCodes.TABLE_NAME;
    private static final String DB_SUFFIX = ".db";

    private AnalysisDatabase(Context context) {
        this.context = context;
        // DB_NAME already contains .db, so nothing is appended. A name without it would gain the
        // suffix once, because the singleton constructor runs only once.
        if (!dbName.contains(DB_SUFFIX)) {
            dbName += DB_SUFFIX;
        }
        helper = new DbHelper(context.getApplicationContext());
    }

    public static synchronized AnalysisDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new AnalysisDatabase(context);
        }
        return instance;
    }

    protected void upgradeTable(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }

    private void createTable(SQLiteDatabase sqLiteDatabase) {
        // IF NOT EXISTS lets this statement run against a file that already has the table.
        String sql = "CREATE TABLE IF NOT EXISTS \"" + TABLE_NAME + "\" ("
                + AnalysisCodes.ID_COLUMN + " Integer primary key autoincrement,"
                + AnalysisCodes.ACTIONS_KEY + " text,"
                + AnalysisCodes.TRIGGER_TIME_COLUMN + " Integer,"
                + AnalysisCodes.UPLOADED_KEY + " Integer )";

        sqLiteDatabase.execSQL(sql);
    }

    public synchronized boolean save(SJBAnalysisMode sjbAnalysisMode) {
        Logger2.debug("zyx  save");
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        Gson gson = GsonProvider.getInstance().getGson();
        cv.put(AnalysisCodes.ACTIONS_KEY, gson.toJson(sjbAnalysisMode));
        cv.put(AnalysisCodes.TRIGGER_TIME_COLUMN, sjbAnalysisMode.getTriggerTime());
        cv.put(AnalysisCodes.UPLOADED_KEY, 0);
        // insert returns -1 on failure, so a failed insert gives false.
        long row = db.insert(TABLE_NAME, null, cv);
        return row > 0;
    }

    /**
     * 删除在loadBatch()中取出的条数的数据
     */
    public synchronized boolean deleteCached() {
        boolean flag = false;
        // pendingCount is zero before any loadBatch, after a load that found no rows, and after a
        // load that threw; in those cases nothing is deleted.
        if (pendingCount <= 0) {
            return flag;
        }

        SQLiteDatabase db = helper.getWritableDatabase();
        // Deletes the pendingCount rows with the smallest _id: with ids 5 to 30 and a pendingCount
        // of 10, rows 5 through 14 go. true is returned however many rows actually matched.
        db.execSQL("delete from "+ TABLE_NAME+ " where "+ AnalysisCodes.ID_COLUMN
                +" in " +
                "(select "+ AnalysisCodes.ID_COLUMN+" from "+ TABLE_NAME+" order by _id limit " +
                "0," + pendingCount
                +")");

        Logger2.debug("zyx  del error cache data");

        flag = true;

        return flag;
    }


    public synchronized boolean deleteFirst(int cnt) {
        SQLiteDatabase db = helper.getWritableDatabase();

        Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
        int allCount = cursor.getCount();
        cursor.close();

        // Uses the same oldest-first delete as deleteCached, but takes the caller's count instead
        // of pendingCount.
        db.execSQL("delete from "+ TABLE_NAME+" where "+ AnalysisCodes.ID_COLUMN
                +" in " +
                "(select "+ AnalysisCodes.ID_COLUMN+" from "+ TABLE_NAME+" order by _id limit " +
                "0," + cnt
                +")");


        Cursor c = db.query(TABLE_NAME, null, null, null, null, null, null);
        int size = c.getCount();
        while (c.moveToNext()) {
            String row = c.getString(c.getColumnIndex(AnalysisCodes.ID_COLUMN));
            String actions =
                    c.getString(c.getColumnIndex(AnalysisCodes.ACTIONS_KEY));
        }
        c.close();

        return true;
    }

    public synchronized void clearState() {
    }

    /**
     * 读取缓存的统计数据，一次最多 10 条
     * @return
     * @throws JSONException
     */
    public synchronized JSONArray loadBatch() throws JSONException {
        // pendingCount is cleared first so that, if parsing throws, a following deleteCached
        // removes nothing.
        pendingCount = 0;

        SQLiteDatabase db = helper.getWritableDatabase();
        JSONArray data = new JSONArray();
        Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            String actions =
                    cursor.getString(cursor.getColumnIndex(AnalysisCodes.ACTIONS_KEY));
            JSONObject object;
            try {
                object = new JSONObject(actions);
            } catch (JSONException e) {
                cursor.close();
                // The cursor is closed before the exception leaves, and the rows parsed so far are
                // lost with the array.
                throw e;
            }
            data.put(object);

            // Stops at ten rows. With 25 rows stored, pendingCount becomes 10 and the rest wait
            // for later batches; with 4 stored, the loop ends and pendingCount is 4.
            if (data.length()==10) {
                cursor.close();
                pendingCount = 10;
                return data;
            }

        }

        cursor.close();
        pendingCount = data.length();
        return data;
    }

    public synchronized int count() {
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    protected class DbHelper extends SQLiteOpenHelper {

        private static final int DB_VERSION = 1;

        public DbHelper(Context context) {
            // The version is 1. SQLiteOpenHelper calls onCreate when the file is first created,
            // and onUpgrade when the stored version is lower than DB_VERSION.
            super(context, dbName, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            createTable(sqLiteDatabase);
        }

        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
            upgradeTable(sqLiteDatabase, oldVersion, newVersion);
        }
    }

}
