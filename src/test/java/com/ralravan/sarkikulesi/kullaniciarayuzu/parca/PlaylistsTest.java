/*
 * Robolectric tests for the playlists page and a single playlist's page. setUp stars two songs and
 * one radio station, makes two media-store playlists, one with two members and one empty, opens
 * the page from the drawer, and waits for four rows. Each test then works through row menus and
 * dialogs. It checks both the rows shown and what the media store or the favourite tables hold.
 * The two playlist ids kept in fields let tests query a playlist's member table directly.
 */
package com.ralravan.sarkikulesi.kullaniciarayuzu.parca;

import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.mopub.nativeads.MoPubRecyclerAdapter;
import com.ralravan.sarkikulesi.R;
import com.ralravan.sarkikulesi.TestMedia;
import com.ralravan.sarkikulesi.kullaniciarayuzu.aktivite.MainAct;
import com.ralravan.sarkikulesi.model.Sarki;
import com.ralravan.sarkikulesi.servis.songquery.SongQuery;
import com.ralravan.sarkikulesi.veritabani.dao.FavoriteDao;
import com.ralravan.sarkikulesi.veritabani.dao.RadioFavoriteDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.ralravan.sarkikulesi.kullaniciarayuzu.Ekran.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The playlists page (drawer "Çalma listeleri") and a playlist's page.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaylistsTest {

    private MainAct main;
    private RecyclerView list;
    /**
     * Media-store ids returned by playlist() in setUp. The member checks build each playlist's
     * Members URI from them.
     */
    private long aksam;
    private long sabah;

    @Before
    public void setUp() throws Exception {
        main = start();
        List<Sarki> songs = SongQuery.getInstance().loadSongs(main, 0, SongQuery.SongSource.HEPSI);
        // Songs 1 and 3 are starred, so the favourite row counts 2. Songs 2 and 0 go into the
        // first playlist, which also counts 2.
        FavoriteDao.getInstance(main).setFavorite(songs.get(1), 1);
        FavoriteDao.getInstance(main).setFavorite(songs.get(3), 1);
        // The station is a Sarki with only these fields set. It is the one entry behind the
        // favourite radio row's count of 1.
        Sarki station = new Sarki();
        station.setOrder(2);
        station.setThumbnail("pop");
        station.setTitle("Pop Radyo");
        station.setCoverUrl("http://127.0.0.1/pop");
        RadioFavoriteDao.getInstance(main).setFavorite(station, 1);
        aksam = playlist("Akşam");
        member(aksam, songs.get(2).getUid());
        member(aksam, songs.get(0).getUid());
        sabah = playlist("Sabah");
        drawer(main, R.id.item_calmalisteleri);
        // The condition calls list() because the field is still unset here. Once four rows (two
        // favourite rows and two playlists) show, the list is kept for the tests.
        TestMedia.idleUntil(() -> rows(list()).size() == 4);
        list = list();
    }

    /**
     * Looks the list up on whatever page is current, so it still works before the field is
     * assigned.
     */
    private RecyclerView list() {
        return onPage(main, R.id.fastScrollRecyclerview);
    }

    @Test
    public void showsTheFavouriteRowsThenThePlaylistsDeletesAndRenames() {
        assertTrue(page(main) instanceof ParcaCalmaListesi);
        assertTrue(list.getAdapter() instanceof MoPubRecyclerAdapter);
        assertEquals(asList("Favoriler | 2 şarkı", "Favori radyolar | 1 radyo", "Akşam | 2 şarkı", "Sabah | 0 şarkı"),
                rows(list));

        // Child 2 is the first playlist, after the two favourite rows. The delete is confirmed,
        // and later(1000) gives it time before the stored names are read.
        menu(list.getChildAt(2), R.id.item_sil);
        press(DialogAction.POSITIVE);
        later(1000);
        assertEquals(asList("Sabah"), stored(main, "name", MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI));
        assertEquals(asList("Favoriler | 2 şarkı", "Favori radyolar | 1 radyo", "Sabah | 0 şarkı"), rows(list));

        // After the delete, child 2 is the empty playlist. An empty name must leave the positive
        // button disabled. The new name must then show in the store and in the row without
        // waiting.
        menu(list.getChildAt(2), R.id.item_adinidegistir);
        dialog().getInputEditText().setText("");
        assertFalse(dialog().getActionButton(DialogAction.POSITIVE).isEnabled());
        dialog().getInputEditText().setText("Öğle");
        press(DialogAction.POSITIVE);
        assertEquals(asList("Öğle"), stored(main, "name", MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI));
        assertEquals("Öğle | 0 şarkı", rows(list).get(2));
    }

    @Test
    public void clearsAllFavouriteSongsAndAllFavouriteStations() throws Exception {
        // Row 0 clears only the favourite songs. The station count stays at 1, so the two kinds of
        // favourite are cleared separately.
        menu(list.getChildAt(0), R.id.item_sil);
        press(DialogAction.POSITIVE);
        TestMedia.idleUntil(() -> FavoriteDao.getInstance(main).getFavoriteCount() == 0);
        assertEquals(0, FavoriteDao.getInstance(main).getFavoriteCount());
        assertEquals(1, RadioFavoriteDao.getInstance(main).getFavoriteCount());

        menu(list.getChildAt(1), R.id.item_sil);
        press(DialogAction.POSITIVE);
        TestMedia.idleUntil(() -> RadioFavoriteDao.getInstance(main).getFavoriteCount() == 0);
        assertEquals(0, RadioFavoriteDao.getInstance(main).getFavoriteCount());
        // Both favourite rows stay on the page with zero counts instead of disappearing.
        assertEquals(asList("Favoriler | 0 şarkı", "Favori radyolar | 0 radyo"), rows(list).subList(0, 2));
    }

    @Test
    public void aPlaylistsPagePlaysItsSongsRemovesOneAndAddsOneToAnotherPlaylist() throws Exception {
        // Tapping the first playlist opens its own page, whose songs load into a ListView. The
        // test waits for its two rows.
        tap(list.getChildAt(2));
        assertTrue(page(main) instanceof ParcaCalmaListesiIc);
        ListView songs = onPage(main, R.id.listView);
        TestMedia.idleUntil(() -> rows(songs).size() == 2);
        assertEquals(asList("Akşam Güneşi | 3:34 | Deniz Yıldız", "Çınaraltı | 4:03 | Ali Kaya"), rows(songs));

        playsOnTap(main, songs.getChildAt(1), "Çınaraltı", 2, 6, "Akşam");

        // Removing the first song deletes its row in this playlist's member table, leaving 1
        // member. The page also drops to one row.
        menu(songs.getChildAt(0), R.id.item_calmalistesi_kaldir);
        later(500);
        assertEquals(1, stored(main, "audio_id", MediaStore.Audio.Playlists.Members.getContentUri("external", aksam)).size());
        assertEquals(1, rows(songs).size());

        // Adding the remaining song opens a chooser. Picking the empty playlist writes exactly one
        // member into its table.
        menu(songs.getChildAt(0), R.id.item_calmalistesi_ekle);
        TestMedia.idleUntil(() -> dialog() != null && dialog().isShowing());
        choose("Sabah");
        assertEquals(1, stored(main, "audio_id", MediaStore.Audio.Playlists.Members.getContentUri("external", sabah)).size());
    }

    @Test
    public void anEmptyPlaylistSaysItHasNoSongs() throws Exception {
        // Child 3 is the empty playlist. Its page shows the empty text and hides the ListView
        // rather than showing zero rows.
        list.getChildAt(3).performClick();
        later(1000);
        TextView empty = onPage(main, android.R.id.empty);
        TestMedia.idleUntil(() -> empty.isShown());
        assertEquals("Şarkı bulunamadı", empty.getText().toString());
        assertFalse(onPage(main, R.id.listView).isShown());
    }
}
