/*
 * Stores the logged-in user's trips, merchandise and progress-trip records in SQLite tables. Each
 * table name is a base name from DBTripsDescription followed by LoginInfo.getUserID, which is
 * looked up again on every call. One lazily created instance holds one writable database from
 * DBTripAdapter. Each operation first makes sure the handle is open, then checks that the user's
 * table exists and calls mAdapter.createDbTable when it does not. Upserts run an existence query
 * on the key column (tid, mid or the new-trip id) and then choose update or insert. Private
 * converters map the pojo types to ContentValues and cursor rows back to pojos.
 */
package com.dorletix.android.libshijiebang.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dorletix.android.common.utils.CollectionUtil;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.corerest.util.GsonProvider;
import com.dorletix.android.libshijiebang.dao.DBTripsDescription.T_MerchTable;
import com.dorletix.android.libshijiebang.dao.DBTripsDescription.T_NewTripTable;
import com.dorletix.android.libshijiebang.dao.DBTripsDescription.T_TripsTable;
import com.dorletix.android.libshijiebang.pojo.MineTripInfo;
import com.dorletix.android.libshijiebang.pojo.TripDetail;
import com.dorletix.android.libshijiebang.pojo.TripProgressDetailInfo;
import com.dorletix.android.libshijiebang.store.LoginInfo;
import com.dorletix.android.dorletixBase.db.DBQuerryUtil;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * 当前登录用户所有行程的数据库
 *
 */
public class DBTripDao
{


    /**
     * Shared handle for every statement. isOpenDb may replace it with a fresh one from
     * mAdapter.open() once it is closed, while deleteAll and the getAll readers only test isOpen
     * and never reopen it.
     */
    private SQLiteDatabase mDb;
    private DBTripAdapter mAdapter;
    /**
     * Always the application context (see getInstance); every method uses it to resolve the
     * current user id that suffixes each table name.
     */
    private Context mContext;
    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile DBTripDao mDBTripDao;

