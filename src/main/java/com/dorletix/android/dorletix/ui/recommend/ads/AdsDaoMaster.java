/*
 * Wires the single Ads table into greenDAO. The constructor registers AdsDao so that its config
 * lands in daoConfigMap, and each newSession call hands that map to a fresh AdsDaoSession. The
 * open helpers create the table when the database file is first made, and DevOpenHelper rebuilds
 * it on any version change.
 */
package com.dorletix.android.dorletix.ui.recommend.ads;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

public class AdsDaoMaster extends AbstractDaoMaster {
    /** Schema version. */
    public static final int schemaVersion = 1;

    /**
     * Abstract because onUpgrade is left to subclasses such as DevOpenHelper.
     */
    public static abstract class AdsOpenHelper extends SQLiteOpenHelper {

        public AdsOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, schemaVersion);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + schemaVersion);
            // false is enough because onCreate runs only for a new database, where the table
            // cannot exist yet.
            createAllTables(db, false);
        }
    }

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        AdsDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        AdsDao.dropTable(db, ifExists);
    }

    public static class DevOpenHelper extends AdsOpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Drops with IF EXISTS and then recreates, so every stored ad is lost on an upgrade.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public AdsDaoMaster(SQLiteDatabase db) {
        super(db, schemaVersion);
        registerDaoClass(AdsDao.class);
    }

    @Override
    public AdsDaoSession  newSession() {
        // Without an argument the session uses a session-scoped identity cache.
        return new AdsDaoSession (db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public AdsDaoSession  newSession(IdentityScopeType type) {
        return new AdsDaoSession (db, type, daoConfigMap);
    }

}
