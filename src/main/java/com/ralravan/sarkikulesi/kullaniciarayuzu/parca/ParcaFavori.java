/*
 * Shows the songs that SongQuery returns for its FAVORI source in a themed list, with a banner ad
 * and actions for each song. onCreateView styles the status bar and toolbar and starts the ad, or
 * a 500 ms poll until the ad SDK is ready. It then attaches FavoriSongAdapter and starts a query
 * on the io thread, whose result is stored in songs on the main thread. The inner adapter reads
 * that same songs list for every row. Its row taps and popup menu call back into the fragment to
 * play, fade out and remove, delete or share a song. onDestroyView disposes any subscriptions
 * still running and cancels a pending ad poll.
 */
package com.ralravan.sarkikulesi.kullaniciarayuzu.parca;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.ralravan.sarkikulesi.model.SongRef;
import com.ralravan.sarkikulesi.model.Sarki;
import com.ralravan.sarkikulesi.servis.PlayerService;
import com.ralravan.sarkikulesi.servis.playback.PlaybackLauncher;
import com.ralravan.sarkikulesi.servis.songquery.SongQuery;
import com.ralravan.sarkikulesi.veritabani.dao.MostPlayedDao;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class ParcaFavori extends StatusBarFragment {
    /**
     * Captured once in onCreate and used for theme, resource and service calls in the fragment's
     * own methods.
     */
    private Context context;

    /**
     * Null until the first query finishes, and getCount treats null as zero rows. The adapter,
     * both removal paths and onItemClick all work on this one list, and removals change it in
     * place.
     */
    private ArrayList<Sarki> songs;
    /**
     * Kept so onDestroyView can dispose a favorites query that is still running when the view goes
     * away.
     */
    private Disposable loadSubscription;
    /**
     * Holds only the latest playlist lookup started from the item menu, so a newer lookup replaces
     * the reference.
     */
    private Disposable playlistSubscription;
    private FavoriSongAdapter adapter;
    @BindView(R.id.statusBarView) StatusBarView statusbarview;
    private MoPubView adView;
    /**
     * Set only when the ad SDK was not ready at view creation. Together with adRunnable it lets
     * onDestroyView cancel the poll.
     */
    private Handler handler;
    private Runnable adRunnable;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(android.R.id.empty) TextView emptyText;
    @BindView(R.id.listView) ListView listView;
    /**
     * Primary color read in onCreateView. It decides the toolbar background, the black-or-white
     * title and the tint of the navigation icon.
     */
    private int toolbarColor;
    @BindView(R.id.bir_relative) RelativeLayout birRelative;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params are not resolved against the
        // container. ButterKnife then fills the @BindView fields from this root.
        View root = inflater.inflate(R.layout.parca_favori, null);
        ButterKnife.bind(this, root);
        // The light theme uses white backgrounds and siyahrenk2 empty text. Any other theme uses
        // arkaplanrengi1 backgrounds with gri1 text.
        if (AppSettings.isLightTheme(context)) {
            listView.setBackgroundColor(Color.WHITE);
            birRelative.setBackgroundColor(Color.WHITE);
            emptyText.setTextColor(ContextCompat.getColor(context, R.color.siyahrenk2));
        } else {
            listView.setBackgroundColor(ContextCompat.getColor(context, R.color.arkaplanrengi1));
            birRelative.setBackgroundColor(ContextCompat.getColor(context, R.color.arkaplanrengi1));
            emptyText.setTextColor(ContextCompat.getColor(context, R.color.gri1));
        }
        this.toolbarColor = AppSettings.getPrimaryColor(context);
        if (statusbarview != null) {
            setStatusBarColor(statusbarview, toolbarColor);
        }
        // Below Lollipop the status bar view is hidden. On KitKat (API 19 and 20) the toolbar is
        // instead pushed down by a top margin equal to the status bar height, so its content
        // starts below the system bar. Below KitKat no margin is added.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if (statusbarview != null) {
                statusbarview.setVisibility(View.GONE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    int statusbarHeight = AppSettings.getStatusBarHeight(context);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) toolbar.getLayoutParams();
                    params.setMargins(0, statusbarHeight, 0, 0);
                    toolbar.setLayoutParams(params);
                }
            }
        }
        toolbar.setBackgroundColor(toolbarColor);
        // Picks a readable title color: black on a light primary color, white on a dark one.
        if (ColorUtils.isColorLight(toolbarColor)) {
            toolbar.setTitleTextColor(Color.BLACK);
        } else {
            toolbar.setTitleTextColor(Color.WHITE);
        }
        toolbar.setTitle(R.string.favoriler);
        // Must run before the tint below, because the navigation icon only exists once the up
        // button has been enabled.
        setupToolbar();
        if (toolbar.getNavigationIcon() != null) {
            toolbar.setNavigationIcon(TintHelper.createTintedDrawable(toolbar.getNavigationIcon(), ToolbarContentTintHelper.toolbarContentColor(context, toolbarColor)));
        }

        // Either loads the banner now or defers it to the poll below. Both paths use the mopubView
        // inside this root.
        if (AppSettings.isAdSdkReady(context)) {
            adView = root.findViewById(R.id.mopubView);
            adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
            adView.loadAd();
        } else {
            handler = new Handler();
            // Check again every 500 ms until ads may be shown
            adRunnable = new Runnable() {
                @Override
                public void run() {
                    if (AppSettings.isAdSdkReady(context)) {
                        adView = root.findViewById(R.id.mopubView);
                        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
                        adView.loadAd();
                    } else {
                        // Reposting itself keeps the poll alive until the SDK is ready or
                        // onDestroyView removes the callback.
                        handler.postDelayed(this, 500);
                    }
                }
            };
            handler.postDelayed(adRunnable, 500);
        }

        // The adapter must exist before loadFavorites, because the query result is applied through
        // adapter.notifyDataSetChanged.
        setupListView();
        loadFavorites();

        return root;
    }

    /**
     * Makes the toolbar the activity's action bar, with an up button that pops the fragment back
     * stack. The host must be an AppCompatActivity, or the casts fail.
     */
    private void setupToolbar() {
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
    }

    /**
     * Every notifyDataSetChanged on the adapter fires this observer. That keeps the empty view in
     * step after deletions as well as after the first load.
     */
    private void setupListView() {
        ColorUtils.tintListView(listView, AppSettings.getAccentColor(context));
        adapter = new FavoriSongAdapter(getActivity());
        listView.setAdapter(adapter);
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                updateEmptyView();
            }
        });
    }

    /**
     * Shows exactly one of the empty text and the list. The list shows when the adapter has at
     * least one row, and the text shows otherwise, including when adapter is null. Note that
     * getCount also toggles fast scroll.
     */
    private void updateEmptyView() {
        if (emptyText != null) {
            emptyText.setText(R.string.sarkibulunamadi);
            emptyText.setVisibility(adapter != null && adapter.getCount() != 0 ? View.GONE : View.VISIBLE);
            listView.setVisibility(adapter != null && adapter.getCount() != 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Replaces the list reference with the query result, then refreshes the rows and the empty
     * view. It must run on the main thread because it touches views.
     */
    private void setSongs(ArrayList<Sarki> songs) {
        this.songs = songs;
        adapter.notifyDataSetChanged();
        updateEmptyView();
    }

    /**
     * Fades the row over 500 ms and removes the song from the list after that same delay, so the
     * row disappears only once the fade ends. saveSongAsync is called with 0 right away, not after
     * the fade.
     */
    private void unfavoriteWithAnimation(Sarki song, int position) {
        final Animation animationFadeOut = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
        animationFadeOut.setDuration(500);
        // Converts the adapter position into an index among the visible child rows. For example,
        // position 12 with first visible position 10 gives child 2.
        listView.getChildAt(position - listView.getFirstVisiblePosition()).startAnimation(animationFadeOut);

        new Handler().postDelayed(() -> removeSong(song), animationFadeOut.getDuration());
        PlayerService.getInstance().saveSongAsync(context, song, 0);
    }

    /**
     * ArrayList.remove(Object) drops the first element equal to song. The notify then also
     * refreshes the empty view through the observer.
     */
    private void removeSong(Sarki song) {
        songs.remove(song);
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Runs the query on the io scheduler and delivers the list on the main thread, where
     * onFavoritesLoaded can touch views. The Disposable is kept so onDestroyView can stop delivery
     * to a destroyed view.
     */
    private void loadFavorites() {
        SongQuery dataLoader = SongQuery.getInstance();
        loadSubscription = Observable.fromCallable(() -> queryFavorites(dataLoader))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onFavoritesLoaded);
    }

    /**
     * Passes -1L together with the FAVORI source to SongQuery.loadSongs. It runs off the main
     * thread.
     */
    private ArrayList queryFavorites(SongQuery dataLoader) throws Exception {
        return dataLoader.loadSongs(context, -1L, SongQuery.SongSource.FAVORI);
    }

    private void onFavoritesLoaded(ArrayList songs) throws Exception {
        setSongs(songs);
    }

    /**
     * Shows a yes/no dialog titled with the song title and tinted with the accent color. Only the
     * positive button reaches onDeleteConfirmed, so dismissing the dialog or pressing no changes
     * nothing.
     */
    private void confirmDelete(Sarki song, int position) {
        CharSequence songTitle = song.getTitle();
        String confirmMessage = songTitle + "";
        SpannableString confirmMessageSpan = new SpannableString(confirmMessage);
        confirmMessageSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.gri1)),
                songTitle.length(), confirmMessage.length(), 0);
        new MaterialDialog.Builder(context)
                .title(confirmMessageSpan)
                .content(R.string.sarki_sil_aciklama)
                .positiveText(R.string.evet)
                .negativeText(R.string.hayir)
                .positiveColor(AppSettings.getAccentColor(context))
                .negativeColor(AppSettings.getAccentColor(context))
                .onPositive((dialog, which) -> onDeleteConfirmed(position, song, dialog, which))
                .show();
    }

    private void onDeleteConfirmed(int position, Sarki song, MaterialDialog dialog, DialogAction which) {

        if (context == null) {
            return;
        }

        // The player is told first, using the list position the row had when its menu was opened.
        PlayerService.getInstance().removeSong(context, position, song);

        // deleteSongs takes a list, so the single song is wrapped in a new one-element list.
        List<Sarki> removeList = new ArrayList<>();
        removeList.add(song);
        AppSettings.deleteSongs(context, removeList);

        final Animation animationFadeOut = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
        animationFadeOut.setDuration(500);
        listView.getChildAt(position - listView.getFirstVisiblePosition()).startAnimation(animationFadeOut);

        // As in unfavoriteWithAnimation, the song leaves the list only after the 500 ms fade. The
        // saveSongAsync call and the MostPlayedDao removal happen immediately.
        new Handler().postDelayed(() -> removeSongAfterAnimation(song), animationFadeOut.getDuration());
        PlayerService.getInstance().saveSongAsync(context, song, 0);
        MostPlayedDao.getInstance(context).deleteSong(song);
    }

    /**
     * Same removal as removeSong, used by the delete path once the fade ends.
     */
    private void removeSongAfterAnimation(Sarki song) {
        songs.remove(song);
        adapter.notifyDataSetChanged();
    }

    /**
     * Releases the ad view, any still-active load and playlist subscriptions, and the pending ad
     * check before the view is torn down.
     */
    @Override
    public void onDestroyView() {
        if (adView != null) {
            adView.destroy();
        }
        if (playlistSubscription != null && !playlistSubscription.isDisposed()) {
            playlistSubscription.dispose();
        }
        if (loadSubscription != null && !loadSubscription.isDisposed()) {
            loadSubscription.dispose();
        }
        if (handler != null && adRunnable != null) {
            handler.removeCallbacks(adRunnable);
        }

        PlaybackLauncher.reset();
        super.onDestroyView();
    }

    /**
     * Reads the enclosing fragment's songs field directly instead of keeping its own copy. Any
     * change to songs followed by notifyDataSetChanged therefore changes what it shows.
     */
    private class FavoriSongAdapter extends BaseAdapter {
        /**
         * Set from getActivity(). Inside the adapter it shadows the fragment's context field.
         */
        private Context context;
        private LayoutInflater inflater;

        private FavoriSongAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        /**
         * Attached to each row view with setTag, so recycled rows reuse the same child views
         * without new lookups.
         */
        class ViewHolder {
            LinearLayout container;
            TextView titleView;
            TextView subtitleView;
            ImageView coverImage;
            ImageView moreButton;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view;

            // A null convertView means no row can be recycled, so a new row is inflated and its
            // holder attached. Otherwise the holder stored in the tag is reused.
            if (convertView == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.eleman_sarkilar, null);
                holder.container = (LinearLayout) view.findViewById(R.id.sarkilar_linear);
                holder.titleView = (TextView) view.findViewById(R.id.cizgi1);
                holder.subtitleView = (TextView) view.findViewById(R.id.cizgi2);
                holder.coverImage = (ImageView) view.findViewById(R.id.imageView);
                holder.moreButton = (ImageView) view.findViewById(R.id.dahafazla);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                view = convertView;
            }

            Sarki song = songs.get(position);

            holder.titleView.setText(song.getTitle());

            // If formatting throws NumberFormatException, the string stays empty and the subtitle
            // shows only the artist. Otherwise the subtitle reads duration, a bar, then the
            // artist.
            String songDurationStr = "";
            try {
                songDurationStr = MediaStoreHelper.formatDuration(song.getFileSize() / 1000L);
            } catch (NumberFormatException nfe) {
                nfe.printStackTrace();
            }

            holder.subtitleView.setText((songDurationStr.isEmpty() ? "" : songDurationStr + " | ")
                    + song.getArtist());

            // Cover art is requested through the MediaStore album-art content URI for this song's
            // uid. It is scaled to 240x240, with a placeholder that depends on the theme while it
            // loads.
            String coverArtURI = "content://media/external/audio/media/" + song.getUid() + "/albumart";
            int placeHolder = AppSettings.isLightTheme(context) ? R.drawable.pholder_light : R.drawable.pholder_dark;

            Glide.with(context)
                    .load(coverArtURI)
                    .placeholder(placeHolder)
                    .override(240, 240)
                    .into(holder.coverImage);

            // Listeners are set on every bind, not only on inflation, because a recycled row must
            // capture the current song and position.
            view.setOnClickListener((v) -> onItemClick(song, position, v));
            holder.moreButton.setOnClickListener((v) -> showItemMenu(song, position, v));
            holder.moreButton.setImageAlpha(255);

            // Colors are reset on every bind: black title with siyahrenk1 on the light theme,
            // white title with gri1 otherwise.
            if (AppSettings.isLightTheme(context)) {
                holder.titleView.setTextColor(Color.BLACK);
                holder.subtitleView.setTextColor(ContextCompat.getColor(context, R.color.siyahrenk1));
                holder.moreButton.setColorFilter(ContextCompat.getColor(context, R.color.siyahrenk1));
            } else {
                holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.md_white_1000));
                holder.subtitleView.setTextColor(ContextCompat.getColor(context, R.color.gri1));
                holder.moreButton.setColorFilter(ContextCompat.getColor(context, R.color.gri1));
            }

            return view;
        }

        /**
         * Hands the whole favorites list and the tapped index to the player. isSameQueue is passed as
         * true only when the activity's queueType is already 4. The queue is then switched to 4.
         */
        private void onItemClick(Sarki song, int position, View item) {
            // This check must come before changeQueue(4) below, or it would always be true. The
            // adapter's context is cast to MainAct, so the host activity must be one.
            boolean isSameQueue = ((MainAct) context).queueType == 4;
            PlayerService.getInstance().setPlaylist(context, songs, song, position, isSameQueue, false);

            ((MainAct) getActivity()).changeQueue(4);
            ((MainAct) getActivity()).setCenterCaption(4, "");
        }

        /**
         * Builds the popup on a light or dark themed wrapper of the button's context. Any
         * exception while building or showing it is printed, and no menu appears.
         */
        private void showItemMenu(Sarki song, int position, View itemMenuButton) {
            try {
                ContextThemeWrapper contextWrapper = AppSettings.isLightTheme(context) ?
                        new ContextThemeWrapper(itemMenuButton.getContext(), R.style.PopupMenuToolbarLight) :
                        new ContextThemeWrapper(itemMenuButton.getContext(), R.style.PopupMenuToolbar);

                PopupMenu popupMenu = new PopupMenu(contextWrapper, itemMenuButton);
                popupMenu.getMenuInflater().inflate(R.menu.menu_favori, popupMenu.getMenu());
                popupMenu.show();
                popupMenu.setOnMenuItemClickListener(menuItem -> onMenuItemClicked(song, position, menuItem));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Returns true for every id, including unknown ones, so each click counts as handled. The
         * position passed on is the row's adapter position at bind time.
         */
        private boolean onMenuItemClicked(Sarki song, int position, MenuItem menuItem) {
            switch (menuItem.getItemId()) {
                case R.id.item_favori_kaldir:
                    unfavoriteWithAnimation(song, position);
                    break;
                case R.id.item_calmalistesi_ekle:
                    // Playlists are read on the io scheduler and the dialog opens on the main
                    // thread. Storing the Disposable lets onDestroyView cancel the lookup.
                    playlistSubscription = Observable.fromCallable(new Callable<List<SongRef>>() {
                        @Override
                        public List<SongRef> call() throws Exception {
                            return loadPlaylists();
                        }

                        public List<SongRef> loadPlaylists() throws Exception {
                            return MediaStoreHelper.getPlaylists(context, true, false);
                        }
                    })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe((List<SongRef> list) -> onPlaylistsLoaded(song, list));
                    break;
                case R.id.item_kopyala:
                    SongActionDialogs.showCopyDialog(context, song);
                    break;
                case R.id.item_paylas:
                    SongActionDialogs.showShareDialog(context, song, false);
                    break;
                case R.id.item_zilsesi:
                    MediaStoreHelper.setAsRingtone(context, song.getUid(), song.getTitle());
                    break;
                case R.id.item_sil:
                    confirmDelete(song, position);
                    break;
                default:
                    break;
            }
            return true;
        }

        private void onPlaylistsLoaded(Sarki song, List<SongRef> playlists) throws Exception {
            SongActionDialogs.showPlaylistDialog(context, song, playlists, true);
        }

        /**
         * Besides counting rows, enables fast scroll only for lists longer than 30. For example,
         * 30 songs leave it off and 31 turn it on. A null list counts as zero rows.
         */
        @Override
        public int getCount() {
            if (songs != null) {
                if (songs.size() <= 30) {
                    listView.setFastScrollEnabled(false);
                } else {
                    listView.setFastScrollEnabled(true);
                }
                return songs != null ? songs.size() : 0;
            } else {
                return 0;
            }
        }

        /**
         * Items and ids are not exposed through the adapter. getView looks rows up in songs by
         * position instead.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }
    }
}
