/*
 * Shows the favorite radio list in a fragment with a themed toolbar, a banner ad and native ads
 * mixed into the list. onCreateView binds and colors the views, starts the banner, either at once
 * or by retrying every 500 ms until the ad SDK reports ready, and calls loadFavorites.
 * loadFavorites queries the favorites on an IO thread and hands the result to setupAdapter on the
 * main thread. setupAdapter wraps the song adapter in an ad-inserting adapter, and mapPosition
 * converts list rows back through that wrapper. onDestroyView releases the banner, the wrapper,
 * the query subscription and any pending retry.
 */
package com.ralravan.sarkikulesi.kullaniciarayuzu.parca;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import com.ralravan.sarkikulesi.goruntu.StatusBarView;
import com.ralravan.sarkikulesi.helper.AppSettings;
import com.ralravan.sarkikulesi.helper.ColorUtils;
import com.ralravan.sarkikulesi.callback.list.PositionMapper;
import com.ralravan.sarkikulesi.kullaniciarayuzu.adap.RadioSongAdapter;
import com.ralravan.sarkikulesi.model.Sarki;
import com.ralravan.sarkikulesi.servis.playback.PlaybackLauncher;
import com.ralravan.sarkikulesi.servis.songquery.SongQuery;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the PositionMapper given to its own song adapter, so rows of the ad-wrapped list can be
 * turned back into song indexes.
 */
public class ParcaRadyoFavori extends StatusBarFragment implements PositionMapper {

