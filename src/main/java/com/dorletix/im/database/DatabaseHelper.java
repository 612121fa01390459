/*
 * Wraps an SQLiteOpenHelper and opens a writable database inside its constructor, keeping that one
 * handle for its lifetime. The inner OpenHelper forwards the platform's create and upgrade
 * callbacks to hooks that can be overridden. A subclass therefore supplies its schema and
 * migrations by overriding onCreateDatabase and onUpgradeDatabase, without extending
 * SQLiteOpenHelper itself.
 */
package com.dorletix.im.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import android.database.SQLException;

public class DatabaseHelper {

    protected Context context;

    private SQLiteDatabase database;

    private OpenHelper openHelper;

    private int version;

    private String databaseName;

    public static final String DB_EXTENSION = ".db";

    public DatabaseHelper(Context context, String name, int version) {
        this.context = context;
        // A name that holds ".db" anywhere is kept as it is, while "chat" becomes "chat.db".
        if (!name.contains(DB_EXTENSION)) {
            name += DB_EXTENSION;
        }
        this.databaseName = name;
        // The version must be assigned before OpenHelper is built, because its two-argument
        // constructor reads DatabaseHelper.this.version.
        this.version = version;
        this.openHelper = new OpenHelper(context.getApplicationContext(), name);
        // Opening here runs the create or upgrade hooks inside this constructor, before any
        // subclass constructor body has run.
        this.database = openHelper.getWritableDatabase();
    }

    /**
     * Both getters return the handle opened in the constructor, and neither one reopens it.
     */
    public SQLiteDatabase getDatabase() throws SQLException {
        return database;
    }

    public SQLiteDatabase getWritableDatabase() {
        return database;
    }

    protected void onCreateDatabase(SQLiteDatabase db) {
    }

    protected void onUpgradeDatabase(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        public OpenHelper(Context context, String name) {
            this(context, name, DatabaseHelper.this.version);
        }

        public OpenHelper(Context context, String name, int version) {
            this(context, name, null, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            onCreateDatabase(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            onUpgradeDatabase(db, oldVersion, newVersion);
        }

    }
}
