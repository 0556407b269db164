package com.ralravan.sarkikulesi.helper;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * File paths behind the URIs that other apps open the player with.
 */
public class PathResolver {

    /**
     * The path of a file:// URI, or the _data column of a content:// URI (media store entries
     * have one). Null when the URI has neither or the provider refuses the query.
     */
    public static String resolvePath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equals(uri.getScheme())) {
            try (Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(0);
                }
            } catch (RuntimeException e) {
                // A provider without a _data column (or without access for us) has no path to give.
                e.printStackTrace();
            }
        }
        return null;
    }
}
