/*
 * Names the message-center database and describes its message table, whose getColumnNames and
 * getColumnTypes feed DatabaseUtils.buildColumnsSql when MsgDatabase creates the table.
 */
package com.dorletix.android.dorletix.msgcenter.db;

import com.dorletix.android.dorletixBase.db.DbContract;

public class DbConstants {
  public static final String DB_NAME = "msgCenterDB";
  /**
   * onUpgradeTables does nothing and creation uses IF NOT EXISTS, so column changes never reach
   * tables already on a device.
   */
  public static final int DB_VERSION = 1;

  public static class MsgTable extends DbContract.TableColumns {
    /**
     * Base name only: MessageDao and MsgDatabase append the user's uid, giving one table per user.
     */
    public static final String TABLE_NAME = "msgCenterTable";
    public static final String COL_ID = "msgId";
    public static final String COL_TITLE = "msgTitle";
    public static final String COL_CONTENT = "msgContent";
    public static final String COL_TYPE = "msgType";
    public static final String COL_TEMPLATE_TYPE = "msgTemplateType";
    public static final String COL_SCHEMA = "msgSchema";
    public static final String COL_CREATE_TIME = "msgCreateTime";
    public static final String COL_HAS_READ = "msgHasRead";

    /**
     * columns and columnTypes are parallel by index (msgId is varchar(30), msgHasRead is integer),
     * so adding or reordering an entry in one needs the same change in the other.
     */
    public String[] columns = {
        COL_ID, COL_TITLE, COL_CONTENT,
        COL_TYPE, COL_TEMPLATE_TYPE,
        COL_SCHEMA, COL_CREATE_TIME,
        COL_HAS_READ
    };
    public String[] columnTypes = {
        "varchar(30)", "text", "text",
        "integer", "integer",
        "text", "text",
        "integer"
    };

    @Override public String[] getColumnNames() {
      return columns;
    }

    @Override public String[] getColumnTypes() {
      return columnTypes;
    }

    @Override public String getTableName() {
      return TABLE_NAME;
    }
  }
}
