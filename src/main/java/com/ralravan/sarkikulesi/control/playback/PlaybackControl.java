package com.ralravan.sarkikulesi.control.playback;

/**
 * Moves the player to the previous or next song; the notification and the media session use it
 * when the main screen is attached.
 */
public interface PlaybackControl {
    void previous();

    void next();
}
