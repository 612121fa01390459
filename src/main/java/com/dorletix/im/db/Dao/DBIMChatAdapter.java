/*
 * Opens a per-account SQLite database and creates its message and chat tables. The database name
 * joins DBIMChatDesc.DBName, an underscore and the openid, so each account gets a separate
 * database. Table columns come from DBQuerryUtil.getCreateSql applied to the T_Message and
 * T_IMChat descriptors.
 */
package com.dorletix.im.db.Dao;

import android.database.sqlite.SQLiteDatabase;

import com.dorletix.im.IMConfig;
import com.dorletix.android.dorletixBase.db.DBAdapter;
import com.dorletix.android.dorletixBase.db.DBQuerryUtil;

public class DBIMChatAdapter extends DBAdapter {

    private static DBIMChatAdapter mInstance = null;


    public DBIMChatAdapter(String openid) {
	super(IMConfig.context, DBIMChatDesc.DBName + "_" + openid, DBIMChatDesc.DBVERSION_1);
    }

    @Override
    protected void createDbTable(SQLiteDatabase _db) {
	// The base class tables are created first. IF NOT EXISTS stops a repeated create from failing
	// on tables that already exist.
	super.createDbTable(_db);
	createMsgTable(_db);
	createChatTable(_db);
    }

    @Override
    protected void onUpgradeDd(SQLiteDatabase _db, int _oldVersion, int _newVersion) {
	// An upgrade does nothing beyond the base class behaviour.
	super.onUpgradeDd(_db, _oldVersion, _newVersion);
    }

    private void createMsgTable(SQLiteDatabase _db) {
	StringBuffer sql = new StringBuffer();
	sql.append("CREATE TABLE IF NOT EXISTS \"").append("t_message").append("\"");
	sql.append("(").append(DBQuerryUtil.getCreateSql(new DBIMChatDesc.T_Message())).append(")");
	_db.execSQL(sql.toString());
    }

    private void createChatTable(SQLiteDatabase _db) {
	StringBuffer sql = new StringBuffer();
	sql.append("CREATE TABLE IF NOT EXISTS \"").append("t_imchat").append("\"");
	sql.append("(").append(DBQuerryUtil.getCreateSql(new DBIMChatDesc.T_IMChat())).append(")");
	_db.execSQL(sql.toString());
    }

}
