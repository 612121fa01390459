/*
 * Wraps a SQLiteOpenHelper for one named database at a fixed version and hands table creation and
 * upgrades to subclasses. The helper is built in the constructor. Each getter rebuilds it only if
 * it is null, then returns the helper's database. SQLiteOpenHelper opens that database on first
 * use and calls onCreateTables or onUpgradeTables as needed.
 */
package com.dorletix.android.dorletixBase.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.sql.SQLException;

public abstract class AbsDatabaseManager {
    private String name;
    private int version;
    protected Context context;
    private DatabaseOpenHelper helper;
    public AbsDatabaseManager(Context context, String name, int version) {
        this.context = context;
        this.name = name;
        this.version = version;
        // The application context keeps the long-lived helper from holding an activity. The
        // null-check rebuilds in the getters pass the stored context instead.
        helper = new DatabaseOpenHelper(context.getApplicationContext(), name);
    }

    /**
     * Same as getWritableDatabaseUnchecked, but declares the checked java.sql.SQLException, so
     * callers must catch it.
     */
    public SQLiteDatabase getWritableDatabase() throws SQLException {
        if (helper == null) {
            helper = new DatabaseOpenHelper(context, name);
        }
        return helper.getWritableDatabase();
    }

    public SQLiteDatabase getWritableDatabaseUnchecked() {
        if (helper == null) {
            helper = new DatabaseOpenHelper(context, name);
        }
        return helper.getWritableDatabase();
    }

    public SQLiteDatabase getReadableDatabase() {
        if (helper == null) {
            helper = new DatabaseOpenHelper(context, name);
        }
        return helper.getReadableDatabase();
    }

    protected abstract void onCreateTables(SQLiteDatabase db);

    protected abstract void onUpgradeTables(SQLiteDatabase db, int oldVersion, int newVersion);


    /**
     * An inner, non-static class, so onCreate and onUpgrade can reach the outer abstract methods
     * and the outer version field.
     */
    public class DatabaseOpenHelper extends SQLiteOpenHelper {

        public DatabaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        public DatabaseOpenHelper(Context context, String name) {
            // Uses the manager's version, so a higher version passed to the manager triggers
            // onUpgradeTables.
            this(context, name, version);
        }

        public DatabaseOpenHelper(Context context, String name, int version) {
            this(context, name, null, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            onCreateTables(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            onUpgradeTables(db, oldVersion, newVersion);
        }
    }


}
