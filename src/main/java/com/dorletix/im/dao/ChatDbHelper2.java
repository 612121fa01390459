package com.dorletix.im.dao;

import android.database.sqlite.SQLiteDatabase;

import com.dorletix.im.IMConfig;
import com.dorletix.im.database.DatabaseHelper;
import com.dorletix.im.database.DatabaseUtils;

/**
 * The per-user database of users and contacts (ImDbSchema: the user table and the all-chat
 * table), named IM_INFO_TABLE + uid.
 */
public class ChatDbHelper2 extends DatabaseHelper {

    public ChatDbHelper2(String userId) {
        super(IMConfig.context, ImDbSchema.IM_INFO_TABLE + userId, ImDbSchema.DB_VERSION);
    }

    /**
     * The open database (the base class's, without its SQLException).
     */
    @Override
    public SQLiteDatabase getDatabase() {
        return getWritableDatabase();
    }

    @Override
    protected void onCreateDatabase(SQLiteDatabase db) {
        super.onCreateDatabase(db);
        createTable(db, new ImDbSchema.ImUserTable());
        createTable(db, new ImDbSchema.AllChatTable());
    }

    private void createTable(SQLiteDatabase db, ImDbSchema.TableSchema table) {
        db.execSQL("CREATE TABLE IF NOT EXISTS \"" + table.getTableName() + "\""
                + "(" + DatabaseUtils.buildColumnSpec(table) + ")");
    }
}
