/*
 * Hosts the app's main screen: a navigation drawer that swaps content fragments, a sliding panel
 * with now-playing controls, and a pager of queue covers. It also sets up the ad SDKs and consent:
 * after MoPub finishes initializing and consent is given or not needed, StartApp and two
 * interstitials start. PlayerService is the shared source of the queue, current song and play
 * state. Swiping the pager asks the service to play that index after a short delay, and service
 * callbacks such as onSongChanged, onIndexChanged and onProgress bring the pager, seek bar and
 * labels back into step. Local broadcasts drive previous and next, video deletion, orientation
 * toggling and hiding the loading spinner.
 */
package com.ralravan.sarkikulesi.kullaniciarayuzu.aktivite;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.internal.NavigationMenuView;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.afollestad.materialdialogs.color.ColorChooserDialog;
import com.facebook.ads.AdSettings;
import com.kabouzeid.appthemehelper.ATH;
import com.kabouzeid.appthemehelper.ThemeStore;
import com.kabouzeid.appthemehelper.util.ATHUtil;
import com.kabouzeid.appthemehelper.util.MaterialValueHelper;
import com.kabouzeid.appthemehelper.util.NavigationViewUtil;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.logging.MoPubLog;
import com.mopub.common.privacy.ConsentDialogListener;
import com.mopub.common.privacy.ConsentStatus;
import com.mopub.common.privacy.ConsentStatusChangeListener;
import com.mopub.common.privacy.PersonalInfoManager;
import com.mopub.mobileads.GooglePlayServicesBanner;
import com.mopub.mobileads.GooglePlayServicesInterstitial;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.ralravan.sarkikulesi.R;
import com.ralravan.sarkikulesi.callback.PlaybackStateListener;
import com.ralravan.sarkikulesi.callback.QueueHelper;
import com.ralravan.sarkikulesi.callback.player.QueueListener;
import com.ralravan.sarkikulesi.callback.list.SongListSource;
import com.ralravan.sarkikulesi.goruntu.IconImageView;
import com.ralravan.sarkikulesi.goruntu.PauseDrawable;
import com.ralravan.sarkikulesi.hedef.image.PaletteBitmap;
import com.ralravan.sarkikulesi.hedef.SarkiImageLoader.ImageRequestConfig;
import com.ralravan.sarkikulesi.hedef.session.SessionManager;
import com.ralravan.sarkikulesi.hedef.video.VideoHelper;
import com.ralravan.sarkikulesi.helper.AppSettings;
import com.ralravan.sarkikulesi.helper.ColorUtils;
import com.ralravan.sarkikulesi.helper.MediaStoreHelper;
import com.ralravan.sarkikulesi.helper.PaletteHelper;
import com.ralravan.sarkikulesi.helper.PathResolver;
import com.ralravan.sarkikulesi.kullaniciarayuzu.ArkaplanDiyalog;
import com.ralravan.sarkikulesi.kullaniciarayuzu.NowPlayingBar;
import com.ralravan.sarkikulesi.kullaniciarayuzu.SongActionDialogs;
import com.ralravan.sarkikulesi.kullaniciarayuzu.adap.ViewPagerAdap;
import com.ralravan.sarkikulesi.kullaniciarayuzu.dialog.RatingDialogBuilder;
import com.ralravan.sarkikulesi.kullaniciarayuzu.parca.ParcaAyarlar;
import com.ralravan.sarkikulesi.kullaniciarayuzu.parca.ParcaCalmaListesi;
import com.ralravan.sarkikulesi.kullaniciarayuzu.parca.ParcaEnson;
import com.ralravan.sarkikulesi.kullaniciarayuzu.parca.ParcaEnsonAna;
import com.ralravan.sarkikulesi.kullaniciarayuzu.parca.ParcaKutuphane;
import com.ralravan.sarkikulesi.kullaniciarayuzu.parca.ParcaRadyo;
import com.ralravan.sarkikulesi.kullaniciarayuzu.parca.ParcaSarkilar;
import com.ralravan.sarkikulesi.kullaniciarayuzu.parca.ParcaVideolar;
import com.ralravan.sarkikulesi.kullaniciarayuzu.util.SongMenu;
import com.ralravan.sarkikulesi.listener.player.PlaybackListener;
import com.ralravan.sarkikulesi.model.Sarki;
import com.ralravan.sarkikulesi.servis.PlayerService;
import com.ralravan.sarkikulesi.servis.playback.PlaybackLauncher;
import com.scottyab.aescrypt.AESCrypt;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.File;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * Implements many listener interfaces so one object can serve as the drawer, pager, seek bar,
 * color chooser and PlayerService callback target; several of these callbacks are left empty.
 */
