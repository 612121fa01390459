/*
 * Describes a table: subclasses give its name and parallel arrays of column names and types, and
 * BaseColumns adds the _ID and _COUNT names.
 */
package com.dorletix.android.dorletixBase.db;

import android.provider.BaseColumns;

public class DBDesrcription {
    public static abstract class T_Base implements BaseColumns {
        public abstract String getTableName();

        public abstract String[] getColumns();

        public abstract String[] getTypes();
    }
}
