/*
 * Tests the library pages under ParcaKutuphane: the album, artist, genre and most-played tabs, the
 * song lists they open, and what tapping plays. Rows are compared as "title; detail" strings.
 * Playback is checked through the queue and the panel caption, which names the album, artist,
 * genre or list the songs came from. The last test leaves the library early and checks that
 * nothing of it stays scheduled or attached.
 */
package com.ralravan.sarkikulesi.kullaniciarayuzu.parca;

import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.ralravan.sarkikulesi.R;
import com.ralravan.sarkikulesi.TestMedia;
import com.ralravan.sarkikulesi.helper.AppSettings;
import com.ralravan.sarkikulesi.kullaniciarayuzu.aktivite.MainAct;
import com.ralravan.sarkikulesi.model.Sarki;
import com.ralravan.sarkikulesi.servis.PlayerService;
import com.ralravan.sarkikulesi.servis.songquery.SongQuery;
import com.ralravan.sarkikulesi.servis.songquery.SongQuery.SongSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static com.ralravan.sarkikulesi.kullaniciarayuzu.Ekran.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The library (ParcaKutuphane): albums, an album's page, artists, genres and most played.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    @Test
    public void anAlbumOpensItsSongsAndThePlayButtonPlaysThem() throws Exception {
        MainAct main = start();
        RecyclerView albums = library(main, 0, ParcaKutuphaneAlbum.class);
        assertEquals(Arrays.asList("Köy Yolu; Ali Kaya", "Kıyı; Deniz Yıldız", "Mevsimler; Selin Ak"), shown(albums));

        // Row 1 is Kıyı by Deniz Yıldız, with two songs. The page therefore says 2 şarkı, and the
        // play button queues both songs starting from the first.
        ListView songs = openRow(main, albums, 1);
        assertEquals(Arrays.asList("Akşam Güneşi; 3:34 | Deniz Yıldız", "Bulutlar; 3:07 | Deniz Yıldız"), shown(songs));
        View album = page(main).getView();
        assertEquals("2 şarkı", text(album, R.id.cizgi2_ayrinti));
        tap(album.findViewById(R.id.floatingActionBtn));
        assertTrue(PlayerService.getInstance().isPlaying());
        assertEquals("Akşam Güneşi", playing());
        assertEquals(Arrays.asList("Akşam Güneşi", "Bulutlar"), queue());
        assertEquals("Kıyı", caption(main));
    }

    @Test
    public void artistsAndGenresOpenTheirSongs() throws Exception {
        MainAct main = start();
        RecyclerView artists = library(main, 1, ParcaKutuphaneSanatci.class);
        assertEquals(Arrays.asList("Ali Kaya; 2 şarkı", "Deniz Yıldız; 2 şarkı", "Selin Ak; 1 şarkı"), shown(artists));
        ListView songs = openRow(main, artists, 0);
        assertEquals(Arrays.asList("Çınaraltı; 4:03 | Ali Kaya", "Dere Boyu; 3:18 | Ali Kaya"), shown(songs));
        tap(songs.getChildAt(1));
        assertEquals("Dere Boyu", playing());
        assertEquals("Ali Kaya", caption(main));

        // A Pop genre is created with two members given by audio id. Its page lists and queues
        // only those two songs.
        long pop = TestMedia.insert(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI, values("name", "Pop"));
        for (long song : new long[]{5, 1}) {
            TestMedia.insert(MediaStore.Audio.Genres.Members.getContentUri("external", pop), values("audio_id", song));
        }
        songs = openRow(main, library(main, 2, ParcaKutuphaneTur.class), 0);
        assertEquals(Arrays.asList("Eylül; 3:46 | Selin Ak", "Akşam Güneşi; 3:34 | Deniz Yıldız"), shown(songs));
        tap(songs.getChildAt(0));
        assertEquals(Arrays.asList("Eylül", "Akşam Güneşi"), queue());
        assertEquals("Pop", caption(main));
    }

    @Test
    public void mostPlayedListsSongsPlayedFourTimesByCountAndRemovesOne() throws Exception {
        MainAct main = start();
        PlayerService player = PlayerService.getInstance();
        List<Sarki> all = SongQuery.getInstance().loadSongs(main, 0, SongSource.HEPSI);
        // Each song i is set playing plays[i] times, giving counts of 3, 0, 4, 5 and 0. Only
        // counts of four or more appear, highest first: Dere Boyu with 5, then Çınaraltı with 4.
        // Akşam Güneşi, with 3, is left out.
        int[] plays = {3, 0, 4, 5, 0};
        for (int i = 0; i < plays.length; i++) {
            for (int n = 0; n < plays[i]; n++) {
                player.setPlaylist(main, all, all.get(i), i, false, false);
            }
        }
        RecyclerView top = library(main, 3, ParcaKutuphaneEncok.class);
        assertEquals(Arrays.asList("Dere Boyu; 3:18 | Ali Kaya", "Çınaraltı; 4:03 | Ali Kaya"), shown(top));
        tap(top.getChildAt(1));
        assertEquals(Arrays.asList("Dere Boyu", "Çınaraltı"), queue());
        assertEquals("En çok çalınanlar", caption(main));

        // Removing a row deletes it from the stored list as well as from the adapter.
        menu(top.getChildAt(0), R.id.item_sil_encok);
        assertEquals(1, top.getAdapter().getItemCount());
        assertEquals(Arrays.asList("Çınaraltı"), stored(SongSource.ENCOK));
    }

    @Test
    public void aSongWithoutAnAlbumIsUnderUnknownAlbum() throws Exception {
        MainAct main = start();
        // A song with no album is grouped under Bilinmeyen albüm and sorts first, and its 90000 ms
        // shows as 1:30.
        TestMedia.addSong("Ninni", "Ayşe", null, 90000, TestMedia.now());
        RecyclerView albums = library(main, 0, ParcaKutuphaneAlbum.class);
        assertEquals("Bilinmeyen albüm; Ayşe", shown(albums).get(0));
        assertEquals(Arrays.asList("Ninni; 1:30 | Ayşe"), shown(openRow(main, albums, 0)));
    }

    @Test
    public void leavingTheLibraryBeforeAdsAreReadyStopsItsAdCheckAndTakesItsTabsAlong() throws Exception {
        MainAct main = start();
        // The SDK is marked not ready before the library opens, and the library is left after a
        // 1200 ms wait.
        AppSettings.setSdkReady(main, false);
        drawer(main, R.id.item_kutuphane);
        later(1200);
        drawer(main, R.id.item_radyo);
        TestMedia.idleUntil(() -> rows(main.findViewById(R.id.recyclerView)).size() > 0);
        later(2000);
        // Replies of background threads that come in after the wait are due now; a running ad
        // check would be due later.
        assertFalse(shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis() > SystemClock.uptimeMillis());
        // No album tab fragment may remain after switching to the radio page.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            assertFalse(fragment instanceof ParcaKutuphaneAlbum);
        }
    }
}