public class MainAct extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener,
        ViewPager.OnPageChangeListener, View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener,
        ColorChooserDialog.ColorCallback, QueueHelper, PlaybackListener,
        QueueListener, SongListSource, PlaybackStateListener {
    /**
     * Default value of queueType; openSarkiFromUri compares queueType with it to choose the
     * fromStart flag passed to setPlaylist.
     */
    public static final int ATAMA = 0;
    /**
     * Ad unit used only to build the MoPub SdkConfiguration; the two interstitials below use their
     * own units.
     */
    private static final String MOPUB_SDK_AD_UNIT_ID = "YOUR_MOPUB_SDK_AD_UNIT_ID";
    /**
     * Unit for the primary interstitial, whose load failures are counted in primaryAdFailures.
     */
    private static final String MOPUB_PRIMARY_AD_UNIT_ID = "YOUR_MOPUB_PRIMARY_AD_UNIT_ID";
    /**
     * Unit for the secondary interstitial, which is shown five minutes after each successful load.
     */
    private static final String MOPUB_SECONDARY_AD_UNIT_ID = "YOUR_MOPUB_SECONDARY_AD_UNIT_ID";
    /**
     * App id passed to StartAppSDK.init, which runs only once consent allows ads.
     */
    private static final String STARTAPP_APP_ID = "YOUR_STARTAPP_APP_ID";

    
    /**
     * Last light-status-bar request. It is applied at once only while the panel is collapsed, and
     * the panel listener reapplies it on COLLAPSED, because the expanded panel forces a dark
     * status bar.
     */
    private boolean lightStatusBar;
    public Toolbar toolbar;
    /**
     * Created only when automatic theme is on; it posts one re-evaluation of the hour, one hour
     * after onCreate.
     */
    private Handler themeHandler;
    /**
     * Source type of the queue shown in the pager; changeQueue rebuilds the adapter when a
     * different type arrives.
     */
    public int queueType = ATAMA;

    private MoPubInterstitial primaryInterstitial;
    private MoPubInterstitial secondaryInterstitial;
    private Handler interstitialLoadHandler;
    private Handler interstitialShowHandler;
    /**
     * Together these gate showing the primary interstitial when a load finishes: it shows only if
     * showAdOnLoad is set and the load did not come from a delayed retry. Both are reset after
     * every load.
     */
    private boolean adLoadSkipped = false;
    private boolean showAdOnLoad = false;
    private int previousIndex = -1;
    /**
     * Subscription for the background playlist query in addToPlaylist; onDestroy disposes it if it
     * is still running.
     */
    public Disposable loadDisposable;

    private Handler pageHandler;
    /**
     * Mirrors whether the sliding panel is EXPANDED; only the panel listener sets it, and onResume
     * and onBackPressed read it.
     */
    private boolean panelExpanded = false;
    /**
     * One-shot flag. While it is set, the next onPageSelected only clears it and does not start
     * playback, so a pager jump made by resetQueueAdapter(true) does not request the song again.
     */
    private boolean suppressPageSelect = false;
    private AudioManager audioManager = null;
    /**
     * Tint colors passed to tintView while artwork is still loading: lightIconColor on the dark
     * theme, darkIconColor on the light theme.
     */
    private int lightIconColor = -9404296;
    /**
     * Consecutive load failures of each interstitial. The first two failures reload at once; later
     * ones wait five minutes.
     */
    private int secondaryAdFailures = 0;
    private int darkIconColor = -8351624;
    private int primaryAdFailures = 0;
    /**
     * Current requested orientation. Each onRequestVideoPback broadcast flips it; it starts true,
     * meaning portrait.
     */
    private boolean portraitMode = true;
    /**
     * True while the user drags the seek bar, so onProgress does not move the thumb under the
     * finger.
     */
    private boolean seekTracking;
    /**
     * Holds the secondary disabled text color from MaterialValueHelper, used for the shuffle and
     * repeat icons in their off state; the on state uses AppSettings.getAccentColor.
     */
    private int accentColor;
    /**
     * Posts drawer selections 350 ms later; the drawer is told to close in the same call.
     */
    private Handler navigationHandler;
    /**
     * Runnables are kept in fields so onDestroy can remove them from their handlers before the
     * activity goes away.
     */
    private Runnable themeRefreshTask;
    private Runnable primaryRetryTask;
    private Runnable secondaryLoadTask;
    private Runnable interstitialShowTask;
    private Runnable pageChangeTask;
    private Handler primaryRetryHandler;
    /**
     * Posts the 250 ms collapse that follows any ANCHORED panel state; created in setupDrawer, so
     * that must run before the panel can reach ANCHORED.
     */
    private Handler panelHandler;
    private Handler delayHandler;
    private Runnable delayedTask;

    /**
     * Set to this activity at the start of onCreate, before any other code here reads it.
     */
    private Context context;
    private TextView headerTitle;
    private TextView headerSubtitle;
    private LinearLayout headerIconLayout;
    private ImageView headerImage;
    private RelativeLayout headerRow;
    /**
     * Mini player bar over the collapsed panel. onCreate builds one, and initPlayerState replaces
     * it with a new instance that is registered on PlayerService and removed in onDestroy.
     */
    private NowPlayingBar nowPlayingView;
    /**
     * Animated play/pause icon, updated by updatePlayState, onResumed and onPaused.
     */
    private PauseDrawable playPauseDrawable;
    private PlaybackStateListener pageCallback;
    /**
     * Glide target for the panel tint. The previous one is cleared before each new request, so an
     * old song's artwork does not arrive after the new one.
     */
    private Target<PaletteBitmap> artworkTarget;
    /**
     * Snapshot of PlayerService.getPlaylist taken at the end of changeQueue and compared by
     * isQueueUnchanged.
     */
    private ArrayList<Sarki> lastQueue = new ArrayList<>();
    /**
     * Created lazily in onResume, attached to the music stream there and detached in onPause.
     */
    private SessionManager playbackHelper;
    /**
     * Last page accepted by onPageSelected; coverListener forwards cover changes only for this
     * page.
     */
    private int currentPage;
    LocalBroadcastManager broadcastManager;

    /*==========================
      ... Butter Knife Bindings ...
    =========================*/
    @BindView(R.id.asagi)           ImageView asagi;
    @BindView(R.id.altyazi)         TextView altyazi;
    @BindView(R.id.sira_btn)        ImageView queueButton;
    @BindView(R.id.ayarlar)         ImageView ayarlarImg;
    @BindView(R.id.favori)          ImageView favoriImg;
    @BindView(R.id.karistir)        ImageView karistirImg;
    @BindView(R.id.navigation_view) NavigationView navigationView;
    @BindView(R.id.onceki)          ImageView oncekiImg;
    @BindView(R.id.cizgi1_orta_linearlayout) TextView ortaLinearCizgi1;
    @BindView(R.id.cizgi2_orta_linearlayout) TextView ortaLinearCizgi2;
    @BindView(R.id.imagee_orta_linearlayout) ImageView    ortaLinearResimOrta;
    @BindView(R.id.orta_linear)     LinearLayout orta_linear;
    @BindView(R.id.oynatduraklat)   IconImageView oynatDuraklatImg;
    @BindView(R.id.drawerLayout)    DrawerLayout drawerLayout;
    @BindView(R.id.toplamsure)      TextView toplamsure;
    @BindView(R.id.seekbar)         SeekBar seekBar;
    @BindView(R.id.sonraki)         ImageView sonrakiImg;
    @BindView(R.id.suanki)          TextView suanki;
    @BindView(R.id.supl)            SlidingUpPanelLayout supl;
    @BindView(R.id.supl_aciklama)   TextView suplAciklama;
    @BindView(R.id.supl_baslik)     TextView suplBaslik;
    @BindView(R.id.supl_ust1)       FrameLayout supl_ust1;
    @BindView(R.id.supl_ust2_rel)   RelativeLayout supl_ust2_rel;
    @BindView(R.id.suplv2_frame)    FrameLayout suplv2Frame;
    @BindView(R.id.tekrarla)        ImageView tekrarlaImg;
    @BindView(R.id.viewpager)       ViewPager viewPager;
    @BindView(R.id.materialProgressBar) MaterialProgressBar materialProgressBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Registers a Facebook Audience Network test device before any ads are requested.
        AdSettings.addTestDevice("YOUR_FACEBOOK_TEST_DEVICE_ID");

        // Stores whether the MoPub SDK is already initialized; handleConsent sets the flag to true
        // when initialization completes.
        if (MoPub.isSdkInitialized()) {
            AppSettings.setSdkReady(getApplicationContext(), true);
        } else {
            AppSettings.setSdkReady(getApplicationContext(), false);
        }
        // onCreate already runs on the UI thread, so runOnUiThread starts the MoPub initialization
        // immediately rather than queuing it.
        scheduleMopubInit();
        // Automatic theme: light from 06:00 to 19:59, dark otherwise
        if (AppSettings.isAutoTheme(context)) {
            // setTheme must run before setContentView below, or the inflated views would not take
            // the chosen style.
            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            if (hour >= 6 && hour <= 19) {
                setTheme(R.style.AppThemeLight);
                AppSettings.setLightTheme(context, true);
            } else {
                setTheme(R.style.AppTheme);
                AppSettings.setLightTheme(context, false);
            }
        } else if (AppSettings.isLightTheme(context)) {
            AppSettings.setLightTheme(context, true);
            setTheme(R.style.AppThemeLight);
        } else {
            AppSettings.setLightTheme(context, false);
            setTheme(R.style.AppTheme);
        }
        setContentView(R.layout.aktivite_man);

        // Fills the @BindView fields; any use of those fields must come after this call.
        ButterKnife.bind(this);

        // The receiver is registered through LocalBroadcastManager, so only broadcasts sent inside
        // this app reach it; onDestroy unregisters it.
        broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter();
        // Most actions carry the package-name prefix; action_progress_goster does not, so senders
        // must use that exact string.
        filter.addAction(getPackageName()+".sayfaPagerOnceki");
        filter.addAction(getPackageName()+".sayfaPagerSonraki");
        filter.addAction(getPackageName() + ".onRequestVideoPback");
        filter.addAction(getPackageName() + ".gidenVideo");
        filter.addAction(getPackageName() + ".yukleIstegiSiradanMi");
        filter.addAction("action_progress_goster");
        broadcastManager.registerReceiver(actionReceiver, filter);

        // Keeps the mini player drawn above the panel's other children.
        supl_ust1.bringToFront();
        AppSettings.setInitialPage(this, 0);
        ortaLinearResimOrta
                .setColorFilter(ContextCompat.getColor(context, R.color.supl_secim));
        favoriImg.setColorFilter(ContextCompat.getColor(context, R.color.gri4));
        pageHandler = new Handler();
        toolbar = findViewById(R.id.toolbar);
        
        // The menu has to be inflated before showFragment and getItem(startupPage) below index
        // into it.
        navigationView.inflateMenu(R.menu.menu_drawer);
        navigationView.setNavigationItemSelectedListener(this);
        setupDrawer();

        // The stored startup page serves both as the showFragment position and as a menu item
        // index, so it must be a valid menu position.
        int startupPage = AppSettings.getStartupPage(this);
        showFragment(startupPage);

        navigationView.getMenu().getItem(startupPage).setChecked(true);

        setupNavHeader();
        setupPanelListener();
        nowPlayingView = new NowPlayingBar(supl_ust1, this, getApplicationContext());
        accentColor = MaterialValueHelper.getSecondaryDisabledTextColor(this, false);



        showRatingDialog();

        // Tints the indeterminate spinner with the stored accent color; refreshThemeColors repeats
        // this after the accent changes.
        ColorStateList list = ColorStateList.valueOf(AppSettings.getAccentColor(context));
        materialProgressBar.setIndeterminateTintList(list);

        // Posts a single re-check one hour later, not a repeating one; it updates the stored
        // light-theme flag, which isLightTheme readers such as updateNowPlaying and
        // applyThemeColors see afterwards.
        if (AppSettings.isAutoTheme(context)) {
            themeHandler = new Handler();
            themeRefreshTask = new Runnable() {
                @Override
                public void run() {
                    int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                    if (hour >= 6 && hour <= 19) {
                        setTheme(R.style.AppThemeLight);
                        AppSettings.setLightTheme(context, true);
                    } else {
                        setTheme(R.style.AppTheme);
                        AppSettings.setLightTheme(context, false);
                    }
                }
            };
            themeHandler.postDelayed(themeRefreshTask, 3600000L);
        }

        // Requests storage read and write access on every launch under request code 1, which
        // onRequestPermissionsResult handles.
        final String[] permissions = { Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        ActivityCompat.requestPermissions(this, permissions, 1);

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1 is handled, and only the first result, for READ_EXTERNAL_STORAGE,
        // decides between grant and denial.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // The background dialog is shown once: after the first show, the stored counter is
                // set to 1 and this branch is skipped.
                if (AppSettings.getDialogShown(context) == 0) {
                    // A zero-delay Timer runs on its own background thread, cancels itself and
                    // hands the dialog back to the UI thread, so the dialog opens after this
                    // callback has returned.
                    Timer timer = new Timer();
                    TimerTask timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            timer.cancel();
                            runOnUiThread(() -> {
                                ArkaplanDiyalog arkaplanGuncelleDiyalog = new ArkaplanDiyalog();
                                arkaplanGuncelleDiyalog.show(getSupportFragmentManager(), ArkaplanDiyalog.class.getSimpleName());
                                AppSettings.setDialogShown(context, 1);
                            });
                        }
                    };
                    timer.schedule(timerTask, 0L);
                }
            } else {
                // On denial, a long toast is shown and the task is closed. API 19–20 uses
                // finishAffinity and API 21+ uses finishAndRemoveTask. Below API 19 neither runs
                // and the activity stays open. If building the message throws
                // GeneralSecurityException, no toast is shown but the task is still closed.
                try {
                    Toast.makeText(this, AESCrypt.decrypt("YOUR_DECRYPTION_KEY", "l/T03ofiFuOUVIAnMQp+RGenG7k7+KMP2sCoxrrVrwbMJl+NRb/W3a97mbcvF9EhnnIWvdD8pb5mHZt/pbI/fXzEb3ZaWzHvqGlI8+TzF4SdpVTu135tJh+L/JeysjF36MXXjeG7BWgDq2/8togBXV/PNaEnzSn64aDGpJuriKFW2e5ehaa5Y4+ABZ25MLWT+VeK6gHBt1eYemdTkGz/RIPLpW5+rZ8PjV83cyGfQBZo3yB89p4/s63zKtyiT+kPbXQcLF7lLXHSAWU1y6DdCgBoST9jb7yo9P/BV6Q2Wf5++tr/2HbfTN/LrGzZpzgqTn2lWM7p9AhxH0joJOiAug=="), Toast.LENGTH_LONG).show();
                } catch (GeneralSecurityException e) {
                    e.printStackTrace();
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    finishAffinity();
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    finishAndRemoveTask();
                }
            }
        }
        // The superclass still receives every result, including those with other request codes.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Initializes StartApp with the app id and turns off its splash ad; handleConsent calls it
     * only after consent is given or found not to be needed.
     */
    public void initStartApp() {
        StartAppSDK.init(this, STARTAPP_APP_ID, false);
        StartAppAd.disableSplash();
    }

    private void scheduleMopubInit() {
        runOnUiThread(this::initMoPubSdk);
    }

    /**
     * Builds the MoPub configuration. The Google mediation settings for banners and interstitials
     * both receive the same bundle with npa set to "1", and the listed adapter classes are
     * initialized by name. When initialization finishes, sdkInitListener runs handleConsent.
     */
    private void initMoPubSdk() {
        Bundle npaBundle = new Bundle();
        npaBundle.putString("npa", "1");
        List<String> networksToInit = new ArrayList<>();
        networksToInit.add("com.mopub.mobileads.StartAppCustomEventMedium");
        networksToInit.add("com.mopub.mobileads.StartAppCustomEventBanner");
        networksToInit.add("com.mopub.mobileads.StartAppCustomEventInterstitial");
        networksToInit.add("com.mopub.mobileads.GooglePlayServicesBanner");
        networksToInit.add("com.mopub.mobileads.GooglePlayServicesInterstitial");
        networksToInit.add("com.mopub.mobileads.FlurryAgentWrapper");
        networksToInit.add("com.mopub.mobileads.FacebookAdvancedBidder");
        networksToInit.add("com.mopub.mobileads.FacebookBanner");
        networksToInit.add("com.mopub.mobileads.FacebookInterstitial");
        SdkConfiguration config = new SdkConfiguration.Builder(MOPUB_SDK_AD_UNIT_ID)
                .withMediationSettings(new GooglePlayServicesBanner.GooglePlayServicesMediationSettings(npaBundle),
                        new GooglePlayServicesInterstitial.GooglePlayServicesMediationSettings(npaBundle))
                .withNetworksToInit(networksToInit).build();
        MoPub.initializeSdk(this, config, sdkInitListener());
    }

    /**
     * Switches the theme and then applies the same drawer coloring as setupNavHeader: the icon
     * tint comes from the navigasyonIkonRengi attribute, with the secondary text color as
     * fallback, checked items use the accent color, and the background is white or themed
     * according to the stored light flag.
     */
    public void applyThemeColors(int themeRes) {
        setTheme(themeRes);
        NavigationViewUtil.setItemIconColors(navigationView, ATHUtil.resolveColor(this, R.attr.navigasyonIkonRengi, ThemeStore.textColorSecondary(this)), AppSettings.getAccentColor(this));
        NavigationViewUtil.setItemTextColors(navigationView, ThemeStore.textColorPrimary(this), AppSettings.getAccentColor(this));
        if (AppSettings.isLightTheme(context)) {
            navigationView.setBackgroundColor(Color.WHITE);
        } else {
            navigationView.setBackgroundColor(ContextCompat.getColor(context, R.color.arkaplanrengi1));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // PlayerService is a shared instance that outlives this activity, so both listeners are
        // removed here to stop callbacks into a destroyed screen.
        PlayerService.getInstance().removeListener(this);
        PlayerService.getInstance().removeListener(nowPlayingView);
        if (primaryInterstitial != null) primaryInterstitial.destroy();
        if (secondaryInterstitial != null) secondaryInterstitial.destroy();
        // Each removal checks both handler and task, because these handlers are created only in
        // initInterstitials, which runs only after consent.
        if (interstitialLoadHandler != null && secondaryLoadTask != null) {
            interstitialLoadHandler.removeCallbacks(secondaryLoadTask);
        }
        if (interstitialShowHandler != null && interstitialShowTask != null) {
            interstitialShowHandler.removeCallbacks(interstitialShowTask);
        }
        if (pageHandler != null && pageChangeTask != null) {
            pageHandler.removeCallbacks(pageChangeTask);
        }

        MoPub.onDestroy(this);
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
        }
        if (themeHandler != null && themeRefreshTask != null) {
            themeHandler.removeCallbacks(themeRefreshTask);
        }
        if (primaryRetryHandler != null && primaryRetryTask != null) {
            primaryRetryHandler.removeCallbacks(primaryRetryTask);
        }
        if (delayHandler != null && delayedTask != null) {
            delayHandler.removeCallbacks(delayedTask);
        }
        // Pairs with registerReceiver in onCreate.
        broadcastManager.unregisterReceiver(actionReceiver);
        PlaybackLauncher.reset();
    }

    /**
     * Creates both interstitials and starts loading them at once. Each has its own failure counter
     * that chooses between an immediate reload and one 300000 ms (five minutes) later.
     * handleConsent calls this either directly or when consent changes to GIVEN.
     */
    public void initInterstitials() {
        primaryRetryHandler = new Handler();
        interstitialLoadHandler = new Handler();
        interstitialShowHandler = new Handler();
        primaryInterstitial = new MoPubInterstitial(this, MOPUB_PRIMARY_AD_UNIT_ID);
        primaryInterstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                // A delayed retry sets adLoadSkipped, so an ad that loads from it is kept and not
                // shown.
                if (showAdOnLoad && !adLoadSkipped) {
                    primaryInterstitial.show();
                }
                showAdOnLoad = false;
                adLoadSkipped = false;
            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                // Retry right away for the first failures, then wait five minutes
                if (primaryAdFailures < 0 || primaryAdFailures >= 2) {
                    primaryRetryTask = () -> reloadAfterDelay();
                    primaryRetryHandler.postDelayed(primaryRetryTask, 300000L);
                } else {
                    primaryInterstitial.load();
                }
                // Trace from zero: the first failure sees 0 and reloads at once, the second sees 1
                // and reloads at once, and the third sees 2 and schedules the delayed retry,
                // leaving the count at 3. reloadAfterDelay then resets it to 1, so the next
                // failure again reloads immediately.
                primaryAdFailures = primaryAdFailures + 1;
            }

            // Runs five minutes after repeated failures; it marks the coming load as skipped so it
            // is not shown the moment it arrives.
            private void reloadAfterDelay() {
                adLoadSkipped = true;
                primaryInterstitial.load();
                primaryAdFailures = 1;
            }

            @Override
            public void onInterstitialShown(MoPubInterstitial interstitial) {
            }

            @Override
            public void onInterstitialClicked(MoPubInterstitial interstitial) {
            }

            @Override
            public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                // A dismissed ad is replaced by loading the next one right away.
                primaryInterstitial.load();
            }
        });
        primaryInterstitial.load();
        secondaryInterstitial = new MoPubInterstitial(this, MOPUB_SECONDARY_AD_UNIT_ID);
        secondaryInterstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                // Each successful load schedules a show 300000 ms (five minutes) later; dismissal
                // then reloads, which repeats the cycle.
                interstitialShowTask = new Runnable() {
                    @Override
                    public void run() {
                        secondaryInterstitial.show();
                    }
                };
                interstitialShowHandler.postDelayed(interstitialShowTask, 300000L);
            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                // Same policy as the primary interstitial: the first two consecutive failures
                // reload at once, later ones wait five minutes, and the delayed reload resets the
                // count to 1.
                if (secondaryAdFailures < 0 || secondaryAdFailures >= 2) {
                    secondaryLoadTask = new Runnable() {
                        @Override
                        public void run() {
                            secondaryInterstitial.load();
                            secondaryAdFailures = 1;
                        }
                    };
                    interstitialLoadHandler.postDelayed(secondaryLoadTask, 300000L);
                } else {
                    secondaryInterstitial.load();
                }
                secondaryAdFailures = secondaryAdFailures + 1;
            }

            @Override
            public void onInterstitialShown(MoPubInterstitial interstitial) {
            }

            @Override
            public void onInterstitialClicked(MoPubInterstitial interstitial) {
            }

            @Override
            public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                secondaryInterstitial.load();
            }
        });
        secondaryInterstitial.load();
    }

    /**
     * Adapts handleConsent to MoPub's initialization-finished callback.
     */
    private SdkInitializationListener sdkInitListener() {
        return () -> handleConsent();
    }

    /**
     * Runs once MoPub finishes initializing: it marks the SDK as ready, then either loads the
     * consent dialog or starts StartApp and the interstitials directly.
     */
    private void handleConsent() {
        AppSettings.setSdkReady(context, true);
        PersonalInfoManager infoManager = MoPub.getPersonalInformationManager();

        ConsentDialogListener consentListener = new ConsentDialogListener() {
            @Override
            public void onConsentDialogLoaded() {
                if (infoManager != null) {
                    infoManager.showConsentDialog();
                }

                // Each consent change is passed on to StartApp, with the current time as the
                // consent timestamp and whether the new status is consent given as the value.
                // Once consent is given, StartApp and the interstitials start.
                infoManager.subscribeConsentStatusChangeListener(new ConsentStatusChangeListener() {
                    @Override
                    public void onConsentStateChange(ConsentStatus oldStatus, ConsentStatus newStatus, boolean consentChanged) {
                        StartAppSDK.setUserConsent(MainAct.this, "YOUR_STARTAPP_CONSENT_ID", System.currentTimeMillis(), newStatus == ConsentStatus.GIVEN);
                        if (newStatus == ConsentStatus.GIVEN) {
                            initStartApp();
                            initInterstitials();
                        }
                    }
                });
            }

            @Override
            public void onConsentDialogLoadFailed(MoPubErrorCode errorCode) {
                // On this path only a log line is written; StartApp and the interstitials are not
                // started.
                MoPubLog.i("Consent dialog failed to load.");
            }
        };
        // When a consent dialog is required, initStartApp and initInterstitials wait for the
        // user's consent.
        if (infoManager.shouldShowConsentDialog()) {
            infoManager.loadConsentDialog(consentListener);
        } else {
            initStartApp();
            initInterstitials();
        }
    }

    /**
     * Colors the drawer, looks up the header views that updateNowPlaying fills with the current
     * song, and sets up the play/pause drawable, volume stream and audio manager. Clicking the
     * header row expands the player panel through onClick.
     */
    private void setupNavHeader() {
        NavigationViewUtil.setItemIconColors(navigationView, ATHUtil.resolveColor(this, R.attr.navigasyonIkonRengi, ThemeStore.textColorSecondary(this)), AppSettings.getAccentColor(this));
        NavigationViewUtil.setItemTextColors(navigationView, ThemeStore.textColorPrimary(this), AppSettings.getAccentColor(this));
        if (AppSettings.isLightTheme(context)) {
            navigationView.setBackgroundColor(Color.WHITE);
        } else {
            navigationView.setBackgroundColor(ContextCompat.getColor(context, R.color.arkaplanrengi1));
        }

        View headerView = navigationView.getHeaderView(0);

        headerTitle = headerView.findViewById(R.id.cizgi1);
        headerSubtitle = headerView.findViewById(R.id.cizgi2);
        headerIconLayout = headerView.findViewById(R.id.kucukikon);
        headerIconLayout.setVisibility(View.VISIBLE);
        headerRow = headerView.findViewById(R.id.navigasyon_baslik_rel);
        headerImage = headerView.findViewById(R.id.navigasyon_baslik_img);
        headerRow.setOnClickListener(this::onClick);

        playPauseDrawable = new PauseDrawable(this, false);
        oynatDuraklatImg.setImageDrawable(this.playPauseDrawable);
        oynatDuraklatImg.setColorFilter(AppSettings.getAccentColor(this));
        // While this activity is in front, the hardware volume keys control the music stream.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        supl_ust2_rel.setOnClickListener(this::onClick);
        delayHandler = new Handler();

    }

    /**
     * Sets the play/pause icon from PlayerService's playing state and passes animate straight
     * through to the drawable.
     */
    protected void updatePlayState(boolean animate) {
        if (PlayerService.getInstance().isPlaying()) {
            playPauseDrawable.setPlaying(animate);
        } else {
            playPauseDrawable.setPaused(animate);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An alpha of 1 means the mini bar is fully visible; if the panel is not marked expanded,
        // it is set back to COLLAPSED on return.
        if (supl_ust1.getAlpha() == 1.0f && !panelExpanded) {
            supl.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
        // The session helper is kept across resumes but attached only while the activity is in the
        // foreground; onPause detaches it.
        if (playbackHelper == null) {
            playbackHelper = new SessionManager(this);
        }
        playbackHelper.attach(AudioManager.STREAM_MUSIC, this);
    }

    public void expandPanel() {
        supl.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
    }


    @Override
    public void setLightStatusBar(boolean light) {
        lightStatusBar = light;

        // The request is always stored, but applied only while the panel is collapsed.
        if (getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED) {
            super.setLightStatusBar(light);
        }
    }
    /**
     * Keeps the mini bar's visibility and fade in step with the panel. Its alpha is 1 minus the
     * slide offset, so at offset 0.25 it is 0.75 opaque and at 1 it is invisible. EXPANDED hides
     * it and forces a dark status bar, COLLAPSED shows it and restores the stored setting, and
     * ANCHORED is followed by a collapse 250 ms later.
     */
    private void setupPanelListener() {
        supl.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                // Any offset short of fully open makes the bar visible again, undoing the GONE set
                // on EXPANDED.
                if (slideOffset >= 0.0f && slideOffset < 1.0f) {
                    supl_ust1.setVisibility(View.VISIBLE);
                }
                supl_ust1.setAlpha(1.0f - slideOffset);
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                switch (newState) {
                    case COLLAPSED:
                        supl_ust1.setVisibility(View.VISIBLE);
                        panelExpanded = false;
                        ATH.setLightStatusbar(MainAct.this, MainAct.this.lightStatusBar);
                        break;
                    case EXPANDED:
                        supl_ust1.setVisibility(View.GONE);
                        ATH.setLightStatusbar(MainAct.this, false);
                        panelExpanded = true;
                        break;
                    case ANCHORED:
                        panelHandler.postDelayed(() -> collapse(), 250L);
                        break;
                    default:
                        break;
                }
            }

            private void collapse() {
                collapsePanel();
            }
        });
        // From KitKat on, the content can draw under the status bar, so the expanded panel's frame
        // is padded down by the status bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            suplv2Frame.setPadding(0, AppSettings.getStatusBarHeight(this), 0, 0);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (playbackHelper != null) {
            playbackHelper.detach();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button opens the drawer; every other item goes to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                drawerLayout.openDrawer(GravityCompat.START);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }


    @Override
    public void onBackPressed() {
        // Back first collapses an expanded panel. Otherwise, while a video is open, Back does
        // nothing here; with one support back-stack entry, which each showFragment call leaves,
        // the task moves to the background instead of finishing.
        if (this.panelExpanded) {
            this.supl.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        } else if (!VideoHelper.isVideoOpen(this.context) && !this.panelExpanded) {
            if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                moveTaskToBack(true);
            } else if (getFragmentManager().getBackStackEntryCount() > 1) {
                getFragmentManager().popBackStack();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Moves the pager rather than the player; onPageSelected then asks PlayerService to play the
     * new page. From index 0 it wraps to the last item, so with 5 songs it goes to page 4.
     */
    public void playPrevious() {
        if (PlayerService.getInstance().getCurrentIndex(this) == 0) {
            viewPager.setCurrentItem(PlayerService.getInstance().getPlaylist().size() - 1);
        } else {
            viewPager.setCurrentItem(PlayerService.getInstance().getCurrentIndex(this) - 1);
        }
    }

    @Override
    protected void bindClickListeners() {
        asagi.setOnClickListener(this::onClick);
        orta_linear.setOnClickListener(this::onClick);
        queueButton.setOnClickListener(this::onClick);
        favoriImg.setOnClickListener(this::onClick);
        ayarlarImg.setOnClickListener(this::onClick);
        oncekiImg.setOnClickListener(this::onClick);
        sonrakiImg.setOnClickListener(this::onClick);
        karistirImg.setOnClickListener(this::onClick);
        tekrarlaImg.setOnClickListener(this::onClick);
        seekBar.setOnSeekBarChangeListener(this);
        oynatDuraklatImg.setOnClickListener(this::onClick);
        viewPager.addOnPageChangeListener(this);
        // onTouch consumes touches while a radio stream (order 2) plays, so the seek bar cannot be
        // dragged for radio.
        seekBar.setOnTouchListener(this::onTouch);
    }


    @Override
    @SuppressLint({"CheckResult"})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.asagi:
                onBackPressed();
                return;
            // The center title and the top of the expanded panel both collapse the panel and close
            // the drawer.
            case R.id.orta_linear:
                this.drawerLayout.closeDrawers();
                this.supl.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                return;
            case R.id.ayarlar:
                if (PlayerService.getInstance().getCurrentSong(this.context) != null) {
                    if (PlayerService.getInstance().getCurrentSong(this.context).getOrder() == 0) {
                        SongMenu.showSongMenu(this, view, PlayerService.getInstance().getCurrentSong(this.context), this);
                        return;
                    }
                    return;
                }
                return;
            case R.id.favori:
                Sarki currentSong = PlayerService.getInstance().getCurrentSong(this);
                if (currentSong == null) return;
                if (currentSong.getOrder() == 0) {
                    // The new favorite state is the opposite of the button's selection: 1 to add
                    // when unselected, 0 to remove when selected. The toast reads the selection
                    // after it flips, so it reports the new state.
                    PlayerService.getInstance().saveSongAsync(context, currentSong, !view.isSelected() ? 1 : 0);
                    view.setSelected(!view.isSelected());
                    ColorUtils.animateSelection(view);
                    Toast.makeText(this, view.isSelected() ? Html.fromHtml(getString(R.string.favorilere_eklendi, currentSong.getTitle())) : Html.fromHtml(getString(R.string.favorilerden_cikarildi, currentSong.getTitle())), Toast.LENGTH_SHORT).show();
                    return;
                } else if (currentSong.getOrder() == 2) {
                    PlayerService.getInstance().saveRadioFavoriteAsync(context, currentSong, !view.isSelected() ? 1 : 0);
                    view.setSelected(!view.isSelected());
                    ColorUtils.animateSelection(view);
                    Toast.makeText(this, view.isSelected() ? Html.fromHtml(getString(R.string.favorilere_eklendi, currentSong.getTitle())) : Html.fromHtml(getString(R.string.favorilerden_cikarildi, currentSong.getTitle())), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    Toast.makeText(this, getString(R.string.favorilere_eklenemez), Toast.LENGTH_SHORT).show();
                    return;
                }
            case R.id.karistir:
                toggleShuffle();
                return;
            case R.id.navigasyon_baslik_rel:
                this.drawerLayout.closeDrawers();
                this.supl.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                return;
            case R.id.onceki:
                playPrevious();
                return;
            case R.id.oynatduraklat:
                PlayerService.getInstance().togglePlay(this.context);
                return;
            case R.id.sira_btn:
                // The queue screen opens only when PlayerService's queue has items; an empty queue
                // shows a toast instead.
                if (!PlayerService.getInstance().getQueue().isEmpty()) {
                    startActivity(new Intent(this, SiraAct.class));
                    return;
                }
                Toast.makeText(this, getResources().getString(R.string.calmasirasi_bos), Toast.LENGTH_SHORT).show();
                return;
            case R.id.sonraki:
                playNext();
                return;
            case R.id.supl_ust2_rel:
                this.drawerLayout.closeDrawers();
                this.supl.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                return;
            case R.id.tekrarla:
                toggleRepeat();
                return;
            default:
                return;
        }
    }

    /**
     * Configures the rating prompt with a threshold of 4.0, a minimum of 3 and localized texts,
     * then builds and shows it; onCreate calls this on every launch.
     */
    private void showRatingDialog() {

        RatingDialogBuilder builder = new RatingDialogBuilder(this)
                .setThreshold(4.0F)
                .setMinRatings(3)
                .setTitle(getString(R.string.oydiyalog_baslik))
                .setSuggestion(getString(R.string.oydiyalog_oneri))
                .setSubmitText(getString(R.string.oydiyalog_gonder))
                .setNotificationText(getString(R.string.oydiyalog_bildirim))
                .setDontShowText(getString(R.string.oydiyalog_tekrargosterme))
                .setCancelText(getString(R.string.oydiyalog_iptal))
                .setLaterText(getString(R.string.oydiyalog_dahasonra));
                builder.build().show();
    }

    /**
     * Moves the pager to the next index and wraps from the last queue item to 0, so with 5 items
     * index 4 goes to page 0; onPageSelected then starts playback.
     */
    public void playNext() {
        if (PlayerService.getInstance().getCurrentIndex(this) == PlayerService.getInstance().getQueue().size() - 1) {
            viewPager.setCurrentItem(0);
        } else {
            viewPager.setCurrentItem(PlayerService.getInstance().getCurrentIndex(this) + 1);
        }
    }


    /**
     * Redraws the shuffle and repeat icons from their stored modes without changing the modes.
     */
    private void refreshPlayerIcons() {
        updateRepeatIcon();
        updateShuffleIcon();
    }

    /**
     * Mode 0 draws the icon in the muted accentColor field and mode 1 in the real accent color;
     * any other value leaves the icon unchanged.
     */
    private void updateShuffleIcon() {
        switch (AppSettings.getShuffleMode(context)) {
            case 0:
                karistirImg.setImageResource(R.drawable.ic_shuffle_dark);
                karistirImg.setColorFilter(accentColor, PorterDuff.Mode.SRC_IN);
                break;
            case 1:
                karistirImg.setImageResource(R.drawable.ic_shuffle_dark);
                karistirImg.setColorFilter(AppSettings.getAccentColor(this), PorterDuff.Mode.SRC_IN);
                break;
            default:
                break;
        }
    }

    /**
     * Mode 0 shows the plain icon muted, 1 the plain icon in the accent color, and 2 the selected
     * icon in the accent color; toggleRepeat cycles 0, 1, 2 and back to 0.
     */
    private void updateRepeatIcon() {
        switch (AppSettings.getRepeatMode(context)) {
            case 0:
                tekrarlaImg.setImageResource(R.drawable.ic_repeat_dark);
                tekrarlaImg.setColorFilter(accentColor, PorterDuff.Mode.SRC_IN);
                break;
            case 1:
                tekrarlaImg.setImageResource(R.drawable.ic_repeat_dark);
                tekrarlaImg.setColorFilter(AppSettings.getAccentColor(this), PorterDuff.Mode.SRC_IN);
                break;
            case 2:
                tekrarlaImg.setImageResource(R.drawable.ic_repeat_dark_select);
                tekrarlaImg.setColorFilter(AppSettings.getAccentColor(this), PorterDuff.Mode.SRC_IN);
                break;
            default:
                break;
        }
    }

    /**
     * Returns null while supl is not yet bound, so callers must handle a null state;
     * setLightStatusBar applies only when the result equals COLLAPSED.
     */
    public SlidingUpPanelLayout.PanelState getPanelState() {
        if (supl == null) {
            return null;
        }
        return supl.getPanelState();
    }

    /**
     * Only KitKat gets a translucent status bar with system-window fitting turned off on the
     * drawer, the navigation view and the panel; Lollipop and later route window insets through
     * onApplyInsets. It also creates the navigation and panel handlers, so it must run before any
     * drawer selection or ANCHORED panel state.
     */
    public void setupDrawer() {
        navigationHandler = new Handler();
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            AppSettings.setTranslucentStatusBar(getWindow());
            drawerLayout.setFitsSystemWindows(false);
            navigationView.setFitsSystemWindows(false);
            findViewById(R.id.supl).setFitsSystemWindows(false);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawerLayout.setOnApplyWindowInsetsListener((view, insets) -> onApplyInsets(view, insets));
        }
        disableNavScrollbar(navigationView);
        panelHandler = new Handler();
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Opening the drawer clears the stored navigating flag, as each selection also
                // does.
                AppSettings.setNavigating(MainAct.this, false);
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }
        });
    }

    /**
     * Passes the full insets to the navigation view, then returns a copy with the system-window
     * insets set to zero, so nothing further down is padded by them.
     */
    private WindowInsets onApplyInsets(View view, WindowInsets insets) {
        navigationView.dispatchApplyWindowInsets(insets);
        return insets.replaceSystemWindowInsets(0, 0, 0, 0);
    }


    /**
     * Reads the mode before PlayerService toggles, rebuilds the pager from the new queue, then
     * flips the stored mode: 0 becomes 1 with an accent icon, 1 becomes 0 with the muted one.
     * resetQueueAdapter(false) jumps to the current index, which onPageSelected sees as already
     * playing, so no new song starts.
     */
    private void toggleShuffle() {
        int mode = AppSettings.getShuffleMode(context);
        PlayerService.getInstance().toggleShuffle(context);
        resetQueueAdapter(false);
        switch (mode) {
            case 0:
                this.karistirImg.setImageResource(R.drawable.ic_shuffle_dark);
                this.karistirImg.setColorFilter(AppSettings.getAccentColor(this), PorterDuff.Mode.SRC_IN);
                AppSettings.setShuffleMode(context, 1);
                return;
            case 1:
                this.karistirImg.setImageResource(R.drawable.ic_shuffle_dark);
                this.karistirImg.setColorFilter(accentColor, PorterDuff.Mode.SRC_IN);
                AppSettings.setShuffleMode(context, 0);
                return;
            default:
                return;
        }
    }

    /**
     * Null-safe; also the target of the 250 ms collapse after ANCHORED.
     */
    public void collapsePanel() {
        if (supl != null) {
            supl.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
    }


    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Clears the navigating flag, posts the actual switch 350 ms later and closes the drawer
        // now. Returning false leaves the checked item to showFragment, which sets it itself.
        AppSettings.setNavigating(MainAct.this, false);
        int itemId = item.getItemId();
        navigationHandler.postDelayed(() -> handleNavItem(itemId), 350L);
        ((DrawerLayout) findViewById(R.id.drawerLayout)).closeDrawer(GravityCompat.START);
        return false;
    }

    /**
     * Collapses the panel, then maps drawer ids to showFragment positions: item_radyo 0,
     * item_sarkilar 1, item_videolar 2, item_enson 3, item_kutuphane 4, item_calmalisteleri 5,
     * item_ayarlar 6. item_oyver and item_paylas call AppSettings instead, and unknown ids do
     * nothing.
     */
    private void handleNavItem(int itemId) {
        this.supl.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        AppSettings.setNavigating(this, false);
        if (itemId == R.id.item_enson) {
            showFragment(3);
        } else if (itemId != R.id.item_videolar) {
            switch (itemId) {
                case R.id.item_ayarlar:
                    showFragment(6);
                    return;
                case R.id.item_calmalisteleri:
                    showFragment(5);
                    return;
                default:
                    switch (itemId) {
                        case R.id.item_kutuphane:
                            showFragment(4);
                            return;
                        case R.id.item_oyver:
                            AppSettings.rateApp(context);
                            return;
                        case R.id.item_paylas:
                            AppSettings.shareApp(context);
                            return;
                        case R.id.item_radyo:
                            showFragment(0);
                            return;
                        case R.id.item_sarkilar:
                            showFragment(1);
                            return;
                        default:
                            return;
                    }
            }
        } else {
            showFragment(2);
        }
    }

    /**
     * Each position checks the menu item at the same index, clears the whole support back stack,
     * and replaces the content with a fresh fragment added to the back stack, leaving one entry
     * that onBackPressed counts on. Position 3 picks ParcaEnsonAna or ParcaEnson by a stored
     * setting. Positions outside 0 to 6 do nothing, and the transaction is then never committed.
     */
    public void showFragment(int position) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        switch (position) {
            case 0:
                this.navigationView.getMenu().getItem(position).setChecked(true);
                // popBackStack is asynchronous, but it is queued ahead of this transaction's
                // commit, so the pop runs first.
                getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                fragmentTransaction.replace(R.id.fragment, new ParcaRadyo());
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                return;
            case 1:
                this.navigationView.getMenu().getItem(position).setChecked(true);
                getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                fragmentTransaction.replace(R.id.fragment, new ParcaSarkilar());
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                return;
            case 2:
                this.navigationView.getMenu().getItem(position).setChecked(true);
                getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                fragmentTransaction.replace(R.id.fragment, new ParcaVideolar());
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                return;
            case 3:
                this.navigationView.getMenu().getItem(position).setChecked(true);
                getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                boolean ensonAna = AppSettings.isEnsonAnaEnabled(this.context);
                Fragment ensonFragment = ensonAna ? new ParcaEnsonAna() : new ParcaEnson();
                fragmentTransaction.replace(R.id.fragment, ensonFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                return;
            case 4:
                this.navigationView.getMenu().getItem(position).setChecked(true);
                getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                fragmentTransaction.replace(R.id.fragment, new ParcaKutuphane());
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                return;
            case 5:
                this.navigationView.getMenu().getItem(position).setChecked(true);
                getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                fragmentTransaction.replace(R.id.fragment, new ParcaCalmaListesi());
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                return;
            case 6:
                this.navigationView.getMenu().getItem(position).setChecked(true);
                getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                fragmentTransaction.replace(R.id.fragment, new ParcaAyarlar());
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                return;
            default:
                return;
        }
    }

    /**
     * Blocking MediaStore query; addToPlaylist calls it only on the io scheduler.
     */
    private List loadPlaylists() throws Exception {
        return MediaStoreHelper.getPlaylists(this, false, false);
    }

    @Override
    public void addToPlaylist(Sarki sarki) {
        // Queries playlists on the io scheduler and shows the picker on the main thread; only the
        // latest subscription is kept for onDestroy.
        loadDisposable = Observable.fromCallable(() -> loadPlaylists()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> showPlaylistDialog(sarki, list));
    }

    private void showPlaylistDialog(Sarki sarki, List list) throws Exception {
        SongActionDialogs.showPlaylistDialog(this, sarki, list, false);
    }

    /**
     * Treats the NavigationView's first child as its menu list and hides that list's vertical
     * scroll bar; either being null leaves it unchanged.
     */
    private void disableNavScrollbar(NavigationView navigationView) {
        if (navigationView != null) {
            NavigationMenuView navigationMenuView = (NavigationMenuView) navigationView.getChildAt(0);
            if (navigationMenuView != null) {
                navigationMenuView.setVerticalScrollBarEnabled(false);
            }
        }
    }

    /**
     * Resolves the URI to a file path and asks MediaStoreHelper for songs for that File; a null or
     * blank path gives an empty list.
     */
    private List<Sarki> readSarkilarFromUri(Uri data) {
        String pathString = PathResolver.resolvePath(this, data);
        if (pathString == null || pathString.trim().isEmpty()) {
            return Collections.emptyList();
        }
        File file = new File(pathString);
        return MediaStoreHelper.getSongsInFolder(this, file);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (PlayerService.getInstance().getCurrentSong(this.context) != null) {
            return PlayerService.getInstance().getCurrentSong(this.context).getOrder() == 2;
        }
        return false;
    }

    /**
     * Reapplies the accent color after the user picks a new one: mini bar, play button, drawer
     * items, shuffle and repeat icons, and the loading spinner.
     */
    private void refreshThemeColors() {
        this.nowPlayingView.applyThemeColors();
        this.oynatDuraklatImg.setColorFilter(AppSettings.getAccentColor(this));
        NavigationViewUtil.setItemIconColors(this.navigationView, ATHUtil.resolveColor(this, R.attr.navigasyonIkonRengi, ThemeStore.textColorSecondary(this)), AppSettings.getAccentColor(this));
        NavigationViewUtil.setItemTextColors(this.navigationView, ThemeStore.textColorPrimary(this), AppSettings.getAccentColor(this));
        refreshPlayerIcons();
        ColorStateList list = ColorStateList.valueOf(AppSettings.getAccentColor(this.context));
        materialProgressBar.setIndeterminateTintList(list);
    }


    @Override
    protected void initPlayerState() {
        nowPlayingView = new NowPlayingBar(supl_ust1, this, getApplicationContext());
        PlayerService.getInstance().addListener(this.nowPlayingView);
        handleIntentAction();
        // updateOnly is false, so the pager is positioned by resetQueueAdapter below and not by
        // updateNowPlaying.
        updateNowPlaying(PlayerService.getInstance().getCurrentSong(this.context), true, false);
        PlayerService.getInstance().addListener(this);
        refreshPlayerIcons();
        updatePlayState(false);
        // The pager gets its own copy of the queue, opened on the current song, so later queue
        // changes reach it only through resetQueueAdapter or changeQueue.
        resetQueueAdapter(false);
    }

    /**
     * Fills every now-playing field from song, and a null song clears them all. Radio (order 2)
     * gets a max of 10000, a hidden thumb and an endless duration label. Other songs use
     * getFileSize as both seek max and duration: 185000 gives max 185000 and a label built from
     * 185 seconds. resetInfo sets the center caption to recently played.
     */
    public void updateNowPlaying(Sarki song, boolean resetInfo, boolean updateOnly) {
        Drawable placeholder;
        if (AppSettings.isLightTheme(context)) {
            placeholder = getResources().getDrawable(R.drawable.pholder_light);
        } else {
            placeholder = getResources().getDrawable(R.drawable.pholder_dark);
        }

        if (song == null) {
            suplBaslik.setText("");
            suplAciklama.setText("");
            suanki.setText(R.string.baslangic);
            toplamsure.setText(R.string.baslangic);
            seekBar.setSecondaryProgress(0);
            seekBar.setProgress(0);
            seekBar.setMax(0);
            headerTitle.setText("");
            headerSubtitle.setText("");
            headerImage.setImageDrawable(placeholder);
            updateFavoriteIcon(song);
            ortaLinearCizgi1.setText("");
            setCenterCaption(-1, "");
            return;
        }

        suplBaslik.setText(song.getTitle());
        suplAciklama.setText(song.getArtist());
        if (PlayerService.getInstance().getCurrentSong(this.context).getOrder() == 2) {
            seekBar.setProgress((int) PlayerService.getInstance().getCurrentPosition());
            seekBar.setSecondaryProgress(0);
            seekBar.setMax(10000);
            seekBar.getThumb().mutate().setAlpha(0);
            suanki.setText(R.string.baslangic);
            toplamsure.setText(getResources().getString(R.string.sonsuz));
        } else {
            seekBar.setProgress((int) PlayerService.getInstance().getCurrentPosition());
            seekBar.setSecondaryProgress(0);
            seekBar.setMax((int) song.getFileSize());
            seekBar.getThumb().mutate().setAlpha(250);
            suanki.setText(R.string.baslangic);
            toplamsure.setText(AppSettings.formatTime(song.getFileSize() / 1000L, this));
        }

        if (song.getOrder() == 0) {
            ortaLinearCizgi1.setText(getResources().getString(R.string.kutuphaneden_oynatiliyor));
        } else {
            ortaLinearCizgi1.setText(getResources().getString(R.string.cevrimici_oynatiliyor));
        }

        if (resetInfo) {
            setCenterCaption(0, "");
        }
        if (headerTitle != null) {
            if (song.getTitle() != null) {
                headerTitle.setText(song.getTitle());
            } else {
                headerTitle.setText("");
            }
        }
        if (headerSubtitle != null) {
            if (song.getArtist() != null) {
                headerSubtitle.setText(song.getArtist());
            } else {
                headerSubtitle.setText("");
            }
        }
        // A MediaStore album-art URI built from the song's uid, used for the header only when the
        // song has no path; an empty path loads nothing and keeps the previous header image.
        Uri artworkUri = Uri.parse("content://media/external/audio/media/" + song.getUid() + "/albumart");
        if (headerImage != null) {
            if (song.getPath() != null) {
                if (!song.getPath().isEmpty()) {
                    Glide.with(this.context).load(song.getPath()).placeholder(placeholder).into(this.headerImage);
                }
            } else {
                Glide.with(this.context).load(artworkUri).placeholder(placeholder).into(this.headerImage);
            }
        }

        if (artworkTarget != null) {
            Glide.clear(artworkTarget);
        }

        // Orders 1 and 2 are requested as remote artwork, order 0 as local.
        boolean isRemote = song.getOrder() == 2 || song.getOrder() == 1;
        artworkTarget = ImageRequestConfig.create(Glide.with(getApplicationContext()), song, isRemote)
                .setUseThumbnail(true)
                .forContext(getApplicationContext())
                .build()
                .into(new SimpleTarget<PaletteBitmap>() {
                    @Override
                    public void onResourceReady(PaletteBitmap paletteBitmap, GlideAnimation<? super PaletteBitmap> transition) {
                        // Once the artwork loads, the panel frame is tinted with the dominant
                        // color that PaletteHelper takes from its palette.
                        applyPanelTint(paletteBitmap.getBitmap(), PaletteHelper.getDominantColor(paletteBitmap.getPalette(), 0));
                    }

                    @Override
                    public void onLoadStarted(Drawable drawable) {
                        // While loading, the panel gets a fixed tint: darkIconColor on the light
                        // theme, lightIconColor on the dark one.
                        int tint = darkIconColor;
                        if (AppSettings.isLightTheme(context)) {
                            tint = darkIconColor;
                        } else {
                            tint = lightIconColor;
                        }
                        applyPanelTint(AppSettings.drawableToBitmap(drawable), tint);
                    }

                    private void applyPanelTint(Bitmap bitmap, int tintColor) {
                        AppSettings.tintView(getApplicationContext(), suplv2Frame, tintColor);
                    }
                });

        updateFavoriteIcon(PlayerService.getInstance().getCurrentSong(this.context));
        // When the song changes, the pager is moved to the current index. onSongChanged passes
        // isChanged here.
        if (updateOnly) {
            viewPager.setCurrentItem(PlayerService.getInstance().getCurrentIndex(this));
        }
    }

    @Override
    public void onColorSelection(ColorChooserDialog dialog, int selectedColor) {
        // Dialogs are told apart by tag. The primary-color tag stores the color and reopens
        // settings; the accent tag does the same and also recolors this screen. Other tags are
        // ignored.
        if (dialog.tag().equals("anarenk_sarkikulesi")) {
            AppSettings.setPrimaryColor(this, selectedColor);
            showFragment(6);
        } else if (dialog.tag().equals("vurgurengi_sarkikulesi")) {
            AppSettings.setAccentColor(this, selectedColor);
            showFragment(6);
            refreshThemeColors();
        }
    }

    @Override
    public void onProgress(int elapsed) {
        // Ignored while the user drags or when there is no current song. For radio (order 2) only
        // the elapsed label moves, 65000 ms showing as 65 seconds; for other songs the seek bar
        // moves and onProgressChanged updates the label.
        if (!seekTracking && PlayerService.getInstance().getCurrentSong(context) != null) {
            if (PlayerService.getInstance().getCurrentSong(context).getOrder() == 2) {
                suanki.setText(AppSettings.formatTime(elapsed / 1000, this));
            } else {
                seekBar.setProgress(elapsed);
            }
        }
    }

    /**
     * Counts as unchanged only when shuffle mode is 0. The stored snapshot is then compared with
     * the playlist by uid at each position. A snapshot of a different size counts as changed; an
     * empty one counts as unchanged only against an empty playlist.
     */
    private boolean isQueueUnchanged() {
        if (PlayerService.getInstance().getShuffleMode(this) == 0) {
            ArrayList<Sarki> queue = new ArrayList<>(PlayerService.getInstance().getPlaylist());
            if (!lastQueue.isEmpty() && lastQueue.size() == queue.size()) {
                for (int i = 0; i < lastQueue.size(); i++) {
                    if (lastQueue.get(i).getUid() != queue.get(i).getUid()) {
                        return false;
                    }
                }
            }
            return lastQueue.size() == queue.size();
        }
        return false;
    }

    /**
     * Loads the songs for the opened file's location and starts the one whose getCoverUrl equals
     * the resolved path, at its index. If none matches, nothing plays. fromStart is true only when
     * queueType is ATAMA.
     */
    private void openSarkiFromUri(Uri data) {
        String path = PathResolver.resolvePath(this, data);
        List<Sarki> songList = readSarkilarFromUri(data);
        for (int i = 0; i < songList.size(); i++) {
            if (songList.get(i).getCoverUrl().equals(path)) {
                boolean fromStart = queueType == ATAMA;
                PlayerService.getInstance().setPlaylist(context, songList, songList.get(i), i, fromStart, false);
                return;
            }
        }
    }

    /**
     * Replaces the pager adapter with a fresh copy of the queue and jumps to the current index.
     * suppressChange sets the one-shot flag so that the jump's onPageSelected is swallowed;
     * onIndexChanged passes its internalShuffle value here.
     */
    public void resetQueueAdapter(boolean suppressChange) {
        ArrayList<Sarki> songs = new ArrayList<>();
        songs.addAll(PlayerService.getInstance().getQueue());
        viewPager.setAdapter(new ViewPagerAdap(getSupportFragmentManager(), songs));
        suppressPageSelect = suppressChange;
        viewPager.setCurrentItem(PlayerService.getInstance().getCurrentIndex(this.context));
    }


    private void toggleRepeat() {
        // Refreshes the muted color, then advances the stored repeat mode from 0 to 1 to 2 and
        // back to 0, drawing the icon for the new mode.
        accentColor = MaterialValueHelper.getSecondaryDisabledTextColor(this, false);
        switch (AppSettings.getRepeatMode(this.context)) {
            case 0:
                this.tekrarlaImg.setImageResource(R.drawable.ic_repeat_dark);
                this.tekrarlaImg.setColorFilter(AppSettings.getAccentColor(this), PorterDuff.Mode.SRC_IN);
                AppSettings.setRepeatMode(context, 1);
                return;
            case 1:
                this.tekrarlaImg.setImageResource(R.drawable.ic_repeat_dark_select);
                this.tekrarlaImg.setColorFilter(AppSettings.getAccentColor(this), PorterDuff.Mode.SRC_IN);
                AppSettings.setRepeatMode(context, 2);
                return;
            case 2:
                this.tekrarlaImg.setImageResource(R.drawable.ic_repeat_dark);
                this.tekrarlaImg.setColorFilter(accentColor, PorterDuff.Mode.SRC_IN);
                AppSettings.setRepeatMode(context, 0);
                return;
            default:
                return;
        }
    }

    public void handleIntentAction() {
        Intent intent = getIntent();
        // openSarkiFromUri runs only for a VIEW intent when the stored handled flag is false; the
        // flag is written false after every call.
        if (intent.getAction().equals(Intent.ACTION_VIEW) && !AppSettings.isIntentHandled(this)) {
            openSarkiFromUri(intent.getData());
        }
        AppSettings.setIntentHandled(this, false);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Updates the elapsed label on any change, whether from a drag or from onProgress,
        // dividing by 1000 because progress is in milliseconds.
        if (this.seekBar == seekBar) {
            this.suanki.setText(AppSettings.formatTime(progress / 1000, this));
        }
    }

    /**
     * Called when a list starts playback with a queue type. The adapter is rebuilt when the type
     * differs, the playlist differs from the last snapshot, or a stored rebuild flag is set; with
     * shuffle on, isQueueUnchanged is false, so every call rebuilds. Either way the type and a new
     * snapshot are kept for the next call.
     */
    public void changeQueue(int queueType) {
        ArrayList<Sarki> playlist = new ArrayList<>(PlayerService.getInstance().getQueue());
        boolean forceReset = (this.queueType != queueType) || !isQueueUnchanged() || AppSettings.isQueueRebuildNeeded(this);
        if (!forceReset) {
            viewPager.setCurrentItem(PlayerService.getInstance().getCurrentIndex(this));
        } else {
            viewPager.setAdapter(new ViewPagerAdap(getSupportFragmentManager(), playlist));
            viewPager.setCurrentItem(PlayerService.getInstance().getCurrentIndex(this));
        }
        this.queueType = queueType;
        lastQueue = new ArrayList<>(PlayerService.getInstance().getPlaylist());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (this.seekBar == seekBar) {
            this.seekTracking = true;
        }
    }

    @Override
    public void onBuffering(int percent) {
        // A percent of 0 returns early and leaves the secondary progress as it was.
        if (percent == 0) {
            return;
        }
        // Scales buffering to the seek max: with max 200000 and 40 percent, the secondary progress
        // becomes 80000.
        seekBar.setSecondaryProgress(seekBar.getMax() * percent / 100);
    }

    @Override
    public void onSongChanged(Sarki sarki, boolean isChanged) {
        updateNowPlaying(sarki, false, isChanged);
    }

    @Override
    public void onResumed() {
        playPauseDrawable.setPlaying(true);
    }

    @Override
    public void onPaused() {
        playPauseDrawable.setPaused(true);
    }

    /**
     * Rebuilds the pager on any index change; internalShuffle suppresses the resulting page
     * selection so that no extra play request is made.
     */
    @Override
    public void onIndexChanged(int position, boolean internalShuffle) {
        resetQueueAdapter(internalShuffle);
    }

    @Override
    public void onPlaylistCleared() {
        // Clears the panel and the mini bar, and removes the pager adapter until resetQueueAdapter
        // or changeQueue sets a new one.
        updateNowPlaying(null, false, false);
        nowPlayingView.onSongChanged(null, false);
        viewPager.setAdapter(null);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Ends a drag. When nothing is playing or paused, the bar snaps back to 0; otherwise the
        // service seeks to the drop position, in the bar's own units.
        if (this.seekBar == seekBar) {
            this.seekTracking = false;
            if (!PlayerService.getInstance().isPlaying() && !PlayerService.getInstance().isPaused()) {
                seekBar.setProgress(0);
                return;
            }
            int progress = seekBar.getProgress();
            PlayerService.getInstance().seekTo(progress);
        }
    }


    @Override
    public void onPageSelected(int position) {
        if (!suppressPageSelect) {
            currentPage = position;
            ((ViewPagerAdap) viewPager.getAdapter()).attachCoverListener(coverListener, position);
            if (position != PlayerService.getInstance().getCurrentIndex(this)) {
                pageChangeTask = () -> playQueueIndex(position);
                if (PlayerService.getInstance().getCurrentSong(context) != null) {
                    if (PlayerService.getInstance().getCurrentSong(context).getOrder() != 0
                            && PlayerService.getInstance().getCurrentSong(context).getOrder() != 2) {
                        setLoadingVisible(true);
                        pageHandler.postDelayed(pageChangeTask, 10L);
                    } else {
                        pageHandler.postDelayed(pageChangeTask, 430L);
                    }
                }
            }
        } else {
            suppressPageSelect = false;
        }
    }

    private void playQueueIndex(int position) {
        PlayerService.getInstance().playAt(context, position, false);
    }

    /**
     * Sets the favorite button from the library favorites for order 0 and the radio favorites for
     * order 2; for null or any other order the previous state stays.
     */
    private void updateFavoriteIcon(Sarki sarki) {
        if (sarki != null) {
            if (sarki.getOrder() == 0) {
                if (PlayerService.getInstance().isFavorite(context, sarki)) {
                    favoriImg.setSelected(true);
                } else {
                    favoriImg.setSelected(false);
                }
            } else if (sarki.getOrder() == 2) {
                if (PlayerService.getInstance().isRadioFavorite(context, sarki)) {
                    favoriImg.setSelected(true);
                } else {
                    favoriImg.setSelected(false);
                }
            }
        }

    }

    private void notifyCoverChanged(int position) {
        if (pageCallback != null) {
            pageCallback.onTrackIndexChanged(position);

        }
    }


    /**
     * Sets the center caption's icon and second line by type. The icon is hidden first, so types 9
     * and 10 set only the text, while 12 and unknown values leave the text unchanged with no icon.
     * Type -1 clears the text, and 0, 2, 4 and 5 use fixed strings. Type 1 with empty text keeps
     * the previous line; type 3 with empty text shows the all-songs label.
     */
    public void setCenterCaption(int type, String cizgi2) {
        ortaLinearResimOrta.setVisibility(View.GONE);
        if (type == -1) {
            ortaLinearCizgi2.setText("");
            return;
        }
        if (type == 0) {
            ortaLinearResimOrta.setVisibility(View.VISIBLE);
            ortaLinearResimOrta.setImageDrawable(getResources().getDrawable(R.drawable.baseline_history_white_24));
            ortaLinearCizgi2.setText(getString(R.string.soncalinan));
        } else if (type == 1) {
            ortaLinearResimOrta.setVisibility(View.VISIBLE);
            ortaLinearResimOrta.setImageDrawable(getResources().getDrawable(R.drawable.baseline_search_white_24));
            if (cizgi2 == null || cizgi2.isEmpty()) {
                return;
            }
            ortaLinearCizgi2.setText(cizgi2);
        } else if (type == 2) {
            ortaLinearResimOrta.setVisibility(View.VISIBLE);
            ortaLinearResimOrta.setImageDrawable(getResources().getDrawable(R.drawable.baseline_vertical_align_center_white_24));
            ortaLinearCizgi2.setText(getString(R.string.enson));
        } else if (type == 3) {
            if (!cizgi2.isEmpty()) {
                ortaLinearResimOrta.setVisibility(View.VISIBLE);
                ortaLinearResimOrta.setImageDrawable(getResources().getDrawable(R.drawable.baseline_search_white_24));
                ortaLinearCizgi2.setText(cizgi2);
                return;
            }
            ortaLinearResimOrta.setVisibility(View.VISIBLE);
            ortaLinearResimOrta.setImageDrawable(getResources().getDrawable(R.drawable.baseline_music_note_white_36));
            ortaLinearCizgi2.setText(getString(R.string.tum_sarkilar));
        } else if (type == 4) {
            ortaLinearResimOrta.setVisibility(View.VISIBLE);
            ortaLinearResimOrta.setImageDrawable(getResources().getDrawable(R.drawable.ic_fav_pressed));
            ortaLinearCizgi2.setText(getString(R.string.favoriler));
        } else if (type == 5) {
            ortaLinearResimOrta.setVisibility(View.VISIBLE);
            ortaLinearResimOrta.setImageDrawable(getResources().getDrawable(R.drawable.baseline_trending_up_white_24));
            ortaLinearCizgi2.setText(getString(R.string.encok));
        } else if (type == 6) {
            ortaLinearResimOrta.setVisibility(View.VISIBLE);
            ortaLinearResimOrta.setImageDrawable(getResources().getDrawable(R.drawable.baseline_queue_music_white_24));
            ortaLinearCizgi2.setText(cizgi2);
        } else if (type == 7) {
            ortaLinearResimOrta.setVisibility(View.VISIBLE);
            ortaLinearResimOrta.setImageDrawable(getResources().getDrawable(R.drawable.baseline_album_white_36));
            ortaLinearCizgi2.setText(cizgi2);
        } else if (type == 8) {
            ortaLinearResimOrta.setVisibility(View.VISIBLE);
            ortaLinearResimOrta.setImageDrawable(getResources().getDrawable(R.drawable.ic_account_circle_white_36dp));
            ortaLinearCizgi2.setText(cizgi2);
        } else if (type == 9) {
            ortaLinearCizgi2.setText(cizgi2);
        } else if (type == 10) {
            ortaLinearCizgi2.setText(cizgi2);
        } else if (type == 11) {
            ortaLinearResimOrta.setVisibility(View.VISIBLE);
            ortaLinearResimOrta.setImageDrawable(getResources().getDrawable(R.drawable.baseline_radio_white_24));
            ortaLinearCizgi2.setText(cizgi2);
        } else if (type == 13) {
            ortaLinearResimOrta.setVisibility(View.VISIBLE);
            ortaLinearResimOrta.setImageDrawable(getResources().getDrawable(R.drawable.ic_fav_pressed));
            ortaLinearCizgi2.setText(cizgi2);
        }
    }


    /**
     * Swaps the play button for the spinner while loading and tells the mini bar too; the
     * action_progress_goster broadcast turns loading off.
     */
    public void setLoadingVisible(boolean loading) {
        nowPlayingView.setLoading(loading);
        if (loading) {
            materialProgressBar.setVisibility(View.VISIBLE);
            oynatDuraklatImg.setVisibility(View.GONE);
        } else {
            materialProgressBar.setVisibility(View.GONE);
            oynatDuraklatImg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Interface callbacks that this screen does not use are left empty.
     */
    @Override
    public void onPageScrollStateChanged(int state) { }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

    @Override
    public void onTrackIndexChanged(int position) { }

    @Override
    public void onColorChooserDismissed(ColorChooserDialog dialog) {
    }

    @Override
    public void onCoverSelected(int position, int index) { }

    /**
     * Receives the local broadcasts registered in onCreate on the main thread. The gidenVideo
     * action carries a path extra that goes to whichever of ParcaEnsonAna or ParcaVideolar is
     * shown; with any other fragment it is ignored.
     */
    BroadcastReceiver actionReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("action_progress_goster"))
            {
                setLoadingVisible(false);
            }
            else if (intent.getAction().equals(getPackageName()+".gidenVideo")) {
                String silinecekVideoPath = intent.getExtras().get("gidenVideo").toString();
                Fragment frag = getSupportFragmentManager().findFragmentById(R.id.fragment);
                if (frag instanceof ParcaEnsonAna) {
                    ((ParcaEnsonAna) frag).deleteByPath(silinecekVideoPath);
                } else if (frag instanceof ParcaVideolar) {
                    ((ParcaVideolar) frag).askDeleteByPath(silinecekVideoPath);
                }
            } else if (intent.getAction().equals(getPackageName() + ".sayfaPagerOnceki")) {
                playPrevious();
            } else if (intent.getAction().equals(getPackageName() + ".sayfaPagerSonraki")) {
                playNext();
            } else if (intent.getAction().equals(getPackageName() + ".onRequestVideoPback")){
                // Each onRequestVideoPback broadcast flips between portrait and landscape,
                // starting from portrait.
                if (portraitMode) {
                    portraitMode = false;
                } else {
                    portraitMode = true;
                }

                if (portraitMode) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
        }
    };
    /**
     * Attached to a page in onPageSelected; a cover position change is forwarded only when it
     * comes from the page currently selected, so events from pages that were swiped away are
     * dropped.
     */
    private ViewPagerAdap.ParcaKapak.CoverPositionListener coverListener =
            new ViewPagerAdap.ParcaKapak.CoverPositionListener() {
                @Override
                public void onCoverPositionChanged(int coverPosition, int index) {
                    if (currentPage == index) {
                        notifyCoverChanged(coverPosition);
                    }
                }
            };
}
