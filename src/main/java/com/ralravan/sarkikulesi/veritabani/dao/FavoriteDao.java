/*
 * Stores and queries favourite songs in FAVORI_TABLO through the shared handle of the
 * application's DatabaseHelper. Each method fetches that handle again before use, so the object
 * keeps no connection of its own, and getInstance builds a fresh one on each call. Marking a song
 * writes a row keyed by its uid with the given value in favori_mi, unmarking deletes its rows, and
 * the queries count a row as favourite only when favori_mi is 1. Failures inside each method are
 * caught and logged, so callers get null, false or 0 instead.
 */
package com.ralravan.sarkikulesi.veritabani.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.ralravan.sarkikulesi.Aplikasyon;
import com.ralravan.sarkikulesi.model.Sarki;

public class FavoriteDao {

    private Context context;
    private SQLiteDatabase database;
    private DatabaseHelper dbHelper = null;

    private FavoriteDao(Context context) {
        this.context = context;
        if(dbHelper==null){
            dbHelper = ((Aplikasyon) context.getApplicationContext()).databaseHelper;
        }
    }

    /**
     * Returns a new object on each call rather than a shared one.
     */
    public static synchronized FavoriteDao getInstance(Context context) {
        return new FavoriteDao(context);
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
            String query = "Select * from FAVORI_TABLO where favori_mi=1";
            cursor = database.rawQuery(query, null);

        } catch (Exception e) {

            closeCursor(cursor);

            e.printStackTrace();
        }

        return cursor;
    }

    /**
     * A favorite of 0 deletes every row whose _id equals the song's uid; any other value is
     * written to favori_mi as given, so a value of 2, for example, is stored but never matched by
     * the favori_mi=1 queries.
     */
    public void setFavorite(Sarki track, int favorite) {
        try {
            database = dbHelper.getDatabase();

            if (favorite == 0) {
                database.delete("FAVORI_TABLO", "_id=" + track.getUid(), null);
            } else {
                // The insert runs in a transaction that the finally block ends; it commits only if
                // setTransactionSuccessful was reached.
                database.beginTransaction();
                String sql = "Insert or Replace into FAVORI_TABLO values(?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
                SQLiteStatement stmt = database.compileStatement(sql);

                //--Add values to database. favorite parameter indicates whether this track is favorite or not--
                if (track != null) {
                    try {
                        // Any parameter not bound afterwards stays NULL, which is what a null
                        // title, artist, album, path or file name leaves in its slot.
                        stmt.clearBindings();

                        // The song's uid is its row key, so a song has one row and a second
                        // favourite replaces it.
                        stmt.bindLong(1, track.getUid());

                        stmt.bindLong(2, track.getOrder());
                        stmt.bindLong(3, track.getUid());

                        String title = track.getTitle();
                        if (title != null) {
                            stmt.bindString(4, title);
                        }

                        String artist = track.getArtist();
                        if (artist != null) {
                            stmt.bindString(5, artist);
                        }


                        String album = track.getAlbum();
                        if (album != null) {
                            stmt.bindString(6, album);
                        }

                        stmt.bindLong(7, track.getDuration());

                        String data = track.getPath();
                        if (data != null) {
                            stmt.bindString(8, data);
                        }

                        long size = track.getFileSize();
                        stmt.bindLong(9, size);

                        stmt.bindString(10, track.getCoverUrl());

                        String displayName = track.getFileName();
                        if (displayName != null) {
                            stmt.bindString(11, displayName);
                        }

                        stmt.bindLong(12, track.getLastPlayed());
                        stmt.bindLong(13, track.getAddedTime());
                        stmt.bindLong(14, favorite);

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
            // Runs on both the success and the exception path; the delete branch begins no
            // transaction, so nothing is ended there.
            if (database.inTransaction())
                database.endTransaction();
        }
    }

    public boolean isFavorite(Sarki track) {
        Cursor cursor = null;

        try {

            String query = "Select * from FAVORI_TABLO where _id=" + track.getUid() + " and favori_mi=1";
            database = dbHelper.getDatabase();
            cursor = database.rawQuery(query, null);

            // One matching row is enough, and the cursor is closed on every return path.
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

    public int getFavoriteCount() {
        Cursor cursor = null;

        try {

            database = dbHelper.getDatabase();
            String query = "Select * from FAVORI_TABLO where favori_mi=1";
            cursor = database.rawQuery(query, null);
            // The count comes from fetching every favourite row rather than from a COUNT query.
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
