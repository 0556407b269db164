package com.ralravan.sarkikulesi.helper;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;

import com.ralravan.sarkikulesi.R;
import com.ralravan.sarkikulesi.model.Sarki;
import com.ralravan.sarkikulesi.model.SongRef;
import com.ralravan.sarkikulesi.veritabani.dao.FavoriteDao;
import com.ralravan.sarkikulesi.veritabani.dao.RadioFavoriteDao;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The device's media store: playlists and their members, songs of a folder, the ringtone and the
 * album art URI. Songs come back as Sarki items filled the way SongQuery fills them.
 */
public class MediaStoreHelper {

    /**
     * Ids of the two rows that stand for the song favourites and the radio favourites in a
     * playlist list. The playlist adapter recognises the rows by them.
     */
    public static final long FAVORITES_ID = 1999;
    public static final long RADIO_FAVORITES_ID = 2000;

    private static final Uri ALBUM_ART_URI = Uri.parse("content://media/external/audio/albumart");

    private static final String[] SONG_COLUMNS = {
            MediaStore.Audio.AudioColumns.TITLE,
            MediaStore.Audio.AudioColumns.ARTIST,
            MediaStore.Audio.AudioColumns.ALBUM,
            MediaStore.Audio.AudioColumns.ALBUM_ID,
            MediaStore.Audio.AudioColumns.DURATION,
            MediaStore.Audio.AudioColumns.DATA,
            MediaStore.Audio.AudioColumns.DISPLAY_NAME,
            MediaStore.Audio.AudioColumns.SIZE,
            MediaStore.Audio.AudioColumns.DATE_MODIFIED,
    };

