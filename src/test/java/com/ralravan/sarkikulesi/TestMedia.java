package com.ralravan.sarkikulesi;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import com.android.providers.media.MediaProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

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
        try {
            Field f = Class.forName(className).getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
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

    public static long insert(Uri uri, ContentValues values) {
        return Long.parseLong(context().getContentResolver().insert(uri, values).getLastPathSegment());
    }

    public static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
