/*
 * Opens a per-user chat database and keeps its schema current through the base DatabaseHelper
 * hooks. A fresh database gets the message, chat and quick-message tables. An older one is brought
 * to version 4 by cascading upgrade steps. Each column addition checks the live schema first, so a
 * step does nothing when its change is already present.
 */
package com.dorletix.im.dao;

import android.database.sqlite.SQLiteDatabase;

import com.dorletix.im.IMConfig;
import com.dorletix.im.database.DatabaseHelper;
import com.dorletix.im.database.DatabaseUtils;

/**修改表结构一定要修改数据库版本号
 */
public class ChatDbHelper extends DatabaseHelper {
    private static ChatDbHelper instance;

    /**
     * @param userId 用户id
     */
    public ChatDbHelper(String userId) {
        // One database file per user, named from DbContract.CHAT_NAME, an underscore and userId,
        // at schema version 4; IMConfig.context is read at construction.
        super(IMConfig.context, DbContract.CHAT_NAME+"_"+userId,4);
    }

    //数据库版本从1开始
    @Override
    protected void onCreateDatabase(SQLiteDatabase db) {
        // The base class work runs first, before the three tables are created.
        super.onCreateDatabase(db);
        createMessageTable(db);
        createImChatTable(db);
        createQuickMessageTable(db);
    }

    @Override
    protected void onUpgradeDatabase(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onUpgradeDatabase(db, oldVersion, newVersion);
        // Cases fall through with no break until 4. Example: oldVersion 2 creates t_quickmessage
        // and adds the message columns, then case 3 runs upgradeMessageTable again, which finds
        // them and adds nothing. oldVersion 3 runs only the column step.
        switch (oldVersion) {
            case 1:
            case 2:
                //IM添加快捷消息
                createQuickMessageTable(db);
                upgradeMessageTable(db);
            case 3:
                //聊天消息中封装url和extra_type字段，用来适配不同类型的消息消息格式
                upgradeMessageTable(db);
            case 4:
                break;
        }
    }

    private void upgradeMessageTable(SQLiteDatabase db){
        // Each missing column is added on its own, so a table that already has some of them gets
        // only the rest.
        if (DatabaseUtils.tableExists(db, "t_message")) {
            if (!DatabaseUtils.sqlObjectContains(db, "t_message", DbContract.MessageTable.columnUrl)) {
                db.execSQL("ALTER TABLE t_message add " + DbContract.MessageTable.columnUrl + " text");
            }
            if (!DatabaseUtils.sqlObjectContains(db, "t_message", DbContract.MessageTable.columnExtraType)) {
                db.execSQL("ALTER TABLE t_message add " + DbContract.MessageTable.columnExtraType + " integer");
            }
            if (!DatabaseUtils.sqlObjectContains(db, "t_message", DbContract.MessageTable.columnContent)) {
                db.execSQL("ALTER TABLE t_message add " + DbContract.MessageTable.columnContent + " text");
            }
            if (!DatabaseUtils.sqlObjectContains(db, "t_message", DbContract.MessageTable.columnUrlText)) {
                db.execSQL("ALTER TABLE t_message add " + DbContract.MessageTable.columnUrlText + " text");
            }
            if (!DatabaseUtils.sqlObjectContains(db, "t_message", DbContract.MessageTable.columnUuid)) {
                db.execSQL("ALTER TABLE t_message add " + DbContract.MessageTable.columnUuid + " text");
            }
        } else { // create t_message
            // When t_message is missing, it is created from the full current column spec.
            createMessageTable(db);
        }
    }

    private void createMessageTable(SQLiteDatabase db) {
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS \"t_message\"" +
                        "(" + DatabaseUtils.buildColumnSpec(new DbContract.MessageTable()) + ")");
    }

    private void createImChatTable(SQLiteDatabase db) {
        db.execSQL(
                "CREATE TABLE IF NOT EXISTS \"t_imchat\"" +
                        "(" + DatabaseUtils.buildColumnSpec(new DbContract.ChatTable()) + ")");
    }

    /**
     * IF NOT EXISTS lets the upgrade path call this even where the table is already present.
     */
    private void createQuickMessageTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS \"t_quickmessage\"" +
                "(" + DatabaseUtils.buildColumnSpec(new DbContract.QuickMessageTable()) + ")");
    }
}
