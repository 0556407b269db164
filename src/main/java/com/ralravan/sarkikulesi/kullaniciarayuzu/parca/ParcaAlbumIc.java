/*
 * Shows the songs of one album, genre or artist, chosen by the "bicim" argument, under a header
 * with cover art and a toolbar that fills in as the page scrolls. onCreateView binds the views,
 * reads the arguments and starts one SongQuery load on an io thread. The result comes back on the
 * main thread, where a show method replaces the shared songs list, refreshes the inner SongAdapter
 * and sets contentType. Row taps and the floating button pass that list to PlayerService and
 * switch MainAct's queue to contentType. Pending loads are disposed in onDestroyView.
 */
package com.ralravan.sarkikulesi.kullaniciarayuzu.parca;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.kabouzeid.appthemehelper.util.TintHelper;
import com.kabouzeid.appthemehelper.util.ToolbarContentTintHelper;
import com.ralravan.sarkikulesi.R;
import com.ralravan.sarkikulesi.callback.list.PositionMapper;
import com.ralravan.sarkikulesi.helper.AppSettings;
import com.ralravan.sarkikulesi.helper.ColorUtils;
import com.ralravan.sarkikulesi.helper.MediaStoreHelper;
import com.ralravan.sarkikulesi.ekkutuphaneler.ExpandableHeightListView;
import com.ralravan.sarkikulesi.ekkutuphaneler.osview.ObservableScrollView;
import com.ralravan.sarkikulesi.ekkutuphaneler.osview.ScrollState;
import com.ralravan.sarkikulesi.ekkutuphaneler.osview.ScrollUtils;
import com.ralravan.sarkikulesi.ekkutuphaneler.osview.ScrollViewCallbacks;
import com.ralravan.sarkikulesi.goruntu.CustomFloatingActionButton;
import com.ralravan.sarkikulesi.kullaniciarayuzu.SongActionDialogs;
import com.ralravan.sarkikulesi.kullaniciarayuzu.aktivite.MainAct;
import com.ralravan.sarkikulesi.model.Sarki;
import com.ralravan.sarkikulesi.servis.PlayerService;
import com.ralravan.sarkikulesi.servis.songquery.SongQuery;
import com.ralravan.sarkikulesi.veritabani.dao.MostPlayedDao;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Acts as its own scroll listener so the toolbar alpha can follow the scroll position;
 * PositionMapper is implemented with a constant result.
 */
