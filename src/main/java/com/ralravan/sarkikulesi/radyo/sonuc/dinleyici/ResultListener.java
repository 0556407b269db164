package com.ralravan.sarkikulesi.radyo.sonuc.dinleyici;

import com.ralravan.sarkikulesi.model.Playlist;

/**
 * Receives the station list that RadioDatabase has stored or reloaded.
 */
public interface ResultListener {
    void onSonuclarDinleyici(Playlist playlist);
}
