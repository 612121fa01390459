/*
 * SQLite schema helpers driven by a T_Base description: getCreateSql turns its columns into a
 * definition list, isContainsTable checks sqlite_master, and alterTable adds any described columns
 * that the live table lacks.
 */
package com.dorletix.android.dorletixBase.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DBQuerryUtil {
    /**
     * Returns only the comma-separated column definitions, not a full CREATE TABLE statement, and
     * an empty string if either array is null or empty; types is read by column index, so it needs
     * at least as many entries as columns. For example, columns {_id, name} with types {INTEGER
     * PRIMARY KEY, TEXT} give "_id  INTEGER PRIMARY KEY,name  TEXT".
     */
    public static String getCreateSql(DBDesrcription.T_Base table) {
        StringBuffer sbCreate = new StringBuffer();
        String[] columns = table.getColumns();
        String[] types = table.getTypes();
        boolean canCreate = columns != null && types != null && columns.length > 0 && types.length > 0;
        if (canCreate) {
            sbCreate.append(columns[0] + "  ").append(types[0]);
            for (int i = 1; i < columns.length; i++) {
                sbCreate.append(",").append(columns[i] + "  ").append(types[i]);
            }
        }
        return sbCreate.toString();
    }

    public static boolean isContainsTable(SQLiteDatabase db, String tabelName) {
        String querrySql = "select name from sqlite_master where type='table' and name = ?";
        // The table name is bound as a parameter, and any row found means the table exists.
        Cursor cursor = db.rawQuery(querrySql, new String[]{tabelName});
        if (cursor != null) {
            boolean exit = cursor.getCount() > 0;
            cursor.close();
            return exit;
        }
        return false;
    }

    public static boolean alterTable(SQLiteDatabase db, DBDesrcription.T_Base table, String tableName) {
        boolean alter = false;
        if (tableName == null)
            tableName = table.getTableName();
        Cursor cursor = null;
        try {
            String sql = "pragma table_info (" + tableName + ")";
            cursor = db.rawQuery(sql, null);
            if (cursor == null) {
                return false;
            }
            if (cursor.getCount() == 0) {
                cursor.close();
                return false;
            }

            StringBuffer sbAdd = new StringBuffer(" ADD ");
            String[] oldColumns = new String[cursor.getCount()];
            int i = 0;
            while (cursor.moveToNext()) {
                oldColumns[i] = cursor.getString(cursor.getColumnIndex("name"));
                i++;
            }
            String[] newColumns = table.getColumns();
            String[] newTypes = table.getTypes();

            for (i = 0; i < newColumns.length; i++) {
                String newCol = newColumns[i];
                // 清除上一次的columnName+type语句
                sbAdd.setLength(5);

                boolean has = false;
                for (int j = 0; j < oldColumns.length; j++) {
                    String oldCol = oldColumns[j];
                    if (oldCol.equals(newCol)) {
                        has = true;
                        break;
                    }
                }
                if (!has) {
                    sbAdd.append(newCol + "  ").append(newTypes[i]);
                    // One ALTER runs per missing column, since SQLite's ADD form takes a single
                    // column; if one fails, control jumps to the catch, columns added before it
                    // stay added and alter keeps its value.
                    db.execSQL("ALTER TABLE " + tableName + sbAdd.toString());
                    alter = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return alter;
    }


}
