/*
 * Builds lists of Sarki objects from cursors. querySongs picks a query from the SongSource value:
 * MediaStore queries for all, recent, artist, album and genre, and DAO cursors for most played,
 * favorites and radio favorites. The matching reader turns each row into a Sarki. Every reader
 * closes the shared cursor field, so querySongs must store the cursor there before reading it. A
 * failed query or a failed read gives an empty or partial list, not an exception.
 */
package com.ralravan.sarkikulesi.servis.songquery;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.ralravan.sarkikulesi.model.Sarki;
import com.ralravan.sarkikulesi.veritabani.dao.FavoriteDao;
import com.ralravan.sarkikulesi.veritabani.dao.MostPlayedDao;
import com.ralravan.sarkikulesi.veritabani.dao.RadioFavoriteDao;

import java.util.ArrayList;

public class SongQuery {
    /**
     * One projection serves every MediaStore query; the readers look up these columns by name.
     */
    private final String[] columns;
    private static volatile SongQuery instance;
    /**
     * Holds the cursor of the query in progress; closeCursor() closes this field and not the
     * reader's parameter.
     */
    private Cursor cursor;

    public SongQuery() {
        columns = new String[]{
                MediaStore.Files.FileColumns._ID,
                MediaStore.Audio.AudioColumns.IS_MUSIC,
                MediaStore.Audio.AudioColumns.TITLE,
                MediaStore.Audio.AudioColumns.ARTIST,
                MediaStore.Audio.AudioColumns.ALBUM,
                MediaStore.Audio.AudioColumns.ALBUM_ID,
                MediaStore.Audio.AudioColumns.DATA,
                MediaStore.Audio.AudioColumns.DISPLAY_NAME,
                MediaStore.Audio.AudioColumns.SIZE,
                MediaStore.Audio.AudioColumns.DURATION,
                MediaStore.Audio.AudioColumns.DATE_MODIFIED,
        };
    }

    public ArrayList<Sarki> loadSongs(Context context,long id,SongSource source){
        return querySongs(context,id,source);
    }

    /**
     * Creates the instance on the first call and returns the stored one after that.
     */
    public static SongQuery getInstance(){
        SongQuery result = instance;
        if(result == null){
            result = instance;
            if(result == null)
                instance = result = new SongQuery();
        }
        return result;
    }

    /**
     * Reads MediaStore rows into local songs. A null cursor throws on moveToNext, and the catch
     * turns that into an empty list.
     */
    private ArrayList<Sarki> readSongs(Cursor mCursor) {
        ArrayList<Sarki> songs = new ArrayList<>();
        try {
            while (mCursor.moveToNext()) {
                // The genre query has no selection, so this check is what drops non-music rows
                // there.
                if (mCursor.getInt(mCursor.getColumnIndex(MediaStore.Audio.AudioColumns.IS_MUSIC)) == 0) //Assuring only Music files
                    continue;

                long songId = mCursor.getLong(mCursor.getColumnIndex(MediaStore.Audio.AudioColumns._ID));
                String title = mCursor.getString(mCursor.getColumnIndex(MediaStore.Audio.AudioColumns.TITLE));
                String artist = mCursor.getString(mCursor.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST));
                String album = mCursor.getString(mCursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM));
                long albumId = mCursor.getLong(mCursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM_ID));
                long duration = mCursor.getLong(mCursor.getColumnIndex(MediaStore.Audio.AudioColumns.DURATION));

