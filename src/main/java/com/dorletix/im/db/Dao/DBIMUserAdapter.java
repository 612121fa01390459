/*
 * Opens a separate SQLite database for each owner, holding contact and single-chat data, and
 * creates its tables. The base DBAdapter calls createDbTable, which runs the base step first. It
 * then adds two tables whose column lists come from the T_IMUser and T_IMSingle descriptors
 * through DBQuerryUtil.getCreateSql.
 */
package com.dorletix.im.db.Dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dorletix.im.IMConfig;
import com.dorletix.android.dorletixBase.db.DBAdapter;
import com.dorletix.android.dorletixBase.db.DBQuerryUtil;

public class DBIMUserAdapter extends DBAdapter {
    private static DBIMUserAdapter mInstance = null;


    public DBIMUserAdapter(String owner) {
        // Appending owner to DBName gives each owner a separate database file; IMConfig.context
        // must already be set before this constructor runs.
        super(IMConfig.context, DBIMUserDes.DBName + owner,
                DBIMUserDes.DBVERSION_1);
    }


    /**
     * Lets the caller pass the context, database name and version directly instead of deriving
     * them from IMConfig and an owner.
     */
    public DBIMUserAdapter(Context context, String name, int version) {
        super(context, name, version);
    }


    @Override
    protected void onUpgradeDd(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onUpgradeDd(db, oldVersion, newVersion);
    }


    @Override
    protected void createDbTable(SQLiteDatabase db) {
        super.createDbTable(db);
        createUserTable(db);
        createSingleTable(db);
    }


    /**
     * 联系人表
     */
    private void createUserTable(SQLiteDatabase db) {
        DBIMUserDes.T_IMUser tImUser = new DBIMUserDes.T_IMUser();
        // IF NOT EXISTS makes this a no-op when the table already exists; the table name is
        // written here rather than read from the descriptor.
        db.execSQL("CREATE TABLE IF NOT EXISTS \"t_imuser\"("
                + DBQuerryUtil.getCreateSql(tImUser) + ")");
    }

    private void createSingleTable(SQLiteDatabase db) {
        DBIMUserDes.T_IMSingle group = new DBIMUserDes.T_IMSingle();
        db.execSQL("CREATE TABLE IF NOT EXISTS \"t_all_chat\"("
                + DBQuerryUtil.getCreateSql(group) + ")");

    }

}
