/*
 * Builds and evolves SQLite tables from a TableSchema description. buildColumnSpec turns the
 * schema's parallel name and type arrays into a column definition list, and tableExists and
 * sqlObjectContains query sqlite_master. addMissingColumns compares a live table's columns with
 * the schema and issues one ALTER TABLE ADD for each column the table lacks.
 */
package com.dorletix.im.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorletix.im.database.DatabaseContract.TableSchema;

public class DatabaseUtils {
	
	/**
	 * For names {"_id","nick"} and types {"INTEGER","TEXT"} this yields "_id  INTEGER,nick  TEXT".
	 * A null or empty array on either side yields an empty string, and the types array must be at
	 * least as long as the names array.
	 */
	public static String buildColumnSpec(TableSchema tableSchema) {
		StringBuffer sb = new StringBuffer();
		String [] cols = tableSchema.getColumnNames();
		String [] colTypes = tableSchema.getColumnTypes();
		if (cols != null && colTypes != null && cols.length > 0 && colTypes.length > 0) {
			sb.append(cols[0] + "  ");
			sb.append(colTypes[0]);
			for (int i = 1; i < cols.length; i ++) {
				sb.append(",");
				sb.append(cols[i] + "  ");
				sb.append(colTypes[i]);
			}
		}
		return sb.toString();
	}
	
	public static boolean tableExists(SQLiteDatabase db, String name) {
		boolean flag = false;
		Cursor c = db.rawQuery(
				"select name from sqlite_master where type='table' and name = ?",
				new String[]{name});
		if (c != null) {
			if (c.getCount() > 0) {
				flag = true;
			}
			c.close();
		}
		return flag;
	}
	
	/**
	 * The alias lets the same schema be checked against a table under another name, and it falls
	 * back to the schema's own table name when null.
	 */
	public static boolean addMissingColumns(SQLiteDatabase db, TableSchema tableSchema, String alias /*Table name*/) {
		boolean flag = false;
		Cursor c = null;
		if (alias == null) {
			alias = tableSchema.getTableName();
		}
		try {
			c = db.rawQuery("pragma table_info (" + alias + ")", null);
			if (c == null) {
				return false;
			} else if (c.getCount() == 0) {
				c.close();
				return false;
			}
			
			StringBuffer sql = new StringBuffer(" ADD ");
			String existCols[] = new String[c.getCount()];
			int k = 0;
			while (c.moveToNext()) {
				String column_name = "name";
				existCols[k++] = c.getString(c.getColumnIndex(column_name));
			}

			String queryCols[] = tableSchema.getColumnNames();
			String queryColTypes[] = tableSchema.getColumnTypes();
			int len = queryCols.length;
			for (int i = 0; i < len; i ++) {
				String colId = queryCols[i];
				// Resets the buffer to the five characters of " ADD " before each column.
				sql.setLength(5);
				boolean isColumnExits = false;
				for (String j : existCols) {
					if (j.equals(colId)) {
						isColumnExits = true;
						break;
					}
				}
				if (!isColumnExits) {
					sql.append(colId);
					// Name and type are joined with no separator, so a type such as " TEXT" must
					// carry its own leading space.
					sql.append(queryColTypes[i]);
					db.execSQL("ALTER TABLE "
							+ alias + sql.toString());
					flag = true;
				}
			}
		} catch (Exception e) {
			// Errors are printed and swallowed, and the result still reports any columns added
			// before the failure.
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return flag;
	}

	public static boolean sqlObjectContains(SQLiteDatabase db, String sqlObjectName, String sqlRegex){
		Cursor c = null;
		boolean contains = false;
		try {
			// The pattern is a LIKE substring match, not a regular expression, and any query error
			// leaves the result false.
			c = db.rawQuery("select * from sqlite_master where name = ? and sql like ?", new String[]{sqlObjectName, "%" + sqlRegex + "%"});
			if(c != null && c.moveToFirst()){
				contains = true;
			}
		} catch (Exception e) {
		} finally{
			if(c != null && !c.isClosed()){
				c.close();
			}
		}
		return contains;
	}
}
