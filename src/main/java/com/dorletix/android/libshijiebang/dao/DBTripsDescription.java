/*
 * Declares the SQLite schema of the trips database: its name, its version, and, for each table, a
 * nested T_Base subclass. Each subclass gives a base table name plus column-name and declared-type
 * arrays of equal length. DBTripDao appends the logged-in user id to TABLE_NAME for the trips,
 * merch and new-trip tables, and reads and writes rows through the column constants declared here.
 */
package com.dorletix.android.libshijiebang.dao;

import com.dorletix.android.dorletixBase.db.DBDesrcription;

public class DBTripsDescription extends DBDesrcription
{

    // 数据库名称
    public static String DBName = "tripsDB";

    public static int DBVERSION_2 = 2;
    public static int DBVERSION_3 = 3;
    /**
     * The version in use is DBVERSION, which is set to DBVERSION_3, that is 3.
     */
    public static int DBVERSION = DBVERSION_3;

    /***********************下面是数据库表结构描述****************************************/
    // 商品表
    public static class T_MerchTable extends DBDesrcription.T_Base
    {
        public static final String TABLE_NAME = "t_MerchTable";
        public static final String mid = "mid"; // 商品id
        public static final String tid = "tid"; // 行程id
        public static final String title = "title"; // 标题
        public static final String doa_no = "doa_no";
        public static final String cat = "cat";
        public static final String h5_url = "h5_url";

        /**
         * Returns the bare base name with no user suffix; DBTripDao adds the suffix itself when it
         * builds queries.
         */
        @Override
        public String getTableName()
        {
            return TABLE_NAME;
        }

        // 各个字段的类型
        public final String[] type = {"  varchar(100)", "  varchar(100)", "  text", "  Integeter", "  Integeter", "  varchar(100)"};

        // 表字段
        @Override
        public String[] getColumns()
        {
            // Pairs by position with type: mid and tid are varchar(100), title is text, doa_no and
            // cat are Integeter, and h5_url is varchar(100).
            return new String[]{mid, tid, title, doa_no, cat, h5_url};
        }

        @Override
        public String[] getTypes()
        {
            return type;
        }
    }

    public static class T_TripsTable extends DBDesrcription.T_Base
    {
        public static final String TABLE_NAME = "t_TripsTable";
        public static final String tid = "tid"; // 行程id
        public static final String title = "title"; // 标题
        public static final String start_date = "start_date";
        public static final String real_start_date = "real_start_date";// 真实出发时间
        /**
         * The field is orderUrl but the stored column is "oder_url"; queries go through this
         * constant, so the two spellings differ on purpose.
         */
        public static final String orderUrl = "oder_url"; // 跳转h5页面
        public static final String day = "total_day"; //行程天数
        public static final String json = "json";

        @Override
        public String getTableName()
        {
            return TABLE_NAME;
        }

        // 各个字段的类型
        public final String[] type = {"  varchar(100)", "  text", "  varchar(100)", "  Integeter", "   varchar(200)", "   varchar(200)", "   TEXT"};

        // 表字段
        @Override
        public String[] getColumns()
        {
            // This order differs from the order of the field declarations and pairs with type: tid
            // varchar(100), title text, start_date varchar(100), total_day Integeter, oder_url
            // varchar(200), real_start_date varchar(200), json TEXT.
            return new String[]{tid, title, start_date, day, orderUrl, real_start_date, json};
        }

        @Override
        public String[] getTypes()
        {
            return type;
        }
    }

    // 时间线表
    public static class T_TimeLineTable extends DBDesrcription.T_Base
    {
        public static final String TABLE_NAME = "t_TimeLineTable";
        public static final String tid = "tid"; // 行程id
        public static final String jsonCache = "json"; // json字符串

        // 各个字段的类型
        public final String[] type = {"  varchar(100)", "  text"};

        // 表字段
        @Override
        public String[] getColumns()
        {
            return new String[]{tid, jsonCache};
        }

        @Override
        public String[] getTypes()
        {
            return type;
        }

        @Override
        public String getTableName()
        {
            return TABLE_NAME;
        }
    }

    public static class T_NewTripTable extends DBDesrcription.T_Base
    {
        public static final String TABLE_NAME = "T_NewTripTable";
        /**
         * id maps to a column named "tid" and jsonCache to "json", the same names the other tables
         * use; the tables stay apart through their different TABLE_NAME values.
         */
        public static final String id = "tid"; // 行程id
        public static final String candelete = "candelete"; // 是否可删除
        public static final String jsonCache = "json"; // 详情json字符串

        @Override
        public String getTableName()
        {
            return TABLE_NAME;
        }

        // 各个字段的类型
        public final String[] type = {"  varchar(100)", "  varchar(4)", "  text"};

        // 表字段
        @Override
        public String[] getColumns()
        {
            // Pairs with type as id varchar(100), candelete varchar(4) and json text; candelete
            // receives the text form of an int from DBTripDao, such as "1".
            return new String[]{id, candelete, jsonCache};
        }

        @Override
        public String[] getTypes()
        {
            return type;
        }
    }

}
