/*
 * Keeps per-song play counts in ENCOK_TABLO of the application's shared database. saveSong first
 * tries to bump the counter of an existing row for the song's uid and inserts a new row with a
 * count of 1 only when none exists. getTopSongs reads songs back in descending count order once
 * they reach four plays. Each public call reassigns the database field before use, and
 * updatePlayCount relies on that.
 */
package com.ralravan.sarkikulesi.veritabani.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.ralravan.sarkikulesi.Aplikasyon;
import com.ralravan.sarkikulesi.model.Sarki;

public class MostPlayedDao {

    private Context context;
    private SQLiteDatabase database;
    /**
     * Static and filled only while null, so the helper from the first instance serves all later
     * ones.
     */
    private static DatabaseHelper dbHelper;


    public MostPlayedDao(Context context) {
        this.context = context;
        if(dbHelper == null){
            dbHelper = ((Aplikasyon) context.getApplicationContext()).databaseHelper;
        }
    }

    /**
     * Removes every row whose _id equals the song's uid, which resets its count; failures are only
     * logged.
     */
    public void deleteSong(Sarki track) {

        try {

            database = dbHelper.getDatabase();
            database.delete("ENCOK_TABLO", "_id=" + track.getUid(), null);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when a row for this uid exists, after writing its stored count plus one back,
     * so 3 becomes 4; false sends saveSong on to insert.
     */
    private boolean incrementPlayCount(long id) {
        Cursor cursor = null;
        boolean result = false;

        try {

            String query = "select * from ENCOK_TABLO where _id=" + id;
            database = dbHelper.getDatabase();
            cursor = database.rawQuery(query, null);

            if (cursor != null && cursor.getCount() >= 1) {
                // Only the first matching row's count is read.
                cursor.moveToNext();
                long playCount = cursor.getLong(cursor.getColumnIndex("toplam_oynatilma"));
                updatePlayCount(playCount + 1, id);
                result = true;
            }

            closeCursor(cursor);

        } catch (Exception e) {
            closeCursor(cursor);
            e.printStackTrace();
        }

        return result;
    }

    public static synchronized MostPlayedDao getInstance(Context context) {
        return new MostPlayedDao(context);
    }

    private void closeCursor(Cursor cursor) {

        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * En çok oynatılanlar listesine şarkıyı ekler; zaten kayıtlıysa oynatılma sayısını artırır.
     * @param track A sarki to be saved.
     */
    public void saveSong(Sarki track) {

        try {

            // Counting has to come first: a song already saved only gets its counter bumped and
            // returns before any insert.
            boolean alreadySaved = incrementPlayCount(track.getUid());

            if (alreadySaved) {

                return;
            }

            database = dbHelper.getDatabase();
            database.beginTransaction();

            String sql = "Insert or Replace into ENCOK_TABLO values(?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
            SQLiteStatement stmt = database.compileStatement(sql);

            if (track != null) {
                try {
                    stmt.clearBindings();

                    // When getDbKey is null the key slot stays unbound, so NULL is passed for id.
                    Long id = track.getDbKey();
                    if (id != null) {
                        stmt.bindLong(1, id);
                    }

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
                    // A new row starts at one play, the one being recorded now.
                    stmt.bindLong(14, 1);

                    stmt.execute();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            database.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // Also runs after the early return above, where no transaction was begun; the null
            // check covers a helper that returned no handle.
            if (database != null && database.inTransaction())
                database.endTransaction();
        }
    }

    /**
     * Writes through the database field the caller left, so it must run after that field was
     * assigned; the id goes in as a bound argument.
     */
    private void updatePlayCount(long count, long id) {

        try {

            ContentValues values = new ContentValues();
            values.put("toplam_oynatilma", count);
            database.update("ENCOK_TABLO", values, "_id=?", new String[]{String.valueOf(id)});

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public Cursor getTopSongs() {
        Cursor cursor = null;

        try {

            database = dbHelper.getDatabase();
            //--(final top 50 songs) --
            String query = "Select * from ENCOK_TABLO where toplam_oynatilma>=4 order by toplam_oynatilma DESC limit 50";
            // Counts start at 1, so a song first appears on its fourth saveSong call, when
            // toplam_oynatilma reaches 4; the cursor is the caller's to close and is null if the
            // query failed.
            cursor = database.rawQuery(query, null);

        } catch (Exception e) {

            closeCursor(cursor);

            e.printStackTrace();
        }

        return cursor;
    }

}