    /**
     * The playlists of the media store with their song counts, sorted by name. Unless
     * skipFavorites is set, the song favourites come first; with withRadioFavorites the radio
     * favourites follow them.
     */
    public static List<SongRef> getPlaylists(Context context, boolean skipFavorites, boolean withRadioFavorites) {
        List<SongRef> playlists = new ArrayList<>();
        if (!skipFavorites) {
            playlists.add(new SongRef(FAVORITES_ID, context.getString(R.string.favoriler),
                    FavoriteDao.getInstance(context).getFavoriteCount()));
        }
        if (withRadioFavorites) {
            playlists.add(new SongRef(RADIO_FAVORITES_ID, context.getString(R.string.radyo_favoriler),
                    RadioFavoriteDao.getInstance(context).getFavoriteCount()));
        }
        Cursor cursor = queryMedia(context, MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Playlists._ID, MediaStore.Audio.Playlists.NAME},
                null, null, MediaStore.Audio.Playlists.NAME);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                long id = cursor.getLong(0);
                playlists.add(new SongRef(id, cursor.getString(1), countMembers(context, id)));
            }
            cursor.close();
        }
        return playlists;
    }

    private static int countMembers(Context context, long playlistId) {
        Cursor cursor = queryMedia(context, membersUri(playlistId),
                new String[]{MediaStore.Audio.Playlists.Members.AUDIO_ID}, null, null, null);
        if (cursor == null) {
            return 0;
        }
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    private static Uri membersUri(long playlistId) {
        return MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);
    }

    /**
     * Creates an empty playlist and returns its id, or -1 when the name is taken or the insert
     * fails.
     */
    public static long createPlaylist(Context context, String name) {
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = queryMedia(context, MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Playlists._ID}, MediaStore.Audio.Playlists.NAME + "=?",
                new String[]{name}, null);
        if (cursor != null) {
            boolean exists = cursor.getCount() > 0;
            cursor.close();
            if (exists) {
                return -1;
            }
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Playlists.NAME, name);
        try {
            Uri uri = resolver.insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values);
            return uri == null ? -1 : ContentUris.parseId(uri);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    public static void renamePlaylist(Context context, long playlistId, String name) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Playlists.NAME, name);
        context.getContentResolver().update(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values,
                MediaStore.Audio.Playlists._ID + "=?", new String[]{String.valueOf(playlistId)});
    }

    public static void deletePlaylist(Context context, long playlistId) {
        context.getContentResolver().delete(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                MediaStore.Audio.Playlists._ID + "=?", new String[]{String.valueOf(playlistId)});
    }

    /**
     * Appends the song at the end of the playlist. A song that is already in it is not added
     * again.
     */
    public static void addSongToPlaylist(Context context, long songId, long playlistId, String title) {
        Uri uri = membersUri(playlistId);
        Cursor cursor = queryMedia(context, uri, new String[]{MediaStore.Audio.Playlists.Members.AUDIO_ID},
                null, null, null);
        int count = 0;
        if (cursor != null) {
            while (cursor.moveToNext()) {
                if (cursor.getLong(0) == songId) {
                    cursor.close();
                    return;
                }
                count++;
            }
            cursor.close();
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Playlists.Members.AUDIO_ID, songId);
        values.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, count + 1);
        context.getContentResolver().insert(uri, values);
    }

    public static void removeSongsFromPlaylist(Context context, long[] audioIds, long playlistId) {
        for (long audioId : audioIds) {
            context.getContentResolver().delete(membersUri(playlistId),
                    MediaStore.Audio.Playlists.Members.AUDIO_ID + "=?", new String[]{String.valueOf(audioId)});
        }
    }

    /**
     * The playlist's songs in the given sort order of the members table.
     */
    public static List<Sarki> getPlaylistSongs(Context context, String sortOrder, long playlistId) {
        String[] columns = new String[SONG_COLUMNS.length + 1];
        columns[0] = MediaStore.Audio.Playlists.Members.AUDIO_ID;
        System.arraycopy(SONG_COLUMNS, 0, columns, 1, SONG_COLUMNS.length);
        return readSongs(queryMedia(context, membersUri(playlistId), columns, null, null, sortOrder));
    }

    /**
     * The songs that lie directly in the folder of the given file (or in the folder itself, when it
     * is one).
     */
    public static List<Sarki> getSongsInFolder(Context context, File file) {
        File folder = file.isDirectory() ? file : file.getParentFile();
        String[] columns = new String[SONG_COLUMNS.length + 1];
        columns[0] = MediaStore.Audio.Media._ID;
        System.arraycopy(SONG_COLUMNS, 0, columns, 1, SONG_COLUMNS.length);
        List<Sarki> songs = readSongs(queryMedia(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns,
                MediaStore.Audio.Media.DATA + " LIKE ?", new String[]{folder.getPath() + "/%"},
                MediaStore.Audio.Media.TITLE_KEY));
        List<Sarki> inFolder = new ArrayList<>();
        for (Sarki song : songs) {
            if (folder.equals(new File(song.getCoverUrl()).getParentFile())) {
                inFolder.add(song);
            }
        }
        return inFolder;
    }

    /**
     * Reads rows whose first column is the song id, in the field layout the song DAOs store.
     */
    private static List<Sarki> readSongs(Cursor cursor) {
        List<Sarki> songs = new ArrayList<>();
        if (cursor == null) {
            return songs;
        }
        while (cursor.moveToNext()) {
            songs.add(new Sarki(null, 0, cursor.getLong(0), cursor.getString(1), cursor.getString(2),
                    cursor.getString(3), cursor.getLong(4), null, cursor.getLong(5), cursor.getString(6),
                    cursor.getString(7), cursor.getLong(8), null, cursor.getLong(9)));
        }
        cursor.close();
        return songs;
    }

    /**
     * A resolver query that gives null instead of throwing.
     */
    public static Cursor queryMedia(Context context, Uri uri, String[] projection, String selection,
                                    String[] selectionArgs, String sortOrder) {
        try {
            return context.getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Uri getAlbumArtUri(long albumId) {
        return ContentUris.withAppendedId(ALBUM_ART_URI, albumId);
    }

    /**
     * Seconds as m:ss, or h:mm:ss from an hour on.
     */
    public static String formatDuration(long seconds) {
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Makes the song the phone's ringtone. Without the right to change system settings, that
     * settings screen is opened instead.
     */
    public static void setAsRingtone(Context context, long songId, String title) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(context)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                    Uri.parse("package:" + context.getPackageName()));
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return;
        }
        Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, songId);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true);
        context.getContentResolver().update(uri, values, null, null);
        RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, uri);
    }
}
