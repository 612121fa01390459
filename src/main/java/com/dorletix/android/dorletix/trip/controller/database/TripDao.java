/*
 * Stores per-user trips, merchandise, trip-flow items, notifications and inquiry JSON in SQLite
 * through one process-wide instance that shares a single SQLiteDatabase handle. Trip, merchandise,
 * flow and notify tables are per-user: each name is a fixed prefix plus
 * UserHelper.getUid(context), read on every call. The inquire table has one name for everyone and
 * is filtered by its uid column. saveTrip, saveMerchandise, saveTripFlowItem and saveNotify are
 * upserts: a has* query by key picks update or insert. Before touching a table, methods either
 * reopen the handle with ensureOpen or only test isOpen, and they call helper.onCreateTables when
 * the table is missing.
 */
package com.dorletix.android.dorletix.trip.controller.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.dorletix.android.common.utils.CollectionUtil;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.corerest.util.GsonProvider;
import com.dorletix.android.libshijiebang.pojo.TripNotifyInfo;
import com.dorletix.android.libshijiebang.helper.UserHelper;
import com.dorletix.android.dorletix.trip.model.MineTripInfo;
import com.dorletix.android.dorletix.trip.model.TripFlowListItemInfo;
import com.dorletix.android.dorletixBase.db.DatabaseUtils;
import com.dorletix.googlemap.model.Merchandises;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class TripDao {


    /**
     * Kept from the first getInstance call; only used to resolve the current uid for table names.
     */
    private Context        context;
    private TripDbHelper   helper;
    /**
     * Opened once in the constructor; ensureOpen replaces it with a fresh writable handle when it
     * has been closed.
     */
    private SQLiteDatabase database;

    /**
     * volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile TripDao instance;

    private TripDao(Context context) {
        this.context = context;
        helper = TripDbHelper.getInstance(context);
        database = helper.getWritableDatabaseUnchecked();
    }

    public static TripDao getInstance(Context context) {
        if (instance == null) {
            synchronized (TripDao.class) {
                if (instance == null) {
                    // The application context is stored so the singleton does not hold an
                    // Activity; contexts passed on later calls are ignored.
                    instance = new TripDao(context.getApplicationContext());
                }
            }
        }
        return instance;
    }


    /**
     * Returns false only when reopening throws SQLException, which is logged. Callers treat false
     * as "do nothing".
     */
    private boolean ensureOpen() {
        if (!database.isOpen()) {
            try {
                database = helper.getWritableDatabase();
            } catch (SQLException e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * Upsert by tid using the full trip columns. On a fresh user, hasTrip creates the missing
     * table and returns false, so insertTrip then finds the table and inserts in the same call.
     */
    public boolean saveTrip(MineTripInfo mineTripInfo) {
        if (hasTrip(mineTripInfo.tid)) {
            return updateTrip(mineTripInfo);
        }
        return insertTrip(mineTripInfo);
    }    public boolean saveTrips(ArrayList<MineTripInfo> mineTripInfoList) {
        boolean result = false;
        if (mineTripInfoList != null && mineTripInfoList.size() > 0) {
            for (MineTripInfo mineTripInfo : mineTripInfoList) {
                result |= upsertTrip(mineTripInfo);
            }
        }
        return result;
    }    private boolean upsertTrip(MineTripInfo mineTripInfo) {
        if (hasTrip(mineTripInfo.tid)) {
            return updateTripCache(mineTripInfo);
        }
        return insertTripCache(mineTripInfo);
    }

    /**
     * If the per-user table is missing, it creates the tables and returns false without inserting,
     * so the caller has to save again. insert returns -1 on failure, which gives false.
     */
    public boolean insertTrip(MineTripInfo trip) {
        boolean result = false;
        if (!ensureOpen()) {
            return result;
        }
        if (!DatabaseUtils.tableExists(database, "t_TripsTable" + UserHelper.getUid(context))) {
            helper.onCreateTables(database);
            return false;
        }
        ContentValues values = buildTripValues(trip);
        int len = (int) database.insert("t_TripsTable" + UserHelper.getUid(context), null, values);
        result = len > 0;
        return result;
    }

    /**
     * Same flow as insertTrip but writes the json cache column instead of the two date columns.
     */
    public boolean insertTripCache(MineTripInfo trip) {
        boolean result = false;
        if (!ensureOpen()) {
            return result;
        }
        if (!DatabaseUtils.tableExists(database, "t_TripsTable" + UserHelper.getUid(context))) {
            helper.onCreateTables(database);
            return false;
        }
        ContentValues values = buildTripCacheValues(trip);
        int len = (int) database.insert("t_TripsTable" + UserHelper.getUid(context), null, values);
        result = len > 0;
        return result;
    }



    /**
     * Leaves json out, so updateTrip never overwrites a cached json value.
     */
    private ContentValues buildTripValues(MineTripInfo trip) {
        ContentValues values = new ContentValues();
        values.put("tid", trip.tid);
        values.put("title", trip.title);
        values.put("start_date", trip.startDate);
        values.put("real_start_date", trip.real_start_date);
        values.put("oder_url", trip.order_url);
        return values;
    }

    /**
     * Leaves the date columns out, so updateTripCache keeps any stored start_date and
     * real_start_date.
     */
    private ContentValues buildTripCacheValues(MineTripInfo trip) {
        ContentValues values = new ContentValues();
        values.put("tid", trip.tid);
        values.put("title", trip.title);
        values.put("oder_url", trip.order_url);
        values.put("json", trip.jsonCache);
        return values;
    }

    /**
     * Reads all six trip columns. The cursor must come from a query that selects every column
     * (these queries pass null, which selects all).
     */
    private MineTripInfo readTrip(Cursor c) {
        MineTripInfo trip = new MineTripInfo();
        trip.tid = c.getString(c.getColumnIndex("tid"));
        trip.title = c.getString(c.getColumnIndex("title"));
        trip.startDate = c.getString(c.getColumnIndex("start_date"));
        trip.order_url = c.getString(c.getColumnIndex("oder_url"));
        trip.jsonCache = c.getString(c.getColumnIndex("json"));
        trip.real_start_date = c.getString(c.getColumnIndex("real_start_date"));
        return trip;
    }

    /**
     * Matches rows by tid and returns true only when at least one row changed. A tid with no row
     * gives false and inserts nothing.
     */
    public boolean updateTrip(MineTripInfo mineTripInfo) {
        boolean result = false;
        if (!ensureOpen()) {
            return result;
        }
        if (!DatabaseUtils.tableExists(database, "t_TripsTable" + UserHelper.getUid(context))) {
            helper.onCreateTables(database);
            return false;
        }
        ContentValues values = buildTripValues(mineTripInfo);
        long len = database.update("t_TripsTable" + UserHelper.getUid(context),
                                   values, "tid = ?",
                                   new String[] { String.valueOf(mineTripInfo.tid) });
        result = len > 0;
        return result;
    }

    /**
     * Like updateTrip but applies buildTripCacheValues, so only tid, title, oder_url and json are
     * rewritten.
     */
    public boolean updateTripCache(MineTripInfo mineTripInfo) {
        boolean result = false;
        if (!ensureOpen()) {
            return result;
        }
        if (!DatabaseUtils.tableExists(database, "t_TripsTable" + UserHelper.getUid(context))) {
            helper.onCreateTables(database);
            return false;
        }
        ContentValues values = buildTripCacheValues(mineTripInfo);
        long len = database.update("t_TripsTable" + UserHelper.getUid(context),
                                   values, "tid = ?",
                                   new String[] { String.valueOf(mineTripInfo.tid) });
        result = len > 0;
        return result;
    }

    /**
     * Counts matching rows instead of reading them. When the table is missing it creates it and
     * reports false, which sends the upsert to the insert path.
     */
    private boolean hasTrip(String tid) {
        if (!ensureOpen()) {
            return false;
        }
        if (!DatabaseUtils.tableExists(database, "t_TripsTable" + UserHelper.getUid(context))) {
            helper.onCreateTables(database);
            return false;
        }
        Cursor cursor = database.query("t_TripsTable" + UserHelper.getUid(context), null,
                "tid = ?",
                new String[] { tid },
                null, null, null);
        if (cursor == null) {
            return false;
        }
        int count = cursor.getCount();
        cursor.close();
        return count > 0;
    }

    /**
     * Tests isOpen directly instead of reopening. It returns false both when nothing was deleted,
     * such as an already empty table, and when the table had to be created.
     */
    public boolean clearTrips() {
        boolean result = false;
        if (!database.isOpen()) {
            return result;
        }
        if (!DatabaseUtils.tableExists(database, "t_TripsTable" + UserHelper.getUid(context))) {
            helper.onCreateTables(database);
            return false;
        }
        int len = database.delete("t_TripsTable" + UserHelper.getUid(context), null, null);
        result = len > 0;
        return result;
    }

    /**
     * Returns null when the handle is closed or the table was just created, and an empty list when
     * the table has no rows.
     */
    public ArrayList<MineTripInfo> getAllTrips() {
        if (!database.isOpen()) {
            return null;
        }
        if (!DatabaseUtils.tableExists(database, "t_TripsTable" + UserHelper.getUid(context))) {
            helper.onCreateTables(database);
            return null;
        }
        ArrayList<MineTripInfo> trips = new ArrayList<>();
        if (!DatabaseUtils.tableExists(database, "t_TripsTable" + UserHelper.getUid(context))) {
            return null;
        }

        Cursor c = null;

        // Any exception while querying or reading is logged, and the rows read so far are
        // returned. The finally block closes the cursor on every path.
        try {
            c = database.query("t_TripsTable" + UserHelper.getUid(context),
                    null, null, null, null, null, null);
            if (c != null) {
                if (c.getCount() == 0) {
                    return trips;
                }
                while (c.moveToNext()) {
                    MineTripInfo trip = readTrip(c);
                    trips.add(trip);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return trips;
    }

    /**
     * Returns null when the table is missing or no row has this tid. With several matching rows
     * only the first is read.
     */
    public MineTripInfo getTrip(String tid) {
        MineTripInfo trip = null;
        if (!ensureOpen()) {
            return trip;
        }
        if (!DatabaseUtils.tableExists(database, "t_TripsTable" + UserHelper.getUid(context))) {
            helper.onCreateTables(database);
            return null;
        }
        if (!DatabaseUtils.tableExists(database, "t_TripsTable" + UserHelper.getUid(context))) {
            return null;
        }

        Cursor c = null;

        c = database.query("t_TripsTable" + UserHelper.getUid(context),
                null, "tid = ?",
                new String[] { String.valueOf(tid) }, null, null, null);

        if (c == null) {
            return trip;
        }

        if (c.getCount() == 0) {
            c.close();
            return trip;
        }

        if (c.moveToFirst()) {
            trip = readTrip(c);
        }
        c.close();

        return trip;
    }

    /**
     * Upsert keyed by mid. Because hasMerchandise does not create a missing table, the insert path
     * handles creation.
     */
    public boolean saveMerchandise(Merchandises.Merchandise merchandise) {
        if (hasMerchandise(merchandise.mid)) {
            return updateMerchandise(merchandise);
        }
        return insertMerchandise(merchandise);
    }

    /**
     * Unlike the trip methods, a missing table is created and the insert still goes ahead in the
     * same call.
     */
    public boolean insertMerchandise(Merchandises.Merchandise merchandise) {
        boolean result = false;
        if (!ensureOpen()) {
            return result;
        }
        if (!DatabaseUtils.tableExists(database, "t_MerchTable" + UserHelper.getUid(context))) {
            helper.onCreateTables(database);
        }
        ContentValues values = buildMerchandiseValues(merchandise);
        int len = (int) database.insert("t_MerchTable" + UserHelper.getUid(context), null, values);
        result = len > 0;
        return result;
    }

    private ContentValues buildMerchandiseValues(Merchandises.Merchandise merchandise) {
        ContentValues values = new ContentValues();
        values.put("tid", merchandise.tid);
        values.put("mid", merchandise.mid);
        values.put("doa_no", merchandise.doa_no);
        values.put("h5_url", merchandise.h5_url);
        values.put("cat", merchandise.cat);
        values.put("title", merchandise.title);
        return values;
    }

    /**
     * doa_no and cat are read back as ints, matching the numbers put in by buildMerchandiseValues.
     */
    private Merchandises.Merchandise readMerchandise(Cursor c) {
        Merchandises.Merchandise merchandise = new Merchandises.Merchandise();
        merchandise.tid = c.getString(c.getColumnIndex("tid"));
        merchandise.mid = c.getString(c.getColumnIndex("mid"));
        merchandise.doa_no = c.getInt(c.getColumnIndex("doa_no"));
        merchandise.h5_url = c.getString(c.getColumnIndex("h5_url"));
        merchandise.cat = c.getInt(c.getColumnIndex("cat"));
        merchandise.title = c.getString(c.getColumnIndex("title"));
        return merchandise;
    }

    /**
     * Updates by mid and returns true only if some row changed. It creates a missing table first,
     * which then yields zero changed rows.
     */
    public boolean updateMerchandise(Merchandises.Merchandise merchandise) {
        boolean result = false;
        if (!ensureOpen()) {
            return result;
        }
        if (!DatabaseUtils.tableExists(database, "t_MerchTable" + UserHelper.getUid(context))) {
            helper.onCreateTables(database);
        }
        ContentValues values = buildMerchandiseValues(merchandise);
        long len = database.update("t_MerchTable" + UserHelper.getUid(context),
                                   values, "mid = ?",
                                   new String[] { String.valueOf(merchandise.mid) });
        result = len > 0;
        return result;
    }

    /**
     * Returns false for a missing table without creating it.
     */
    public boolean hasMerchandise(String mid) {
        if (!ensureOpen()) {
            return false;
        }
        if (!DatabaseUtils.tableExists(database, "t_MerchTable" + UserHelper.getUid(context))) {
            return false;
        }
        Cursor cursor = database.query("t_MerchTable" + UserHelper.getUid(context), null,
                "mid = ?",
                new String[] { String.valueOf(mid) },
                null, null, null);
        if (cursor == null) {
            return false;
        }
        int count = cursor.getCount();
        cursor.close();
        return count > 0;
    }

    /**
     * Null for a closed handle or a freshly created table, and an empty list when no rows exist.
     */
    public ArrayList<Merchandises.Merchandise> getAllMerchandises() {
        if (!database.isOpen()) {
            return null;
        }
        if (!DatabaseUtils.tableExists(database, "t_MerchTable" + UserHelper.getUid(context))) {
            helper.onCreateTables(database);
            return null;
        }
        ArrayList<Merchandises.Merchandise> merchandises = new ArrayList<>();
        Cursor cursor = database.query("t_MerchTable" + UserHelper.getUid(context), null, null,
                                       null, null, null, null);
        if (cursor == null) {
            return merchandises;
        }
        if (cursor.getCount() == 0) {
            cursor.close();
            return merchandises;
        }
        while (cursor.moveToNext()) {
            Merchandises.Merchandise merchandise = readMerchandise(cursor);
            merchandises.add(merchandise);
        }
        cursor.close();
        return merchandises;
    }

    /**
     * Both filters are bound as strings and joined with AND, so only rows matching both doa_no and
     * cat are returned. Its null and empty results follow getAllMerchandises.
     */
    public ArrayList<Merchandises.Merchandise> findMerchandises(String doa_no, String cat) {
        if (!database.isOpen()) {
            return null;
        }
        if (!DatabaseUtils.tableExists(database, "t_MerchTable" + UserHelper.getUid(context))) {
            helper.onCreateTables(database);
            return null;
        }
        ArrayList<Merchandises.Merchandise> merchandises = new ArrayList<>();
        Cursor cursor = database.query("t_MerchTable" + UserHelper.getUid(context), null,
                "doa_no = ?  AND  cat  =  ?", new String[] { String.valueOf(doa_no), String.valueOf(cat) },
                                       null, null, null);
        if (cursor == null) {
            return merchandises;
        }
        if (cursor.getCount() == 0) {
            cursor.close();
            return merchandises;
        }
        while (cursor.moveToNext()) {
            Merchandises.Merchandise merchandise = readMerchandise(cursor);
            merchandises.add(merchandise);
        }
        cursor.close();
        return merchandises;
    }


    /**
     * 只保存 所有数据
     */
    public synchronized boolean saveTripFlowItems(List<TripFlowListItemInfo> itemList, int fromPagingType)
    {
        // Starts true and is AND-ed, so one failed save makes the whole call false. An empty list
        // returns true, and skipped entries (null or empty id) do not affect the result.
        boolean result = true;
        if (CollectionUtil.isNotEmpty(itemList))
        {
            for(TripFlowListItemInfo flowItem : itemList)
            {
                if (flowItem != null && !TextUtils.isEmpty(flowItem.id))
                {
                    // The read methods rebuild items by parsing this json column with Gson, so
                    // toString must produce JSON that Gson can map back to TripFlowListItemInfo.
                    flowItem.jsonCache = flowItem.toString();
                    // The same fromPagingType is stored as flowType for every item in the list.
                    result &= saveTripFlowItem(flowItem, fromPagingType);
                }
            }
        }
        return result;
    }

    /**
     * Returns null both when the table is empty and when the query fails, never an empty list.
     */
    public ArrayList<TripFlowListItemInfo> getAllTripFlowItems()
    {
        if (!database.isOpen())
        {
            return null;
        }

        TripFlowListItemInfo tripFlowListItemInfo;

        if(ensureFlowTable())
        {
            Cursor cursor = database.query(getFlowTableName(), null, null, null, null, null, null);

            if (cursor == null) {
                return null;
            }

            if (cursor.getCount() == 0) {
                cursor.close();
                return null;
            }

            ArrayList<TripFlowListItemInfo> tripFlowItems = new ArrayList<>();
            while (cursor.moveToNext())
            {
                tripFlowListItemInfo = readFlowItem(cursor);
                // The object built from the columns is replaced by the one parsed from json, so
                // tid, trip_id and candelete in the row are used only to reach jsonCache.
                tripFlowListItemInfo = GsonProvider.getInstance().getGson().fromJson(tripFlowListItemInfo.jsonCache, TripFlowListItemInfo.class);
                if (tripFlowListItemInfo != null)
                {
                    tripFlowItems.add(tripFlowListItemInfo);
                }
            }
            cursor.close();
            return tripFlowItems;
        }
        return null;
    }

    /**
     * Selects rows whose stored flowType equals type. Parsed items with an empty id are dropped
     * too, so the list can be empty while the table is not.
     */
    public ArrayList<TripFlowListItemInfo> getTripFlowItemsByType(int type)
    {
        if (!database.isOpen())
        {
            return null;
        }


        if(ensureFlowTable())
        {
            TripFlowListItemInfo tripFlowListItemInfo;

            Cursor cursor = database.query(getFlowTableName(), null,
                                           "flowType = ?", new String[] { String.valueOf(type) },
                                           null, null, null);

            if (cursor == null) {
                return null;
            }

            if (cursor.getCount() == 0) {
                cursor.close();
                return null;
            }

            ArrayList<TripFlowListItemInfo> tripFlowItems = new ArrayList<>();
            while (cursor.moveToNext())
            {
                tripFlowListItemInfo = readFlowItem(cursor);
                tripFlowListItemInfo = GsonProvider.getInstance().getGson().fromJson(tripFlowListItemInfo.jsonCache, TripFlowListItemInfo.class);
                if (tripFlowListItemInfo != null && !TextUtils.isEmpty(tripFlowListItemInfo.id))
                {
                    tripFlowItems.add(tripFlowListItemInfo);
                }
            }
            cursor.close();
            return tripFlowItems;
        }
        return null;
    }

    /**
     * Walks every matching row and keeps the last one parsed. The result is null when the parsed
     * json is null.
     */
    public TripFlowListItemInfo getTripFlowItemByTid(String tid)
    {
        if (!database.isOpen())
        {
            return null;
        }

        if(ensureFlowTable())
        {
            Cursor cursor = database.query(getFlowTableName(), null,
                                           "tid = ?",
                                           new String[]{tid},
                                           null, null, null);

            if (cursor == null) {
                return null;
            }

            if (cursor.getCount() == 0) {
                cursor.close();
                return null;
            }


            TripFlowListItemInfo tripFlowItem = new TripFlowListItemInfo();
            while (cursor.moveToNext())
            {
                tripFlowItem = readFlowItem(cursor);
                tripFlowItem = GsonProvider.getInstance().getGson().fromJson(tripFlowItem.jsonCache, TripFlowListItemInfo.class);
            }
            cursor.close();
            return tripFlowItem;
        }
        return null;
    }

    /**
     * Same lookup as getTripFlowItemByTid, but keyed on the trip_id column.
     */
    public TripFlowListItemInfo getTripFlowItemByTripId(String tripId)
    {
        if (!database.isOpen())
        {
            return null;
        }
        if (ensureFlowTable())
        {
            Cursor cursor = database.query(getFlowTableName(), null,
                                           "trip_id = ?",
                                           new String[]{tripId},
                                           null, null, null);

            if (cursor == null) {
                return null;
            }

            if (cursor.getCount() == 0) {
                cursor.close();
                return null;
            }

            TripFlowListItemInfo tripFlowItem = new TripFlowListItemInfo();
            while (cursor.moveToNext())
            {
                tripFlowItem = readFlowItem(cursor);
                tripFlowItem = GsonProvider.getInstance().getGson().fromJson(tripFlowItem.jsonCache, TripFlowListItemInfo.class);
            }
            cursor.close();
            return tripFlowItem;
        }
        return null;
    }



    /**
     * The item id becomes the tid key. A blank id is rejected before any database work.
     */
    public boolean saveTripFlowItem(TripFlowListItemInfo info, int fromPagingType)
    {
        String tid = String.valueOf(info.id);
        if(StringUtils.isBlank(tid))
            return false;
        if(hasTripFlowItem(tid))
        {
            return updateTripFlowItem(info, fromPagingType);
        }
        return insertTripFlowItem(info, fromPagingType);
    }

    /**
     * Uses ensureOpen, unlike the flow read methods that only test isOpen.
     */
    public boolean hasTripFlowItem(String tid)
    {
        if(!ensureOpen())
        {
            return false;
        }

        if(ensureFlowTable())
        {
            Cursor cursor = database.query(getFlowTableName(), null,
                                           "tid = ?",
                                           new String[]{String.valueOf(tid)},
                                           null, null, null);
            if (cursor == null) {
                return false;
            }
            int count = cursor.getCount();
            cursor.close();
            return count > 0;
        }
        return false;
    }

    // Creates the tables when the per-user flow table is missing; always returns true.
    private boolean ensureFlowTable()
    {
        if(!DatabaseUtils.tableExists(database, getFlowTableName()))
        {
            helper.onCreateTables(database);
        }
        return true;
    }

    /**
     * Rewrites the row whose tid equals info.id, including flowType. A later save from another
     * paging type moves the row to that type.
     */
    public boolean updateTripFlowItem(TripFlowListItemInfo info, int fromPagingType)
    {
        boolean result = false;
        if (!ensureOpen())
        {
            return result;
        }

        if(ensureFlowTable())
        {
            ContentValues values = buildFlowItemValues(info, fromPagingType);
            long rows = database.update(getFlowTableName(),
                                   values, "tid = ?",
                                   new String[] { String.valueOf(info.id) });
            result = rows > 0;
            return result;
        }
        return false;
    }

    // One flow table per user.
    private String getFlowTableName()
    {
        return "T_NewTripTable" + UserHelper.getUid(context);
    }

    /**
     * Returns false when no row had this tid.
     */
    public boolean deleteTripFlowItem(String tid)
    {
        boolean result = false;
        if (!ensureOpen())
        {
            return result;
        }
        if (ensureFlowTable())
        {
            long rows = database.delete(getFlowTableName(),
                                        "tid = ?",
                                        new String[]{String.valueOf(tid)});
            result = rows > 0;
            return result;
        }
        return false;
    }


    /**
     * Returns false when insert reports -1, such as on a constraint failure.
     */
    public boolean insertTripFlowItem(TripFlowListItemInfo info, int fromPagingType)
    {
        boolean result = false;
        if (!ensureOpen())
        {
            return result;
        }

        if(ensureFlowTable())
        {
            ContentValues values = buildFlowItemValues(info, fromPagingType);
            int len = (int) database.insert(getFlowTableName(), null, values);
            result = len > 0;
        }
        return result;
    }

    /**
     * Both uid and inquire_uid get the same UserHelper.getUserId() value. Rows are never updated
     * here, so the table can hold several rows per user.
     */
    public boolean saveTripInquire(String jsonCache)
    {
        boolean result = false;
        if (!ensureOpen())
        {
            return result;
        }

        if (ensureInquireTable())
        {
            ContentValues values = new ContentValues();
            values.put("uid", UserHelper.getUserId());
            values.put("inquire_uid", UserHelper.getUserId());
            values.put("json", jsonCache);
            // ensureInquireTable() always returns true, so a new row is inserted each time
            int rows = ensureInquireTable() ? (int) database.insert("T_TripInquireTable", null, values)
                    : database.update("T_TripInquireTable", values, "uid = ?",
                                      new String[] { String.valueOf(
                                              UserHelper.getUserId()) });
            result = rows > 0;
            return result;
        }
        return false;
    }

    /**
     * The table check runs before the isOpen check, and a missing table is created with null
     * returned.
     */
    public String getTripInquire()
    {
        if (!DatabaseUtils.tableExists(database, "T_TripInquireTable"))
        {
            helper.onCreateTables(database);
            return null;
        }

        if (!database.isOpen())
        {
            return null;
        }

        String  jsonCache = null;

        // hasTripInquire runs the same uid query once to decide whether to query again for the
        // data.
        if (hasTripInquire())
        {
            Cursor cursor = database.query("T_TripInquireTable", null,
                                           "uid = ?",
                                           new String[] { UserHelper.getUserId() },
                                           null, null, null);
            if (cursor == null)
            {
                return null;
            }

            if (cursor.getCount() == 0) {
                cursor.close();
                return null;
            }

            // When a user has several inquire rows, the json of the last row in cursor order wins.
            while (cursor.moveToNext())
            {
                jsonCache = cursor.getString(cursor.getColumnIndex("json"));
            }
            cursor.close();
        }
        return jsonCache;
    }


    public boolean hasTripInquire()
    {
        if(!ensureOpen())
        {
            return false;
        }
        if(ensureInquireTable())
        {
            Cursor cursor = database.query("T_TripInquireTable", null,
                                           "uid = ?",
                                           new String[]{String.valueOf(UserHelper.getUserId())},
                                           null, null, null);
            if (cursor == null)
            {
                return false;
            }
            int count = cursor.getCount();
            cursor.close();
            return count > 0;
        }
        return false;
    }

    // Checks the per-user flow table, not the inquire table; always returns true.
    private boolean ensureInquireTable()
    {
        if(!DatabaseUtils.tableExists(database, getFlowTableName()))
        {
            helper.onCreateTables(database);
        }
        return true;
    }


    /**
     * candelete is stored as text. Integer.valueOf throws NumberFormatException if the stored
     * value is null or not a number.
     */
    private TripFlowListItemInfo readFlowItem(Cursor c)
    {
        if (c == null) {
            return null;
        }
        TripFlowListItemInfo info = new TripFlowListItemInfo();
        info.id = c.getString(c.getColumnIndex("tid"));
        info.tripId = c.getString(c.getColumnIndex("trip_id"));
        info.canDeleteFlag = Integer.valueOf(c.getString(c.getColumnIndex("candelete")));
        info.jsonCache = c.getString(c.getColumnIndex("json"));
        return info;
    }

    private ContentValues buildFlowItemValues(TripFlowListItemInfo info, int fromPagingType) {
        ContentValues values = new ContentValues();
        values.put("tid", info.id);
        values.put("trip_id", info.tripId);
        // Stored as the decimal string of the flag, for example 1 becomes "1", and readFlowItem
        // parses it back to 1.
        values.put("candelete", String.valueOf(info.canDeleteFlag));
        values.put("json", info.jsonCache);
        // flowType is the column that getTripFlowItemsByType filters on.
        values.put("flowType", fromPagingType);
        return values;
    }

    /**
     * Unlike getAllTripFlowItems, it returns the raw column values without Gson parsing. It
     * returns an empty list rather than null when there are no rows.
     */
    public ArrayList<TripFlowListItemInfo> getAllFlowItemRecords()
    {
        if (!database.isOpen())
        {
            return null;
        }
        if(ensureFlowTable())
        {
            ArrayList<TripFlowListItemInfo> flowItem = new ArrayList<>();
            Cursor cursor = database.query(getFlowTableName(), null, null, null, null, null, null);

            if (cursor == null) {
                return flowItem;
            }

            if (cursor.getCount() == 0) {
                cursor.close();
                return flowItem;
            }
            while (cursor.moveToNext()) {
                TripFlowListItemInfo info = readFlowItem(cursor);
                flowItem.add(info);
            }
            cursor.close();
            return flowItem;
        }
        return null;
    }



    /**
     * Upsert keyed by proid, stored in the nid column.
     */
    public boolean saveNotify(TripNotifyInfo.Merchandise  merchandise)
    {
        if (hasNotify(merchandise.proid))
        {
            return updateNotify(merchandise);
        }
        return insertNotify(merchandise);
    }

    /**
     * A missing table is created and the insert still runs.
     */
    public boolean insertNotify(TripNotifyInfo.Merchandise  merchandise)
    {
        boolean result = false;
        if (!ensureOpen())
        {
            return result;
        }
        String notifyTable =  "T_NotifyInfoTable" + UserHelper.getUid(context);
        if ( !DatabaseUtils.tableExists(database, notifyTable) )
        {
            helper.onCreateTables(database);
        }
        ContentValues values = buildNotifyValues(merchandise);
        int len = (int) database.insert(notifyTable, null, values);
        result = len >0;
        return result;
    }

    /**
     * The proid value is written to nid, and that column is what updateNotify and hasNotify match
     * on.
     */
    private ContentValues buildNotifyValues(TripNotifyInfo.Merchandise  merchandise) {
        ContentValues values = new ContentValues();
        values.put("tid", merchandise.tid);
        values.put("nid", merchandise.proid);
        values.put("ts", merchandise.ts);
        values.put("tips", merchandise.tips);
        values.put("secondaryTS", merchandise.secondaryTS);
        values.put("secondaryTips", merchandise.secondaryTips);
        return values;
    }

    /**
     * Returns true only when a row with nid equal to proid changed.
     */
    public boolean updateNotify(TripNotifyInfo.Merchandise  merchandise)
    {
        boolean result = false;
        if (!ensureOpen())
        {
            return result;
        }
        String notifyTable =  "T_NotifyInfoTable" + UserHelper.getUid(context);
        if ( !DatabaseUtils.tableExists(database, notifyTable) ) {
            helper.onCreateTables(database);
        }
        ContentValues values = buildNotifyValues(merchandise);
        long len = database.update(notifyTable, values, "nid = ?",
                                   new String[] { String.valueOf(merchandise.proid) });
        result = len>0;
        return result;
    }

    /**
     * A missing table gives false without being created. saveNotify then falls through to
     * insertNotify, which creates it.
     */
    public boolean hasNotify(String proid)
    {
        if (!ensureOpen())
        {
            return false;
        }
        String notifyTable =  "T_NotifyInfoTable" + UserHelper.getUid(context);
        if (!DatabaseUtils.tableExists(database, notifyTable))
        {
            return false;
        }
        Cursor cursor = database.query(notifyTable, null,
                                       "nid = ?",
                                       new String[]{String.valueOf(proid)},
                                       null, null, null);
        if (cursor == null) {
            return false;
        }
        int count = cursor.getCount();
        cursor.close();
        return count > 0;
    }

    /**
     * Null when the handle is closed or the table was just created. An empty list when it has no
     * rows.
     */
    public ArrayList<TripNotifyInfo.Merchandise> getAllNotifies()
    {
        if (!database.isOpen())
        {
            return null;
        }
        String notifyTable =  "T_NotifyInfoTable" + UserHelper.getUid(context);
        if (! DatabaseUtils.tableExists(database, notifyTable))
        {
            helper.onCreateTables(database);
            return null;
        }
        ArrayList<TripNotifyInfo.Merchandise> notifications = new ArrayList<>();
        Cursor cursor = database.query(notifyTable, null,
                                       null,
                                       null, null, null, null);
        if (cursor == null) {
            return notifications;
        }
        if (cursor.getCount() == 0) {
            cursor.close();
            return notifications;
        }
        while (cursor.moveToNext())
        {
            TripNotifyInfo.Merchandise notify = readNotify(cursor);
            notifications.add(notify);
        }
        cursor.close();
        return notifications;
    }

    /**
     * nid is read back into proid, mirroring buildNotifyValues.
     */
    private TripNotifyInfo.Merchandise  readNotify(Cursor cursor)
    {
        TripNotifyInfo.Merchandise merchandise = new TripNotifyInfo.Merchandise();
        merchandise.tid = cursor.getString(cursor.getColumnIndex("tid"));
        merchandise.proid = cursor.getString(cursor.getColumnIndex("nid"));
        merchandise.ts = cursor.getString(cursor.getColumnIndex("ts"));
        merchandise.tips = cursor.getString(cursor.getColumnIndex("tips"));
        // older tables may lack the secondary columns
        if (cursor.getColumnIndex("secondaryTS") == -1)
            merchandise.secondaryTS = "";
        else
            merchandise.secondaryTS = cursor.getString(cursor.getColumnIndex("secondaryTS"));

        if (cursor.getColumnIndex("secondaryTips") == -1)
            merchandise.secondaryTips = "";
        else
            merchandise.secondaryTips = cursor.getString(cursor.getColumnIndex("secondaryTips"));
        return merchandise;
    }

}
