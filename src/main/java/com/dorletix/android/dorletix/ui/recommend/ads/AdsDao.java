/*
 * Maps Ads objects to the ADS table through greenDAO's AbstractDao. The static methods create and
 * drop the table, bindValues writes an entity into a prepared statement, and readKey and the
 * readEntity methods turn cursor columns back into objects. Column positions are fixed: 0 is the
 * _id key and 1 is ADS_ID, and every offset and bind index below follows that order.
 */
package com.dorletix.android.dorletix.ui.recommend.ads;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class AdsDao extends AbstractDao<Ads,Long> {
    public static final String TABLENAME = "ADS";

    /**
     * Properties of entity Ads.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position and true marks _id as the primary key; queries
         * built from these properties use the column names given last.
         */
        public final static Property idProperty = new Property(0, Long.class, "id", true, "_id");
        public final static Property adsIdProperty = new Property(1, String.class, "adsId", false, "ADS_ID");
    }


    public AdsDao(DaoConfig config) {
        super(config);
    }

    public AdsDao(DaoConfig config, AdsDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ADS_ID is NOT NULL, so adsId has to be set on an entity before it is inserted.
        db.execSQL("CREATE TABLE " + constraint + "'" + TABLENAME + "' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'ADS_ID' TEXT NOT NULL " + ");"); // 1: adsId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + TABLENAME + "'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Ads entity) {
        // The statement is reused, so it is cleared first; with a null id, slot 1 stays unbound
        // (NULL) and SQLite picks the key instead of keeping the id bound for a previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getAdsId());
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets the same reader work when these columns start later in a wider cursor; a
        // NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
    @Override
    public Ads readEntity(Cursor cursor, int offset) {
        Ads entity = new Ads(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getString(offset + 1) // adsId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Ads entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAdsId(cursor.getString(offset + 1));
    }

    @Override
    protected Long updateKeyAfterInsert(Ads entity, long rowId) {
        // Copies the row id SQLite assigned back into the entity, e.g. inserting Ads(null, "x")
        // into an empty table leaves its id at 1.
        entity.setId(rowId);
        return rowId;
    }
    @Override
    public Long getKey(Ads entity) {
        // A null entity gives a null key rather than throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }
}
