package com.ralravan.sarkikulesi.callback.player;

/**
 * Hears the cover position of a queue page.
 */
public interface QueueListener {
    void onCoverSelected(int position, int index);
}
