/*
 * Holds one song's seven text values, fixed in the constructor and returned unchanged by the
 * getters; the class keeps no other state and does no checking or conversion of its own.
 */
package com.ralravan.sarkikulesi.model;

/**
 * A caller's song item, which SongListLoader turns into a playable Sarki. path must not be null.
 */
public class Song {
    private final String title;
    private final String artist;
    private final String comment;
    private final String subtitle;
    private final String coverUrl;
    private final String path;
    /**
     * Stored as given; nothing in this class compares or orders songs by it.
     */
    private final String sortKey;

    /**
     * Arguments are assigned in order with no null or empty check, so a swapped title and artist
     * would pass unnoticed.
     */
    public Song(String title, String artist, String comment, String subtitle, String coverUrl,
                String path, String sortKey) {
        this.title = title;
        this.artist = artist;
        this.comment = comment;
        this.subtitle = subtitle;
        this.coverUrl = coverUrl;
        this.path = path;
        this.sortKey = sortKey;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public String getComment() {
        return comment;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getPath() {
        return path;
    }

    public String getSortKey() {
        return sortKey;
    }
}
