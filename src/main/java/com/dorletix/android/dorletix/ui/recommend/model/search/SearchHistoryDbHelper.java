/*
 * Opens a separate search-history database for each user, named from the contract prefix and the
 * user id, and creates the history table when that database is created or upgraded.
 */
package com.dorletix.android.dorletix.ui.recommend.model.search;

import android.database.sqlite.SQLiteDatabase;

import com.dorletix.android.dorletix.SJBApplication;
import com.dorletix.im.database.DatabaseHelper;
import com.dorletix.im.database.DatabaseUtils;

public class SearchHistoryDbHelper extends DatabaseHelper {

    private static SearchHistoryDbHelper instance;

    public SearchHistoryDbHelper(String userId) {
        // For user id 42 the database name becomes search_42, so different user ids get different
        // databases.
        super(SJBApplication.context, SearchHistoryContract.namePrefix + "_" + userId
                , SearchHistoryContract.dbVersion);
    }

    @Override
    protected void onCreateDatabase(SQLiteDatabase db) {
        super.onCreateDatabase(db);
        createTables(db);
    }

    @Override
    protected void onUpgradeDatabase(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onUpgradeDatabase(db, oldVersion, newVersion);
        // Upgrading just re-runs creation; CREATE TABLE IF NOT EXISTS leaves an existing table and
        // its rows in place.
        onCreateDatabase(db);
    }


    private void createTables(SQLiteDatabase db) {
        String spec = DatabaseUtils.buildColumnSpec(new SearchHistoryContract.SearchHistoryTable());
        String createTableSQL = "CREATE TABLE IF NOT EXISTS "
                + "\"" + SearchHistoryContract.SearchHistoryTable.TABLE_NAME
                + "\"" + "(" + spec + ")";
        db.execSQL(createTableSQL);
    }
}