    /**
     * Set in onCreate, which runs before onCreateView, and used there for every theme, color and
     * ad check and for the song query.
     */
    private Context context;
    private RadioSongAdapter songAdapter;
    /**
     * Stays null until the favorites arrive, which is why mapPosition and onDestroyView check it
     * first.
     */
    private MoPubRecyclerAdapter mopubAdapter;
    private MoPubView adView;
    private int toolbarColor;
    /**
     * Created only when the ad SDK is not ready at view creation, so it and adLoadRunnable may be
     * null in onDestroyView.
     */
    private Handler handler;
    private Runnable adLoadRunnable;
    /**
     * Kept so that onDestroyView can dispose an unfinished query, so onFavoritesLoaded does not
     * build an adapter after the view is gone.
     */
    private Disposable favoriteSubscription;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.statusBarView)
    StatusBarView statusbarview;

    @BindView(android.R.id.empty)
    TextView emptyText;

    @BindView(R.id.recyclerView)
    FastScrollRecyclerView fastScrollRecyclerView;

    @BindView(R.id.bir_relative)
    RelativeLayout birRelative;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.parca_radyo, null);
        // Fills the @BindView fields through ParcaRadyoFavori_ViewBinding, whose lookups are all
        // required, so a layout without one of these ids fails here.
        ButterKnife.bind(this,view);

        // A light theme gets a white list and dark empty-text; any other theme gets the dark
        // background color and grey text.
        if (AppSettings.isLightTheme(context)){
            fastScrollRecyclerView.setBackgroundColor(Color.WHITE);
            emptyText.setTextColor(ContextCompat.getColor(context,R.color.siyahrenk2));
            birRelative.setBackgroundColor(Color.WHITE);
        }else {
            fastScrollRecyclerView.setBackgroundColor(ContextCompat.getColor(context,R.color.arkaplanrengi1));
            emptyText.setTextColor(ContextCompat.getColor(context,R.color.gri1));
            birRelative.setBackgroundColor(ContextCompat.getColor(context,R.color.arkaplanrengi1));
        }

        toolbarColor = AppSettings.getPrimaryColor(context);

        // Tint the status bar with the toolbar color
        if (statusbarview != null){
            setStatusBarColor(statusbarview,toolbarColor);
        }
        // For Kitkat and Jellybean devices
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && statusbarview != null){
            statusbarview.setVisibility(View.GONE);

            // Convert statusbar into toolbar top margin
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                int paddingTop = AppSettings.getStatusBarHeight(context);
                // The cast requires the toolbar's parent in this layout to be a RelativeLayout.
                RelativeLayout.LayoutParams toolbarParams = (RelativeLayout.LayoutParams) toolbar.getLayoutParams();
                toolbarParams.setMargins(0, paddingTop, 0, 0);
                toolbar.setLayoutParams(toolbarParams);
            }
        }

        toolbar.setBackgroundColor(toolbarColor);
        // Light toolbar background needs a dark title
        if (ColorUtils.isColorLight(toolbarColor)) {
            toolbar.setTitleTextColor(Color.BLACK);
        } else {
            toolbar.setTitleTextColor(Color.WHITE);
        }

        toolbar.setTitle(R.string.radyo_favoriler);
        // Runs after the title is set. It installs the toolbar as the action bar and turns on the
        // up button.
        setupToolbar();

        // Must follow setupToolbar, because enabling the up button is what gives the toolbar a
        // navigation icon. The icon is then tinted to contrast with toolbarColor.
        if (toolbar.getNavigationIcon() != null) {
            toolbar.setNavigationIcon(TintHelper.createTintedDrawable(toolbar.getNavigationIcon(), ToolbarContentTintHelper.toolbarContentColor(context, toolbarColor)));
        }

        // If the ad SDK is ready the banner loads now. Otherwise the runnable below checks again
        // every 500 ms.
        if (AppSettings.isAdSdkReady(context)){
            adView = view.findViewById(R.id.mopubView);
            adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
            adView.loadAd();
        }else {
            handler = new Handler();
            adLoadRunnable = new Runnable() {
                @Override
                public void run() {
                    // Load ad
                    if (AppSettings.isAdSdkReady(context)){
                        adView = view.findViewById(R.id.mopubView);
                        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
                        adView.loadAd();
                    }else {
                        // Try in 500ms again
                        handler.postDelayed(this, 500);
                    }
                }
            };
            handler.postDelayed(adLoadRunnable, 500);
        }

        // Colors the fast-scroll thumb with the accent color, lays the rows out vertically and
        // draws a divider between them.
        AppSettings.applyFastScrollColor(fastScrollRecyclerView, AppSettings.getAccentColor(context));
        fastScrollRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        fastScrollRecyclerView.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));

        // The query is asynchronous, so the view is returned before the list has an adapter.
        loadFavorites();

        return view;
    }

    /**
     * Requires the host activity to be an AppCompatActivity, or the casts below throw. The up
     * arrow pops the fragment back stack.
     */
    private void setupToolbar() {
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
    }

    // Loads the favorite radios and hands them to the adapter
    private void loadFavorites() {
        final SongQuery songQuery = SongQuery.getInstance();
        // fromCallable runs queryFavorites on the IO scheduler. The list is delivered on the main
        // thread because setupAdapter touches views. Only a success handler is given.
        favoriteSubscription = Observable.fromCallable(() ->
                queryFavorites(songQuery))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onFavoritesLoaded);

    }

    private ArrayList queryFavorites(SongQuery songQuery) throws Exception {
        return songQuery.loadSongs(context, -1L, SongQuery.SongSource.RADYO_FAVORI);
    }

    private void onFavoritesLoaded(ArrayList favorites) throws Exception {
        setupAdapter(favorites);
    }

    /**
     * The empty text and the list always have opposite visibility. Only songAdapter's count is
     * used, so ad rows never keep the list visible. For example, 0 favorites shows the text and
     * hides the list, and 3 favorites does the reverse. Nothing changes while emptyText is null.
     */
    private void updateEmptyState() {
        if (emptyText != null) {
            emptyText.setText(R.string.radyo_bulunamadi);
            emptyText.setVisibility((songAdapter == null || songAdapter.getItemCount() == 0) ? View.VISIBLE : View.GONE);
            fastScrollRecyclerView.setVisibility((songAdapter != null && songAdapter.getItemCount() != 0) ? View.VISIBLE : View.GONE);
        }
    }

    private void setupAdapter(ArrayList<Sarki> songs) {
        // Passing this as the PositionMapper lets the song adapter map list rows through
        // mapPosition.
        songAdapter = new RadioSongAdapter(getActivity(), songs, this, true);

        // MoPub Native Ads için Recyclerview adapterindeki degişimler dinleniyor.
        mopubAdapter = new MoPubRecyclerAdapter(getActivity(), songAdapter);
        // Sets the first empty state. After this it is recomputed only when rows are removed,
        // through the observer below.
        updateEmptyState();
        mopubAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                updateEmptyState();
            }

        });

        // The light and dark branches build the same three renderers and differ only in the layout
        // resources.
        ViewBinder nativeViewBinder = null;

        if (AppSettings.isLightTheme(context)){
            nativeViewBinder = new ViewBinder.Builder(R.layout.native_reklam_beyaz)
                    .iconImageId(R.id.native_image)
                    .titleId(R.id.cizgi1)
                    .privacyInformationIconImageId(R.id.native_pikon)
                    .callToActionId(R.id.native_sagbuton)
                    .build();

            // Maps the extra key to the privacy-icon view, so the Flurry view binder knows where
            // to draw its branding image.
            Map<String, Integer> viewExtras = new HashMap<>(1);
            viewExtras.put("flurry_brandingimage", R.id.native_pikon);
            ViewBinder viewBinder = new ViewBinder.Builder(R.layout.native_reklam_beyaz)
                    .iconImageId(R.id.native_image)
                    .titleId(R.id.cizgi1)
                    .callToActionId(R.id.native_sagbuton)
                    .addExtras(viewExtras)
                    .build();
            FlurryViewBinder flurryViewBinder = new FlurryViewBinder.Builder(viewBinder).build();

            FacebookAdRenderer facebookAdRenderer = new FacebookAdRenderer(new FacebookAdRenderer.FacebookViewBinder.Builder(R.layout.native_reklam_facebook_beyaz)
                    .titleId(R.id.cizgi1)
                    .adIconViewId(R.id.native_image)
                    .callToActionId(R.id.native_sagbuton)
                    .adChoicesRelativeLayoutId(R.id.native_pikon)
                    .build());

            FlurryNativeAdRenderer flurryNativeAdRenderer = new FlurryNativeAdRenderer(flurryViewBinder); // Flurry Native Ad

            MoPubStaticNativeAdRenderer moPubAdRenderer = new MoPubStaticNativeAdRenderer(nativeViewBinder);

            // Each incoming native ad is drawn by whichever registered renderer supports its type.
            mopubAdapter.registerAdRenderer(facebookAdRenderer);
            mopubAdapter.registerAdRenderer(flurryNativeAdRenderer); // Flurry Native Ad
            mopubAdapter.registerAdRenderer(moPubAdRenderer);
        }else {
            nativeViewBinder = new ViewBinder.Builder(R.layout.native_reklam_siyah)
                    .iconImageId(R.id.native_image)
                    .titleId(R.id.cizgi1)
                    .privacyInformationIconImageId(R.id.native_pikon)
                    .callToActionId(R.id.native_sagbuton)
                    .build();

            Map<String, Integer> viewExtras = new HashMap<>(1);
            viewExtras.put("flurry_brandingimage", R.id.native_pikon);
            ViewBinder viewBinder = new ViewBinder.Builder(R.layout.native_reklam_siyah)
                    .iconImageId(R.id.native_image)
                    .titleId(R.id.cizgi1)
                    .callToActionId(R.id.native_sagbuton)
                    .addExtras(viewExtras)
                    .build();
            FlurryViewBinder flurryViewBinder = new FlurryViewBinder.Builder(viewBinder).build();

            FacebookAdRenderer facebookAdRenderer = new FacebookAdRenderer(new FacebookAdRenderer.FacebookViewBinder.Builder(R.layout.native_reklam_facebook_siyah)
                    .titleId(R.id.cizgi1)
                    .adIconViewId(R.id.native_image)
                    .callToActionId(R.id.native_sagbuton)
                    .adChoicesRelativeLayoutId(R.id.native_pikon)
                    .build());

            FlurryNativeAdRenderer flurryNativeAdRenderer = new FlurryNativeAdRenderer(flurryViewBinder); // Flurry Native Ad

            MoPubStaticNativeAdRenderer moPubAdRenderer = new MoPubStaticNativeAdRenderer(nativeViewBinder);

            mopubAdapter.registerAdRenderer(facebookAdRenderer);
            mopubAdapter.registerAdRenderer(flurryNativeAdRenderer); // Flurry Native Ad
            mopubAdapter.registerAdRenderer(moPubAdRenderer);
        }

        // The list shows the wrapper, not songAdapter, so positions it reports include ad rows,
        // which mapPosition removes. loadAds then starts fetching ads to place among the songs.
        fastScrollRecyclerView.setAdapter(mopubAdapter);
        mopubAdapter.loadAds("YOUR_NATIVE_AD_UNIT_ID");

    }

    @Override
    public int mapPosition(int position) {
        // Maps a position in the ad-wrapped list back to the song adapter position
        if (mopubAdapter != null) {
            // For example, with one ad at row 1, list row 3 maps to song index 2. Before the
            // wrapper exists, positions pass through unchanged.
            return mopubAdapter.getOriginalPosition(position);
        } else return position;
    }

    @Override
    public void onDestroyView() {
        // Releases what onCreateView started (the banner, the native ad adapter, the favorites
        // subscription and the ad-polling runnable) before super.onDestroyView.
        if (adView != null) {
            adView.destroy();
        }
        if (mopubAdapter != null) {
            mopubAdapter.destroy();
        }
        // Disposes only a subscription that is still live.
        if (favoriteSubscription != null && !favoriteSubscription.isDisposed()) {
            favoriteSubscription.dispose();
        }
        // Cancels a retry that is still waiting, so the runnable cannot load a banner into a
        // destroyed view.
        if (handler != null && adLoadRunnable != null) {
            handler.removeCallbacks(adLoadRunnable);
        }
        PlaybackLauncher.reset();
        // Cleanup runs before the superclass call, while the fields still point to the old view's
        // objects.
        super.onDestroyView();
    }
}
