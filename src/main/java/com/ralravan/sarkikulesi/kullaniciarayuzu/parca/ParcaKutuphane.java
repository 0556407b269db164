/*
 * Shows the library screen: a primary-colored toolbar with a menu icon as its home button, a tab
 * strip, a ViewPager of four child pages, and a banner ad. onCreateView fills tabTitles first,
 * binds views, and applies theme colors. It then starts the ad or a 500 ms readiness poll, sets up
 * the toolbar, and finally wires the pager. KutuphanePagerAdapter takes its page count and titles
 * from tabTitles and builds a new child fragment for each page index. onDestroyView destroys the
 * ad and cancels a pending poll.
 */
package com.ralravan.sarkikulesi.kullaniciarayuzu.parca;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kabouzeid.appthemehelper.util.TintHelper;
import com.kabouzeid.appthemehelper.util.ToolbarContentTintHelper;
import com.mopub.mobileads.MoPubView;
import com.ralravan.sarkikulesi.R;
import com.ralravan.sarkikulesi.goruntu.StatusBarView;
import com.ralravan.sarkikulesi.helper.AppSettings;
import com.ralravan.sarkikulesi.helper.ColorUtils;

public class ParcaKutuphane extends StatusBarFragment {
    private Context context;
    /**
     * Fixed at four entries. The indices must line up with the page cases in
     * KutuphanePagerAdapter.getItem(int).
     */
    private final String[] tabTitles = new String[4];

    /**
     * Each field holds the latest page instance that getItem built for its index, so a rebuilt
     * page replaces the reference.
     */
    private ParcaKutuphaneAlbum albumFragment;
    private ParcaKutuphaneSanatci artistFragment;
    private ParcaKutuphaneTur turFragment;
    private ParcaKutuphaneEncok mostPlayedFragment;

    private MoPubView adView;
    /**
     * Set only when the ad SDK was not ready at view creation, so onDestroyView checks it and
     * adRunnable for null before removing the poll.
     */
    private Handler handler;
    private Runnable adRunnable;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.statusBarView)
    StatusBarView statusBarView;
    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    /**
     * Primary color shared by the toolbar, the status bar view and the tab strip background.
     */
    private int toolbarColor;
    @BindView(R.id.bir_relative)
    RelativeLayout birRelative;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before setupViewPager, since the pager adapter reads tabTitles for its count
        // and titles.
        initTabTitles();

        View root = inflater.inflate(R.layout.parca_kutuphane, null);
        ButterKnife.bind(this, root);

        if (AppSettings.isLightTheme(context)) {
            birRelative.setBackgroundColor(Color.WHITE);
        } else {
            birRelative.setBackgroundColor(ContextCompat.getColor(context, R.color.arkaplanrengi1));
        }

        // Loads the banner immediately when the SDK is ready. Otherwise the runnable reposts
        // itself every 500 ms and loads the banner on the first pass that finds the SDK ready.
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
                    if (AppSettings.isAdSdkReady(getActivity())) {
                        adView = root.findViewById(R.id.mopubView);
                        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
                        adView.loadAd();
                    } else {
                        handler.postDelayed(this, 500);
                    }
                }
            };
            handler.postDelayed(adRunnable, 500);
        }

        this.toolbarColor = AppSettings.getPrimaryColor(context);
        if (statusBarView != null) {
            setStatusBarColor(statusBarView, toolbarColor);
        }

        // Below Lollipop the status bar view is hidden. On KitKat the toolbar also gets a top
        // margin of the status bar height, and its AppBarLayout scroll flags are cleared so it
        // stays fixed instead of scrolling away.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if (root.findViewById(R.id.statusBarView) != null) {
                root.findViewById(R.id.statusBarView).setVisibility(View.GONE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    int statusbarHeight = AppSettings.getStatusBarHeight(context);
                    AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
                    params.setMargins(0, statusbarHeight, 0, 0);
                    params.setScrollFlags(0);
                    toolbar.setLayoutParams(params);
                }
            }
        }

        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(toolbarColor);
        if (ColorUtils.isColorLight(toolbarColor)) {
            toolbar.setTitleTextColor(Color.BLACK);
        } else {
            toolbar.setTitleTextColor(Color.WHITE);
        }
        ActionBar actionbar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        // The up button shows the menu_normal drawable instead of a back arrow. It is tinted below
        // to contrast with the toolbar color.
        actionbar.setHomeAsUpIndicator(R.drawable.menu_normal);
        actionbar.setDisplayHomeAsUpEnabled(true);
        actionbar.setTitle(R.string.kutuphane);
        if (toolbar.getNavigationIcon() != null) {
            toolbar.setNavigationIcon(TintHelper.createTintedDrawable(toolbar.getNavigationIcon(), ToolbarContentTintHelper.toolbarContentColor(context, toolbarColor)));
        }

        setupViewPager(root);

        return root;
    }

    private void initTabTitles() {
        tabTitles[0] = getString(R.string.albumler);
        tabTitles[1] = getString(R.string.sanatcilar);
        tabTitles[2] = getString(R.string.turler);
        tabTitles[3] = getString(R.string.encok);
    }

    private void setupViewPager(View view) {
        // The child fragment manager makes the pages owned by this fragment rather than by the
        // activity.
        KutuphanePagerAdapter adapter = new KutuphanePagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        TabLayout tabLayout = view.findViewById(R.id.tabLayout);
        // setupWithViewPager creates one tab per page from getPageTitle. Unselected tabs use the
        // subtitle color and the selected tab the title color, with an accent-colored indicator.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setBackgroundColor(toolbarColor);
        tabLayout.setTabTextColors(ToolbarContentTintHelper.toolbarSubtitleColor(context, toolbarColor), ToolbarContentTintHelper.toolbarTitleColor(context, toolbarColor));
        tabLayout.setSelectedTabIndicatorColor(AppSettings.getAccentColor(context));
    }

    /**
     * Destroys the ad view if one was loaded, and removes any pending poll so the runnable cannot
     * load into a torn-down view.
     */
    @Override
    public void onDestroyView() {
        if (adView != null) {
            adView.destroy();
        }

        if (handler != null && adRunnable != null) {
            handler.removeCallbacks(adRunnable);
        }
        super.onDestroyView();
    }

    public class KutuphanePagerAdapter extends FragmentStatePagerAdapter {
        private KutuphanePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Indices 0 to 3 line up with tabTitles. Any other index returns null, which getCount
            // of 4 keeps the pager from requesting.
            switch (position) {
                case 0:
                    albumFragment = ParcaKutuphaneAlbum.newInstance();
                    return albumFragment;
                case 1:
                    artistFragment = ParcaKutuphaneSanatci.newInstance();
                    return artistFragment;
                case 2:
                    turFragment = ParcaKutuphaneTur.newInstance();
                    return turFragment;
                case 3:
                    mostPlayedFragment = ParcaKutuphaneEncok.newInstance();
                    return mostPlayedFragment;
                default:
                    return null;
            }
        }

        /**
         * Returning null means no page state is saved for a later restore, so pages come back as
         * fresh newInstance results.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        /**
         * POSITION_NONE marks every page as stale on notifyDataSetChanged, so each page is
         * destroyed and rebuilt through getItem.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
