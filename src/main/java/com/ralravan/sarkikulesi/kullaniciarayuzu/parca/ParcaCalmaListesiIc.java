/*
 * Shows the songs of one playlist, whose id and name arrive as fragment arguments from
 * newInstance. onCreateView inflates and themes the layout, loads the banner ad now or polls every
 * 500 ms until the ad SDK is ready, and colours the status bar and toolbar. onViewCreated calls
 * ayarlaListView, which loads the playlist's songs on an io thread after a 500 ms delay, then
 * waits on the main thread for the same readiness check before binding them to
 * PlaylistSongAdapter. Row taps hand the list to PlayerService, and the row popup menu leads to
 * the add, remove, delete, ringtone, copy and share actions. onDestroyView disposes both
 * subscriptions and cancels both polling runnables.
 */
package com.ralravan.sarkikulesi.kullaniciarayuzu.parca;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.annotation.TargetApi;
import android.app.Activity;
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
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.kabouzeid.appthemehelper.util.TintHelper;
import com.kabouzeid.appthemehelper.util.ToolbarContentTintHelper;
import com.mopub.mobileads.MoPubView;
import com.ralravan.sarkikulesi.R;
import com.ralravan.sarkikulesi.callback.QueueHelper;
import com.ralravan.sarkikulesi.goruntu.StatusBarView;
import com.ralravan.sarkikulesi.helper.AppSettings;
import com.ralravan.sarkikulesi.helper.ColorUtils;
import com.ralravan.sarkikulesi.helper.MediaStoreHelper;
import com.ralravan.sarkikulesi.kullaniciarayuzu.SongActionDialogs;
import com.ralravan.sarkikulesi.kullaniciarayuzu.aktivite.MainAct;
import com.ralravan.sarkikulesi.model.Sarki;
import com.ralravan.sarkikulesi.servis.PlayerService;
import com.ralravan.sarkikulesi.servis.playback.PlaybackLauncher;
import com.ralravan.sarkikulesi.veritabani.dao.MostPlayedDao;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Implements QueueHelper through addToPlaylist, which opens the playlist picker for a given song.
 */
