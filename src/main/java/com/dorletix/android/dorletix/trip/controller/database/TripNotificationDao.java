/*
 * Stores trip notifications in one table per user: every call builds the table name from
 * TABLE_NAME plus the current uid, so a change of user switches tables at the next call. One
 * shared instance holds a single database handle from TripNotificationDatabase. Most methods first
 * reopen the handle if it was closed, while queryAll and queryByTid give null instead. All methods
 * except isTableExisting and recreateTable then check that the user's table exists. If it is
 * missing they create it and return false, null or nothing without doing the requested work, so
 * the caller has to call again. The read flag is an integer where 1 counts as unread and
 * markAllRead sets 0.
 */
package com.dorletix.android.dorletix.trip.controller.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.libshijiebang.helper.UserHelper;
import com.dorletix.android.dorletix.trip.model.TripNotifiContent;
import com.dorletix.android.dorletixBase.db.DatabaseUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class TripNotificationDao {
    private TripNotificationDatabase dbHelper;
    private SQLiteDatabase database;
    private Context context;
    private static TripNotificationDao instance;

    private TripNotificationDao(Context context) {
        this.context = context;

        dbHelper = TripNotificationDatabase.getInstance(this.context);
        database = dbHelper.getWritableDatabaseUnchecked();
    }

    public static TripNotificationDao getInstance(Context context) {
        if (instance == null) {
            synchronized (TripNotificationDao.class) {
                if (instance == null) {
                    // Holds the application context, so the singleton does not keep an activity
                    // alive.
                    instance = new TripNotificationDao(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Upserts by message id: an existing msgId row is updated, otherwise a new row is inserted.
     */
    public boolean save(TripNotifiContent content) {
        if (existsByMsgId(content.getMsgID())) {
            return update(content);
        } else {
            return insert(content);
        }
    }

    private boolean insert(TripNotifiContent content) {
        if (!database.isOpen()) {
            try {
                database = dbHelper.getWritableDatabase();//检测数据库是否打开
            } catch (SQLException e) {
                e.printStackTrace();
                return false;
            }
        }

        if (!DatabaseUtils.tableExists(database, TripNotificationDbConfig.TripNotificationColumns.TABLE_NAME + UserHelper.getUid(context))) {
            dbHelper.onCreateTables(database);//检测数据表是否存在
            return false;
        }
        ContentValues values = toContentValues(content);
        // SQLiteDatabase.insert returns the new row id, or -1 on failure, so only a positive id
        // counts as success.
        int insertId = (int) database.insert(TripNotificationDbConfig.TripNotificationColumns.TABLE_NAME + UserHelper.getUid(context), null, values);
        return (insertId > 0);
    }

    private ContentValues toContentValues(TripNotifiContent content) {
        // The read flag is never written here, so inserts take the column default of 1 (unread)
        // and updates keep whatever read state the row already has.
        ContentValues cv = new ContentValues();
        cv.put(TripNotificationDbConfig.TripNotificationColumns.COLUMN_MSG_ID, content.getMsgID());
        cv.put(TripNotificationDbConfig.TripNotificationColumns.COLUMN_TITLE, content.getMsgTitle());
        cv.put(TripNotificationDbConfig.TripNotificationColumns.COLUMN_COVER_URL, content.getMsgCoverUrl());
        cv.put(TripNotificationDbConfig.TripNotificationColumns.COLUMN_CONTENT, content.getMsgContent());
        cv.put(TripNotificationDbConfig.TripNotificationColumns.COLUMN_DATE, content.getMsgDate());
        cv.put(TripNotificationDbConfig.TripNotificationColumns.COLUMN_TID, content.getTid());
        return cv;
    }

    private boolean update(TripNotifiContent content) {
        if (!database.isOpen()) {
            try {
                database = dbHelper.getWritableDatabase();//检测数据库是否打开
            } catch (SQLException e) {
                e.printStackTrace();
                return false;
            }
        }

        if (!DatabaseUtils.tableExists(database, TripNotificationDbConfig.TripNotificationColumns.TABLE_NAME + UserHelper.getUid(context))) {
            dbHelper.onCreateTables(database);//检测数据表是否存在
            return false;
        }
        String whereClause = TripNotificationDbConfig.TripNotificationColumns.COLUMN_MSG_ID + " = ?";
        ContentValues values = toContentValues(content);
        int updatedRowCount = database.update(TripNotificationDbConfig.TripNotificationColumns.TABLE_NAME + UserHelper.getUid(context), values,
                whereClause, new String[]{content.getMsgID()});
        return (updatedRowCount > 0);
    }

    public boolean existsByMsgId(String msgId) {
        if (!database.isOpen()) {
            try {
                database = dbHelper.getWritableDatabase();//检测数据库是否打开
            } catch (SQLException e) {
                e.printStackTrace();
                return false;
            }
        }

        if (!DatabaseUtils.tableExists(database, TripNotificationDbConfig.TripNotificationColumns.TABLE_NAME + UserHelper.getUid(context))) {
            dbHelper.onCreateTables(database);//检测数据表是否存在
            return false;
        }
        String selection = TripNotificationDbConfig.TripNotificationColumns.COLUMN_MSG_ID + " = ?";
        // A null projection selects all columns, although only the row count is used.
        Cursor cursor = database.query(TripNotificationDbConfig.TripNotificationColumns.TABLE_NAME + UserHelper.getUid(context), null, selection,
                new String[]{msgId}, null, null, null);
        if (cursor == null) {
            return false;
        } else {
            int count = cursor.getCount();
            cursor.close();
            if (count > 0) {
                return true;
            }
        }
        return false;
    }

    public ArrayList<TripNotifiContent> queryAll() {
        // Unlike the write paths, a closed database is not reopened here; null is returned
        // instead.
        if (!database.isOpen()) {
            return null;
        }
        if (!DatabaseUtils.tableExists(database, TripNotificationDbConfig.TripNotificationColumns.TABLE_NAME + UserHelper.getUid(context))) {
            dbHelper.onCreateTables(database);//检测数据表是否存在
            return null;
        }
        ArrayList<TripNotifiContent> list = new ArrayList<TripNotifiContent>();
        // Rows come back newest first by the date column, which has a varchar type and is
        // therefore compared as text.
        Cursor cursor = database.query(TripNotificationDbConfig.TripNotificationColumns.TABLE_NAME + UserHelper.getUid(context), null, null,
                null, null, null, " " + TripNotificationDbConfig.TripNotificationColumns.COLUMN_DATE + "  desc");
        if (cursor == null) {
            return list;
        } else if (cursor.getCount() == 0) {
            cursor.close();
            return list;
        }
        while (cursor.moveToNext()) {
            TripNotifiContent notification = cursorToContent(cursor);
            list.add(notification);
        }
        cursor.close();
        return list;
    }


    public ArrayList<TripNotifiContent> queryByTid(String tId) {
        if (!database.isOpen()) {
            return null;
        }
        if (!DatabaseUtils.tableExists(database, TripNotificationDbConfig.TripNotificationColumns.TABLE_NAME + UserHelper.getUid(context))) {
            dbHelper.onCreateTables(database);//检测数据表是否存在
            return null;
        }
        ArrayList<TripNotifiContent> list = new ArrayList<TripNotifiContent>();
        String selection = TripNotificationDbConfig.TripNotificationColumns.COLUMN_TID + " = ?";
        Cursor cursor = null;
        // Any exception while reading is printed, and the rows collected up to that point are
        // returned.
        try {
            cursor = database.query(TripNotificationDbConfig.TripNotificationColumns.TABLE_NAME + UserHelper.getUid(context), null, selection,
                    new String[]{tId}, null, null, " " + TripNotificationDbConfig.TripNotificationColumns.COLUMN_DATE + "  desc");

            if (cursor == null) {
                return list;
            } else if (cursor.getCount() == 0) {
                cursor.close();
                return list;
            }
            while (cursor.moveToNext()) {
                TripNotifiContent notification = cursorToContent(cursor);
                list.add(notification);
            }
            cursor.close();
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor!=null){
                cursor.close();
            }
        }
        return list;
    }

    /**
     * 检查是否有未读消息
     * @return
     *         true ：有未读消息
     *         false : 没有未读消息
     */
    public boolean hasUnread(){
        // Loads every row and stops at the first one whose flag is 1; a null result from queryAll
        // counts as no unread rows.
        List<TripNotifiContent> notificationList = queryAll();
        if(null!=notificationList&&notificationList.size()>0){
            for(int i=0;i<notificationList.size();i++){
                TripNotifiContent content = notificationList.get(i);
                if(content.isIsReaded()==1){
                    return true;
                }
            }
        }
        return false;
    }

    public int countUnread(){
        List<TripNotifiContent> notificationList = queryAll();
        int count = 0;
        if(null!=notificationList&&notificationList.size()>0){
            for(int i=0;i<notificationList.size();i++){
                TripNotifiContent content = notificationList.get(i);
                if(content.isIsReaded()==1){
                    count++;
                }
            }
        }
        return count;
    }
    /**
     * Collects the trip id of every unread row, newest first, then removes repeats with a
     * LinkedHashSet, which keeps the first and therefore newest occurrence; e.g. unread tids a, b,
     * a give [a, b].
     */
    public ArrayList<String> getUnreadTids() {
        List<TripNotifiContent> notificationList = queryAll();
        ArrayList<String> tIdList = new ArrayList<>();
        if(null!=notificationList&&notificationList.size()>0){
            for(int i=0;i<notificationList.size();i++){
                TripNotifiContent content = notificationList.get(i);
                if(content.isIsReaded()==1){
                    tIdList.add(content.getTid());
                    Logger2.log("getNotReadTripIdList >> %s",content);
                }
            }
        }
        //去掉重复的tripid
        LinkedHashSet<String> set = new LinkedHashSet<>(tIdList);
        return new ArrayList<>(set);
    }
    private TripNotifiContent cursorToContent(Cursor cursor) {
        TripNotifiContent tripNotifiContent = new TripNotifiContent();
        // Columns are found by name, so this depends on the cursor holding every column, which the
        // null projections in both queries provide.
        tripNotifiContent.setMsgContent(cursor.getString(cursor.getColumnIndex(TripNotificationDbConfig.TripNotificationColumns.COLUMN_CONTENT)));
        tripNotifiContent.setMsgTitle(cursor.getString(cursor.getColumnIndex(TripNotificationDbConfig.TripNotificationColumns.COLUMN_TITLE)));
        tripNotifiContent.setMsgCoverUrl(cursor.getString(cursor.getColumnIndex(TripNotificationDbConfig.TripNotificationColumns.COLUMN_COVER_URL)));
        tripNotifiContent.setMsgDate(cursor.getString(cursor.getColumnIndex(TripNotificationDbConfig.TripNotificationColumns.COLUMN_DATE)));
        tripNotifiContent.setMsgID(cursor.getString(cursor.getColumnIndex(TripNotificationDbConfig.TripNotificationColumns.COLUMN_MSG_ID)));
        tripNotifiContent.setTid(cursor.getString(cursor.getColumnIndex(TripNotificationDbConfig.TripNotificationColumns.COLUMN_TID)));
        tripNotifiContent.setReaded(cursor.getInt(cursor.getColumnIndex(TripNotificationDbConfig.TripNotificationColumns.COLUMN_IS_READ)));
        return tripNotifiContent;
    }


    public void markAllRead() {
        if (!database.isOpen()) {
            try {
                database = dbHelper.getWritableDatabase();//检测数据库是否打开
            } catch (SQLException e) {
                e.printStackTrace();
                return;
            }
        }
        if (!DatabaseUtils.tableExists(database, TripNotificationDbConfig.TripNotificationColumns.TABLE_NAME + UserHelper.getUid(context))) {
            dbHelper.onCreateTables(database);//检测数据表是否存在
            return;
        }

        // Sets the flag to 0 on every row of the current user's table in one statement.
        String sql = "update   " + TripNotificationDbConfig.TripNotificationColumns.TABLE_NAME + UserHelper.getUid(context) + "  set   "
                + TripNotificationDbConfig.TripNotificationColumns.COLUMN_IS_READ + " = 0 ";
        database.execSQL(sql);
    }

    public boolean isTableExisting() {
        if (DatabaseUtils.tableExists(database, TripNotificationDbConfig.TripNotificationColumns.TABLE_NAME + UserHelper.getUid(context))) {
            return true;
        }
        return false;
    }

    public void recreateTable() {
        // createTable uses CREATE TABLE IF NOT EXISTS, so this only adds a missing table and never
        // clears an existing one.
        dbHelper.createTable(database);
    }
}
