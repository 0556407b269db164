package com.ralravan.sarkikulesi.listener.player;

import com.ralravan.sarkikulesi.model.Sarki;

/**
 * What PlayerService reports to the screens that follow the player.
 */
public interface PlaybackListener {
    /**
     * The playing position in milliseconds, about every 300 ms and after a seek.
     */
    void onProgress(int progress);

    /**
     * How much of a stream is buffered, in percent.
     */
    void onBuffering(int percent);

    void onSongChanged(Sarki song, boolean save);

    void onResumed();

    void onPaused();

    void onPlaylistCleared();

    /**
     * The current song's index in the queue after a song was removed from it.
     */
    void onIndexChanged(int index, boolean shifted);
}
