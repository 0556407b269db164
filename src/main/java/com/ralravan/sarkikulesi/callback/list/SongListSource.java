package com.ralravan.sarkikulesi.callback.list;

/**
 * The screen a song list belongs to.
 */
public interface SongListSource {
}
