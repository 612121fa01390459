/*
 * Owns the trip notification database and builds each user's notification table as TABLE_NAME
 * followed by that user's uid. The uid is read at each call, so onCreateTables and createTable
 * make the table of whichever user is current. On an upgrade to version 4, every table whose name
 * starts with TABLE_NAME is dropped and only the current user's table is recreated. Other users'
 * tables come back when the DAO finds them missing.
 */
package com.dorletix.android.dorletix.trip.controller.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorletix.android.libshijiebang.helper.UserHelper;
import com.dorletix.android.dorletixBase.db.AbsDatabaseManager;
import com.dorletix.android.dorletixBase.db.DatabaseUtils;

public class TripNotificationDatabase extends AbsDatabaseManager {
    /**
     * volatile lets the double-checked getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile TripNotificationDatabase instance;

    private TripNotificationDatabase(Context context) {
        super(context, TripNotificationDbConfig.DB_NAME, TripNotificationDbConfig.currentVersion);

    }

    public static TripNotificationDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (TripNotificationDatabase.class) {
                if (instance == null) {
                    instance = new TripNotificationDatabase(context);
                }
            }
        }
        return instance;
    }

    @Override
    protected void onCreateTables(SQLiteDatabase db) {
        createTable(db);
    }

    public void createTable(SQLiteDatabase db){
        db.execSQL("CREATE TABLE IF NOT EXISTS \"" + TripNotificationDbConfig.TripNotificationColumns.TABLE_NAME + UserHelper.getUid(context) + "\"(" + DatabaseUtils.buildColumnsSql(new TripNotificationDbConfig.TripNotificationColumns()) + ")");
    }

    @Override
    protected void onUpgradeTables(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        if (oldVersion < newVersion) {
            // Only an upgrade whose target is version 4 does anything: it drops every user's
            // notification table and recreates the current user's table. Other upgrades leave tables as
            // they are.
            if (newVersion == TripNotificationDbConfig.versionFour) {
                // All per-user tables share the TABLE_NAME prefix, so matching on the prefix finds
                // every user's table, and each one is dropped by the name read from sqlite_master.
                Cursor cursor = sqLiteDatabase.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
                try {
                    while (cursor.moveToNext()) {
                        String name = cursor.getString(0);
                        if (name.startsWith(TripNotificationDbConfig.TripNotificationColumns.TABLE_NAME)) {
                            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS \"" + name + "\"");
                        }
                    }
                } finally {
                    cursor.close();
                }
                createTable(sqLiteDatabase);
            }
        }
    }
}
