/*
 * Describes the IM database, t_imInfo at version 1, as two table descriptors built on
 * DBDesrcription's T_Base. Each descriptor returns its table name, column names and SQL type
 * strings through getTableName, getColumns and getTypes, and the types are listed in column order.
 * DBIMUserDao reads the name constants from these classes to build its queries.
 */
package com.dorletix.im.db.Dao;

import com.dorletix.android.dorletixBase.db.DBDesrcription;

/**
 * IM全局的表 ①：联系人和群组表 ②：用户表
 */
public class DBIMUserDes extends DBDesrcription {

    public static String DBName = "t_imInfo";
    public static int DBVERSION_1 = 1;

    /**
     * One row per chat: a single chat stores one uid, and a group stores its member uids joined by
     * "####". is_group holds SINGLE or Group, and is_delete holds DELETE_NOT or DELETE.
     */
    public static class T_IMSingle extends T_Base {
        /** 单聊和群聊对应的表名 */
        public static final String TABLE_NAME = "t_all_chat";
        /** 单聊 */
        public static final int SINGLE = 0;
        /** 群聊 */
        public static final int Group = 1;
        /** 未删除 */
        public static final int DELETE_NOT = 0;
        /** 删除 */
        public static final int DELETE = 1;

        public static String UIDS = "uid";// * varchar(200)
        public static String NAME = "name";// * varchar(200)
        /**
         * The DAO writes chat ids as text, which INTEGER affinity stores as integers, so lookups
         * bound as text still match.
         */
        public static String CONVERSIOTION_ID = "chat_id";// * INTEGER
        public static String IS_GROUP = "is_group";// * INTEGER
        public static String IS_DELETE = "is_delete";// * INTEGER

        public final String[] type = { "  varchar(200)", "  varchar(200)", "  INTEGER", "  INTEGER", "  INTEGER", "  INTEGER Default (1)" };

        public final String[] ColumnsName = { UIDS, NAME, CONVERSIOTION_ID, IS_GROUP, IS_DELETE };

        @Override
        public String getTableName() {
            return TABLE_NAME;
        }

        @Override
        public String[] getColumns() {
            return ColumnsName;
        }

        @Override
        public String[] getTypes() {
            return type;
        }
    }

    /**
     * One row per user, found by uid. The DAO writes every column on each insert or update,
     * including contactsStatus.
     */
    public static class T_IMUser extends T_Base {
        /** 用户对应的表名 */
        public static final String TABLE_NAME = "t_imuser";

        /**
         * Declared varchar, so a long put by the DAO is stored as text and parsed back with
         * Long.valueOf.
         */
        public static String uid = "uid";// * varchar(300)
        public static String contactsRole = "contactsRole";// * int
        public static String name = "name";// * varchar(50)
        public static String headImageURL = "headImageURL";// * varchar(200)
        public static String contactsStatus = "contactsStatus";// * INTEGER DEFAULT 1

        public final String[] type = { "  varchar(300)", "  int", "  varchar(50)", "  varchar(200)", "  INTEGER  DEFAULT 1" };

        public final String[] ColumnsName = { uid, contactsRole, name, headImageURL, contactsStatus };

        @Override
        public String getTableName() {
            return TABLE_NAME;
        }

        @Override
        public String[] getColumns() {
            return ColumnsName;
        }

        @Override
        public String[] getTypes() {
            return type;
        }
    }
}
