package com.ralravan.sarkikulesi;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.android.providers.media.MediaProvider;
import com.ralravan.sarkikulesi.model.Sarki;
import com.ralravan.sarkikulesi.servis.AnaServis;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: the media store stand-in with songs and videos, and the reset of the singletons
 * that outlive one Robolectric application.
 */
public final class TestMedia {

    private TestMedia() {
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Registers the media store stand-in and clears singletons that hold the previous test's
     * application or database.
     */
    public static void setUp() {
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        reset("com.ralravan.sarkikulesi.veritabani.dao.MostPlayedDao", "dbHelper");
        reset("com.ralravan.sarkikulesi.veritabani.dao.RadioDatabase", "instance");
        reset("com.ralravan.sarkikulesi.servis.songquery.SongQuery", "instance");
    }

    static void reset(String className, String field) {
        set(className, field, null);
    }

    static void set(String className, String field, Object value) {
        try {
            Field f = Class.forName(className).getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Adds a music file and returns its id. dateAdded is in seconds.
     */
    public static long addSong(String title, String artist, String album, long durationMs, long dateAdded) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.TITLE, title);
        values.put(MediaStore.Audio.Media.ARTIST, artist);
        values.put(MediaStore.Audio.Media.ALBUM, album);
        values.put(MediaStore.Audio.Media.DURATION, durationMs);
        values.put(MediaStore.Audio.Media.DATA, "/sdcard/Music/" + title + ".mp3");
        values.put(MediaStore.Audio.Media.DISPLAY_NAME, title + ".mp3");
        values.put(MediaStore.Audio.Media.SIZE, 1000 + title.length());
        values.put(MediaStore.Audio.Media.DATE_ADDED, dateAdded);
        values.put(MediaStore.Audio.Media.DATE_MODIFIED, dateAdded);
        values.put(MediaStore.Audio.Media.IS_MUSIC, 1);
        return insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Adds a video file and returns its id. dateAdded is in seconds.
     */
    public static long addVideo(String title, String path, long dateAdded) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.TITLE, title);
        values.put(MediaStore.Video.Media.DATA, path);
        values.put(MediaStore.Video.Media.DISPLAY_NAME, Paths.get(path).getFileName().toString());
        values.put(MediaStore.Video.Media.DATE_ADDED, dateAdded);
        return insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Starts the playback service the way binding to it does on a device: a new player, the
     * service created, and the player's own connection to it delivered.
     */
    public static ServiceController<AnaServis> startService() throws Exception {
        set("com.ralravan.sarkikulesi.servis.PlayerService$InstanceHolder", "INSTANCE",
                Class.forName("com.ralravan.sarkikulesi.servis.PlayerService").newInstance());
        ServiceController<AnaServis> controller = Robolectric.buildService(AnaServis.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(context(), AnaServis.class), controller.get().onBind(null));
        controller.create();
        idle();
        return controller;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A local song the player can open: its file is known to the MediaPlayer stand-in.
     */
    public static Sarki playable(long id, String title, int durationMs) {
        String path = "/sdcard/Music/" + title + ".mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        return new Sarki(null, 0, id, title, "Sanatçı", "Albüm", 1, null, durationMs, path, title + ".mp3", 1000, null, 0);
    }

    /**
     * Fills the media store stand-in with the songs and videos of stubs/medya/medya.json, each
     * song known to the MediaPlayer stand-in.
     */
    public static void loadMedia() throws Exception {
        JSONObject media = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/medya/medya.json")),
                StandardCharsets.UTF_8));
        JSONArray songs = media.getJSONArray("sarkilar");
        for (int i = 0; i < songs.length(); i++) {
            JSONObject song = songs.getJSONObject(i);
            ContentValues values = new ContentValues();
            values.put(MediaStore.Audio.Media.TITLE, song.getString("baslik"));
            values.put(MediaStore.Audio.Media.ARTIST, song.getString("sanatci"));
            values.put(MediaStore.Audio.Media.ALBUM, song.getString("album"));
            values.put(MediaStore.Audio.Media.DURATION, song.getLong("sure"));
            values.put(MediaStore.Audio.Media.DATA, song.getString("yol"));
            values.put(MediaStore.Audio.Media.DISPLAY_NAME, Paths.get(song.getString("yol")).getFileName().toString());
            values.put(MediaStore.Audio.Media.DATE_ADDED, now() - song.getLong("gun_once") * 24 * 3600);
            values.put(MediaStore.Audio.Media.IS_MUSIC, 1);
            insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getString("yol")),
                    new ShadowMediaPlayer.MediaInfo(song.getInt("sure"), 0));
        }
        JSONArray videos = media.getJSONArray("videolar");
        for (int i = 0; i < videos.length(); i++) {
            JSONObject video = videos.getJSONObject(i);
            addVideo(video.getString("baslik"), video.getString("yol"), now() - video.getLong("gun_once") * 24 * 3600);
        }
    }

    private static Process radioServer;

    /**
     * Starts the station server stand-in (stubs/radyo-sunucu) on loopback, once per test run, and
     * returns the address of its station list.
     */
    public static synchronized String startRadioServer() throws Exception {
        if (radioServer == null) {
            radioServer = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                    "stubs/radyo-sunucu/RadyoSunucusu.java", "0").redirectErrorStream(true).start();
            Runtime.getRuntime().addShutdownHook(new Thread(radioServer::destroy));
            radioServerUrl = new BufferedReader(new InputStreamReader(radioServer.getInputStream())).readLine();
        }
        return radioServerUrl;
    }

    private static String radioServerUrl;

    /**
     * Runs the main looper until the condition holds, for background work (HTTP, io threads) that
     * posts back to it; gives up after ten seconds.
     */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
    }

    public static long insert(Uri uri, ContentValues values) {
        return Long.parseLong(context().getContentResolver().insert(uri, values).getLastPathSegment());
    }

    public static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
