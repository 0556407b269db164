/*
 * Lists artists read from the media store and opens one when it is tapped. The query runs on an
 * RxJava io thread, and showRows gets the resulting list on the main thread. showRows swaps it
 * into rows, which the inner adapter reads. query, emptyTextRes, iconRes, showsCount and open are
 * hooks that a subclass overrides to list something else in the same layout and row style. The
 * load subscription is kept so onDestroyView can dispose it and a late result never touches a
 * destroyed view.
 */
package com.ralravan.sarkikulesi.kullaniciarayuzu.parca;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralravan.sarkikulesi.R;
import com.ralravan.sarkikulesi.helper.AppSettings;
import com.ralravan.sarkikulesi.helper.MediaStoreHelper;
import com.ralravan.sarkikulesi.helper.PlayerNavigator;
import com.ralravan.sarkikulesi.model.SongRef;
import com.ralravan.sarkikulesi.servis.songquery.SongQuery;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Artists tab of the library: every artist with its track count. A tap opens the artist's songs
 * in ParcaAlbumIc. ParcaKutuphaneTur lists the genres the same way.
 */
public class ParcaKutuphaneSanatci extends Fragment {

    /**
     * Set in onCreateView; query() reads it on the io thread and the row holders use it for theme
     * colours.
     */
    private Context context;
    private TextView emptyText;
    private FastScrollRecyclerView fastScrollRecyclerView;
    /**
     * Starts empty so the adapter reports zero rows before the load finishes. showRows replaces
     * the whole list and never edits it in place.
     */
    private List<SongRef> rows = new ArrayList<>();
    private Disposable loadDisposable;

    public static ParcaKutuphaneSanatci newInstance() {
        return new ParcaKutuphaneSanatci();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getContext();
        // Reuses the album layout; it must contain the android.R.id.empty and
        // fastScrollRecyclerView ids.
        View view = inflater.inflate(R.layout.parca_kutuphane_album, container, false);
        emptyText = view.findViewById(android.R.id.empty);
        fastScrollRecyclerView = view.findViewById(R.id.fastScrollRecyclerView);

        if (AppSettings.isLightTheme(context)) {
            view.setBackgroundColor(Color.WHITE);
            emptyText.setTextColor(ContextCompat.getColor(context, R.color.siyahrenk2));
        } else {
            view.setBackgroundColor(ContextCompat.getColor(context, R.color.arkaplanrengi1));
            emptyText.setTextColor(ContextCompat.getColor(context, R.color.gri1));
        }
        emptyText.setText(emptyTextRes());

        fastScrollRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        fastScrollRecyclerView.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
        AppSettings.applyFastScrollColor(fastScrollRecyclerView, AppSettings.getAccentColor(context));
        // The adapter is attached before the load starts, so getAdapter() in showRows is never
        // null.
        fastScrollRecyclerView.setAdapter(new RowAdapter());

        // fromCallable defers query until subscription, subscribeOn moves it to an io thread and
        // observeOn hands the list back on the main thread.
        loadDisposable = Observable.fromCallable(this::query)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showRows);
        return view;
    }

    /**
     * Artist id, name and track count from the media store, sorted by name. A failed query gives
     * an empty list. Runs on an io thread.
     */
    protected List<SongRef> query() {
        List<SongRef> list = new ArrayList<>();
        String[] projection = {
                MediaStore.Audio.Artists._ID,
                MediaStore.Audio.Artists.ARTIST,
                MediaStore.Audio.Artists.NUMBER_OF_TRACKS
        };
        // A null cursor is treated as no results and yields an empty list.
        Cursor cursor = MediaStoreHelper.queryMedia(context, MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Audio.Artists.DEFAULT_SORT_ORDER);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Column indices follow the projection order: 0 is the id, 1 the name, 2 the track
                // count.
                String name = cursor.getString(1);
                // Null or MediaStore.UNKNOWN_STRING shows the localized placeholder instead.
                if (name == null || name.equals(MediaStore.UNKNOWN_STRING)) {
                    name = context.getString(R.string.bilinmeyen_sanatci);
                }
                // For example, id 12, name "X" and 5 tracks give SongRef(12, "X", 5). The id is
                // later passed to open as songId, and the 5 feeds the plural song-count subtitle.
                list.add(new SongRef(cursor.getLong(0), name, cursor.getInt(2)));
            }
            cursor.close();
        }
        return list;
    }

    protected int emptyTextRes() {
        return R.string.sanatci_bulunamadi;
    }

    protected int iconRes() {
        return R.drawable.ic_account_circle_white_36dp;
    }

    /**
     * Whether a row shows its song count under the name.
     */
    protected boolean showsCount() {
        return true;
    }

    /**
     * The artist's name is both the page title and its artist line.
     */
    protected void open(SongRef artist, int position) {
        // Passes the row id, the SANATCI source ordinal, the label twice, an empty string and the
        // tapped position.
        PlayerNavigator.showAlbumFragment(getActivity(), artist.songId, SongQuery.SongSource.SANATCI.ordinal(),
                artist.getLabel(), artist.getLabel(), "", position);
    }

    private void showRows(List<SongRef> list) {
        rows = list;
        // A full refresh, because the list is replaced wholesale rather than changed item by item.
        fastScrollRecyclerView.getAdapter().notifyDataSetChanged();
        // Exactly one of the empty text and the list is visible.
        emptyText.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        fastScrollRecyclerView.setVisibility(rows.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        // Only disposes a live subscription; once the result has arrived the disposable is already
        // disposed.
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
        }
        super.onDestroyView();
    }

    /**
     * One eleman_calmalistesi row per artist or genre, without the menu button.
     */
    private class RowAdapter extends RecyclerView.Adapter<RowAdapter.RowViewHolder> {

        @Override
        public RowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RowViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.eleman_calmalistesi, parent, false));
        }

        @Override
        public void onBindViewHolder(RowViewHolder holder, int position) {
            SongRef row = rows.get(position);
            holder.title.setText(row.getLabel());
            // The count is bound even when showsCount hides the subtitle; subclasses that hide it
            // may pass 0.
            holder.subtitle.setText(AppSettings.formatPlural(context, R.plurals.PluralsSarki, row.getCount()));
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }

        class RowViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView title;
            TextView subtitle;

            /**
             * Icon, subtitle visibility, the hidden menu button and the colours are set once per
             * holder, not per bind, so these hooks are read only when a holder is created.
             */
            RowViewHolder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.cizgi1);
                subtitle = itemView.findViewById(R.id.cizgi2);
                ImageView icon = itemView.findViewById(R.id.imgView);
                icon.setImageResource(iconRes());
                subtitle.setVisibility(showsCount() ? View.VISIBLE : View.GONE);
                itemView.findViewById(R.id.dahafazla).setVisibility(View.GONE);
                if (AppSettings.isLightTheme(context)) {
                    title.setTextColor(Color.BLACK);
                    subtitle.setTextColor(ContextCompat.getColor(context, R.color.siyahrenk1));
                    icon.setColorFilter(ContextCompat.getColor(context, R.color.siyahrenk1));
                } else {
                    title.setTextColor(ContextCompat.getColor(context, R.color.md_white_1000));
                    subtitle.setTextColor(ContextCompat.getColor(context, R.color.gri1));
                    icon.setColorFilter(ContextCompat.getColor(context, R.color.gri1));
                }
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                int position = getAdapterPosition();
                // -1 while the row is being laid out or removed.
                if (position != RecyclerView.NO_POSITION) {
                    // The adapter position is passed to open along with the row.
                    open(rows.get(position), position);
                }
            }
        }
    }
}
