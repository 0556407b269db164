/*
 * Robolectric tests for the video pages built on the JiaoZi player, covering listing, search,
 * deleting by long press, full screen, and pausing or releasing on leaving a page or scrolling.
 * They also cover the video format dialog's five choices. setUp starts the activity, releases any
 * player and installs Engine, which only tracks a playing flag and reports a 60-second duration.
 * Players therefore reach the playing state without decoding. Helpers read the row players and
 * their titles, count adapter items for either list type, and add real empty files to the media
 * store.
 */
package com.ralravan.sarkikulesi.kullaniciarayuzu.parca;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;

import com.afollestad.materialdialogs.DialogAction;
import com.ralravan.sarkikulesi.R;
import com.ralravan.sarkikulesi.TestMedia;
import com.ralravan.sarkikulesi.helper.AppSettings;
import com.ralravan.sarkikulesi.hedef.video.JzvdCustom;
import com.ralravan.sarkikulesi.kullaniciarayuzu.VideoFormatDiyalog;
import com.ralravan.sarkikulesi.kullaniciarayuzu.aktivite.MainAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.jzvd.JZMediaInterface;
import cn.jzvd.JZMediaManager;
import cn.jzvd.Jzvd;
import cn.jzvd.JzvdMgr;

import static com.ralravan.sarkikulesi.kullaniciarayuzu.Ekran.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VideosTest {

    private MainAct main;

    /**
     * JiaoZi's media engine for a host that decodes no video: it only keeps its playing state.
     */
    static class Engine extends JZMediaInterface {
        /**
         * start sets this flag, and pause and release clear it. The leaving test reads it through
         * JZMediaManager to see that the engine was paused.
         */
        boolean playing;

        @Override public void start() { playing = true; }
        @Override public void prepare() { }
        @Override public void pause() { playing = false; }
        @Override public boolean isPlaying() { return playing; }
        @Override public void seekTo(long time) { }
        @Override public void release() { playing = false; }
        @Override public long getCurrentPosition() { return 0; }
        @Override public long getDuration() { return 60000; }
        @Override public void setSurface(Surface surface) { }
        @Override public void setVolume(float left, float right) { }
        @Override public void setSpeed(float speed) { }
    }

    @Before
    public void setUp() throws Exception {
        main = start();
        // These are static Jzvd calls. A player left over from an earlier test is released before
        // this test's engine is set.
        Jzvd.releaseAllVideos();
        Jzvd.setMediaInterface(new Engine());
    }

    /** The rows' players of the shown video list, once it has rows. */
    private List<JzvdCustom> players(ViewGroup list) throws Exception {
        // Only rows already laid out are read. Each row's player is its video_oynatici view.
        TestMedia.idleUntil(() -> list.getChildCount() > 0);
        List<JzvdCustom> players = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            players.add(list.getChildAt(i).findViewById(R.id.video_oynatici));
        }
        return players;
    }

    private List<String> names(ViewGroup list) throws Exception {
        List<String> names = new ArrayList<>();
        for (JzvdCustom player : players(list)) {
            names.add(player.titleTextView.getText().toString());
        }
        return names;
    }

    /**
     * Counts adapter items rather than laid-out children, so it returns 0 at once for an emptied
     * list without waiting.
     */
    private int count(ViewGroup list) {
        return list instanceof RecyclerView ? ((RecyclerView) list).getAdapter().getItemCount()
                : ((AbsListView) list).getAdapter().getCount();
    }

    private ViewGroup videosPage() {
        show(main, 2);
        return onPage(main, R.id.listView);
    }

    private ViewGroup recentVideosTab() {
        // The setting is turned on before the page is shown, so the tabbed page opens and its
        // video tab is used.
        AppSettings.setEnsonAnaEnabled(main, true);
        show(main, 3);
        assertTrue(page(main) instanceof ParcaEnsonAna);
        return tab(main, ParcaEnsonVideo.class).getView().findViewById(R.id.listView);
    }

    /** A video whose file exists, added to the media store today. */
    private File addVideo(String title) throws Exception {
        // Makes a new temp directory and names the file after the lowercased title, so "Bayram"
        // becomes "bayram.mp4", the name its row shows.
        File file = new File(Files.createTempDirectory("video").toFile(), title.toLowerCase() + ".mp4");
        assertTrue(file.createNewFile());
        TestMedia.addVideo(title, file.getPath(), TestMedia.now());
        return file;
    }

    private int storedVideos() {
        // Counts every row of the external video table.
        try (Cursor videos = main.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            return videos.getCount();
        }
    }

    /** The user's start tap; the engine then reports the video ready as it does on a device. */
    private void play(JzvdCustom player) {
        player.startButton.performClick();
        // Engine.prepare does nothing, so the prepared callback is made here to move the player
        // into the playing state.
        player.onPrepared();
        assertEquals(Jzvd.CURRENT_STATE_PLAYING, player.currentState);
    }

    /** Long-presses the first row's player, answers yes, and checks the file, the media store and the rows. */
    private void deleteFirst(ViewGroup list, File file) throws Exception {
        // A long press on the row's thumbnail opens the delete dialog, titled with the file name.
        players(list).get(0).thumbImageView.performLongClick();
        TestMedia.idle();
        assertEquals(file.getName(), dialog().getTitleView().getText().toString());
        press(DialogAction.POSITIVE);
        later(600);
        assertFalse(file.exists());
        // Two seeded videos plus the added one make 3. After the delete, 2 remain in the store and
        // in the list.
        assertEquals(2, storedVideos());
        assertEquals(2, count(list));
        assertEquals(Arrays.asList("konser.mp4", "tatil.mp4"), names(list));
    }

    @Test
    public void theVideosPageListsEachVideoInItsPlayerAndSearchFiltersByName() throws Exception {
        ViewGroup list = videosPage();
        assertEquals(Arrays.asList("konser.mp4", "tatil.mp4"), names(list));
        JzvdCustom first = players(list).get(0);
        // Each row's player is given the video's path and is in list screen mode.
        assertEquals("/sdcard/Movies/konser.mp4", first.jzDataSource.getCurrentUrl());
        assertEquals(Jzvd.SCREEN_WINDOW_LIST, first.currentScreen);

        Toolbar toolbar = onPage(main, R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.item_sarkilar_ara).getActionView();
        // "TAT" finds "tatil.mp4" despite the different case, leaving one row.
        search.setQuery("TAT", false);
        TestMedia.idleUntil(() -> list.getChildCount() == 1);
        assertEquals(Arrays.asList("tatil.mp4"), names(list));

        // A video found by search leaves the shown rows and the full list.
        players(list).get(0).thumbImageView.performLongClick();
        TestMedia.idle();
        press(DialogAction.POSITIVE);
        later(600);
        // The shown list is empty while one video is still stored. Clearing the query brings back
        // only the remaining video.
        assertEquals(0, count(list));
        assertEquals(1, storedVideos());
        search.setQuery("", false);
        until(() -> count(list) == 1);
        assertEquals(Arrays.asList("konser.mp4"), names(list));
    }

    @Test
    public void aLongPressOnAVideoAsksAndDeletesItsFileAndRow() throws Exception {
        File file = addVideo("Bayram");
        ViewGroup list = videosPage();
        // The video added today is listed before the seeded ones.
        assertEquals(Arrays.asList("bayram.mp4", "konser.mp4"), names(list).subList(0, 2));

        // A request for a video the page does not list asks nothing.
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent(main.getPackageName() + ".gidenVideo")
                .putExtra("gidenVideo", "/sdcard/Movies/yok.mp4"));
        TestMedia.idle();
        // No dialog appears for a path the list does not hold.
        assertNull(ShadowDialog.getLatestDialog());

        deleteFirst(list, file);
    }

    @Test
    public void theRecentTabListsVideosNewestFirstAndDeletesOne() throws Exception {
        File file = addVideo("Yaz");
        ViewGroup list = recentVideosTab();
        assertEquals(Arrays.asList("yaz.mp4", "konser.mp4"), names(list).subList(0, 2));

        deleteFirst(list, file);
    }

    @Test
    public void fullScreenTurnsTheScreenToLandscapeAndBackKeyTurnsItBack() throws Exception {
        JzvdCustom player = players(videosPage()).get(0);
        play(player);
        tap(player.fullscreenButton);
        // Full screen asks for landscape, and a different player becomes current for the
        // full-screen view.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.getRequestedOrientation());
        assertNotSame(player, JzvdMgr.getCurrentJzvd());

        Thread.sleep(350);
        main.onBackPressed();
        TestMedia.idle();
        // Back returns to portrait, makes the list row's player current again and stays on the
        // videos page.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());
        assertSame(player, JzvdMgr.getCurrentJzvd());
        assertTrue(page(main) instanceof ParcaVideolar);
    }

    @Test
    public void leavingTheRecentPagePausesOrReleasesItsVideoAsSet() throws Exception {
        JzvdCustom player = players(recentVideosTab()).get(0);
        play(player);
        show(main, 1);
        // Without the pause setting, leaving the page keeps the video playing.
        assertEquals(Jzvd.CURRENT_STATE_PLAYING, player.currentState);

        AppSettings.setPauseOnExit(main, true);
        player = players(recentVideosTab()).get(0);
        play(player);
        show(main, 1);
        // With the setting on, leaving pauses both the player and the engine.
        assertEquals(Jzvd.CURRENT_STATE_PAUSE, player.currentState);
        assertFalse(((Engine) JZMediaManager.instance().jzMediaInterface).playing);

        // A paused video is let go.
        recentVideosTab();
        show(main, 1);
        assertNull(JzvdMgr.getCurrentJzvd());
        // Leaving again after coming back releases the paused player. Nothing is current, and its
        // state is back to normal.
        assertEquals(Jzvd.CURRENT_STATE_NORMAL, player.currentState);
    }

    @Test
    public void aVideoScrolledAwayIsReleasedUnlessTurnedOff() throws Exception {
        for (String title : new String[]{"Bayram", "Deniz", "Orman"}) {
            // Three more videos make five rows, so selecting position 3 scrolls the first row
            // away.
            addVideo(title);
        }
        AbsListView list = (AbsListView) videosPage();
        JzvdCustom first = players(list).get(0);

        AppSettings.setVideoScrollHandlingDisabled(main, true);
        play(first);
        list.setSelection(3);
        TestMedia.idle();
        assertTrue(list.getFirstVisiblePosition() > 0);
        // With scroll handling off, the first video keeps playing after it leaves the screen.
        assertEquals(Jzvd.CURRENT_STATE_PLAYING, first.currentState);

        AppSettings.setVideoScrollHandlingDisabled(main, false);
        // Scrolls back to the top and away again, so a scroll happens with handling on. The first
        // player is then released.
        list.setSelection(0);
        TestMedia.idle();
        list.setSelection(3);
        TestMedia.idle();
        assertNull(JzvdMgr.getCurrentJzvd());
        assertEquals(Jzvd.CURRENT_STATE_NORMAL, first.currentState);
    }

    private boolean[] boxes(View dialog) {
        // Reads the five check boxes in the same order that settings() reads the stored flags, so
        // the arrays compare index by index.
        int[] ids = {R.id.kisim1box, R.id.kisim2box, R.id.kisim3box, R.id.kisim4box, R.id.kisim5box};
        boolean[] checked = new boolean[ids.length];
        for (int i = 0; i < ids.length; i++) {
            checked[i] = ((CheckBox) dialog.findViewById(ids[i])).isChecked();
        }
        return checked;
    }

    private boolean[] settings() {
        return new boolean[]{AppSettings.isKisim1Enabled(main), AppSettings.isKisim2Enabled(main),
                AppSettings.isKisim3Enabled(main), AppSettings.isKisim4Enabled(main), AppSettings.isKisim5Enabled(main)};
    }

    private View openVideoDialog() {
        show(main, 6);
        tap(onPage(main, R.id.yol4));
        // The dialog fragment is found by the tag of its simple class name.
        return ((VideoFormatDiyalog) main.getSupportFragmentManager()
                .findFragmentByTag(VideoFormatDiyalog.class.getSimpleName())).getView();
    }

    @Test
    public void theVideoDialogStoresItsFiveChoicesWithTheirLinks() throws Exception {
        View dialog = openVideoDialog();
        dialog.findViewById(R.id.kisim1).performClick();
        dialog.findViewById(R.id.kisim3).performClick();
        // After the rows for choices 1 and 3 are clicked, boxes 1 to 3 are ticked. The same values
        // are already stored.
        assertTrue(Arrays.equals(new boolean[]{true, true, true, false, false}, boxes(dialog)));
        assertTrue(Arrays.equals(new boolean[]{true, true, true, false, false}, settings()));
        dialog.findViewById(R.id.kisim2).performClick();
        // Clicking row 2 unticks boxes 2 and 3 together.
        assertTrue(Arrays.equals(new boolean[]{true, false, false, false, false}, boxes(dialog)));
        assertTrue(Arrays.equals(new boolean[]{true, false, false, false, false}, settings()));
        // Box 3 follows box 2, ticked from its row or unticked on the box itself.
        dialog.findViewById(R.id.kisim2).performClick();
        assertTrue(Arrays.equals(new boolean[]{true, true, true, false, false}, boxes(dialog)));
        dialog.findViewById(R.id.kisim2box).performClick();
        assertTrue(Arrays.equals(new boolean[]{true, false, false, false, false}, boxes(dialog)));
        assertTrue(Arrays.equals(new boolean[]{true, false, false, false, false}, settings()));
        dialog.findViewById(R.id.kisim4).performClick();
        // Ticking choice 4 from its row also ticks choice 5.
        assertTrue(Arrays.equals(new boolean[]{true, false, false, true, true}, settings()));
        // Unticking box 5 on its own leaves box 4 ticked. The stored flags are read after
        // sec_buton is tapped.
        dialog.findViewById(R.id.kisim5box).performClick();
        tap(dialog.findViewById(R.id.sec_buton));
        assertTrue(Arrays.equals(new boolean[]{true, false, false, true, false}, settings()));

        dialog = openVideoDialog();
        // A reopened dialog shows the stored choices.
        assertTrue(Arrays.equals(new boolean[]{true, false, false, true, false}, boxes(dialog)));
    }
}
