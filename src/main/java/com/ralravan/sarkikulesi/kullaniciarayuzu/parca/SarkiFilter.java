/*
 * Filters the song list it was given by a query over title, artist and album, and hands the result
 * to the song adapter. A non-empty query keeps every song that any case form of it matches; a null
 * or empty query returns the whole list unchanged. Following Android's Filter, performFiltering
 * runs on a worker thread and publishResults on the main thread.
 */
package com.ralravan.sarkikulesi.kullaniciarayuzu.parca;

import android.widget.Filter;

import com.ralravan.sarkikulesi.model.Sarki;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SarkiFilter extends Filter {

    ArrayList<Sarki> songs;
    ParcaSarkilar.SongAdapter adapter;

    public SarkiFilter(ArrayList<Sarki> songs, ParcaSarkilar.SongAdapter adapter) {
        this.songs = songs;
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        // A query of only spaces passes this check but trims to an empty string, which every field
        // contains, so all songs match.
        if (constraint != null && constraint.length() > 0) {
            String query = constraint.toString().trim();
            String lowerCaseQuery = constraint.toString().trim().toLowerCase();
            String upperCaseQuery = constraint.toString().trim().toUpperCase();
            String upperCaseQueryLocale = constraint.toString().trim().toUpperCase(Locale.US);
            String lowerCaseQueryLocale = constraint.toString().trim().toLowerCase(Locale.US);
            List<Sarki> items = new ArrayList();
            for (int i = 0; i < songs.size(); i++) {
                // A song is kept if any of the fifteen tests holds: five forms of the query
                // against three fields, all of which must be non-null. For example, the query rock
                // matches the artist ROCK Band through the upper-case forms. Default-locale and
                // Locale.US case mapping can differ where the device locale has its own rules,
                // such as Turkish dotted and dotless i.
                if (songs.get(i).getTitle().trim().contains(query) ||
                songs.get(i).getArtist().contains(query) ||
                songs.get(i).getAlbum().contains(query) ||
                songs.get(i).getTitle().toLowerCase().contains(lowerCaseQuery) ||
                songs.get(i).getArtist().toLowerCase().contains(lowerCaseQuery) ||
                songs.get(i).getAlbum().toLowerCase().contains(lowerCaseQuery) ||
                songs.get(i).getTitle().toUpperCase().contains(upperCaseQuery) ||
                songs.get(i).getArtist().toUpperCase().contains(upperCaseQuery) ||
                songs.get(i).getAlbum().toUpperCase().contains(upperCaseQuery) ||
                songs.get(i).getTitle().toUpperCase(Locale.US).contains(upperCaseQueryLocale) ||
                songs.get(i).getArtist().toUpperCase(Locale.US).contains(upperCaseQueryLocale) ||
                songs.get(i).getAlbum().toUpperCase(Locale.US).contains(upperCaseQueryLocale) ||
                songs.get(i).getTitle().toLowerCase(Locale.US).contains(lowerCaseQueryLocale) ||
                songs.get(i).getArtist().toLowerCase(Locale.US).contains(lowerCaseQueryLocale) ||
                songs.get(i).getAlbum().toLowerCase(Locale.US).contains(lowerCaseQueryLocale))
                {
                    items.add(songs.get(i));
                }
            }
            results.count = items.size();
            results.values = items;
        } else {
            results.count = songs.size();
            results.values = songs;
        }
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // The adapter's list is replaced; with an empty query it becomes the very list given to
        // the constructor.
        adapter.songs = (ArrayList<Sarki>) results.values;
        adapter.notifyDataSetChanged();
    }
}