public class ParcaCalmaListesiIc extends StatusBarFragment
  implements QueueHelper
{
  @BindView(R.id.bir_relative)
  RelativeLayout birRelative;
  @BindView(android.R.id.empty)
  TextView emptyText;
  @BindView(R.id.listView)
  ListView listView;
  @BindView(R.id.statusBarView)
  StatusBarView statusbarview;
  @BindView(R.id.toolbar)
  Toolbar toolbar;
  /**
   * Toolbar (primary) and accent colours, read from AppSettings in onCreateView; -1 until then.
   */
  private int koyu_renk = -1;
  private int arka_renk = -1;
  /**
   * Playlist id from the arguments; stays -1 when the fragment was created without arguments.
   */
  private long cmid = -1L;
  private Handler listHandler;
  private Runnable listRunnable;
  /**
   * The same list instance is handed to the adapter, so removing a song here and calling
   * notifyDataSetChanged updates the rows.
   */
  private List<Sarki> songs;
  private ParcaCalmaListesiIc.PlaylistSongAdapter adapter;
  private MoPubView adView;
  private Activity activity;
  private String calmaListesiAdi;
  private Handler adHandler;
  private Runnable adRunnable;
  private Context context;
  /**
   * Kept so onDestroyView can dispose the song load still in flight.
   */
  private Disposable songsDisposable;
  /**
   * Written both by addToPlaylist and by the adapter's menu handler, so onDestroyView disposes
   * whichever playlist load ran last.
   */
  private Disposable playlistDisposable;
  
  public ParcaCalmaListesiIc() {}
  
  /**
   * Puts the id and name into the arguments Bundle under the keys onCreate reads back; the
   * framework restores arguments when it recreates the fragment, which values passed to a
   * constructor would not survive.
   */
  public static ParcaCalmaListesiIc newInstance(long paramLong, String paramString)
  {
    ParcaCalmaListesiIc localCalmaListesiIc = new ParcaCalmaListesiIc();
    Bundle localBundle = new Bundle();
    localBundle.putLong("calmalistesi_id", paramLong);
    localBundle.putString("calmalistesiadi", paramString);
    localCalmaListesiIc.setArguments(localBundle);
    return localCalmaListesiIc;
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    context = getContext();
    // Without arguments cmid keeps -1 and the name stays null, so the toolbar title is null.
    if (getArguments() != null)
    {
      cmid = getArguments().getLong("calmalistesi_id");
      calmaListesiAdi = getArguments().getString("calmalistesiadi");
    }
    context = getActivity();
  }
  
  @Override
  @TargetApi(21)
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    // Tints the list view with the accent colour.
    ColorUtils.tintListView(listView, AppSettings.getAccentColor(context));
    // The fixed string "title_key" is passed through to MediaStoreHelper.getPlaylistSongs as its
    // string argument.
    ayarlaListView("title_key");
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // The container is passed only for layout parameters; the fragment manager attaches the view
    // itself.
    final View rootView = inflater.inflate(R.layout.parca_calmalisteleri_eleman, container, false);
    // Must run before any of the @BindView fields are used below; the generated
    // ParcaCalmaListesiIc_ViewBinding assigns them.
    ButterKnife.bind(this, rootView);
    if (AppSettings.isLightTheme(context))
    {
      listView.setBackgroundColor(Color.WHITE);
      birRelative.setBackgroundColor(Color.WHITE);
      emptyText.setTextColor(ContextCompat.getColor(context, R.color.siyahrenk2));
    }
    else
    {
      listView.setBackgroundColor(ContextCompat.getColor(context, R.color.arkaplanrengi1));
      birRelative.setBackgroundColor(ContextCompat.getColor(context, R.color.arkaplanrengi1));
      emptyText.setTextColor(ContextCompat.getColor(context, R.color.gri1));
    }
    activity = getActivity();
    // If the ad SDK is ready the ad loads at once; otherwise adRunnable checks again every 500 ms.
    if (AppSettings.isAdSdkReady(context))
    {
      adView = rootView.findViewById(R.id.mopubView);
      adView.setAdUnitId("YOUR_MOPUB_AD_UNIT_ID");
      adView.loadAd();
    }
    else
    {
      adHandler = new Handler();
      // Poll every 500 ms until ready, then load the ad
      adRunnable = new Runnable()
      {
        public void run()
        {
          if (AppSettings.isAdSdkReady(context))
          {
            adView = rootView.findViewById(R.id.mopubView);
            adView.setAdUnitId("YOUR_MOPUB_AD_UNIT_ID");
            adView.loadAd();
          }
          else
          {
            // Reposts itself, so the check repeats until the SDK is ready or onDestroyView removes
            // the callback.
            adHandler.postDelayed(this, 500L);
          }
        }
      };
      adHandler.postDelayed(this.adRunnable, 500L);
    }
    koyu_renk = AppSettings.getPrimaryColor(context);
    arka_renk = AppSettings.getAccentColor(context);
    setStatusBarColor(statusbarview, koyu_renk);
    // Below Lollipop the status bar view is hidden; on KitKat the toolbar gets a top margin equal
    // to the status bar height so it sits below the system bar.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      if (rootView.findViewById(R.id.statusBarView) != null)
      {
        rootView.findViewById(R.id.statusBarView).setVisibility(View.GONE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
          int i = AppSettings.getStatusBarHeight(context);
          android.widget.RelativeLayout.LayoutParams localLayoutParams = (android.widget.RelativeLayout.LayoutParams)rootView.findViewById(R.id.toolbar).getLayoutParams();
          localLayoutParams.setMargins(0, i, 0, 0);
          rootView.findViewById(R.id.toolbar).setLayoutParams(localLayoutParams);
        }
      }
    }
    toolbar.setBackgroundColor(koyu_renk);
    // Picks black or white title text for contrast, depending on whether the toolbar colour counts
    // as light.
    if (ColorUtils.isColorLight(koyu_renk)) {
      toolbar.setTitleTextColor(Color.BLACK);
    } else {
      toolbar.setTitleTextColor(Color.WHITE);
    }
    toolbar.setTitle(calmaListesiAdi);
    // Must run before the tint below: the navigation icon only exists after setupToolbar enables
    // home-as-up, so the null check would otherwise skip the tint.
    setupToolbar();
    if (toolbar.getNavigationIcon() != null) {
      toolbar.setNavigationIcon(TintHelper.createTintedDrawable(toolbar.getNavigationIcon(), ToolbarContentTintHelper.toolbarContentColor(context, koyu_renk)));
    }
    return rootView;
  }
  
  /**
   * Also an RxBus subscriber on tag "sarki_k", so a String posted there reloads the list the same
   * way; each call replaces songsDisposable.
   */
  @Subscribe(tags = @Tag(value = "sarki_k"))
  public void ayarlaListView(final String paramString)
  {
    // loadSongs runs on an io thread, the result is delayed 500 ms and then delivered to showSongs
    // on the main thread.
    songsDisposable = Observable.fromCallable(() -> loadSongs(paramString)).delay(500L, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
      .subscribe(paramList -> showSongs(paramList));
  }
  
  private List loadSongs(String paramString)
    throws Exception
  {
    return MediaStoreHelper.getPlaylistSongs(context, paramString, cmid);
  }
  
  private void showSongs(List paramList)
    throws Exception
  {
    showSongsWhenReady(paramList);
  }
  
  /**
   * Binding is held back until isAdSdkReady passes. If it is not ready yet, listRunnable re-checks
   * every 500 ms until it binds or onDestroyView cancels it.
   */
  private void showSongsWhenReady(final List<Sarki> paramList)
  {
    if (AppSettings.isAdSdkReady(context.getApplicationContext()))
    {
      bindSongs(paramList);
    }
    else
    {
      listHandler = new Handler();
      // Poll every 500 ms until ready, then show the songs
      listRunnable = new Runnable()
      {
        public void run()
        {
          if (AppSettings.isAdSdkReady(context.getApplicationContext())) {
            bindSongs(paramList);
          } else {
            listHandler.postDelayed(this, 500L);
          }
        }
      };
      listHandler.postDelayed(listRunnable, 500L);
    }
  }
  
  private void bindSongs(List<Sarki> paramList)
  {
    // Fast scroll is used only for long lists: 30 songs leaves it off, 31 turns it on.
    if (paramList.size() <= 30) {
      listView.setFastScrollEnabled(false);
    } else {
      listView.setFastScrollEnabled(true);
    }
    // A fresh copy owned by the fragment; the adapter receives this same instance.
    songs = new ArrayList<>(paramList);
    // The activity is cast to MainAct because the adapter's playSong calls MainAct methods on it.
    adapter = new ParcaCalmaListesiIc.PlaylistSongAdapter((MainAct)getActivity(), songs, calmaListesiAdi);
    listView.setAdapter(adapter);
    // Called directly because setAdapter does not go through the observer registered below; later
    // notifyDataSetChanged calls reach updateEmptyState through that observer.
    updateEmptyState();
    adapter.registerDataSetObserver(new DataSetObserver()
    {
      public void onChanged()
      {
        super.onChanged();
        updateEmptyState();
      }
    });
  }
  
  /**
   * With no adapter or zero rows the empty message shows and the list hides; otherwise the
   * reverse. For example, removing the last remaining song gives count 0, which hides the list.
   */
  private void updateEmptyState()
  {
    if (emptyText != null)
    {
      emptyText.setText(R.string.sarkibulunamadi);
      emptyText.setVisibility((adapter != null) && (adapter.getCount() != 0) ? View.GONE : View.VISIBLE);
      listView.setVisibility((adapter != null) && (adapter.getCount() != 0) ? View.VISIBLE : View.GONE);
    }
  }
  
  /**
   * The toolbar becomes the activity's action bar with an up arrow; tapping it pops this fragment
   * off the back stack.
   */
  private void setupToolbar()
  {
    ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
    ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    toolbar.setNavigationOnClickListener(new View.OnClickListener()
    {
      public void onClick(View paramAnonymousView)
      {
        onNavigationClick(paramAnonymousView);
      }
    });
  }
  
  private void onNavigationClick(View paramView)
  {
    getActivity().getSupportFragmentManager().popBackStack();
  }
  
  private List loadPlaylists()
    throws Exception
  {
    return MediaStoreHelper.getPlaylists(activity, false, false);
  }
  
  private void addSongToPlaylist(Sarki paramSarki, List paramList)
    throws Exception
  {
    SongActionDialogs.showPlaylistDialog(activity, paramSarki, paramList, false);
  }
  
  /**
   * Loads the playlists on an io thread, then shows the playlist picker for the song on the main
   * thread.
   */
  @Override
  public void addToPlaylist(final Sarki paramSarki)
  {
    playlistDisposable = Observable.fromCallable(() -> loadPlaylists()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
      .subscribe(paramList -> addSongToPlaylist(paramSarki, paramList));
  }
  
  /**
   * Fades the row out for 500 ms and removes the song from the list only after the animation ends.
   * The MediaStore removal below runs at once. The row view is found from the adapter position
   * minus the first visible position: position 12 with first visible 10 gives child 2.
   */
  private void removeSongFromPlaylist(final Sarki paramSarki, final int paramInt)
  {
    final Animation localAnimation = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
    localAnimation.setDuration(500L);
    listView.getChildAt(paramInt - listView.getFirstVisiblePosition()).startAnimation(localAnimation);
    new Handler().postDelayed(new Runnable()
    {
      public void run()
      {
        removeSongFromList(paramSarki);
      }
    }, localAnimation.getDuration());
    MediaStoreHelper.removeSongsFromPlaylist(context, new long[] { paramSarki.getUid() }, cmid);
  }
  
  private void removeSongFromList(Sarki paramSarki)
  {
    songs.remove(paramSarki);
    adapter.notifyDataSetChanged();
  }
  
  /**
   * Asks for confirmation; only the positive button goes on to deleteSong with the same song and
   * position.
   */
  private void confirmDeleteSong(Sarki paramSarki, int paramInt)
  {
    String str = "" + paramSarki.getTitle();
    SpannableString localSpannableString = new SpannableString(str);
    localSpannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.gri1)), paramSarki.getTitle().length(), str.length(), 0);
    new MaterialDialog.Builder(context).title(localSpannableString).content(R.string.sarki_sil_aciklama).positiveText(R.string.evet).negativeText(R.string.hayir).positiveColor(AppSettings.getAccentColor(context)).negativeColor(AppSettings.getAccentColor(context))
      .onPositive((dialog, which) -> deleteSong(paramInt, paramSarki, dialog, which)).show();
  }
  
  /**
   * Returns early if context was never set. Otherwise it removes the song from PlayerService's
   * queue and deletes it through AppSettings.deleteSongs. The row then fades out and is dropped
   * from the list after the animation. Last, it calls saveSongAsync with 0 and deletes the song
   * from the most-played table.
   */
  private void deleteSong(int paramInt, Sarki paramSarki, MaterialDialog dialog, DialogAction which)
  {
    if (context == null) {
      return;
    }
    PlayerService.getInstance().removeSong(context, paramInt, paramSarki);
    List<Sarki> localArrayList = new ArrayList<>();
    localArrayList.add(paramSarki);
    AppSettings.deleteSongs(context, localArrayList);
    final Animation localAnimation = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
    localAnimation.setDuration(500L);
    listView.getChildAt(paramInt - listView.getFirstVisiblePosition()).startAnimation(localAnimation);
    new Handler().postDelayed(new Runnable()
    {
      public void run()
      {
        removeSongAfterDelete(paramSarki);
      }
    }, localAnimation.getDuration());
    PlayerService.getInstance().saveSongAsync(context, paramSarki, 0);
    MostPlayedDao.getInstance(context).deleteSong(paramSarki);
  }
  
  private void removeSongAfterDelete(Sarki paramSarki)
  {
    songs.remove(paramSarki);
    adapter.notifyDataSetChanged();
  }
  
  /**
   * Destroys the ad view, disposes both subscriptions and cancels any pending readiness polls, so
   * no callback touches views after they are unbound; then resets PlaybackLauncher.
   */
  @Override
  public void onDestroyView()
  {
    super.onDestroyView();
    if (adView != null) {
      adView.destroy();
    }
    if ((songsDisposable != null) && (!songsDisposable.isDisposed())) {
      songsDisposable.dispose();
    }
    if ((adHandler != null) && (adRunnable != null)) {
      adHandler.removeCallbacks(adRunnable);
    }
    if ((listHandler != null) && (listRunnable != null)) {
      listHandler.removeCallbacks(listRunnable);
    }
    if ((playlistDisposable != null) && (!playlistDisposable.isDisposed())) {
      playlistDisposable.dispose();
    }
    PlaybackLauncher.reset();
  }
  
  /**
   * Row adapter over the fragment's songs list; playSong casts its context to MainAct, so it must
   * be built with a MainAct.
   */
  private class PlaylistSongAdapter
    extends BaseAdapter
  {
    private Context context;
    private List<Sarki> songs;
    private String playListName;
    private LayoutInflater inflater;
    
    private PlaylistSongAdapter(Context paramContext, List<Sarki> paramList, String paramString)
    {
      context = paramContext;
      songs = paramList;
      playListName = paramString;
      inflater = LayoutInflater.from(paramContext);
    }
    
    @Override
    public int getCount()
    {
      // A null list counts as zero rows, which updateEmptyState shows as the empty message.
      return songs != null ? songs.size() : 0;
    }
    
    @Override
    public Object getItem(int paramInt)
    {
      return null;
    }
    
    @Override
    public long getItemId(int paramInt)
    {
      return 0L;
    }
    
    /**
     * Uses the view-holder pattern: new rows are inflated and their child views cached in the tag,
     * and recycled rows reuse the cached holder.
     */
    @Override
    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
    {
      ParcaCalmaListesiIc.PlaylistSongAdapter.SongViewHolder localSongViewHolder;
      if (paramView == null)
      {
        localSongViewHolder = new ParcaCalmaListesiIc.PlaylistSongAdapter.SongViewHolder();
        paramView = inflater.inflate(R.layout.eleman_sarkilar, null);
        localSongViewHolder.container = ((LinearLayout)paramView.findViewById(R.id.sarkilar_linear));
        localSongViewHolder.titleText = ((TextView)paramView.findViewById(R.id.cizgi1));
        localSongViewHolder.subtitleText = ((TextView)paramView.findViewById(R.id.cizgi2));
        localSongViewHolder.albumArt = ((ImageView)paramView.findViewById(R.id.imageView));
        localSongViewHolder.moreButton = ((ImageView)paramView.findViewById(R.id.dahafazla));
        paramView.setTag(localSongViewHolder);
      }
      else
      {
        localSongViewHolder = (ParcaCalmaListesiIc.PlaylistSongAdapter.SongViewHolder)paramView.getTag();
      }
      final Sarki localSarki = songs.get(paramInt);
      String str1 = "";
      try
      {
        // The value from getFileSize is divided by 1000 before it is formatted. A
        // NumberFormatException is only logged, so str1 stays empty.
        str1 = MediaStoreHelper.formatDuration(localSarki.getFileSize() / 1000L);
      }
      catch (NumberFormatException localNumberFormatException)
      {
        localNumberFormatException.printStackTrace();
      }
      // A non-empty duration D gives "D | artist"; an empty one gives the artist alone.
      localSongViewHolder.subtitleText.setText((str1.isEmpty() ? "" : new StringBuilder().append(str1).append(" | ").toString()) + localSarki.getArtist());
      localSongViewHolder.titleText.setText(localSarki.getTitle());
      // Album art is loaded from a MediaStore content URI built from the song's uid, at 240x240,
      // with a placeholder that matches the theme.
      String str2 = "content://media/external/audio/media/" + localSarki.getUid() + "/albumart";
      int i = AppSettings.isLightTheme(context) ? R.drawable.pholder_light : R.drawable.pholder_dark;
      Glide.with(context).load(str2).placeholder(i).override(240, 240).into(localSongViewHolder.albumArt);
      paramView.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View paramAnonymousView)
        {
          playSong(localSarki, paramInt, paramAnonymousView);
        }
      });
      // Rows are recycled, so alpha, colours and click listeners are reset for each bind instead
      // of being kept from an earlier song.
      localSongViewHolder.moreButton.setImageAlpha(255);
      if (AppSettings.isLightTheme(context))
      {
        localSongViewHolder.titleText.setTextColor(Color.BLACK);
        localSongViewHolder.subtitleText.setTextColor(ContextCompat.getColor(context, R.color.siyahrenk1));
        localSongViewHolder.moreButton.setColorFilter(ContextCompat.getColor(context, R.color.siyahrenk1));
      }
      else
      {
        localSongViewHolder.titleText.setTextColor(ContextCompat.getColor(context, R.color.md_white_1000));
        localSongViewHolder.subtitleText.setTextColor(ContextCompat.getColor(context, R.color.gri1));
        localSongViewHolder.moreButton.setColorFilter(ContextCompat.getColor(context, R.color.gri1));
      }
      localSongViewHolder.moreButton.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View paramAnonymousView)
        {
          showSongMenu(localSarki, paramInt, paramAnonymousView);
        }
      });
      return paramView;
    }
    
    /**
     * isSameQueue is true when MainAct's current queue type is already 6. The full list and the
     * tapped position go to PlayerService, then MainAct switches to queue 6 and shows the playlist
     * name as the caption.
     */
    private void playSong(Sarki paramSarki, int paramInt, View paramView)
    {
      boolean isSameQueue = ((MainAct)context).queueType == 6;
      PlayerService.getInstance().setPlaylist(context, songs, paramSarki, paramInt, isSameQueue, false);
      ((MainAct)context).changeQueue(6);
      ((MainAct)context).setCenterCaption(6, playListName);
    }
    
    /**
     * Wraps the popup in the light or dark popup style that matches the theme; any failure while
     * building or showing the menu is only logged.
     */
    private void showSongMenu(final Sarki paramSarki, final int paramInt, View paramView)
    {
      try
      {
        ContextThemeWrapper localContextThemeWrapper;
        if (AppSettings.isLightTheme(context)) {
          localContextThemeWrapper = new ContextThemeWrapper(paramView.getContext(), R.style.PopupMenuToolbarLight);
        } else {
          localContextThemeWrapper = new ContextThemeWrapper(paramView.getContext(), R.style.PopupMenuToolbar);
        }
        PopupMenu localPopupMenu = new PopupMenu(localContextThemeWrapper, paramView);
        localPopupMenu.getMenuInflater().inflate(R.menu.menu_calmalisteleri_sarki, localPopupMenu.getMenu());
        localPopupMenu.show();
        localPopupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
        {
          public boolean onMenuItemClick(MenuItem paramAnonymousMenuItem)
          {
            return onMenuItemSelected(paramSarki, paramInt, paramAnonymousMenuItem);
          }
        });
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
    }
    
    /**
     * Returns true for every item, so every click counts as handled. The add item repeats
     * addToPlaylist using the adapter's context, and its subscription goes into the fragment's
     * playlistDisposable so onDestroyView can dispose it.
     */
    private boolean onMenuItemSelected(final Sarki paramSarki, int paramInt, MenuItem paramMenuItem)
    {
      switch (paramMenuItem.getItemId())
      {
      case R.id.item_calmalistesi_ekle: 
        playlistDisposable = Observable.fromCallable(() -> loadPlaylists()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
          .subscribe(paramList -> addSongToPlaylist(paramSarki, paramList));
        break;
      case R.id.item_calmalistesi_kaldir: 
        removeSongFromPlaylist(paramSarki, paramInt);
        break;
      case R.id.item_sil: 
        confirmDeleteSong(paramSarki, paramInt);
        break;
      case R.id.item_zilsesi: 
        MediaStoreHelper.setAsRingtone(context, paramSarki.getUid(), paramSarki.getTitle());
        break;
      case R.id.item_kopyala: 
        SongActionDialogs.showCopyDialog(context, paramSarki);
        break;
      case R.id.item_paylas: 
        SongActionDialogs.showShareDialog(context, paramSarki, false);
      }
      return true;
    }
    
    private List loadPlaylists()
      throws Exception
    {
      return MediaStoreHelper.getPlaylists(context, false, false);
    }
    
    private void addSongToPlaylist(Sarki paramSarki, List paramList)
      throws Exception
    {
      SongActionDialogs.showPlaylistDialog(context, paramSarki, paramList, false);
    }
    
    /**
     * Cached child views of one row, stored as the row view's tag.
     */
    class SongViewHolder
    {
      ImageView albumArt;
      TextView subtitleText;
      TextView titleText;
      LinearLayout container;
      ImageView moreButton;
      
      SongViewHolder() {}
    }
  }
}
