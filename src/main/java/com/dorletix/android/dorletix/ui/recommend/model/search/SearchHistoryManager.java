/*
 * Keeps a short, per-user search history in SQLite, newest first. getInstance caches one manager
 * per uid, each backed by its own SearchHistoryDbHelper database. addHistory reads the current
 * list, removes an earlier row with the same value or else the oldest row when the list is full,
 * then inserts the new entry so it gets the highest _id. getHistory lists rows by descending _id,
 * and the public methods are synchronized on the manager so these read-delete-insert steps do not
 * interleave on one instance.
 */
package com.dorletix.android.dorletix.ui.recommend.model.search;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.dorletix.android.corerest.pojo.UserInfo;
import com.dorletix.android.libshijiebang.pojo.NameValueBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchHistoryManager {
    /**
     * Keyed by uid and created lazily on the first getInstance call; this class never removes an
     * entry.
     */
    private static HashMap<String, SearchHistoryManager> instances;
    private SearchHistoryDbHelper dbHelper;
    /**
     * History cap: addHistory evicts a row before inserting once six or more rows exist.
     */
    private static int MAX_HISTORY = 6;

    private SearchHistoryManager(String userId) {
        dbHelper = new SearchHistoryDbHelper(userId);
    }

    public static synchronized SearchHistoryManager getInstance() {
        if (instances == null) {
            synchronized (SearchHistoryManager.class) {
                if (instances == null) {
                    instances = new HashMap<>();
                }
            }
        }
        // The uid read after this call picks the cached manager; a uid not seen before gets a new
        // manager and database.
        UserInfo.getUserInfo();
        String uid = UserInfo.getUid();
        SearchHistoryManager instance = instances.get(uid);
        if (instance == null) {
            instance = new SearchHistoryManager(uid);
            instances.put(uid, instance);
        }
        return instance;
    }

    public SQLiteDatabase getDatabase() {
        return dbHelper.getWritableDatabase();
    }

    public synchronized boolean addHistory(NameValueBean recommendContent) {
        List<NameValueBean> history = getHistory();
        // Example with six stored rows: if the new value already exists, deleteByValue removes
        // that row and the total stays six after the insert, with the entry moved to the front;
        // otherwise the oldest row is dropped first. On an empty table history is null, so neither
        // delete runs.
        if (history != null && !deleteByValue(recommendContent) && history.size() >= MAX_HISTORY) {
            deleteOldest();
        }

        ContentValues contentValues = toContentValues(recommendContent);
        long result = getDatabase().insert(SearchHistoryContract.SearchHistoryTable.TABLE_NAME, null, contentValues);
        return result > 0;
    }

    private ContentValues toContentValues(NameValueBean nameValueBean) {
        ContentValues contentValues = new ContentValues();
        // Empty or null name and value are left out, so those columns stay NULL in the inserted
        // row.
        if (!TextUtils.isEmpty(nameValueBean.name)) {
            contentValues.put(SearchHistoryContract.SearchHistoryTable.nameColumn, nameValueBean.name);
        }
        if (!TextUtils.isEmpty(nameValueBean.value)) {
            contentValues.put(SearchHistoryContract.SearchHistoryTable.valueColumn, nameValueBean.value);
        }
        contentValues.put(SearchHistoryContract.SearchHistoryTable.typeColumn, nameValueBean.type);
        contentValues.put(SearchHistoryContract.SearchHistoryTable.isHotColumn, nameValueBean.isHot);
        return contentValues;
    }


    private NameValueBean fromCursor(Cursor cursor) {
        String name = cursor.getString(cursor.getColumnIndex(SearchHistoryContract.SearchHistoryTable.nameColumn));
        String value = cursor.getString(cursor.getColumnIndex(SearchHistoryContract.SearchHistoryTable.valueColumn));
        int type = cursor.getInt(cursor.getColumnIndex(SearchHistoryContract.SearchHistoryTable.typeColumn));
        int isHot = cursor.getInt(cursor.getColumnIndex(SearchHistoryContract.SearchHistoryTable.isHotColumn));
        return new NameValueBean(name, value, type, isHot);
    }

    public synchronized ArrayList<NameValueBean> getHistory() {
        // Ordering by _id DESC returns the most recently inserted entry first; an empty table
        // yields null rather than an empty list.
        Cursor cursor = getDatabase().query(SearchHistoryContract.SearchHistoryTable.TABLE_NAME
                , null, null, null, null, null, SearchHistoryContract.SearchHistoryTable.idColumn
                        + " DESC"
        );
        if (cursor.getCount() == 0) {
            cursor.close();
            return null;
        }
        ArrayList<NameValueBean> result = new ArrayList<>();
        while (cursor.moveToNext()) {
            NameValueBean nameValueBean = fromCursor(cursor);
            result.add(nameValueBean);
        }
        cursor.close();
        return result;
    }

    public synchronized boolean deleteByValue(NameValueBean nameValueBean) {
        // A null value returns false without touching the database, which lets addHistory go on to
        // evict the oldest row when the list is full.
        if (nameValueBean.value == null) {
            return false;
        }
        Cursor old = getDatabase().query(SearchHistoryContract.SearchHistoryTable.TABLE_NAME
                , null
                , SearchHistoryContract.SearchHistoryTable.valueColumn + " = ?"
                , new String[]{nameValueBean.value}, null, null, null);
        // Only the first matching row is deleted; if none matches, oldId stays 0, and since
        // AUTOINCREMENT ids start at 1 the delete removes nothing and returns false.
        int oldId = 0;
        if (old.moveToNext()) {
            oldId = old.getInt(old.getColumnIndex(SearchHistoryContract.SearchHistoryTable.idColumn));
        }
        old.close();
        return getDatabase().delete(SearchHistoryContract.SearchHistoryTable.TABLE_NAME,
                SearchHistoryContract.SearchHistoryTable.idColumn + "= ? "
                , new String[]{String.valueOf(oldId)}) > 0;
    }

    public synchronized boolean deleteOldest() {
        // The limit of 1 yields at most one row, whose id is taken as the oldest and deleted; on
        // an empty table oldId stays 0 and false is returned.
        Cursor old = getDatabase().query(SearchHistoryContract.SearchHistoryTable.TABLE_NAME,
                null, null, null, null, null, null, "1");
        int oldId = 0;
        while (old.moveToNext()) {
            oldId = old.getInt(old.getColumnIndex(SearchHistoryContract.SearchHistoryTable.idColumn));
        }
        old.close();
        return getDatabase().delete(SearchHistoryContract.SearchHistoryTable.TABLE_NAME,
                SearchHistoryContract.SearchHistoryTable.idColumn + "= ? ", new String[]{String.valueOf(oldId)}) > 0;
    }

    public synchronized boolean clearHistory() {
        return getDatabase().delete(SearchHistoryContract.SearchHistoryTable.TABLE_NAME,
                null, null) > 0;
    }
}
