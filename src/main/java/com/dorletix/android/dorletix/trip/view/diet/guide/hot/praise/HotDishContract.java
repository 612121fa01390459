/*
 * Defines the per-user SQLite file name, the schema version and the single praise table. The
 * table's three column names line up by position with three SQL type strings, and HotDishDbHelper
 * passes both arrays to DatabaseUtils.buildColumnSpec.
 */
package com.dorletix.android.dorletix.trip.view.diet.guide.hot.praise;

import com.dorletix.im.database.DatabaseContract.TableSchema;

/**
 * 热搜点赞离线存储的数据库定义
 */
public class HotDishContract {

    public static int dbVersion = 1;

    public static String dbName = "hot_dish_praise";


    /**
     * Column definition for {@link DishTable}
     */
    public static class DishTable extends TableSchema {

        /**
         * Each entry pairs by index with columns: _id is the auto-increment primary key, and
         * diet_id and value are declared varchar.
         */
        public final String[] columnDefinitions = {
                "  Integer PRIMARY KEY AUTOINCREMENT",
                "  varchar ",
                "  varchar "};


        public static final String TABLE_NAME = "t_hot_dish";


        public static String idColumn = "_id";
        public static String dietIdColumn = "diet_id";
        public static String valueColumn = "value";


        public final String[] columns = new String[]{
                idColumn,
                dietIdColumn,
                valueColumn
        };

        @Override
        public String getTableName() {
            // Same text as TABLE_NAME, which the store's queries and the CREATE TABLE statement
            // use directly; the two strings have to stay equal.
            return "t_hot_dish";
        }

        @Override
        public String[] getColumnNames() {
            return columns;
        }

        @Override
        public String[] getColumnTypes() {
            return columnDefinitions;
        }
    }
}
