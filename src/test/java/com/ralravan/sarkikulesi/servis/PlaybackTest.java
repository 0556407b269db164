/*
 * Robolectric tests that run PlayerService inside the AnaServis started by TestMedia and check
 * which song plays, its play and pause state, its listener events and its foreground notification.
 * Each test builds a playlist through setPlaylist and then drives the player in one of several
 * ways: player methods, service intents, the media session callback, key and widget broadcasts,
 * audio focus changes or a service restart. After each step TestMedia.idle lets queued work finish
 * before the assertions run. One listener added in setUp logs every event as a string in heard,
 * and playing() is compared against song titles.
 */
package com.ralravan.sarkikulesi.servis;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.KeyEvent;

import com.ralravan.sarkikulesi.TestMedia;
import com.ralravan.sarkikulesi.helper.AppSettings;
import com.ralravan.sarkikulesi.listener.player.PlaybackListener;
import com.ralravan.sarkikulesi.model.Sarki;
import com.ralravan.sarkikulesi.servis.playback.MediaSessionManager;
import com.ralravan.sarkikulesi.servis.yayin.GuncelYayin;
import com.ralravan.sarkikulesi.servis.yayin.KeyEventYayin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static com.ralravan.sarkikulesi.kullaniciarayuzu.Ekran.playing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

    private Context context;
    private ServiceController<AnaServis> controller;
    private PlayerService player;
    private List<Sarki> songs;
    /**
     * Log of listener events as strings. It starts empty in every test because JUnit makes a new
     * instance for each test method.
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestMedia.setUp();
        context = TestMedia.context();
        controller = TestMedia.startService();
        // Read only after the service has started, through the static getInstance.
        player = PlayerService.getInstance();
        // The titles are what the assertions compare against, and the list order is the queue
        // order before any shuffle.
        songs = Arrays.asList(TestMedia.playable(1, "Bir", 180000), TestMedia.playable(2, "İki", 200000),
                TestMedia.playable(3, "Üç", 220000));
        player.addListener(new PlaybackListener() {
            @Override public void onProgress(int progress) {
                heard.add("progress");
            }

            @Override public void onBuffering(int percent) {
                heard.add("buffering " + percent);
            }

            // A null song is logged as "song null", which anEmptyQueuePlaysNothing looks for.
            @Override public void onSongChanged(Sarki song, boolean save) {
                heard.add("song " + (song != null ? song.getTitle() : null));
            }

            @Override public void onResumed() {
                heard.add("resumed");
            }

            @Override public void onPaused() {
                heard.add("paused");
            }

            @Override public void onPlaylistCleared() {
                heard.add("cleared");
            }

            @Override public void onIndexChanged(int index, boolean shifted) {
                heard.add("index " + index);
            }
        });
    }

    /**
     * Loads the whole songs list starting at index, with both flags false. The station test passes
     * true as the last flag, and that turns on radio mode. idle then lets preparation and start
     * finish.
     */
    private void play(int index) {
        player.setPlaylist(context, songs, songs.get(index), index, false, false);
        TestMedia.idle();
    }

    private void finishSong() {
        // Fires the shadow MediaPlayer's completion listener, as if the current track had reached
        // its end.
        shadowOf(player.getPlayer()).invokeCompletionListener();
        TestMedia.idle();
    }

    @Test
    public void playsAListFromAPositionPausesAndResumes() {
        play(1);
        assertEquals("İki", playing());
        assertTrue(player.isPlaying());
        assertTrue(heard.contains("song İki"));
        assertTrue(heard.contains("resumed"));
        assertTrue(heard.contains("progress"));
        // The service's last foreground notification must carry the current title.
        Notification notification = shadowOf(controller.get()).getLastForegroundNotification();
        assertEquals("İki", notification.extras.getString(Notification.EXTRA_TITLE));

        player.togglePlay(context);
        assertTrue(player.isPaused());
        assertTrue(heard.contains("paused"));
        player.togglePlay(context);
        assertTrue(player.isPlaying());
    }

    @Test
    public void nextAndPreviousWrapAtTheEnds() {
        // Index 2 is the last song. Next wraps to index 0 ("Bir"), and previous from 0 wraps back
        // to "Üç".
        play(2);
        player.playNext(context);
        assertEquals("Bir", playing());
        player.playPrevious(context);
        assertEquals("Üç", playing());
        player.playPrevious(context);
        assertEquals("İki", playing());
    }

    @Test
    public void theEndOfASongFollowsTheRepeatMode() {
        // With the repeat mode left unset, finishing the last song stays on "Üç" and pauses
        // instead of wrapping.
        play(2);
        finishSong();
        assertEquals("Üç", playing());
        assertTrue(player.isPaused());

        // Mode 1 wraps the queue: finishing "Üç" goes to "Bir" and keeps playing, then "Bir" goes
        // to "İki". Mode 2 then replays "İki" itself.
        AppSettings.setRepeatMode(context, 1);
        player.togglePlay(context);
        finishSong();
        assertEquals("Bir", playing());
        assertTrue(player.isPlaying());
        finishSong();
        assertEquals("İki", playing());

        AppSettings.setRepeatMode(context, 2);
        finishSong();
        assertEquals("İki", playing());
        assertTrue(player.isPlaying());
    }

    @Test
    public void shuffleKeepsTheCurrentSongFirstAndIsUndone() {
        List<Sarki> many = new ArrayList<>();
        for (int i = 0; i < 12; i++) many.add(TestMedia.playable(10 + i, "Şarkı " + i, 1000));
        songs = many;
        play(5);
        // The test stores the shuffle mode itself after each toggle, so the setting matches when
        // play(7) runs later.
        player.toggleShuffle(context);
        AppSettings.setShuffleMode(context, 1);
        assertEquals("Şarkı 5", player.getQueue().get(0).getTitle());
        assertEquals("Şarkı 5", playing());
        // Same songs in a different order, with the current song moved to the front.
        assertEquals(new HashSet<>(many), new HashSet<>(player.getQueue()));
        assertNotEquals(many, player.getQueue());

        player.toggleShuffle(context);
        AppSettings.setShuffleMode(context, 0);
        // Turning shuffle off restores the original order without changing the current song.
        assertEquals(many, player.getQueue());
        assertEquals("Şarkı 5", playing());

        // A list started while shuffle is on is shuffled with the chosen song first.
        AppSettings.setShuffleMode(context, 1);
        play(7);
        assertEquals("Şarkı 7", player.getQueue().get(0).getTitle());
    }

    @Test
    public void seeksToAPosition() {
        play(0);
        // idle must run before the position is read so the seek can complete.
        player.seekTo(42000);
        TestMedia.idle();
        assertEquals(42000, player.getCurrentPosition());
    }

    @Test
    public void notificationActionsDriveThePlayer() {
        play(0);
        // After each command the test asserts the result: next, back, pause, resume, then stop.
        // After the stop the service is neither playing nor paused and has no foreground
        // notification.
        command("atla");
        assertEquals("İki", playing());
        command("geriyesar");
        assertEquals("Bir", playing());
        command("duraklat");
        assertTrue(player.isPaused());
        command("gecisduraklat");
        assertTrue(player.isPlaying());
        command("durdur");
        assertFalse(player.isPlaying() || player.isPaused());
        assertNull(shadowOf(controller.get()).getLastForegroundNotification());
    }

    private void command(String action) {
        // The action is the package prefix plus the command word, delivered straight to
        // onStartCommand with flags 0 and start id 1.
        controller.get().onStartCommand(new Intent("com.ralravan.sarkikulesi." + action), 0, 1);
        TestMedia.idle();
    }

    @Test
    public void mediaSessionAndMediaKeysDriveThePlayer() throws Exception {
        play(0);
        // The session's buttons arrive at the callback the player gave the session.
        Field field = MediaSessionManager.class.getDeclaredField("callback");
        field.setAccessible(true);
        MediaSessionCompat.Callback buttons = (MediaSessionCompat.Callback) field.get(MediaSessionManager.getInstance());
        buttons.onSkipToNext();
        TestMedia.idle();
        assertEquals("İki", playing());
        buttons.onPause();
        assertTrue(player.isPaused());
        buttons.onSeekTo(5000);
        TestMedia.idle();
        assertEquals(5000, player.getCurrentPosition());

        // An ACTION_UP next key moves to "Üç". The ACTION_DOWN previous key that follows leaves it
        // there, so only the key-up acts.
        new KeyEventYayin().onReceive(context, new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_NEXT)));
        assertEquals("Üç", playing());
        new KeyEventYayin().onReceive(context, new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PREVIOUS)));
        assertEquals("Üç", playing());

        // The "extra" value picks the action: "prev" goes back, "play_pause" toggles and "next"
        // advances.
        new GuncelYayin().onReceive(context, new Intent("guncelle").putExtra("extra", "prev"));
        TestMedia.idle();
        assertEquals("İki", playing());
        new GuncelYayin().onReceive(context, new Intent("guncelle").putExtra("extra", "play_pause"));
        assertTrue(player.isPaused());
        new GuncelYayin().onReceive(context, new Intent("guncelle").putExtra("extra", "next"));
        assertEquals("Üç", playing());
    }

    @Test
    public void audioFocusAndUnpluggedHeadphonesPause() {
        play(0);
        // The listener from the last focus request recorded by the shadow AudioManager.
        AudioManager.OnAudioFocusChangeListener focus = shadowOf((AudioManager) context.getSystemService(Context.AUDIO_SERVICE))
                .getLastAudioFocusRequest().listener;
        // A transient loss pauses and a later gain resumes. A full loss pauses, and the gain after
        // it leaves the player paused.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertTrue(player.isPaused());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(player.isPlaying());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertTrue(player.isPaused());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(player.isPaused());

        player.togglePlay(context);
        // Playback is resumed first so that the noisy broadcast has something to pause.
        context.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        TestMedia.idle();
        assertTrue(player.isPaused());
    }

    private void restartService() throws Exception {
        // The old service is destroyed before a new one starts, and the instance is read again so
        // the test talks to the new service.
        controller.destroy();
        controller = TestMedia.startService();
        player = PlayerService.getInstance();
    }

    @Test
    public void theLastQueueAndSongComeBackWithTheService() throws Exception {
        play(1);
        restartService();
        assertEquals(3, player.getQueue().size());
        assertEquals("İki", playing());

        // With shuffle on, the song that played comes back each time, still first of a shuffled queue.
        AppSettings.setShuffleMode(context, 1);
        songs = new ArrayList<>();
        for (int i = 0; i < 12; i++) songs.add(TestMedia.playable(10 + i, "Şarkı " + i, 1000));
        play(5);
        restartService();
        assertEquals("Şarkı 5", playing());
        // The next song in the shuffled order is also restored after the second restart, with all
        // 12 songs still queued.
        player.playNext(context);
        String next = playing();
        restartService();
        assertEquals(next, playing());
        assertEquals(12, player.getQueue().size());
    }

    @Test
    public void streamsArePreparedInTheBackgroundAndStartWhenReady() {
        String url = "http://127.0.0.1:8080/radyo.mp3";
        // The shadow's MediaInfo takes a duration (-1 here) and a preparation delay of 500 ms, so
        // the player stays preparing until the test fires the prepared listener.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(-1, 500));
        Sarki station = new Sarki();
        station.setOrder(2);
        station.setTitle("Radyo");
        station.setCoverUrl(url);
        // The stream address goes through setCoverUrl, and the last flag true switches on radio
        // mode.
        player.setPlaylist(context, Arrays.asList(station), station, 0, false, true);
        assertTrue(player.isPreparing());
        assertTrue(AppSettings.isRadioMode(context));
        shadowOf(player.getPlayer()).invokePreparedListener();
        assertTrue(player.isPlaying());

        // An online track waits for its address, which the play broadcast brings.
        String online = "http://127.0.0.1:8080/parca.mp3";
        // A duration of 1000 with no preparation delay for the online track.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(online), new ShadowMediaPlayer.MediaInfo(1000, 0));
        Sarki track = new Sarki();
        track.setOrder(1);
        track.setTitle("Çevrimiçi");
        track.setCoverUrl("");
        // An empty cover URL means no song-change event yet. It fires only after the local
        // broadcast "a_yayinu_isle" delivers the "uri" extra.
        player.setPlaylist(context, Arrays.asList(track), track, 0, false, false);
        assertFalse(heard.contains("song Çevrimiçi"));
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("a_yayinu_isle").putExtra("uri", online));
        TestMedia.idle();
        assertTrue(heard.contains("song Çevrimiçi"));
        assertTrue(player.isPlaying());
    }

    @Test
    public void anEmptyQueuePlaysNothing() {
        // The only song, removed while it plays, stops and leaves the queue empty.
        player.setPlaylist(context, songs.subList(0, 1), songs.get(0), 0, false, false);
        TestMedia.idle();
        player.removeSong(context, 0, songs.get(0));
        assertTrue(player.getQueue().isEmpty());
        assertFalse(player.isPlaying());
        assertTrue(heard.contains("song null"));

        player.setPlaylist(context, songs, songs.get(0), 0, false, false);
        // The test clears the list getQueue returns and expects playAt and playNext to fire no
        // events afterwards. heard is emptied first so that only those calls count.
        player.getQueue().clear();
        heard.clear();
        player.playAt(context, 0, false);
        player.playNext(context);
        assertTrue(heard.isEmpty());
    }
}
