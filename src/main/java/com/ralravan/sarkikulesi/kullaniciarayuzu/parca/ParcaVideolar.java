/*
 * Lists the device's videos from the media store as inline players, with search, delete
 * confirmation and a banner ad. onCreateView colours the toolbar and status bar, loads the banner
 * or polls until ads are ready, builds the list and starts the media query on an I/O thread, whose
 * result reaches setVideos on the main thread. Search text goes to VideoFilter, which swaps the
 * list the adapter shows. A delete hands the entry to AppSettings.deleteVideos, fades its row,
 * then drops it from the full and shown lists. The accelerometer listener runs between onResume
 * and onPause, and onDestroyView releases subscriptions, the ad retry and playback.
 */
package com.ralravan.sarkikulesi.kullaniciarayuzu.parca;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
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
import com.ralravan.sarkikulesi.goruntu.StatusBarView;
import com.ralravan.sarkikulesi.helper.AppSettings;
import com.ralravan.sarkikulesi.helper.ColorUtils;
import com.ralravan.sarkikulesi.hedef.video.JzvdCustom;
import com.ralravan.sarkikulesi.hedef.video.VideoHelper;
import com.ralravan.sarkikulesi.model.TrackMeta;
import com.ralravan.sarkikulesi.servis.playback.PlaybackLauncher;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ParcaVideolar extends StatusBarFragment {
    /**
     * The four bound views stay null until ButterKnife.bind runs in onCreateView, so nothing may
     * touch them earlier.
     */
    @BindView(R.id.statusBarView)
    StatusBarView statusbarview;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(android.R.id.empty)
    TextView emptyText;
    @BindView(R.id.bir_relative)
    RelativeLayout birRelative;
    private int statusBarColor;
    private Context context;
    private MoPubView adView;
    /**
     * Result of the last media query; setVideos makes adapter.videos the same object, until a
     * search gives the adapter another list.
     */
    private ArrayList<TrackMeta> videoList;
    private VideoAdapter adapter;
    private ListView listView;
    private Disposable pendingSubscription;
    private String searchQuery;
    /**
     * The handler and the ad retry task are only created when ads were not ready at view creation,
     * which is why onDestroyView checks both for null.
     */
    private Handler handler;
    private Runnable adRetryTask;
    private Disposable loadSubscription;
    private SensorManager sensorManager;
    /**
     * Created in setupListView; onResume and onPause register and unregister it with the
     * accelerometer.
     */
    private VideoHelper.SensorEventHandler sensorListener;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.parca_tumsarkilar, null);
        // Binding must come first: the status bar, toolbar and theme steps below all use the bound
        // fields.
        ButterKnife.bind(this, rootView);
        context = getContext();
        // The primary colour drives the spacer, the toolbar background and the choice of title
        // colour.
        statusBarColor = AppSettings.getPrimaryColor(context);
        if(statusbarview != null){
            setStatusBarColor(statusbarview,statusBarColor );
        }
        // These steps match StatusBarFragment.setupDrawerToolbar, here also guarded by a null
        // check on the spacer.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && statusbarview != null) {
            statusbarview.setVisibility(View.GONE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                int statusBarHeight = AppSettings.getStatusBarHeight(context);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) toolbar.getLayoutParams();
                // The spacer is hidden on these versions, so the toolbar is pushed down by the
                // status bar height instead.
                lp.setMargins(0, statusBarHeight, 0, 0);
                toolbar.setLayoutParams(lp);
            }
        }
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(statusBarColor);
        // A light primary colour gets a black title and a dark one a white title, keeping the text
        // readable.
        if (ColorUtils.isColorLight(statusBarColor)) {
            toolbar.setTitleTextColor(Color.BLACK);
        } else{
            toolbar.setTitleTextColor(Color.WHITE);
        }
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.menu_normal);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.tum_videolar);
        // The home indicator is tinted with the content colour computed for the toolbar colour;
        // with no icon set, this is skipped.
        if(toolbar.getNavigationIcon() != null){
            toolbar.setNavigationIcon(TintHelper.createTintedDrawable(toolbar.getNavigationIcon(), ToolbarContentTintHelper.toolbarContentColor(context, statusBarColor)));
        }
        // When the ad SDK is already ready the banner loads at once; otherwise the retry task
        // below does it later.
        if(AppSettings.isAdSdkReady(context)) {
            adView = rootView.findViewById(R.id.mopubView);
            adView.setAdUnitId("YOUR_MOPUB_AD_UNIT_ID");
            adView.loadAd();
        }
        else{
            // Check again every 500 ms until ads may be shown
            handler = new Handler();
            // The task re-posts itself every 500 ms until isAdSdkReady returns true, then loads the
            // banner once.
            adRetryTask = new Runnable() {
                @Override
                public void run() {
                    if(AppSettings.isAdSdkReady(context)){
                        adView = rootView.findViewById(R.id.mopubView);
                        adView.setAdUnitId("YOUR_MOPUB_AD_UNIT_ID");
                        adView.loadAd();
                    }
                    else
                        handler.postDelayed(this, 500);
                }
            };
            handler.postDelayed(adRetryTask, 500);
        }

        // Without this call the fragment's onCreateOptionsMenu, and with it the search box, would
        // not be invoked.
        setHasOptionsMenu(true);
        // setupListView has to run before loadVideos, because setVideos writes into the adapter
        // that setupListView creates.
        setupListView(rootView);
        loadVideos();
        return rootView;
    }

    private void setupListView(View view) {
        listView = view.findViewById(R.id.listView);
        // The light theme uses white backgrounds and a dark empty text; any other theme uses the
        // app's background and grey colours.
        if(AppSettings.isLightTheme(context)){
            listView.setBackgroundColor(Color.WHITE);
            birRelative.setBackgroundColor(Color.WHITE);
            emptyText.setTextColor(ContextCompat.getColor(context, R.color.siyahrenk2));
        }
        else{
            listView.setBackgroundColor(ContextCompat.getColor(context, R.color.arkaplanrengi1));
            birRelative.setBackgroundColor(ContextCompat.getColor(context, R.color.arkaplanrengi1));
            emptyText.setTextColor(ContextCompat.getColor(context, R.color.gri1));
        }
        ColorUtils.tintListView(listView, AppSettings.getAccentColor(context));
        adapter = new VideoAdapter(getActivity());
        listView.setAdapter(adapter);
        // Each scroll is passed to VideoHelper unless the setting disables it; the scroll state
        // callback does nothing.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if(!AppSettings.isVideoScrollHandlingDisabled(context)){
                    VideoHelper.onListScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
        // Every notifyDataSetChanged, from setVideos, the filter or a removal, re-evaluates the
        // empty message through this observer.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                updateEmptyState();
            }
        });

        // The sensor manager and listener are set here, during onCreateView, which the lifecycle
        // runs before onResume uses them.
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensorListener = new VideoHelper.SensorEventHandler();
    }

    /**
     * A null adapter or a count of zero shows the empty message and hides the list; otherwise the
     * reverse.
     */
    private void updateEmptyState() {
        if (emptyText != null) {
            emptyText.setText(R.string.video_bulunamadi);
            emptyText.setVisibility(adapter == null || adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
            listView.setVisibility(adapter == null || adapter.getCount() == 0 ? View.GONE : View.VISIBLE);
        }
    }

    private void loadVideos() {
        // The query runs on the I/O scheduler and the result is delivered on the main thread; the
        // subscription is kept so onDestroyView can dispose it.
        loadSubscription = Observable.fromCallable(() -> queryVideosForLoad())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(videos -> onVideosLoaded(videos));
    }

    private ArrayList queryVideosForLoad() throws Exception {
        return queryVideos();
    }

    private void onVideosLoaded(ArrayList videos) throws Exception {
        setVideos(videos);
    }

    /**
     * The full list, the shown list and the filter's base list become one object, and the old
     * filter is dropped so the next search filters the new data.
     */
    private void setVideos(ArrayList<TrackMeta> videos) {
        videoList = videos;
        adapter.videos = videoList;
        adapter.filteredVideos = videoList;
        adapter.filter = null;
        adapter.notifyDataSetChanged();
    }

    /**
     * Runs on the I/O thread via loadVideos and reads the context field set in onCreateView.
     */
    public ArrayList<TrackMeta> queryVideos() {
        ArrayList<TrackMeta> videos = new ArrayList<>();
        String[] projection = new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME};
        // Rows are ordered by video title, though only id, path and display name are read.
        Cursor videoCursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Video.Media.TITLE);
        // A null cursor or any failed read lands in the catch, so the caller gets whatever rows
        // were read before the failure, possibly none.
        try {
            videoCursor.moveToFirst();
            do {
                String id = videoCursor.getString(videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                String origin = videoCursor.getString(videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                String sName = videoCursor.getString(videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
                videos.add(new TrackMeta(id, origin, sName));
            } while (videoCursor.moveToNext());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path, including after a failure.
            if (videoCursor != null) {
                videoCursor.close();
            }
        }
        return videos;
    }

    /**
     * Opens one dialog for every shown entry whose path matches. Positions are those of the shown
     * list, which the search may have filtered. It does nothing when the list is empty.
     */
    public void askDeleteByPath(String path) {
        if(!adapter.videos.isEmpty()){
            for(int i = 0; i < adapter.videos.size(); i++){
                // getArtist holds the file path here, the same value getView turns into a File for
                // the thumbnail.
                if(path.equals(adapter.videos.get(i).getArtist())){
                    showDeleteDialog(i);
                }
            }
        }
    }

    private void showDeleteDialog(int position) {
        // The dialog title is the entry's display name, the same text getView gives the player as
        // its title.
        CharSequence uyari = adapter.videos.get(position).getAlbum();
        String uyari2 = "" + uyari;
        SpannableString ssBuilder = new SpannableString(uyari2);
        ForegroundColorSpan uyariRenk = new ForegroundColorSpan(context.getResources().getColor(R.color.gri1));
        ssBuilder.setSpan(uyariRenk, uyari.length(), uyari2.length(), 0);
        // Only the positive button has a handler; it deletes the entry at the position captured
        // when the dialog was built.
        new MaterialDialog.Builder(context).title(ssBuilder).content(R.string.sarki_sil_aciklama).positiveText(R.string.evet).negativeText(R.string.hayir)
                .positiveColor(AppSettings.getAccentColor(context)).negativeColor(AppSettings.getAccentColor(context)).onPositive((dialog, which) -> deleteVideoAt(position, dialog, which))
                .show();
    }

    private void deleteVideoAt(int position, MaterialDialog dialog, DialogAction which) {
        if (context == null) {
            return;
        }
        // The entry is taken from the shown list, so the position must still match it when the
        // user confirms.
        TrackMeta video = adapter.videos.get(position);
        // All players are released before the file goes to AppSettings.deleteVideos, which takes a
        // list and so gets a one-element one.
        VideoHelper.releaseAllVideos();
        List<TrackMeta> tempList = new ArrayList<>();
        tempList.add(video);
        AppSettings.deleteVideos(context, tempList);

        Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
        animation.setDuration(500);
        // The adapter position is turned into a child index: position 12 with the first visible
        // row at 10 animates child 2.
        listView.getChildAt(position - listView.getFirstVisiblePosition()).startAnimation(animation);

        // The entry is removed only after the 500 ms fade, so the row fades before the list shifts
        // up.
        new Handler().postDelayed(() -> removeVideo(video), animation.getDuration());
    }

    /**
     * Removes by object reference, from the full list and from the shown one when a search has
     * filtered it.
     */
    private void removeVideo(TrackMeta video) {
        videoList.remove(video);
        // With no search active, adapter.videos is the same list as videoList, so this second
        // remove finds nothing left.
        adapter.videos.remove(video);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first stops items added by the activity or other fragments from staying next to
        // this menu.
        menu.clear();
        inflater.inflate(R.menu.menu_sarkilar, menu);
        ToolbarContentTintHelper.handleOnCreateOptionsMenu(getActivity(), toolbar, menu, ATHToolbarActivity.getToolbarBackgroundColor(toolbar));
        SearchView searchView = (SearchView) menu.findItem(R.id.item_sarkilar_ara).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // A submitted query only closes the keyboard; the filtering already happened while
                // typing.
                searchQuery = query;
                searchView.clearFocus();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                searchQuery = newText;
                // Each keystroke restarts filtering; Filter works off the main thread and
                // publishes the result back on it.
                if (adapter.getFilter() != null)
                    adapter.getFilter().filter(newText);
                return false;
            }
        });
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Rows come from videos, the shown list; filteredVideos is the base list a new VideoFilter
     * searches.
     */
    public class VideoAdapter extends BaseAdapter implements Filterable {
        private Context context;
        ArrayList<TrackMeta> videos;
        ArrayList<TrackMeta> filteredVideos;
        VideoFilter filter;

        VideoAdapter(Context context) {
            this.context = context;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            // Positions refer to the shown list, which a search may have narrowed.
            return videos.get(position);
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            VideoViewHolder holder;
            View rowview = convertView;
            // A new row gets a holder in its tag; a recycled row reuses the holder stored there.
            if (convertView == null) {
                holder = new VideoViewHolder();
                rowview = LayoutInflater.from(context).inflate(R.layout.eleman_video, null);
                rowview.setTag(holder);
            } else {
                holder = (VideoViewHolder) rowview.getTag();
            }

            TrackMeta video = videos.get(position);
            holder.player = rowview.findViewById(R.id.video_oynatici);
            // The path from getArtist and the title from getAlbum go to the row's player.
            holder.player.setUp(video.getArtist(), video.getAlbum(), 1);
            Uri uri = Uri.fromFile(new File(video.getArtist()));
            // Glide builds the thumbnail from the video file itself, first showing a copy at a
            // tenth of the size.
            Glide.with(rowview.getContext())
                    .load(uri)
                    .thumbnail(0.1f)
                    .into(holder.player.thumbImageView);
            holder.player.positionInList = position;
            return rowview;
        }

        @Override
        public int getCount() {
            // Fast scroll is switched on the list as a side effect: 31 entries enable it, 30 or
            // fewer disable it.
            if (videos != null) {
                if (videos.size() <= 30) {
                    listView.setFastScrollEnabled(false);
                } else {
                    listView.setFastScrollEnabled(true);
                }
                return videos != null ? videos.size() : 0;
            }
            return 0;
        }

        /**
         * The filter is created on first use, with whatever filteredVideos holds at that moment.
         * setVideos drops it, so a search typed before the videos arrived does not keep a null list.
         */
        @Override
        public Filter getFilter() {
            if (filter == null) {
                filter = new VideoFilter(filteredVideos, this);
            }
            return filter;
        }

        class VideoViewHolder {
            JzvdCustom player;
        }
    }

    /**
     * Tears down the banner, the load subscription, the pending ad retry callback and the playback
     * state before the view goes away.
     */
    @Override
    public void onDestroyView() {
        if(adView != null){
            adView.destroy();
        }
        if(loadSubscription != null && !loadSubscription.isDisposed()) {
            loadSubscription.dispose();
        }
        if(pendingSubscription != null && !pendingSubscription.isDisposed()){
            pendingSubscription.dispose();
        }
        if (handler != null && adRetryTask != null) {
            handler.removeCallbacks(adRetryTask);
        }
        PlaybackLauncher.reset();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on every resume and removed on every pause, so the listener gets no readings
        // while the fragment is paused.
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(sensorListener, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void onPause() {
        super.onPause();
        sensorManager.unregisterListener(sensorListener);
    }

}
