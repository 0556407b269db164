package com.ralravan.sarkikulesi.callback;

import com.ralravan.sarkikulesi.model.Sarki;

/**
 * Offers the dialog that adds a song to a playlist.
 */
public interface QueueHelper {
    void addToPlaylist(Sarki song);
}
