/*
 * Keeps a short, newest-first history of dish searches for each user, with one cached instance and
 * one database per uid. saveDish first reads the whole table through getAll. If rows exist, it
 * deletes any row with the same value; otherwise, when the cap is reached, it deletes one row. It
 * then inserts the new entry. Reads map rows back to NameValueBean by column name.
 */
package com.dorletix.android.dorletix.trip.view.diet.guide.search.a;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.dorletix.android.corerest.pojo.UserInfo;
import com.dorletix.android.libshijiebang.pojo.NameValueBean;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchDishHistory {

    /**
     * Cap on rows kept. saveDish removes one row before inserting, so a table holding 6 rows still
     * holds 6 after a save.
     */
    private static  int maxSize = 6;  //最多保留6个

    /**
     * Keyed by uid, so each user gets a separate helper and database.
     */
    private static HashMap<String, SearchDishHistory> instances;
    private SearchDishDbHelper dbHelper;

    private SearchDishHistory(String uid) {
        dbHelper = new SearchDishDbHelper(uid);
    }

    public static synchronized SearchDishHistory getInstance() {
        if (instances == null) {
            synchronized (SearchDishHistory.class) {
                if (null == instances) {
                    instances = new HashMap<>();
                }
            }
        }

        UserInfo.getUserInfo();
        // The uid is read on every call, so after the user changes, later calls get that user's
        // instance.
        String userToken = UserInfo.getUid();
        SearchDishHistory history = instances.get(userToken);
        if (history == null) {
            // The assignment inside put both caches the new instance and keeps it in history for
            // the return.
            instances.put(userToken, history = new SearchDishHistory(userToken));
        }

        return history;
    }


    public SQLiteDatabase getDatabase() {
        return dbHelper.getWritableDatabase();
    }


    public synchronized boolean saveDish(NameValueBean bean) {
        ArrayList<NameValueBean> all = getAll();

        // Because of && order, removeDuplicate runs only when the table is non-empty, and
        // removeOldest only when no duplicate was deleted. For example, with 6 rows and a new
        // value, the oldest row goes; with a stored value, that row is deleted and reinserted as
        // newest.
        if (null != all && !removeDuplicate(bean) &&  all.size() >= maxSize) {
            removeOldest();
        }

        ContentValues contentValues = toContentValues(bean);
        // insert returns the new row id or -1, so only a real row counts as success.
        return getDatabase().insert(DishSearchContract.SearchDishTable.TABLE_NAME, null, contentValues) > 0;
    }

    private ContentValues toContentValues(NameValueBean bean) {
        ContentValues values = new ContentValues();

        // An empty name or value is left out, so that column stays NULL in the row.
        if (!TextUtils.isEmpty(bean.name)) {
            values.put(DishSearchContract.SearchDishTable.COLUMN_NAME, bean.name);
        }

        if (!TextUtils.isEmpty(bean.value)) {
            values.put(DishSearchContract.SearchDishTable.COLUMN_VALUE, bean.value);
        }


        values.put(DishSearchContract.SearchDishTable.COLUMN_TYPE, bean.type);
        values.put(DishSearchContract.SearchDishTable.COLUMN_IS_HOT, bean.isHot);

        return values;
    }

    private NameValueBean fromCursor(Cursor cursor) {
        String name = cursor.getString(cursor.getColumnIndex(DishSearchContract.SearchDishTable.COLUMN_NAME));
        String value = cursor.getString(cursor.getColumnIndex(DishSearchContract.SearchDishTable.COLUMN_VALUE));

        // type and isHot are stored as integers and read back with getInt.
        int type = cursor.getInt(cursor.getColumnIndex(DishSearchContract.SearchDishTable.COLUMN_TYPE));
        int isHot = cursor.getInt(cursor.getColumnIndex(DishSearchContract.SearchDishTable.COLUMN_IS_HOT));

        NameValueBean bean = new NameValueBean(name, value, type, isHot);
        return bean;
    }



    public synchronized ArrayList<NameValueBean> getAll() {
        // _id is AUTOINCREMENT, so descending _id puts the newest entries first.
        String orderBy = DishSearchContract.SearchDishTable.COLUMN_ID + " DESC";
        Cursor query = getDatabase().query(DishSearchContract.SearchDishTable.TABLE_NAME, null, null,
                null, null, null, orderBy);


        // An empty table returns null, not an empty list, and callers such as saveDish check for
        // it.
        if (query.getCount() == 0) {
            query.close();
            return null;
        }


        ArrayList<NameValueBean> dishList = new ArrayList<>();
        while (query.moveToNext()) {
            NameValueBean dishHistory = fromCursor(query);
            dishList.add(dishHistory);
        }
        query.close();

        return dishList;
    }



    public synchronized boolean removeDuplicate(NameValueBean bean) {
        Cursor query = getDatabase().query(DishSearchContract.SearchDishTable.TABLE_NAME, null, DishSearchContract.SearchDishTable.COLUMN_VALUE + " = ?", new String[]{bean.value}, null, null, null);
        // If no row matches, id stays 0. AUTOINCREMENT ids start at 1, so the delete then removes
        // nothing and returns false.
        int id = 0;
        if (query.moveToNext()) {
            id = query.getInt(query.getColumnIndex(DishSearchContract.SearchDishTable.COLUMN_ID));
        }
        query.close();

        return getDatabase().delete(DishSearchContract.SearchDishTable.TABLE_NAME, DishSearchContract.SearchDishTable.COLUMN_ID + "= ? ", new String[]{String.valueOf(id)}) > 0;
    }


    public synchronized boolean removeOldest() {
        // Limit "1" with no ORDER BY deletes whichever row the query returns first.
        Cursor query = getDatabase().query(DishSearchContract.SearchDishTable.TABLE_NAME, null, null, null, null, null, null, "1");
        int id = 0;
        if (query.moveToNext()) {
            id = query.getInt(query.getColumnIndex(DishSearchContract.SearchDishTable.COLUMN_ID));
        }
        query.close();

        return getDatabase().delete(DishSearchContract.SearchDishTable.TABLE_NAME, DishSearchContract.SearchDishTable.COLUMN_ID + "= ? ", new String[]{String.valueOf(id)}) > 0;
    }


    public synchronized boolean clearAll() {
        // Returns false when the table was already empty, because nothing was deleted.
        return getDatabase().delete(DishSearchContract.SearchDishTable.TABLE_NAME, null, null) > 0;
    }

}
