/*
 * Keeps one lazily created AdService for the "ads" greenDAO database and offers load, raw query,
 * existence check, insert, bulk insert-or-replace and delete on Ads records. The first getInstance
 * call gets the session from SJBApplication.getDaoSession and caches its AdsDao, and every
 * operation goes through that one DAO. closeDb only drops the cached instance, so the next
 * getInstance builds a new session and DAO.
 */
package com.dorletix.android.dorletix.ui.recommend.ads;

import android.content.Context;

import com.dorletix.android.dorletix.SJBApplication;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class AdService {
    private static AdService instance;
    private static Context appContext;
    private AdsDao noteDao;
    //数据库名字
    private static final String DB_NAME = "ads";
    private DaoSession mDaoSession;

    private AdService(){
    }

    public static void closeDb(){
        // Only the singleton reference is cleared; appContext stays set across later getInstance
        // calls.
        instance = null;
    }

    /**
     * The context is used only on the first call, or the first after closeDb; later calls ignore
     * it.
     */
    public static AdService getInstance(Context context){
        if (instance == null) {
            instance = new AdService();
            if (appContext == null) {
                appContext = context.getApplicationContext();
            }
            instance.mDaoSession = SJBApplication.getDaoSession(context, DB_NAME);
            instance.noteDao = instance.mDaoSession.getAdsDao();
        }

        return instance;
    }

    public List<Ads> loadAllAds() {

        return noteDao.loadAll();
    }

    public List<Ads> queryAds( String where, String... params ){

        // greenDAO appends where to the DAO's SELECT statement, so it normally starts with a WHERE
        // clause, and params fill its ? placeholders in order.
        return noteDao.queryRaw( where, params );
    }

    /**
     * Loads every row whose adsId equals the given key and reports whether at least one came back.
     */
    public boolean isHaveAd( String ads ) {
        boolean isHave = false;
        QueryBuilder<Ads> qb = noteDao.queryBuilder();
        qb.where( AdsDao.Properties.adsIdProperty.eq( ads ) );
        List<Ads> list = qb.list();
        if(list == null || list.size() == 0){
            isHave = false;
        }else{
            isHave = true;
        }
        return isHave ;
    }

    public long saveAds( Ads note) {
        return noteDao.insert(note);
    }

    /**
     * A null or empty list returns without opening a transaction; otherwise all rows are written
     * in one transaction, and a row whose key already exists is overwritten.
     */
    public void saveAdsLists( final List<Ads> list) {
        if (list == null || list.isEmpty()) {
            return;
        }

        noteDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < list.size(); i++) {
                    Ads note = list.get(i);
                    noteDao.insertOrReplace(note);
                }
            }
        });
    }


    public void deleteAllAds(){
        noteDao.deleteAll();
    }

    public void deleteAds(long id){
        noteDao.deleteByKey(id);
    }

    public void deleteAds(Ads note){
        noteDao.delete(note);
    }

}
