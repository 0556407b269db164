/*
 * Plays songs for the app through one shared MediaPlayer and keeps two lists: the playlist in the
 * order it was given, and the queue in play order, which an index saved in AppSettings points
 * into. initialize must run first: it loads the stored songs, creates the player, binds AnaServis,
 * registers the play broadcast and restores the shuffle mode. playAt wraps the index and saves it,
 * then hands the song to playSong, which prepares the player. onPrepared then calls resume, and
 * onCompletion moves on according to the repeat mode. Each change goes out to the registered
 * PlaybackListeners, and the queue is mirrored into the Sarki table by storeQueue.
 */
package com.ralravan.sarkikulesi.servis;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.ralravan.sarkikulesi.R;
import com.ralravan.sarkikulesi.listener.player.PlaybackListener;
import com.ralravan.sarkikulesi.helper.AppSettings;
import com.ralravan.sarkikulesi.helper.MessageHelper;
import com.ralravan.sarkikulesi.kullaniciarayuzu.util.ListShuffler;
import com.ralravan.sarkikulesi.model.Sarki;
import com.ralravan.sarkikulesi.servis.playback.AudioFocusHandler;
import com.ralravan.sarkikulesi.servis.playback.MediaSessionManager;
import com.ralravan.sarkikulesi.veritabani.dao.FavoriteDao;
import com.ralravan.sarkikulesi.veritabani.dao.MostPlayedDao;
import com.ralravan.sarkikulesi.veritabani.dao.RadioFavoriteDao;
import com.ralravan.sarkikulesi.veritabani.greendao.DatabaseManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Müzik çalışmayı durdurunca,sonraki şarkıya geçerken burada olacaklar.
 */
public class PlayerService {

    /**
     * Playback states: playSong sets PREPARING, resume sets PLAYING, pausePlayback and the end of
     * the queue set PAUSED, and stop returns to IDLE.
     */
    private static final int IDLE = 0;
    private static final int PREPARING = 1;
    private static final int PLAYING = 2;
    private static final int PAUSED = 3;

    private int state = IDLE;

    /**
     * Cached copy of the shuffle mode, written by applyMode; setPlaylist reads this field and the
     * persisted setting separately.
     */
    private int shuffleMode;

    public LocalBroadcastManager broadcastManager;

    /**
     * The playlist keeps the given order, while the queue holds the play order that the saved
     * index refers to.
     */
    private List<Sarki> playlist;
    private List<Sarki> queue;

    private MediaPlayer mediaPlayer;
    private AudioFocusHandler focusManager;

    private Handler handler;

    private AnaServis service;
    private ServiceConnection serviceConnection;

    /**
     * The holder class is initialised on the first getInstance call, so the single instance is
     * created lazily and only once.
     */
    private static class InstanceHolder {
        private static PlayerService INSTANCE = new PlayerService();
    }

    /**
     * With repeat mode 0 playback stops at the end of the queue; for example, with 5 songs at
     * index 4 the state becomes PAUSED and listeners get progress 0. In any other case it advances
     * through playNext.
     */
    private void onCompletion(Context context, MediaPlayer mp) {
        // stop after the last song of the queue
        if (AppSettings.getRepeatMode(context) == 0 && getCurrentIndex(context) == queue.size() - 1) {
            state = PAUSED;
            for (PlaybackListener listener : listeners) {
                listener.onPaused();
                listener.onProgress(0);
            }
        } else {
            // go next song
            playNext(context);
        }
    }

    /**
     * Only a player still in PREPARING is started, so a song that was paused or stopped while
     * loading stays silent.
     */
    private void onPrepared(Context context, MediaPlayer mp) {
        if (isPreparing()) {
            resume(context);
        }
    }

    private void onBufferingUpdate(MediaPlayer mp, final int percent) {
        for (PlaybackListener listener : listeners) {
            listener.onBuffering(percent);
        }
    }

    /**
     * Every caller shares this one instance and its lists, player and listeners.
     */
    public static PlayerService getInstance() {
        return PlayerService.InstanceHolder.INSTANCE;
    }

