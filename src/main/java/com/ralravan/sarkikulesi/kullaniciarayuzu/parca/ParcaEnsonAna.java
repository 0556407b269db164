/*
 * Hosts a two-tab pager whose pages are a ParcaEnson song list and a ParcaEnsonVideo list, under a
 * themed toolbar and tab strip. onCreateView loads the tab titles, binds views, starts the ad
 * banner (at once or by polling every 500 ms), styles the toolbar, and then attaches the pager
 * adapter. The adapter keeps a reference to each page it creates, so deleteByPath can reach the
 * video page. onDestroyView destroys the ad, stops polling, and releases or pauses the shared
 * video player.
 */
package com.ralravan.sarkikulesi.kullaniciarayuzu.parca;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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

import cn.jzvd.Jzvd;

import com.kabouzeid.appthemehelper.util.TintHelper;
import com.kabouzeid.appthemehelper.util.ToolbarContentTintHelper;
import com.mopub.mobileads.MoPubView;
import com.ralravan.sarkikulesi.R;
import com.ralravan.sarkikulesi.goruntu.StatusBarView;
import com.ralravan.sarkikulesi.helper.AppSettings;
import com.ralravan.sarkikulesi.helper.ColorUtils;
import com.ralravan.sarkikulesi.hedef.video.VideoHelper;
import com.ralravan.sarkikulesi.hedef.video.VideoPlayer;

/**
 * Any activity hosting this fragment must be an AppCompatActivity, because the toolbar is
 * installed as its support action bar.
 */
public class ParcaEnsonAna extends StatusBarFragment {
    @BindView(R.id.statusBarView)
    StatusBarView statusBarView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.bir_relative)
    RelativeLayout birRelative;
    /**
     * Its length sets the tab count. The title order must match the cases in getItem(int).
     */
    private final String[] titles = new String[2];
    /**
     * These are set by TabPagerAdapter.getItem, stay null until the pager creates each page, and
     * are replaced when it creates the page again.
     */
    private ParcaEnson songFragment;
    private ParcaEnsonVideo videoFragment;
    private int themeColor;
    private Context context;
    private MoPubView adView;
    private Handler handler;
    private Runnable adRunnable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured once in onCreate and reused by onCreateView and the ad polling runnable.
        context = getContext();
    }

    /**
     * Does nothing until the video page has been created by the pager.
     */
    public void deleteByPath(String path) {
        if(videoFragment!=null){
            videoFragment.deleteByPath(path);
        }
    }

    /**
     * setupWithViewPager takes tab labels from getPageTitle. Unselected tabs use the toolbar
     * subtitle colour and the selected tab uses the title colour.
     */
    private void setupTabs(View view) {
        final TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        final TabLayout tabLayout = view.findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setBackgroundColor(themeColor);
        tabLayout.setTabTextColors(ToolbarContentTintHelper.toolbarSubtitleColor(context, themeColor),
                ToolbarContentTintHelper.toolbarTitleColor(context, themeColor));
        tabLayout.setSelectedTabIndicatorColor(AppSettings.getAccentColor(context));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before the adapter is attached, because getPageTitle reads the titles array.
        loadTitles();

        final View v = inflater.inflate(R.layout.parca_enson_ana, null);
        ButterKnife.bind(this, v);

        if (AppSettings.isLightTheme(context)) {
            birRelative.setBackgroundColor(Color.WHITE);
        } else {
            birRelative.setBackgroundColor(ContextCompat.getColor(context, R.color.arkaplanrengi1));
        }

        // Unlike ParcaEnson, the ad is set up here whatever the toolbar setting.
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
                        // Keeps reposting every 500 ms until the SDK is ready or onDestroyView
                        // removes the callback.
                        handler.postDelayed(this, 500);
                    }
                }
            };
            handler.postDelayed(adRunnable, 500);
        }

        themeColor = AppSettings.getPrimaryColor(context);
        if (statusBarView != null)
            setStatusBarColor(statusBarView, themeColor);

        // Below Lollipop the status bar view is hidden. On KitKat the toolbar gets a top margin of
        // the status bar height, and its scroll flags are cleared so it no longer scrolls with
        // content.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if (v.findViewById(R.id.statusBarView) != null) {
                v.findViewById(R.id.statusBarView).setVisibility(View.GONE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    int statusbarheight = AppSettings.getStatusBarHeight(context);
                    AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
                    params.setMargins(0, statusbarheight, 0, 0);
                    params.setScrollFlags(0);
                    toolbar.setLayoutParams(params);
                }
            }
        }
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(themeColor);
        if (ColorUtils.isColorLight(themeColor)) {
            toolbar.setTitleTextColor(Color.BLACK);
        } else {
            toolbar.setTitleTextColor(Color.WHITE);
        }
        ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar();
        ab.setHomeAsUpIndicator(R.drawable.menu_normal);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle(R.string.enson);
        // Tinting comes after setHomeAsUpIndicator so the navigation icon already exists.
        if (toolbar.getNavigationIcon() != null) {
            Drawable navIcon = TintHelper.createTintedDrawable(toolbar.getNavigationIcon(),
                    ToolbarContentTintHelper.toolbarContentColor(context, themeColor));
            toolbar.setNavigationIcon(navIcon);
        }
        setupTabs(v);
        return v;
    }

    private void loadTitles() {
        titles[0] = getString(R.string.sarkilar);
        titles[1] = getString(R.string.videolar);
    }

    /**
     * Runs ad and polling cleanup before the video player check, then the base class teardown.
     */
    @Override
    public void onDestroyView() {
        if (adView != null) {
            adView.destroy();
        }
        if(handler!=null && adRunnable!=null){
            handler.removeCallbacks(adRunnable);
        }
        // A paused player is released. Any other state is paused, but only when the
        // pause-on-exit setting is on.
        if (VideoPlayer.getInstance() != null) {
            if (VideoPlayer.getInstance().state == Jzvd.CURRENT_STATE_PAUSE) {
                VideoHelper.releaseAllVideos();
            } else if(AppSettings.shouldPauseOnExit(context)) {
                VideoPlayer.getInstance().pause();
            }
        }
        super.onDestroyView();
    }

    /**
     * Builds each page fresh on demand and stores it in the outer fields for later access.
     */
    public class TabPagerAdapter extends FragmentStatePagerAdapter {
        private TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Returning null means the pager saves no page state to restore.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Only 0 and 1 arrive here, since getCount returns the titles array length of 2.
            switch (position) {
                case 0: {
                    songFragment = ParcaEnson.newInstance();
                    return songFragment;
                }
                case 1: {
                    videoFragment = ParcaEnsonVideo.newInstance();
                    return videoFragment;
                }
                default:
                    return null;
            }
        }

        /**
         * POSITION_NONE makes the pager recreate every page whenever the adapter is notified of a
         * change.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
