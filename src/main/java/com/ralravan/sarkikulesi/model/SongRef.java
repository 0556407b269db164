/*
 * Public-field holder tying a numeric song id to a label and an integer count, with getters for
 * the label and count.
 */
package com.ralravan.sarkikulesi.model;

public class SongRef {
    public long songId;
    public String label;
    public int count;

    public SongRef(long songId, String label, int count) {
        this.songId = songId;
        this.label = label;
        this.count = count;
    }

    public String getLabel() {
        return this.label;
    }

    public int getCount() {
        return count;
    }
}
