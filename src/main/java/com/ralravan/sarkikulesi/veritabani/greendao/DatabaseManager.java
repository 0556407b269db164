/*
 * Holds the app-wide song DAO behind a lazily created singleton. init opens the writable database
 * file SarkiKulesiGD through DevOpenHelper, builds a master and a session on it and keeps that
 * session's DAO; getSarkiDao returns null until init has run.
 */
package com.ralravan.sarkikulesi.veritabani.greendao;

import android.content.Context;

import org.greenrobot.greendao.database.Database;

public class DatabaseManager {


    private AplikasyonDao sarkiDao;


    public AplikasyonDao getSarkiDao() {
        return sarkiDao;
    }


    public static DatabaseManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        /**
         * The holder class is loaded on the first getInstance call, so the single instance is
         * created then.
         */
        private static DatabaseManager INSTANCE = new DatabaseManager();
    }

    public void init(Context context) {
        SarkiDaoMaster.DevOpenHelper sarkiDaoMasterHelper = new SarkiDaoMaster.DevOpenHelper(
                context, "SarkiKulesiGD");

        Database sarkiDb = sarkiDaoMasterHelper.getWritableDb();
        SarkiDaoMaster sarkiDaoMaster = new SarkiDaoMaster(sarkiDb);
        SarkiDaoSession sarkiDaoSession = sarkiDaoMaster.newSession();
        sarkiDao = sarkiDaoSession.getSarkiDao();

    }

}
