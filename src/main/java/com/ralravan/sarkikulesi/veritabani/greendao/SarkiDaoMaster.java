/*
 * Sets up the greenDAO schema for the single song table. Static helpers create and drop the table,
 * and the open helpers run them when the database is first created or when its stored version is
 * older than SCHEMA_VERSION. The master instance registers AplikasyonDao so that each new session
 * gets its configuration. An upgrade through DevOpenHelper drops the table and recreates it, so
 * all stored rows are lost.
 */
package com.ralravan.sarkikulesi.veritabani.greendao;

import android.content.Context;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class SarkiDaoMaster extends AbstractDaoMaster {
    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        AplikasyonDao.createTable(db, ifNotExists);
    }

    /**
     * Drops underlying database table using DAOs.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        AplikasyonDao.dropTable(db, ifExists);
    }

    /**
     * Open helper that drops and recreates all tables on upgrade.
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // dropAllTables runs with ifExists true so a missing table does not stop the upgrade,
            // then onCreate rebuilds the table at SCHEMA_VERSION.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    /**
     * Open helper that creates all tables when the database is created.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

    /**
     * Passed both to DatabaseOpenHelper and to the master; raising it sends existing databases
     * through DevOpenHelper.onUpgrade, which clears them.
     */
    public static final int SCHEMA_VERSION = 1;

    public SarkiDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Builds the DaoConfig for AplikasyonDao in daoConfigMap, which both newSession overloads
        // hand to the session.
        registerDaoClass(AplikasyonDao.class);
    }

    public SarkiDaoSession newSession() {
        // The default Session scope keeps one entity instance per key for the life of the session.
        return new SarkiDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public SarkiDaoSession newSession(IdentityScopeType type) {
        return new SarkiDaoSession(db, type, daoConfigMap);
    }

}
