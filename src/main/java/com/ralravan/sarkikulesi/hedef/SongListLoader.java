/*
 * Turns a list of Song items into new Sarki objects and hands them to onLoadFinished, as the
 * loader step that SongLoadTask.start runs. Title, artist, comment, subtitle, cover URL, path and
 * sort key are copied across, while the thumbnail and order fields are filled according to
 * useIndexIds.
 */
package com.ralravan.sarkikulesi.hedef;

import android.app.Activity;

import com.ralravan.sarkikulesi.model.Sarki;
import com.ralravan.sarkikulesi.model.Song;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public abstract class SongListLoader extends SongLoadTask {

    /**
     * Public and read on each loadSongs call, so a change takes effect on the next load.
     */
    public boolean useIndexIds;
    private List<Song> songItems;

    public SongListLoader(Activity activity, List<Song> songItems, boolean useIndexIds) {
        super(activity);
        this.songItems = songItems;
        this.useIndexIds = useIndexIds;
    }

    @Override
    protected void loadSongs() {
        // Each call replaces songs. onLoadFinished runs once, after the last item, or at once for
        // an empty list.
        songs = new ArrayList<>();
        for (int i = 0; i < songItems.size(); i++) {
            String artist = songItems.get(i).getArtist();
            String title = songItems.get(i).getTitle();
            currentSong = new Sarki();

            // With index ids the thumbnail holds the position, such as "0" for the first item,
            // which repeats across loads; otherwise each load gets a fresh random UUID, so the
            // same song differs between loads.
            if (useIndexIds) {
                currentSong.setThumbnail(String.valueOf(i));
            } else {
                currentSong.setThumbnail(UUID.randomUUID().toString());
            }

            // Order is 2 with index ids and 1 without.
            if (useIndexIds) {
                currentSong.setOrder(2);
            } else {
                currentSong.setOrder(1);
            }
            currentSong.setTitle(title);
            currentSong.setArtist(artist);
            currentSong.setComment(songItems.get(i).getComment());
            currentSong.setSubtitle(songItems.get(i).getSubtitle());
            currentSong.setCoverUrl(songItems.get(i).getCoverUrl());

            // An empty source path is skipped, leaving the new Sarki's own default; getPath must
            // not return null here.
            if (!songItems.get(i).getPath().isEmpty()) {
                currentSong.setPath(songItems.get(i).getPath());
            }

            currentSong.setSortKey(songItems.get(i).getSortKey());
            songs.add(currentSong);
            if (i == songItems.size() - 1) {
                onLoadFinished(songs);
            }
        }
        if (songItems.isEmpty()) {
            onLoadFinished(songs);
        }
    }
}
