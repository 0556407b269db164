/*
 * Immutable triple of track name, artist and album. The constructor takes artist before album,
 * while the fields are declared with album before artist.
 */
package com.ralravan.sarkikulesi.model;

public class TrackMeta {
    private String name;
    private String album;
    private String artist;

    public TrackMeta(String name, String artist, String album) {
        this.name = name;
        this.album = album;
        this.artist = artist;
    }

    public String getArtist() {
        return artist;
    }

    public String getName() {
        return name;
    }

    public String getAlbum() {
        return album;
    }
}
