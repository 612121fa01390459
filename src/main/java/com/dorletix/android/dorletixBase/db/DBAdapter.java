/*
 * Wraps SQLiteOpenHelper for a named, versioned database. Subclasses override createDbTable and
 * onUpgradeDd, which the inner DatabaseHelper calls when SQLite creates the file or finds an older
 * stored version. Callers get database handles through open or the two getters.
 */
package com.dorletix.android.dorletixBase.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.sql.SQLException;

public class DBAdapter {
    protected Context mContext;
    private int ver;
    private String dbName;
    private DatabaseHelper mDBHelper;

    public DBAdapter(Context context, String dbName, int version) {
        this.mContext = context;
        this.dbName = dbName;
        this.ver = version;
        // ver is assigned before this line because the helper reads DBAdapter.this.ver while it is
        // being built; a version below 1 makes SQLiteOpenHelper throw IllegalArgumentException.
        mDBHelper = new DatabaseHelper(context.getApplicationContext(), dbName);
    }

    public SQLiteDatabase open() throws SQLException {
        if (mDBHelper == null) {
            mDBHelper = new DatabaseHelper(mContext, dbName);
        }
        // The first call opens or creates the file, and that is when onCreate or onUpgrade run;
        // raising the version from 1 to 2 leads to onUpgradeDd(db, 1, 2).
        return mDBHelper.getWritableDatabase();
    }

    public SQLiteDatabase getWritableDatabase() {
        if (mDBHelper == null) {
            mDBHelper = new DatabaseHelper(mContext, dbName);
        }
        return mDBHelper.getWritableDatabase();
    }

    public SQLiteDatabase getReadableDatabase() {
        if (mDBHelper == null) {
            mDBHelper = new DatabaseHelper(mContext, dbName);
        }
        return mDBHelper.getReadableDatabase();
    }

    protected void onUpgradeDd(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    protected void createDbTable(SQLiteDatabase db) {
    }

    public class DatabaseHelper extends SQLiteOpenHelper {

        public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        public DatabaseHelper(Context context, String name) {
            this(context, name, DBAdapter.this.ver);
        }

        public DatabaseHelper(Context context, String name, int version) {
            this(context, name, null, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createDbTable(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            onUpgradeDd(db, oldVersion, newVersion);
        }

    }
}
