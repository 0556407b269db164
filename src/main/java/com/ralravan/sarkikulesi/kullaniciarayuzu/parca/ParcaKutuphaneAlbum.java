/*
 * Shows the device's music albums from MediaStore's external albums table in a three-column,
 * fast-scrolling grid, each cell with album name, artist and cover art. Queries go through an
 * AsyncQueryHandler owned by the adapter; its result reaches updateCursor, which hands it to the
 * adapter's changeCursor, and that method keeps the fragment's cursor field in step with what the
 * adapter shows. While that field stays null, a one-second Handler message repeats the query until
 * a cursor arrives or the fragment is destroyed. A data observer toggles between the empty text
 * and the grid, and tapping a cell opens the album through PlayerNavigator.
 */
package com.ralravan.sarkikulesi.kullaniciarayuzu.parca;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AlphabetIndexer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ralravan.sarkikulesi.R;
import com.ralravan.sarkikulesi.helper.AppSettings;
import com.ralravan.sarkikulesi.helper.MediaStoreHelper;
import com.ralravan.sarkikulesi.helper.PlayerNavigator;
import com.ralravan.sarkikulesi.kullaniciarayuzu.adap.CursorRecyclerAdapter;
import com.ralravan.sarkikulesi.servis.songquery.SongIndexer;
import com.ralravan.sarkikulesi.servis.songquery.SongQuery;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

public class ParcaKutuphaneAlbum extends Fragment {

    @BindView(android.R.id.empty)
    TextView emptyText;
    @BindView(R.id.fastScrollRecyclerView)
    FastScrollRecyclerView fastScrollRecyclerView;
    @BindView(R.id.album_rel)
    RelativeLayout relativeLayout;

    /**
     * Cursor the grid currently shows; the adapter's changeCursor writes it on every swap, and
     * updateCursor schedules a retry while it is null.
     */
    private Cursor cursor;
    private AlbumAdapter adapter;
    Context context;

    /**
     * Album listesini yeniden sorgula
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (adapter != null) {
                // getQueryHandler returns the adapter's AsyncQueryHandler, so this takes the
                // asynchronous path and the result comes back through onQueryComplete.
                queryAlbums(adapter.getQueryHandler(), null);
            }
            // Returning false lets the Handler's own handleMessage run as well; the retry query
            // has already been started here.
            return false;
        }
    });

    /**
     * Layout olustur
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored before the theme checks below, which read it.
        context = getContext();

        //-- Layout olustur
        View view = inflater.inflate(R.layout.parca_kutuphane_album, null);
        // Fills the three @BindView fields; must happen before the views are styled below.
        ButterKnife.bind(this, view);

        //-- Tema ayarlari
        if (AppSettings.isLightTheme(context)) {
            fastScrollRecyclerView.setBackgroundColor(Color.WHITE);
            relativeLayout.setBackgroundColor(Color.WHITE);
            emptyText.setTextColor(ContextCompat.getColor(context, R.color.siyahrenk2));
        } else {
            fastScrollRecyclerView.setBackgroundColor(ContextCompat.getColor(context, R.color.arkaplanrengi1));
            relativeLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.arkaplanrengi1));
            emptyText.setTextColor(ContextCompat.getColor(context, R.color.gri1));
        }

        //-- Izgara olustur
        fastScrollRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        AppSettings.applyFastScrollColor(fastScrollRecyclerView, AppSettings.getAccentColor(getContext()));

        // Needs the recycler view bound and given its layout manager first.
        setupAdapter();
        setHasOptionsMenu(true);

        return view;
    }

    /**
     * Parca Kutuphane Album nesnesini olustur
     *
     * @return ParcaKutuphaneAlbum nesnesi
     */
    public static ParcaKutuphaneAlbum newInstance() {
        return new ParcaKutuphaneAlbum();
    }

    @Override
    public void onDestroy() {
        // Drops any pending one-second retry (message 0) so no query starts after the fragment is
        // gone.
        handler.removeMessages(0);
        if (adapter != null) {
            // With the activity still alive, changeCursor(null) does not close anything; if a
            // cursor was shown it clears the field and passes null to the base adapter.
            adapter.changeCursor(null);
        }
        super.onDestroy();
    }

