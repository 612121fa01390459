/*
 * Describes the schema of two SQLite tables for the base database layer: one row per chat
 * conversation and one row per message. Each nested descriptor extends T_Base and reports its
 * table name, an array of column names and an array of SQL types through getTableName, getColumns
 * and getTypes. The two arrays are parallel, so the type at index i belongs to the column at index
 * i, and in both descriptors they have the same length. DBName and DBVERSION_1 give the database
 * name and version.
 */
package com.dorletix.im.db.Dao;

import com.dorletix.android.dorletixBase.db.DBDesrcription;

public class DBIMChatDesc extends DBDesrcription {

	// 单人聊天，群聊类型
	public static class T_IMChat extends T_Base {

		public final static String TABLE_NAME = "t_imchat";
		// chatId 用于区分单人的时候和id,群聊的时候和单人的id
		public static String chat_id = "chat_id";
		public static String chat_type = "chat_type";
		public static String timestamp = "timestamp";
		public static String lastMsgId = "lastmessageid";
		public static String unread_num = "unread_num";

		/**
		 * These are the values for chat_type; because that column defaults to 0, a row inserted
		 * without a type counts as Single.
		 */
		public final static int Single = 0;
		public final static int Group = 1;

		public final String[] type = { "  varchar(300)", "  INTEGER  DEFAULT(0)",
		        "  varchar(300)",
		               "  varchar(200)", "  varchar(200)" };

		public final String[] ColumnsName = { chat_id, chat_type, timestamp,
		       lastMsgId, unread_num };

		@Override
		public String getTableName() {
			return TABLE_NAME;
		}

		@Override
		public String[] getColumns() {
			return ColumnsName;
		}

		@Override
		public String[] getTypes() {
			return type;
		}
	}

	// 消息数据的字段
	public static class T_Message extends T_Base {
		public final static String TABLE_NAME = "t_message";
		public static String MESSAGEID = "message_id";
		public static String TIMESTAMP = "timeStamp";
		public static String PLATFORM = "Platform";
		public static String CONVERSATIONID = "conversation_Id";
		public static String MESSAGE = "message";
		public static String MESSAGETYPE = "message_type";
		public static String SEND_ID = "SEND_ID";

		/**
		 * The seven type strings match the seven column names below by position, so adding or
		 * reordering a column means changing both arrays together.
		 */
		public final String[] type = { "  Integer ", "  Integer ", "  int ",
				"  Integer ", "  Text " ,"  int ",
                "  Integer "
        };
		public final String[] ColumnsName = { MESSAGEID, TIMESTAMP, PLATFORM,
				CONVERSATIONID, MESSAGE, MESSAGETYPE, SEND_ID };

		@Override
		public String getTableName() {
			return TABLE_NAME;
		}

		@Override
		public String[] getColumns() {
			return ColumnsName;
		}

		@Override
		public String[] getTypes() {
			return type;
		}
	}

	/**
	 * 数据库的名字
	 */
	public static String DBName = "chat";
	/**
	 * im数据库版本
	 */
	public static int DBVERSION_1 = 1;

}
