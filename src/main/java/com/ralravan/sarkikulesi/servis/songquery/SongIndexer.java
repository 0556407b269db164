/*
 * Adapts AlphabetIndexer so a word belongs to a letter's section when the word's
 * MediaStore.Audio.keyFor key starts with the letter's key. This lines sections up with the
 * TITLE_KEY sort order that SongQuery uses.
 */
package com.ralravan.sarkikulesi.servis.songquery;

import android.database.Cursor;
import android.provider.MediaStore;
import android.widget.AlphabetIndexer;

public class SongIndexer extends AlphabetIndexer {

    @Override
    protected int compare(String word, String letter) {
        String wordKey = MediaStore.Audio.keyFor(word);
        String letterKey = MediaStore.Audio.keyFor(letter);
        // A prefix match returns 0, which puts the word in that letter's section; otherwise the
        // keys are compared lexically.
        if (wordKey.startsWith(letterKey)) {
            return 0;
        }

        return wordKey.compareTo(letterKey);
    }

    public SongIndexer(Cursor cursor, int sortedColumnIndex, CharSequence alphabet) {
        super(cursor, sortedColumnIndex, alphabet);
    }
}