                String _data = mCursor.getString(mCursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATA));
                String display_name = mCursor.getString(mCursor.getColumnIndex(MediaStore.Audio.AudioColumns.DISPLAY_NAME));
                long size = mCursor.getLong(mCursor.getColumnIndex(MediaStore.Audio.AudioColumns.SIZE));
                long dateModified = mCursor.getLong(mCursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATE_MODIFIED));

                // Order 0 marks a local song; readRadioSongs uses 2.
                Sarki song = new Sarki();
                song.setUid(songId);
                song.setOrder(0);
                song.setTitle(title);
                song.setArtist(artist);
                song.setAlbum(album);
                song.setDuration(albumId);
                song.setFileSize(duration);
                song.setCoverUrl(_data);
                song.setFileName(display_name);
                song.setLastPlayed(size);
                song.setAddedTime(dateModified);

                songs.add(song);
            }
            // The cursor is closed on both paths; after an exception, the list holds the rows read
            // before the failing row.
            closeCursor();
        } catch (Exception e) {
            closeCursor();
            e.printStackTrace();
        }

        return songs;
    }

    /**
     * The source chooses the query and the reader. id is used only for artist, album and genre. A
     * null or unmatched source returns an empty list.
     */
    public ArrayList<Sarki> querySongs(Context context,long id,SongSource source){
        ArrayList<Sarki> songs = new ArrayList<>();
        if(source == SongSource.HEPSI){
            cursor = context.getContentResolver().query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    columns,
                    MediaStore.Audio.AudioColumns.IS_MUSIC + " != 0",
                    null,
                    MediaStore.Audio.AudioColumns.TITLE_KEY);

            songs = readSongs(cursor);
        }
        else if(source == SongSource.ENSON){
            // Four weeks is 2,419,200 seconds, so a clock of 1,700,000,000 s gives a cutoff of
            // 1,697,580,800. DATE_ADDED is stored in seconds, which is why the milliseconds are
            // divided by 1000.
            long fourWeeksAgo = (System.currentTimeMillis() / 1000) - (60 * 60 * 24 * 28);
            // Keeps the cutoff at 0 or above when the clock reads less than four weeks.
            long filterSeconds = 0 >= fourWeeksAgo ? 0 : fourWeeksAgo;

            // Only music with a non-empty title added after the cutoff is kept, newest first.
            cursor = context.getContentResolver().query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    columns,
                    MediaStore.Audio.AudioColumns.IS_MUSIC + "=1 AND " +
                            MediaStore.Audio.AudioColumns.TITLE + " != '' AND " +
                            MediaStore.Audio.AudioColumns.DATE_ADDED + ">" + filterSeconds,
                    null,
                    MediaStore.Audio.AudioColumns.DATE_ADDED + " DESC");

            songs = readSongs(cursor);
        }
        else if(source == SongSource.SANATCI){
            // The numeric id goes directly into the selection; no selection arguments are used.
            String selection = MediaStore.Audio.AudioColumns.ARTIST_ID + "=" + id + " AND " +
                    MediaStore.Audio.AudioColumns.IS_MUSIC + "=1";
            cursor = context.getContentResolver().query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    columns,
                    selection,
                    null,
                    MediaStore.Audio.AudioColumns.TITLE_KEY);

            songs = readSongs(cursor);
        }
        else if(source == SongSource.ALBUM){
            String selection = MediaStore.Audio.AudioColumns.ALBUM_ID + "=" + id + " AND " +
                    MediaStore.Audio.AudioColumns.IS_MUSIC + "=1";
            cursor = context.getContentResolver().query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    columns,
                    selection,
                    null,
                    MediaStore.Audio.AudioColumns.TITLE_KEY);

            songs = readSongs(cursor);
        }
        else if(source == SongSource.TUR){
            // Genre members come from the genre's own content URI with no filter or sort order, so
            // row order is left to the provider.
            Uri genreUri = MediaStore.Audio.Genres.Members.getContentUri("external", id);
            cursor = context.getContentResolver().query(genreUri, columns, null, null, null);

            songs = readSongs(cursor);
        }
        else if(source == SongSource.ENCOK){
            // These DAO cursors must expose the same MediaStore column names, because readAllSongs
            // reads them by name.
            cursor = MostPlayedDao.getInstance(context).getTopSongs();
            songs = readAllSongs(cursor);
        }
        else if(source == SongSource.FAVORI){
            cursor = FavoriteDao.getInstance(context).getFavorites();
            songs = readAllSongs(cursor);
        }
        else if(source == SongSource.RADYO_FAVORI){
            cursor = RadioFavoriteDao.getInstance(context).getFavorites();
            songs = readRadioSongs(cursor);
        }

        return songs;
    }


    /**
     * Reads rows the same way as readSongs but without the IS_MUSIC check, because the DAO cursors
     * are not filtered by that column.
     */
    private ArrayList<Sarki> readAllSongs(Cursor cursor){
        ArrayList<Sarki> songs = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                long songId = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.AudioColumns._ID));
                String title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.TITLE));
                String artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST));
                String album = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM));
                long albumId = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM_ID));
                long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DURATION));

                String _data = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATA));
                String display_name = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DISPLAY_NAME));
                long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.SIZE));
                long dateModified = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATE_MODIFIED));

                Sarki song = new Sarki();
                song.setUid(songId);
                song.setOrder(0);
                song.setTitle(title);
                song.setArtist(artist);
                song.setAlbum(album);
                song.setDuration(albumId);
                song.setFileSize(duration);
                song.setCoverUrl(_data);
                song.setFileName(display_name);
                song.setLastPlayed(size);
                song.setAddedTime(dateModified);

                songs.add(song);
            }
            closeCursor();
        } catch (Exception e) {
            closeCursor();
            e.printStackTrace();
        }

        return songs;
    }

    /**
     * Radio favorites use their own column names. unique_id goes into the thumbnail, cover_path
     * into the path (used later as artwork), and _data into the cover URL, with order 2.
     */
    private ArrayList<Sarki> readRadioSongs(Cursor cursor){
        ArrayList<Sarki> songs = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                String songId = cursor.getString(cursor.getColumnIndex("unique_id"));
                String title = cursor.getString(cursor.getColumnIndex("title"));
                String artist = cursor.getString(cursor.getColumnIndex("artist"));
                String coverPath = cursor.getString(cursor.getColumnIndex("cover_path"));

                String _data = cursor.getString(cursor.getColumnIndex("_data"));

                Sarki song = new Sarki();
                song.setThumbnail(songId);
                song.setOrder(2);
                song.setTitle(title);
                song.setArtist(artist);
                song.setPath(coverPath);
                song.setCoverUrl(_data);
                songs.add(song);
            }
            closeCursor();
        } catch (Exception e) {
            closeCursor();
            e.printStackTrace();
        }

        return songs;
    }

    /**
     * Closing failures are only printed, so a reader's result is returned even if close throws.
     */
    private void closeCursor(){
        if(cursor != null)
            try{
                cursor.close();
            }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Each constant selects one branch of querySongs and, through it, the reader used.
     */
    public enum SongSource{
        HEPSI,ENSON,SANATCI,ALBUM,TUR,ENCOK,FAVORI,RADYO_FAVORI
    }
}
