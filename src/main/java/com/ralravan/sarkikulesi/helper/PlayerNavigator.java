package com.ralravan.sarkikulesi.helper;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.ralravan.sarkikulesi.R;
import com.ralravan.sarkikulesi.kullaniciarayuzu.parca.ParcaAlbumIc;
import com.ralravan.sarkikulesi.kullaniciarayuzu.parca.ParcaCalmaListesiIc;
import com.ralravan.sarkikulesi.kullaniciarayuzu.parca.ParcaFavori;
import com.ralravan.sarkikulesi.kullaniciarayuzu.parca.ParcaRadyoFavori;

/**
 * Opens the detail pages of the lists in MainAct's page container. context must be that
 * activity. Each page goes on the back stack, so back returns to the list it was opened from.
 */
public class PlayerNavigator {

    /**
     * format is a SongQuery.SongSource ordinal (album, artist or genre) and id the item's id in
     * that source.
     */
    public static void showAlbumFragment(Context context, long id, long format, String album, String artist, String genre, int pos) {
        show(context, ParcaAlbumIc.newInstance(id, format, album, artist, genre, pos));
    }

    public static void showPlaylistFragment(Context context, long playlistId, String name) {
        show(context, ParcaCalmaListesiIc.newInstance(playlistId, name));
    }

    public static void showFavoritesFragment(Context context) {
        show(context, new ParcaFavori());
    }

    public static void showRadioFavoritesFragment(Context context) {
        show(context, new ParcaRadyoFavori());
    }

    private static void show(Context context, Fragment fragment) {
        ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment, fragment)
                .addToBackStack(null)
                .commit();
    }
}