    /**
     * Album eleman dizinini olustur
     */
    private void setupAdapter() {
        // An adapter the activity retained across a configuration change, or null when there is
        // none.
        adapter = (AlbumAdapter) getActivity().getLastNonConfigurationInstance();

        if (adapter == null) {
            adapter = new AlbumAdapter(getActivity(), null);
            fastScrollRecyclerView.setAdapter(adapter);
            // Each onChanged refreshes the empty text and grid visibility, so every cursor swap
            // updates them.
            adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    updateEmptyState();
                    super.onChanged();
                }
            });
            // Returns at once; the cursor arrives later in onQueryComplete and flows into
            // updateCursor.
            queryAlbums(adapter.getQueryHandler(), null);
        } else {
            fastScrollRecyclerView.setAdapter(adapter);
            adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    updateEmptyState();
                    super.onChanged();
                }
            });
            cursor = adapter.getCursor(); // Update the cursor reference
            if (cursor != null) {
                // The field now equals the argument, so changeCursor inside updateCursor skips
                // rebinding, and because the field is non-null no retry is scheduled.
                updateCursor(cursor);
            } else {
                queryAlbums(adapter.getQueryHandler(), null);
            }
        }
    }

    /**
     * Imlecleri alarak albumleri listele
     *
     * @param newCursor imlec
     */
    public void updateCursor(Cursor newCursor) {
        if (adapter == null) {
            return;
        }
        // A null result leaves the shown cursor as it is.
        if (newCursor != null) {
            adapter.changeCursor(newCursor);
        }
        // Checks the field that changeCursor just set, not the argument. Example: a null query
        // result with nothing shown posts message 0 for 1000 ms later; the handler then calls
        // queryAlbums again, repeating until a cursor is shown.
        if (cursor == null) {
            //-- Imlec yoksa bir saniye sonra yeniden sorgula
            handler.sendEmptyMessageDelayed(0, 1000);
            return;
        }
    }

    /**
     * Bos listeyi degerlendir
     */
    private void updateEmptyState() {
        if (emptyText != null) {
            emptyText.setText(R.string.album_bulunamadi);
            // Example: 0 albums shows the text and hides the grid, 1 or more does the reverse; a
            // null adapter counts as empty.
            emptyText.setVisibility(adapter != null && adapter.getItemCount() != 0 ? View.GONE : View.VISIBLE);
            fastScrollRecyclerView.setVisibility(adapter != null && adapter.getItemCount() != 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Album imlecini sorgular
     */
    private Cursor queryAlbums(AsyncQueryHandler queryHandler, String filter) {
        // _ID must stay first: bindItem reads the album id from column 0.
        String[] projection = {
                MediaStore.Audio.Albums._ID,
                MediaStore.Audio.AlbumColumns.ARTIST,
                MediaStore.Audio.AlbumColumns.ALBUM,
                MediaStore.Audio.AlbumColumns.ALBUM_ART
        };
        Uri uri = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;
        // Every caller shown passes null, so the plain albums URI is used; a non-empty filter
        // would be added as an encoded query parameter.
        if (!TextUtils.isEmpty(filter)) {
            uri = uri.buildUpon().appendQueryParameter("filter", Uri.encode(filter)).build();
        }

        Cursor cur = null;
        // With a handler the query is asynchronous and this returns null, the cursor going to
        // onQueryComplete; without one it runs on the calling thread and the cursor is returned.
        if (queryHandler != null) {
            queryHandler.startQuery(0, null, uri, projection, null, null, MediaStore.Audio.Albums.DEFAULT_SORT_ORDER);
        } else {
            cur = MediaStoreHelper.queryMedia(getActivity(), uri, projection, null, null, MediaStore.Audio.Albums.DEFAULT_SORT_ORDER);
        }
        return cur;
    }

    /**
     * Album listesini olustur
     */
    public class AlbumAdapter extends CursorRecyclerAdapter {

        /**
         * Built from the first non-null cursor, then pointed at each later cursor with setCursor.
         */
        private AlphabetIndexer indexer;
        /**
         * Looked up again in bindColumns for every new cursor; valid only for the cursor they came
         * from.
         */
        private int albumColumn;
        private int artistColumn;
        private final String unknownAlbumName;
        private final String unknownArtistName;
        private AsyncQueryHandler queryHandler;
        private Context context2;

        @Override
        public void bindView(RecyclerView.ViewHolder holder, Cursor cursor) {
            bindItem((AlbumViewHolder) holder, cursor);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        private AlbumAdapter(Context context, Cursor c) {
            super(context, c);
            queryHandler = new AlbumQueryHandler(context.getContentResolver());
            unknownAlbumName = context.getString(R.string.bilinmeyen_album);
            unknownArtistName = context.getString(R.string.bilinmeyen_sanatci);
            context2 = context;

            // The fragment passes null here, so columns are first bound when a query result
            // arrives.
            bindColumns(c);
        }

        public AsyncQueryHandler getQueryHandler() {
            return queryHandler;
        }

        @Override
        public void changeCursor(Cursor cursor) {
            // While the activity is finishing, the incoming cursor is closed and treated as null,
            // so a result arriving during teardown is not shown.
            if (getActivity() != null && getActivity().isFinishing() && cursor != null) {
                cursor.close();
                cursor = null;
            }
            // Identity comparison: passing the cursor already shown does nothing, so the base
            // adapter is not reset.
            if (cursor != ParcaKutuphaneAlbum.this.cursor) {
                ParcaKutuphaneAlbum.this.cursor = cursor;
                // Columns and indexer are rebound before the base adapter starts binding rows with
                // the new cursor.
                bindColumns(cursor);
                super.changeCursor(cursor);
            }
        }

        private void bindColumns(Cursor cursor) {
            if (cursor != null) {
                // Throws IllegalArgumentException if the column is absent; both columns are in the
                // query projection.
                albumColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.AlbumColumns.ALBUM);
                artistColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.AlbumColumns.ARTIST);
                if (indexer != null) {
                    indexer.setCursor(cursor);
                } else {
                    indexer = new SongIndexer(cursor, albumColumn, context2.getString(R.string.alfabe));
                }
            }
        }

        public void bindItem(AlbumViewHolder holder, Cursor cursor) {
            final String albumName = cursor.getString(albumColumn);
            final String artistName = cursor.getString(artistColumn);

            // Null or MediaStore's unknown marker shows the localized unknown-album label; the
            // artist is handled the same way below.
            final boolean unknown = albumName == null || albumName.equals(MediaStore.UNKNOWN_STRING);
            holder.albumText.setText(unknown ? unknownAlbumName : albumName);
            holder.albumText.setTag(albumColumn);

            final boolean unknown_artist = artistName == null || artistName.equals(MediaStore.UNKNOWN_STRING);
            holder.artistText.setText(unknown_artist ? unknownArtistName : artistName);
            holder.artistText.setTag(artistColumn);

            String albumart_uri = "content://media/external/audio/albumart/" + cursor.getLong(0);
            int placeholderRes = AppSettings.isLightTheme(context2) ? R.drawable.pholder_light : R.drawable.pholder_dark;

            Glide.with(context2).load(albumart_uri)
                    .placeholder(placeholderRes).into(holder.artView);
        }

        public AlbumViewHolder createHolder(ViewGroup parent, int viewType) {
            return new AlbumViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.eleman_izgara, parent, false));
        }

        private long itemIdAt(int position) {
            return getItemId(position);
        }


        protected class AlbumViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            TextView albumText;
            TextView artistText;
            ImageView artView;

            public AlbumViewHolder(View itemView) {
                super(itemView);

                albumText = (TextView) itemView.findViewById(R.id.cizgi1);
                artistText = (TextView) itemView.findViewById(R.id.cizgi2);
                artView = (ImageView) itemView.findViewById(R.id.icon);
                artView.setScaleType(ImageView.ScaleType.CENTER_CROP); // Center/Crop will flood your ImageView with colors/image. You can use FIT_CENTER too but there will be spaces (Image not fully filled like in Google Albums)
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                try {
                    // The album source is sent as its enum ordinal widened to long.
                    long songSource = SongQuery.SongSource.ALBUM.ordinal();
                    long sourceId = itemIdAt(getAdapterPosition());
                    // Names are read back from the shown text, so an unknown album sends its
                    // localized label rather than the stored value.
                    String albumName = ((TextView) v.findViewById(R.id.cizgi1)).getText().toString().trim();
                    String artistName = ((TextView) v.findViewById(R.id.cizgi2)).getText().toString().trim();
                    int albumPos = getAdapterPosition();

                    PlayerNavigator.showAlbumFragment(AlbumAdapter.this.getContext(),sourceId,songSource,albumName,artistName,"",albumPos);

                } catch (Exception e) {
                    // Any failure while navigating is printed and the tap is ignored.
                    e.printStackTrace();
                }
            }
        }

        private class AlbumQueryHandler extends AsyncQueryHandler {
            AlbumQueryHandler(ContentResolver cr) {
                super(cr);
            }

            @Override
            protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
                // Token and cookie are ignored; every finished query, null result or not, goes
                // through updateCursor.
                updateCursor(cursor);
            }
        }
    }

}
