package com.ralravan.sarkikulesi.listener.callbacks;

/**
 * Empties the song favourites or the radio favourites.
 */
public interface FavoritesCallback {
    void removeSongFavorites();

    void removeRadioFavorites();
}
