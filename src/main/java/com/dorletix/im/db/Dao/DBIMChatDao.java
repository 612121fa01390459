/*
 * Reads and writes one account's chat database. The t_message table holds messages keyed by
 * conversation and message id; the t_imchat table holds conversations with unread count, type,
 * timestamp and last message id. getInstance picks the DAO for the current openId, and queries go
 * through getDB on its DBIMChatAdapter. Entities map to rows through the ...2Value helpers and
 * back through cursor2Message and cursor2Chat, and cursor2Chat also queries t_message to attach
 * the last message. Upserts call hasChat or hasMessage first, then update or insert.
 */
package com.dorletix.im.db.Dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorletix.im.db.Dao.DBIMChatDesc.T_IMChat;
import com.dorletix.im.db.Dao.DBIMChatDesc.T_Message;
import com.dorletix.im.packets.RequestHeader;
import com.dorletix.im.pojo.AbsContacts;
import com.dorletix.im.pojo.SJBChat;
import com.dorletix.im.pojo.SJBIMMessage;
import com.dorletix.im.pojo.SJBMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DBIMChatDao {

    private DBIMChatAdapter mChatAdapter;
    /**
     * Maps an openId to its DAO, so each account reuses one DAO and database.
     */
    private static HashMap<String, DBIMChatDao> mDaoMap;

    public synchronized static DBIMChatDao getInstance() {
	if (null == mDaoMap) {
	    synchronized (DBIMChatDao.class) {
		if (null == mDaoMap) {
		    mDaoMap = new HashMap<>();
		}
	    }
	}
	// The key is read on every call, so after the openId changes the next call returns a different
	// DAO.
	String ower = RequestHeader.getInstance().getOpenId();
	DBIMChatDao mChatDao = mDaoMap.get(ower);
	if (null == mChatDao) {
	    mChatDao = new DBIMChatDao(ower);
	    mDaoMap.put(ower, mChatDao);
	}

	return mChatDao;
    }

    public DBIMChatDao(String openid) {
	mChatAdapter = new DBIMChatAdapter(openid);
    }

    public SQLiteDatabase getDB() {
	return mChatAdapter.getWritableDatabase();
    }

    //==========================================message操作
    public SJBIMMessage findMessageById(long chatId, long messageID) {
	// Both message id and conversation id must match. Returns null when no row is found.
	SJBIMMessage mSJBIMMessage = null;
	String whereClause = T_Message.MESSAGEID + " = ?  And   " +
		T_Message.CONVERSATIONID + "  =  ? ";
	SQLiteDatabase db = getDB();
	Cursor cursor = db.query("t_message", null, whereClause, new String[]{String.valueOf(messageID),
		String.valueOf(chatId),
	}, null, null, null);
	if (null != cursor) {
	    if (cursor.moveToFirst()) {
		mSJBIMMessage = cursor2Message(cursor);
	    }
	    cursor.close();
	}
	return mSJBIMMessage;
    }

    //==========================================chat操作
    public boolean updateChat(SJBChat chat) {
	// Matches on chat_id only. Chat2Value overwrites every column it sets. Returns false and
	// inserts nothing when no row exists.
	String whereClause = T_IMChat.chat_id + " = ?  ";
	ContentValues contentValues = Chat2Value(chat);
	int result = getDB().update("t_imchat", contentValues, whereClause, new String[]{String.valueOf(chat.getChatId()),
	});
	if (result > 0) {
	    return true;
	} else {
	    return false;
	}

    }

    private ContentValues msgId2Value(long msgId) {
	ContentValues values = new ContentValues();
	// The id is stored as a string.
	values.put(T_IMChat.lastMsgId, "" + msgId);
	return values;
    }

    /**
     * Platform and type are put only when non-null. On update, an absent key leaves that column
     * unchanged.
     */
    private ContentValues message2Value(SJBIMMessage _message) {
	ContentValues values = new ContentValues();
	values.put(T_Message.MESSAGEID, _message.getMessageId());
	values.put(T_Message.TIMESTAMP, _message.getTimeStamp());
	if (null != _message.getMessagePlatform()) {
	    values.put(T_Message.PLATFORM, _message.getMessagePlatform().getType());
	}
	values.put(T_Message.CONVERSATIONID, _message.getConversationId());
	values.put(T_Message.MESSAGE, _message.getMessage());
	values.put(T_Message.SEND_ID, _message.getSenderId());
	values.put(T_Message.CONVERSATIONID, _message.getConversationId());
	if (null != _message.getMessageType()) {
	    values.put(T_Message.MESSAGETYPE, _message.getMessageType().getType());
	}
	return values;
    }

    private SJBIMMessage cursor2Message(Cursor _cursor) {
	int platFormType;
	int type;
	// If reading a column throws, the value falls back to the default platform or to the text
	// type.
	try {
	    platFormType = _cursor.getInt(_cursor
		    .getColumnIndex(T_Message.PLATFORM));
	} catch (Exception ex) {
	    platFormType = SJBMessage.SJBMessagePlatform.SJBMessagePlatform_Default
		    .getType();
	}


	try {
	    type = _cursor.getInt(_cursor
		    .getColumnIndex(T_Message.MESSAGETYPE));
	} catch (Exception ex) {
	    type = SJBMessage.SJBMessageType.SJBIMMessageTypeText.getType();
	}
       long sendeId=_cursor.getLong(_cursor
		.getColumnIndex(T_Message.SEND_ID));
	SJBIMMessage mMessage = new SJBIMMessage();
	// A message counts as from self when its sender equals the current uid in RequestHeader.
	mMessage.setIsfromSelf(sendeId ==RequestHeader.getInstance().getUid());
	mMessage.setConversationId(_cursor.getLong(_cursor
		.getColumnIndex(T_Message.CONVERSATIONID)))
		.setMessage(_cursor.getString(_cursor
			.getColumnIndex(T_Message.MESSAGE)))
		.setMessageId(_cursor.getLong(_cursor
			.getColumnIndex(T_Message.MESSAGEID)))
		.setTimeStamp(_cursor.getLong(_cursor
			.getColumnIndex(T_Message.TIMESTAMP)))
		.setSenderId(sendeId).setMessagePlatform(SJBMessage.SJBMessagePlatform.valueOf(platFormType))
		.setMessageType(SJBMessage.SJBMessageType.valueOf(type));

	return mMessage;
    }

    public boolean insertMessage(SJBIMMessage _sjbimMessage) {
	ContentValues values = message2Value(_sjbimMessage);
	// insert returns a row id, or -1 on failure, so only a positive value counts as success.
	int result = (int) getDB().insert("t_message", null, values);
	return result > 0;
    }

    public boolean updateMessage(SJBIMMessage _sjbimMessage) {
	String whereClause = T_Message.MESSAGEID + " = ?   And   " +
		T_Message.CONVERSATIONID + " = ? ";
	ContentValues contentValues = message2Value(_sjbimMessage);
	int result = getDB().update("t_message", contentValues, whereClause, new String[]{String.valueOf(_sjbimMessage
		.getMessageId()),
		String.valueOf(_sjbimMessage.getConversationId()),
	});
	return result > 0;
    }

    public boolean inserOrUpdatetMessage(SJBIMMessage mMessage) {
	// A null message returns false. Otherwise the existence check uses both ids, and the method
	// then updates or inserts.
	if (null != mMessage) {
	    if (hasMessage(mMessage.getConversationId(), mMessage.getMessageId())) {
		return updateMessage(mMessage);
	    } else {
		return insertMessage(mMessage);
	    }
	}
	return false;
    }

    private boolean hasMessage(long chatId, long messageID) {
	String whereClause = T_Message.MESSAGEID + " = ?  And   " +
		T_Message.CONVERSATIONID + "  =  ? ";
	SQLiteDatabase db = getDB();
	Cursor cursor = db.query("t_message", null, whereClause, new String[]{String.valueOf(messageID),
		String.valueOf(chatId),
	}, null, null, null);
	if (null == cursor) {
	    return false;
	}

	// Only the row count is used. The cursor is closed before returning.
	int size = cursor.getCount();
	cursor.close();
	return size > 0;
    }

    /**
     * Returns ids in (msgId - 10, msgId], ascending, with the lower bound never below 0. For
     * example, msgId 25 gives ids 16 through 25. Gaps in the ids yield fewer rows.
     */
    public List<SJBIMMessage> getMsgList(long chatId, long msgId) {
	String whereClause = T_Message.CONVERSATIONID + "  =  ? AND " + T_Message.MESSAGEID + " <= ? AND " + T_Message.MESSAGEID + " > ?";
	// For example, msgId 5 gives fromMsgId 0, so ids 1 through 5 are returned.
	long fromMsgId = 0 >= (msgId - 10) ? 0 : (msgId - 10);

	SQLiteDatabase db = getDB();
	Cursor cursor = db.query("t_message", null, whereClause,
		new String[]{
			"" + chatId, "" + msgId, fromMsgId + "",
		}, null, null, T_Message.MESSAGEID);
	List<SJBIMMessage> mMessages = new ArrayList<>();
	if (null != cursor) {
	    while (cursor.moveToNext()) {
		SJBIMMessage mSJBIMMessage = cursor2Message(cursor);
		if (null != mSJBIMMessage) {
		    mMessages.add(mSJBIMMessage);
		}
	    }
	    cursor.close();
	}
	return mMessages;
    }

    public List<SJBIMMessage> getTopMessages(long chatId) {
	String whereClause = T_Message.CONVERSATIONID + "  =  ? ";
	SQLiteDatabase db = getDB();
	Cursor cursor = db.query("t_message", null, whereClause,
		new String[]{
			String.valueOf(chatId),
		}, null, null, T_Message.MESSAGEID + " DESC", String.valueOf(10));
	List<SJBIMMessage> mMessages = new ArrayList<>();
	if (null != cursor) {
	    while (cursor.moveToNext()) {
		SJBIMMessage mSJBIMMessage = cursor2Message(cursor);
		if (null != mSJBIMMessage) {
		    mMessages.add(0, mSJBIMMessage);
		}
	    }
	    cursor.close();
	}
	return mMessages;
    }


    public boolean deleteChat(long chatId) {
	// A chatId of zero or less returns false without querying. Only the chat row is deleted; its
	// messages in t_message stay.
	if (chatId > 0) {
	    String whereClause = T_IMChat.chat_id + " = ?    ";
	    int result = getDB().delete("t_imchat", whereClause, new String[]{
		    chatId + ""
	    });
	    return result > 0;
	}
	return false;
    }


    public boolean insertUnreadNO(long chatId, int num) {

	ContentValues values = new ContentValues();
	values.put(T_IMChat.unread_num, num + "");
	values.put(T_IMChat.chat_id, chatId + "");
	// chat_type is set to 1 only for groups. Otherwise the column is not written.
	if (DBIMUserDao.getInstance().isGroup(chatId)) {
	    values.put(T_IMChat.chat_type, 1);
	}
	long result = getDB().insert("t_imchat", null, values);
	return !(result <= 0);
    }

    public synchronized boolean insertOrUpdateUnreadNO(long chatId, int num) {
	// Updates only. When no chat row exists it returns false and inserts nothing.
	if (hasChat(chatId)) {
	    return updateReadNum(chatId, num);
	} else {
	    return false;
	}


    }

    public synchronized boolean foreInsertOrUpdate(long chatId, int num) {

	// Unlike insertOrUpdateUnreadNO, this inserts a new row when the chat is missing.
	if (hasChat(chatId)) {
	    return updateReadNum(chatId, num);
	} else {
	    return insertUnreadNO(chatId, num);
	}
    }

    /**
     * synchronized on this DAO, so the check and the write don't interleave with its other
     * synchronized methods.
     */
    public synchronized boolean insertOrUpdateMaxMessageId(long chatId, long maxMsgId) {
	if (hasChat(chatId)) {
	    return updateMaxMessageId(chatId, maxMsgId);
	} else {
	    return insertMaxMessageId(chatId, maxMsgId);
	}

    }


    public synchronized boolean updateMaxMessageId(long chatId, long maxMsgId) {
	String whereClause = T_IMChat.chat_id + " = ?   ";
	ContentValues contentValues = new ContentValues();
	contentValues.put(T_IMChat.lastMsgId, "" + maxMsgId);
	// chat_id is rewritten with the same value it is matched on.
	contentValues.put(T_IMChat.chat_id, "" + chatId);
	int result = getDB().update("t_imchat", contentValues, whereClause, new String[]{
		String.valueOf(chatId),
	});
	return result > 0;
    }

    public synchronized boolean insertMaxMessageId(long chatId, long maxMsgId) {
	ContentValues values = new ContentValues();
	// Only the two id columns are set. The other columns take their defaults.
	values.put(T_IMChat.lastMsgId, "" + maxMsgId);
	values.put(T_IMChat.chat_id, "" + chatId);

	long result = getDB().insert("t_imchat", null, values);
	return result > 0;
    }

    public int getTotalUnreadNum() {
	int total = 0;
	SQLiteDatabase db = getDB();
	Cursor cursor = db.query("t_imchat", new String[]{T_IMChat.unread_num}, null, null, null, null, null);
	if (null != cursor) {
	    while (cursor.moveToNext()) {
		String unread_num = cursor.getString(cursor
			.getColumnIndex(T_IMChat.unread_num));
		// Each unread_num is stored as text and parsed, so rows "2" and "5" sum to 7.
		total += Integer.parseInt(unread_num);
	    }
	    cursor.close();
	}
	return total;
    }

    public boolean updateReadNum(long chatId, int num) {
	String whereClause = T_IMChat.chat_id + " = ?    ";
	ContentValues values = new ContentValues();
	values.put(T_IMChat.unread_num, num + "");
	// As in insertUnreadNO, a group chat also gets chat_type 1. A non-group chat keeps its stored
	// type.
	if (DBIMUserDao.getInstance().isGroup(chatId)) {
	    values.put(T_IMChat.chat_type, 1);
	}

	int result = getDB().update("t_imchat", values, whereClause, new String[]{
		chatId + ""
	});
	return !(result <= 0);
    }

    private ContentValues Chat2Value(SJBChat chat) {
	ContentValues contentValues = new ContentValues();
	// Every value is written as a string. The chat type and the last message are dereferenced, so
	// both must be set.
	contentValues.put(T_IMChat.chat_id, String.valueOf(chat.getChatId()));
	contentValues.put(T_IMChat.chat_type, String.valueOf(chat.getChatType().getType()));
	contentValues.put(T_IMChat.timestamp, String.valueOf(chat.getTimeStamp()));
	contentValues.put(T_IMChat.lastMsgId, String.valueOf(chat.getLastMsg().getMessageId()));
	contentValues.put(T_IMChat.unread_num, String.valueOf(chat.getNewMessageNumber()));
	return contentValues;
    }

    public synchronized boolean hasChat(long chatId) {
	String whereClause = T_IMChat.chat_id + " =  ? ";
	SQLiteDatabase db = getDB();

	Cursor cursor = db.query("t_imchat", null, whereClause, new String[]{
		String.valueOf(chatId)
	}, null, null, null);
	// A null cursor counts as no chat.
	if (null != cursor) {
	    int size = cursor.getCount();
	    cursor.close();
	    return size > 0;
	}
	return false;
    }

    public boolean insertChat(SJBChat chat) {
	// As in insertMessage, the row id is cast to int and only a positive value counts as success.
	ContentValues values = Chat2Value(chat);
	int result = (int) getDB().insert("t_imchat", null, values);
	return result > 0;
    }

    public synchronized ArrayList<SJBChat> getAllChat() {
	ArrayList<SJBChat> mChats = null;
	String whereClause = null;
	// Newest timestamp first. The list is null only when the cursor is null. Each row runs an
	// extra message query through cursor2Chat.
	String orderBy = T_IMChat.timestamp + " DESC";
	SQLiteDatabase db = getDB();

	Cursor cursor = db.query("t_imchat", null, whereClause, null, null, null, orderBy);

	if (null != cursor) {
	    mChats = new ArrayList<>();
	    while (cursor.moveToNext()) {
		SJBChat mSJBChat = cursor2Chat(cursor);
		mChats.add(mSJBChat);
	    }
	    cursor.close();
	}
	return mChats;
    }

    public synchronized long getMaxMessageId(long chatId) {
	String whereClause = T_Message.CONVERSATIONID + " =  ? ";
	// The column is named by the expression itself, so getColumnIndex must look up the same
	// string.
	String sql = "max(" + T_Message.MESSAGEID + ")";
	SQLiteDatabase db = getDB();
	Cursor cursor = db.query("t_message", new String[]{
		sql
	}, whereClause, new String[]{
		String.valueOf(chatId)
	}, null, null, null);
	long msgId = 0;
	// Returns 0 when the cursor is null or has no row.
	if (null == cursor) {
	    return msgId;
	}
	if (cursor.moveToNext()) {
	    msgId = cursor.getLong(cursor.getColumnIndex(sql));
	}
	cursor.close();
	return msgId;
    }

    public synchronized SJBChat getChatById(long chatId) {
	SJBChat chat = null;
	String whereClause = T_IMChat.chat_id + " =  ? ";
	SQLiteDatabase db = getDB();

	Cursor cursor = db.query("t_imchat", null, whereClause, new String[]{
		String.valueOf(chatId)
	}, null, null, null);
	if (null != cursor) {
	    // Returns null when no row matches.
	    if (cursor.moveToNext()) {
		chat = cursor2Chat(cursor);
	    }
	    cursor.close();
	}
	return chat;
    }

    private SJBChat cursor2Chat(Cursor cursor) {

	SJBChat mChat = new SJBChat();
	// chat_id is read as a string and parsed to a Long.
	Long chatId = Long.valueOf(cursor.getString(cursor.getColumnIndex(T_IMChat.chat_id)));

	Long timeStamp = cursor.getLong(cursor.getColumnIndex(T_IMChat.timestamp));

	int chat_type = cursor.getInt(cursor.getColumnIndex(T_IMChat.chat_type));

	int unreadNum = cursor.getInt(cursor.getColumnIndex(T_IMChat.unread_num));

	long lastMessageId = cursor.getLong(cursor.getColumnIndex(T_IMChat.lastMsgId));


	mChat.setChatId(chatId);
	mChat.setTimeStamp(timeStamp);
	mChat.setChatType(AbsContacts.SJBChatType.valueOf(chat_type));
	mChat.setNewMessageNumber(unreadNum);
	// The last message is looked up by chat id and lastMsgId, so it is null when that message
	// isn't stored.
	mChat.setLastMsg(findMessageById(chatId, lastMessageId));
	return mChat;
    }

    public boolean updateChatMsgId(long chatId, long msgId) {
	String whereClause = T_IMChat.chat_id + " =  ? ";
	// Only lastMsgId changes. Returns false when the chat row is missing.
	int result = getDB().update("t_imchat", msgId2Value(msgId), whereClause, new String[]{String.valueOf(chatId)});
	return result > 0;
    }
}
