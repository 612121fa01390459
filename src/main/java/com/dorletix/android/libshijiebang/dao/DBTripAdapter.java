/*
 * Keeps three per-user trip tables in one SQLite database, each named by a fixed prefix plus the
 * logged-in user's ID and given columns from its description class. On creation the done-trip,
 * merch and new-trip tables are made. Crossing version 2 passes the trips table to alterTable, and
 * crossing version 3 adds the new-trip table.
 */
package com.dorletix.android.libshijiebang.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dorletix.android.libshijiebang.store.LoginInfo;
import com.dorletix.android.dorletixBase.db.DBAdapter;
import com.dorletix.android.dorletixBase.db.DBQuerryUtil;

public class DBTripAdapter extends DBAdapter{
	private static DBTripAdapter mAdapter;
	/**
	 * The first call's context is the one kept, and later calls return the same adapter.
	 */
	public static DBTripAdapter getInstance(Context context) {
		if (mAdapter == null) {
			synchronized (DBTripAdapter.class) {
				if (mAdapter == null) {
					mAdapter = new DBTripAdapter(context);
				}
			}
		}
		return mAdapter;
	}

	public DBTripAdapter(Context context) {
		super(context, DBTripsDescription.DBName, DBTripsDescription.DBVERSION);
	}

	@Override
	protected void createDbTable(SQLiteDatabase db) {
		createTripDoneTable(db);
		createTripMerch(db);
		createNewTripTable(db);
	}
	
	/**
	 * 创建Merch数据表
	 * @param db
	 */
	private void createTripMerch(SQLiteDatabase db){
		db.execSQL("CREATE TABLE IF NOT EXISTS \""
				+ "t_MerchTable"+LoginInfo.getUserID(mContext) + "\"(" + DBQuerryUtil.getCreateSql(new DBTripsDescription.T_MerchTable()) + ")");
	}
	/** create trip table locally **/
	private void createTripDoneTable(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS \""
				+ "t_TripsTable"+LoginInfo.getUserID(mContext) + "\"(" + DBQuerryUtil.getCreateSql(new DBTripsDescription.T_TripsTable()) + ")");
	}
	
	private void createNewTripTable(SQLiteDatabase db){
		db.execSQL("CREATE TABLE IF NOT EXISTS \""
				+ "T_NewTripTable"+LoginInfo.getUserID(mContext) + "\"(" + DBQuerryUtil.getCreateSql(new DBTripsDescription.T_NewTripTable()) + ")");
	}
	

	@Override
	protected void onUpgradeDd(SQLiteDatabase db, int oldVersion, int newVersion) {
		super.onUpgradeDd(db, oldVersion, newVersion);
		if (oldVersion < newVersion) {
			// Each test checks whether the step from oldVersion to newVersion spans a threshold,
			// so 1 to 3 runs both steps while 2 to 3 runs only the second.
			if (oldVersion < DBTripsDescription.DBVERSION_2 && newVersion >= DBTripsDescription.DBVERSION_2) {
				DBQuerryUtil.alterTable(db, new DBTripsDescription.T_TripsTable(), "t_TripsTable"+LoginInfo.getUserID(mContext));
			}
			if (oldVersion < DBTripsDescription.DBVERSION_3 && newVersion >= DBTripsDescription.DBVERSION_3) {
				createNewTripTable(db);
			}
		}
	}

}
