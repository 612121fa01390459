/*
 * Builds and checks SQLite table schemas from a TableColumns description. It produces a column
 * list for CREATE TABLE, looks up sqlite_master for a table or for text in its CREATE statement,
 * and adds columns that an existing table lacks.
 */
package com.dorletix.android.dorletixBase.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DatabaseUtils {


    /**
     * Joins names and types pairwise. For example, names {"_id","title"} with types
     * {"INTEGER","TEXT"} gives "_id  INTEGER,title  TEXT". The loop follows names, so types must
     * be at least as long. It returns an empty string when either array is null or empty.
     */
    public static String buildColumnsSql(DbContract.TableColumns tableColumns) {
        StringBuffer sb = new StringBuffer();
        String[] names = tableColumns.getColumnNames();
        String[] types = tableColumns.getColumnTypes();
        if (names != null && types != null && names.length > 0 && types.length > 0) {
            sb.append(names[0] + "  ");
            sb.append(types[0]);
            for (int i = 1; i < names.length; i++) {
                sb.append(",");
                sb.append(names[i] + "  ");
                sb.append(types[i]);
            }
        }
        return sb.toString();
    }

    /**
     * 判断表是否存在
     *
     * @return true 表示已存在，false 表示不存在
     */
    public static boolean tableExists(SQLiteDatabase db, String tableName) {
        String sql = "select name from sqlite_master where type='table' and name = ?";
        boolean flag = false;
        Cursor cursor = db.rawQuery(sql, new String[]{tableName});
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                flag = true;
            }
            cursor.close();
        }
        return flag;
    }

    /**
     * 判断某sql语句是否存在表中
     */
    public static boolean tableSqlContains(SQLiteDatabase db, String tableName, String sql) {
        boolean contains = false;
        Cursor cursor = null;
        try {
            // The text is wrapped in % for LIKE, so any % or _ inside it also acts as a wildcard.
            // Any exception yields false.
            cursor = db.rawQuery("select * from sqlite_master where name = ? and sql like ?",
                    new String[]{tableName, "%" + sql + "%"});
            if (cursor != null && cursor.moveToFirst()) {
                contains = true;
            }
        } catch (Exception e) {
            // ignored
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return contains;
    }

    /**
     * 向表中添加缺少的字段
     *
     * @param tableName 表名，如果为null的话，就是tableColumns的表名
     */
    public static boolean addMissingColumns(SQLiteDatabase db, DbContract.TableColumns tableColumns, String tableName) {
        Cursor cursor = null;
        StringBuffer sb = null;
        boolean result = false;
        if (null == tableName)
            tableName = tableColumns.getTableName();
        try {
            cursor = db.rawQuery("pragma table_info (" + tableName + ")", null);
            if (cursor == null) {
                return false;
            }
            if (cursor.getCount() == 0) {
                cursor.close();
                return false;
            }
            sb = new StringBuffer(" ADD ");
            String[] columns = new String[cursor.getCount()];
            int index = 0;
            while (cursor.moveToNext()) {
                String columnName = cursor.getString(cursor.getColumnIndex("name"));
                columns[index++] = columnName;
            }
            String[] names = tableColumns.getColumnNames();
            String[] types = tableColumns.getColumnTypes();
            for (int i = 0; i < names.length; i++) {
                final String newColumnName = names[i];
                // keep only the " ADD " prefix
                sb.setLength(5);
                boolean contains = false;
                for (String column : columns) {
                    if (column.equals(newColumnName)) {
                        contains = true;
                        break;
                    }
                }
                // Only absent columns are added. result becomes true once any column is added, and
                // an exception stops the loop but keeps earlier additions and that result.
                if (!contains) {
                    sb.append(newColumnName);
                    sb.append(types[i]);
                    db.execSQL("ALTER TABLE " + tableName + sb.toString());
                    result = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }
}
