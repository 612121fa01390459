/*
 * Defines the contract each table description fills: a table name plus parallel arrays of column
 * names and SQL column types.
 */
package com.dorletix.im.database;

import android.provider.BaseColumns;

public class DatabaseContract {
	
	public abstract static class TableSchema implements BaseColumns {
		
		/**获取表名*/
		public abstract String getTableName();
		
		/**获取表的列名*/
		public abstract String [] getColumnNames();
		
		/**获取表列的类型、长度(可选)*/
		public abstract String [] getColumnTypes();
		
	}

}
