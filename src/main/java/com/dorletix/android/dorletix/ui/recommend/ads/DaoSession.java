/*
 * Builds the greenDAO session for the ads schema with a single AdsDao that has its own identity
 * scope; clear() empties that scope so later queries rebuild Ads objects from the database.
 */
package com.dorletix.android.dorletix.ui.recommend.ads;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig adsDaoConfig;

    private final AdsDao adsDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The shared config is cloned so that this session's identity scope is not shared; the map
        // must hold an entry for AdsDao.class.
        adsDaoConfig = daoConfigMap.get(AdsDao.class).clone();
        adsDaoConfig.initIdentityScope(type);

        adsDao = new AdsDao(adsDaoConfig, this);

        // Registering lets the base session's generic entity methods route Ads objects to this
        // DAO.
        registerDao(Ads.class, adsDao);
    }

    public void clear() {
        adsDaoConfig.getIdentityScope().clear();
    }

    public AdsDao getAdsDao() {
        return adsDao;
    }

}
