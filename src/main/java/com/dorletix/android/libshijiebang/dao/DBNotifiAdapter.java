/*
 * Keeps a per-user notification table in its own SQLite database. The base adapter is built with
 * the notification database name and version code. createDbTable makes a table named from the
 * notification prefix plus the logged-in user's ID. An upgrade to version 4 drops every table with
 * that prefix, then makes the current user's table again.
 */
package com.dorletix.android.libshijiebang.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorletix.android.libshijiebang.store.LoginInfo;
import com.dorletix.android.dorletixBase.db.DBAdapter;
import com.dorletix.android.dorletixBase.db.DBQuerryUtil;

public class DBNotifiAdapter extends DBAdapter{

	private static DBNotifiAdapter mAdapter;
	public DBNotifiAdapter(Context context) {
		super(context, DBNotifiDescription.DBName, DBNotifiDescription.DBVERSION_CODE);
	}
	
	/**
	 * Only the first call builds the adapter, so the context given then is kept and later contexts
	 * are ignored.
	 */
	public static DBNotifiAdapter getInstance(Context context) {
		if (mAdapter == null) {
			synchronized (DBTripAdapter.class) {
				if (mAdapter == null) {
					mAdapter = new DBNotifiAdapter(context);
				}
				
			}
		}
		return mAdapter;
	}	
	
	@Override
	protected void createDbTable(SQLiteDatabase db) {
		 createTripNotifDb(db);
	}
	
	public void createTripNotifDb(SQLiteDatabase db){
		// The quoted name joins the prefix and the user ID, so an ID of 42 gives
		// "t_TripNotification42".
		db.execSQL("CREATE TABLE IF NOT EXISTS \"" + DBNotifiDescription.T_TripNotify.TABLE_NAME
				+ LoginInfo.getUserID(mContext) + "\"(" + DBQuerryUtil.getCreateSql(new DBNotifiDescription.T_TripNotify()) + ")");
	}
	
	@Override
	protected void onUpgradeDd(SQLiteDatabase db, int oldVersion, int newVersion) {
		super.onUpgradeDd(db, oldVersion, newVersion); 
		if (oldVersion < newVersion) {
			if (newVersion == DBNotifiDescription.DBVERSION_4) {
				//删除旧的通知表
				Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
				try {
					while (cursor.moveToNext()) {
						String name = cursor.getString(0);
						// The prefix match catches the tables of every user, not only the current
						// one.
						if (name.startsWith(DBNotifiDescription.T_TripNotify.TABLE_NAME)) {
							db.execSQL("DROP TABLE IF EXISTS \"" + name + "\"");
						}
					}
				} finally {
					cursor.close();
				}
				createTripNotifDb(db);

			}

		}
	}
}
