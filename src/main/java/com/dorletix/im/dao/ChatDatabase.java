package com.dorletix.im.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorletix.im.packets.AuthManager;
import com.dorletix.im.pojo.AbsContacts;
import com.dorletix.im.pojo.ChatMessage;
import com.dorletix.im.pojo.SJBChat;
import com.dorletix.im.pojo.SJBMessage;
import com.dorletix.im.pojo.SJBQuickMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The messages, chats and quick replies of one user, in that user's ChatDbHelper database.
 *
 * @see DbContract
 */
public class ChatDatabase {

    /** A page of messages read at a time. */
    public static final int PAGE_SIZE = 10;

    private static final Map<String, ChatDatabase> instances = new HashMap<String, ChatDatabase>();

    private final ChatDbHelper dbHelper;

    private ChatDatabase(String userId) {
        dbHelper = new ChatDbHelper(userId);
    }

    /**
     * The database of the current user (AuthManager's OAuth id).
     */
    public static ChatDatabase getInstance() {
        return getDatabase(null);
    }

    public static ChatDatabase getInstance(String userId) {
        return getDatabase(userId);
    }

    /**
     * The database of the given user; null means the current user.
     */
    public static synchronized ChatDatabase getDatabase(String userId) {
        if (userId == null) {
            userId = AuthManager.getInstance().getOauthId();
        }
        ChatDatabase database = instances.get(userId);
        if (database == null) {
            database = new ChatDatabase(userId);
            instances.put(userId, database);
        }
        return database;
    }

    private SQLiteDatabase db() {
        return dbHelper.getWritableDatabase();
    }

    // ---- messages ----

    /**
     * Stores a message: a message the server has numbered replaces the row with the same chat and
     * number, or the row of the same local id sent from here; any other message is added.
     */
    public synchronized boolean saveMessage(ChatMessage message) {
        ContentValues values = buildMessageValues(message);
        SQLiteDatabase db = db();
        String chatId = String.valueOf(message.getChatId());
        int updated = 0;
        if (message.getMessageId() != 0) {
            // A copy without a local id (history, a push) keeps the local id and self flag of the
            // row sent from here.
            ContentValues numbered = new ContentValues(values);
            if (message.getLocalId() == -1) {
                numbered.remove(DbContract.MessageTable.columnLocalId);
                numbered.remove(DbContract.MessageTable.columnSelf);
            }
            updated = db.update(DbContract.MessageTable.TABLE_NAME, numbered,
                    DbContract.MessageTable.columnChatId + " = ? AND " + DbContract.MessageTable.columnMessageId + " = ?",
                    new String[]{chatId, String.valueOf(message.getMessageId())});
        }
        if (updated == 0 && message.getLocalId() != -1) {
            updated = db.update(DbContract.MessageTable.TABLE_NAME, values,
                    DbContract.MessageTable.columnChatId + " = ? AND " + DbContract.MessageTable.columnLocalId + " = ?",
                    new String[]{chatId, String.valueOf(message.getLocalId())});
        }
        if (updated > 0) {
            return true;
        }
        return db.insert(DbContract.MessageTable.TABLE_NAME, null, values) != -1;
    }

