/*
 * Shared SQLite helper for the message-center database; when the base manager asks for tables it
 * creates the current user's message table, and upgrades do nothing.
 */
package com.dorletix.android.dorletix.msgcenter.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dorletix.android.libshijiebang.helper.UserHelper;
import com.dorletix.android.dorletixBase.db.AbsDatabaseManager;
import com.dorletix.android.dorletixBase.db.DatabaseUtils;

public class MsgDatabase extends AbsDatabaseManager {

  private static MsgDatabase instance;


  private MsgDatabase(Context context, String name, int version) {
    super(context, name, version);
  }

  public static MsgDatabase getInstance(Context context) {
    if (null == instance) {
      synchronized (MsgDatabase.class) {
        if (null == instance) {
          // The first caller's context is kept for the whole process; contexts passed later are
          // ignored.
          instance = new MsgDatabase(context,DbConstants.DB_NAME, DbConstants.DB_VERSION);
        }
      }
    }
    return instance;
  }

  @Override protected void onCreateTables(SQLiteDatabase db) {
    createTable(db);
  }

  @Override protected void onUpgradeTables(SQLiteDatabase db, int oldVersion, int newVersion) {

  }

  private void createTable(SQLiteDatabase db){
    DbConstants.MsgTable table = new DbConstants.MsgTable();
    // For uid "42" this runs CREATE TABLE IF NOT EXISTS "msgCenterTable42"(...) with the column
    // list from MsgTable; the quotes keep the uid suffix part of one name, and IF NOT EXISTS makes
    // repeat calls harmless.
    String sql = "CREATE TABLE IF NOT EXISTS \""
        + DbConstants.MsgTable.TABLE_NAME
        + UserHelper.getUid(context)
        + "\""
        + "("
        + DatabaseUtils.buildColumnsSql(table)
        + ")";
    db.execSQL(sql);
  }
}