    /**
     * Any persisted mode other than 0 counts as shuffled and switches back to 0.
     */
    public void toggleShuffle(Context context) {
        if (getShuffleMode(context) == 0) {
            applyMode(context, 1);
        } else {
            applyMode(context, 0);
        }
    }

    /**
     * Returns 0 before initialize has created the player.
     */
    public int getAudioSessionId() {
        if (this.mediaPlayer != null) {
            return this.mediaPlayer.getAudioSessionId();
        }

        return 0;
    }

    public int getShuffleMode(Context context) {
        return AppSettings.getShuffleMode(context);
    }

    /**
     * Repeat modes 0 and 1 both step forward, and playAt wraps past the end to index 0. Mode 2
     * replays the same index with save false, and any other value plays nothing.
     */
    public void playNext(Context context) {
        int playMode = AppSettings.getRepeatMode(context);
        int currentIndex = getCurrentIndex(context);
        if (playMode == 0) {
            // if next index is the last index of list go to first index
            playAt(context, currentIndex + 1, true);
        } else if (playMode == 1) {
            playAt(context, currentIndex + 1, true);
        } else if (playMode == 2) {
            // not update index if is repeat mode
            playAt(context, currentIndex, false);
        }
    }

    /**
     * Runs at the end of initialize, once the playlist is loaded, so that the queue order matches
     * the persisted shuffle mode.
     */
    private void restoreState(Context context) {
        shuffleMode = AppSettings.getShuffleMode(context);
        applyMode(context, shuffleMode);
    }

