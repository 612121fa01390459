/*
 * Describes the per-user dish search history store: a database name prefix and version, and one
 * table schema with five columns that the schema methods return to the database layer.
 */
package com.dorletix.android.dorletix.trip.view.diet.guide.search.a;

import com.dorletix.im.database.DatabaseContract;

public class DishSearchContract {

    /**
     * Joined with "_" and a user id to make each user's database name.
     */
    public static String dbNamePrefix = "search_dish";
    /**
     * Used by SearchDishDbHelper as the database version it opens.
     */
    public static int dbVersion = 1;


    public static class SearchDishTable extends DatabaseContract.TableSchema {

        public static final String TABLE_NAME = "t_search_dish";

        public static String COLUMN_ID = "_id";

        public static String COLUMN_NAME = "name";
        public static String COLUMN_VALUE = "value";
        public static String COLUMN_TYPE = "type";
        public static String COLUMN_IS_HOT = "isHot";

        /**
         * Entries line up with columnNames by position: _id is the autoincrement key, name and
         * value are text, and type and isHot are integers, so the two arrays must be reordered
         * together.
         */
        public final String[] columnDefinitions = new String[] {
                 "  Integer PRIMARY KEY AUTOINCREMENT",
                 "  varchar ",
                 "  varchar ",
                 "  Integer ",
                 "  Integer "
        };

        public final String[] columnNames = new String[] {
                COLUMN_ID, COLUMN_NAME, COLUMN_VALUE, COLUMN_TYPE, COLUMN_IS_HOT

        };

        @Override
        public String[] getColumnNames() {
            return columnNames;
        }

        @Override
        public String[] getColumnTypes() {
            return columnDefinitions;
        }

        @Override
        public String getTableName() {
            return TABLE_NAME;
        }
    }
}
