/*
 * Holds the trips database's name, its version, and the schema of each table as
 * DbContract.TableColumns subclasses. Each schema class returns its table name, an array of column
 * names and an array of column types that pair by position. TripDbHelper passes these to
 * DatabaseUtils to create tables and add missing columns. The STEP constants number the schema
 * versions, and dbVersion is set to the newest of them.
 */
package com.dorletix.android.dorletix.trip.controller.database;

import com.dorletix.android.dorletixBase.db.DbContract;

public class TripTables extends DbContract {
    /**
     * Used as case labels in TripDbHelper.onUpgradeTables, where an old version equal to a step
     * runs that step's change and every later one.
     */
    public static final int STEP_1 = 1;
    public static final int STEP_2 = 2;
    public static final int STEP_3 = 3;
    public static final int STEP_4 = 4;
    public static final int STEP_5 = 5;
    public static final int STEP_6 = 6;
    public static final int STEP_7 = 7;
    public static String dbName = "tripsDB";
    /**
     * Set to STEP_7, one past the last case label, so the upgrade switch covers databases at old
     * versions 1 to 6.
     */
    public static int dbVersion = STEP_7;

    /**
     * Two columns, tid as varchar(100) and json as text. getColumnNames builds a fresh array on
     * each call, while columnTypes is a per-instance field.
     */
    public static class TimeLineTable extends TableColumns {
        public static final String tableName = "t_TimeLineTable";

        public static final String tidColumn = "tid";
        public static final String jsonColumn = "json";

        /** 默认类型*/
        public final String[] columnTypes = new String[]{"  varchar(100)", "  text"};

        @Override
        public String[] getColumnNames() {
            return new String[]{tidColumn, jsonColumn};
        }

        @Override
        public String[] getColumnTypes() {
            return columnTypes;
        }

        @Override
        public String getTableName() {
            return tableName;
        }
    }

    /**
     * Six columns: mid and tid are varchar(100), title is text, doa_no and cat take the fourth and
     * fifth type strings, and h5_url is varchar(100). The helper names this table with the uid
     * appended.
     */
    public static class MerchTable extends TableColumns {
        public static final String tableName = "t_MerchTable";

        public static final String midColumn = "mid";
        public static final String tidColumn = "tid";
        public static final String titleColumn = "title";
        public static final String doaNoColumn = "doa_no";
        public static final String catColumn = "cat";
        public static final String h5UrlColumn = "h5_url";

        /** 默认类型*/
        public final String[] columnTypes = new String[]{"  varchar(100)", "  varchar(100)", "  text", "  Integeter", "  Integeter", "  varchar(100)"};

        @Override
        public String[] getColumnNames() {
            return new String[]{midColumn, tidColumn, titleColumn, doaNoColumn, catColumn, h5UrlColumn};
        }

        @Override
        public String[] getColumnTypes() {
            return columnTypes;
        }

        @Override
        public String getTableName() {
            return tableName;
        }
    }

    /**
     * Seven columns in the order tid, title, start_date, total_day, oder_url, real_start_date,
     * json. The upgrade from step 1 passes this schema to DatabaseUtils.addMissingColumns for the
     * user's table.
     */
    public static class TripsTable extends TableColumns {
        public static final String tableName = "t_TripsTable";
        public static final String tidColumn = "tid";
        public static final String titleColumn = "title";
        public static final String startDateColumn = "start_date";
        public static final String totalDayColumn = "total_day";
        public static final String oderUrlColumn = "oder_url";
        public static final String realStartDateColumn = "real_start_date";
        public static final String jsonColumn = "json";


        /** 默认类型*/
        public final String[] columnTypes = new String[]{"  varchar(100)", "  text", "  varchar(100)", "  Integeter", "   varchar(200)", "   varchar(200)", "   TEXT"};

        @Override
        public String[] getColumnNames() {
            return new String[]{tidColumn, titleColumn, startDateColumn, totalDayColumn, oderUrlColumn, realStartDateColumn, jsonColumn};
        }

        @Override
        public String[] getColumnTypes() {
            return columnTypes;
        }

        @Override
        public String getTableName() {
            return tableName;
        }

    }


    /**
     * Column names are returned in the order tid, candelete, json, trip_id, flowType, not the
     * order the fields are declared, and the types follow that order, so candelete is varchar(4)
     * and trip_id is varchar(100). Upgrades from step 5 or earlier add trip_id, and upgrades from
     * step 6 or earlier add flowType, when the table lacks them.
     */
    public static class NewTripTable extends TableColumns {
        public static final String tableName = "T_NewTripTable";
        public static final String tidColumn = "tid";

        public static final String tripIdColumn = "trip_id";
        public static final String canDeleteColumn = "candelete";
        public static final String jsonColumn = "json";
        public static final String flowTypeColumn = "flowType";


        /** 默认类型*/
        public final String[] columnTypes = new String[]{"  varchar(100)", "  varchar(4)", "  text", "  varchar(100)", "  varchar(100)"};

        @Override
        public String[] getColumnNames() {
            return new String[]{tidColumn, canDeleteColumn, jsonColumn, tripIdColumn, flowTypeColumn};
        }

        @Override
        public String[] getColumnTypes() {
            return columnTypes;
        }

        @Override
        public String getTableName() {
            return tableName;
        }
    }


    /**
     * All six columns are varchar. secondaryTS and secondaryTips come last, and upgrades from step
     * 4 or earlier add them to an existing table.
     */
    public static class NotifyInfoTable extends TableColumns {
        public static final String tableName = "T_NotifyInfoTable";
        public static final String tidColumn = "tid";
        public static final String nidColumn = "nid";
        public static final String tsColumn = "ts";
        public static final String tipsColumn = "tips";

        public static final String secondaryTSColumn = "secondaryTS";
        public static final String secondaryTipsColumn = "secondaryTips";

        /** 默认类型*/
        public final String[] columnTypes = new String[]{"  varchar", "  varchar", "  varchar", "  varchar", "  varchar", "  varchar"};

        @Override
        public String[] getColumnNames() {
            return new String[]{tidColumn, nidColumn, tsColumn, tipsColumn,
                    secondaryTSColumn, secondaryTipsColumn
            };
        }

        @Override
        public String[] getColumnTypes() {
            return columnTypes;
        }

        @Override
        public String getTableName() {
            return tableName;
        }
    }

    /**
     * T_TripInquireTable
     */
    public static class TripInquireTable extends TableColumns {
        /**
         * Three varchar columns, including uid. The helper creates this table without a uid
         * suffix, so all users share it, and upgrades from step 6 or earlier create it.
         */
        public static final String tableName = "T_TripInquireTable";
        public static final String uidColumn = "uid";
        public static final String inquireUidColumn = "inquire_uid";
        public static final String jsonColumn = "json";


        /** 默认类型*/
        public final String[] columnTypes = new String[]{"  varchar", "  varchar", "  varchar"};

        @Override
        public String[] getColumnNames() {
            return new String[]{uidColumn, inquireUidColumn, jsonColumn};
        }

        @Override
        public String[] getColumnTypes() {
            return columnTypes;
        }

        @Override
        public String getTableName() {
            return tableName;
        }
    }

}
