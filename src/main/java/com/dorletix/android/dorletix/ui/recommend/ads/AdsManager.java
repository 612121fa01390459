/*
 * Lazily built process-wide singleton that wraps AdsDao with simple load, query, insert, update
 * and delete calls on the database named by dbName. getInstance has to be called before any other
 * method, because only there is the DAO fetched from the application's session. reset drops the
 * instance so that the next getInstance call fetches a session again.
 */
package com.dorletix.android.dorletix.ui.recommend.ads;

import android.content.Context;

import com.dorletix.android.dorletix.SJBApplication;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class AdsManager {
    private static final String dbName = "ads";
    private static AdsManager instance = null;
    private static Context appContext;

    private AdsDao adsDao;
    private AdsDaoSession daoSession;

    private AdsManager() {
    }

    public static void reset() {
        instance = null;
    }

    public static AdsManager getInstance(Context context) {
        // The context is read only on the first call; later calls return the cached instance
        // whatever context they pass.
        if (instance == null) {
            instance = new AdsManager();
            if (appContext == null) {
                appContext = context.getApplicationContext();
            }
            instance.daoSession = SJBApplication.getDaoSession(context, dbName);
            instance.adsDao = instance.daoSession.getAdsDao();
        }

        return instance;

    }

    /**
     * 获取已保存的Ads
     */
    public List<Ads> getAllAds() {
        return adsDao.loadAll();
    }



    public List<Ads> queryAds(String where, String... selectionArgs) {

        // where is a raw SQL clause appended after greenDAO's SELECT on ADS, with its ?
        // placeholders filled from selectionArgs in order.
        return adsDao.queryRaw(where, selectionArgs);
    }

    public boolean hasAds(String placeId) {
        QueryBuilder<Ads> builder = adsDao.queryBuilder();
        builder.where(AdsDao.Properties.adsIdProperty.eq(placeId));

        List<Ads> lists = builder.list();
        // True when at least one row has ADS_ID equal to placeId, e.g. two matching rows give size
        // 2 and true.
        return null != lists && lists.size() != 0;
    }


    public long insertAds(Ads ads) {
        return adsDao.insert(ads);
    }

    /**
     * 更新（批量）
     *
     * @param adsList：批量更新的ads的list
     */
    public void updateAll(final List<Ads> adsList) {
        if (adsList == null || adsList.isEmpty()) {
            return;
        }

        // One transaction makes the batch commit together; if any update throws, the transaction
        // is rolled back and none persist.
        adsDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < adsList.size(); i++) {
                    Ads ads = adsList.get(i);
                    adsDao.update(ads);
                }
            }
        });
    }

    /**
     * Removes every row of ADS in one call.
     */
    public void deleteAll() {
        //批量删除
        adsDao.deleteAll();
    }


    /**
     * 删除
     *
     * @param id：删除的ads的id
     */
    public void deleteById(long id) {
        // A key with no matching row deletes nothing.
        adsDao.deleteByKey(id);
    }

    /**
     * 删除指定ads
     */
    public void deleteAds(Ads ads) {
        adsDao.delete(ads);
    }

}
