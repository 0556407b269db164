package com.ralravan.sarkikulesi.callback;

/**
 * Hears which cover of the now-playing pager is shown.
 */
public interface PlaybackStateListener {
    void onTrackIndexChanged(int position);
}
