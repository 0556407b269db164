/*
 * Robolectric tests for the radio station page and the favourite-stations page. setUp starts a
 * local station server and gives the shadow media player an entry for each of three stream URLs
 * under that server. Each test starts the activity against that server or against an address where
 * nothing answers. It then waits for loaded() and reads the adapter's station list through
 * reflection. Row counts in the stored "radyo" table follow how stations are fetched, stored,
 * refreshed and starred.
 */
package com.ralravan.sarkikulesi.kullaniciarayuzu.parca;

import android.database.DatabaseUtils;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralravan.sarkikulesi.R;
import com.ralravan.sarkikulesi.TestMedia;
import com.ralravan.sarkikulesi.helper.AppSettings;
import com.ralravan.sarkikulesi.kullaniciarayuzu.aktivite.MainAct;
import com.ralravan.sarkikulesi.model.Sarki;
import com.ralravan.sarkikulesi.servis.PlayerService;
import com.ralravan.sarkikulesi.veritabani.dao.RadioDatabase;
import com.ralravan.sarkikulesi.veritabani.dao.RadioFavoriteDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;

import static com.ralravan.sarkikulesi.kullaniciarayuzu.Ekran.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RadioTest {

    private String server;
    private String base;
    private MainAct main;

    @Before
    public void setUp() throws Exception {
        server = TestMedia.startRadioServer();
        base = server.substring(0, server.lastIndexOf('/'));
        for (String stream : new String[]{"pop", "turku", "caz"}) {
            // Robolectric's shadow player rejects data sources it has no info for. Each stream
            // gets a duration of 3,600,000 ms (one hour) and a preparation delay of 0.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(base + "/yayin/" + stream),
                    new ShadowMediaPlayer.MediaInfo(3600000, 0));
        }
    }

    /** An address on loopback where nothing answers. */
    private static String silentServer() throws Exception {
        // Binds any free loopback port (port 0, backlog 1). try-with-resources closes the socket
        // before the URL is used, so connections to that port find no listener.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/istasyonlar";
        }
    }

    private RecyclerView list() {
        return onPage(main, R.id.recyclerView);
    }

    /** Waits until the page's spinner is gone and returns its list. */
    private RecyclerView loaded() throws Exception {
        // Both a good fetch and a failed one must end with the spinner GONE. Waiting on that
        // condition covers success and failure alike.
        TestMedia.idleUntil(() -> page(main).getView() != null
                && onPage(main, R.id.materialProgressBar).getVisibility() == View.GONE);
        return list();
    }

    private View row(int position) {
        // findViewHolderForAdapterPosition gives null for positions not laid out, so callers only
        // pass positions already on screen.
        return list().findViewHolderForAdapterPosition(position).itemView;
    }

    @SuppressWarnings("unchecked")
    private List<Sarki> stations() throws Exception {
        // The adapter keeps its stations in a private field named "songs". Reflection returns the
        // adapter's own list object, so renaming that field breaks these tests.
        Field songs = list().getAdapter().getClass().getDeclaredField("songs");
        songs.setAccessible(true);
        return (List<Sarki>) songs.get(list().getAdapter());
    }

    private long storedStations() {
        // Counts rows of the "radyo" table directly, independent of what the page shows.
        return DatabaseUtils.queryNumEntries(RadioDatabase.getInstance(main).getReadableDatabase(), "radyo");
    }

    private void refresh() {
        // Calls the page's menu handler with a fake item instead of going through the toolbar.
        page(main).onOptionsItemSelected(new RoboMenuItem(R.id.item_radyo_yenile));
    }

    @Test
    public void theStationListIsFetchedStoredReopenedAndRefreshedOnce() throws Exception {
        main = start(server);
        assertTrue(page(main) instanceof ParcaRadyo);
        // The first start fetches three stations. Each shows "∞ | Radyo", is unstarred, has an
        // image path built on base, and is stored.
        assertEquals(3, loaded().getAdapter().getItemCount());
        assertEquals("Pop Radyo", text(row(0), R.id.cizgi1));
        assertEquals("∞ | Radyo", text(row(0), R.id.cizgi2));
        assertFalse(row(0).findViewById(R.id.favori).isSelected());
        assertEquals(base + "/resim/pop.png", stations().get(0).getPath());
        assertEquals(3, storedStations());

        // Opened again, the page shows the stored stations, with their thumbnails, and fetches nothing.
        RadioDatabase.getInstance(main).getWritableDatabase().delete("radyo", "baslik=?", new String[]{"Caz Radyo"});
        show(main, 0);
        assertEquals(2, loaded().getAdapter().getItemCount());
        // With the third stored station deleted, index 1 is still the second station. Its
        // thumbnail path came back from the table.
        assertEquals(base + "/resim/turku.png", stations().get(1).getPath());

        // Refresh fetches the list again and replaces the stored one.
        refresh();
        // Refresh after reopening gives 3 rows, not 2 + 3 = 5. The fetched list replaces the
        // stored rows instead of adding to them.
        assertEquals(3, loaded().getAdapter().getItemCount());
        assertEquals(3, storedStations());
    }

    @Test
    public void aServerThatDoesNotAnswerEndsTheSpinner() throws Exception {
        // With nothing stored and nothing answering, the spinner still ends, the empty text shows
        // and the list is hidden.
        main = start(silentServer());
        loaded();
        assertEquals(View.VISIBLE, onPage(main, android.R.id.empty).getVisibility());
        assertEquals("Radyo bulunamadı", text(page(main).getView(), android.R.id.empty));
        assertEquals(View.GONE, list().getVisibility());

        // With stations stored, a failed refresh keeps showing them.
        AppSettings.setRadioServerUrl(main, server);
        // The refresh against the live server stores three stations. The following refresh against
        // a silent address leaves those three on screen and keeps the empty view hidden.
        refresh();
        assertEquals(3, loaded().getAdapter().getItemCount());
        AppSettings.setRadioServerUrl(main, silentServer());
        refresh();
        assertEquals(3, loaded().getAdapter().getItemCount());
        assertEquals(View.GONE, onPage(main, android.R.id.empty).getVisibility());
    }

    @Test
    public void aTappedStationPlaysItsStreamAsRadio() throws Exception {
        main = start(server);
        loaded();
        row(1).performClick();
        PlayerService player = PlayerService.getInstance();
        // The tap only starts preparing. Playback begins once the looper runs the shadow's
        // zero-delay preparation inside TestMedia.idle().
        assertTrue(player.isPreparing());
        TestMedia.idle();
        assertTrue(player.isPlaying());
        assertEquals("Türkü Radyo", playing());
        assertEquals(DataSource.toDataSource(base + "/yayin/turku"), shadowOf(player.getPlayer()).getDataSource());
        assertEquals(11, main.queueType);
        assertEquals("Radyo", caption(main));
        // A radio stream shows "∞" as its total time in the panel.
        assertEquals("∞", text(main.getWindow().getDecorView(), R.id.toplamsure));
    }

    @Test
    public void starredStationsAreRadioFavouritesListedPlayedAndRemoved() throws Exception {
        main = start(server);
        openRadioFavourites();
        // Before anything is starred, the favourite-stations page shows its empty view.
        assertEquals(View.VISIBLE, onPage(main, android.R.id.empty).getVisibility());
        show(main, 0);
        loaded();
        RadioFavoriteDao favorites = RadioFavoriteDao.getInstance(main);
        // The station page's list is kept so later isFavorite checks use the same station objects
        // after other pages have been opened.
        List<Sarki> stations = stations();

        // The row's star.
        row(0).findViewById(R.id.favori).performClick();
        TestMedia.idleUntil(() -> favorites.isFavorite(stations.get(0)));
        assertTrue(favorites.isFavorite(stations.get(0)));
        assertTrue(row(0).findViewById(R.id.favori).isSelected());

        // The panel's favourite button on the playing station.
        tap(row(2));
        // The panel also has a view with the favori id. Searching inside supl_v2_frame keeps it
        // apart from the row stars.
        View panelStar = main.findViewById(R.id.supl_v2_frame).findViewById(R.id.favori);
        assertFalse(panelStar.isSelected());
        panelStar.performClick();
        TestMedia.idleUntil(() -> favorites.isFavorite(stations.get(2)));
        assertTrue(favorites.isFavorite(stations.get(2)));
        show(main, 0);
        loaded();
        // Starring from the panel must also show on the station page's row once that page is
        // reopened.
        assertTrue(row(2).findViewById(R.id.favori).isSelected());

        openRadioFavourites();
        // Only the two starred stations, Pop and Caz, are listed, in that order.
        assertEquals(2, list().getAdapter().getItemCount());
        assertEquals("Pop Radyo", text(row(0), R.id.cizgi1));
        assertEquals("Caz Radyo", text(row(1), R.id.cizgi1));
        assertTrue(row(1).findViewById(R.id.favori).isSelected());

        tap(row(0));
        assertEquals("Pop Radyo", playing());
        assertTrue(PlayerService.getInstance().isPlaying());
        // Playing from the favourites page sets a different queueType (13) and caption than
        // playing from the station page (11). The panel star shows the playing station as starred.
        assertEquals(13, main.queueType);
        assertEquals("Favori radyolar", caption(main));
        assertTrue(panelStar.isSelected());

        // Unstarring row 1 on this page removes only the Caz station. The Pop station stays a
        // favourite.
        row(1).findViewById(R.id.favori).performClick();
        TestMedia.idleUntil(() -> !favorites.isFavorite(stations.get(2)));
        assertFalse(favorites.isFavorite(stations.get(2)));
        assertTrue(favorites.isFavorite(stations.get(0)));
        assertFalse(row(1).findViewById(R.id.favori).isSelected());
    }

    /** The playlists page's second row. */
    private void openRadioFavourites() throws Exception {
        // The condition waits for more than one child so that position 1 is laid out before its
        // row is clicked. After the tap it waits for the favourites page and its adapter, then
        // idles once more.
        show(main, 5);
        TestMedia.idleUntil(() -> page(main).getView() != null && ((RecyclerView) onPage(main, R.id.fastScrollRecyclerview)).getChildCount() > 1);
        ((RecyclerView) onPage(main, R.id.fastScrollRecyclerview)).findViewHolderForAdapterPosition(1).itemView.performClick();
        TestMedia.idleUntil(() -> page(main) instanceof ParcaRadyoFavori && list().getAdapter() != null);
        TestMedia.idle();
    }
}