    /**
     * Stores the messages of a chat in one transaction.
     */
    public synchronized void saveMessages(long chatId, List<ChatMessage> messages) {
        if (messages == null) {
            return;
        }
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            for (ChatMessage message : messages) {
                message.setChatId(chatId);
                saveMessage(message);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Up to PAGE_SIZE numbered messages of the chat whose number is at most msgId, oldest first.
     * An msgId of 0 or less gives the newest page.
     */
    public synchronized List<ChatMessage> queryMessages(long chatId, long msgId) {
        String where = DbContract.MessageTable.columnChatId + " = ? AND "
                + DbContract.MessageTable.columnMessageId + " > 0";
        String[] args;
        if (msgId > 0) {
            where += " AND " + DbContract.MessageTable.columnMessageId + " <= ?";
            args = new String[]{String.valueOf(chatId), String.valueOf(msgId)};
        } else {
            args = new String[]{String.valueOf(chatId)};
        }
        List<ChatMessage> messages = readMessages(db().query(DbContract.MessageTable.TABLE_NAME, null, where, args,
                null, null, DbContract.MessageTable.columnMessageId + " DESC", String.valueOf(PAGE_SIZE)));
        Collections.reverse(messages);
        return messages;
    }

    /**
     * The newest page of the chat, oldest first, with the messages not yet numbered by the server
     * after it.
     */
    public synchronized List<ChatMessage> queryRecentMessages(long chatId) {
        List<ChatMessage> messages = queryMessages(chatId, 0);
        messages.addAll(readMessages(db().query(DbContract.MessageTable.TABLE_NAME, null,
                DbContract.MessageTable.columnChatId + " = ? AND " + DbContract.MessageTable.columnMessageId + " = 0",
                new String[]{String.valueOf(chatId)}, null, null, DbContract.MessageTable.columnLocalId + " ASC")));
        return messages;
    }

    /**
     * The message sent from here under the local id, or null.
     */
    public synchronized ChatMessage findMessage(long chatId, long localId) {
        List<ChatMessage> messages = readMessages(db().query(DbContract.MessageTable.TABLE_NAME, null,
                DbContract.MessageTable.columnChatId + " = ? AND " + DbContract.MessageTable.columnLocalId + " = ?",
                new String[]{String.valueOf(chatId), String.valueOf(localId)}, null, null, null, "1"));
        return messages.isEmpty() ? null : messages.get(0);
    }

    /**
     * The number of the chat's newest message (numbers grow with time), 0 when none.
     */
    public synchronized long queryLastMessageTime(long chatId) {
        Cursor cursor = db().rawQuery("SELECT MAX(" + DbContract.MessageTable.columnMessageId + ") FROM "
                        + DbContract.MessageTable.TABLE_NAME + " WHERE " + DbContract.MessageTable.columnChatId + " = ?",
                new String[]{String.valueOf(chatId)});
        long last = 0;
        if (cursor.moveToFirst()) {
            last = cursor.getLong(0);
        }
        cursor.close();
        return last;
    }

    public synchronized boolean clearMessages() {
        return db().delete(DbContract.MessageTable.TABLE_NAME, null, null) >= 0;
    }

    private ContentValues buildMessageValues(ChatMessage message) {
        ContentValues values = new ContentValues();
        values.put(DbContract.MessageTable.columnChatId, message.getChatId());
        values.put(DbContract.MessageTable.columnMessageId, message.getMessageId());
        values.put(DbContract.MessageTable.columnTimestamp, message.getTimeStamp());
        if (message.getPlatform() != null) {
            values.put(DbContract.MessageTable.columnPlatform, message.getPlatform().getType());
        }
        values.put(DbContract.MessageTable.columnMessageType, message.type);
        values.put(DbContract.MessageTable.columnExtraType, message.msgType);
        values.put(DbContract.MessageTable.columnSenderId, message.getSenderId());
        values.put(DbContract.MessageTable.columnLocalId, message.getLocalId());
        values.put(DbContract.MessageTable.columnSendState, message.getSendState());
        values.put(DbContract.MessageTable.columnSelf, message.isSelf() ? 1 : 0);
        values.put(DbContract.MessageTable.columnContent, message.getContent());
        values.put(DbContract.MessageTable.columnUrl, message.getImageUrl());
        values.put(DbContract.MessageTable.columnThumbUrl, message.getThumbnailUrl());
        values.put(DbContract.MessageTable.columnUrlText, message.getSummary());
        values.put(DbContract.MessageTable.columnUuid, message.getUuid());
        values.put(DbContract.MessageTable.columnMessage, message.getSystemMessage());
        return values;
    }

    private List<ChatMessage> readMessages(Cursor cursor) {
        List<ChatMessage> messages = new ArrayList<ChatMessage>();
        if (cursor == null) {
            return messages;
        }
        while (cursor.moveToNext()) {
            ChatMessage message = new ChatMessage();
            message.setChatId(getLong(cursor, DbContract.MessageTable.columnChatId));
            message.setMessageId(getLong(cursor, DbContract.MessageTable.columnMessageId));
            message.setTimeStamp(getLong(cursor, DbContract.MessageTable.columnTimestamp));
            message.setPlatform(SJBMessage.SJBMessagePlatform.valueOf((int) getLong(cursor, DbContract.MessageTable.columnPlatform)));
            message.type = (int) getLong(cursor, DbContract.MessageTable.columnMessageType);
            message.msgType = (int) getLong(cursor, DbContract.MessageTable.columnExtraType);
            message.setType(SJBMessage.SJBMessageType.valueOf(message.type));
            message.setSenderId(getLong(cursor, DbContract.MessageTable.columnSenderId));
            // A message the server has numbered waits no more: it has no local id.
            message.setLocalId(message.getMessageId() != 0 ? -1 : getLong(cursor, DbContract.MessageTable.columnLocalId));
            message.setSendState((int) getLong(cursor, DbContract.MessageTable.columnSendState));
            message.setSelf(getLong(cursor, DbContract.MessageTable.columnSelf) == 1);
            message.setContent(getString(cursor, DbContract.MessageTable.columnContent));
            message.setImageUrl(getString(cursor, DbContract.MessageTable.columnUrl));
            message.setThumbUrl(getString(cursor, DbContract.MessageTable.columnThumbUrl));
            message.setSummary(getString(cursor, DbContract.MessageTable.columnUrlText));
            message.setUuid(getString(cursor, DbContract.MessageTable.columnUuid));
            message.setSystemMessage(getString(cursor, DbContract.MessageTable.columnMessage));
            messages.add(message);
        }
        cursor.close();
        return messages;
    }

    // ---- chats ----

    /**
     * Records a new last message of the chat: creates the chat when it is new, moves its time and
     * last message id forward and adds unreadDelta to its unread count. Returns the unread count.
     */
    public synchronized int updateChat(long chatId, AbsContacts.SJBChatType chatType, long timestamp,
                                       long lastMessageId, int unreadDelta) {
        SQLiteDatabase db = db();
        Cursor cursor = db.query(DbContract.ChatTable.TABLE_NAME, null, DbContract.ChatTable.columnChatId + " = ?",
                new String[]{String.valueOf(chatId)}, null, null, null);
        boolean exists = cursor.moveToFirst();
        long oldTime = exists ? getLong(cursor, DbContract.ChatTable.columnTimestamp) : 0;
        long oldLast = exists ? getLong(cursor, DbContract.ChatTable.columnLastMessageId) : 0;
        int unread = exists ? (int) getLong(cursor, DbContract.ChatTable.columnUnreadNum) : 0;
        cursor.close();
        unread = Math.max(0, unread + unreadDelta);
        ContentValues values = new ContentValues();
        values.put(DbContract.ChatTable.columnChatId, chatId);
        if (chatType != null) {
            values.put(DbContract.ChatTable.columnChatType, chatType.getType());
        }
        values.put(DbContract.ChatTable.columnTimestamp, Math.max(oldTime, timestamp));
        values.put(DbContract.ChatTable.columnLastMessageId, Math.max(oldLast, lastMessageId));
        values.put(DbContract.ChatTable.columnUnreadNum, unread);
        if (exists) {
            db.update(DbContract.ChatTable.TABLE_NAME, values, DbContract.ChatTable.columnChatId + " = ?",
                    new String[]{String.valueOf(chatId)});
        } else {
            db.insert(DbContract.ChatTable.TABLE_NAME, null, values);
        }
        return unread;
    }

    /**
     * All chats, newest first, each with its last message and its name from ContactsDao.
     */
    public synchronized ArrayList<SJBChat> queryChats() {
        ArrayList<SJBChat> chats = readChats(db().query(DbContract.ChatTable.TABLE_NAME, null, null, null, null,
                null, null));
        Collections.sort(chats);
        return chats;
    }

    public synchronized SJBChat queryChat(long chatId) {
        ArrayList<SJBChat> chats = readChats(db().query(DbContract.ChatTable.TABLE_NAME, null,
                DbContract.ChatTable.columnChatId + " = ?", new String[]{String.valueOf(chatId)}, null, null, null));
        return chats.isEmpty() ? null : chats.get(0);
    }

    /**
     * Deletes the chat and its messages; true when the chat existed.
     */
    public synchronized boolean deleteChat(long chatId) {
        String[] args = {String.valueOf(chatId)};
        db().delete(DbContract.MessageTable.TABLE_NAME, DbContract.MessageTable.columnChatId + " = ?", args);
        return db().delete(DbContract.ChatTable.TABLE_NAME, DbContract.ChatTable.columnChatId + " = ?", args) > 0;
    }

    public synchronized void saveLastMessageId(long chatId, long lastMessageId) {
        ContentValues values = new ContentValues();
        values.put(DbContract.ChatTable.columnLastMessageId, lastMessageId);
        db().update(DbContract.ChatTable.TABLE_NAME, values, DbContract.ChatTable.columnChatId + " = ?",
                new String[]{String.valueOf(chatId)});
    }

    /**
     * Sets the chat's unread count; true when the chat exists.
     */
    public synchronized boolean setUnreadNum(long chatId, int num) {
        ContentValues values = new ContentValues();
        values.put(DbContract.ChatTable.columnUnreadNum, num);
        return db().update(DbContract.ChatTable.TABLE_NAME, values, DbContract.ChatTable.columnChatId + " = ?",
                new String[]{String.valueOf(chatId)}) > 0;
    }

    public boolean saveUnreadNum(long chatId, int num) {
        return setUnreadNum(chatId, num);
    }

    public synchronized int totalUnreadNum() {
        Cursor cursor = db().rawQuery("SELECT SUM(" + DbContract.ChatTable.columnUnreadNum + ") FROM "
                + DbContract.ChatTable.TABLE_NAME, null);
        int total = 0;
        if (cursor.moveToFirst()) {
            total = cursor.getInt(0);
        }
        cursor.close();
        return total;
    }

    public synchronized boolean clearChats() {
        return db().delete(DbContract.ChatTable.TABLE_NAME, null, null) >= 0;
    }

    private ArrayList<SJBChat> readChats(Cursor cursor) {
        ArrayList<SJBChat> chats = new ArrayList<SJBChat>();
        if (cursor == null) {
            return chats;
        }
        while (cursor.moveToNext()) {
            SJBChat chat = new SJBChat();
            chat.setChatId(getLong(cursor, DbContract.ChatTable.columnChatId));
            chat.setChatType(AbsContacts.SJBChatType.valueOf((int) getLong(cursor, DbContract.ChatTable.columnChatType)));
            chat.setTimeStamp(getLong(cursor, DbContract.ChatTable.columnTimestamp));
            chat.setNewMessageNumber((int) getLong(cursor, DbContract.ChatTable.columnUnreadNum));
            chats.add(chat);
        }
        cursor.close();
        for (SJBChat chat : chats) {
            List<ChatMessage> last = queryMessages(chat.getChatId(), 0);
            if (!last.isEmpty()) {
                chat.setLastMsg(last.get(last.size() - 1));
            }
            AbsContacts contact = ContactsDao.getInstance().getContact(chat.getChatId());
            if (contact != null) {
                chat.setName(contact.getName());
            }
        }
        return chats;
    }

    // ---- quick messages ----

    /**
     * The quick replies are the app's, not a user's: the home screen stores them at start,
     * signed in or not, and fetches them again only after three days. They are kept in one
     * database, whoever is signed in, and read from there.
     */
    private static final String QUICK_MESSAGES_DB = "quick_messages";

    private static SQLiteDatabase quickMessagesDb() {
        return getDatabase(QUICK_MESSAGES_DB).db();
    }

    /**
     * Replaces all quick replies by the given ones.
     */
    public synchronized boolean replaceQuickMessages(List<SJBQuickMessage> quickMessages) {
        SQLiteDatabase db = quickMessagesDb();
        db.beginTransaction();
        try {
            db.delete(DbContract.QuickMessageTable.TABLE_NAME, null, null);
            if (quickMessages != null) {
                for (SJBQuickMessage quickMessage : quickMessages) {
                    ContentValues values = new ContentValues();
                    values.put(DbContract.QuickMessageTable.columnId, quickMessage.getqMessageId());
                    values.put(DbContract.QuickMessageTable.columnTitle, quickMessage.getqMessageTitle());
                    values.put(DbContract.QuickMessageTable.columnContent, quickMessage.getqMessageContent());
                    values.put(DbContract.QuickMessageTable.columnTC, quickMessage.getqMessageTC());
                    values.put(DbContract.QuickMessageTable.columnType, quickMessage.getqMessageType());
                    if (db.insert(DbContract.QuickMessageTable.TABLE_NAME, null, values) == -1) {
                        return false;
                    }
                }
            }
            db.setTransactionSuccessful();
            return true;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The quick replies of one type, in the order they were stored.
     */
    public synchronized List<SJBQuickMessage> getQuickMessages(int type) {
        List<SJBQuickMessage> quickMessages = new ArrayList<SJBQuickMessage>();
        Cursor cursor = quickMessagesDb().query(DbContract.QuickMessageTable.TABLE_NAME, null,
                DbContract.QuickMessageTable.columnType + " = ?", new String[]{String.valueOf(type)}, null, null,
                "rowid ASC");
        while (cursor.moveToNext()) {
            SJBQuickMessage quickMessage = new SJBQuickMessage(
                    getString(cursor, DbContract.QuickMessageTable.columnTitle),
                    getString(cursor, DbContract.QuickMessageTable.columnContent),
                    getString(cursor, DbContract.QuickMessageTable.columnTC),
                    (int) getLong(cursor, DbContract.QuickMessageTable.columnType));
            quickMessage.setqMessageId((int) getLong(cursor, DbContract.QuickMessageTable.columnId));
            quickMessages.add(quickMessage);
        }
        cursor.close();
        return quickMessages;
    }

    private static long getLong(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? 0 : cursor.getLong(index);
    }

    private static String getString(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? null : cursor.getString(index);
    }
}
