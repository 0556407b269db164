/*
 * Wraps a title and a list of playlist items. getItems returns the same list instance that was
 * passed in, so changes made through either reference are seen by both.
 */
package com.ralravan.sarkikulesi.model;

import java.util.ArrayList;

public class Playlist {

    ArrayList<PlaylistItem> items;
    private String title;

    public Playlist(String title, ArrayList<PlaylistItem> playlistItems) {
        this.title = title;
        this.items = playlistItems;
    }

    public ArrayList<PlaylistItem> getItems() {
        return items;
    }
}
