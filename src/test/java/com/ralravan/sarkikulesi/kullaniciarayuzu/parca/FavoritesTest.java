/*
 * Tests the favourites page, reached through the first row of the playlists page. One test marks
 * songs as favourites through FavoriteDao, opens the page and checks the rows. It then plays from
 * the page, adds a row to a playlist and removes a favourite. A second test checks the empty view.
 */
package com.ralravan.sarkikulesi.kullaniciarayuzu.parca;

import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralravan.sarkikulesi.R;
import com.ralravan.sarkikulesi.TestMedia;
import com.ralravan.sarkikulesi.kullaniciarayuzu.aktivite.MainAct;
import com.ralravan.sarkikulesi.model.Sarki;
import com.ralravan.sarkikulesi.servis.songquery.SongQuery;
import com.ralravan.sarkikulesi.veritabani.dao.FavoriteDao;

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
 * The favourites page, opened from the playlists page's first row.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    private MainAct main;
    private List<Sarki> songs;

    private void openFavourites() throws Exception {
        // The playlists rows load after the page opens, so this waits for one before tapping the
        // first.
        drawer(main, R.id.item_calmalisteleri);
        TestMedia.idleUntil(() -> rows(onPage(main, R.id.fastScrollRecyclerview)).size() > 0);
        tap(((RecyclerView) onPage(main, R.id.fastScrollRecyclerview)).getChildAt(0));
        assertTrue(page(main) instanceof ParcaFavori);
    }

    @Test
    public void showsPlaysUnfavouritesAndAddsToAPlaylistButNotToTheFavouritesAgain() throws Exception {
        main = start();
        songs = SongQuery.getInstance().loadSongs(main, 0, SongQuery.SongSource.HEPSI);
        // Songs 1 and 3 of the five are Bulutlar and Dere Boyu, the two rows expected.
        FavoriteDao.getInstance(main).setFavorite(songs.get(1), 1);
        FavoriteDao.getInstance(main).setFavorite(songs.get(3), 1);
        long aksam = playlist("Akşam");
        openFavourites();
        ListView list = onPage(main, R.id.listView);
        TestMedia.idleUntil(() -> rows(list).size() == 2);
        assertEquals(asList("Bulutlar | 3:07 | Deniz Yıldız", "Dere Boyu | 3:18 | Ali Kaya"), rows(list));

        playsOnTap(main, list.getChildAt(1), "Dere Boyu", 2, 4, "Favoriler");

        menu(list.getChildAt(1), R.id.item_calmalistesi_ekle);
        TestMedia.idleUntil(() -> dialog() != null && dialog().isShowing());
        // The playlist dialog offers a new playlist and Akşam, but not the favourites list itself.
        assertEquals("[Yeni çalma listesi, Akşam]", String.valueOf(dialog().getItems()));
        choose("Akşam");
        // The Akşam playlist's members hold Dere Boyu's uid as audio_id.
        assertEquals(asList(String.valueOf(songs.get(3).getUid())),
                stored(main, "audio_id", MediaStore.Audio.Playlists.Members.getContentUri("external", aksam)));

        menu(list.getChildAt(0), R.id.item_favori_kaldir);
        TestMedia.idleUntil(() -> !FavoriteDao.getInstance(main).isFavorite(songs.get(1)));
        assertFalse(FavoriteDao.getInstance(main).isFavorite(songs.get(1)));
        assertTrue(FavoriteDao.getInstance(main).isFavorite(songs.get(3)));
        // The row disappears only after the list reloads, so the test waits before reading the
        // list.
        later(500);
        assertEquals(asList("Dere Boyu | 3:18 | Ali Kaya"), rows(list));
    }

    @Test
    public void noFavouritesSaysThereAreNoSongs() throws Exception {
        main = start();
        openFavourites();
        TextView empty = onPage(main, android.R.id.empty);
        TestMedia.idleUntil(empty::isShown);
        assertEquals("Şarkı bulunamadı", empty.getText().toString());
    }
}