public class ParcaAlbumIc extends StatusBarFragment implements PositionMapper, ScrollViewCallbacks{

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.expandableHeightLview)
    ExpandableHeightListView expandableHeightLview;
    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.floatingActionBtn)
    FloatingActionButton floatingActionButton;
    @BindView(R.id.cizgi1_ayrinti)
    TextView cizgi1_ayrinti;
    @BindView(R.id.cizgi2_ayrinti)
    TextView cizgi2_ayrinti;
    @BindView(R.id.cizgi1)
    TextView cizgi1;

    @BindView(R.id.observableScrollView)
    ObservableScrollView observableScrollView;

    @BindView(R.id.album_sarki_relative)
    RelativeLayout album_sarki_relative;

    /**
     * Captured in onCreateView and used later by the background callables, the dialogs and the
     * adapter.
     */
    private Context context;
    /**
     * Picked once by theme and used as the Glide placeholder for the header and for every row
     * cover.
     */
    private int placeholderRes;
    /**
     * Shared by the show methods, the adapter, the floating button and deletion; the show methods
     * replace it outright, so the adapter must read the field on each call rather than keep its
     * own copy.
     */
    private List<Sarki> songs = new ArrayList<>();
    /**
     * Holds the single song load started from onCreateView, so onDestroyView can cancel it.
     */
    private Disposable loadDisposable;
    private Disposable playlistDisposable;
    private SongAdapter adapter;
    private String albumName = "";
    private String artistName = "";
    private String genreName = "";

    /**
     * Scroll distance in pixels over which the toolbar goes from transparent to fully opaque.
     */
    private int albumInfoHeight;
    private int primaryColor;
    private int accentColor;
    /**
     * Both stay -1 when no arguments are given; -1 matches no enum ordinal, so no load starts.
     */
    private long id = -1;
    private long format = -1;
    // queue source id, compared with MainAct's current queue type
    private int contentType = 0;

    private int position;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.parca_album_detay, container, false);
        // Must run before any bound field is used; every view access below depends on it.
        ButterKnife.bind(this, root);
        context = getContext();
        if (AppSettings.isLightTheme(context)){
            placeholderRes = R.drawable.pholder_light;
            expandableHeightLview.setBackgroundColor(Color.WHITE);
            album_sarki_relative.setBackgroundColor(Color.WHITE);
        }
        else{
            placeholderRes = R.drawable.pholder_dark;
            expandableHeightLview.setBackgroundColor(ContextCompat.getColor(context,R.color.arkaplanrengi1));
            album_sarki_relative.setBackgroundColor(ContextCompat.getColor(context,R.color.arkaplanrengi1));
        }
        ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Without arguments the ids stay -1 and the names stay "", so the header is empty and
        // nothing loads.
        if (getArguments() != null) {
            id = getArguments().getLong("id");
            format = getArguments().getLong("bicim");
            albumName = getArguments().getString("album");
            artistName = getArguments().getString("kisim");
            genreName = getArguments().getString("misim");
            position = getArguments().getInt("pozisyon");
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick(v);
            }
        });
        // Grows the toolbar by the status bar height and pads its top by the same amount, so its
        // content sits below the status bar; the cast assumes a FrameLayout parent.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) toolbar.getLayoutParams();
        params.height += AppSettings.getStatusBarHeight(context);
        toolbar.setLayoutParams(params);
        toolbar.setPadding(0, AppSettings.getStatusBarHeight(context), 0, 0);

        primaryColor = AppSettings.getPrimaryColor(context);
        accentColor = AppSettings.getAccentColor(context);
        observableScrollView.setScrollViewCallbacks(this);
        // Starts fully transparent (alpha 0); onScrollChanged raises the alpha as the page
        // scrolls.
        toolbar.setBackgroundColor(ScrollUtils.getColorWithAlpha(0, primaryColor));
        if (ColorUtils.isColorLight(primaryColor)) {
            toolbar.setTitleTextColor(Color.BLACK);
        } else {
            toolbar.setTitleTextColor(Color.WHITE);
        }

        toolbar.setTitle(albumName);
        // Tints the up arrow with the content color that contrasts with the primary color, as the
        // title color above does.
        if(toolbar.getNavigationIcon() != null) {
            toolbar.setNavigationIcon(TintHelper.createTintedDrawable(toolbar.getNavigationIcon(), ToolbarContentTintHelper.toolbarContentColor(context, primaryColor)));
        }

        albumInfoHeight = getResources().getDimensionPixelSize(R.dimen.albumayrintiyukseklik);
        // Any exception while tinting the button is printed and the screen carries on untinted.
        try {
            floatingActionButton.setColorFilter(accentColor);
            floatingActionButton.setImageAlpha(255);
        }
        catch (Exception e){
            e.printStackTrace();
        }
        // "bicim" holds an enum ordinal stored as a long; exactly one loader runs for a matching
        // value.
        if (format == SongQuery.SongSource.TUR.ordinal()) {
            loadGenre(id);
        } else if (format == SongQuery.SongSource.ALBUM.ordinal()) {
            loadAlbum(id);
        } else if (format == SongQuery.SongSource.SANATCI.ordinal()) {
            loadArtist(id);
        }
        // Header text is set right away from the arguments; the album and genre loads later
        // overwrite cizgi2_ayrinti with a song count.
        cizgi1.setText(albumName);
        cizgi1_ayrinti.setText(artistName);
        cizgi2_ayrinti.setText(genreName);
        if (AppSettings.isLightTheme(context)) {
            cizgi1.setTextColor(Color.BLACK);
            cizgi1_ayrinti.setTextColor(Color.BLACK);
            cizgi2_ayrinti.setTextColor(ContextCompat.getColor(context, R.color.siyahrenk1));
        } else {
            cizgi1.setTextColor(ContextCompat.getColor(context, R.color.md_white_1000));
            cizgi1_ayrinti.setTextColor(ContextCompat.getColor(context, R.color.md_white_1000));
            cizgi2_ayrinti.setTextColor(ContextCompat.getColor(context, R.color.md_white_1000));
        }

        // Created after the load has started; this is safe because results are posted to the main
        // thread and so run only after onCreateView returns.
        adapter = new SongAdapter(context);
        expandableHeightLview.setAdapter(adapter);
        return root;
    }

    /**
     * Returns to the previous screen by popping this fragment off the back stack.
     */
    private void onBackClick(View view) {
        getActivity().getSupportFragmentManager().popBackStack();
    }

    /**
     * An artist has no single album id, so the header cover comes from the first song's media
     * entry, e.g. uid 42 gives ".../media/42/albumart". An empty list keeps the current image.
     */
    private void showArtistSongs(ArrayList<Sarki> songs) {
        this.songs = songs;
        adapter.notifyDataSetChanged();
        if (songs != null && songs.size() >= 1) {
            String url = "content://media/external/audio/media/" + songs.get(0).getUid() + "/albumart";
            Glide.with(context).load(url).placeholder(placeholderRes).into(imageView);
        }
        contentType = 8;
    }
    /**
     * The album cover was already requested in loadAlbum, so only the count is shown here, e.g. 12
     * songs give "12 " followed by the R.string.sarki text.
     */
    private void showAlbumSongs(ArrayList<Sarki> songs) {
        this.songs = songs;
        adapter.notifyDataSetChanged();
        if (songs != null && songs.size() >= 1) {
            cizgi2_ayrinti.setText(String.valueOf(songs.size()) + " " + getString(R.string.sarki));
        } else if (songs != null && songs.size() == 1) {
            cizgi2_ayrinti.setText(String.valueOf(songs.size()) + " " + getString(R.string.sarki));
        }
        contentType = 7;
    }
    /**
     * Reapplies the accent color to the floating button each time the screen comes back to the
     * front.
     */
    @Override
    public void onResume() {
        super.onResume();
        CustomFloatingActionButton.applyColor(floatingActionButton, accentColor,true);
    }

    /**
     * The song query runs on an io thread and returns on the main thread; the cover is requested
     * at once by album id, without waiting for the songs.
     */
    private void loadAlbum(final long id) {
        final SongQuery songQuery = SongQuery.getInstance();

        loadDisposable = Observable.fromCallable(new Callable<ArrayList>() {
            @Override
            public ArrayList call() throws Exception {
                return songQuery.loadSongs(context, id, SongQuery.SongSource.ALBUM);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ArrayList>() {
                    @Override
                    public void accept(ArrayList songs) throws Exception {
                        showAlbumSongs(songs);
                    }
                });
        String url = "content://media/external/audio/albumart/"+id;
        Glide.with(context).load(url).placeholder(placeholderRes).into(imageView);
    }

    /**
     * Argument keys must match the ones read in onCreateView; format is expected to be a
     * SongSource ordinal.
     */
    public static ParcaAlbumIc newInstance(long id, long format, String title, String artist, String genre, int position) {
        ParcaAlbumIc fragment = new ParcaAlbumIc();
        Bundle args = new Bundle();
        args.putLong("id",id);
        args.putLong("bicim", format);
        args.putString("album",title);
        args.putString("kisim", artist);
        args.putString("misim", genre);
        args.putInt("pozisyon", position);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same thread hand-off as loadAlbum, but with no cover request here; the genre cover is taken
     * from the first song when results arrive.
     */
    private void loadGenre(final long id) {
        final SongQuery songQuery = SongQuery.getInstance();

        loadDisposable = Observable.fromCallable(new Callable<ArrayList>() {
            @Override
            public ArrayList call() throws Exception {
                return songQuery.loadSongs(context, id, SongQuery.SongSource.TUR);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ArrayList>() {
                    @Override
                    public void accept(ArrayList songs) throws Exception {
                        showGenreSongs(songs);
                    }
                });
    }

    /**
     * Sets both the cover, from the first song, and the count text; null or empty results leave
     * the header as it is.
     */
    private void showGenreSongs(ArrayList<Sarki> songs) {
        this.songs = songs;
        adapter.notifyDataSetChanged();
        if (songs != null && songs.size() >=1) {
            String url = "content://media/external/audio/media/" + songs.get(0).getUid() + "/albumart";
            Glide.with(context).load(url).placeholder(placeholderRes).into(imageView);
            cizgi2_ayrinti.setText(String.valueOf(songs.size()) + " " + context.getString(R.string.sarki));
        } else if (songs != null && songs.size() == 1) {
            cizgi2_ayrinti.setText(String.valueOf(songs.size()) + " " + context.getString(R.string.sarki));
        }
        contentType = 9;
    }

    /**
     * Same pattern as the other loaders, delivering to showArtistSongs.
     */
    private void loadArtist(final long id) {
        final SongQuery songQuery = SongQuery.getInstance();

        loadDisposable = Observable.fromCallable(new Callable<ArrayList>() {
            @Override
            public ArrayList call() throws Exception {
                return songQuery.loadSongs(context, id, SongQuery.SongSource.SANATCI);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ArrayList>() {
                    @Override
                    public void accept(ArrayList songs) throws Exception {
                        showArtistSongs(songs);
                    }
                });
    }

    /**
     * Called on the io thread from addToPlaylist, never on the main thread.
     */
    private List loadPlaylists() throws Exception {
        return MediaStoreHelper.getPlaylists(context, false, false);
    }
    /**
     * Playlists are read on an io thread, and the dialog is shown on the main thread once they
     * arrive. playlistDisposable holds only the latest request.
     */
    public void addToPlaylist(final Sarki song) {

        playlistDisposable = Observable.fromCallable(new Callable<List>() {
            @Override
            public List call() throws Exception {
                return loadPlaylists();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List>() {
                    @Override
                    public void accept(List playlists) throws Exception {
                        addSongsToPlaylist(song, playlists);
                    }
                });
    }

    /**
     * Runs on the main thread once the playlists have loaded, so the dialog can be shown directly.
     */
    private void addSongsToPlaylist(Sarki song, List playlists) throws Exception {
        SongActionDialogs.showPlaylistDialog(context, song, playlists, false);
    }

    /**
     * Alpha is scrollY divided by albumInfoHeight, capped at 1; with a height of 300, scrolling
     * 150 gives 0.5 and scrolling 600 gives 1.
     */
    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        int baseColor = primaryColor;
        float alpha = Math.min(1, (float) scrollY / albumInfoHeight);
        toolbar.setBackgroundColor(ScrollUtils.getColorWithAlpha(alpha, baseColor));

    }

    /**
     * Required by ScrollViewCallbacks; touch events need no handling here.
     */
    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {

    }

    /**
     * Disposes any pending load or playlist request first, so a late result cannot touch views
     * that are being torn down.
     */
    @Override
    public void onDestroyView() {
        if (playlistDisposable != null && !playlistDisposable.isDisposed()) {
            playlistDisposable.dispose();
        }
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
        }
        super.onDestroyView();
    }

    /**
     * Asks for confirmation with the song title as the dialog title; only the positive button
     * continues, and the negative one just closes the dialog.
     */
    private void confirmDeleteSong(Sarki song, int position) {
        String title = song.getTitle();
        String message = title+"";
        SpannableString styledMessage = new SpannableString(message);
        styledMessage.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.gri1)),
                title.length(),
                message.length(),
                0);
        new MaterialDialog.Builder(context)
                .title(styledMessage)
                .content(R.string.sarki_sil_aciklama)
                .positiveText(R.string.evet)
                .negativeText(R.string.hayir)
                .positiveColor(AppSettings.getAccentColor(context))
                .negativeColor(AppSettings.getAccentColor(context))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        onDeleteConfirmed(position, song, dialog, which);
                    }
                }).show();

    }

    /**
     * Removes the song from the player and from app settings, fades its row for 500 ms, then drops
     * it from the list, and finally saves it and removes it from the most-played table. Stops
     * early if the fragment has lost its context.
     */
    private void onDeleteConfirmed(final int position, final Sarki song, MaterialDialog dialog, DialogAction which) {
        if (context == null)
            return;
        PlayerService.getInstance().removeSong(context, position, song);
        List<Sarki> deletedSongs = new ArrayList<>();
        deletedSongs.add(song);
        AppSettings.deleteSongs(context, deletedSongs);
        Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
        animation.setDuration(500);
        // Child views cover only the visible rows, so the index is shifted by the first visible
        // position, e.g. row 5 with row 2 on top is child 3.
        View view = expandableHeightLview.getChildAt(position-expandableHeightLview.getFirstVisiblePosition());
        view.startAnimation(animation);
        // The list removal waits for the fade to finish so the animation plays on the row before
        // the adapter rebinds it; the Handler posts on the thread running this dialog callback.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                songs.remove(song);
                adapter.notifyDataSetChanged();
            }
        }, animation.getDuration());
        PlayerService.getInstance().saveSongAsync(context, song, 0);

        MostPlayedDao.getInstance(context).deleteSong(song);
    }

    /**
     * Returns 0 for every position.
     */
    @Override
    public int mapPosition(int position) {
        return 0;
    }

    /**
     * Reads the outer songs field on every call, so replacing that list and calling
     * notifyDataSetChanged is enough to refresh the rows.
     */
    public class SongAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private Context context;

        private SongAdapter(Context ctx) {
            context = ctx;
            inflater = LayoutInflater.from(ctx);
        }

        @Override
        public int getCount() {
            // A null list is shown as empty instead of failing.
            return songs != null ? songs.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // A recycled row keeps its ViewHolder in its tag, so the child views are looked up
            // once per inflated row.
            final ViewHolder holder;
            View root = view;
            if (view == null) {
                holder = new ViewHolder();
                root = inflater.inflate(R.layout.eleman_sarkilar, null);
                holder.container = (LinearLayout) root.findViewById(R.id.sarkilar_linear);
                holder.title = (TextView) root.findViewById(R.id.cizgi1);
                holder.subtitle = (TextView) root.findViewById(R.id.cizgi2);
                holder.cover = (ImageView) root.findViewById(R.id.imageView);
                holder.moreButton = (ImageView) root.findViewById(R.id.dahafazla);
                root.setTag(holder);
            } else {
                holder = (ViewHolder) root.getTag();
            }
            // Row i shows songs.get(i); getItem and getItemId are not used for this.
            final Sarki sarki = songs.get(i);
            if (AppSettings.isLightTheme(context)) {
                holder.title.setTextColor(Color.BLACK);
                holder.subtitle.setTextColor(ContextCompat.getColor(context,R.color.siyahrenk1));
                holder.moreButton.setColorFilter(ContextCompat.getColor(context,R.color.siyahrenk1));
            } else {
                holder.title.setTextColor(ContextCompat.getColor(context,R.color.md_white_1000));
                holder.subtitle.setTextColor(ContextCompat.getColor(context,R.color.gri1));
                holder.moreButton.setColorFilter(ContextCompat.getColor(context,R.color.gri1));
            }
            holder.title.setText(sarki.getTitle());
            String songDuration ="";
            // The duration comes from getFileSize() divided by 1000; if formatting throws
            // NumberFormatException the text stays empty and the subtitle shows only the artist,
            // otherwise it reads "duration | artist".
            try {
                songDuration = MediaStoreHelper.formatDuration(sarki.getFileSize() / 1000);
            }catch (NumberFormatException e){
                e.printStackTrace();
            }
            holder.subtitle.setText((songDuration.isEmpty()?"":songDuration+" | ")+ sarki.getArtist());
            String url = "content://media/external/audio/media/" + sarki.getUid() + "/albumart";
            // Covers are loaded at a fixed 240 by 240 size, per song, from its media id.
            Glide.with(context).load(url).placeholder(placeholderRes).override(240, 240).into(holder.cover);
            // Reset on every row bind and always starts the first song; until a row is bound the
            // button gets no listener here.
            floatingActionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onFloatingButtonClick(songs.get(0), 0, view);
                }
            });
            // Captures the row's own song and index, so tapping starts playback from that row.
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClick(sarki, i,view);
                }
            });
            holder.moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showItemMenu(sarki, i,view);
                }
            });
            return root;
        }

        /**
         * Reached only from the floating button, with the first song and index 0, so playback
         * starts at the top of the list.
         */
        private void onFloatingButtonClick(Sarki sarki, int i,View view) {
            // isSameQueue is true when MainAct's current queue already has this screen's content
            // type. The queue and caption are switched after the playlist is set.
            boolean isSameQueue = ((MainAct) getActivity()).queueType == contentType;
            PlayerService.getInstance().setPlaylist(context, songs, sarki, i, isSameQueue, false);
            ((MainAct) getActivity()).changeQueue(contentType);
            ((MainAct) getActivity()).setCenterCaption(contentType, albumName);
        }
        /**
         * Same steps as the floating button but starting at the tapped row; the casts require the
         * host to be MainAct.
         */
        private void onItemClick(Sarki sarki, int i, View view) {
            boolean isSameQueue = ((MainAct) getActivity()).queueType == contentType;
            PlayerService.getInstance().setPlaylist(context, songs, sarki, i, isSameQueue, false);
            ((MainAct) getActivity()).changeQueue(contentType);
            ((MainAct) getActivity()).setCenterCaption(contentType, albumName);
        }

        /**
         * The theme wrapper styles the popup; any exception while building or showing it is
         * printed and no menu appears.
         */
        private void showItemMenu(final Sarki sarki, final int i,View view) {
            try {
                Context wrapper = new ContextThemeWrapper(view.getContext(), R.style.PopupMenuToolbar);
                PopupMenu popup = new PopupMenu(wrapper, view);
                popup.getMenuInflater().inflate(R.menu.menu_sarki_eleman, popup.getMenu());
                popup.show();

                // Click listener on popup menu items
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Returns true for every item, including ids that match no case, so the
                        // menu always treats the click as handled.
                        switch (item.getItemId()) {
                            case R.id.item_paylas:
                                SongActionDialogs.showShareDialog(context, sarki, false);
                                break;
                            case R.id.item_kopyala:
                                SongActionDialogs.showCopyDialog(context, sarki);
                                break;
                            case R.id.item_zilsesi:
                                MediaStoreHelper.setAsRingtone(context, sarki.getUid(), sarki.getTitle());
                                break;
                            case R.id.item_calmalistesi_ekle:
                                // Loads the playlists in the background and then opens the picker
                                // dialog.
                                addToPlaylist(sarki);
                                break;
                            case R.id.item_sil:
                                // Passes the row index so the confirmed deletion can find and fade
                                // the visible row.
                                confirmDeleteSong(sarki, i);
                                break;
                        }
                        return true;
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Filled once when a row is inflated and kept in that row's tag.
         */
        class ViewHolder {
            LinearLayout container;
            TextView title;
            TextView subtitle;
            ImageView cover;
            ImageView moreButton;
        }
    }
}
