/*
 * Robolectric tests of the app's storage. They cover the databases and greenDAO session opened at
 * startup, the favourite, radio-favourite and most-played DAOs read back through SongQuery,
 * MediaStore song queries, playlists handled by MediaStoreHelper, and SongListLoader turning Song
 * items into Sarki. Each test starts from TestMedia.setUp with the application context. Data is
 * written through one path and read back through another, so each test checks that both sides
 * agree. song builds a local Sarki with fixed fields, and titles and values come from Ekran.
 */
package com.ralravan.sarkikulesi.veritabani;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.MediaStore;

import com.ralravan.sarkikulesi.Aplikasyon;
import com.ralravan.sarkikulesi.TestMedia;
import com.ralravan.sarkikulesi.hedef.SongListLoader;
import com.ralravan.sarkikulesi.helper.MediaStoreHelper;
import com.ralravan.sarkikulesi.model.Sarki;
import com.ralravan.sarkikulesi.model.Song;
import com.ralravan.sarkikulesi.model.SongRef;
import com.ralravan.sarkikulesi.servis.songquery.SongQuery;
import com.ralravan.sarkikulesi.servis.songquery.SongQuery.SongSource;
import com.ralravan.sarkikulesi.veritabani.dao.FavoriteDao;
import com.ralravan.sarkikulesi.veritabani.dao.MostPlayedDao;
import com.ralravan.sarkikulesi.veritabani.dao.RadioDatabase;
import com.ralravan.sarkikulesi.veritabani.dao.RadioFavoriteDao;
import com.ralravan.sarkikulesi.veritabani.greendao.AplikasyonDao;
import com.ralravan.sarkikulesi.veritabani.greendao.DatabaseManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static com.ralravan.sarkikulesi.kullaniciarayuzu.Ekran.titles;
import static com.ralravan.sarkikulesi.kullaniciarayuzu.Ekran.values;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DataStoresTest {

    private Context context;

    @Before
    public void setUp() {
        TestMedia.setUp();
        context = TestMedia.context();
    }

    /**
     * Of the fixed values, the tests read 200000 back through getFileSize, 7 through getDuration
     * and the path through getCoverUrl.
     */
    private Sarki song(long id, String title) {
        return new Sarki(null, 0, id, title, "Sanatçı", "Albüm", 7, null, 200000,
                "/sdcard/Music/" + title + ".mp3", title + ".mp3", 4000, null, 1500);
    }

    @Test
    public void appStartOpensBothDatabasesAndTheGreenDaoSession() {
        assertTrue(context instanceof Aplikasyon);
        // The test context is the Aplikasyon object itself, and the same object its getInstance
        // returns.
        assertSame(context, Aplikasyon.getInstance());
        SQLiteDatabase database = ((Aplikasyon) context).databaseHelper.getDatabase();
        assertNotNull(database);
        // Each of the three tables must appear exactly once in sqlite_master.
        for (String table : new String[]{"FAVORI_TABLO", "RADYO_FAVORI_TABLO", "ENCOK_TABLO"}) {
            Cursor cursor = database.rawQuery("SELECT name FROM sqlite_master WHERE name=?", new String[]{table});
            assertEquals(table, 1, cursor.getCount());
            cursor.close();
        }
        // A fresh install has no radio stations.
        assertFalse(RadioDatabase.getInstance(context).hasRadioStations());

        AplikasyonDao dao = DatabaseManager.getInstance().getSarkiDao();
        Sarki stored = song(42, "Kayıtlı");
        dao.insert(stored);
        assertTrue(dao.hasKey(stored));
        Sarki loaded = dao.queryBuilder().build().list().get(0);
        assertEquals("Kayıtlı", loaded.getTitle());
        assertEquals(200000, loaded.getFileSize());
        assertEquals(7, loaded.getDuration());
        loaded.setCoverUrl("başka");
        // refresh reloads the row and discards the unsaved setCoverUrl change, so the stored path
        // comes back.
        dao.refresh(loaded);
        assertEquals("/sdcard/Music/Kayıtlı.mp3", loaded.getCoverUrl());

        // A stored station comes back with its favourite key, its stream address.
        Sarki station = new Sarki();
        station.setOrder(2);
        station.setCoverUrl("http://127.0.0.1/pop.mp3");
        dao.insert(station);
        // detachAll clears greenDAO's identity scope, so the query builds new objects from the
        // rows. The station is the second row, after the song.
        dao.detachAll();
        assertEquals("http://127.0.0.1/pop.mp3", dao.queryBuilder().build().list().get(1).getThumbnail());
    }

    @Test
    public void favouriteSongsAreStoredReadBackAndRemoved() {
        FavoriteDao favorites = FavoriteDao.getInstance(context);
        Sarki first = song(1, "Bir");
        Sarki second = song(2, "İki");
        // Songs of two queues may share a queue key, and a song favourited twice has one row.
        first.setDbKey(7L);
        second.setDbKey(7L);
        favorites.setFavorite(first, 1);
        favorites.setFavorite(second, 1);
        // Saving the song again with a null queue key still leaves a single row for it, as the
        // count of 2 below shows.
        second.setDbKey(null);
        favorites.setFavorite(second, 1);
        // A song without a file path is refused by the table and stays no favourite.
        Sarki noPath = song(3, "Yolsuz");
        noPath.setCoverUrl(null);
        favorites.setFavorite(noPath, 1);

        // Id 0 with the FAVORI source lists the stored favourites in the order they were saved.
        List<Sarki> stored = SongQuery.getInstance().loadSongs(context, 0, SongSource.FAVORI);
        assertEquals(Arrays.asList("Bir", "İki"), titles(stored));
        Sarki read = stored.get(0);
        assertEquals(1, read.getUid());
        assertEquals(200000, read.getFileSize());
        assertEquals(7, read.getDuration());
        assertEquals("/sdcard/Music/Bir.mp3", read.getCoverUrl());
        // A read favourite and a fresh song(9, "Bir") differ only in the id argument, yet they
        // make one HashSet entry.
        assertEquals(1, new HashSet<>(Arrays.asList(read, song(9, "Bir"))).size());
        assertEquals(2, favorites.getFavoriteCount());

        // Status 0 removes only the first song. The second stays, and the pathless song was never
        // stored.
        favorites.setFavorite(first, 0);
        assertFalse(favorites.isFavorite(first));
        assertTrue(favorites.isFavorite(second));
        assertFalse(favorites.isFavorite(noPath));
        assertEquals(Arrays.asList("İki"), titles(SongQuery.getInstance().loadSongs(context, 0, SongSource.FAVORI)));
    }

    @Test
    public void radioFavouritesAreKeyedByTheStationsId() {
        RadioFavoriteDao favorites = RadioFavoriteDao.getInstance(context);
        Sarki pop = new Sarki();
        pop.setOrder(2);
        pop.setThumbnail("istasyon-1");
        pop.setTitle("Pop FM");
        pop.setPath("http://127.0.0.1/pop.png");
        pop.setCoverUrl("http://127.0.0.1/pop.mp3");
        Sarki jazz = new Sarki();
        jazz.setOrder(2);
        jazz.setThumbnail("istasyon-2");
        jazz.setTitle("Caz FM");
        jazz.setCoverUrl("http://127.0.0.1/caz.mp3");
        favorites.setFavorite(pop, 1);
        // Saving the same station twice stores it once: two stations are listed, and one remains
        // after pop is removed.
        favorites.setFavorite(pop, 1);
        favorites.setFavorite(jazz, 1);

        List<Sarki> stored = SongQuery.getInstance().loadSongs(context, 0, SongSource.RADYO_FAVORI);
        assertEquals(Arrays.asList("Pop FM", "Caz FM"), titles(stored));
        // The station id, stream address, image path and order all come back unchanged.
        assertEquals("istasyon-1", stored.get(0).getThumbnail());
        assertEquals("http://127.0.0.1/pop.mp3", stored.get(0).getCoverUrl());
        assertEquals("http://127.0.0.1/pop.png", stored.get(0).getPath());
        assertEquals(2, stored.get(0).getOrder());

        favorites.setFavorite(pop, 0);
        assertFalse(favorites.isFavorite(pop));
        assertTrue(favorites.isFavorite(jazz));
        assertEquals(1, favorites.getFavoriteCount());
    }

    @Test
    public void mostPlayedListsSongsWithFourPlaysMostPlayedFirst() {
        MostPlayedDao mostPlayed = MostPlayedDao.getInstance(context);
        Sarki often = song(1, "Sık");
        Sarki oftener = song(2, "Daha Sık");
        Sarki rare = song(3, "Seyrek");
        // Five, six and three plays. Only songs with at least four plays are listed, highest count
        // first.
        for (int i = 0; i < 5; i++) mostPlayed.saveSong(often);
        for (int i = 0; i < 6; i++) mostPlayed.saveSong(oftener);
        for (int i = 0; i < 3; i++) mostPlayed.saveSong(rare);

        List<Sarki> top = SongQuery.getInstance().loadSongs(context, 0, SongSource.ENCOK);
        assertEquals(Arrays.asList("Daha Sık", "Sık"), titles(top));
        assertEquals(200000, top.get(0).getFileSize());

        // A fourth play brings "Seyrek" in, and deleting "Daha Sık" leaves "Sık" (5 plays) ahead
        // of "Seyrek" (4 plays).
        mostPlayed.saveSong(rare);
        mostPlayed.deleteSong(oftener);
        assertEquals(Arrays.asList("Sık", "Seyrek"), titles(SongQuery.getInstance().loadSongs(context, 0, SongSource.ENCOK)));
    }

    @Test
    public void songQueriesReadTheMediaStore() {
        long now = TestMedia.now();
        TestMedia.addSong("Çiçek", "Ayşe", "Bahar", 180000, now - 3600);
        long newest = TestMedia.addSong("Deniz", "Ayşe", "Yaz", 200000, now - 60);
        TestMedia.addSong("Eski", "Mehmet", "Bahar", 240000, now - 40L * 24 * 3600);
        // A row with IS_MUSIC 0 must not appear in the song lists.
        ContentValues ringtone = new ContentValues();
        ringtone.put(MediaStore.Audio.Media.TITLE, "Zil");
        ringtone.put(MediaStore.Audio.Media.DATA, "/sdcard/Ringtones/zil.ogg");
        ringtone.put(MediaStore.Audio.Media.IS_MUSIC, 0);
        TestMedia.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, ringtone);
        SongQuery query = SongQuery.getInstance();

        List<Sarki> all = query.loadSongs(context, 0, SongSource.HEPSI);
        assertEquals(Arrays.asList("Çiçek", "Deniz", "Eski"), titles(all));
        Sarki deniz = all.get(1);
        assertEquals(newest, deniz.getUid());
        assertEquals(200000, deniz.getFileSize());
        assertEquals("Yaz", deniz.getAlbum());
        assertEquals("/sdcard/Music/Deniz.mp3", deniz.getCoverUrl());
        assertEquals("Deniz.mp3", deniz.getFileName());

        // The recent list puts the newest song first and leaves out "Eski", which was added 40
        // days ago.
        assertEquals(Arrays.asList("Deniz", "Çiçek"), titles(query.loadSongs(context, 0, SongSource.ENSON)));
        // Here getDuration returns the album id. "Çiçek" and "Eski" share album "Bahar", so both
        // are listed.
        long albumId = all.get(0).getDuration();
        assertEquals(Arrays.asList("Çiçek", "Eski"), titles(query.loadSongs(context, albumId, SongSource.ALBUM)));
        // The artist id of "Eski" is read straight from the provider. "Eski" is the only song by
        // that artist.
        Cursor artist = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.ARTIST_ID}, "title='Eski'", null, null);
        artist.moveToFirst();
        assertEquals(Arrays.asList("Eski"), titles(query.loadSongs(context, artist.getLong(0), SongSource.SANATCI)));
        artist.close();

        long genre = TestMedia.insert(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI, values("name", "Pop"));
        // Adds a genre member row linking the newest song to the "Pop" genre.
        TestMedia.insert(MediaStore.Audio.Genres.Members.getContentUri("external", genre), values("audio_id", newest));
        assertEquals(Arrays.asList("Deniz"), titles(query.loadSongs(context, genre, SongSource.TUR)));
    }

    @Test
    public void playlistsAreCreatedFilledRenamedAndDeleted() {
        long song1 = TestMedia.addSong("Bir", "A", "X", 1000, TestMedia.now());
        long song2 = TestMedia.addSong("İki", "A", "X", 1000, TestMedia.now());
        long road = MediaStoreHelper.createPlaylist(context, "Yol");
        long home = MediaStoreHelper.createPlaylist(context, "Ev");
        // A second playlist with an existing name is refused with -1.
        assertEquals(-1, MediaStoreHelper.createPlaylist(context, "Yol"));

        MediaStoreHelper.addSongToPlaylist(context, song1, road, "Bir");
        MediaStoreHelper.addSongToPlaylist(context, song2, road, "İki");
        // Adding "İki" to "Yol" twice still counts as 2 songs.
        MediaStoreHelper.addSongToPlaylist(context, song2, road, "İki");
        MediaStoreHelper.addSongToPlaylist(context, song2, home, "İki");
        FavoriteDao.getInstance(context).setFavorite(song(song1, "Bir"), 1);

        // The favourites and radio favourites entries come first, then "Ev" before "Yol", even
        // though "Yol" was created first. The other flag pair returns only the two playlists made
        // here.
        List<SongRef> lists = MediaStoreHelper.getPlaylists(context, false, true);
        assertEquals(4, lists.size());
        assertEquals(MediaStoreHelper.FAVORITES_ID, lists.get(0).songId);
        assertEquals(1, lists.get(0).getCount());
        assertEquals(MediaStoreHelper.RADIO_FAVORITES_ID, lists.get(1).songId);
        assertEquals("Ev", lists.get(2).getLabel());
        assertEquals(1, lists.get(2).getCount());
        assertEquals("Yol", lists.get(3).getLabel());
        assertEquals(2, lists.get(3).getCount());
        assertEquals(2, MediaStoreHelper.getPlaylists(context, true, false).size());

        // Sorted by title_key, and removal leaves only "İki".
        assertEquals(Arrays.asList("Bir", "İki"), titles(MediaStoreHelper.getPlaylistSongs(context, "title_key", road)));
        MediaStoreHelper.removeSongsFromPlaylist(context, new long[]{song1}, road);
        assertEquals(Arrays.asList("İki"), titles(MediaStoreHelper.getPlaylistSongs(context, "title_key", road)));

        MediaStoreHelper.renamePlaylist(context, home, "Araba");
        MediaStoreHelper.deletePlaylist(context, road);
        List<SongRef> left = MediaStoreHelper.getPlaylists(context, true, false);
        assertEquals(1, left.size());
        assertEquals("Araba", left.get(0).getLabel());
    }

    @Test
    public void songItemsBecomePlayableSongs() {
        List<Song> items = Arrays.asList(
                new Song("Şarkı 1", "Sanatçı 1", "v1", "alt 1", "http://127.0.0.1/1.mp3", "http://127.0.0.1/1.png", "a"),
                new Song("Şarkı 2", "Sanatçı 2", "v2", "alt 2", "http://127.0.0.1/2.mp3", "", "b"));
        List<List<Sarki>> delivered = new ArrayList<>();
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // With true, the second item gets thumbnail "1", order 2, its mp3 address as cover URL and
        // "v2" as comment. The first item's path is its image address.
        SongListLoader indexed = new SongListLoader(activity, items, true) {
            @Override public void onLoadStart() {
            }

            @Override public void onLoadFinished(List<Sarki> songs) {
                delivered.add(songs);
            }
        };
        indexed.start();
        // onLoadFinished has already run once by the time start returns.
        assertEquals(1, delivered.size());
        Sarki second = delivered.get(0).get(1);
        assertEquals("1", second.getThumbnail());
        assertEquals(2, second.getOrder());
        assertEquals("http://127.0.0.1/2.mp3", second.getCoverUrl());
        assertEquals("v2", second.getComment());
        assertEquals("http://127.0.0.1/1.png", delivered.get(0).get(0).getPath());

        new SongListLoader(activity, items, false) {
            @Override public void onLoadStart() {
            }

            @Override public void onLoadFinished(List<Sarki> songs) {
                delivered.add(songs);
            }
        }.start();
        // With false, items get order 1 and different thumbnails.
        assertEquals(1, delivered.get(1).get(0).getOrder());
        assertFalse(delivered.get(1).get(0).getThumbnail().equals(delivered.get(1).get(1).getThumbnail()));

        // An empty item list is delivered too, so its caller stops waiting.
        new SongListLoader(activity, new ArrayList<>(), true) {
            @Override public void onLoadStart() {
            }

            @Override public void onLoadFinished(List<Sarki> songs) {
                delivered.add(songs);
            }
        }.start();
        // The empty list still causes a third delivery.
        assertEquals(3, delivered.size());
    }
}
