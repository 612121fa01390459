/*
 * Reads and writes rows of the offline summary table, one row per pair of trip id and data type,
 * and maps each row to and from an OfflineInfo. getInstance keeps one DAO per user id in a static
 * map, and each DAO owns an OfflineSumDatabase created for that uid. Each method that runs a
 * query, insert, update or delete is synchronized on its DAO instance, so DAOs for different users
 * do not share a lock. Writes go through saveInfo, which checks exists and then updates or
 * inserts; the two value builders treat unset fields differently. All reads map rows through
 * readInfo, and group queries get their IN clause from buildTypeSelection.
 */
package com.dorletix.android.dorletix.trip.controller.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.dorletix.android.corerest.pojo.UserInfo;
import com.dorletix.android.dorletix.trip.model.OfflineInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OfflineInfoDao {
    /**
     * Keyed by user id and created lazily on the first getInstance call; no code here removes
     * entries.
     */
    private static HashMap<String, OfflineInfoDao> instances;

    private OfflineSumDatabase helper;

    private OfflineInfoDao(String uid) {
        //init database.
        helper = new OfflineSumDatabase(uid);
    }

    /**
     * Looks up the DAO for the uid from UserInfo.getUid() and creates it on first use, so a
     * different uid gets a different DAO with its own OfflineSumDatabase. Because the method is
     * static synchronized, map creation and insertion run under the class lock.
     */
    public static synchronized OfflineInfoDao getInstance() {
        if (instances == null) {
            synchronized (OfflineInfoDao.class) {
                if (instances == null) {
                    instances = new HashMap<>();
                }
            }
        }
        UserInfo.getUserInfo();
        String uid = UserInfo.getUid();
        OfflineInfoDao dao = instances.get(uid);
        if (dao == null) {
            dao = new OfflineInfoDao(uid);
            instances.put(uid, dao);
        }
        return dao;
    }

    /**
     * Every database call in this class goes through here, and getWritableDatabase is called on
     * the helper each time.
     */
    public SQLiteDatabase getDatabase() {
        return helper.getWritableDatabase();
    }

    /**
     * Given object in database or not
     */
    public synchronized boolean exists(OfflineInfo info) {
        // Matches on trip id and data type together, and the data type is bound as a string; for
        // example, type 3 is passed as "3".
        String where = OfflineDbConfig.OfflineSumTable.tripIdColumn + " = ? and "
                + OfflineDbConfig.OfflineSumTable.dataTypeColumn + "= ? ";
        Cursor cursor = getDatabase().query(OfflineDbConfig.OfflineSumTable.tableName, null, where,
                new String[]{info.tid, String.valueOf(info.data_type)}, null, null, null);

        int count = cursor.getCount();
        cursor.close();
        // Only the row count is used, and the rows themselves are never read; one or more matches
        // gives true.
        return count > 0;
    }

    /**
     * Insert given to database,if exists update it
     */
    public synchronized boolean saveInfo(OfflineInfo info) {
        // When a row already exists for the same tid and data type, it is updated in place
        // instead. Through this path the table therefore keeps at most one row per pair.
        if (exists(info))//if exists,updated it
            return updateInfo(info);
        ContentValues values = buildInsertValues(info);
        long rowId = getDatabase().insert(OfflineDbConfig.OfflineSumTable.tableName, null, values);

        // SQLiteDatabase.insert returns -1 on failure, so a positive row id means a row was added.
        return (rowId > 0);
    }

    public synchronized boolean updateInfo(OfflineInfo info) {
        // Without a tid, or with a negative data type, there is no row to target, so nothing is
        // written. Past this check tid is non-empty, which means buildUpdateValues always puts
        // trip_id and the values passed to update are never empty.
        if (TextUtils.isEmpty(info.tid) || info.data_type < 0) {
            return false;
        }
        String where = OfflineDbConfig.OfflineSumTable.tripIdColumn + " = ? and "
                + OfflineDbConfig.OfflineSumTable.dataTypeColumn + " = ? ";
        ContentValues values = buildUpdateValues(info);
        long rows = getDatabase().update(OfflineDbConfig.OfflineSumTable.tableName, values, where,
                new String[]{info.tid, String.valueOf(info.data_type)});
        // update returns the number of rows changed; zero means no row had this tid and type.
        return (rows > 0);
    }

    /**
     * Writes only the fields that differ from their unset markers, so a partly filled OfflineInfo
     * changes just the columns it sets. The markers are an empty string for text; -1 for
     * data_type, delete, current_state, operate_type and progress; 0 for version, func_version and
     * compress_type; and 1 for dUType. For example, an info with only tid, data_type 2 and
     * progress 40 updates trip_id, data_type and download_progress. As a result, updateInfo can
     * never store a marker value such as progress -1.
     */
    private ContentValues buildUpdateValues(OfflineInfo info) {
        ContentValues values = new ContentValues();
        if (!TextUtils.isEmpty(info.tid)) {
            values.put(OfflineDbConfig.OfflineSumTable.tripIdColumn, info.tid);
        }
        if (info.data_type != -1) {
            values.put(OfflineDbConfig.OfflineSumTable.dataTypeColumn, info.data_type);
        }
        if (info.version != 0) {
            values.put(OfflineDbConfig.OfflineSumTable.versionColumn, info.version);
        }
        if (!TextUtils.isEmpty(info.url)) {
            values.put(OfflineDbConfig.OfflineSumTable.urlColumn, info.url);
        }
        if (!TextUtils.isEmpty(info.md5)) {
            values.put(OfflineDbConfig.OfflineSumTable.md5Column, info.md5);
        }
        if (!TextUtils.isEmpty(info.filesize)) {
            values.put(OfflineDbConfig.OfflineSumTable.totalSizeColumn, info.filesize);
        }
        if (info.delete != -1) {
            values.put(OfflineDbConfig.OfflineSumTable.canDeleteColumn, info.delete);
        }
        if (info.current_state != -1) {
            values.put(OfflineDbConfig.OfflineSumTable.currentStateColumn, info.current_state);
        }
        if (!TextUtils.isEmpty(info.secret_key)) {
            values.put(OfflineDbConfig.OfflineSumTable.secretKeyColumn, info.secret_key);
        }
        if (info.dUType != 1) {
            values.put(OfflineDbConfig.OfflineSumTable.downloadUpdateTypeColumn, info.dUType);//default value is 1
        }
        if (!TextUtils.isEmpty(info.message)) {
            values.put(OfflineDbConfig.OfflineSumTable.notifyMsgColumn, info.message);
        }
        if (info.operate_type != -1) {
            values.put(OfflineDbConfig.OfflineSumTable.operateTypeColumn, info.operate_type);
        }
        if (!TextUtils.isEmpty(info.downfile_path)) {
            values.put(OfflineDbConfig.OfflineSumTable.downfilePathColumn, info.downfile_path);
        }
        if (info.func_version != 0) {
            values.put(OfflineDbConfig.OfflineSumTable.funcVersionColumn, info.func_version);
        }
        if (info.compress_type != 0) {
            values.put(OfflineDbConfig.OfflineSumTable.compressTypeColumn, info.compress_type);
        }

        if (info.downLoad_progress != -1) {
            values.put(OfflineDbConfig.OfflineSumTable.downloadProgressColumn, info.downLoad_progress);
        }
        return values;
    }

    /**
     * Unlike the update builder, this one always writes data_type, candelete, current_state,
     * dUType and operate_type, even at their marker values, so a new row stores -1 there. Text
     * fields, version, func_version and compress_type are still left out of the insert when unset.
     */
    private ContentValues buildInsertValues(OfflineInfo info) {
        ContentValues values = new ContentValues();
        if (!TextUtils.isEmpty(info.tid)) {
            values.put(OfflineDbConfig.OfflineSumTable.tripIdColumn, info.tid);
        }

        values.put(OfflineDbConfig.OfflineSumTable.dataTypeColumn, info.data_type);

        if (info.version != 0) {
            values.put(OfflineDbConfig.OfflineSumTable.versionColumn, info.version);
        }

        if (!TextUtils.isEmpty(info.url)) {
            values.put(OfflineDbConfig.OfflineSumTable.urlColumn, info.url);
        }
        if (!TextUtils.isEmpty(info.md5)) {
            values.put(OfflineDbConfig.OfflineSumTable.md5Column, info.md5);
        }
        if (!TextUtils.isEmpty(info.filesize)) {
            values.put(OfflineDbConfig.OfflineSumTable.totalSizeColumn, info.filesize);
        }

        values.put(OfflineDbConfig.OfflineSumTable.canDeleteColumn, info.delete);

        values.put(OfflineDbConfig.OfflineSumTable.currentStateColumn, info.current_state);

        if (!TextUtils.isEmpty(info.secret_key)) {
            values.put(OfflineDbConfig.OfflineSumTable.secretKeyColumn, info.secret_key);
        }

        values.put(OfflineDbConfig.OfflineSumTable.downloadUpdateTypeColumn, info.dUType);

        if (!TextUtils.isEmpty(info.message)) {
            values.put(OfflineDbConfig.OfflineSumTable.notifyMsgColumn, info.message);
        }

        values.put(OfflineDbConfig.OfflineSumTable.operateTypeColumn, info.operate_type);
        if (!TextUtils.isEmpty(info.downfile_path)) {
            values.put(OfflineDbConfig.OfflineSumTable.downfilePathColumn, info.downfile_path);
        }
        if (info.func_version != 0) {
            values.put(OfflineDbConfig.OfflineSumTable.funcVersionColumn, info.func_version);
        }
        if (info.compress_type != 0) {
            values.put(OfflineDbConfig.OfflineSumTable.compressTypeColumn, info.compress_type);
        }

        // Progress -1 is stored as 0, so a new row never starts at -1; for example,
        // downLoad_progress -1 inserts 0, while 35 inserts 35.
        if (info.downLoad_progress == -1) {
            values.put(OfflineDbConfig.OfflineSumTable.downloadProgressColumn, 0);
        } else {
            values.put(OfflineDbConfig.OfflineSumTable.downloadProgressColumn, info.downLoad_progress);
        }
        return values;
    }

    /**
     * Reads the current row by column name, so the query must select every column. All callers
     * here do this by passing a null column list. Each of the sixteen schema columns is copied
     * into a new OfflineInfo.
     */
    private OfflineInfo readInfo(Cursor cursor) {
        String tripId = cursor.getString(cursor.getColumnIndex(OfflineDbConfig.OfflineSumTable.tripIdColumn));

        int data_type = cursor.getInt(cursor.getColumnIndex(OfflineDbConfig.OfflineSumTable.dataTypeColumn));
        int version = cursor.getInt(cursor.getColumnIndex(OfflineDbConfig.OfflineSumTable.versionColumn));
        String url = cursor.getString(cursor.getColumnIndex(OfflineDbConfig.OfflineSumTable.urlColumn));
        String md5 = cursor.getString(cursor.getColumnIndex(OfflineDbConfig.OfflineSumTable.md5Column));
        String filesize = cursor.getString(cursor.getColumnIndex(OfflineDbConfig.OfflineSumTable.totalSizeColumn));
        String secret_key = cursor.getString(cursor.getColumnIndex(OfflineDbConfig.OfflineSumTable.secretKeyColumn));
        int delete = cursor.getInt(cursor.getColumnIndex(OfflineDbConfig.OfflineSumTable.canDeleteColumn));
        int current_state = cursor.getInt(cursor.getColumnIndex(OfflineDbConfig.OfflineSumTable.currentStateColumn));
        int dUType = cursor.getInt(cursor.getColumnIndex(OfflineDbConfig.OfflineSumTable.downloadUpdateTypeColumn));
        String notifyMsg = cursor.getString(cursor.getColumnIndex(OfflineDbConfig.OfflineSumTable.notifyMsgColumn));

        int operate_type = cursor.getInt(cursor.getColumnIndex(OfflineDbConfig.OfflineSumTable.operateTypeColumn));
        String downfilePath = cursor.getString(cursor.getColumnIndex(OfflineDbConfig.OfflineSumTable.downfilePathColumn));
        int func_version = cursor.getInt(cursor.getColumnIndex(OfflineDbConfig.OfflineSumTable.funcVersionColumn));
        int compress_type = cursor.getInt(cursor.getColumnIndex(OfflineDbConfig.OfflineSumTable.compressTypeColumn));
        int download_progress = cursor.getInt(cursor.getColumnIndex(OfflineDbConfig.OfflineSumTable.downloadProgressColumn));

        OfflineInfo info = new OfflineInfo();
        info.tid = tripId;
        info.data_type = data_type;
        info.version = version;
        info.url = url;
        info.md5 = md5;
        info.filesize = filesize;
        info.secret_key = secret_key;
        info.delete = delete;
        info.current_state = current_state;
        info.dUType = dUType;
        info.message = notifyMsg;
        info.operate_type = operate_type;
        info.downfile_path = downfilePath;
        info.func_version = func_version;
        info.compress_type = compress_type;
        info.downLoad_progress = download_progress;

        return info;
    }

    /**
     * seek a trip info by tid and data_type
     */
    public synchronized OfflineInfo findByTidAndType(String tid, int data_type) {
        String where = OfflineDbConfig.OfflineSumTable.tripIdColumn + " = ? and "
                + OfflineDbConfig.OfflineSumTable.dataTypeColumn + " = ? ";

        Cursor cursor = getDatabase().query(OfflineDbConfig.OfflineSumTable.tableName, null, where,
                new String[]{tid, String.valueOf(data_type)}, null, null, null);
        OfflineInfo info = null;
        if (cursor.moveToNext()) {
            info = readInfo(cursor);
        }
        cursor.close();
        return info;
    }

    /**
     * Selects the trip's rows whose data type is in the group for OfflineInfo.ALL_DATA_TYPE_FLAG,
     * with tid as the only bound argument. Returns null, not an empty list, when nothing matches.
     */
    public synchronized List<OfflineInfo> findByTid(String tid) {
        List<OfflineInfo> infos = null;

        StringBuilder selection = buildTypeSelection(OfflineInfo.ALL_DATA_TYPE_FLAG);

        Cursor cursor = getDatabase().query(OfflineDbConfig.OfflineSumTable.tableName, null,
                selection.toString(), new String[]{tid}, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            infos = new ArrayList<>();
            while (cursor.moveToNext()) {
                infos.add(readInfo(cursor));
            }
        }
        if (cursor != null) cursor.close();
        return infos;
    }

    public synchronized List<OfflineInfo> findByTidAndTypes(String tid, int... types) {
        List<OfflineInfo> list = null;
        String type_in = OfflineDbConfig.OfflineSumTable.dataTypeColumn + " in ( ";
        // Reading the last entry makes an empty types array throw ArrayIndexOutOfBoundsException,
        // so callers must pass at least one type.
        int last = types[types.length - 1];
        // Each type is appended with a trailing comma, and the text is then cut at the last comma.
        // For types 2 and 4, "data_type in ( 2,4," becomes "data_type in ( 2,4 )". The numbers go
        // into the SQL text and only tid is bound.
        for (int i : types) {
            type_in = type_in + String.valueOf(i) + ",";
        }
        int index = type_in.lastIndexOf(",");
        type_in = type_in.substring(0, index);
        type_in = type_in + " )";

        String where = OfflineDbConfig.OfflineSumTable.tripIdColumn + " = ? and " + type_in;


        Cursor cursor = getDatabase().query(OfflineDbConfig.OfflineSumTable.tableName, null,
                where, new String[]{tid}, null, null, null);
        // When there are no rows the result is null rather than an empty list, the same as the
        // other finders.
        if (cursor.getCount() == 0) {
            cursor.close();
            return null;
        }
        list = new ArrayList<>();
        while (cursor.moveToNext()) {
            list.add(readInfo(cursor));
        }
        cursor.close();
        return list;
    }

    /**
     * seek trip unfinished offline info
     */
    public synchronized List<OfflineInfo> findUnfinishedByTid(String tid) {
        // Selects the trip's rows with current_state below 5 and operate_type equal to 1.
        // hasSingleFinished tests the same state value 5 for equality.
        int current_state = 5;
        int operate_type = 1;
        List<OfflineInfo> infos = null;
        String where = OfflineDbConfig.OfflineSumTable.tripIdColumn + " = ? and "
                + OfflineDbConfig.OfflineSumTable.currentStateColumn + " < ? and "
                + OfflineDbConfig.OfflineSumTable.operateTypeColumn + " = ? ";
        Cursor cursor = getDatabase().query(OfflineDbConfig.OfflineSumTable.tableName, null,
                where, new String[]{tid, String.valueOf(current_state), String.valueOf(operate_type)}, null, null, null);
        if (cursor.getCount() == 0) {
            cursor.close();
            return null;
        }
        infos = new ArrayList<>();
        while (cursor.moveToNext()) {
            infos.add(readInfo(cursor));
        }
        cursor.close();
        return infos;
    }

    /**
     * check out all info name can updatable
     */
    public synchronized boolean allUpdatable(String tid) {
        if (TextUtils.isEmpty(tid)) {
            return false;
        }
        // Reads every row of the trip in the BASE_DATA_TYPE_FLAG group and returns false at the
        // first item whose canUpdate is false. When no rows match, the loop never runs and the
        // result is true.
        StringBuilder selection = buildTypeSelection(OfflineInfo.BASE_DATA_TYPE_FLAG);

        Cursor cursor = getDatabase().query(OfflineDbConfig.OfflineSumTable.tableName, null,
                selection.toString(), new String[]{tid}, null, null, null);
        if (cursor == null) {
            return false;
        }
        List<OfflineInfo> list = new ArrayList<>();
        while (cursor.moveToNext()) {
            list.add(readInfo(cursor));
        }
        cursor.close();

        for (OfflineInfo item : list) {
            if (!item.canUpdate()) {
                return false;
            }
        }
        return true;
    }


    /**
     * Looks only at data type 4. It returns false when the trip has no such row, and otherwise the
     * canUpdate result of the first row found.
     */
    public synchronized boolean isUpdatableType4(String tid) {
        String where = OfflineDbConfig.OfflineSumTable.tripIdColumn + " = ? and "
                + OfflineDbConfig.OfflineSumTable.dataTypeColumn + " = ? ";
        Cursor cursor = getDatabase().query(OfflineDbConfig.OfflineSumTable.tableName, null,
                where, new String[]{tid, String.valueOf(4)}, null, null, null);
        if (cursor.getCount() == 0) {
            cursor.close();
            return false;
        }
        OfflineInfo info = null;
        if (cursor.moveToNext()) {
            info = readInfo(cursor);
        }
        cursor.close();
        return (info != null && info.canUpdate());
    }

    /**
     * check out some type of data has finished downloading
     */
    public synchronized boolean hasSingleFinished(String tid, int _type) {
        // Counts the trip's rows with the given type and current_state 5. Only exactly one match
        // gives true, so zero rows or two duplicate rows both give false.
        int current_state = 5;
        String where = OfflineDbConfig.OfflineSumTable.tripIdColumn + " = ? and "
                + OfflineDbConfig.OfflineSumTable.dataTypeColumn + " = ? and "
                + OfflineDbConfig.OfflineSumTable.currentStateColumn + " = ? ";
        Cursor cursor = getDatabase().query(OfflineDbConfig.OfflineSumTable.tableName, null,
                where, new String[]{tid, String.valueOf(_type), String.valueOf(current_state)}, null, null, null);
        if (cursor.getCount() == 0) {
            cursor.close();
            return false;
        }
        int count = cursor.getCount();
        cursor.close();
        return count == 1;
    }

    /**
     * Reads every row in this user's table and returns null when the table is empty.
     */
    public synchronized List<OfflineInfo> findAll() {
        List<OfflineInfo> infos;
        Cursor cursor = getDatabase().query(OfflineDbConfig.OfflineSumTable.tableName, null, null,
                null, null, null, null);
        if (cursor.getCount() == 0) {
            cursor.close();
            return null;
        }
        infos = new ArrayList<>();
        while (cursor.moveToNext()) {
            infos.add(readInfo(cursor));
        }
        cursor.close();
        return infos;
    }


    /**
     * Removes every row of the trip, whatever its data type, and returns true when at least one
     * row was removed.
     */
    public synchronized boolean deleteByTid(String tid) {
        String where = OfflineDbConfig.OfflineSumTable.tripIdColumn + " = ? ";
        long rows = getDatabase().delete(OfflineDbConfig.OfflineSumTable.tableName, where,
                new String[]{tid});
        return (rows > 0);
    }

    /**
     * reset the data in these data_type
     */
    public synchronized boolean resetStateByTypes(String tid, int _data_type) {
        // Sets candelete, current_state and download_progress to -1 on the trip's rows whose type
        // is in the group for _data_type. Other columns, such as url and md5, keep their values,
        // and the result is true if any row changed.
        StringBuilder selection = buildTypeSelection(_data_type);

        long rows = getDatabase().update(OfflineDbConfig.OfflineSumTable.tableName, buildResetValues(),
                selection.toString(), new String[]{tid});
        return (rows > 0);
    }

    /**
     * Expands a group flag into "trip_id = ? AND data_type in(...)" using the types from
     * OfflineInfo.DataTypeGroups.getTypeStates. The last type closes the parenthesis and each
     * earlier one gets a comma, so types 1, 2 and 3 give "trip_id = ? AND data_type in(1,2,3)".
     * Callers bind exactly one argument, the tid.
     */
    public StringBuilder buildTypeSelection(int _data_type) {
        String sql = OfflineDbConfig.OfflineSumTable.tripIdColumn + " = ? AND " + OfflineDbConfig.OfflineSumTable.dataTypeColumn + " in(";

        StringBuilder selection = new StringBuilder(sql);
        int[] types = OfflineInfo.DataTypeGroups.getTypeStates(_data_type);
        for (int i = 0; i < types.length; i++) {
            int dataType = types[i];
            if (i == types.length - 1) {
                selection.append(dataType + ")");
            } else {
                selection.append(dataType + ",");
            }
        }

        return selection;
    }

    /**
     * updateInfo can never write -1 to these columns, because buildUpdateValues skips that marker;
     * this reset is how they return to -1 after a row is stored.
     */
    public ContentValues buildResetValues() {
        ContentValues values = new ContentValues();
        values.put(OfflineDbConfig.OfflineSumTable.canDeleteColumn, -1);
        values.put(OfflineDbConfig.OfflineSumTable.currentStateColumn, -1);
        values.put(OfflineDbConfig.OfflineSumTable.downloadProgressColumn, -1);
        return values;
    }

    /**
     * Deletes only the row for this info's tid and data type; no other field of info is used.
     */
    public synchronized boolean deleteInfo(OfflineInfo info) {
        String where = OfflineDbConfig.OfflineSumTable.tripIdColumn + " = ? and "
                + OfflineDbConfig.OfflineSumTable.dataTypeColumn + " = ? ";
        long rows = getDatabase().delete(OfflineDbConfig.OfflineSumTable.tableName, where,
                new String[]{info.tid, String.valueOf(info.data_type)});
        return (rows > 0);
    }

    public synchronized boolean deleteAll() {
        long rows = getDatabase().delete(OfflineDbConfig.OfflineSumTable.tableName, null, null);
        return (rows > 0);
    }

}
