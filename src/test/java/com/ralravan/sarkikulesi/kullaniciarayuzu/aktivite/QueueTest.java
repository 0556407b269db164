/*
 * Tests the queue page, SiraAct, built from the intent that the now-playing panel's queue button
 * starts on MainAct. A test starts playback from the songs or radio page and opens the queue. It
 * then checks the rows, which row carries the playing mark, and what the row menus do to the
 * player's queue and to the favourites stores.
 */
package com.ralravan.sarkikulesi.kullaniciarayuzu.aktivite;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ralravan.sarkikulesi.R;
import com.ralravan.sarkikulesi.TestMedia;
import com.ralravan.sarkikulesi.model.Sarki;
import com.ralravan.sarkikulesi.servis.PlayerService;
import com.ralravan.sarkikulesi.veritabani.dao.FavoriteDao;
import com.ralravan.sarkikulesi.veritabani.dao.RadioFavoriteDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.ralravan.sarkikulesi.kullaniciarayuzu.Ekran.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The queue page, opened from the now-playing panel's queue button.
 */
@RunWith(RobolectricTestRunner.class)
public class QueueTest {

    /**
     * Set by each test before the helpers run, because pressQueueButton clicks on this screen.
     */
    private MainAct main;

    /**
     * The queue page that the panel's queue button starts, or null when it starts none.
     */
    private Intent pressQueueButton() {
        main.findViewById(R.id.sira_btn).performClick();
        // Drains the application's record of started activities and returns the first SiraAct
        // intent. Any other activity is skipped, and null means none was started.
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(SiraAct.class.getName())) {
                return intent;
            }
        }
        return null;
    }

    private SiraAct openQueue() {
        // Robolectric records started activities without launching them, so the page is built by
        // hand from the captured intent.
        return Robolectric.buildActivity(SiraAct.class, pressQueueButton()).setup().get();
    }

    private static List<Integer> marked(RecyclerView list) {
        List<Integer> marked = new ArrayList<>();
        // Collects the child indexes whose playing marker is visible. These match queue positions
        // only while the list shows from its first row.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.sira_view).getVisibility() == View.VISIBLE) {
                marked.add(i);
            }
        }
        return marked;
    }

    @Test
    public void anEmptyQueueOpensNoPageButSaysItIsEmpty() throws Exception {
        main = start();
        assertNull(pressQueueButton());
        assertEquals("Çalma sırası boş", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showsTheQueueWithThePlayingSongMarkedPlaysRemovesAndFavourites() throws Exception {
        main = start();
        drawer(main, R.id.item_sarkilar);
        ViewGroup songs = onPage(main, R.id.listView);
        TestMedia.idleUntil(() -> rows(songs).size() == 5);
        // Row 2 is Çınaraltı, so that is the marked row when the queue opens.
        tap(songs.getChildAt(2));

        SiraAct queue = openQueue();
        RecyclerView list = queue.findViewById(R.id.fastScrollRecyclerview);
        TestMedia.idle();
        assertEquals(asList("Akşam Güneşi | 3:34 | Deniz Yıldız", "Bulutlar | 3:07 | Deniz Yıldız",
                "Çınaraltı | 4:03 | Ali Kaya", "Dere Boyu | 3:18 | Ali Kaya", "Eylül | 3:46 | Selin Ak"), rows(list));
        assertEquals(asList(2), marked(list));

        // Tapping a queue row plays it, and the mark follows it to Eylül at index 4.
        tap(list.getChildAt(4));
        assertEquals("Eylül", playing());
        assertEquals(asList(4), marked(list));

        // Removing the first row drops the queue to four songs without stopping Eylül, and its
        // mark moves up from 4 to 3.
        menu(list.getChildAt(0), R.id.item_sira_kaldir);
        TestMedia.idle();
        assertEquals(4, PlayerService.getInstance().getQueue().size());
        assertEquals("Eylül", playing());
        assertEquals(asList("Bulutlar | 3:07 | Deniz Yıldız", "Çınaraltı | 4:03 | Ali Kaya",
                "Dere Boyu | 3:18 | Ali Kaya", "Eylül | 3:46 | Selin Ak"), rows(list));
        assertEquals(asList(3), marked(list));

        // Choosing Favoriler from the queue menu marks Bulutlar, now the first row, as a
        // favourite.
        menu(list.getChildAt(0), R.id.item_calmalistesi_ekle);
        TestMedia.idleUntil(() -> dialog() != null && dialog().isShowing());
        choose("Favoriler");
        Sarki bulutlar = PlayerService.getInstance().getQueue().get(0);
        TestMedia.idleUntil(() -> FavoriteDao.getInstance(main).isFavorite(bulutlar));
        assertTrue(FavoriteDao.getInstance(main).isFavorite(bulutlar));

        // A song of another type has no menu, though its row showed one before.
        PopupWindow before = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        bulutlar.setOrder(1);
        list.getAdapter().notifyDataSetChanged();
        TestMedia.idle();
        tap(list.getChildAt(0).findViewById(R.id.dahafazla));
        // Getting the same popup as before means the tap on the more button showed no new menu.
        assertSame(before, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void aStationInTheQueueCanBeAddedToTheRadioFavourites() throws Exception {
        main = start();
        // The stations stream from the server stand-in; the player stand-in takes them as playable.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
        // Row 1 of the radio page queues the three stations, with the tapped station marked.
        tap(((RecyclerView) main.findViewById(R.id.recyclerView)).getChildAt(1));

        SiraAct queue = openQueue();
        RecyclerView list = queue.findViewById(R.id.fastScrollRecyclerview);
        TestMedia.idle();
        assertEquals(asList("Pop Radyo | ∞ | Radyo", "Türkü Radyo | ∞ | Radyo", "Caz Radyo | ∞ | Radyo"), rows(list));
        assertEquals(asList(1), marked(list));

        menu(list.getChildAt(1), R.id.item_favori_ekle);
        // The station at queue position 1 is the one stored, so the count reaches exactly 1.
        TestMedia.idleUntil(() -> RadioFavoriteDao.getInstance(main).getFavoriteCount() == 1);
        assertEquals(1, RadioFavoriteDao.getInstance(main).getFavoriteCount());
        assertTrue(RadioFavoriteDao.getInstance(main).isFavorite(PlayerService.getInstance().getQueue().get(1)));
    }
}
