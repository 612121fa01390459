/*
 * Defines the trip notification database name, its version numbers and the table schema. The
 * schema pairs column names with SQL types by index. currentVersion is set to versionFour, which
 * is the only version for which TripNotificationDatabase's upgrade drops and recreates tables.
 */
package com.dorletix.android.dorletix.trip.controller.database;

import com.dorletix.android.dorletixBase.db.DbContract;

public class TripNotificationDbConfig extends DbContract {

    public static String DB_NAME = "t_nofication";
    public static int versionInitial = 1;
    public static int versionTwo = 1;
    public static int versionThree = 3;
    public static int versionFour = 4;
    public static int currentVersion = versionFour;

    /**
     * getColumnNames and columnTypes must stay in the same order, since each name pairs with the
     * type at the same index; both have 7 entries.
     */
    public static class TripNotificationColumns extends TableColumns {
        public static final String TABLE_NAME = "t_TripNotification";
        public static String COLUMN_TITLE = "title";
        public static String COLUMN_CONTENT = "content";
        public static String COLUMN_COVER_URL = "coverUrl";
        public static String COLUMN_DATE = "date";
        public static String COLUMN_MSG_ID = "msgId";
        public static String COLUMN_IS_READ = "isreaded";
        public static String COLUMN_TID = "tid";

        @Override

        public String getTableName() {
            return DB_NAME;
        }

        @Override
        public String[] getColumnNames() {
            return new String[]{COLUMN_TITLE, COLUMN_CONTENT, COLUMN_COVER_URL, COLUMN_DATE, COLUMN_MSG_ID, COLUMN_IS_READ, COLUMN_TID};
        }

        public final String[] columnTypes = {
                "  varchar(200)",
                "  varchar(300)",
                "  varchar(200)",
                "  varchar(50)",
                "  varchar(200)",
                "  INTEGER  DEFAULT 1",
                "  varchar(200)"
        };

        @Override
        public String[] getColumnTypes() {
            return columnTypes;
        }
    }

}
