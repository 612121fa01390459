/*
 * Describes the per-user search-history SQLite schema: a database name prefix and version, plus
 * one table whose column names and SQL types are exposed as two parallel arrays for a
 * schema-building helper.
 */
package com.dorletix.android.dorletix.ui.recommend.model.search;

import com.dorletix.im.database.DatabaseContract;

public class SearchHistoryContract {
    public static String namePrefix = "search";
    public static int dbVersion = 1;

    public static class SearchHistoryTable extends DatabaseContract.TableSchema {
        public static String idColumn = "_id";
        public static final String TABLE_NAME = "t_search_history";
        public static String nameColumn = "name";
        public static String valueColumn = "value";
        public static String typeColumn = "type";
        public static String isHotColumn = "isHot";


        @Override
        public String[] getColumnNames() {
            return columnNames;
        }

        @Override
        public String[] getColumnTypes() {
            return columnTypes;
        }

        /**
         * Index-aligned with columnNames: entry i here is the type of column i there, so both
         * arrays must be reordered or extended together; the first entry pairs _id with an
         * autoincrementing primary key.
         */
        public final String[] columnTypes = {
                "  Integer PRIMARY KEY AUTOINCREMENT",
                "  varchar ",
                "  varchar ",
                "  Integer ",
                "  Integer "
        };

        public final String[] columnNames = {
                idColumn,
                nameColumn,
                valueColumn,
                typeColumn,
                isHotColumn
        };

        @Override
        public String getTableName() {
            return TABLE_NAME;
        }
    }
}
