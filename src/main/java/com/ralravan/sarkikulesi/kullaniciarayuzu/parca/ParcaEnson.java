/*
 * Shows a list of Sarki items from SongQuery with source ENSON and lets the user play, share,
 * copy, set as ringtone, add to a playlist or delete each one. onCreateView inflates the layout,
 * then styles the toolbar and starts the ad banner (both only when the toolbar is shown), then
 * builds the list views, and only then starts the load. The load runs on an IO thread and hands
 * the list back on the main thread, where it replaces the songs field that the inner adapter
 * reads. Deletion updates PlayerService, AppSettings, the list and MostPlayedDao. onDestroyView
 * cancels pending loads and ad polling.
 */
package com.ralravan.sarkikulesi.kullaniciarayuzu.parca;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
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
import com.mopub.mobileads.MoPubView;
import com.ralravan.sarkikulesi.R;
import com.ralravan.sarkikulesi.goruntu.StatusBarView;
import com.ralravan.sarkikulesi.helper.AppSettings;
import com.ralravan.sarkikulesi.helper.ColorUtils;
import com.ralravan.sarkikulesi.helper.MediaStoreHelper;
import com.ralravan.sarkikulesi.kullaniciarayuzu.SongActionDialogs;
import com.ralravan.sarkikulesi.kullaniciarayuzu.aktivite.MainAct;
import com.ralravan.sarkikulesi.model.Sarki;
import com.ralravan.sarkikulesi.servis.PlayerService;
import com.ralravan.sarkikulesi.servis.playback.PlaybackLauncher;
import com.ralravan.sarkikulesi.servis.songquery.SongQuery;
import com.ralravan.sarkikulesi.veritabani.dao.MostPlayedDao;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment owns the songs list, and the inner SongAdapter reads and mutates it directly, so
 * both must run on the main thread.
 */
