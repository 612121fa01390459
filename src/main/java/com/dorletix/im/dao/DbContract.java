/*
 * Names the tables and columns of the per-user chat database and describes each table as two
 * parallel arrays. getColumnNames and getColumnTypes pair up by index, so entry i of one is the
 * type of entry i of the other. Each nested TableSchema keeps its arrays in final fields and hands
 * them out directly.
 */
package com.dorletix.im.dao;

import com.dorletix.im.database.DatabaseContract;

/**
 * The tables of the per-user chat database (ChatDbHelper): messages, chats and quick messages.
 */
public class DbContract extends DatabaseContract {

    public static final String CHAT_NAME = "chat";

    /**
     * One row per message of a chat. message_id is the server's number (0 until the server has
     * numbered a message sent from here); local_id the sender's id.
     */
    public static class MessageTable extends TableSchema {
        /**
         * All chats share this one table; conversation_Id tells which chat a message row belongs
         * to.
         */
        public static final String TABLE_NAME = "t_message";

        public static final String columnMessageId = "message_id";
        public static final String columnTimestamp = "timeStamp";
        public static final String columnPlatform = "Platform";
        public static final String columnChatId = "conversation_Id";
        public static final String columnMessage = "message";
        public static final String columnMessageType = "message_type";
        public static final String columnSenderId = "SEND_ID";
        public static final String columnLocalId = "local_id";
        public static final String columnSendState = "send_state";
        public static final String columnSelf = "is_self";
        public static final String columnThumbUrl = "thumb_url";
        public static final String columnUrl = "url";
        public static final String columnExtraType = "extra_type";
        public static final String columnContent = "content";
        public static final String columnUrlText = "url_text";
        public static final String columnUuid = "uuid";

        /**
         * Sixteen names in the same order as columnTypes. A new column needs its name and its type
         * added at the same index, or every later column is paired with the wrong type.
         */
        private final String[] columnNames = {
                columnMessageId, columnTimestamp, columnPlatform, columnChatId, columnMessage,
                columnMessageType, columnSenderId, columnLocalId, columnSendState, columnSelf,
                columnThumbUrl, columnUrl, columnExtraType, columnContent, columnUrlText, columnUuid
        };
        /**
         * Types by position: index 0 gives message_id Integer and index 4 gives message Text. Each
         * entry carries its own leading space, and SQLite reads int, Integer and integer alike.
         */
        private final String[] columnTypes = {
                " Integer", " Integer", " int", " Integer", " Text",
                " int", " Integer", " Integer", " int", " int",
                " text", " text", " integer", " text", " text", " text"
        };

        @Override
        public String getTableName() {
            return TABLE_NAME;
        }

        @Override
        public String[] getColumnNames() {
            // Returns the field itself, not a copy, so a caller that writes into the array changes
            // the schema seen by everyone using this table object.
            return columnNames;
        }

        @Override
        public String[] getColumnTypes() {
            return columnTypes;
        }
    }

    /**
     * One row per chat: its kind, the time and id of its last message and its unread count.
     */
    public static class ChatTable extends TableSchema {
        public static final String TABLE_NAME = "t_imchat";

        public static final String columnChatId = "chat_id";
        public static final String columnChatType = "chat_type";
        public static final String columnTimestamp = "timestamp";
        public static final String columnLastMessageId = "lastmessageid";
        public static final String columnUnreadNum = "unread_num";

        /**
         * Five names, paired by index with columnTypes below.
         */
        private final String[] columnNames = {
                columnChatId, columnChatType, columnTimestamp, columnLastMessageId, columnUnreadNum
        };
        /**
         * chat_type and unread_num default to 0, so a chat row inserted without them starts as
         * type 0 with no unread messages. The other three columns stay null unless they are set.
         */
        private final String[] columnTypes = {
                " Integer", " INTEGER DEFAULT(0)", " Integer", " Integer", " INTEGER DEFAULT(0)"
        };

        @Override
        public String getTableName() {
            return TABLE_NAME;
        }

        @Override
        public String[] getColumnNames() {
            return columnNames;
        }

        @Override
        public String[] getColumnTypes() {
            return columnTypes;
        }
    }

    /**
     * The quick replies offered in a chat, by type.
     */
    public static class QuickMessageTable extends TableSchema {
        public static final String TABLE_NAME = "t_quickmessage";

        public static final String columnId = "q_id";
        public static final String columnTitle = "q_title";
        public static final String columnContent = "q_content";
        public static final String columnTC = "q_tc";
        public static final String columnType = "q_type";

        private final String[] columnNames = {
                columnId, columnTitle, columnContent, columnTC, columnType
        };
        /**
         * Paired by index with columnNames: q_id and q_type are int, and title, content and q_tc
         * are text.
         */
        private final String[] columnTypes = {
                " int", " text", " text", " text", " int"
        };

        @Override
        public String getTableName() {
            return TABLE_NAME;
        }

        @Override
        public String[] getColumnNames() {
            return columnNames;
        }

        @Override
        public String[] getColumnTypes() {
            return columnTypes;
        }
    }
}
