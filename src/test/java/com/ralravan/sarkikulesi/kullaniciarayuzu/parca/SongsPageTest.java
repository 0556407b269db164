/*
 * Robolectric tests for the all-songs page and the recently added pages, opened from the drawer
 * over the five seeded songs. They check how rows are drawn, that a tap plays the song with the
 * page's songs as the queue and the page's caption, and that search narrows the adapter's songs.
 * They also check that an emptied media store shows the empty text and hides the list.
 */
package com.ralravan.sarkikulesi.kullaniciarayuzu.parca;

import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralravan.sarkikulesi.R;
import com.ralravan.sarkikulesi.TestMedia;
import com.ralravan.sarkikulesi.helper.AppSettings;
import com.ralravan.sarkikulesi.kullaniciarayuzu.aktivite.MainAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static com.ralravan.sarkikulesi.kullaniciarayuzu.Ekran.*;
import static org.junit.Assert.assertEquals;

/**
 * All songs (ParcaSarkilar) and recently added (ParcaEnson, ParcaEnsonAna), opened from the drawer.
 */
@RunWith(RobolectricTestRunner.class)
public class SongsPageTest {

    /**
     * Titles of the seeded songs in all-songs order. This is also the queue expected when any of
     * them is tapped there.
     */
    private static final List<String> ALL = Arrays.asList("Akşam Güneşi", "Bulutlar", "Çınaraltı", "Dere Boyu", "Eylül");

    @Test
    public void allSongsPlayFromTheTappedSongAndSearchByTitleArtistOrAlbum() throws Exception {
        MainAct main = start();
        ParcaSarkilar page = (ParcaSarkilar) drawer(main, R.id.item_sarkilar);
        ListView list = page.getView().findViewById(R.id.listView);
        // shown() waits for the rows and returns each row's text as "title; duration | artist".
        assertEquals(Arrays.asList("Akşam Güneşi; 3:34 | Deniz Yıldız", "Bulutlar; 3:07 | Deniz Yıldız"),
                shown(list).subList(0, 2));
        assertEquals(5, list.getCount());

        tap(list.getChildAt(1));
        assertEquals("Bulutlar", playing());
        assertEquals(ALL, queue());
        assertEquals("Tüm şarkılar", caption(main));

        Toolbar toolbar = page.getView().findViewById(R.id.toolbar);
        SearchView box = (SearchView) toolbar.getMenu().findItem(R.id.item_sarkilar_ara).getActionView();
        // Each entry is a query followed by the titles it should leave. The first uses another
        // letter case, and the last matches two songs.
        String[][] searches = {{"BULUT", "Bulutlar"}, {"selin", "Eylül"}, {"köy", "Çınaraltı", "Dere Boyu"}};
        for (String[] search : searches) {
            // Drops the query at index 0, keeping only the expected titles.
            List<String> found = Arrays.asList(search).subList(1, search.length);
            box.setQuery(search[0], false);
            // Filtering changes the adapter's songs after the query is set, so the loop waits for
            // the expected titles.
            TestMedia.idleUntil(() -> titles(page.adapter.songs).equals(found));
            assertEquals(found, titles(page.adapter.songs));
        }
        // With the "köy" results shown, row 1 is the second match. The queue holds only the two
        // filtered songs, and the caption shows the query.
        tap(list.getChildAt(1));
        assertEquals("Dere Boyu", playing());
        assertEquals(Arrays.asList("Çınaraltı", "Dere Boyu"), queue());
        assertEquals("köy", caption(main));
    }

    @Test
    public void recentlyAddedListsTheLast28DaysNewestFirst() throws Exception {
        MainAct main = start();
        // Only three of the five seeded songs are listed here, in the order asserted.
        RecyclerView list = drawer(main, R.id.item_enson).getView().findViewById(R.id.listView);
        assertEquals(Arrays.asList("Eylül; 3:46 | Selin Ak", "Akşam Güneşi; 3:34 | Deniz Yıldız", "Çınaraltı; 4:03 | Ali Kaya"),
                shown(list));
        // The tap goes to the row's sarkilar_linear view. The queue is the recent list in its
        // shown order.
        tap(list.getChildAt(1).findViewById(R.id.sarkilar_linear));
        assertEquals("Akşam Güneşi", playing());
        assertEquals(Arrays.asList("Eylül", "Akşam Güneşi", "Çınaraltı"), queue());
        assertEquals("En son", caption(main));

        // With the songs and videos page on, the songs are its first tab.
        AppSettings.setEnsonAnaEnabled(main, true);
        // With the setting on, the same drawer item opens the tabbed page. The songs list is found
        // inside its viewPager.
        ParcaEnsonAna tabs = (ParcaEnsonAna) drawer(main, R.id.item_enson);
        RecyclerView tab = tabs.getView().findViewById(R.id.viewPager).findViewById(R.id.listView);
        assertEquals("Eylül; 3:46 | Selin Ak", shown(tab).get(0));
    }

    @Test
    public void anEmptyMediaStoreSaysNoSongsFound() throws Exception {
        MainAct main = start();
        // Deletes every audio row, then opens each page in turn. Each page must show the empty
        // text and hide its list.
        main.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null);
        for (int item : new int[]{R.id.item_sarkilar, R.id.item_enson}) {
            View page = drawer(main, item).getView();
            TextView empty = page.findViewById(android.R.id.empty);
            TestMedia.idleUntil(() -> empty.getVisibility() == View.VISIBLE);
            assertEquals("Şarkı bulunamadı", empty.getText().toString());
            assertEquals(View.GONE, page.findViewById(R.id.listView).getVisibility());
        }
    }
}
