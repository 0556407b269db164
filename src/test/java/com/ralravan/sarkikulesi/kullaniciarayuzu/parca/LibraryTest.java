package com.ralravan.sarkikulesi.kullaniciarayuzu.parca;

import android.content.ContentValues;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralravan.sarkikulesi.R;
import com.ralravan.sarkikulesi.TestMedia;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The library (ParcaKutuphane): albums, an album's page, artists, genres and most played.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    /** Opens the library from the drawer on the given tab and returns that tab's list. */
    static RecyclerView tab(MainAct main, int position, Class<? extends android.support.v4.app.Fragment> type) {
        ViewPager pager = Pages.open(main, R.id.item_kutuphane).getView().findViewById(R.id.viewPager);
        pager.setCurrentItem(position);
        TestMedia.idle();
        return Pages.tab(main, type).getView().findViewById(R.id.fastScrollRecyclerView);
    }

    /** Taps a row of a library list and returns the list of the page it opens. */
    static ListView openRow(MainAct main, RecyclerView list, int row) throws InterruptedException {
        Pages.shown(list);
        Pages.tap(list.getChildAt(row));
        return Pages.page(main).getView().findViewById(R.id.expandableHeightLview);
    }

    @Test
    public void anAlbumOpensItsSongsAndThePlayButtonPlaysThem() throws Exception {
        MainAct main = Pages.start();
        RecyclerView albums = tab(main, 0, ParcaKutuphaneAlbum.class);
        assertEquals(Arrays.asList("Köy Yolu; Ali Kaya", "Kıyı; Deniz Yıldız", "Mevsimler; Selin Ak"), Pages.shown(albums));

        ListView songs = openRow(main, albums, 1);
        assertEquals(Arrays.asList("Akşam Güneşi; 3:34 | Deniz Yıldız", "Bulutlar; 3:07 | Deniz Yıldız"), Pages.shown(songs));
        View album = Pages.page(main).getView();
        assertEquals("2 şarkı", ((TextView) album.findViewById(R.id.cizgi2_ayrinti)).getText().toString());
        Pages.tap(album.findViewById(R.id.floatingActionBtn));
        assertTrue(PlayerService.getInstance().isPlaying());
        assertEquals(Arrays.asList("Akşam Güneşi", "Bulutlar"), Pages.queue());
        assertEquals("Kıyı", Pages.caption(main));
    }

    @Test
    public void artistsAndGenresOpenTheirSongs() throws Exception {
        MainAct main = Pages.start();
        RecyclerView artists = tab(main, 1, ParcaKutuphaneSanatci.class);
        assertEquals(Arrays.asList("Ali Kaya; 2 şarkı", "Deniz Yıldız; 2 şarkı", "Selin Ak; 1 şarkı"), Pages.shown(artists));
        ListView songs = openRow(main, artists, 0);
        assertEquals(Arrays.asList("Çınaraltı; 4:03 | Ali Kaya", "Dere Boyu; 3:18 | Ali Kaya"), Pages.shown(songs));
        Pages.tap(songs.getChildAt(1));
        assertEquals("Dere Boyu", Pages.playing());
        assertEquals("Ali Kaya", Pages.caption(main));

        long pop = TestMedia.insert(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI, values("name", "Pop"));
        for (long song : new long[]{5, 1}) {
            TestMedia.insert(MediaStore.Audio.Genres.Members.getContentUri("external", pop), values("audio_id", song));
        }
        songs = openRow(main, tab(main, 2, ParcaKutuphaneTur.class), 0);
        assertEquals(Arrays.asList("Eylül; 3:46 | Selin Ak", "Akşam Güneşi; 3:34 | Deniz Yıldız"), Pages.shown(songs));
        Pages.tap(songs.getChildAt(0));
        assertEquals(Arrays.asList("Eylül", "Akşam Güneşi"), Pages.queue());
        assertEquals("Pop", Pages.caption(main));
    }

    private static ContentValues values(String key, Object value) {
        ContentValues values = new ContentValues();
        values.put(key, String.valueOf(value));
        return values;
    }

    @Test
    public void mostPlayedListsSongsPlayedFourTimesByCountAndRemovesOne() throws Exception {
        MainAct main = Pages.start();
        PlayerService player = PlayerService.getInstance();
        List<Sarki> all = SongQuery.getInstance().loadSongs(main, 0, SongSource.HEPSI);
        int[] plays = {3, 0, 4, 5, 0};
        for (int i = 0; i < plays.length; i++) {
            for (int n = 0; n < plays[i]; n++) {
                player.setPlaylist(main, all, all.get(i), i, false, false);
            }
        }
        RecyclerView top = tab(main, 3, ParcaKutuphaneEncok.class);
        assertEquals(Arrays.asList("Dere Boyu; 3:18 | Ali Kaya", "Çınaraltı; 4:03 | Ali Kaya"), Pages.shown(top));
        Pages.tap(top.getChildAt(1));
        assertEquals(Arrays.asList("Dere Boyu", "Çınaraltı"), Pages.queue());
        assertEquals("En çok çalınanlar", Pages.caption(main));

        top.getChildAt(0).findViewById(R.id.dahafazla).performClick();
        Pages.pick(R.id.item_sil_encok);
        assertEquals(1, top.getAdapter().getItemCount());
        assertEquals(Arrays.asList("Çınaraltı"), Pages.stored(SongSource.ENCOK));
    }

    @Test
    public void aSongWithoutAnAlbumIsUnderUnknownAlbum() throws Exception {
        MainAct main = Pages.start();
        TestMedia.addSong("Ninni", "Ayşe", null, 90000, TestMedia.now());
        RecyclerView albums = tab(main, 0, ParcaKutuphaneAlbum.class);
        assertEquals("Bilinmeyen albüm; Ayşe", Pages.shown(albums).get(0));
        assertEquals(Arrays.asList("Ninni; 1:30 | Ayşe"), Pages.shown(openRow(main, albums, 0)));
    }
}
