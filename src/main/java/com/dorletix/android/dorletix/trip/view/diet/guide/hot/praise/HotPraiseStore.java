/*
 * Stores one praise value per dish in the current user's database and hands out one store per user
 * id. getInstance reads the current uid, builds the map on first use and caches a store for that
 * uid. addPraise first deletes any row with the same dish id and then inserts, so each dish keeps
 * a single row with the latest value. getAllPraises returns rows newest first, and getPraiseValue
 * looks up one value by dish id.
 */
package com.dorletix.android.dorletix.trip.view.diet.guide.hot.praise;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorletix.android.corerest.pojo.UserInfo;
import com.dorletix.android.libshijiebang.pojo.HotPraiseBean;
import com.dorletix.android.dorletix.trip.view.diet.guide.hot.praise.HotDishContract.DishTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 热搜菜品点赞数据的本地存储
 */
public class HotPraiseStore {

    /**
     * 最多保存的点赞记录数，达到后删除最早的一条
     */
    private static int maxCount = Integer.MAX_VALUE;

    private HotDishDbHelper dbHelper;

    /**
     * Keyed by uid; a store is created the first time a uid is seen and kept for the life of the
     * process.
     */
    private static HashMap<String, HotPraiseStore> instances;

    /**
     * 每个用户一个对象
     */
    public static synchronized HotPraiseStore getInstance() {
        if (instances == null) {
            synchronized (HotPraiseStore.class) {
                if(instances == null){
                    instances = new HashMap<>();
                }
            }
        }
        UserInfo.getUserInfo();
        String uid = UserInfo.getUid();
        // A null uid is accepted as a key too; its helper's database name then ends in _null.
        HotPraiseStore instance = instances.get(uid);
        if(instance == null){
            instance = new HotPraiseStore(uid);
            instances.put(uid, instance);
        }
        return instance;
    }

    private HotPraiseStore(String uid) {
        this.dbHelper = new HotDishDbHelper(uid);
    }

    public SQLiteDatabase getDatabase() {
        // Each store method goes through here to get the writable database on every call.
        return this.dbHelper.getWritableDatabase();
    }

    /**
     * 添加 dish_id 与点赞效果
     */
    public synchronized boolean addPraise(HotPraiseBean bean) {
        // Returns null when the table is empty, which skips both the duplicate check and the size
        // check.
        ArrayList<HotPraiseBean> praiseBeans = getAllPraises();
        if(praiseBeans != null){
            // removePraise deletes this dish's existing row if there is one; true means the insert
            // below replaces it.
            if (removePraise(bean)) {
                //发现重复model则点赞效果按最新的覆盖
            } else if(praiseBeans.size() >= maxCount){
                // This runs only when no duplicate was removed and the row count has reached
                // maxCount. With maxCount at Integer.MAX_VALUE the list size cannot reach it.
                removeOldest();
            }
        }
        ContentValues values = toContentValues(bean);
        // insert returns the new row id, or -1 on failure, so true means the row was written.
        return getDatabase().insert(DishTable.TABLE_NAME, null, values) > 0 ;
    }

    private ContentValues toContentValues(HotPraiseBean model){
        ContentValues values = new ContentValues();
        // _id is left out so SQLite assigns the next id, which is what getAllPraises orders by.
        values.put(DishTable.dietIdColumn, model.dish_id);
        values.put(DishTable.valueColumn, model.praise);
        return values;
    }

    private HotPraiseBean fromCursor(Cursor cursor){
        // dish_id sits in a varchar column and is read back with getLong, which relies on SQLite
        // converting the stored text.
        long id = cursor.getLong(cursor.getColumnIndex(DishTable.dietIdColumn));
        int praise = cursor.getInt(cursor.getColumnIndex(DishTable.valueColumn));
        return new HotPraiseBean(id, praise);
    }

    public synchronized ArrayList<HotPraiseBean> getAllPraises() {
        // Sorted by _id descending, so the most recent insert comes first.
        Cursor cursor = getDatabase().query(DishTable.TABLE_NAME, null, null, null, null, null,
                DishTable.idColumn + " DESC");
        // An empty table gives null rather than an empty list, so callers must check for null.
        if (cursor.getCount() == 0) {
            cursor.close();
            return null;
        }
        ArrayList<HotPraiseBean> models = new ArrayList<>();
        while (cursor.moveToNext()) {
            models.add(fromCursor(cursor));
        }
        cursor.close();
        return models;
    }

    public synchronized int getPraiseValue(long dishId) {
        // The dish id is bound as text and compared to diet_id; only the first matching row is
        // read.
        Cursor cursor = getDatabase().query(DishTable.TABLE_NAME, null,
                DishTable.dietIdColumn + " = ?",
                new String[]{String.valueOf(dishId)}, null, null, null);
        try {
            if (cursor.moveToNext()) {
                return cursor.getInt(cursor.getColumnIndex(DishTable.valueColumn));
            } else {
                // 0 when the dish has no stored praise.
                return 0;
            }
        } finally {
            cursor.close();
        }
    }

    public synchronized boolean removePraise(HotPraiseBean bean) {
        Cursor cursor = getDatabase().query(DishTable.TABLE_NAME, null,
                DishTable.dietIdColumn + " = ?",
                new String[]{String.valueOf(bean.dish_id)}, null, null, null);
        // id stays 0 when no row matches. AUTOINCREMENT ids start at 1, so the delete then removes
        // nothing and the method returns false.
        int id = 0;
        if (cursor.moveToNext()) {
            id = cursor.getInt(cursor.getColumnIndex(DishTable.idColumn));
        }
        cursor.close();
        boolean ret = getDatabase().delete(DishTable.TABLE_NAME,
                DishTable.idColumn + "= ? ",
                new String[]{String.valueOf(id)}) > 0;
        return ret;
    }

    /**
     * 删除查询到的第一条记录
     */
    public synchronized boolean removeOldest() {
        // There is no ORDER BY, only a limit of 1, so the row deleted is whichever row SQLite
        // returns first.
        Cursor cursor = getDatabase().query(DishTable.TABLE_NAME, null, null, null, null, null,
                null, "1");
        // On an empty table id stays 0, nothing is deleted and the method returns false.
        int id = 0;
        if (cursor.moveToNext()) {
            id = cursor.getInt(cursor.getColumnIndex(DishTable.idColumn));
        }
        cursor.close();
        boolean ret = getDatabase().delete(DishTable.TABLE_NAME,
                DishTable.idColumn + "= ? ",
                new String[]{String.valueOf(id)}) > 0;
        return ret;
    }

    public synchronized boolean clearAll() {
        // True only if at least one row was deleted, so an empty table returns false.
        boolean ret = getDatabase().delete(DishTable.TABLE_NAME, null, null) > 0;
        return ret;
    }


}