    /**
     * Binding is asynchronous: the service field stays unset until
     * PlayerServiceConnection.onServiceConnected runs, and playSong, resume and pausePlayback go
     * through it.
     */
    private void bindPlayerService(Context context) {
        // start service
        Intent intent = new Intent();
        intent.setClass(context, AnaServis.class);
        serviceConnection = new PlayerServiceConnection();
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Out-of-range indexes wrap around. With 4 songs, -1 becomes 3 and 4 becomes 0. The index is
     * saved before getCurrentSong reads it back, so the saved index and the song that plays agree.
     */
    public void playAt(Context context, final int index, boolean save) {
        if (queue.isEmpty()) {
            return;
        }
        int actualIndex = index;
        if (actualIndex < 0) {
            actualIndex = queue.size() - 1;
        } else if (actualIndex >= queue.size()) {
            actualIndex = 0;
        }
        setSavedIndex(context, actualIndex);
        Sarki song = getCurrentSong(context);
        // type 1 songs are started from the play broadcast
        if (song.getOrder() != 1) {
            playSong(context, song, save);
        }
    }

    /**
     * Rebuilds the queue for a shuffle mode and moves the saved index so that the current song
     * stays current. Mode 0 copies the playlist and finds the current song in it. Mode 1 shuffles
     * a copy and sets the index to 0. Any other value leaves the queue as it is but still stores
     * it.
     */
    private void applyMode(Context context, int shuffleMode) {
        switch (shuffleMode) {
            case 0:
                this.shuffleMode = shuffleMode;
                if (getCurrentSong(context) != null) {
                    // Here order is a local flag: 1 means the song is matched by uid (songs of
                    // order 0), and 0 means it is matched by cover URL.
                    String url = "";
                    long uid = 0;
                    int order = 0;
                    if (getCurrentSong(context).getOrder() == 0) {
                        uid = getCurrentSong(context).getUid();
                        order = 1;
                    } else {
                        url = getCurrentSong(context).getCoverUrl();
                        order = 0;
                    }
                    queue = new ArrayList<>(playlist);
                    // If several songs match, the last one wins; if none matches, the index
                    // becomes 0.
                    int nowPlaying = 0;
                    for (Sarki item : getPlaylist()) {
                        if (order != 0) {
                            if (item.getUid() == uid) {
                                nowPlaying = getPlaylist().indexOf(item);
                            }
                        } else {
                            if (item.getCoverUrl().equals(url)) {
                                nowPlaying = getPlaylist().indexOf(item);
                            }
                        }
                    }
                    setSavedIndex(context, nowPlaying);
                    break;
                }
                // without a current song this falls through to the shuffled queue
            case 1:
                this.shuffleMode = shuffleMode;
                List<Sarki> shuffledPlaylist = new ArrayList<>(playlist);
                // getCurrentIndex is read before setSavedIndex(0), so it still refers to the
                // song's position in the old queue.
                queue = new ArrayList<>(ListShuffler.shuffleQueue(shuffledPlaylist, getCurrentIndex(context)));
                setSavedIndex(context, 0);
                break;
        }
        // Runs after every mode change, so the stored rows always follow the new queue order.
        storeQueue();
    }

    /**
     * Stores the queue in its order, which the saved index points into. The songs get new keys, so
     * the rows come back in that order.
     */
    private void storeQueue() {
        // After deleteAll and insertInTx the table holds exactly the current queue.
        for (Sarki song : queue) {
            song.setDbKey(null);
        }
        DatabaseManager.getInstance().getSarkiDao().deleteAll();
        DatabaseManager.getInstance().getSarkiDao().insertInTx(queue);
    }

    /**
     * A listener that is already registered is not added again, and listeners are called in the
     * order they were added.
     */
    public void addListener(PlaybackListener listener) {
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    public void removeListener(PlaybackListener listener) {
        listeners.remove(listener);
    }

    /**
     * Ignored while a song is loading. From IDLE it starts the song at the saved index with save
     * false.
     */
    public void togglePlay(Context context) {
        if (!isPreparing()) {
            if (isPlaying()) {
                pause(context);
            } else if (isPaused()) {
                resume(context);
            } else {
                playAt(context, getCurrentIndex(context), false);
            }
        }
    }

    /**
     * The player is reset first so that a new data source can be set whatever its state. Order 0
     * sources are used as given; other sources have their spaces encoded, so "a b.mp3" becomes
     * "a%20b.mp3". Orders 1 and 2 are prepared asynchronously and other orders synchronously. Only
     * order 0 songs are counted in MostPlayedDao. On an IOException a toast is shown and the state
     * and listeners are left unchanged.
     */
    private void playSong(Context context, Sarki song, boolean save) {
        try {
            mediaPlayer.reset();
            if (song.getOrder() == 0) {
                mediaPlayer.setDataSource(song.getCoverUrl());
            } else {
                String url = song.getCoverUrl().replaceAll(" ", "%20");
                mediaPlayer.setDataSource(url);
            }
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            if (song.getOrder() == 1 || song.getOrder() == 2) {
                // network/etc sources
                this.mediaPlayer.prepareAsync(); // prepare async to not block main thread
            } else {
                // local sources
                this.mediaPlayer.prepare();
            }
            // PREPARING is set only after the prepare call returns without an exception, so
            // onPrepared and resume will accept this song.
            this.state = PREPARING;
            for (PlaybackListener listener : listeners) {
                listener.onSongChanged(song, save);
            }
            service.engine.setCurrentSong(song);
            MediaSessionManager.getInstance().updateMetadata(song);
            MediaSessionManager.getInstance().updatePlaybackState();
            if (song.getOrder() == 0) {
                MostPlayedDao.getInstance(context).saveSong(song);
            }
        } catch (IOException e) {
            e.printStackTrace();
            MessageHelper.showToast(context.getApplicationContext(), context.getString(R.string.sarki_oynatilamiyor));
        }
    }

    /**
     * Only songs that already have a database key are deleted. Both lists are then emptied, so the
     * index saved afterwards no longer points at a song.
     */
    public void clearPlaylist(Context context) {
        for (int i = 0; i < playlist.size(); i++) {
            if (DatabaseManager.getInstance().getSarkiDao().hasKey(playlist.get(i))) {
                DatabaseManager.getInstance().getSarkiDao().delete(playlist.get(i));
            }
        }

        stop(context);
        playlist.clear();
        queue.clear();

        for (PlaybackListener listener : listeners) {
            listener.onPlaylistCleared();
        }
    }

    /**
     * Copies the given list into the playlist and the queue and persists the radio flag. It then
     * picks the song to start with and stores the queue before playAt, because playAt reads the
     * saved index against the new queue.
     */
    public void setPlaylist(Context context, List<Sarki> playlist, Sarki sarki, final int index, boolean locked, boolean radio) {
        if (this.playlist != null && !this.playlist.isEmpty()) {
            this.playlist.clear();
        }
        this.playlist = new ArrayList<>(playlist);

        // queue still holds the previous queue here, so locking is set only when the new list has
        // the same size as the old queue.
        if (locked && playlist.size() == queue.size()) {
            AppSettings.setLocked(context, true);
        }

        queue = new ArrayList<>(this.playlist);

        AppSettings.setRadioMode(context, radio);

        int actualSeekPos = index;

        boolean byUid = false;
        if (sarki.getOrder() == 0) {
            byUid = true;
        }

        // When the cached mode is 1, the start position is found by matching the given song: by
        // uid for order 0, by cover URL otherwise. The last match wins; with no match the passed
        // index is kept.
        if (shuffleMode == 1) {
            for (int i = 0; i < queue.size(); i++) {
                if (byUid) {
                    if (sarki.getUid() == queue.get(i).getUid()) {
                        actualSeekPos = i;
                    }
                } else {
                    if (sarki.getCoverUrl().equals(queue.get(i).getCoverUrl())) {
                        actualSeekPos = i;
                    }
                }
            }
        }
        // The persisted setting decides whether to shuffle. The queue is shuffled in place around
        // the chosen position and playback then starts at 0.
        if (AppSettings.getShuffleMode(context) == 1) {
            ListShuffler.shuffleQueue(queue, actualSeekPos);
            actualSeekPos = 0;
        }
        storeQueue();
        playAt(context, actualSeekPos, false);
    }

    /**
     * Returns at once when the playlist is empty. From index 0, playAt wraps to the last song.
     */
    public void playPrevious(Context context) {
        if (playlist.isEmpty()) {
            return;
        }
        int currentIndex = getCurrentIndex(context);
        playAt(context, currentIndex - 1, true);
    }

    /**
     * Acts only from PREPARING or PAUSED. If audio focus is refused, nothing changes and the
     * player stays silent.
     */
    public void resume(Context context) {
        if (!isPreparing() && !isPaused()) {
            return;
        }

        if (focusManager.requestFocus()) {
            mediaPlayer.start();
            service.registerNoisyReceiver();
            state = PLAYING;
            // Starts the 300 ms progress loop, which pausePlayback removes again, so a later
            // resume does not start a second loop.
            handler.post(progressUpdater);
            service.engine.setCurrentSong(getCurrentSong(context));
            MediaSessionManager.getInstance().updatePlaybackState();
            for (PlaybackListener listener : listeners) {
                listener.onResumed();
            }
        }
    }

    /**
     * Pausing through this method also gives up audio focus; pausePlayback with false keeps it.
     */
    public void pause(Context context) {
        pausePlayback(context, true);
    }

    private void setSavedIndex(Context context, final int index) {
        AppSettings.setSavedIndex(context, index);
    }

    /**
     * Does nothing unless the state is PLAYING.
     */
    public void pausePlayback(Context context, boolean abandonFocus) {
        if (!isPlaying()) {
            return;
        }
        this.mediaPlayer.pause();
        this.state = PAUSED;
        this.handler.removeCallbacks(this.progressUpdater);
        this.service.engine.setCurrentSong(getCurrentSong(context));
        MediaSessionManager.getInstance().updatePlaybackState();
        if (abandonFocus) {
            this.focusManager.abandonFocus();
        }
        for (PlaybackListener listener : listeners) {
            listener.onPaused();
        }
    }

    private boolean isStopped() {
        return this.state == IDLE;
    }

    public List<Sarki> getPlaylist() {
        return playlist;
    }

    public List<Sarki> getQueue() {
        return this.queue;
    }

    /**
     * pause acts only when a song is playing; in that case it stops progress updates and releases
     * focus. reset then returns the player to its idle state, ready for a new data source.
     */
    public void stop(Context context) {
        if (isStopped())
            return;
        pause(context);
        this.mediaPlayer.reset();
        this.state = IDLE;
    }

    /**
     * Shared by every notification loop in this class and filled through addListener.
     */
    private final List<PlaybackListener> listeners = new ArrayList<>();

    /**
     * Removes a song from both lists and from the database, then fixes the saved index. The
     * currentSong parameter is the song to remove. Order 0 songs are matched by uid, order 1 songs
     * by comment, and all others by cover URL. Nothing happens when pos is beyond the end of the
     * playlist.
     */
    public void removeSong(Context context, final int pos, Sarki currentSong) {
        int currentIndex = getCurrentIndex(context);
        if (currentSong.getOrder() == 0) {
            Sarki sarki = new Sarki();
            if (pos <= playlist.size() - 1) {
                for (int i = 0; i < playlist.size(); i++) {
                    if (currentSong.getUid() == playlist.get(i).getUid()) {
                        Sarki song = playlist.get(i);
                        playlist.remove(i);
                        if (DatabaseManager.getInstance().getSarkiDao().hasKey(song)) {
                            DatabaseManager.getInstance().getSarkiDao().delete(song);
                        }
                    }
                }
                // For order 0, listeners get the current index, lowered by one when the removed
                // song lay before it.
                for (int i = 0; i < queue.size(); i++) {
                    if (currentSong.getUid() == queue.get(i).getUid()) {
                        sarki = queue.get(i);
                        queue.remove(i);
                        if (DatabaseManager.getInstance().getSarkiDao().hasKey(sarki)) {
                            DatabaseManager.getInstance().getSarkiDao().delete(sarki);
                        }
                        if (currentIndex > pos) {
                            for (PlaybackListener listener : listeners) {
                                listener.onIndexChanged(getCurrentIndex(context) - 1, true);
                            }
                        } else {
                            for (PlaybackListener listener : listeners) {
                                listener.onIndexChanged(getCurrentIndex(context), false);
                            }
                        }
                    }
                }
                // sarki holds the last queue match, or an empty Sarki when nothing matched; the
                // index is touched only when it matches the removed song.
                if (sarki.getUid() == currentSong.getUid()) {
                    // A removal before the current song shifts the index down. For example, with
                    // current index 5 and pos 2 the index becomes 4, so the same song stays
                    // current.
                    if (currentIndex > pos) {
                        setSavedIndex(context, currentIndex - 1);
                    } else if (currentIndex == pos) {
                        // Removing the current song stops playback, and listeners get whatever
                        // song now sits at the saved index. Only at index 0 is the engine reset as
                        // well.
                        if (pos == 0 && currentIndex == 0) {
                            stop(context);
                            service.engine.reset();
                            for (PlaybackListener listener : listeners) {
                                listener.onSongChanged(getCurrentSong(context), false);
                            }
                        } else {
                            stop(context);
                            for (PlaybackListener listener : listeners) {
                                listener.onSongChanged(getCurrentSong(context), false);
                            }
                        }
                    }
                }
            }
        } else if (currentSong.getOrder() == 1) {
            // Order 1 songs are matched by comment, and listeners get the queue position i, or i -
            // 1 when pos lies before the current index.
            Sarki sarki = new Sarki();
            if (pos <= playlist.size() - 1) {
                for (int i = 0; i < playlist.size(); i++) {
                    if (currentSong.getComment().equals(playlist.get(i).getComment())) {
                        Sarki song = playlist.get(i);
                        playlist.remove(i);
                        if (DatabaseManager.getInstance().getSarkiDao().hasKey(song)) {
                            DatabaseManager.getInstance().getSarkiDao().delete(song);
                        }
                    }
                }
                for (int i = 0; i < queue.size(); i++) {
                    if (currentSong.getComment().equals(queue.get(i).getComment())) {
                        sarki = queue.get(i);
                        queue.remove(i);
                        if (DatabaseManager.getInstance().getSarkiDao().hasKey(sarki)) {
                            DatabaseManager.getInstance().getSarkiDao().delete(sarki);
                        }
                        if (currentIndex > pos) {
                            for (PlaybackListener listener : listeners) {
                                listener.onIndexChanged(i - 1, true);
                            }
                        } else {
                            for (PlaybackListener listener : listeners) {
                                listener.onIndexChanged(i, true);
                            }
                        }
                    }
                }
                if (sarki.getComment().equals(currentSong.getComment())) {
                    if (currentIndex > pos) {
                        setSavedIndex(context, currentIndex - 1);
                    } else if (currentIndex == pos) {
                        if (pos == 0 && currentIndex == 0) {
                            stop(context);
                            service.engine.reset();
                            for (PlaybackListener listener : listeners) {
                                listener.onSongChanged(getCurrentSong(context), false);
                            }
                        } else {
                            stop(context);
                            for (PlaybackListener listener : listeners) {
                                listener.onSongChanged(getCurrentSong(context), false);
                            }
                        }
                    }
                }
            }
        } else {
            // Songs of any other order are matched by cover URL, and listeners get positions in
            // the same way as in the order 1 branch.
            Sarki sarki = new Sarki();
            if (pos <= playlist.size() - 1) {
                for (int i = 0; i < playlist.size(); i++) {
                    if (currentSong.getCoverUrl().equals(playlist.get(i).getCoverUrl())) {
                        Sarki song = playlist.get(i);
                        playlist.remove(i);
                        if (DatabaseManager.getInstance().getSarkiDao().hasKey(song)) {
                            DatabaseManager.getInstance().getSarkiDao().delete(song);
                        }
                    }
                }
                for (int i = 0; i < queue.size(); i++) {
                    if (currentSong.getCoverUrl().equals(queue.get(i).getCoverUrl())) {
                        sarki = queue.get(i);
                        queue.remove(i);
                        if (DatabaseManager.getInstance().getSarkiDao().hasKey(sarki)) {
                            DatabaseManager.getInstance().getSarkiDao().delete(sarki);
                        }
                        if (currentIndex > pos) {
                            for (PlaybackListener listener : listeners) {
                                listener.onIndexChanged(i - 1, true);
                            }
                        } else {
                            for (PlaybackListener listener : listeners) {
                                listener.onIndexChanged(i, true);
                            }
                        }
                    }
                }
                if (sarki.getCoverUrl().equals(currentSong.getCoverUrl())) {
                    if (currentIndex > pos) {
                        setSavedIndex(context, currentIndex - 1);
                    } else if (currentIndex == pos) {
                        if (pos == 0 && currentIndex == 0) {
                            stop(context);
                            service.engine.reset();
                            for (PlaybackListener listener : listeners) {
                                listener.onSongChanged(getCurrentSong(context), false);
                            }
                        } else {
                            stop(context);
                            for (PlaybackListener listener : listeners) {
                                listener.onSongChanged(getCurrentSong(context), false);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Reposts itself every 300 ms whatever the state, but reports a position only while playing.
     * It stops only when pausePlayback removes it from the handler.
     */
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (isPlaying()) {
                for (PlaybackListener listener : listeners) {
                    listener.onProgress(mediaPlayer.getCurrentPosition());
                }
            }
            handler.postDelayed(this, 300L);
        }
    };

    /**
     * Returns 0 while idle or loading, when the player has no position to report.
     */
    public long getCurrentPosition() {
        if (isPlaying() || isPaused()) {
            return this.mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    /**
     * Ignored unless a song is paused or playing. Listeners get the requested position at once,
     * before the player has finished seeking.
     */
    public void seekTo(final int pos) {
        if (isPaused() || isPlaying()) {
            this.mediaPlayer.seekTo(pos);
            MediaSessionManager.getInstance().updatePlaybackState();
            for (PlaybackListener listener : listeners) {
                listener.onProgress(pos);
            }
        }
    }

    public boolean isPreparing() {
        return this.state == PREPARING;
    }

    /**
     * Returns null when the queue is null or empty; otherwise getCurrentIndex clamps the index
     * before the lookup.
     */
    public Sarki getCurrentSong(Context context) {
        if (queue != null) {
            if (queue.isEmpty()) {
                return null;
            }
            return queue.get(getCurrentIndex(context));
        }
        return null;
    }

    /**
     * An out-of-range saved index is reset to 0 and saved. For example, with a saved 7 and a queue
     * of 3 songs, 0 is stored and returned. When the queue is null the raw saved value is
     * returned.
     */
    public int getCurrentIndex(Context context) {
        int index = AppSettings.getSavedIndex(context);
        if (queue != null) {
            if (index < 0 || index >= queue.size()) {
                // reset current index to 0 if out of bounds
                index = 0;
                setSavedIndex(context, index);
            }
        }
        return index;
    }

    public boolean isPlaying() {
        return this.state == PLAYING;
    }

    public boolean isPaused() {
        return this.state == PAUSED;
    }

    public MediaPlayer getPlayer() {
        return this.mediaPlayer;
    }

    /**
     * A null song is never a favorite, so the DAO is not queried.
     */
    public boolean isFavorite(Context context, Sarki sarki) {
        if (sarki != null)
            return FavoriteDao.getInstance(context).isFavorite(sarki);
        else
            return false;
    }

    public boolean isRadioFavorite(Context context, Sarki sarki) {
        if (sarki != null)
            return RadioFavoriteDao.getInstance(context).isFavorite(sarki);
        else
            return false;
    }

    /**
     * On the play action it first broadcasts the progress action. It then sets the current song's
     * cover URL to the "uri" extra and plays it, with the "is_next" extra as the save flag (false
     * when absent).
     */
    BroadcastReceiver playReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("a_yayinu_isle")) {

                Intent progressIntent = new Intent("action_progress_goster");
                LocalBroadcastManager.getInstance(context).sendBroadcast(progressIntent);
                String url = intent.getStringExtra("uri");
                Sarki song = getCurrentSong(context);
                boolean save = intent.getBooleanExtra("is_next", false);
                if (song != null) {
                    song.setCoverUrl(url);
                    playSong(context, song, save);
                }
            }
        }
    };

    @SuppressLint("CheckResult")
    public synchronized void saveSongAsync(final Context context, final Sarki sarki, final int favorite) {
        Observable.fromCallable(() -> insertRecord(context, sarki, favorite))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(System.out::println, Throwable::printStackTrace);
    }

    /**
     * Exceptions from setFavorite are caught and printed here, so they never reach the subscriber.
     */
    private static Object insertRecord(final Context context, final Sarki sarki, final int favorite) throws Exception {
        try {
            FavoriteDao.getInstance(context).setFavorite(sarki, favorite);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @SuppressLint("CheckResult")
    public synchronized void saveRadioFavoriteAsync(final Context context, final Sarki sarki, final int favorite) {
        Observable.fromCallable(() -> insertRadioFavoriteRecord(context, sarki, favorite))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(System.out::println, Throwable::printStackTrace);
    }

    private static Object insertRadioFavoriteRecord(final Context context, final Sarki sarki, final int favorite) throws Exception {
        try {
            RadioFavoriteDao.getInstance(context).setFavorite(sarki, favorite);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Must run before any other playback call. The player callbacks capture this context.
     * restoreState goes last because it needs the loaded playlist and stores the queue it builds.
     */
    public void initialize(Context context) {
        this.playlist = DatabaseManager.getInstance().getSarkiDao().queryBuilder().build().list();
        // The queue shares the playlist object until applyMode or setPlaylist replaces it with a
        // copy.
        this.queue = playlist;
        this.focusManager = new AudioFocusHandler(context);
        this.mediaPlayer = new MediaPlayer();
        // create handler on main thread looper
        this.handler = new Handler(Looper.getMainLooper());

        bindPlayerService(context);

        broadcastManager = LocalBroadcastManager.getInstance(context);
        IntentFilter playFilter = new IntentFilter();
        playFilter.addAction("a_yayinu_isle");
        broadcastManager.registerReceiver(playReceiver, playFilter);

        // set listeners
        mediaPlayer.setOnCompletionListener((mp) -> onCompletion(context, mp));
        mediaPlayer.setOnPreparedListener((mp) -> onPrepared(context, mp));
        mediaPlayer.setOnBufferingUpdateListener(this::onBufferingUpdate);
        restoreState(context);
    }

    /**
     * Stores the bound AnaServis. A disconnect does nothing, so the field keeps the old reference.
     */
    private class PlayerServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            PlayerService.this.service = ((AnaServis.LocalBinder) service)
                    .getService();

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }

}
