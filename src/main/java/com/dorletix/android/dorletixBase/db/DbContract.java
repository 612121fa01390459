/*
 * Describes one table by its name plus parallel arrays of column names and types, with BaseColumns
 * supplying _ID.
 */
package com.dorletix.android.dorletixBase.db;

import android.provider.BaseColumns;

public class DbContract {
    public static abstract class TableColumns implements BaseColumns {
        public abstract String getTableName();

        public abstract String[] getColumnNames();

        public abstract String[] getColumnTypes();
    }

}
