/*
 * Shows the device playlists in a fast-scroll list under a banner ad. onCreate caches the activity
 * and context. onCreateView then binds the views, starts the banner and calls setRecyclerView, and
 * onViewCreated applies theme colors and sets up the toolbar. setRecyclerView loads the playlists
 * on an io thread and returns to the main thread, where showSongs waits until the ad SDK reports
 * ready and then builds a PlaylistAdapter wrapped in a MoPubRecyclerAdapter. onDestroyView tears
 * down the ads, any pending polling and the subscriptions.
 */
package com.ralravan.sarkikulesi.kullaniciarayuzu.parca;

import io.reactivex.Observable;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.kabouzeid.appthemehelper.util.TintHelper;
import com.kabouzeid.appthemehelper.util.ToolbarContentTintHelper;
import com.mopub.mobileads.MoPubView;
import com.mopub.nativeads.FacebookAdRenderer;
import com.mopub.nativeads.FlurryNativeAdRenderer;
import com.mopub.nativeads.FlurryViewBinder;
import com.mopub.nativeads.MoPubRecyclerAdapter;
import com.mopub.nativeads.MoPubStaticNativeAdRenderer;
import com.mopub.nativeads.ViewBinder;
import com.ralravan.sarkikulesi.R;
import com.ralravan.sarkikulesi.callback.list.PositionMapper;
import com.ralravan.sarkikulesi.goruntu.StatusBarView;
import com.ralravan.sarkikulesi.helper.AppSettings;
import com.ralravan.sarkikulesi.helper.ColorUtils;
import com.ralravan.sarkikulesi.helper.MediaStoreHelper;
import com.ralravan.sarkikulesi.kullaniciarayuzu.adap.PlaylistAdapter;
import com.ralravan.sarkikulesi.listener.callbacks.FavoritesCallback;
import com.ralravan.sarkikulesi.model.Sarki;
import com.ralravan.sarkikulesi.model.SongRef;
import com.ralravan.sarkikulesi.servis.PlayerService;
import com.ralravan.sarkikulesi.servis.playback.PlaybackLauncher;
import com.ralravan.sarkikulesi.servis.songquery.SongQuery;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Playlist screen. It shows playlists in a recycler view that is wrapped by an ad adapter, with a
 * banner ad above it. It also removes all song or radio favorites in the player when asked through
 * FavoritesCallback.
 */
public class ParcaCalmaListesi extends StatusBarFragment implements FavoritesCallback, PositionMapper {

