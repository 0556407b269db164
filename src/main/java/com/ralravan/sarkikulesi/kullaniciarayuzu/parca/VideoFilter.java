/*
 * Filters the video list it was given by display name, using getAlbum, and hands the result to
 * ParcaVideolar's adapter as its shown list. A non-empty query keeps each video whose name matches
 * any of five case forms; a null or empty query gives back the whole list. Per Android's Filter,
 * matching runs on a worker thread and publishing on the main thread.
 */
package com.ralravan.sarkikulesi.kullaniciarayuzu.parca;

import android.widget.Filter;

import com.ralravan.sarkikulesi.model.TrackMeta;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class VideoFilter extends Filter {

    private ArrayList<TrackMeta> videos;
    private ParcaVideolar.VideoAdapter adapter;

    public VideoFilter(ArrayList<TrackMeta> videos, ParcaVideolar.VideoAdapter adapter) {
        // The list object is kept as passed, so the filter searches whatever it holds when
        // filtering runs.
        this.videos = videos;
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        // Only spaces pass this check but trim to an empty query, which every name contains, so
        // every video is kept.
        if (constraint != null && constraint.length() > 0) {
            String query = constraint.toString().trim();
            String lowerCaseQuery = constraint.toString().trim().toLowerCase();
            String upperCaseQuery = constraint.toString().trim().toUpperCase();
            String upperCaseQueryLocale = constraint.toString().trim().toUpperCase(Locale.US);
            String lowerCaseQueryLocale = constraint.toString().trim().toLowerCase(Locale.US);
            List<TrackMeta> items = new ArrayList();
            for (int i = 0; i < videos.size(); i++) {
                // getAlbum must not be null. For example, "CLIP" matches "holiday clip.mp4"
                // through the lower-case comparisons.
                if (videos.get(i).getAlbum().trim().contains(query) ||
                videos.get(i).getAlbum().toLowerCase().contains(lowerCaseQuery) ||
                videos.get(i).getAlbum().toUpperCase().contains(upperCaseQuery) ||
                videos.get(i).getAlbum().toUpperCase(Locale.US).contains(upperCaseQueryLocale) ||
                videos.get(i).getAlbum().toLowerCase(Locale.US).contains(lowerCaseQueryLocale))
                {
                    items.add(videos.get(i));
                }
            }
            results.count = items.size();
            results.values = items;
        } else {
            results.count = videos.size();
            // An empty query gives back the base list, the adapter's filteredVideos from when
            // getFilter first built this filter.
            results.values = videos;
        }
        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // askDeleteByPath, showDeleteDialog and deleteVideoAt index this list, so their positions
        // follow the filtered view.
        adapter.videos = (ArrayList<TrackMeta>) results.values;
        adapter.notifyDataSetChanged();
    }

}
