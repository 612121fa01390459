/*
 * Opens one SQLite database per given name and creates the search dish table in it. The table is
 * created when the database is first created, and the same creation step runs again on upgrade.
 */
package com.dorletix.android.dorletix.trip.view.diet.guide.search.a;

import android.database.sqlite.SQLiteDatabase;

import com.dorletix.android.dorletix.SJBApplication;
import com.dorletix.im.database.DatabaseHelper;
import com.dorletix.im.database.DatabaseUtils;

public class SearchDishDbHelper extends DatabaseHelper {

    private static SearchDishDbHelper instance;


    public SearchDishDbHelper(String name) {
        // The file name is the contract prefix, "_" and the name, so the name "42" opens
        // "search_dish_42".
        super(SJBApplication.context, DishSearchContract.dbNamePrefix + "_" + name, DishSearchContract.dbVersion);
    }

    @Override
    protected void onCreateDatabase(SQLiteDatabase db) {
        super.onCreateDatabase(db);
        createTable(db);
    }

    @Override
    protected void onUpgradeDatabase(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onUpgradeDatabase(db, oldVersion, newVersion);
        // Creation uses CREATE TABLE IF NOT EXISTS, so on upgrade an existing table and its rows
        // are left as they are.
        onCreateDatabase(db);
    }

    private void createTable(SQLiteDatabase db) {
        // The column list is built from a fresh SearchDishTable, so it follows that schema's names
        // and definitions.
        db.execSQL("CREATE TABLE IF NOT EXISTS \"" + DishSearchContract.SearchDishTable.TABLE_NAME + "\"(" + DatabaseUtils.buildColumnSpec(new DishSearchContract.SearchDishTable()) + ")");
    }

}