    /**
     * Holds the latest playlist load. Each setRecyclerView call replaces it, and onDestroyView
     * disposes whichever one is current so a late result does not reach a torn-down view.
     */
    private Disposable songsDisposable;
    /**
     * Shared by both favorite-removal methods, so it holds whichever of them ran last.
     */
    private Disposable favoritesDisposable;
    @BindView(R.id.fastscrollrecyclerview)
    FastScrollRecyclerView fastscrollrecyclerview;
    @BindView(R.id.empty_text)
    TextView emptyText;
    @BindView(R.id.statusBarView)
    StatusBarView statusview;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.bir_relative)
    RelativeLayout birRelative;

    /**
     * Captured in onCreate, which runs before onCreateView and onViewCreated, so the view setup
     * can read these fields.
     */
    private Activity activity;
    private Context context;
    /**
     * Wraps songAdapter and is the adapter the recycler view actually shows. It stays null until
     * the ad SDK is ready and the first list has arrived, which is why mapPosition checks it.
     */
    private MoPubRecyclerAdapter adAdapter;
    private PlaylistAdapter songAdapter;
    /**
     * The handler and runnable pairs of the two polling loops are kept in fields so onDestroyView
     * can cancel a loop that is still waiting.
     */
    private Handler adHandler;
    private Runnable adRetryRunnable;
    private Handler listHandler;
    private Runnable listRetryRunnable;
    private MoPubView mopubView;
    /**
     * Primary color from AppSettings. It sets the status bar and toolbar background and decides
     * the title and icon colors.
     */
    private int toolbarColor;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(view);
        // A light theme gets a white list and layout with a dark empty-text color. Otherwise the
        // backgrounds and text color come from the dark-theme color resources.
        if (AppSettings.isLightTheme(context)) {
            fastscrollrecyclerview.setBackgroundColor(Color.WHITE);
            birRelative.setBackgroundColor(Color.WHITE);
            emptyText.setTextColor(ContextCompat.getColor(context, R.color.siyahrenk2));
        } else {
            fastscrollrecyclerview.setBackgroundColor(ContextCompat.getColor(context, R.color.arkaplanrengi1));
            birRelative.setBackgroundColor(ContextCompat.getColor(context, R.color.arkaplanrengi1));
            emptyText.setTextColor(ContextCompat.getColor(context, R.color.gri1));
        }
        toolbarColor = AppSettings.getPrimaryColor(context);
        setStatusBarColor(statusview, toolbarColor);
        // Before Lollipop the status bar view is hidden. On KitKat the toolbar is also pushed down
        // by a top margin equal to the status bar height (a 24 px bar gives a 24 px margin), while
        // below KitKat no margin is added. The cast requires the toolbar's parent to be a
        // RelativeLayout.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && view.findViewById(R.id.statusBarView) != null) {
            view.findViewById(R.id.statusBarView).setVisibility(view.GONE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                int margin = AppSettings.getStatusBarHeight(context);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.findViewById(R.id.toolbar).getLayoutParams();
                params.setMargins(0, margin, 0, 0);
                view.findViewById(R.id.toolbar).setLayoutParams(params);
            }
        }
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(toolbarColor);
        // Title contrast follows the background: a light primary color gets black text, a dark one
        // white.
        if (ColorUtils.isColorLight(toolbarColor)) {
            toolbar.setTitleTextColor(Color.BLACK);
        } else {
            toolbar.setTitleTextColor(Color.WHITE);
        }
        // This returns the action bar backed by the toolbar that was just installed, so the icon,
        // up and title calls apply to that toolbar.
        ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar();
        ab.setHomeAsUpIndicator(R.drawable.menu_normal);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle(R.string.calma_listeleri);
        // The menu icon set above is tinted with the toolbar content color for the same
        // background. The null check covers a toolbar that has no navigation icon.
        if (toolbar.getNavigationIcon() != null) {
            toolbar.setNavigationIcon(TintHelper.createTintedDrawable(toolbar.getNavigationIcon(), ToolbarContentTintHelper.toolbarContentColor(context, toolbarColor)));
        }
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        context = getContext();
    }

    /**
     * Loads the drop-in layout animation and forces a full rebind so every visible row replays it.
     * The recycler view must already have an adapter, because getAdapter() is dereferenced.
     */
    private void runLayoutAnimation(RecyclerView recyclerView) {
        Context context = recyclerView.getContext();
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(context, R.anim.asagi_dusen);
        recyclerView.setLayoutAnimation(controller);
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.parca_calmalisteleri, container, false);
        ButterKnife.bind(this, view);
        if (AppSettings.isAdSdkReady(activity.getApplicationContext())) {
            this.mopubView = view.findViewById(R.id.mopubView);
            this.mopubView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
            this.mopubView.loadAd();
        } else {
            // Poll until the ad SDK is ready, then load the banner
            this.adHandler = new Handler();
            // Posts itself again every 1000 ms while the SDK is not ready, and stops once the
            // banner loads or onDestroyView removes it. It finds the banner through the captured
            // root view.
            this.adRetryRunnable = new Runnable() {
                public void run() {
                    if (AppSettings.isAdSdkReady(activity.getApplicationContext())) {
                        mopubView = view.findViewById(R.id.mopubView);
                        mopubView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
                        mopubView.loadAd();
                    } else {
                        adHandler.postDelayed(this, 1000);
                    }
                }
            };
            this.adHandler.postDelayed(this.adRetryRunnable, 1000);
        }
        AppSettings.applyFastScrollColor(fastscrollrecyclerview, AppSettings.getAccentColor(context));
        // The layout manager and divider are set up front because setRecyclerView only starts an
        // asynchronous load. The adapter is attached later, in setupAds.
        fastscrollrecyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        fastscrollrecyclerview.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
        setRecyclerView("title_key");
        return view;
    }

    /**
     * This method also runs when the event bus posts the sarki_k tag. The chain loads on an io
     * thread, delays the result by 500 ms, then hands it to onSongsLoaded on the main thread.
     */
    @Subscribe(tags = @Tag(value = "sarki_k"))
    public void setRecyclerView(String sort) {
        songsDisposable = Observable
                .fromCallable(this::loadSongs)
                .delay(500L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSongsLoaded);
    }

    /**
     * Runs off the main thread, so it must not touch views; it uses only the context captured in
     * onCreate.
     */
    private List loadSongs() throws Exception {
        return MediaStoreHelper.getPlaylists(context, false, true);
    }

    private void onSongsLoaded(List list) throws Exception {
        showSongs(list);
    }

    private void setupSongAdapter(List<SongRef> list) {
        // The fast-scroll thumb is shown only for more than 30 playlists, so 30 rows hide it and
        // 31 show it.
        if (list.size() <= 30) {
            fastscrollrecyclerview.setThumbEnabled(false);
        } else {
            fastscrollrecyclerview.setThumbEnabled(true);
        }
        songAdapter = new PlaylistAdapter(getActivity(), list, this, this);

        // Sets the empty message from the new adapter's count right away. The observer registered
        // next reacts only to removals, so inserts and full changes do not re-check it.
        updateEmptyText();
        songAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                updateEmptyText();
            }
        });
        // Ad rows are mixed in with the playlist rows, so adapter positions no longer match list
        // indexes. mapPosition maps them back.
        adAdapter = new MoPubRecyclerAdapter(activity, songAdapter);
        // setupAds puts adAdapter on the recycler view, so it must run after adAdapter is
        // assigned.
        setupAds();
    }

    private void showSongs(List<SongRef> list) {
        if (AppSettings.isAdSdkReady(activity.getApplicationContext())) {
            setupSongAdapter(list);
        } else {
            // The list is wrapped in an ad adapter, so wait for the ad SDK first
            this.listHandler = new Handler();
            // Posts itself again every 500 ms, keeping the list it was given, so the list shown is
            // the one loaded before the wait began.
            this.listRetryRunnable = new Runnable() {
                public void run() {
                    if (AppSettings.isAdSdkReady(activity.getApplicationContext())) {
                        setupSongAdapter(list);
                    } else {
                        listHandler.postDelayed(this, 500);
                    }
                }
            };
            this.listHandler.postDelayed(this.listRetryRunnable, 500);
        }
    }

    @Override
    public void removeSongFavorites() {
        // Loads the song favorites on an io thread, then on the main thread hands each one to
        // unfavoriteSongs.
        final SongQuery songQuery = SongQuery.getInstance();

        favoritesDisposable = Observable
                .fromCallable(() -> fetchFavorites(songQuery))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::unfavoriteSongs);
    }

    private ArrayList fetchFavorites(SongQuery songQuery) throws Exception {
        // Returns a raw ArrayList whose elements the subscriber treats as Sarki, so the loader
        // must return Sarki objects for this source.
        return songQuery.loadSongs(context, -1L, SongQuery.SongSource.FAVORI);
    }

    /**
     * Saves each favorite again through PlayerService with 0; an empty list does nothing.
     */
    private void unfavoriteSongs(ArrayList<Sarki> sarkiList) {
        for (int i = 0; i < sarkiList.size(); i++) {
            PlayerService.getInstance().saveSongAsync(context, sarkiList.get(i), 0);
        }
    }

    @Override
    public void removeRadioFavorites() {
        // Follows the same chain as removeSongFavorites, but with the RADYO_FAVORI source and
        // saveRadioFavoriteAsync. Both methods store into favoritesDisposable, so starting one
        // replaces the reference to the other.
        final SongQuery songQuery = SongQuery.getInstance();

        favoritesDisposable = Observable
                .fromCallable(() -> fetchRadioFavorites(songQuery))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::unfavoriteRadios);
    }

    private ArrayList fetchRadioFavorites(SongQuery songQuery) throws Exception {
        return songQuery.loadSongs(context, -1L, SongQuery.SongSource.RADYO_FAVORI);
    }

    private void unfavoriteRadios(ArrayList<Sarki> sarkiList) {
        for (int i = 0; i < sarkiList.size(); i++) {
            PlayerService.getInstance().saveRadioFavoriteAsync(context, sarkiList.get(i), 0);
        }
    }

    /**
     * Does nothing without a text view. Otherwise it shows the message when there is no adapter
     * yet or the adapter has zero items, for example after the last playlist is removed.
     */
    private void updateEmptyText() {
        if (emptyText != null) {
            emptyText.setText(R.string.calmalistesi_bulunamadi);
            emptyText.setVisibility(songAdapter == null || songAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Converts a position in the ad-wrapped list to an index in the playlist. If an ad sits at
     * position 2, the playlist row shown at 3 maps to 2. Before adAdapter exists no ads are
     * inserted, so positions pass through unchanged.
     */
    @Override
    public int mapPosition(int position) {
        if (adAdapter != null) {
            return adAdapter.getOriginalPosition(position);
        } else {
            return position;
        }
    }

    private void setupAds() {
        final ViewBinder moPubBinder;
        final FlurryViewBinder flurryViewBinder;
        final FacebookAdRenderer.FacebookViewBinder facebookViewBinder;

        // Only the Flurry binder gets this extra, which puts its branding image in native_pikon.
        // The MoPub binder uses that same view for the privacy icon, and the Facebook binder for
        // the AdChoices layout.
        Map<String, Integer> extras = new HashMap<>(1);
        extras.put("flurry_brandingimage", R.id.native_pikon);

        // The theme picks the light or dark layout for all three binders. Both layouts must
        // contain the same view ids, since the ids below are shared.
        if (AppSettings.isLightTheme(context)) {
            moPubBinder = new ViewBinder.Builder(R.layout.native_reklam_beyaz)
                    .iconImageId(R.id.native_image)
                    .titleId(R.id.cizgi1)
                    .privacyInformationIconImageId(R.id.native_pikon)
                    .callToActionId(R.id.native_sagbuton)
                    .build();
            flurryViewBinder = new FlurryViewBinder.Builder(
                    new ViewBinder.Builder(R.layout.native_reklam_beyaz)
                            .iconImageId(R.id.native_image)
                            .titleId(R.id.cizgi1)
                            .callToActionId(R.id.native_sagbuton)
                            .addExtras(extras)
                            .build()
            )
                    .build();
            facebookViewBinder = new FacebookAdRenderer.FacebookViewBinder.Builder(R.layout.native_reklam_facebook_beyaz)
                    .titleId(R.id.cizgi1)
                    .adIconViewId(R.id.native_image)
                    .callToActionId(R.id.native_sagbuton)
                    .adChoicesRelativeLayoutId(R.id.native_pikon)
                    .build();
        } else {
            moPubBinder = new ViewBinder.Builder(R.layout.native_reklam_siyah)
                    .iconImageId(R.id.native_image)
                    .titleId(R.id.cizgi1)
                    .privacyInformationIconImageId(R.id.native_pikon)
                    .callToActionId(R.id.native_sagbuton)
                    .build();
            flurryViewBinder = new FlurryViewBinder.Builder(
                    new ViewBinder.Builder(R.layout.native_reklam_siyah)
                            .iconImageId(R.id.native_image)
                            .titleId(R.id.cizgi1)
                            .callToActionId(R.id.native_sagbuton)
                            .addExtras(extras)
                            .build()
            )
                    .build();
            facebookViewBinder = new FacebookAdRenderer.FacebookViewBinder.Builder(R.layout.native_reklam_facebook_siyah)
                    .titleId(R.id.cizgi1)
                    .adIconViewId(R.id.native_image)
                    .callToActionId(R.id.native_sagbuton)
                    .adChoicesRelativeLayoutId(R.id.native_pikon)
                    .build();
        }

        FlurryNativeAdRenderer flurryRenderer = new FlurryNativeAdRenderer(flurryViewBinder);
        MoPubStaticNativeAdRenderer moPubRenderer = new MoPubStaticNativeAdRenderer(moPubBinder);
        FacebookAdRenderer facebookRenderer = new FacebookAdRenderer(facebookViewBinder);

        // Registers one renderer per ad type, so the adapter can draw each kind of native ad.
        adAdapter.registerAdRenderer(facebookRenderer);
        adAdapter.registerAdRenderer(flurryRenderer);
        adAdapter.registerAdRenderer(moPubRenderer);
        // The adapter goes on the recycler view before ads load and before runLayoutAnimation.
        // That method reads the adapter back from the view and would fail without it.
        fastscrollrecyclerview.setAdapter(adAdapter);
        adAdapter.loadAds("YOUR_NATIVE_AD_UNIT_ID");
        songAdapter.notifyDataSetChanged();
        runLayoutAnimation(fastscrollrecyclerview);
    }

    @Override
    public void onDestroyView() {
        // Each teardown step is guarded because the banner, the ad adapter and the pollers exist
        // only if their code path ran. Removing the callbacks stops a poller from loading an ad or
        // building an adapter for a view that no longer exists.
        super.onDestroyView();
        if (mopubView != null) {
            this.mopubView.destroy();
        }
        if (adAdapter != null) {
            adAdapter.destroy();
        }
        if (songsDisposable != null && !songsDisposable.isDisposed()) {
            songsDisposable.dispose();
        }

        if (adHandler != null && adRetryRunnable != null) {
            adHandler.removeCallbacks(adRetryRunnable);
        }

        if (listHandler != null && listRetryRunnable != null) {
            listHandler.removeCallbacks(listRetryRunnable);
        }

        if (favoritesDisposable != null && !favoritesDisposable.isDisposed()) {
            favoritesDisposable.dispose();
        }

        PlaybackLauncher.reset();
    }
}