    /**
     * Returns true when mDb is open or has just been reopened, and false only when mAdapter.open
     * throws SQLException; in that case mDb keeps the closed handle.
     */
    private boolean isOpenDb()
    {
        // 检查是否已经打开
        if (!mDb.isOpen())
        {
            try
            {
                mDb = mAdapter.open();
            } catch (SQLException e)
            {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * Private so that instances come only from getInstance; the writable database is fetched once,
     * up front, and reused afterwards.
     */
    private DBTripDao(Context context)
    {
        this.mContext = context;
        mAdapter = DBTripAdapter.getInstance(mContext);
        mDb = mAdapter.getWritableDatabase();
    }

    /**
     * The outer null test skips the lock once the instance exists; the inner test stops two
     * threads that both saw null from each building one. Calls after the first ignore their
     * context argument.
     */
    public static DBTripDao getInstance(Context context)
    {
        if (mDBTripDao == null)
        {
            synchronized (DBTripDao.class)
            {
                if (mDBTripDao == null)
                    // 数据库只与应用生命周期相关。不与页面生命周期相关,所以不能用Activity的当前页面上下文，这样会导致内存泄漏
                    mDBTripDao = new DBTripDao(context.getApplicationContext());
            }
        }
        return mDBTripDao;
    }

    /**
     * 插入或者更新一条记录
     *
     * @param trip
     * @return
     */
    public boolean insertOrUpdate(MineTripInfo trip)
    {
        // 判断是否存在
        boolean exist = exist(trip.tid);
        // Both branches write through bean2Value, which sets the start dates but not the json
        // column, so an update here leaves any stored json in place.
        return exist ? update(trip) : insert(trip);
    }

    /**
     * 插入列表
     *
     * @param list
     * @return
     */
    public boolean insertList2(ArrayList<MineTripInfo> list)
    {
        // Results are ORed, so true means at least one record was inserted or updated; a null or
        // empty list returns false without touching the database.
        boolean result = false;

        if (list != null && list.size() > 0)
        {
            for (int i = 0; i < list.size(); i++)
            {
                MineTripInfo t = list.get(i);
                result |= insertOrUpdate2(t);
            }
        }
        return result;
    }

    /**
     * 插入数据库
     *
     * @param trip
     * @return
     */
    private boolean insertOrUpdate2(MineTripInfo trip)
    {
        // 判断是否存在
        boolean exist = exist(trip.tid);
        // Both branches write through bean2Value2, so start_date and real_start_date are never
        // written on this path: an update keeps the stored dates, and an insert leaves them unset.
        return exist ? update2(trip) : insert2(trip);
    }

    /**
     * 插入一条记录
     *
     * @param trip
     * @return
     */
    public boolean insert(MineTripInfo trip)
    {
        boolean result = false;
        if (isOpenDb())
        {
            // A missing user table means nothing is written: createDbTable runs and false comes
            // back, so a caller must repeat the insert to store the record.
            if (!DBQuerryUtil.isContainsTable(mDb, T_TripsTable.TABLE_NAME + LoginInfo.getUserID(mContext)))
            {
                mAdapter.createDbTable(mDb);
            } else
            {
                ContentValues value = bean2Value(trip);
                // SQLiteDatabase.insert returns the new row id, or -1 on failure; the id is cast
                // to int and any positive value counts as success.
                int index = (int) mDb.insert(T_TripsTable.TABLE_NAME + LoginInfo.getUserID(mContext), null, value);
                result = index > 0;
            }

        }

        return result;
    }

    /**
     * 插入一条记录
     *
     * @param trip
     * @return
     */
    public boolean insert2(MineTripInfo trip)
    {
        boolean result = false;
        if (isOpenDb())
        {
            if (!DBQuerryUtil.isContainsTable(mDb, T_TripsTable.TABLE_NAME + LoginInfo.getUserID(mContext)))
            {
                mAdapter.createDbTable(mDb);
            } else
            {
                // Same flow as insert, but with the column set from bean2Value2, which carries the
                // cached json instead of the dates.
                ContentValues value = bean2Value2(trip);
                int index = (int) mDb.insert(T_TripsTable.TABLE_NAME + LoginInfo.getUserID(mContext), null, value);
                result = index > 0;
            }
        }

        return result;
    }

    /**
     * Column set for insert and update: key, title, both start dates and the order url, with json
     * left out.
     */
    private ContentValues bean2Value(MineTripInfo trip)
    {

        ContentValues value = new ContentValues();
        value.put(T_TripsTable.tid, trip.tid);
        value.put(T_TripsTable.title, trip.title);
        value.put(T_TripsTable.start_date, trip.startDate);
        value.put(T_TripsTable.real_start_date, trip.real_start_date);
        value.put(T_TripsTable.orderUrl, trip.order_url);
        return value;
    }

    /**
     * Column set for the list path: key, title, order url and cached json, with both dates left
     * out.
     */
    private ContentValues bean2Value2(MineTripInfo trip)
    {
        ContentValues value = new ContentValues();
        value.put(T_TripsTable.tid, trip.tid);
        value.put(T_TripsTable.title, trip.title);
        value.put(T_TripsTable.orderUrl, trip.order_url);
        value.put(T_TripsTable.json, trip.jsonCache);
        return value;
    }

    /**
     * Reads by column name every column that either converter writes. tid comes back as text and
     * is parsed with Integer.valueOf, so "57" gives 57, while non-numeric text throws
     * NumberFormatException.
     */
    private MineTripInfo value2Trip(Cursor value)
    {
        MineTripInfo pojo = new MineTripInfo();
        pojo.tid = Integer.valueOf(value.getString(value.getColumnIndex(T_TripsTable.tid)));
        pojo.title = value.getString(value.getColumnIndex(T_TripsTable.title));
        pojo.startDate = value.getString(value.getColumnIndex(T_TripsTable.start_date));
        pojo.order_url = value.getString(value.getColumnIndex(T_TripsTable.orderUrl));
        pojo.jsonCache = value.getString(value.getColumnIndex(T_TripsTable.json));
        pojo.real_start_date = value.getString(value.getColumnIndex(T_TripsTable.real_start_date));
        return pojo;
    }

    /**
     * 更新一条记录
     *
     * @param trip
     * @return
     */
    public boolean update(MineTripInfo trip)
    {
        boolean result = false;
        if (isOpenDb())
        {
            if (!DBQuerryUtil.isContainsTable(mDb, T_TripsTable.TABLE_NAME + LoginInfo.getUserID(mContext)))
            {
                mAdapter.createDbTable(mDb);
            } else
            {
                // 更新条件
                String whereClause = T_TripsTable.tid + " = ?";
                ContentValues values = bean2Value(trip);
                // 第一个参数:表名
                // 第二个参数:ContentValues对象
                // 第三个参数:where子句
                // 第四个参数:where子句对应的条件值
                int rowId = mDb.update(T_TripsTable.TABLE_NAME + LoginInfo.getUserID(mContext), values, whereClause, new String[]
                        {String.valueOf(trip.tid)});

                result = rowId > 0;
            }
        }
        return result;
    }

    public boolean update2(MineTripInfo trip)
    {
        boolean result = false;
        if (isOpenDb())
        {
            if (!DBQuerryUtil.isContainsTable(mDb, T_TripsTable.TABLE_NAME + LoginInfo.getUserID(mContext)))
            {
                mAdapter.createDbTable(mDb);
            } else
            {
                // 更新条件
                String whereClause = T_TripsTable.tid + " = ?";
                // Writes the bean2Value2 columns only, so the dates stored by insert or update
                // stay untouched.
                ContentValues values = bean2Value2(trip);
                // 第一个参数:表名
                // 第二个参数:ContentValues对象
                // 第三个参数:where子句
                // 第四个参数:where子句对应的条件值
                int rowId = mDb.update(T_TripsTable.TABLE_NAME + LoginInfo.getUserID(mContext), values, whereClause, new String[]
                        {String.valueOf(trip.tid)});

                result = rowId > 0;
            }
        }
        return result;
    }

    /**
     * 判断一条记录是否已经存在于数据库
     *
     * @param tid
     */
    private boolean exist(int tid)
    {
        boolean exist = false;
        if (isOpenDb())
        {
            // A missing table triggers the create call and reports false, which sends
            // insertOrUpdate and insertOrUpdate2 to their insert branch.
            if (!DBQuerryUtil.isContainsTable(mDb, T_TripsTable.TABLE_NAME + LoginInfo.getUserID(mContext)))
            {
                mAdapter.createDbTable(mDb);
            } else
            {
                // 查询条件
                String whereClause = T_TripsTable.tid + " = ?";
                // Only the row count is used; all columns are fetched, but no row is read.
                Cursor cursor = mDb.query(T_TripsTable.TABLE_NAME + LoginInfo.getUserID(mContext), null, whereClause, new String[]{String
                        .valueOf(tid)}, null, null, null);
                if (cursor != null)
                {
                    exist = cursor.getCount() > 0;
                    cursor.close();
                }
            }
        }
        return exist;
    }

    /**
     * 删除所有记录
     *
     */
    public boolean deleteAll()
    {
        boolean del = false;
        // Tests isOpen directly rather than calling isOpenDb, so a closed handle makes this return
        // false without any attempt to reopen.
        if (mDb.isOpen())
        {
            if (!DBQuerryUtil.isContainsTable(mDb, T_TripsTable.TABLE_NAME + LoginInfo.getUserID(mContext)))
            {
                mAdapter.createDbTable(mDb);
            } else
            {
                // A null where clause deletes every row of the current user's trips table only,
                // leaving the merch and new-trip tables alone. An already empty table gives a
                // count of 0 and returns false.
                int count = mDb.delete(T_TripsTable.TABLE_NAME + LoginInfo.getUserID(mContext), null, null);
                del = count > 0;
            }
        }
        return del;
    }

    /**
     * 得到所有的行程
     */
    public ArrayList<MineTripInfo> getAllTrips()
    {
        // Return contract: null when the handle is closed or the table was missing, an empty list
        // when the table has no rows, otherwise one MineTripInfo per row in the order SQLite
        // yields them, since no ORDER BY is given.
        ArrayList<MineTripInfo> lst = null;
        if (mDb.isOpen())
        {
            if (!DBQuerryUtil.isContainsTable(mDb, T_TripsTable.TABLE_NAME + LoginInfo.getUserID(mContext)))
            {
                mAdapter.createDbTable(mDb);
            } else
            {
                lst = new ArrayList<MineTripInfo>();
                //得到所有行程
                // 判断数据表是否存在
                if (DBQuerryUtil.isContainsTable(mDb, T_TripsTable.TABLE_NAME + LoginInfo.getUserID(mContext)))
                {
                    Cursor cursor = null;
                    try
                    {
                        cursor = mDb.query(T_TripsTable.TABLE_NAME + LoginInfo.getUserID(mContext), null, null, null, null, null, null);
                        if (cursor == null)
                        { return lst; }

                        if (cursor.getCount() == 0)
                        {
                            cursor.close();
                            return lst;
                        }
                        // A row that fails to convert, such as one with a non-numeric tid, is
                        // caught below; the rows read so far stay in the returned list.
                        while (cursor.moveToNext())
                        {
                            MineTripInfo trip = value2Trip(cursor);
                            lst.add(trip);
                        }
                    } catch (Exception e)
                    {
                        // 数据库查询可能产生exception,捕捉异常以免阻断正常流程
                        e.printStackTrace();
                    } finally
                    {
                        if (cursor != null)
                        { cursor.close(); }
                    }
                } else
                {
                    // 如果当前用户对应的数据库未创建，直接返回null
                    lst = null;
                }
            }
        }

        return lst;
    }

    /**
     * 通过字段取行程
     *
     * @param tid 行程id
     */
    public MineTripInfo findTripByTid(String tid)
    {
        // The id string is bound as given. The result is the first matching row, or null when the
        // handle cannot be opened, the table was missing or no row matches; conversion errors are
        // not caught here.
        MineTripInfo trip = null;
        if (!isOpenDb())
        {
            return trip;
        }

        if (!DBQuerryUtil.isContainsTable(mDb, T_TripsTable.TABLE_NAME + LoginInfo.getUserID(mContext)))
        {
            mAdapter.createDbTable(mDb);
        } else
        {
            Cursor cursor = null;
            String selection = null;

            selection = T_TripsTable.tid + " = ?";

            // 判断表是否存在
            if (DBQuerryUtil.isContainsTable(mDb, T_TripsTable.TABLE_NAME + LoginInfo.getUserID(mContext)))
            {
                cursor = mDb.query(T_TripsTable.TABLE_NAME + LoginInfo.getUserID(mContext), null, selection, new String[]{String.valueOf(tid)}, null, null,
                        null);
                if (cursor != null)
                {
                    if (cursor.getCount() == 0)
                    {
                        cursor.close();
                        return trip;
                    }

                    if (cursor.moveToFirst())
                    {
                        trip = value2Trip(cursor);

                    }
                    cursor.close();
                }

            }
        }
        return trip;
    }

    /**
     * 插入或者更新一条记录
     *
     * @param _pojo
     * @return
     */
    public boolean insertOrUpdate(TripDetail.Merchandise _pojo)
    {
        // 判断是否存在
        boolean exist = existMerch(_pojo.mid);
        // Merchandise is keyed on mid rather than tid; the existence check on mid decides between
        // update and insert.
        return exist ? update(_pojo) : insert(_pojo);
    }

    /**
     * 插入一条记录
     *
     */
    public boolean insert(TripDetail.Merchandise _pojo)
    {
        boolean result = false;
        if (isOpenDb())
        {
            // Unlike the trip writers, a missing table does not stop the write: after
            // createDbTable the insert runs anyway, and false comes back only when insert yields
            // no positive row id.
            if (!DBQuerryUtil.isContainsTable(mDb, T_MerchTable.TABLE_NAME + LoginInfo.getUserID(mContext)))
            {
                mAdapter.createDbTable(mDb);
            }
            ContentValues value = merch2Value(_pojo);
            int index = (int) mDb.insert(T_MerchTable.TABLE_NAME + LoginInfo.getUserID(mContext), null, value);
            result = index > 0;
        }
        return result;
    }

    /**
     * Puts all six merch columns. doa_no and cat are written as ints here, and value2Merch reads
     * them back with getInt.
     */
    private ContentValues merch2Value(TripDetail.Merchandise _pojo)
    {

        ContentValues value = new ContentValues();
        value.put(T_MerchTable.tid, _pojo.tid);
        value.put(T_MerchTable.mid, _pojo.mid);
        value.put(T_MerchTable.doa_no, _pojo.doa_no);
        value.put(T_MerchTable.h5_url, _pojo.h5_url);
        value.put(T_MerchTable.cat, _pojo.cat);
        value.put(T_MerchTable.title, _pojo.title);

        return value;
    }

    private TripDetail.Merchandise value2Merch(Cursor value)
    {
        TripDetail.Merchandise pojo = new TripDetail.Merchandise();
        pojo.tid = value.getString(value.getColumnIndex(T_MerchTable.tid));
        pojo.mid = value.getString(value.getColumnIndex(T_MerchTable.mid));
        pojo.doa_no = value.getInt(value.getColumnIndex(T_MerchTable.doa_no));
        pojo.h5_url = value.getString(value.getColumnIndex(T_MerchTable.h5_url));
        pojo.cat = value.getInt(value.getColumnIndex(T_MerchTable.cat));
        pojo.title = value.getString(value.getColumnIndex(T_MerchTable.title));

        return pojo;
    }

    /**
     * 更新一条记录
     *
     */
    public boolean update(TripDetail.Merchandise _pojo)
    {
        boolean result = false;
        if (isOpenDb())
        {
            // As in insert, the update still runs after the table is created; a mid with no row
            // changes 0 rows and gives false.
            if (!DBQuerryUtil.isContainsTable(mDb, T_MerchTable.TABLE_NAME + LoginInfo.getUserID(mContext)))
            {
                mAdapter.createDbTable(mDb);
            }
            // 更新条件
            String whereClause = T_MerchTable.mid + " = ?";
            ContentValues values = merch2Value(_pojo);
            // 第一个参数:表名
            // 第二个参数:ContentValues对象
            // 第三个参数:where子句
            // 第四个参数:where子句对应的条件值
            int rowId = mDb.update(T_MerchTable.TABLE_NAME + LoginInfo.getUserID(mContext), values, whereClause, new String[]
                    {String.valueOf(_pojo.mid)});

            result = rowId > 0;
        }
        return result;
    }

    /**
     * 判断一条记录是否已经存在于数据库
     *
     * @param _mid
     */
    public boolean existMerch(String _mid)
    {
        boolean exist = false;
        if (isOpenDb())
        {
            // Only checks and never creates the table: a missing table reports false, so
            // insertOrUpdate goes to insert, which calls createDbTable first.
            if (DBQuerryUtil.isContainsTable(mDb, T_MerchTable.TABLE_NAME + LoginInfo.getUserID(mContext)))
            {
                // 查询条件
                String whereClause = T_MerchTable.mid + " = ?";
                Cursor cursor = mDb.query(T_MerchTable.TABLE_NAME + LoginInfo.getUserID(mContext), null, whereClause, new String[]{String
                        .valueOf(_mid)}, null, null, null);
                if (cursor != null)
                {
                    exist = cursor.getCount() > 0;
                    cursor.close();
                }
            }

        }
        return exist;
    }

    /**
     * 得到所有的merch
     */
    public ArrayList<TripDetail.Merchandise> getAllMerch()
    {
        // Same null, empty or filled contract as getAllTrips, but with no exception guard, so a
        // failing row read propagates to the caller.
        ArrayList<TripDetail.Merchandise> lst = null;
        if (mDb.isOpen())
        {
            if (!DBQuerryUtil.isContainsTable(mDb, T_MerchTable.TABLE_NAME + LoginInfo.getUserID(mContext)))
            {
                mAdapter.createDbTable(mDb);
            } else
            {
                lst = new ArrayList<TripDetail.Merchandise>();

                Cursor cursor = mDb.query(T_MerchTable.TABLE_NAME + LoginInfo.getUserID(mContext), null, null, null, null, null, null);
                if (cursor != null)
                {
                    if (cursor.getCount() == 0)
                    {
                        cursor.close();
                        return lst;
                    }
                    while (cursor.moveToNext())
                    {
                        TripDetail.Merchandise merch = value2Merch(cursor);
                        lst.add(merch);
                    }
                    cursor.close();
                }
            }
        }

        return lst;
    }

    /**
     * 按doa_no和cat得到merch
     */
    public ArrayList<TripDetail.Merchandise> getAllMerchesByDoaAndCatNo(String _doaNo, String _catNo)
    {
        ArrayList<TripDetail.Merchandise> lst = null;
        if (mDb.isOpen())
        {
            if (!DBQuerryUtil.isContainsTable(mDb, T_MerchTable.TABLE_NAME + LoginInfo.getUserID(mContext)))
            {
                mAdapter.createDbTable(mDb);
            } else
            {
                lst = new ArrayList<TripDetail.Merchandise>();
                // Both filters are bound as strings, so ("3", "7") selects rows with doa_no 3 and
                // cat 7. Because these columns are declared with a type containing INT, SQLite
                // converts the bound text to a number before comparing.
                String whereClause = T_MerchTable.doa_no + " = ?  AND  " + T_MerchTable.cat + "  =  ?";
                Cursor cursor = mDb.query(T_MerchTable.TABLE_NAME + LoginInfo.getUserID(mContext), null, whereClause, new String[]{String
                        .valueOf(_doaNo), String.valueOf(_catNo)}, null, null, null);
                if (cursor != null)
                {
                    if (cursor.getCount() == 0)
                    {
                        cursor.close();
                        return lst;
                    }
                    while (cursor.moveToNext())
                    {
                        TripDetail.Merchandise pojo = value2Merch(cursor);
                        lst.add(pojo);
                    }
                    cursor.close();
                }
            }

        }

        return lst;
    }

    /**
     * 保存新行程列表
     *
     * @param mDetailInfos
     * @return
     */
    public boolean onInsertOrUpdateaTrips(ArrayList<TripProgressDetailInfo> mDetailInfos)
    {

        // Starts at true and ANDs each result, so one failed record makes the whole call false
        // while the others are still written. When CollectionUtil.isListMoreOne rejects the list,
        // nothing is written and true is returned.
        boolean isSuccess = true;
        if (CollectionUtil.isListMoreOne(mDetailInfos))
        {
            for (TripProgressDetailInfo mInfo : mDetailInfos)
            {
                isSuccess &= onInsertOrUpdateaTrip(mInfo);
            }
        }

        return isSuccess;
    }


    /**
     * 取所有行程
     *
     * @return
     */
    public ArrayList<TripProgressDetailInfo> getAllNewTrips()
    {
        // Returns null when the handle is closed or the table has no rows, so this method never
        // returns an empty list, unlike getAllOrderTrips.
        ArrayList<TripProgressDetailInfo> lst = null;
        if (!mDb.isOpen())
        {
            return lst;
        }


        // hasNewTripTable creates the table when needed and always answers true, so the query
        // below always runs.
        if (hasNewTripTable())
        {

            Cursor cursor = mDb.query(getNewTripTable(), null, null, null, null, null, null);
            if (cursor != null)
            {
                if (cursor.getCount() == 0)
                {
                    cursor.close();
                    return lst;
                }

                lst = new ArrayList<TripProgressDetailInfo>();
                while (cursor.moveToNext())
                {
                    TripProgressDetailInfo mInfo = value2NewTrip(cursor);
                    // Each returned object is built entirely from the row's json, and the id and
                    // candelete columns are not copied into it. A row whose json is null makes
                    // Gson return null, and that row is skipped.
                    TripProgressDetailInfo tDetail = GsonProvider.getInstance().getGson().fromJson(mInfo.jsonCache, TripProgressDetailInfo
                            .class);
                    if (tDetail != null)
                        lst.add(tDetail);
                }

                cursor.close();
            }
        }
        return lst;
    }

    //=================================================================================================================

    /**
     * 保存单个行程
     *
     * @param mDetailInfo
     * @return
     */
    public boolean onInsertOrUpdateaTrip(TripProgressDetailInfo mDetailInfo)
    {
        // A null or empty id returns false.
        String _tid = String.valueOf(mDetailInfo.id);
        // String.valueOf turns a null id into the text "null", which isEmpty treats as non-empty,
        // so the null test is what rejects a missing id.
        if (mDetailInfo.id == null || StringUtils.isEmpty(_tid))
        {
            return false;
        }
        // Both branches store through newTrip2Value, so the row holds the id, canDelete and
        // jsonCache exactly as the caller set them on mDetailInfo.
        return existNewTrip(_tid) ? onUpdateaTrips(mDetailInfo) : onInsertTrips(mDetailInfo);
    }

    /**
     * 判断一条记录是否已经存在于数据库
     *
     * @param _tid
     */
    public boolean existNewTrip(String _tid)
    {
        boolean exist = false;
        if (!isOpenDb())
        { return exist; }

        // Called for its side effect of creating the table, so the query never runs against a
        // missing table; a freshly created table then yields false.
        hasNewTripTable();

        // 查询条件
        String whereClause = T_NewTripTable.id + " = ?";
        Cursor cursor = mDb.query(getNewTripTable(), null, whereClause, new String[]{String
                .valueOf(_tid)}, null, null, null);
        if (cursor != null)
        {
            exist = cursor.getCount() > 0;
            cursor.close();
        }

        return exist;
    }

    /**
     * Ensures the table rather than testing for it: it returns true in every case, so callers that
     * combine it with && or if gain only the creation side effect.
     */
    private boolean hasNewTripTable()
    {
        if (!DBQuerryUtil.isContainsTable(mDb, getNewTripTable()))
        {
            mAdapter.createDbTable(mDb);
        }
        return true;
    }

    /**
     * 更新单个行程
     *
     * @param mDetailInfo
     * @return
     */
    public boolean onUpdateaTrips(TripProgressDetailInfo mDetailInfo)
    {
        boolean isSuccess = false;
        if (!isOpenDb())
        { return isSuccess; }
        hasNewTripTable();

        String whereClause = T_NewTripTable.id + " = ?";
        ContentValues values = newTrip2Value(mDetailInfo);

        // Matches id as a string. An id with no row updates nothing and returns false; there is no
        // fallback to insert.
        int rowNum = mDb.update(getNewTripTable(), values, whereClause, new String[]{String.valueOf(mDetailInfo.id)});
        isSuccess = rowNum > 0;

        return isSuccess;
    }


    /**
     * 新行程数据库名称
     *
     * @return
     */
    private String getNewTripTable()
    {
        // Rebuilt on each call, so user id 42 gives "T_NewTripTable42"; after a login change,
        // every new-trip method addresses the new user's table.
        return T_NewTripTable.TABLE_NAME + LoginInfo.getUserID(mContext);
    }

    //=====================================================================================


    /**
     * 删除行程
     *
     * @param _tid
     * @return
     */
    public boolean onDeleteTripsBy(String _tid)
    {
        boolean isDeleted = false;
        if (isOpenDb() && hasNewTripTable())
        {

            String whereClause = T_NewTripTable.id + " = ?";

            // Deletes every row whose id column equals _tid; the result is true when at least one
            // row was removed.
            int id = mDb.delete(getNewTripTable(), whereClause, new String[]{String
                    .valueOf(_tid)});

            isDeleted = id > 0;
        }
        return isDeleted;
    }

    /**
     * 插入一条记录
     *
     * @param mDetailInfo
     * @return
     */
    public boolean onInsertTrips(TripProgressDetailInfo mDetailInfo)
    {
        boolean isInserted = false;

        if (isOpenDb() && hasNewTripTable())
        {
            ContentValues value = newTrip2Value(mDetailInfo);
            // Does not check whether the id already exists; onInsertOrUpdateaTrip runs
            // existNewTrip first to choose update instead.
            int index = (int) mDb.insert(getNewTripTable(), null, value);
            isInserted = index > 0;
        }

        return isInserted;
    }

    /**
     * candelete is stored as text and parsed back: canDelete 1 is written as "1" by newTrip2Value
     * and read back as 1, while non-numeric text throws NumberFormatException.
     */
    private TripProgressDetailInfo value2NewTrip(Cursor value)
    {
        TripProgressDetailInfo mDetail = new TripProgressDetailInfo();
        mDetail.id = value.getString(value.getColumnIndex(T_NewTripTable.id));
        mDetail.canDelete = Integer.valueOf(value.getString(value.getColumnIndex(T_NewTripTable.candelete)));
        mDetail.jsonCache = value.getString(value.getColumnIndex(T_NewTripTable.jsonCache));
        return mDetail;
    }

    private ContentValues newTrip2Value(TripProgressDetailInfo _detailInfo)
    {

        ContentValues value = new ContentValues();
        value.put(T_NewTripTable.id, _detailInfo.id);
        value.put(T_NewTripTable.candelete, String.valueOf(_detailInfo.canDelete));
        value.put(T_NewTripTable.jsonCache, _detailInfo.jsonCache);
        return value;
    }

    /**
     * 取出所有的行程
     */
    public ArrayList<TripProgressDetailInfo> getAllOrderTrips()
    {
        // Returns the raw rows (id, canDelete, jsonCache) without parsing the json. There is an
        // empty list when no rows exist, and null when the handle is closed.
        ArrayList<TripProgressDetailInfo> lst = null;
        if (!mDb.isOpen())
        {
            return null;
        }

        // 表不存在时先建表
        if (!hasNewTripTable())
        {
            return null;
        }

        lst = new ArrayList<TripProgressDetailInfo>();

        Cursor cursor = mDb.query(getNewTripTable(), null, null, null, null, null, null);
        if (cursor != null)
        {
            if (cursor.getCount() == 0)
            {
                cursor.close();
                return lst;
            }

            while (cursor.moveToNext())
            {
                TripProgressDetailInfo tripProgressDetailInfo = value2NewTrip(cursor);
                lst.add(tripProgressDetailInfo);
            }

            cursor.close();
        }


        return lst;
    }

}
