/*
 * Describes the storage for the offline module: a module name, a schema version of 1 and one
 * table, t_offline_sum, whose sixteen columns are given as two parallel arrays. The table class
 * passes its name, column names and column types to the DatabaseContract.TableSchema base through
 * the three overridden getters. OfflineInfoDao builds its queries from the same static column
 * names.
 */
package com.dorletix.android.dorletix.trip.controller.database;

import com.dorletix.im.database.DatabaseContract;

public class OfflineDbConfig {
    public static String moduleName = "offline";
    public static int dbVersion = 1;

    /**
     * Each instance builds its two arrays when it is constructed, reading the static name fields
     * as they are at that moment.
     */
    public static class OfflineSumTable extends DatabaseContract.TableSchema {
        public static final String tableName = "t_offline_sum";
        public static String tripIdColumn = "trip_id";
        public static String dataTypeColumn = "data_type";
        public static String secretKeyColumn = "secret_key";
        public static String currentStateColumn = "current_state";
        public static String versionColumn = "version";
        public static String urlColumn = "url";
        public static String md5Column = "md5";
        public static String totalSizeColumn = "total_size";
        public static String canDeleteColumn = "candelete";
        public static String downloadUpdateTypeColumn = "dUType";
        public static String notifyMsgColumn = "notify_msg";
        public static String operateTypeColumn = "operate_type";
        public static String downfilePathColumn = "downfile_path";
        public static String funcVersionColumn = "func_version";
        public static String compressTypeColumn = "compress_type";
        public static String downloadProgressColumn = "download_progress";

        /**
         * 默认类型
         */
        public final String[] columnTypes = new String[]{"  varchar ", "  Integer ", "  varchar ", "  Integer ",
                "  Integer ", "  varchar ", "  varchar ", "  varchar ", "  Integer ", "  Integer ", "  varchar ", "  Integer ", "  varchar ", "  Integer ", "  Integer ", "  Integer "};
        /**
         * Position matters here: entry i of columnTypes is the type of entry i of this array, so
         * trip_id is varchar, data_type is Integer and download_progress is Integer. A new column
         * must be appended to both arrays at the same index.
         */
        public final String[] columnNames = new String[]{tripIdColumn, dataTypeColumn, secretKeyColumn, currentStateColumn, versionColumn, urlColumn,
                md5Column, totalSizeColumn, canDeleteColumn, downloadUpdateTypeColumn, notifyMsgColumn, operateTypeColumn, downfilePathColumn,
                funcVersionColumn, compressTypeColumn, downloadProgressColumn};

        @Override
        public String[] getColumnNames() {
            return columnNames;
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
