/*
 * Shows every song in the device library as a searchable list, with a themed toolbar, an ad banner
 * and actions on each row. onCreateView styles the status bar and toolbar and starts the ad, or a
 * retry loop every 500 ms. It then prepares the list and starts an RxJava load that reads songs on
 * the io scheduler and hands them on the main thread to setupAdapter. The fragment's songs list is
 * shared by reference with the inner adapter, and text typed in the toolbar SearchView is pushed
 * through the adapter's filter. Tapping a row gives the visible list to PlayerService, and
 * onDestroyView cancels pending loads and the ad retry.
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
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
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
import com.kabouzeid.appthemehelper.common.ATHToolbarActivity;
import com.mopub.mobileads.MoPubView;
import com.ralravan.sarkikulesi.R;
import com.ralravan.sarkikulesi.helper.AppSettings;
import com.ralravan.sarkikulesi.helper.ColorUtils;
import com.ralravan.sarkikulesi.helper.MediaStoreHelper;
import com.ralravan.sarkikulesi.goruntu.StatusBarView;
import com.ralravan.sarkikulesi.kullaniciarayuzu.SongActionDialogs;
import com.ralravan.sarkikulesi.kullaniciarayuzu.aktivite.MainAct;
import com.ralravan.sarkikulesi.model.Sarki;
import com.ralravan.sarkikulesi.servis.PlayerService;
import com.ralravan.sarkikulesi.servis.playback.PlaybackLauncher;
import com.ralravan.sarkikulesi.servis.songquery.SongQuery;
import com.ralravan.sarkikulesi.veritabani.dao.MostPlayedDao;

import java.util.ArrayList;
import java.util.List;

public class ParcaSarkilar extends StatusBarFragment {

    private Context context;
    private ListView listView;
    /**
     * Latest SearchView text, kept so it can become the queue caption when a filtered list is
     * played.
     */
    private String searchQuery;
    private int themeColor;
    /**
     * Full result of the last load. The adapter starts with this same list object as both its
     * visible and its full list, so a removal here must be mirrored there.
     */
    private ArrayList<Sarki> songs;
    /**
     * Kept so onDestroyView can cancel a song load or playlist fetch that is still running after
     * the view is gone.
     */
    private Disposable loadDisposable, playlistDisposable;

    private MoPubView adView;

    /**
     * Created only when the ad SDK was not ready at view creation, and kept so the pending retry
     * can be removed in onDestroyView.
     */
    private Handler handler;
    private Runnable adRetryTask;

    @BindView(R.id.bir_relative) RelativeLayout birRelative;
    @BindView(R.id.statusBarView) StatusBarView statusbarview;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(android.R.id.empty) TextView emptyText;
    /**
     * Null until the first load finishes, so the search and empty-state code check for null before
     * using it.
     */
    public ParcaSarkilar.SongAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.parca_tumsarkilar, null);
        // Binding must come before any use of statusbarview, toolbar, emptyText or birRelative
        // below.
        ButterKnife.bind(this, view);
        context = getContext();
        themeColor = AppSettings.getPrimaryColor(context);

        if (statusbarview != null) {
            setStatusBarColor(statusbarview, themeColor);
        }

        // Below API 21 the coloured status bar view is hidden. On API 19 and 20 the toolbar is
        // instead given a top margin equal to the status bar height, so it starts below that area.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // pre lollipop
            if (statusbarview != null) {
                statusbarview.setVisibility(View.GONE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // add a top margin to the toolbar
                    int statusbarHeight = AppSettings.getStatusBarHeight(context);
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) toolbar.getLayoutParams();
                    lp.setMargins(0, statusbarHeight, 0, 0);
                    toolbar.setLayoutParams(lp);
                }
            }
        }

        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(themeColor);
        // The title colour is picked for contrast: black on a light primary colour, white on a
        // dark one.
        if (ColorUtils.isColorLight(themeColor)) {
            toolbar.setTitleTextColor(Color.BLACK);
        } else toolbar.setTitleTextColor(Color.WHITE);

        // The toolbar was just installed as the support action bar, which is why the action bar
        // can be used directly here.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.menu_normal);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.tum_sarkilar);

        // The navigation icon is tinted with the same content colour the toolbar helper derives
        // from the theme colour, so it matches the title.
        if (toolbar.getNavigationIcon() != null) {
            toolbar.setNavigationIcon(TintHelper.createTintedDrawable(toolbar.getNavigationIcon(), ToolbarContentTintHelper.toolbarContentColor(context, themeColor)));
        }

        if (AppSettings.isAdSdkReady(context)) {
            // mopub ad banner code
            adView = view.findViewById(R.id.mopubView);
            adView.setAdUnitId("YOUR_MOPUB_AD_UNIT_ID");
            adView.loadAd();
        } else {
            // check again every 500 ms until ads may be shown
            handler = new Handler();
            adRetryTask = new Runnable() {
                @Override
                public void run() {
                    if (AppSettings.isAdSdkReady(context)) {
                        adView = view.findViewById(R.id.mopubView);
                        adView.setAdUnitId("YOUR_MOPUB_AD_UNIT_ID");
                        adView.loadAd();
                    } else {
                        handler.postDelayed(this, 500);
                    }
                }
            };
            handler.postDelayed(adRetryTask, 500);
        }

        // The options menu must be enabled for onCreateOptionsMenu to add the search view.
        // setupListView runs before loadSongs because setupAdapter needs listView to be set.
        setHasOptionsMenu(true);
        setupListView(view);
        loadSongs();

        return view;
    }

    /**
     * Swaps visibility between the list and the empty message. With no adapter yet, or zero rows
     * (for example a filter that matches nothing), only the message shows; otherwise only the list
     * shows. Runs from the adapter's data observer on every change.
     */
    private void updateEmptyState() {
        if (emptyText != null) {
            emptyText.setText(R.string.sarkibulunamadi);
            emptyText.setVisibility((adapter == null) || (adapter.getCount() == 0) ? View.VISIBLE : View.GONE);
            listView.setVisibility((adapter == null) || (adapter.getCount() == 0) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Asks for confirmation with the song title as the dialog title. Only the positive button
     * leads to deleteSong, so dismissing the dialog or choosing no leaves the song and the lists
     * untouched.
     */
    private void confirmDelete(Sarki song, int position, ArrayList<Sarki> allSongs, ArrayList<Sarki> visibleSongs) {
        CharSequence normalTxt = song.getTitle();
        String txt = "" + normalTxt;
        SpannableString spannableString = new SpannableString(txt);
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.gri1)),
                normalTxt.length(), txt.length(),
                0);
        new MaterialDialog.Builder(context)
                .title(spannableString)
                .content(R.string.sarki_sil_aciklama)
                .positiveText(R.string.evet).negativeText(R.string.hayir)
                .positiveColor(AppSettings.getAccentColor(context))
                .negativeColor(AppSettings.getAccentColor(context))
                .onPositive((dialog, which) -> deleteSong(position, song, visibleSongs, allSongs, dialog, which))
                .show();
    }

    /**
     * Removes the song from the player queue, deletes it through AppSettings and drops it from the
     * most-played table. It then fades the row out over 500 ms and removes the song from the lists
     * only after the fade ends.
     */
    private void deleteSong(int position, Sarki song, ArrayList visibleSongs, ArrayList allSongs,
                            MaterialDialog dialog,
                            DialogAction which) {

        // The dialog can outlive the fragment's context, and none of the calls below can run
        // without it.
        if (context == null) return;

        PlayerService.getInstance().removeSong(context, position, song);
        List<Sarki> deleteItems = new ArrayList<>();
        deleteItems.add(song);
        AppSettings.deleteSongs(context, deleteItems);
        final Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
        animation.setDuration(500);

        // Child views are counted from the first visible row: position 12 with first visible
        // position 10 is child 2.
        View v = listView.getChildAt(position - listView.getFirstVisiblePosition());
        v.startAnimation(animation);
        // Removal waits the length of the animation, so the adapter does not rebind this row while
        // it is still fading.
        new Handler().postDelayed(() -> removeSong(song, visibleSongs, allSongs), animation.getDuration());

        PlayerService.getInstance().saveSongAsync(context, song, 0);

        MostPlayedDao.getInstance(context).deleteSong(song);


    }

    /**
     * Removes the song from the fragment list, the adapter's visible list and its full list, which
     * may be the same object. ArrayList.remove ignores a list that no longer holds the song.
     * notifyDataSetChanged then also refreshes the empty state.
     */
    private void removeSong(Sarki song, ArrayList visibleSongs, ArrayList allSongs) {

        songs.remove(song);
        visibleSongs.remove(song);
        allSongs.remove(song);
        adapter.notifyDataSetChanged();

    }

    /**
     * The query runs on the io scheduler and its result arrives on the main thread, so the adapter
     * and ListView are touched only there. The disposable lets onDestroyView drop a result that
     * arrives late.
     */
    private void loadSongs() {

        SongQuery songQuery = SongQuery.getInstance();
        loadDisposable =
                Observable.fromCallable(() -> fetchSongs(songQuery))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(songs -> onSongsLoaded(songs));
    }

    private ArrayList fetchSongs(SongQuery query) throws Exception {
        return query.loadSongs(context, -1L, SongQuery.SongSource.HEPSI);
    }

    private void onSongsLoaded(ArrayList songs) throws Exception {
        setupAdapter(songs);
    }

    /**
     * Stores the list before creating the adapter, because the adapter constructor copies the
     * fragment's songs reference. The observer reruns updateEmptyState on every notify, and the
     * final notify runs it once so an empty library shows the message at once.
     */
    private void setupAdapter(ArrayList<Sarki> songs) {
        this.songs = songs;
        adapter = new ParcaSarkilar.SongAdapter(context);
        listView.setAdapter(adapter);
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                updateEmptyState();
            }
        });
        adapter.notifyDataSetChanged();
    }

    /**
     * Colours the list, its container and the empty text for the light or dark theme, and tints
     * the list's scroll parts with the accent colour.
     */
    private void setupListView(View view) {
        listView = view.findViewById(R.id.listView);
        if (AppSettings.isLightTheme(context)) {
            listView.setBackgroundColor(Color.WHITE);
            birRelative.setBackgroundColor(Color.WHITE);
            emptyText.setTextColor(ContextCompat.getColor(context, R.color.siyahrenk2));
        } else {
            listView.setBackgroundColor(ContextCompat.getColor(context, R.color.arkaplanrengi1));
            birRelative.setBackgroundColor(ContextCompat.getColor(context, R.color.arkaplanrengi1));
            emptyText.setTextColor(ContextCompat.getColor(context, R.color.gri1));
        }

        ColorUtils.tintListView(listView, AppSettings.getAccentColor(context));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing the menu first leaves only this fragment's items before the search menu is
        // inflated and tinted.
        menu.clear();
        inflater.inflate(R.menu.menu_sarkilar, menu);
        ToolbarContentTintHelper.handleOnCreateOptionsMenu(getActivity(), toolbar, menu, ATHToolbarActivity.getToolbarBackgroundColor(toolbar));
        SearchView searchView = (SearchView) menu.findItem(R.id.item_sarkilar_ara).getActionView();
        // Each text change refilters the adapter. Before the first load the adapter is null, so
        // the text is only remembered. Returning false keeps the SearchView's default handling.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                searchQuery = s;
                // Dropping focus after a submit closes the soft keyboard.
                searchView.clearFocus();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                searchQuery = s;
                if (adapter != null && adapter.getFilter() != null) {
                    adapter.getFilter().filter(s);
                }
                return false;
            }
        });

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Releases what onCreateView started before the view hierarchy goes. It destroys the banner
     * and cancels the load and playlist subscriptions so their callbacks do not touch released
     * views. It also removes any pending ad retry.
     */
    @Override
    public void onDestroyView() {

        if (adView != null) {
            adView.destroy();
        }

        if (playlistDisposable != null && !playlistDisposable.isDisposed()) {
            playlistDisposable.dispose();
        }

        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
        }

        if (handler != null && adRetryTask != null) {
            handler.removeCallbacks(adRetryTask);
        }

        PlaybackLauncher.reset();
        super.onDestroyView();
    }

    /**
     * Holds two list references: songs is what is shown, and allSongs is the full list given to
     * the filter. Both start as the fragment's songs list. The filter receives allSongs and this
     * adapter.
     */
    public class SongAdapter extends BaseAdapter implements Filterable {

        private Context context;

        ArrayList<Sarki> songs;
        private ArrayList<Sarki> allSongs;
        SarkiFilter filter;

        private SongAdapter(Context context) {
            this.context = context;
            this.songs = ParcaSarkilar.this.songs;
            this.allSongs = ParcaSarkilar.this.songs;
        }

        @Override
        public int getCount() {

            // Fast scroll is turned on above 30 rows, so 31 songs show the scroll thumb and 30 do
            // not. It is recomputed each time the count is read, which follows filtering.
            if (songs.size() > 30) {
                listView.setFastScrollEnabled(true);
            } else {
                listView.setFastScrollEnabled(false);
            }

            return songs != null ? songs.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return songs.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position serves as the id, so ids shift when rows are removed or filtered.
            return i;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        /**
         * Inflates a row and caches its views in a ViewHolder tag only when there is no recycled
         * view; a recycled row reuses its cached holder.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder = null;
            View rowView = convertView;

            if (convertView == null) {

                viewHolder = new ViewHolder();
                LayoutInflater inflater = LayoutInflater.from(context);
                rowView = inflater.inflate(R.layout.eleman_sarkilar, parent, false);

                viewHolder.subtitle = (TextView) rowView.findViewById(R.id.cizgi2);
                viewHolder.container = (LinearLayout) rowView.findViewById(R.id.sarkilar_linear);
                viewHolder.title = (TextView) rowView.findViewById(R.id.cizgi1);
                viewHolder.moreButton = (ImageView) rowView.findViewById(R.id.dahafazla);
                viewHolder.albumArt = (ImageView) rowView.findViewById(R.id.imageView);

                rowView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            Sarki song = songs.get(position);

            viewHolder.title.setText(song.getTitle());

            // The value from getFileSize is divided by 1000 before formatting, so 215000 becomes
            // 215. If a NumberFormatException is thrown the duration stays empty, and the subtitle
            // is the artist alone.
            long seconds = 0;
            String runTimeSubtitle = "";
            try {
                seconds = song.getFileSize() / 1000;
                runTimeSubtitle = MediaStoreHelper.formatDuration(seconds);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            // The separator is added only when a duration exists, for example a duration followed
            // by " | " and the artist.
            runTimeSubtitle = runTimeSubtitle.isEmpty() ? "" : runTimeSubtitle + " | ";
            viewHolder.subtitle.setText(runTimeSubtitle+song.getArtist());

            // Album art is read from the MediaStore album-art path for the song's uid and scaled
            // to 240 by 240. The placeholder matches the theme.
            String albumArtUri = "content://media/external/audio/media/" + song.getUid() + "/albumart";
            int placeholderResource = AppSettings.isLightTheme(context) ? R.drawable.pholder_light : R.drawable.pholder_dark;

            Glide.with(context)
                    .load(albumArtUri)
                    .placeholder(placeholderResource)
                    .override(240, 240)
                    .into(viewHolder.albumArt);

            // Listeners are set again on every bind because a recycled row would otherwise keep
            // the previous song and position.
            rowView.setOnClickListener((v) -> playSong(song, position, v));

            // Alpha and colours are reset on every bind for the same reason.
            viewHolder.moreButton.setImageAlpha(255);
            if (AppSettings.isLightTheme(context)) {
                viewHolder.title.setTextColor(Color.BLACK);
                viewHolder.subtitle.setTextColor(ContextCompat.getColor(context, R.color.siyahrenk1));
                viewHolder.moreButton.setColorFilter(ContextCompat.getColor(context, R.color.siyahrenk1));
            } else {
                viewHolder.title.setTextColor(ContextCompat.getColor(context, R.color.md_white_1000));
                viewHolder.subtitle.setTextColor(ContextCompat.getColor(context, R.color.gri1));
                viewHolder.moreButton.setColorFilter(ContextCompat.getColor(context, R.color.gri1));
            }


            viewHolder.moreButton.setOnClickListener((v) -> showPopupMenu(song, position, v));

            return rowView;
        }

        /**
         * Passes the shown list, filtered or not, and the tapped position to PlayerService, so
         * playback runs through the visible songs only. isSameQueue is true when the activity's
         * queueType is already 3, the value this method then sets through changeQueue.
         */
        private void playSong(Sarki song, int position, View v) {


            boolean isSameQueue = ((MainAct) context).queueType == 3;
            PlayerService.getInstance().setPlaylist(context, songs, song, position,
                    isSameQueue, false);

            // When the shown list is shorter than the filter's list, search counts as active and
            // the query becomes the queue caption. For example, 4 of 250 songs shown gives the
            // search text as caption; otherwise the caption is empty.
            if (filter != null) {
                if (songs.size() < filter.songs.size()) {

                    AppSettings.setSearchActive(getActivity());
                    ((MainAct) getActivity()).setCenterCaption(
                            3,
                            searchQuery);
                    ((MainAct) getActivity())
                            .changeQueue(3);
                } else {

                    ((MainAct) getActivity())
                            .setCenterCaption(3, "");
                    ((MainAct) getActivity())
                            .changeQueue(3);
                }
            } else {
                ((MainAct) getActivity())
                        .setCenterCaption(3, "");
                ((MainAct) getActivity())
                        .changeQueue(3);
            }



        }

        /**
         * Themes the popup for light or dark mode. Setting the listener after show still works
         * because items can only be clicked later. Any failure is printed and the tap is ignored.
         */
        private void showPopupMenu(Sarki song, int position, View v) {

            try {

                ContextThemeWrapper ctw = null;
                if (AppSettings.isLightTheme(context)) {
                    ctw = new ContextThemeWrapper(v.getContext(), R.style.PopupMenuToolbarLight);
                } else {
                    ctw = new ContextThemeWrapper(v.getContext(), R.style.PopupMenuToolbar);
                }
                //Creating the instance of PopupMenu
                PopupMenu popup = new PopupMenu(ctw, v);
                //Inflating the Popup using xml file
                popup.getMenuInflater().inflate(R.menu.menu_sarki_eleman, popup.getMenu());
                popup.show();

                popup.setOnMenuItemClickListener((MenuItem item) ->
                        onMenuItemSelected(song, position, item));

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Returns true for every item, marking the click as handled. The playlist list is read on
         * io and the chooser opens on the main thread. Delete passes the full list and the shown
         * list on to confirmDelete.
         */
        private boolean onMenuItemSelected(Sarki song, int position, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.item_calmalistesi_ekle:
                    playlistDisposable =
                            Observable.fromCallable(this::loadPlaylists)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(playlists -> addToPlaylist(song, playlists));
                    break;
                case R.id.item_sil:
                    confirmDelete(song, position, allSongs, songs);
                    break;
                case R.id.item_zilsesi:
                    MediaStoreHelper.setAsRingtone(context, song.getUid(), song.getTitle());
                    break;
                case R.id.item_paylas:
                    SongActionDialogs.showShareDialog(context, song, false);
                    break;
                case R.id.item_kopyala:
                    SongActionDialogs.showCopyDialog(context, song);
                    break;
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
         * The filter is created once and then reused, so the same filter and its lists serve every
         * query.
         */
        @Override
        public Filter getFilter() {

            if (filter == null) {
                filter = new SarkiFilter(allSongs, this);
            }
            return filter;
        }

        /**
         * Caches a row's child views so a recycled row skips findViewById.
         */
        class ViewHolder {
            TextView title;
            TextView subtitle;
            ImageView albumArt;
            ImageView moreButton;
            LinearLayout container;
        }

    }


}
