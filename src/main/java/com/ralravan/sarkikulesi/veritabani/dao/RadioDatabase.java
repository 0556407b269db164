/*
 * Keeps the radio station list in its own SQLite file, apart from DatabaseHelper's, behind a
 * lazily created single instance. saveResults replaces the stored stations and pushes the new
 * playlist to the registered ResultListener, while notifyListener pushes a fresh reload from the
 * table. Four tables are created, but the methods here use only radyo. A station's name, author
 * and URL are stored in baslik, kucuk_resim and gerceklink and read back by the same mapping.
 */
package com.ralravan.sarkikulesi.veritabani.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralravan.sarkikulesi.radyo.sonuc.dinleyici.ResultListener;
import com.ralravan.sarkikulesi.model.Playlist;
import com.ralravan.sarkikulesi.model.PlaylistItem;

import java.util.ArrayList;

public class RadioDatabase extends SQLiteOpenHelper {

    /**
     * Built from the context of the first getInstance call; contexts passed later are ignored.
     */
    private static RadioDatabase instance;
    private ResultListener listener;
    private Context context;
    private int maxResults = 25;

    private RadioDatabase(Context context) {
        super(context, "SarkiKulesiV1", null, 1);
        this.context = context;
    }

    private ContentValues toContentValues(PlaylistItem item) {
        ContentValues cv = new ContentValues();
        cv.put("baslik", item.getName());
        cv.put("kucuk_resim", item.getAuthor());
        cv.put("gerceklink", item.getUrl());
        return cv;
    }

    public static RadioDatabase getInstance(Context context) {
        if (instance == null) instance = new RadioDatabase(context);
        return instance;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs only when the version given to the constructor is raised; all four tables are
        // dropped, losing stored stations, and then recreated.
        db.execSQL("DROP TABLE sonuclar");
        db.execSQL("DROP TABLE listeler");
        db.execSQL("DROP TABLE radyo");
        db.execSQL("DROP TABLE radyoSonuclar");
        onCreate(db);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS listeler( baslik TEXT , sanatci TEXT , kucuk_resim TEXT , v_id TEXT , o_id TEXT , sure TEXT , bicim TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS sonuclar ( baslik TEXT , sanatci TEXT , kucuk_resim TEXT , v_id TEXT , o_id TEXT , sure TEXT,bicim TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS radyo ( kucuk_resim TEXT , gerceklink TEXT , baslik TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS radyoSonuclar ( kucuk_resim TEXT , gerceklink TEXT , baslik TEXT)");
    }

    public boolean hasRadioStations() {
        SQLiteDatabase db = getReadableDatabase();
        String[] cols = {"kucuk_resim"};
        Cursor c = db.query("radyo", cols, "", new String[]{}, null, null, null);
        c.moveToFirst();
        boolean hasRows = c.getCount() > 0;
        c.close();
        return hasRows;
    }

    /**
     * Does nothing when no listener is set; otherwise it rereads radyo, so the listener sees what
     * is stored rather than what was last passed to saveResults.
     */
    public void notifyListener() {
        if (listener != null)
        {
            Playlist playlist = loadRadioResults();
            listener.onSonuclarDinleyici(playlist);
        }
    }

    private Playlist loadRadioResults() {
        String[] cols = {"kucuk_resim", "gerceklink", "baslik"};
        Cursor c = getReadableDatabase().query("radyo", cols, "", new String[]{}, null, null, null);
        c.moveToFirst();
        ArrayList<PlaylistItem> listItems = new ArrayList<>();
        // The count check keeps an empty table from being read, and the loop stops once moveToNext
        // passes the last row, so no stations give an empty playlist.
        boolean next = c.getCount() > 0;
        while (next) {
            PlaylistItem i = new PlaylistItem();
            i.setUrl(c.getString(c.getColumnIndex("gerceklink")));
            i.setAuthor(c.getString(c.getColumnIndex("kucuk_resim")));
            i.setName(c.getString(c.getColumnIndex("baslik")));
            listItems.add(i);
            next = c.moveToNext();
        }
        Playlist p = new Playlist("Sonuclar", listItems);
        c.close();
        return p;
    }

    private void clearSearchResults() {
        SQLiteDatabase db = getReadableDatabase();
        db.delete("radyo", "", new String[]{});
    }

    /**
     * Replaces the stations in radyo with the given ones. The listener receives the playlist
     * passed in, not a reload.
     */
    public void saveResults(Playlist result) {
        clearSearchResults();
        // No transaction wraps the loop, so each insert commits on its own.
        SQLiteDatabase db = getWritableDatabase();
        ArrayList<PlaylistItem> items = result.getItems();
        for (int i = 0; i < items.size(); i++) {
            PlaylistItem item = items.get(i);
            db.insert("radyo", null, this.toContentValues(item));
        }
        if (listener != null)
        {
            listener.onSonuclarDinleyici(result);
        }
    }

    /**
     * Only one listener is held; setting another replaces it, and null stops notifications.
     */
    public void setListener(ResultListener listener) {
        this.listener = listener;
    }
}
