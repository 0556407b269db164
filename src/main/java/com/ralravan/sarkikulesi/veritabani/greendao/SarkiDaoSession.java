/*
 * Wraps one database connection in a greenDAO session that exposes the song DAO. The constructor
 * copies the DAO configuration registered by SarkiDaoMaster, gives the copy an identity scope of
 * the requested type and registers the resulting AplikasyonDao for Sarki, so session-level calls
 * on Sarki objects go to it.
 */
package com.ralravan.sarkikulesi.veritabani.greendao;

import com.ralravan.sarkikulesi.model.Sarki;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Session holding the song DAO.
 */
public class SarkiDaoSession extends AbstractDaoSession {

    private final DaoConfig daoConfig;

    private final AplikasyonDao sarkiDao;

    public SarkiDaoSession(Database db, IdentityScopeType identityScopeType, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope apart from other sessions built from the
        // same map; the map must already hold AplikasyonDao, as SarkiDaoMaster's constructor
        // ensures.
        daoConfig = daoConfigMap.get(AplikasyonDao.class).clone();
        daoConfig.initIdentityScope(identityScopeType);

        sarkiDao = new AplikasyonDao(daoConfig, this);

        registerDao(Sarki.class, sarkiDao);
    }


    public AplikasyonDao getSarkiDao() {
        return sarkiDao;
    }

}
