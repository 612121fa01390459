/*
 * Opens one SQLite database per user id, named hot_dish_praise_ followed by that id. It creates
 * the praise table when the database is first created and again on any version upgrade.
 */
package com.dorletix.android.dorletix.trip.view.diet.guide.hot.praise;

import android.database.sqlite.SQLiteDatabase;

import com.dorletix.android.dorletix.SJBApplication;
import com.dorletix.android.dorletix.trip.view.diet.guide.hot.praise.HotDishContract.DishTable;
import com.dorletix.im.database.DatabaseHelper;
import com.dorletix.im.database.DatabaseUtils;

public class HotDishDbHelper extends DatabaseHelper {

    private static HotDishDbHelper instance;

    public HotDishDbHelper(String userId) {
        super(SJBApplication.context, HotDishContract.dbName + "_" + userId,
                HotDishContract.dbVersion);
    }


    @Override
    protected void onCreateDatabase(SQLiteDatabase db) {
        super.onCreateDatabase(db);
        createTable(db);
    }


    @Override
    protected void onUpgradeDatabase(SQLiteDatabase atab, int oldVersion, int newVersion) {
        super.onUpgradeDatabase(atab, oldVersion, newVersion);
        // An upgrade only reruns creation; because the statement uses IF NOT EXISTS, an existing
        // table keeps its rows and its columns.
        onCreateDatabase(atab);
    }

    private void createTable(SQLiteDatabase tab) {
        // The table name is quoted, and the column list is built from DishTable's name and type
        // arrays.
        tab.execSQL("CREATE TABLE IF NOT EXISTS \"" + DishTable.TABLE_NAME + "\"(" +
                DatabaseUtils.buildColumnSpec(new DishTable()) + ")");
    }
}
