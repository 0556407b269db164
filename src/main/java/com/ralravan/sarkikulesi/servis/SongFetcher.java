/*
 * Fetches the radio station list over HTTP and saves it to RadioDatabase as a playlist named
 * "Sonuclar". fetchSongs builds the address, using a server set in AppSettings in place of the
 * default, and queues a Volley GET. A reply is parsed into PlaylistItems, while a network failure
 * or malformed JSON only calls notifyListener, so the stations already stored stay as they are.
 */
package com.ralravan.sarkikulesi.servis;

import android.content.Context;
import android.util.Base64;

import com.mopub.volley.DefaultRetryPolicy;
import com.mopub.volley.Request;
import com.mopub.volley.VolleyError;
import com.mopub.volley.toolbox.StringRequest;
import com.ralravan.sarkikulesi.Aplikasyon;
import com.ralravan.sarkikulesi.helper.AppSettings;
import com.ralravan.sarkikulesi.model.Playlist;
import com.ralravan.sarkikulesi.model.PlaylistItem;
import com.ralravan.sarkikulesi.veritabani.dao.RadioDatabase;

import java.util.ArrayList;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;

public class SongFetcher {
    private Context context;
    /**
     * Static, and overwritten by every constructor call, so that the static onError can reach it.
     */
    private static RadioDatabase database;

    public SongFetcher(Context context) {
        this.context = context;
        this.database = RadioDatabase.getInstance(context);
    }

    public static SongFetcher create(Context context) {
        return new SongFetcher(context);
    }

    public void fetchSongs() {
        // The default address is put together from two Base64-decoded pieces.
        byte[] ad1 = Base64.decode("aHR0cDovLzIwNi4xODkuMTguNTEv", Base64.DEFAULT);
        String url = (new String(ad1));
        byte[] ad2 = Base64.decode("L21la2FuMS9yYWR5bw==", Base64.DEFAULT);
        url += (new String(ad2));
        // A set station server (a stand-in on this machine) takes the place of the app's own.
        String server = AppSettings.getRadioServerUrl(context);
        // Any non-null setting replaces the whole default address.
        if (server != null) {
            url = server;
        }
        StringRequest request = new StringRequest(Request.Method.GET, url, (String response) -> {
            onResponse(response);
        }, (VolleyError err) -> {
            onError(err);
        });
        // Allows a 15000 ms timeout and one retry before onError runs.
        request.setRetryPolicy(new DefaultRetryPolicy(15000,
                1,
                1.0F));
        Aplikasyon.getInstance().addToRequestQueue(request, context);
    }

    /**
     * A server that does not answer leaves the stored stations, which go to the caller as they are.
     */
    private static void onError(VolleyError err) {
        database.notifyListener();
    }

    private void onResponse(String response) {
        parseSongs(response);
    }

    /**
     * Each array entry maps "title" (normalized) to the name, "str_url" to the URL and "thumb_url"
     * to the author field. Any JSONException discards the whole list, and an empty array saves an
     * empty playlist.
     */
    private void parseSongs(String response) {
        ArrayList<PlaylistItem> songsArray = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(response);
            for (int i = 0; i < array.length(); i++) {
                String songName = AppSettings.normalizeText(array.getJSONObject(i).getString("title"));
                PlaylistItem song = new PlaylistItem();
                // Each item gets a fresh random UUID, so the values differ on every fetch.
                song.setImageUrl(UUID.randomUUID().toString());
                song.setName(songName);
                song.setUrl(array.getJSONObject(i).getString("str_url"));
                song.setAuthor(array.getJSONObject(i).getString("thumb_url"));
                songsArray.add(song);
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
            // A malformed answer leaves the stored stations, as a silent server does.
            onError(null);
            return;
        }
        Playlist playlist = new Playlist("Sonuclar", songsArray);
        database.saveResults(playlist);
    }
}
