package com.ralravan.sarkikulesi.model;

/**
 * What Fetcher sends to its caller's Handler: a status code, a message and the station list.
 */
public class ServiceResponse {
    private final int code;
    private final String message;
    private final Playlist playlist;

    public ServiceResponse(int code, String message, Playlist playlist) {
        this.code = code;
        this.message = message;
        this.playlist = playlist;
    }

    public Playlist getPlaylist() {
        return playlist;
    }
}
