/*
 * Stores favourite radio stations in RADYO_FAVORI_TABLO of the application's shared database,
 * naming each station by the string from getThumbnail as its unique_id. Each method fetches the
 * helper's handle again, getInstance builds a new object every call, and failures are caught and
 * logged. setFavorite with 0 deletes the station's rows, and any other value deletes and then
 * reinserts it inside one transaction. The queries count a station only when favori_mi is 1.
 */
package com.ralravan.sarkikulesi.veritabani.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.ralravan.sarkikulesi.Aplikasyon;
import com.ralravan.sarkikulesi.model.Sarki;

public class RadioFavoriteDao {

    private Context context;
    private SQLiteDatabase database;
    private DatabaseHelper dbHelper = null;


    private RadioFavoriteDao(Context context) {
        this.context = context;
        if(dbHelper==null){
            dbHelper = ((Aplikasyon) context.getApplicationContext()).databaseHelper;
        }
    }

    public static synchronized RadioFavoriteDao getInstance(Context context) {
        return new RadioFavoriteDao(context);
    }

    private void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * The cursor is left open for the caller to close, and is null if the query failed.
     */
    public Cursor getFavorites() {
        Cursor cursor = null;

        try {

            database = dbHelper.getDatabase();
            String query = "Select * from RADYO_FAVORI_TABLO where favori_mi=1";
            cursor = database.rawQuery(query, null);

        } catch (Exception e) {

            closeCursor(cursor);

            e.printStackTrace();
        }

        return cursor;
    }

    public boolean isFavorite(Sarki sarki) {
        Cursor cursor = null;

        try {

            String query = "Select * from RADYO_FAVORI_TABLO where unique_id=? and favori_mi=1";
            database = dbHelper.getDatabase();
            // The id travels as a bound argument, so quotes in it need no escaping.
            cursor = database.rawQuery(query, new String[]{sarki.getThumbnail()});

            if (cursor != null && cursor.getCount() >= 1) {

                closeCursor(cursor);
                return true;
            }
            closeCursor(cursor);

        } catch (Exception e) {

            closeCursor(cursor);
            e.printStackTrace();

        }

        return false;
    }

    /**
     * Values of favorite other than 0 and 1 are stored as given but never match the favori_mi=1
     * queries.
     */
    public void setFavorite(Sarki radio, int favorite) {
        try {
            database = dbHelper.getDatabase();

            if (favorite == 0) {
                database.delete("RADYO_FAVORI_TABLO", "unique_id=?", new String[]{radio.getThumbnail()});
            } else {
                database.beginTransaction();
                // A station already stored is replaced, not listed twice.
                database.delete("RADYO_FAVORI_TABLO", "unique_id=?", new String[]{radio.getThumbnail()});
                String sql = "Insert or Replace into RADYO_FAVORI_TABLO values(?,?,?,?,?,?,?);";
                SQLiteStatement stmt = database.compileStatement(sql);

                if (radio != null) {
                    try {
                        // Parameters left unbound stay NULL, and unique_id is NOT NULL, so a null
                        // id is rejected when execute runs.
                        stmt.clearBindings();

                        String id = radio.getThumbnail();
                        if (id != null) {
                            stmt.bindString(1, id);
                        }

                        stmt.bindLong(2, radio.getOrder());

                        String title = radio.getTitle();
                        if (title != null)
                            stmt.bindString(3, title);

                        String artist = radio.getArtist();
                        if (artist != null)
                            stmt.bindString(4, artist);

                        String data = radio.getPath();
                        if (data != null)
                            stmt.bindString(5, data);

                        stmt.bindString(6, radio.getCoverUrl());

                        stmt.bindLong(7, favorite);

                        stmt.execute();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                database.setTransactionSuccessful();

            }
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // Reached on every path; only the favouring branch opens a transaction, which commits
            // the delete and the insert together once setTransactionSuccessful has run.
            if (database.inTransaction())
                database.endTransaction();
        }
    }

    public int getFavoriteCount() {
        Cursor cursor = null;

        try {

            database = dbHelper.getDatabase();
            String query = "Select * from RADYO_FAVORI_TABLO where favori_mi=1";
            cursor = database.rawQuery(query, null);
            // Counts by fetching every favourite row, and gives 0 if the query fails.
            int count = cursor.getCount();
            closeCursor(cursor);
            return count;

        } catch (Exception e) {

            closeCursor(cursor);
            e.printStackTrace();

        }
        return 0;
    }

}
