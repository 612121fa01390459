/*
 * Maintains the trips database, named and versioned by TripTables, through one shared instance. On
 * creation it makes five tables: four are per user, named by appending the uid from
 * UserHelper.getUid(context) to the schema name, and the inquire table has one name with no
 * suffix. Each table is built from its TripTables schema through DatabaseUtils.buildColumnsSql.
 * Every create uses IF NOT EXISTS, so the upgrade path can call the same methods again without
 * failing on existing tables. The add-column helpers patch older per-user tables in place.
 */
package com.dorletix.android.dorletix.trip.controller.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dorletix.android.libshijiebang.helper.UserHelper;
import com.dorletix.android.dorletixBase.db.AbsDatabaseManager;
import com.dorletix.android.dorletixBase.db.DatabaseUtils;

public class TripDbHelper extends AbsDatabaseManager {

    /**
     * Marked volatile so that a thread seeing a non-null instance also sees it fully constructed,
     * as the double-checked locking below requires.
     */
    private static volatile TripDbHelper instance;

    private TripDbHelper(Context context) {
        super(context, TripTables.dbName, TripTables.dbVersion);
    }

    /**
     * Only the first call's context reaches the constructor; later calls return the same instance
     * and ignore their argument.
     */
    public static TripDbHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (TripDbHelper.class) {
                if (instance == null) {
                    instance = new TripDbHelper(context);
                }
            }
        }
        return instance;
    }

    @Override
    protected void onCreateTables(SQLiteDatabase db) {
        Log.e("sqlite", "trip db oncreate");
        // Each table name uses the uid current at this moment, so only the active user's tables
        // are created here.
        createTripsTable(db);
        createMerchTable(db);
        createNewTripTable(db);
        createNotifyInfoTable(db);
        createInquireTable(db);
    }

    private void createMerchTable(SQLiteDatabase db) {
        StringBuilder builder = new StringBuilder("CREATE TABLE IF NOT EXISTS ");
        // The whole name, suffix included, is quoted as one identifier; for example, uid 42 gives
        // "t_MerchTable42".
        builder.append("\"" + TripTables.MerchTable.tableName + UserHelper.getUid(context) + "\"")
                .append("(")
                .append(DatabaseUtils.buildColumnsSql(new TripTables.MerchTable()))
                .append(")");
        db.execSQL(builder.toString());
    }

    private void createTripsTable(SQLiteDatabase db) {
        StringBuilder builder = new StringBuilder("CREATE TABLE IF NOT EXISTS ");
        builder.append("\"" + TripTables.TripsTable.tableName + UserHelper.getUid(context) + "\"")
                .append("(")
                .append(DatabaseUtils.buildColumnsSql(new TripTables.TripsTable()))
                .append(")");
        db.execSQL(builder.toString());
    }

    private void createNewTripTable(SQLiteDatabase db) {
        StringBuilder builder = new StringBuilder("CREATE TABLE IF NOT EXISTS ");
        builder.append("\"" + TripTables.NewTripTable.tableName + UserHelper.getUid(context) + "\"")
                .append("(")
                .append(DatabaseUtils.buildColumnsSql(new TripTables.NewTripTable()))
                .append(")");
        db.execSQL(builder.toString());
    }

    private void createNotifyInfoTable(SQLiteDatabase db) {
        StringBuilder builder = new StringBuilder("CREATE TABLE IF NOT EXISTS ");
        builder.append("\"" + TripTables.NotifyInfoTable.tableName + UserHelper.getUid(context) + "\"")
                .append("(")
                .append(DatabaseUtils.buildColumnsSql(new TripTables.NotifyInfoTable()))
                .append(")");
        db.execSQL(builder.toString());
    }

    private void createInquireTable(SQLiteDatabase db) {
        StringBuilder builder = new StringBuilder("CREATE TABLE IF NOT EXISTS ");
        // No uid is appended, so a single inquire table serves every user; its schema carries a
        // uid column instead.
        builder.append("\"" + TripTables.TripInquireTable.tableName + "\"")
                .append("(")
                .append(DatabaseUtils.buildColumnsSql(new TripTables.TripInquireTable()))
                .append(")");
        db.execSQL(builder.toString());
    }

    /**
     * Each case falls through on purpose, so every step from oldVersion onward runs in order.
     * Upgrading from 4 runs addSecondaryColumns, addTripIdColumn, addFlowTypeColumn and
     * createInquireTable. An old version of 7 or more matches no case and changes no columns. The
     * trips and merch tables for the active uid are created first when missing.
     */
    @Override
    protected void onUpgradeTables(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.e("sqlite", "trip db onUpgraded");
        createTripsTable(db);
        createMerchTable(db);
        switch (oldVersion) {
            case TripTables.STEP_1:
                DatabaseUtils.addMissingColumns(db, new TripTables.TripsTable(), TripTables.TripsTable.tableName + UserHelper.getUid(context));
            case TripTables.STEP_2:
                createNewTripTable(db);
            case TripTables.STEP_3:
                createNotifyInfoTable(db);
            case TripTables.STEP_4:
                addSecondaryColumns(db);
            case TripTables.STEP_5:
                addTripIdColumn(db);
            case TripTables.STEP_6:
                addFlowTypeColumn(db);
                createInquireTable(db);
            default:
                break;
        }
    }

    /**
     * Adds flowType as varchar to this user's new-trip table when the table exists but
     * DatabaseUtils.tableSqlContains does not find the column. When the table is missing, it is
     * created whole from the schema, which already lists flowType.
     */
    private void addFlowTypeColumn(SQLiteDatabase db) {
        if (DatabaseUtils.tableExists(db, TripTables.NewTripTable.tableName + UserHelper.getUid(context))) {
            if (!DatabaseUtils.tableSqlContains(db, TripTables.NewTripTable.tableName + UserHelper.getUid(context), TripTables.NewTripTable.flowTypeColumn)) {
                db.execSQL("ALTER TABLE " + TripTables.NewTripTable.tableName + UserHelper.getUid(context) + " add " + TripTables.NewTripTable.flowTypeColumn + " varchar");
            }
        } else {
            createNewTripTable(db);
        }
    }

    /**
     * Follows the same pattern for trip_id: the column is added in place when missing, or the
     * whole table is created from a schema that already includes it.
     */
    private void addTripIdColumn(SQLiteDatabase db) {
        if (DatabaseUtils.tableExists(db, TripTables.NewTripTable.tableName + UserHelper.getUid(context))) {
            if (!DatabaseUtils.tableSqlContains(db, TripTables.NewTripTable.tableName + UserHelper.getUid(context), TripTables.NewTripTable.tripIdColumn)) {
                db.execSQL("ALTER TABLE " + TripTables.NewTripTable.tableName + UserHelper.getUid(context) + " add " + TripTables.NewTripTable.tripIdColumn + " varchar");
            }
        } else {
            createNewTripTable(db);
        }
    }

    /**
     * Checks the two secondary columns separately, so a table that already has one of them gains
     * only the other. A missing notify table is created with both.
     */
    private void addSecondaryColumns(SQLiteDatabase db) {
        if (DatabaseUtils.tableExists(db, TripTables.NotifyInfoTable.tableName + UserHelper.getUid(context))) {
            if (!DatabaseUtils.tableSqlContains(db, TripTables.NotifyInfoTable.tableName + UserHelper.getUid(context), TripTables.NotifyInfoTable.secondaryTSColumn)) {
                db.execSQL("ALTER TABLE " + TripTables.NotifyInfoTable.tableName + UserHelper.getUid(context) + " add " + TripTables.NotifyInfoTable.secondaryTSColumn + " varchar");
            }

            if (!DatabaseUtils.tableSqlContains(db, TripTables.NotifyInfoTable.tableName + UserHelper.getUid(context), TripTables.NotifyInfoTable.secondaryTipsColumn)) {
                db.execSQL("ALTER TABLE " + TripTables.NotifyInfoTable.tableName + UserHelper.getUid(context) + " add " + TripTables.NotifyInfoTable.secondaryTipsColumn + " varchar");
            }
        } else {
            createNotifyInfoTable(db);
        }
    }

}
