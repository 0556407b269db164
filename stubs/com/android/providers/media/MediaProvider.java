/*
 * Unlike the device's MediaProvider, which keeps its database on disk and also serves the internal
 * volume, this stub opens a SQLiteOpenHelper with a null name, so its tables live in memory and
 * vanish with the process, and only "external" URIs match, any other throwing
 * IllegalArgumentException.
 */
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.FileNotFoundException;
import java.text.Collator;
import java.util.Locale;

/**
 * Stand-in for the device's media store (authority "media"), which the JVM host does not have.
 * It keeps songs, videos, playlists and genres of the external volume in an in-memory SQLite
 * database and answers the MediaStore queries, inserts, updates and deletes the app makes.
 * Albums and artists are read from the songs, as the device derives them. Album art is not kept.
 * Tests and the start register it for the "media" authority.
 */
public class MediaProvider extends ContentProvider {

    private static final int AUDIO = 1, AUDIO_ID = 2, ALBUMS = 3, ARTISTS = 4, GENRES = 5,
            GENRE_MEMBERS = 6, PLAYLISTS = 7, PLAYLIST_MEMBERS = 8, VIDEO = 9, VIDEO_ID = 10;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI("media", "external/audio/media", AUDIO);
        MATCHER.addURI("media", "external/audio/media/#", AUDIO_ID);
        MATCHER.addURI("media", "external/audio/albums", ALBUMS);
        MATCHER.addURI("media", "external/audio/artists", ARTISTS);
        MATCHER.addURI("media", "external/audio/genres", GENRES);
        MATCHER.addURI("media", "external/audio/genres/#/members", GENRE_MEMBERS);
        MATCHER.addURI("media", "external/audio/playlists", PLAYLISTS);
        MATCHER.addURI("media", "external/audio/playlists/#/members", PLAYLIST_MEMBERS);
        MATCHER.addURI("media", "external/video/media", VIDEO);
        MATCHER.addURI("media", "external/video/media/#", VIDEO_ID);
    }

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // The device's audio table also has columns such as track, year and composer; here
                // a projection or selection naming one of them fails with an SQLiteException.
                db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
                        + " _size INTEGER DEFAULT 0, title TEXT, title_key TEXT, artist TEXT, artist_id INTEGER,"
                        + " album TEXT, album_id INTEGER, duration INTEGER DEFAULT 0, date_added INTEGER,"
                        + " date_modified INTEGER DEFAULT 0, is_music INTEGER DEFAULT 1, is_ringtone INTEGER DEFAULT 0)");
                db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
                        + " title TEXT, _size INTEGER DEFAULT 0, duration INTEGER DEFAULT 0, date_added INTEGER,"
                        + " date_modified INTEGER DEFAULT 0)");
                db.execSQL("CREATE TABLE playlists (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, date_added INTEGER)");
                db.execSQL("CREATE TABLE playlist_members (_id INTEGER PRIMARY KEY AUTOINCREMENT, playlist_id INTEGER,"
                        + " audio_id INTEGER, play_order INTEGER)");
                db.execSQL("CREATE TABLE genres (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT)");
                db.execSQL("CREATE TABLE genre_members (genre_id INTEGER, audio_id INTEGER)");
                // The device fills album_key and artist_key with collation keys, while here they
                // are the plain names, so sorting by them here orders raw text.
                db.execSQL("CREATE VIEW albums AS SELECT album_id AS _id, album, artist, NULL AS album_art,"
                        + " album AS album_key, COUNT(*) AS numsongs FROM audio GROUP BY album_id");
                db.execSQL("CREATE VIEW artists AS SELECT artist_id AS _id, artist, artist AS artist_key,"
                        + " COUNT(DISTINCT album_id) AS number_of_albums, COUNT(*) AS number_of_tracks"
                        + " FROM audio GROUP BY artist_id");
                db.execSQL("CREATE VIEW playlist_audio AS SELECT audio.*, m._id AS member_id, m.playlist_id,"
                        + " m.audio_id, m.play_order FROM playlist_members m JOIN audio ON audio._id = m.audio_id");
                db.execSQL("CREATE VIEW genre_audio AS SELECT audio.*, g.genre_id, g.audio_id"
                        + " FROM genre_members g JOIN audio ON audio._id = g.audio_id");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        int match = MATCHER.match(uri);
        builder.setTables(readTable(match));
        if (match == AUDIO_ID || match == VIDEO_ID) {
            builder.appendWhere("_id=" + ContentUris.parseId(uri));
        } else if (match == PLAYLIST_MEMBERS) {
            builder.appendWhere("playlist_id=" + uri.getPathSegments().get(3));
        } else if (match == GENRE_MEMBERS) {
            builder.appendWhere("genre_id=" + uri.getPathSegments().get(3));
        }
        Cursor cursor = builder.query(helper.getReadableDatabase(), projection, selection, selectionArgs,
                null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    private static String readTable(int match) {
        switch (match) {
            case AUDIO:
            case AUDIO_ID:
                return "audio";
            case ALBUMS:
                return "albums";
            case ARTISTS:
                return "artists";
            case GENRES:
                return "genres";
            case GENRE_MEMBERS:
                return "genre_audio";
            case PLAYLISTS:
                return "playlists";
            case PLAYLIST_MEMBERS:
                return "playlist_audio";
            case VIDEO:
            case VIDEO_ID:
                return "video";
            default:
                throw new IllegalArgumentException("Unknown URI");
        }
    }

    /**
     * The table a change goes to, and the row condition the URI adds to the caller's selection.
     */
    private static String[] writeTarget(Uri uri) {
        int match = MATCHER.match(uri);
        switch (match) {
            case AUDIO_ID:
            case VIDEO_ID:
                return new String[]{readTable(match), "_id=" + ContentUris.parseId(uri)};
            case PLAYLIST_MEMBERS:
                return new String[]{"playlist_members", "playlist_id=" + uri.getPathSegments().get(3)};
            case GENRE_MEMBERS:
                return new String[]{"genre_members", "genre_id=" + uri.getPathSegments().get(3)};
            case ALBUMS:
            case ARTISTS:
                throw new UnsupportedOperationException("Albums and artists are read only");
            default:
                return new String[]{readTable(match), null};
        }
    }

    private static String and(String condition, String selection) {
        if (condition == null) {
            return selection;
        }
        return selection == null || selection.isEmpty() ? condition : condition + " AND (" + selection + ")";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String[] target = writeTarget(uri);
        ContentValues row = new ContentValues(values);
        long now = System.currentTimeMillis() / 1000;
        switch (target[0]) {
            case "audio":
                String title = row.getAsString(MediaStore.Audio.Media.TITLE);
                if (!row.containsKey(MediaStore.Audio.Media.TITLE_KEY) && title != null) {
                    row.put(MediaStore.Audio.Media.TITLE_KEY, collationKey(title));
                }
                fillId(db, row, "artist", "artist_id");
                fillId(db, row, "album", "album_id");
                // fall through: songs and videos get their date added
            case "video":
            case "playlists":
                if (!row.containsKey(MediaStore.MediaColumns.DATE_ADDED)) {
                    row.put(MediaStore.MediaColumns.DATE_ADDED, now);
                }
                break;
            case "playlist_members":
                row.put("playlist_id", Long.parseLong(uri.getPathSegments().get(3)));
                break;
            case "genre_members":
                row.put("genre_id", Long.parseLong(uri.getPathSegments().get(3)));
                break;
        }
        long id = db.insert(target[0], null, row);
        if (id == -1) {
            return null;
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    /**
     * A key that sorts titles by their letters, accents aside, as the device's title_key does.
     */
    private static String collationKey(String text) {
        StringBuilder key = new StringBuilder();
        for (byte b : Collator.getInstance(Locale.ROOT).getCollationKey(text).toByteArray()) {
            key.append(String.format("%02x", b));
        }
        return key.toString();
    }

    /**
     * Gives a new song the id of its artist or album: the one already in use for that name, or the
     * next free one.
     */
    private static void fillId(SQLiteDatabase db, ContentValues row, String nameColumn, String idColumn) {
        if (row.containsKey(idColumn)) {
            return;
        }
        String name = row.getAsString(nameColumn);
        Cursor cursor = db.rawQuery("SELECT " + idColumn + " FROM audio WHERE IFNULL(" + nameColumn + ", '') = ?",
                new String[]{name == null ? "" : name});
        long id = cursor.moveToFirst() ? cursor.getLong(0)
                : DatabaseUtils.longForQuery(db, "SELECT IFNULL(MAX(" + idColumn + "), 0) + 1 FROM audio", null);
        cursor.close();
        row.put(idColumn, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String[] target = writeTarget(uri);
        int count = helper.getWritableDatabase().update(target[0], values, and(target[1], selection), selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String[] target = writeTarget(uri);
        SQLiteDatabase db = helper.getWritableDatabase();
        int count = db.delete(target[0], and(target[1], selection), selectionArgs);
        if ("audio".equals(target[0])) {
            db.execSQL("DELETE FROM playlist_members WHERE audio_id NOT IN (SELECT _id FROM audio)");
            db.execSQL("DELETE FROM genre_members WHERE audio_id NOT IN (SELECT _id FROM audio)");
        } else if ("playlists".equals(target[0])) {
            db.execSQL("DELETE FROM playlist_members WHERE playlist_id NOT IN (SELECT _id FROM playlists)");
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        // The device returns a MIME type for each media URI; this stub gives null for every URI.
        return null;
    }

    /**
     * No album art is kept, so every art request finds nothing, as on a device for a song without
     * art.
     */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The device opens song and video files here too, while this stub throws for any URI,
        // those included.
        throw new FileNotFoundException(uri.toString());
    }
}
