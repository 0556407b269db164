/*
 * Owns the app's main SQLite file, whose name and version come from string resources, and defines
 * its three tables: favourite songs, favourite radio stations and most-played songs with a play
 * counter. The constructor makes sure the file exists, and openDatabase then opens it read-write
 * into one shared handle, which the DAO classes read through getDatabase. Table creation and the
 * drop-and-recreate upgrade run only through SQLiteOpenHelper's own callbacks, apart from that
 * handle.
 */
package com.ralravan.sarkikulesi.veritabani.dao;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralravan.sarkikulesi.R;

import java.io.File;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Null until openDatabase succeeds, and left as it was if opening fails.
     */
    private SQLiteDatabase database;
    /**
     * Static, so each new helper overwrites the values the previous one set.
     */
    private static String databaseName = "";
    private String databasePath;
    private static int databaseVersion;

    public SQLiteDatabase getDatabase() {

        return database;
    }


    /**
     * Runs only when SQLiteOpenHelper itself opens a new file, and the statements run in order, so
     * an SQL error stops the remaining ones and is only logged.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        try {
            db.execSQL(createMostPlayedTableSql());
            db.execSQL(createFavoriteTableSql());
            db.execSQL(createRadioFavoriteTableSql());

        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Closes the handle from openDatabase as well as any handle the helper opened itself.
     */
    @Override
    public synchronized void close() {
        if (getDatabase() != null) {
            getDatabase().close();
        }

        super.close();
    }

    /**
     * Called when the version resource is raised; all three tables are dropped, losing stored
     * favourites and play counts, then recreated empty.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        try {
            db.execSQL("DROP TABLE IF EXISTS ENCOK_TABLO");
            db.execSQL("DROP TABLE IF EXISTS FAVORI_TABLO");
            db.execSQL("DROP TABLE IF EXISTS RADYO_FAVORI_TABLO");
            onCreate(db);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }


    public DatabaseHelper(Context context) {

        // The version resource must hold a whole number, or Integer.parseInt throws and no helper
        // is built.
        super(context, context.getString(R.string.veritabani_ad), null, Integer.parseInt(context.getResources().getString(R.string.veritabani_versiyon)));

        databaseName = context.getString(R.string.veritabani_ad);
        databaseVersion = Integer.parseInt(context.getString(R.string.veritabani_versiyon));

        File file = context.getDatabasePath(databaseName);
        databasePath = file.getPath();

        // OPEN_READWRITE does not create a missing file, so an empty file is created and closed
        // here to let openDatabase succeed on first run.
        context.openOrCreateDatabase(databaseName, Context.MODE_PRIVATE, null).close();

    }

    public void openDatabase() throws SQLException {

        try {

            // Opening the file directly skips the helper's version check, so neither onCreate nor
            // onUpgrade runs for this handle; failures are only logged.
            database = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READWRITE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //-- method for creating 'favoriler' table. --
    private String createFavoriteTableSql() {
        return "CREATE TABLE FAVORI_TABLO ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "type INTEGER NOT NULL,"
                + "_id INTEGER NOT NULL,"
                + "title TEXT,"
                + "artist TEXT,"
                + "album TEXT,"
                + "album_id INTEGER NOT NULL,"
                + "cover_path TEXT,"
                + "duration TEXT NOT NULL,"
                + "_data TEXT NOT NULL,"
                + "_display_name TEXT,"
                + "_size INTEGER NOT NULL,"
                + "date_modified INTEGER NOT NULL,"
                + "favori_mi INTEGER NOT NULL"
                + ");";
    }

    private String createRadioFavoriteTableSql() {
        return "CREATE TABLE RADYO_FAVORI_TABLO ("
                + "unique_id TEXT NOT NULL,"
                + "type INTEGER NOT NULL,"
                + "title TEXT,"
                + "artist TEXT,"
                + "cover_path TEXT,"
                + "_data TEXT NOT NULL,"
                + "favori_mi INTEGER NOT NULL"
                + ");";
    }

    //-- method for creating 'en çok oynatılanlar' table. --
    private String createMostPlayedTableSql() {
        return "CREATE TABLE ENCOK_TABLO ("
                + "id INTEGER NOT NULL PRIMARY KEY,"
                + "type INTEGER NOT NULL,"
                + "_id INTEGER NOT NULL,"
                + "title TEXT,"
                + "artist TEXT,"
                + "album TEXT,"
                + "album_id INTEGER NOT NULL,"
                + "cover_path TEXT,"
                + "duration TEXT NOT NULL,"
                + "_data TEXT NOT NULL,"
                + "_display_name TEXT,"
                + "_size INTEGER NOT NULL,"
                + "date_modified INTEGER NOT NULL,"
                + "toplam_oynatilma INTEGER NOT NULL"
                + ");";
    }
}
