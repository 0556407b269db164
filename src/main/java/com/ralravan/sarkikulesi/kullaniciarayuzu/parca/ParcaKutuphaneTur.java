package com.ralravan.sarkikulesi.kullaniciarayuzu.parca;

import android.database.Cursor;
import android.provider.MediaStore;

import com.ralravan.sarkikulesi.R;
import com.ralravan.sarkikulesi.helper.MediaStoreHelper;
import com.ralravan.sarkikulesi.helper.PlayerNavigator;
import com.ralravan.sarkikulesi.model.SongRef;
import com.ralravan.sarkikulesi.servis.songquery.SongQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * Genres tab of the library: every genre by name, shown like the artists tab. A tap opens the
 * genre's songs in ParcaAlbumIc.
 */
public class ParcaKutuphaneTur extends ParcaKutuphaneSanatci {

    public static ParcaKutuphaneTur newInstance() {
        return new ParcaKutuphaneTur();
    }

    /**
     * Genre id and name from the media store, sorted by name; the media store keeps no song count
     * for genres. A failed query gives an empty list.
     */
    @Override
    protected List<SongRef> query() {
        List<SongRef> list = new ArrayList<>();
        Cursor cursor = MediaStoreHelper.queryMedia(getContext(), MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Genres._ID, MediaStore.Audio.Genres.NAME},
                null, null, MediaStore.Audio.Genres.DEFAULT_SORT_ORDER);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                list.add(new SongRef(cursor.getLong(0), cursor.getString(1), 0));
            }
            cursor.close();
        }
        return list;
    }

    @Override
    protected int emptyTextRes() {
        return R.string.tur_bulunamadi;
    }

    @Override
    protected int iconRes() {
        return R.drawable.baseline_music_note_white_36;
    }

    @Override
    protected boolean showsCount() {
        return false;
    }

    /**
     * The genre's name is both the page title and its genre line, which ParcaAlbumIc replaces with
     * the song count.
     */
    @Override
    protected void open(SongRef genre, int position) {
        PlayerNavigator.showAlbumFragment(getActivity(), genre.songId, SongQuery.SongSource.TUR.ordinal(),
                genre.getLabel(), "", genre.getLabel(), position);
    }
}
