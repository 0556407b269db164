package com.ralravan.sarkikulesi.veritabani.greendao;

import com.ralravan.sarkikulesi.model.Sarki;

import java.util.Map;

import org.a.a.b.d;
import org.a.a.c_2;

/**
 * Session holding the song DAO.
 */
public class SarkiDaoSession extends c_2 {

    private final org.a.a.c.a_2 daoConfig;

    private final AplikasyonDao sarkiDao;

    public SarkiDaoSession(org.a.a.a.a_2 db, d identityScopeType, Map<Class<? extends org.a.a.a_2<?, ?>>,
            org.a.a.c.a_2> daoConfigMap) {
        super(db);

        // The map must hold an entry for AplikasyonDao, or this line throws NullPointerException.
        // The identity scope type passed in is applied before the DAO is built.
        daoConfig = daoConfigMap.get(AplikasyonDao.class).a();
        daoConfig.a(identityScopeType);

        sarkiDao = new AplikasyonDao(daoConfig, this);

        a(Sarki.class, sarkiDao);
    }


    public AplikasyonDao getSarkiDao() {
        return sarkiDao;
    }

}
