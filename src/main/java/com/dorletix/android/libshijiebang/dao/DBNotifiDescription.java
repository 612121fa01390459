/*
 * Describes the notification database: its name, its version constants (the code version passed to
 * the adapter is 4), and one table whose column names and SQL types reach the shared create-SQL
 * builder through getColumns and getTypes.
 */
package com.dorletix.android.libshijiebang.dao;

import com.dorletix.android.dorletixBase.db.DBDesrcription;

public class DBNotifiDescription extends DBDesrcription {
	public static String DBName = "t_nofication";
	public static int DBVERSION_1 = 1;
	public static int DBVERSION = DBVERSION_1; // 数据库版本
	public static int DBVERSION_3 = 3;
	public static int DBVERSION_4 = 4;
	public static int DBVERSION_CODE = DBVERSION_4;
	
	public static class T_TripNotify extends T_Base {
		
		public static final String TABLE_NAME = "t_TripNotification";
		/** 通知的标题 */
		public static String MSGTITLE = "title";
		/** 通知的内容 */
		public static String MSGCONTENT = "content";
		/** 通知的CoverUrl */
		public static String MSGCOVERURL = "coverUrl";
		/** 通知的日期 */
		public static String MSGDATE = "date";
		/** 通知的id */
		public static String MSGID = "msgId";
		/** 1代表显示新消息,0代表不显示新消息*/
		public static String isReaded = "isreaded";
		/** 行程ID */
		public static String TID = "tid";

		/**
		 * These types pair with getColumns by position, so a column added to one array needs its
		 * type at the same index in the other; isreaded defaults to 1.
		 */
		public final String[] type = new String[] { "  varchar(200)",
				"  varchar(300)", "  varchar(200)", "  varchar(50)",
				"  varchar(200)", "  INTEGER  DEFAULT 1" , "  varchar(200)" };

		@Override
		public String getTableName() {
			return DBName;
		}

		@Override
		public String[] getColumns() {
			return new String[] { MSGTITLE, MSGCONTENT, MSGCOVERURL, MSGDATE,
					MSGID, isReaded , TID };
		}

		@Override
		public String[] getTypes() {
			return type;
		}

	}
}
