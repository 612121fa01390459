/*
 * Names the tables and columns of the IM database. For each table it supplies parallel arrays of
 * column names and SQL type strings through the TableSchema overrides. ContactsDao builds all its
 * queries from these constants. The all-chat table holds one row per chat, personal or group, and
 * the user table holds one row per user profile.
 */
package com.dorletix.im.dao;

import com.dorletix.im.database.DatabaseContract;

/**
 * IM 相关表的定义文件
 */
public class ImDbSchema extends DatabaseContract {

    public static String IM_INFO_TABLE = "t_imInfo";
    public static int DB_VERSION = 1;

    /**
     * 最近的联系人和群组表
     */
    public static class AllChatTable extends TableSchema {
        /**
         * Table behind every chat query in ContactsDao.
         */
        public static final String ALL_CHAT_TABLE = "t_all_chat";
        public static final int VERSION = 1;
        /**
         * 联系人
         */
        public static final int TYPE_PERSONAL = 0;
        /**
         * 群组
         */
        public static final int TYPE_GROUP = 1;
        /**
         * 未删除的
         */
        public static final int FLAG_NONE = 0;
        /**
         * Holds one user id for personal rows and the SEPARATOR-joined member list for group rows,
         * hence a text type.
         */
        public static String COLUMN_UID = "uid";
        /**
         * For group rows this is the group's name. For personal rows, the join queries read the
         * user table's name instead.
         */
        public static String COLUMN_NAME = "name";
        /**
         * Key used by ContactsDao for lookups, upserts and markDeleted.
         */
        public static String COLUMN_CHAT_ID = "chat_id";
        /**
         * Stores TYPE_PERSONAL or TYPE_GROUP.
         */
        public static String COLUMN_IS_GROUP = "is_group";
        /**
         * 是否已经删除
         */
        public static String COLUMN_IS_DELETE = "is_delete";

        /**
         * Type strings pair with columnNames by position, as the trailing comments mark.
         */
        public final String[] columnTypes = new String[] {
                "  varchar(200)", // uid
                "  varchar(200)", // name
                "  INTEGER", // CHAT_ID
                "  INTEGER", // 是否为组
                "  INTEGER",
                "  INTEGER Default (1)",
        };
        /**
         * Order must match columnTypes so each name gets its intended type.
         */
        public final String[] columnNames = new String[] {
                COLUMN_UID,
                COLUMN_NAME,
                COLUMN_CHAT_ID,
                COLUMN_IS_GROUP,
                COLUMN_IS_DELETE
        };

        /**
         * Hands back the name array, so the base contract sees this table's columns in declaration
         * order.
         */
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
            return ALL_CHAT_TABLE;
        }

    }

    /**
     * 存储用户信息
     */
    public static class ImUserTable extends TableSchema {
        /**
         * Table read by getUserById and joined on uid by the personal contact queries.
         */
        public static final String IM_USER_TABLE = "t_imuser";

        /**
         * Stored as text; ContactsDao converts it with Long.valueOf when reading.
         */
        public static String COLUMN_UID = "uid";
        /**
         * Holds the numeric role type written by buildUserValues and mapped back through
         * SJBContactsRole.valueOf.
         */
        public static String COLUMN_CONTACTS_ROLE = "contactsRole"; // 角色
        public static String COLUMN_NAME = "name";
        public static String COLUMN_HEAD_IMAGE_URL = "headImageURL";
        /**
         * 好友在线状态
         */
        public static String COLUMN_CONTACTS_STATUS = "contactsStatus";
        /**
         * Five types for five names, in the same order. The status default of 1 applies only when
         * an insert omits the column, which buildUserValues never does.
         */
        public final String[] columnTypes = new String[] {
                "  varchar(300)", // 用户ID
                "  int", // 角色
                "  varchar(50)", // 名称
                "  varchar(200)", // 头像
                "  INTEGER  DEFAULT 1" // 用户状态
        };
        /**
         * Order must match columnTypes.
         */
        public final String[] columnNames = new String[] {
                COLUMN_UID,
                COLUMN_CONTACTS_ROLE,
                COLUMN_NAME,
                COLUMN_HEAD_IMAGE_URL,
                COLUMN_CONTACTS_STATUS
        };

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
            return IM_USER_TABLE;
        }
    }

}
