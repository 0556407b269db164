/*
 * Runs a background update and reports the outcome to a caller's Handler as a ServiceResponse with
 * code 200. fetchAsync starts a thread that, only for request code 803, checks whether radio
 * stations exist. It then either fetches songs or asks the database to re-notify its listener.
 * Results come back through the ResultListener set on RadioDatabase and are posted through the
 * stored handler.
 */
package com.ralravan.sarkikulesi.servis;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ralravan.sarkikulesi.model.Playlist;
import com.ralravan.sarkikulesi.model.ServiceResponse;
import com.ralravan.sarkikulesi.radyo.sonuc.dinleyici.ResultListener;
import com.ralravan.sarkikulesi.veritabani.dao.RadioDatabase;

public class Fetcher {

    public Context context;
    public SongFetcher store;
    private RadioDatabase dbHelper;
    private String lastMessage;
    private Handler handler;
    private String pendingAction = "";

    private Fetcher(Context context) {
        this.context = context;
        this.dbHelper = RadioDatabase.getInstance(context);
        this.store = SongFetcher.create(context);
    }

    public static Fetcher create(Context context) {
        return new Fetcher(context);
    }

    /**
     * The handler is kept in a shared field, so a later call changes where earlier pending results
     * are delivered. Any code other than 803 starts a thread that does nothing.
     */
    public void fetchAsync(final int code, final String action, Handler handler) {
        this.handler = handler;

        new Thread() {
            @Override public void run() {
                if (code == 803) runUpdate(action);
            }
        }.start();
    }

    /**
     * Message.obtain reuses a pooled message. Sending through the handler moves the response from
     * the worker or listener thread onto the handler's thread.
     */
    private void deliver(int code, String message, Playlist items) {
        Message msg = Message.obtain();
        msg.obj = new ServiceResponse(code, message, items);
        handler.sendMessage(msg);
    }

    private void runUpdate(final String action) {
        boolean radioEmpty = !dbHelper.hasRadioStations();

        // Installed before any fetch starts so results reported by dbHelper reach onResult.
        dbHelper.setListener(new ResultListener() {
            @Override
            public void onSonuclarDinleyici(Playlist items) {
                Fetcher.this.onResult(items);
            }
        });

        // With no stations stored, songs are fetched whatever the action is. Otherwise action must
        // be non-null, and any action other than the two checked ones triggers nothing and sends
        // no response.
        if (radioEmpty) {
            store.fetchSongs();
        } else {
            if (action.equals("guncelle")) {
                store.fetchSongs();
            } else if (action.equals("guncelle_me")) {
                dbHelper.notifyListener();
            }
        }
    }

    private void onResult(Playlist playlistItems) {
        deliver(200, lastMessage, playlistItems);
    }
}
