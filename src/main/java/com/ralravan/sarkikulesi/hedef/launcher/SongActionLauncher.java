package com.ralravan.sarkikulesi.hedef.launcher;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.ralravan.sarkikulesi.R;

/**
 * Hands a song of the media store to another app.
 */
public class SongActionLauncher {

    /** Shares the song's audio file. */
    public static final int SHARE_FILE = 2;

    /**
     * Runs action on the media store song with id songId. SHARE_FILE is the only action.
     */
    public static void launch(Context context, int action, long songId) {
        if (action == SHARE_FILE) {
            Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, songId);
            Intent intent = new Intent(Intent.ACTION_SEND)
                    .setType("audio/*")
                    .putExtra(Intent.EXTRA_STREAM, uri)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.paylas_sesdosyasi)));
        }
    }
}