public class ParcaEnson extends StatusBarFragment {
    private Context context;
    @BindView(R.id.statusBarView)
    StatusBarView statusbarview;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.bir_relative)
    RelativeLayout birRelative;
    @BindView(R.id.empty_text)
    TextView emptyText;
    /**
     * Looked up by id in setupViews rather than bound, and also used by the adapter's getItemCount
     * to toggle the fast-scroll thumb.
     */
    private FastScrollRecyclerView recyclerView;
    private int themeColor;
    private SongAdapter adapter;
    /**
     * Stays null until the first load delivers a list; the adapter reports zero rows while it is
     * null.
     */
    private ArrayList<Sarki> songs;
    /**
     * Holds only the most recent add-to-playlist request; onDestroyView disposes it so a late
     * result cannot open a dialog on a destroyed view.
     */
    private Disposable addToPlaylistDisposable;
    private Disposable loadDisposable;
    private MoPubView adView;
    /**
     * The handler and runnable exist only when the toolbar is shown and the ad SDK was not ready
     * at creation; onDestroyView uses them to stop polling.
     */
    private Handler handler;
    private Runnable adRunnable;

    public ParcaEnson() {
    }

    public static ParcaEnson newInstance() {
        return new ParcaEnson();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getContext();
        View v;
        // The hidden-toolbar layout is the plain one; the other carries the toolbar, status bar
        // view and ad banner used below.
        if (AppSettings.isToolbarHidden(context))
            v = inflater.inflate(R.layout.parca_enson_sarki, null);
        else
            v = inflater.inflate(R.layout.parca_enson_sarki_wtoolbar, null);
        ButterKnife.bind(this, v);

        themeColor = AppSettings.getPrimaryColor(context);
        // With the toolbar hidden, this whole block is skipped, so no status bar colour, action
        // bar or ad banner is set up in that layout.
        if (!AppSettings.isToolbarHidden(context)) {
            if (statusbarview != null)
                setStatusBarColor(statusbarview, themeColor);
            // Below Lollipop the status bar view is hidden; on KitKat the toolbar is pushed down
            // by the status bar height instead. The cast assumes the toolbar sits in a
            // RelativeLayout.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && statusbarview != null) {
                statusbarview.setVisibility(View.GONE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    int statusbarheight = AppSettings.getStatusBarHeight(context);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) toolbar.getLayoutParams();
                    params.setMargins(0, statusbarheight, 0, 0);
                    toolbar.setLayoutParams(params);
                }
            }
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
            toolbar.setBackgroundColor(themeColor);
            // Title text is black on light theme colours and white on dark ones so it stays
            // readable.
            if (ColorUtils.isColorLight(themeColor)) {
                toolbar.setTitleTextColor(Color.BLACK);
            } else {
                toolbar.setTitleTextColor(Color.WHITE);
            }
            ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar();
            ab.setHomeAsUpIndicator(R.drawable.menu_normal);
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setTitle(R.string.enson);
            // The navigation icon only exists after setHomeAsUpIndicator and
            // setDisplayHomeAsUpEnabled, so tinting must come after them.
            if (toolbar.getNavigationIcon() != null) {
                Drawable navIcon = TintHelper.createTintedDrawable(toolbar.getNavigationIcon(),
                        ToolbarContentTintHelper.toolbarContentColor(context, themeColor));
                toolbar.setNavigationIcon(navIcon);
            }
            if (AppSettings.isAdSdkReady(context)) {
                adView = v.findViewById(R.id.mopubView);
                adView.setAdUnitId("YOUR_MOPUB_AD_UNIT_ID");
                adView.loadAd();
            } else {
                handler = new Handler();
                // Poll until ads are enabled, then load the banner.
                adRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (AppSettings.isAdSdkReady(context)) {
                            adView = v.findViewById(R.id.mopubView);
                            adView.setAdUnitId("YOUR_MOPUB_AD_UNIT_ID");
                            adView.loadAd();
                        } else {
                            // Reposts itself every 500 ms until the SDK is ready, so the loop only
                            // ends by loading the ad or by removeCallbacks in onDestroyView.
                            handler.postDelayed(this, 500);
                        }
                    }
                };
                handler.postDelayed(adRunnable, 500);
            }
        }
        // setupViews must come first because the load's result calls adapter.notifyDataSetChanged,
        // and the adapter is created there.
        setupViews(v);
        loadSongs();
        return v;
    }

    /**
     * Shows the empty text and hides the list when the adapter is missing or has no rows, and the
     * reverse otherwise. It runs from the adapter observer after a removal or a full change.
     */
    private void updateEmptyView() {
        if (emptyText != null) {
            emptyText.setText(R.string.sarkibulunamadi);
            emptyText.setVisibility(adapter != null && adapter.getItemCount() != 0 ? View.GONE : View.VISIBLE);
            recyclerView.setVisibility(adapter != null && adapter.getItemCount() != 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Opens a yes/no dialog titled with the song name, using the accent colour for both buttons;
     * deleteSong runs only on the positive button.
     */
    private void confirmDelete(final Sarki song, final int position) {
        String songTitle = song.getTitle() + "";
        Spannable spannable = new SpannableString(songTitle);
        spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.gri1)),
                song.getTitle().length(), songTitle.length(), 0);
        new MaterialDialog.Builder(context).title(spannable).content(R.string.sarki_sil_aciklama)
                .positiveText(R.string.evet).negativeText(R.string.hayir).positiveColor(AppSettings.getAccentColor(context)).negativeColor(AppSettings.getAccentColor(context))
                .onPositive((dialog, which) -> deleteSong(position, song, dialog, which)).show();
    }

    /**
     * Returns early if the fragment never got a context. The player is told first, then the song
     * is deleted via AppSettings, then the local list and adapter are updated, and finally the
     * song is saved through the service and dropped from MostPlayedDao.
     */
    private void deleteSong(int position, Sarki song, MaterialDialog materialDialog, DialogAction dialogAction) {
        if (context == null) {
            return;
        }

        PlayerService.getInstance().removeSong(context, position, song);

        List<Sarki> songToDeletes = new ArrayList<>();
        songToDeletes.add(song);
        AppSettings.deleteSongs(context, songToDeletes);

        // position is the index captured when the row was bound, so it must still match songs at
        // this point.
        songs.remove(position);
        adapter.notifyItemRemoved(position);
        // Row click and menu listeners capture their position at bind time, so later rows are
        // rebound to refresh it. Example: removing index 2 from five songs leaves four, so rows 2
        // and 3 (count 4 - 2 = 2) are rebound.
        adapter.notifyItemRangeChanged(position, adapter.getItemCount() - position);

        PlayerService.getInstance().saveSongAsync(context, song, 0);

        MostPlayedDao.getInstance(context).deleteSong(song);
    }

    /**
     * The query runs on an IO thread, and the result is observed on the main thread because it
     * touches the adapter.
     */
    private void loadSongs() {
        final SongQuery songQuery = SongQuery.getInstance();
        loadDisposable = Observable.fromCallable(
                () -> fetchSongs(songQuery))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        list -> onSongsLoaded(list));
    }

    private ArrayList fetchSongs(SongQuery songQuery) throws Exception {
        return songQuery.loadSongs(context, -1L, SongQuery.SongSource.ENSON);
    }

    /**
     * Stores the delivered list itself as the songs field instead of copying it.
     */
    private void onSongsLoaded(final ArrayList list) throws Exception {
        setSongs(list);
    }

    /**
     * Applies theme colours to the list, container and empty text, attaches the adapter, and
     * registers an observer that refreshes the empty view.
     */
    private void setupViews(View v) {
        recyclerView = v.findViewById(R.id.listView);

        if (AppSettings.isLightTheme(context)) {
            recyclerView.setBackgroundColor(Color.WHITE);
            birRelative.setBackgroundColor(Color.WHITE);
            emptyText.setTextColor(ContextCompat.getColor(context, R.color.siyahrenk2));
        } else {
            recyclerView.setBackgroundColor(ContextCompat.getColor(context, R.color.arkaplanrengi1));
            birRelative.setBackgroundColor(ContextCompat.getColor(context, R.color.arkaplanrengi1));
            emptyText.setTextColor(ContextCompat.getColor(context, R.color.gri1));
        }

        AppSettings.applyFastScrollColor(recyclerView, AppSettings.getAccentColor(context));

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        adapter = new SongAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        runLayoutAnimation(recyclerView);

        // Only removals and full data changes refresh the empty view; inserts and moves do not
        // trigger it.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                updateEmptyView();
            }

            @Override
            public void onChanged() {
                super.onChanged();
                updateEmptyView();
            }
        });
    }

    /**
     * Sets the layout animation, forces a full rebind, then schedules the animation so rows
     * animate on the next layout pass. The local context shadows the field.
     */
    private void runLayoutAnimation(final RecyclerView recyclerView) {
        final Context context = recyclerView.getContext();
        final LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(context, R.anim.asagi_dusen);
        recyclerView.setLayoutAnimation(controller);
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
    }

    /**
     * notifyDataSetChanged fires the observer's onChanged, which also updates the empty view.
     */
    private void setSongs(final ArrayList<Sarki> songs) {
        this.songs = songs;
        adapter.notifyDataSetChanged();
    }

    /**
     * Disposes both Rx subscriptions so no result reaches destroyed views, stops ad polling, and
     * resets PlaybackLauncher before the base class tears down the view.
     */
    @Override
    public void onDestroyView() {
        if (addToPlaylistDisposable != null && !addToPlaylistDisposable.isDisposed()) {
            addToPlaylistDisposable.dispose();
        }
        if (loadDisposable != null && !loadDisposable.isDisposed())
            loadDisposable.dispose();
        if(handler!=null && adRunnable!=null)
            handler.removeCallbacks(adRunnable);
        PlaybackLauncher.reset();
        super.onDestroyView();
    }

    /**
     * Binds rows from the outer fragment's songs field rather than holding its own copy.
     */
    private class SongAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Context context;

        private SongAdapter(final Context context) {
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.eleman_sarkilar, parent, false);
            return new SongViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            final SongViewHolder songViewHolder = (SongViewHolder) holder;
            final Sarki song = songs.get(position);
            songViewHolder.titleView.setText(song.getTitle());
            String duration = "";
            try {
                // If formatting throws NumberFormatException, duration stays empty and the
                // subtitle shows only the artist.
                duration = MediaStoreHelper.formatDuration(song.getFileSize() / 1000L);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // With a duration the subtitle is the duration, " | ", then the artist.
            songViewHolder.subtitleView.setText((duration.isEmpty() ? "" : duration + " | ") + song.getArtist());
            // Album art is requested through the MediaStore album art path built from the song's
            // uid.
            final String artworkUri = "content://media/external/audio/media/" + song.getUid() + "/albumart";

            Drawable placeholderDrawable = AppSettings.
                    isLightTheme(context) ? context.getResources().getDrawable(R.drawable.pholder_light) :
                    context.getResources().getDrawable(R.drawable.pholder_dark);
            // Art is decoded at 240×240, skips Glide's memory cache, and shows a theme-matched
            // placeholder until it loads.
            Glide.with(context).load(artworkUri).placeholder(placeholderDrawable).skipMemoryCache(true).override(240, 240).into(songViewHolder.coverView);

            songViewHolder.containerView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // isSameQueue is true when MainAct already shows queue type 2. The casts
                    // require the host activity to be MainAct.
                    final boolean isSameQueue = ((MainAct) getActivity()).queueType == 2;
                    // The service receives the whole songs list along with the tapped song and its
                    // index.
                    PlayerService.getInstance().setPlaylist(context, songs, song, position,
                            isSameQueue, false);

                    ((MainAct) getActivity()).changeQueue(2);
                    ((MainAct) getActivity()).setCenterCaption(2, "");

                }
            });

            // Alpha is reset to full on every bind because rows are recycled.
            songViewHolder.moreView.setImageAlpha(255);
            if (AppSettings.isLightTheme(context)) {
                songViewHolder.titleView.setTextColor(Color.BLACK);
                songViewHolder.subtitleView.setTextColor(ContextCompat.getColor(context, R.color.siyahrenk1));
                songViewHolder.moreView.setColorFilter(ContextCompat.getColor(context, R.color.siyahrenk1));
            } else {
                songViewHolder.titleView.setTextColor(ContextCompat.getColor(context, R.color.md_white_1000));
                songViewHolder.subtitleView.setTextColor(ContextCompat.getColor(context, R.color.gri1));
                songViewHolder.moreView.setColorFilter(ContextCompat.getColor(context, R.color.gri1));
            }
            // The menu captures song and position as they were at bind time.
            songViewHolder.moreView.setOnClickListener(view -> showItemMenu(song, position, view));
        }

        /**
         * Wraps the view's context in a light or dark popup style. Any exception while building or
         * showing the menu is printed, not thrown.
         */
        private void showItemMenu(final Sarki song, final int position, final View view) {
            try {
                ContextThemeWrapper contextWrapper;
                if (AppSettings.isLightTheme(context))
                    contextWrapper = new ContextThemeWrapper(view.getContext(), R.style.PopupMenuToolbarLight);
                else
                    contextWrapper = new ContextThemeWrapper(view.getContext(), R.style.PopupMenuToolbar);
                final PopupMenu popupMenu = new PopupMenu(contextWrapper, view);
                popupMenu.getMenuInflater().inflate(R.menu.menu_sarki_eleman, popupMenu.getMenu());
                popupMenu.show();
                popupMenu.setOnMenuItemClickListener(item -> handleMenuItem(song, position, item));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Always returns true, so every click counts as handled, including ids with no case.
         */
        private boolean handleMenuItem(final Sarki song, final int position, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.item_calmalistesi_ekle: {
                    // Playlists are read on an IO thread and the dialog opens on the main thread.
                    // Each request replaces the field, so onDestroyView disposes only the latest
                    // one.
                    addToPlaylistDisposable = Observable.fromCallable(
                            () -> loadPlaylists())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    list -> addToPlaylist(song, list));
                    break;
                }
                case R.id.item_kopyala: {
                    SongActionDialogs.showCopyDialog(context, song);
                    break;
                }
                case R.id.item_zilsesi: {
                    MediaStoreHelper.setAsRingtone(context, song.getUid(), song.getTitle());
                    break;
                }
                case R.id.item_paylas: {
                    SongActionDialogs.showShareDialog(context, song,false);
                    break;
                }
                // Deletion always goes through the confirmation dialog first.
                case R.id.item_sil: {
                    confirmDelete(song, position);
                    break;
                }
            }
            return true;
        }

        private List loadPlaylists() throws Exception {
            return MediaStoreHelper.getPlaylists(context, false, false);
        }

        private void addToPlaylist(Sarki song, List playlists) throws Exception {
            SongActionDialogs.showPlaylistDialog(context, song, playlists, false);
        }

        /**
         * Also toggles the fast-scroll thumb as a side effect: 30 songs or fewer hide it, and 31
         * or more show it.
         */
        @Override
        public int getItemCount() {
            if (songs != null) {
                // The fast-scroll thumb is only shown for longer lists.
                if (songs.size() <= 30) {
                    recyclerView.setThumbEnabled(false);
                } else {
                    recyclerView.setThumbEnabled(true);
                }
            }
            return songs != null ? songs.size() : 0;
        }

        /**
         * Returns 0 for every position.
         */
        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Looks up its child views once, when the row is inflated, so binds only set values.
         */
        public class SongViewHolder extends RecyclerView.ViewHolder {
            TextView titleView;
            TextView subtitleView;
            ImageView coverView;
            ImageView moreView;
            LinearLayout containerView;

            public SongViewHolder(View view) {
                super(view);
                titleView = (TextView) view.findViewById(R.id.cizgi1);
                subtitleView = (TextView) view.findViewById(R.id.cizgi2);
                coverView = (ImageView) view.findViewById(R.id.imageView);
                moreView = (ImageView) view.findViewById(R.id.dahafazla);
                containerView = (LinearLayout) view.findViewById(R.id.sarkilar_linear);
            }
        }
    }
}
