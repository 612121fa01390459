/*
 * Opens a SQLite database per user and makes sure its t_offline_sum table exists on create and on
 * every upgrade. The table's columns come from OfflineDbConfig.OfflineSumTable.
 */
package com.dorletix.android.dorletix.trip.controller.database;

import android.database.sqlite.SQLiteDatabase;

import com.dorletix.android.dorletix.SJBApplication;
import com.dorletix.im.database.DatabaseHelper;
import com.dorletix.im.database.DatabaseUtils;

public class OfflineSumDatabase extends DatabaseHelper {
    private static OfflineSumDatabase instance;

    public OfflineSumDatabase(String uid) {
        // The file name joins the module name and the uid with "_", so each user id gets a
        // separate database file.
        super(SJBApplication.context, OfflineDbConfig.moduleName + "_" + uid, OfflineDbConfig.dbVersion);
    }

    @Override
    protected void onCreateDatabase(SQLiteDatabase db) {
        super.onCreateDatabase(db);
        createOfflineSumTable(db);
    }

    @Override
    protected void onUpgradeDatabase(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onUpgradeDatabase(db, oldVersion, newVersion);
        // Upgrades re-run the create path; because the statement uses CREATE TABLE IF NOT EXISTS,
        // an existing table keeps its rows and columns, and only a missing table is created.
        onCreateDatabase(db);
    }

    /**
     * 创建 t_offline_sum 表
     */
    private void createOfflineSumTable(SQLiteDatabase db) {
        String sql = "CREATE TABLE IF NOT EXISTS " + "\"" + "t_offline_sum" + "\"" + "(" +
                DatabaseUtils.buildColumnSpec(new OfflineDbConfig.OfflineSumTable()) +
                ")";
        db.execSQL(sql);
    }
}
