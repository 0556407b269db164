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
 * Genres tab of the library: every genre by name. A tap opens the genre's songs in ParcaAlbumIc.
 */
public class ParcaKutuphaneTur extends Fragment {

    private Context context;
    private TextView emptyText;
    private FastScrollRecyclerView fastScrollRecyclerView;
    private List<SongRef> genres = new ArrayList<>();
    private Disposable loadDisposable;

    public static ParcaKutuphaneTur newInstance() {
        return new ParcaKutuphaneTur();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getContext();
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
        emptyText.setText(R.string.tur_bulunamadi);

        fastScrollRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        fastScrollRecyclerView.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
        AppSettings.applyFastScrollColor(fastScrollRecyclerView, AppSettings.getAccentColor(context));
        fastScrollRecyclerView.setAdapter(new GenreAdapter());

        loadDisposable = Observable.fromCallable(this::queryGenres)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showGenres);
        return view;
    }

    /**
     * Genre id and name from the media store, sorted by name; the media store keeps no song count
     * for genres, so the count is 0. A failed query gives an empty list.
     */
    private List<SongRef> queryGenres() {
        List<SongRef> list = new ArrayList<>();
        String[] projection = {
                MediaStore.Audio.Genres._ID,
                MediaStore.Audio.Genres.NAME
        };
        Cursor cursor = MediaStoreHelper.queryMedia(context, MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Audio.Genres.DEFAULT_SORT_ORDER);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                list.add(new SongRef(cursor.getLong(0), cursor.getString(1), 0));
            }
            cursor.close();
        }
        return list;
    }

    private void showGenres(List<SongRef> list) {
        genres = list;
        fastScrollRecyclerView.getAdapter().notifyDataSetChanged();
        emptyText.setVisibility(genres.isEmpty() ? View.VISIBLE : View.GONE);
        fastScrollRecyclerView.setVisibility(genres.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
        }
        super.onDestroyView();
    }

    /**
     * One eleman_calmalistesi row per genre, with the name only.
     */
    private class GenreAdapter extends RecyclerView.Adapter<GenreAdapter.GenreViewHolder> {

        @Override
        public GenreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new GenreViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.eleman_calmalistesi, parent, false));
        }

        @Override
        public void onBindViewHolder(GenreViewHolder holder, int position) {
            holder.title.setText(genres.get(position).getLabel());
        }

        @Override
        public int getItemCount() {
            return genres.size();
        }

        class GenreViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView title;

            GenreViewHolder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.cizgi1);
                ImageView icon = itemView.findViewById(R.id.imgView);
                icon.setImageResource(R.drawable.baseline_music_note_white_36);
                itemView.findViewById(R.id.cizgi2).setVisibility(View.GONE);
                itemView.findViewById(R.id.dahafazla).setVisibility(View.GONE);
                if (AppSettings.isLightTheme(context)) {
                    title.setTextColor(Color.BLACK);
                    icon.setColorFilter(ContextCompat.getColor(context, R.color.siyahrenk1));
                } else {
                    title.setTextColor(ContextCompat.getColor(context, R.color.md_white_1000));
                    icon.setColorFilter(ContextCompat.getColor(context, R.color.gri1));
                }
                itemView.setOnClickListener(this);
            }

            /**
             * The genre's name is both the page title and its genre line, which ParcaAlbumIc
             * replaces with the song count.
             */
            @Override
            public void onClick(View v) {
                int position = getAdapterPosition();
                // -1 while the row is being laid out or removed.
                if (position != RecyclerView.NO_POSITION) {
                    SongRef genre = genres.get(position);
                    PlayerNavigator.showAlbumFragment(getActivity(), genre.songId, SongQuery.SongSource.TUR.ordinal(),
                            genre.getLabel(), "", genre.getLabel(), position);
                }
            }
        }
    }
}
