/*
 * Drives the main screen, MainAct, under Robolectric. Each test prepares the radio server and
 * media through TestMedia and opens a screen with an intent. It then acts through the screen's
 * views, drawer and permission callback, and checks the page shown, the values stored in
 * AppSettings and the state of the single PlayerService instance. The player is reached through a
 * static instance rather than a screen, so playback started from one screen can be read back on
 * another. The helpers answer the storage request, read the play/pause icon's shape by reflection
 * and start a song from the songs page.
 */
package com.ralravan.sarkikulesi.kullaniciarayuzu;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.ralravan.sarkikulesi.R;
import com.ralravan.sarkikulesi.TestMedia;
import com.ralravan.sarkikulesi.goruntu.PauseDrawable;
import com.ralravan.sarkikulesi.helper.AppSettings;
import com.ralravan.sarkikulesi.kullaniciarayuzu.adap.ViewPagerAdap;
import com.ralravan.sarkikulesi.kullaniciarayuzu.aktivite.MainAct;
import com.ralravan.sarkikulesi.kullaniciarayuzu.aktivite.SiraAct;
import com.ralravan.sarkikulesi.kullaniciarayuzu.parca.*;
import com.ralravan.sarkikulesi.model.Sarki;
import com.ralravan.sarkikulesi.servis.PlayerService;
import com.ralravan.sarkikulesi.servis.songquery.SongQuery;
import com.ralravan.sarkikulesi.servis.yayin.GuncelYayin;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import static com.ralravan.sarkikulesi.kullaniciarayuzu.Ekran.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * The user's answer to MainAct's storage request (request code 1).
     */
    private static void answer(MainAct main, int result) {
        // Calls the result callback directly with one permission and one result, so a test chooses
        // the answer without a system prompt.
        main.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{result});
    }

    /**
     * The play/pause icon's shape: 0 the pause bars (playing), 1 the play triangle.
     */
    private static float icon(View root, int id) throws Exception {
        // PauseDrawable keeps its shape in a private float, so the value is read by reflection. If
        // the view's drawable is not a PauseDrawable, getFloat throws IllegalArgumentException.
        Field progress = PauseDrawable.class.getDeclaredField("progress");
        progress.setAccessible(true);
        return progress.getFloat(((ImageView) root.findViewById(id)).getDrawable());
    }

    /**
     * Opens the songs page from the drawer and taps the row of the given index.
     */
    private static void playFromSongsPage(MainAct main, int row) throws Exception {
        drawer(main, R.id.item_sarkilar);
        // Rows appear after the page loads. This waits until a child exists at the wanted index,
        // because clicking earlier would dereference a null child.
        until(() -> {
            ListView list = onPage(main, R.id.listView);
            return list.getChildCount() > row;
        });
        ((ListView) onPage(main, R.id.listView)).getChildAt(row).performClick();
        // Gives the click time to reach the player before callers check what is playing.
        later(500);
    }

    @Test
    public void startsOnItsPageAndTheFirstGrantAsksForTheBackgroundOnce() throws Exception {
        prepare(TestMedia.startRadioServer());
        MainAct main = open(new Intent(Intent.ACTION_MAIN));
        // With no startup page stored, the screen opens on the radio page.
        assertTrue(page(main) instanceof ParcaRadyo);

        // The first grant is what brings up the background dialog, which is then found by its
        // fragment tag.
        answer(main, PackageManager.PERMISSION_GRANTED);
        until(() -> main.getSupportFragmentManager().findFragmentByTag("ArkaplanDiyalog") != null);
        ArkaplanDiyalog dialog = (ArkaplanDiyalog) main.getSupportFragmentManager().findFragmentByTag("ArkaplanDiyalog");
        View box = dialog.getDialog().getWindow().getDecorView();
        // Picking the white image and confirming stores a fixed light theme, turns the automatic
        // theme off and counts the dialog as shown once. The drawer turns white at once.
        box.findViewById(R.id.imgwhite).performClick();
        tap(box.findViewById(R.id.sec_buton));
        assertTrue(AppSettings.isLightTheme(main));
        assertFalse(AppSettings.isAutoTheme(main));
        assertEquals(1, AppSettings.getDialogShown(main));
        assertEquals(Color.WHITE, ((ColorDrawable) main.findViewById(R.id.navigationView).getBackground()).getColor());

        // Startup page 1 is the songs page, and the drawer's item at index 1 is the one checked.
        AppSettings.setStartupPage(main, 1);
        MainAct next = open(new Intent(Intent.ACTION_MAIN));
        answer(next, PackageManager.PERMISSION_GRANTED);
        // A real sleep and a looper wait come before looking for the dialog, so its absence is not
        // just from looking too early. With the shown count already 1, a second grant must not ask
        // again.
        Thread.sleep(100);
        later(100);
        assertNull(next.getSupportFragmentManager().findFragmentByTag("ArkaplanDiyalog"));
        assertTrue(page(next) instanceof ParcaSarkilar);
        assertTrue(((NavigationView) next.findViewById(R.id.navigationView)).getMenu().getItem(1).isChecked());
        // The light theme chosen on the first screen carries over to the new one, together with
        // the header colour.
        assertEquals(Color.WHITE, ((ColorDrawable) next.findViewById(R.id.navigationView).getBackground()).getColor());
        assertEquals(Color.parseColor("#546E7A"), ((ColorDrawable) ((NavigationView) next.findViewById(R.id.navigationView))
                .getHeaderView(0).getBackground()).getColor());
    }

    @Test
    public void deniedStorageClosesTheApp() throws Exception {
        prepare(TestMedia.startRadioServer());
        MainAct main = open(new Intent(Intent.ACTION_MAIN));
        answer(main, PackageManager.PERMISSION_DENIED);
        assertTrue(main.isFinishing());
    }

    @Test
    public void drawerItemsOpenTheirPagesAndBackClosesThePanelFirst() throws Exception {
        prepare(TestMedia.startRadioServer());
        MainAct main = open(new Intent(Intent.ACTION_MAIN));
        // The two arrays pair by index: the drawer item at i must open the page class at i, so
        // both must keep the same length and order.
        int[] items = {R.id.item_sarkilar, R.id.item_videolar, R.id.item_enson, R.id.item_kutuphane,
                R.id.item_calmalisteleri, R.id.item_ayarlar, R.id.item_radyo};
        Class<?>[] pages = {ParcaSarkilar.class, ParcaVideolar.class, ParcaEnson.class, ParcaKutuphane.class,
                ParcaCalmaListesi.class, ParcaAyarlar.class, ParcaRadyo.class};
        for (int i = 0; i < items.length; i++) {
            drawer(main, items[i]);
            assertEquals(pages[i], page(main).getClass());
        }
        // With this setting on, the same drawer item opens ParcaEnsonAna instead of ParcaEnson.
        AppSettings.setEnsonAnaEnabled(main, true);
        drawer(main, R.id.item_enson);
        assertTrue(page(main) instanceof ParcaEnsonAna);

        // Started activities are taken from the application's record in order, so the rating
        // intent must be consumed before the share intent is read.
        drawer(main, R.id.item_oyver);
        assertEquals(Uri.parse("market://details?id=com.ralravan.sarkikulesi"),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData());
        drawer(main, R.id.item_paylas);
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The share item starts a chooser, which carries the ACTION_SEND intent in EXTRA_INTENT.
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // Back with the panel expanded only collapses the panel, and the page stays the one opened
        // last.
        main.expandPanel();
        later(1000);
        main.onBackPressed();
        later(1000);
        assertEquals(PanelState.COLLAPSED, main.getPanelState());
        assertTrue(page(main) instanceof ParcaEnsonAna);
    }

    @Test
    public void panelAndBarFollowThePlayerAndItsButtonsWork() throws Exception {
        prepare(TestMedia.startRadioServer());
        MainAct main = open(new Intent(Intent.ACTION_MAIN));
        // With nothing queued, the queue button shows the empty-queue toast instead of starting a
        // page. The favourite button also stays unselected.
        main.findViewById(R.id.sira_btn).performClick();
        assertEquals(main.getString(R.string.calmasirasi_bos), ShadowToast.getTextOfLatestToast());
        View favourite = main.findViewById(R.id.supl_v2_frame).findViewById(R.id.favori);
        favourite.performClick();
        assertFalse(favourite.isSelected());

        // Row 1 of the songs page is Bulutlar. The bar, the panel title and the panel description
        // all show its title and artist.
        playFromSongsPage(main, 1);
        PlayerService player = PlayerService.getInstance();
        assertEquals("Bulutlar", playing());
        View bar = main.findViewById(R.id.supl_ust1);
        assertEquals("Bulutlar", text(bar, R.id.cizgi1));
        assertEquals("Deniz Yıldız", text(bar, R.id.cizgi2));
        assertEquals("Bulutlar", text(main.getWindow().getDecorView(), R.id.supl_baslik));
        assertEquals("Deniz Yıldız", text(main.getWindow().getDecorView(), R.id.supl_aciklama));
        SeekBar seek = main.findViewById(R.id.seekBar);
        // Both bars take the song length in milliseconds: 187000 ms is 3:07. The position may
        // differ by up to 400 ms because playback moves on between the two reads.
        assertEquals(187000, seek.getMax());
        assertEquals(187000, ((ProgressBar) bar.findViewById(R.id.progressBar)).getMax());
        assertEquals(player.getCurrentPosition(), seek.getProgress(), 400);
        assertFalse(main.findViewById(R.id.favori).isSelected());

        // Shape 0 means playing. The panel button and the bar icon switch together to 1 on pause
        // and back to 0 on play.
        assertEquals(0, icon(main.getWindow().getDecorView(), R.id.oynatduraklat), 0);
        main.findViewById(R.id.oynatduraklat).performClick();
        later(500);
        assertTrue(player.isPaused());
        assertEquals(1, icon(main.getWindow().getDecorView(), R.id.oynatduraklat), 0);
        assertEquals(1, icon(bar, R.id.iconImageView), 0);
        main.findViewById(R.id.oynatduraklat).performClick();
        later(500);
        assertTrue(player.isPlaying());
        assertEquals(0, icon(bar, R.id.iconImageView), 0);

        // setProgress does not call the tracking callbacks, so the end of a drag is called by hand
        // to make the player seek to 60000 ms.
        seek.setProgress(60000);
        main.onStopTrackingTouch(seek);
        TestMedia.idle();
        assertEquals(60000, player.getCurrentPosition(), 400);

        // From Bulutlar, index 1 of the five songs, next plays Çınaraltı. Two previous presses
        // reach index 0, Akşam Güneşi, and one more wraps to the last song, Eylül.
        main.findViewById(R.id.sonraki).performClick();
        later(500);
        assertEquals("Çınaraltı", playing());
        assertEquals("Çınaraltı", text(bar, R.id.cizgi1));
        main.findViewById(R.id.onceki).performClick();
        later(500);
        main.findViewById(R.id.onceki).performClick();
        later(500);
        assertEquals("Akşam Güneşi", playing());
        main.findViewById(R.id.onceki).performClick();
        later(500);
        assertEquals("Eylül", playing());

        // The favourite button follows the current song: marking Eylül selects it, moving on
        // clears it, and coming back selects it again.
        main.findViewById(R.id.favori).performClick();
        until(() -> player.isFavorite(main, player.getCurrentSong(main)));
        assertTrue(player.isFavorite(main, player.getCurrentSong(main)));
        assertTrue(main.findViewById(R.id.favori).isSelected());
        main.findViewById(R.id.sonraki).performClick();
        later(500);
        assertFalse(main.findViewById(R.id.favori).isSelected());
        main.findViewById(R.id.onceki).performClick();
        later(500);
        assertTrue(main.findViewById(R.id.favori).isSelected());

        // Shuffle mode 1 keeps the playing song, Eylül, first and keeps all five songs. Turning
        // shuffle off restores the order, which puts Eylül back at index 4.
        main.findViewById(R.id.karistir).performClick();
        assertEquals(1, AppSettings.getShuffleMode(main));
        assertEquals("Eylül", player.getQueue().get(0).getTitle());
        assertEquals(5, player.getQueue().size());
        main.findViewById(R.id.karistir).performClick();
        assertEquals(0, AppSettings.getShuffleMode(main));
        assertEquals("Eylül", player.getQueue().get(4).getTitle());

        // Repeat starts at 0, and each press moves it on: 0 to 1, 1 to 2, then 2 back to 0.
        for (int mode : new int[]{1, 2, 0}) {
            main.findViewById(R.id.tekrarla).performClick();
            assertEquals(mode, AppSettings.getRepeatMode(main));
        }

        // Once songs are queued, the same button starts SiraAct instead of showing the toast.
        main.findViewById(R.id.sira_btn).performClick();
        assertEquals(SiraAct.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aClosedScreensBarNoLongerFollowsThePlayer() throws Exception {
        prepare(TestMedia.startRadioServer());
        // setup() runs the screen to resumed. Idling lets its startup work finish before it is
        // paused, stopped and destroyed.
        ActivityController<MainAct> closed = Robolectric.buildActivity(MainAct.class, new Intent(Intent.ACTION_MAIN)).setup();
        TestMedia.idle();
        closed.pause().stop().destroy();
        // The song is started from a second screen. The destroyed screen's bar line must stay
        // empty, which shows it no longer updates from the player.
        playFromSongsPage(open(new Intent(Intent.ACTION_MAIN)), 1);
        assertEquals("Bulutlar", playing());
        assertEquals("", text(closed.get().findViewById(R.id.supl_ust1), R.id.cizgi1));
    }

    @Test
    public void theCoverPagerOpensOnTheResumedSongAndFollowsPreviousFromOutside() throws Exception {
        prepare(TestMedia.startRadioServer());
        // The queue is set to the five songs at index 2, Çınaraltı, before the service starts, so
        // the new screen must resume on that song.
        List<Sarki> songs = SongQuery.getInstance().loadSongs(TestMedia.context(), 0, SongQuery.SongSource.HEPSI);
        PlayerService.getInstance().setPlaylist(TestMedia.context(), songs, songs.get(2), 2, false, false);
        TestMedia.startService();
        MainAct main = open(new Intent(Intent.ACTION_MAIN));
        ViewPager pager = main.findViewById(R.id.viewPagerBig);
        assertEquals(2, pager.getCurrentItem());
        // A one-element array lets the lambda record the cover it is told. Attaching with 2
        // reports cover 2 at once.
        int[] told = {-1};
        ((ViewPagerAdap) pager.getAdapter()).attachCoverListener((cover, page) -> told[0] = cover, 2);
        assertEquals(2, told[0]);
        // Reassigning the queue must leave the pager on the playing song's cover.
        main.changeQueue(MainAct.ATAMA);
        assertEquals(2, pager.getCurrentItem());
        // Moving the covers to index 3 plays Dere Boyu.
        pager.setCurrentItem(3);
        later(500);
        assertEquals("Dere Boyu", playing());

        // The notification's, a media key's and the widget's previous move the covers too.
        new GuncelYayin().onReceive(main, new Intent("guncelle").putExtra("extra", "prev"));
        later(500);
        assertEquals("Çınaraltı", playing());
        // The pager moves back from 3 to 2 without being swiped.
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void anAudioFileOpenedFromAnotherAppPlaysWithinItsFolder() throws Exception {
        prepare(TestMedia.startRadioServer());
        // %20 in the path is a space in the folder name. Opening the file queues that folder's
        // songs, two here, and starts playing.
        open(new Intent(Intent.ACTION_VIEW, Uri.parse("file:///sdcard/Music/Koy%20Yolu/dere_boyu.mp3")));
        PlayerService player = PlayerService.getInstance();
        assertEquals("Dere Boyu", playing());
        assertEquals(2, player.getQueue().size());
        assertTrue(player.isPlaying());

        // A song added after startup is opened by its media id through a content URI and replaces
        // the song playing.
        long id = TestMedia.addSong("Gece", "Selin Ak", "Mevsimler", 200000, TestMedia.now());
        TestMedia.playable(id, "Gece", 200000);
        open(new Intent(Intent.ACTION_VIEW, Uri.parse("content://media/external/audio/media/" + id)));
        assertEquals("Gece", playing());

        // A path that matches no song leaves Gece playing.
        open(new Intent(Intent.ACTION_VIEW, Uri.parse("file:///sdcard/Music/Kiyi/yok.mp3")));
        assertEquals("Gece", playing());
    }
}
