/*
 * Stores and reads message-center messages in a per-user SQLite table. One shared instance holds a
 * database handle from MsgDatabase. saveAll reopens that handle if closed and creates the current
 * user's table if missing, then save upserts each message by msgId. queryByType reads rows back
 * through readMessage, and toContentValues is the inverse mapping used for writes. The table name
 * is rebuilt from the current uid on every call, so after a user switch the same instance works on
 * the new user's table.
 */
package com.dorletix.android.dorletix.msgcenter.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.util.Log;

import com.dorletix.android.common.utils.AppContext;
import com.dorletix.android.libshijiebang.helper.UserHelper;
import com.dorletix.android.dorletix.msgcenter.db.DbConstants.MsgTable;
import com.dorletix.android.dorletix.msgcenter.model.Message;
import com.dorletix.android.dorletixBase.db.DatabaseUtils;

import java.sql.SQLException;
import java.util.ArrayList;

public class MessageDao {

  private final Context context;
  private final MsgDatabase helper;
  private SQLiteDatabase db;
  private static MessageDao instance;

  private MessageDao(Context context) {
    this.context = context;
    helper = MsgDatabase.getInstance(context);
    db = helper.getWritableDatabaseUnchecked();
  }

  public static MessageDao getInstance(Context context) {
    if (null == instance) {
      synchronized (MessageDao.class) {
        if (null == instance) {
          // Keeps the application context so the singleton does not hold an Activity; a null
          // context falls back to AppContext.
          Context ctx = context == null ? AppContext.getContext() : context.getApplicationContext();
          instance = new MessageDao(ctx);
        }
      }
    }
    return instance;
  }

  public boolean ensureOpen() {
    boolean result = true;
    // Reopens only a closed handle, and returns false when reopening throws, so saveAll writes
    // nothing.
    if (!db.isOpen()) {
      try {
        db = helper.getWritableDatabase();
      } catch (SQLException e) {
        e.printStackTrace();
        result = false;
      }
    }
    return result;
  }

  public void createTableIfNeeded() {
    if (!DatabaseUtils.tableExists(db, getTableName())) {
      helper.onCreateTables(db);
    }
  }

  public String getTableName() {
    MsgTable table = new DbConstants.MsgTable();
    // Example: uid "42" gives "msgCenterTable42".
    return table.getTableName() + UserHelper.getUid(context);
  }

  public boolean hasMessage(String id) {
    Cursor cursor = db.query(getTableName(), null, "msgId = ?", new String[] { id }, null, null,
        null);
    boolean result = null != cursor && cursor.getCount() > 0;
    if (null != cursor) {
      cursor.close();
    }
    Log.e("msgCenter", id + " -->" + result);

    return result;
  }

  public synchronized boolean saveAll(ArrayList<Message> messages) {
    boolean result = false;
    if (ensureOpen()) {
      createTableIfNeeded();
      result = true;
      for (Message message : messages) {
        // &= does not short-circuit, so later messages are still saved after one fails, and the
        // result is false if any failed; an empty list gives true once the database is open.
        result &= this.save(message);
      }
    }

    return result;
  }

  public synchronized boolean save(Message message) {

    // An existing msgId is updated in place, otherwise a row is inserted, so saving the same
    // message twice keeps one row. save itself neither opens the database nor creates the table;
    // saveAll does both first.
    boolean result = hasMessage(message.getId()) ? update(message) : insert(message);

    Cursor cursor = db.query(getTableName(),
        null,
        null,
        null,
        null,
        null,
        null);
    cursor.getCount();
    while (cursor.moveToNext()) {
      readMessage(cursor);
    }
    cursor.close();

    return result;
  }

  public synchronized ArrayList<Message> queryByType(String type) {
    // Creating the table first lets a first read for a new user return an empty list, where
    // querying a missing table would throw.
    createTableIfNeeded();
    ArrayList<Message> messages = new ArrayList<>();
    Cursor cursor = db.query(getTableName(), null, "msgType = ?", new String[] { type }, null, null,
        null);

    if (cursor != null) {
      Log.e("msgCenter", type + " -->" + cursor.getCount());
      while (cursor.moveToNext()) {

        Message message = readMessage(cursor);
        messages.add(message);
      }
    }
    cursor.close();
    return messages;
  }

  /**
   * Columns are looked up by name, so table column order does not matter; the integer columns come
   * back as strings.
   */
  private synchronized Message readMessage(Cursor cursor) {
    Message message = new Message();
    message.setId(cursor.getString(cursor.getColumnIndex(MsgTable.COL_ID)));
    message.setTitle(cursor.getString(cursor.getColumnIndex(MsgTable.COL_TITLE)));
    message.setContent(cursor.getString(cursor.getColumnIndex(MsgTable.COL_CONTENT)));
    message.setCreateTime(cursor.getString(cursor.getColumnIndex(MsgTable.COL_CREATE_TIME)));
    message.setHasRead(cursor.getString(cursor.getColumnIndex(MsgTable.COL_HAS_READ)));
    message.setSchema(cursor.getString(cursor.getColumnIndex(MsgTable.COL_SCHEMA)));
    message.setMsgType(cursor.getString(cursor.getColumnIndex(MsgTable.COL_TYPE)));
    message.setTemplateType(cursor.getString(cursor.getColumnIndex(MsgTable.COL_TEMPLATE_TYPE)));
    return message;
  }


  private synchronized boolean update(Message message) {

    ContentValues values = toContentValues(message);

    // True only when at least one row with this msgId changed.
    boolean result = db.update(getTableName(), values, "msgId = ?", new String[] { message.getId() })
        > 0;

    return result;
  }

  private synchronized boolean insert(Message message) {

    ContentValues values = toContentValues(message);
    long result = db.insert(getTableName(), null, values);

    Log.e("msgCenter", message.getId() + " -->" + result + "-->" + message.getMsgType());

    // insert returns the new row id, or -1 on error, so a positive value means the row was
    // written.
    return result > 0;
  }

  @NonNull private ContentValues toContentValues(Message message) {
    ContentValues values = new ContentValues();
    // All eight table columns are written, matching DbConstants.MsgTable.
    values.put(MsgTable.COL_ID, message.getId());
    values.put(MsgTable.COL_CONTENT, message.getContent());
    values.put(MsgTable.COL_CREATE_TIME, message.getCreateTime());
    values.put(MsgTable.COL_HAS_READ, message.getHasRead());
    values.put(MsgTable.COL_SCHEMA, message.getSchema());
    values.put(MsgTable.COL_TEMPLATE_TYPE, message.getTemplateType());
    values.put(MsgTable.COL_TITLE, message.getTitle());
    values.put(MsgTable.COL_TYPE, message.getMsgType());
    return values;
  }
}
