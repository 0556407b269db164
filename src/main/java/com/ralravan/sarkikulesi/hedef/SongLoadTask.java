/*
 * Base for song loaders: start calls onLoadStart and then the subclass's loadSongs, which fills
 * songs and reports through the ListLoadable callbacks, all on the calling thread. currentSong and
 * songs are shared with subclasses.
 */
package com.ralravan.sarkikulesi.hedef;

import android.app.Activity;

import com.ralravan.sarkikulesi.core.base.ListLoadable;
import com.ralravan.sarkikulesi.model.Sarki;

import java.util.List;

public abstract class SongLoadTask implements ListLoadable<Sarki> {

    protected Sarki currentSong;
    protected List<Sarki> songs;
    private Activity activity;

    public void start() {
        loadAndDeliver();
    }

    private void loadAndDeliver() {
        onLoadStart();
        loadSongs();
    }

    protected abstract void loadSongs();

    public SongLoadTask(Activity activity) {
        this.activity = activity;
    }

}
