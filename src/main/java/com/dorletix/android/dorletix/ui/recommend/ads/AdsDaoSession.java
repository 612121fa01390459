/*
 * Holds one AdsDao built from a per-session copy of the master's config, so each session has its
 * own identity scope, which clear empties.
 */
package com.dorletix.android.dorletix.ui.recommend.ads;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.identityscope.IdentityScopeType;

import java.util.Map;

public class AdsDaoSession extends AbstractDaoSession {
    private final DaoConfig adsDaoConfig;


    private final AdsDao adsDao;


    public AdsDaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);
        // Cloning keeps the identity scope set up on the next line private to this session instead
        // of sharing it through the master's map.
        adsDaoConfig = daoConfigMap.get(AdsDao.class).clone();
        adsDaoConfig.initIdentityScope(type);
        adsDao = new AdsDao(adsDaoConfig, this);
        registerDao(Ads.class, adsDao);
    }

    public void clear() {
        adsDaoConfig.getIdentityScope().clear();
    }

    public AdsDao getAdsDao() {
        return adsDao;
    }



}
