/*
 * Shows the player's play queue and keeps it in step with playback. onCreate themes the screen and
 * builds a SongAdapter over the list that PlayerService.getQueue() returns. It then scrolls to the
 * current index and registers the activity as a PlaybackListener. onDestroy removes that listener
 * and disposes any pending playlist load, so a finished screen gets no more callbacks. The
 * activity itself serves the adapter as position mapper, song list source and queue helper.
 * updateEmptyState swaps the empty message and the list at start, after rows are removed, and when
 * the queue is cleared.
 */
package com.ralravan.sarkikulesi.kullaniciarayuzu.aktivite;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kabouzeid.appthemehelper.util.TintHelper;
import com.kabouzeid.appthemehelper.util.ToolbarContentTintHelper;
import com.ralravan.sarkikulesi.R;
import com.ralravan.sarkikulesi.callback.QueueHelper;
import com.ralravan.sarkikulesi.callback.list.PositionMapper;
import com.ralravan.sarkikulesi.callback.list.SongListSource;
import com.ralravan.sarkikulesi.goruntu.StatusBarView;
import com.ralravan.sarkikulesi.helper.AppSettings;
import com.ralravan.sarkikulesi.helper.ColorUtils;
import com.ralravan.sarkikulesi.helper.MediaStoreHelper;
import com.ralravan.sarkikulesi.kullaniciarayuzu.SongActionDialogs;
import com.ralravan.sarkikulesi.kullaniciarayuzu.adap.SongAdapter;
import com.ralravan.sarkikulesi.listener.player.PlaybackListener;
import com.ralravan.sarkikulesi.model.Sarki;
import com.ralravan.sarkikulesi.servis.PlayerService;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

/**
 * The play queue (opened from the panel's queue button). Rows come from PlayerService's queue in
 * SongAdapter, with the playing song marked (the rows are redrawn when the song changes); a tap
 * plays that song, and each row's menu edits the queue. The toolbar's back arrow closes the screen
 * (BaseActivity.onOptionsItemSelected).
 */
public class SiraAct extends BaseActivity implements PositionMapper, SongListSource, QueueHelper, PlaybackListener {

    /**
     * Bound to the framework's empty id; it holds the empty-queue message that replaces the list.
     */
    @BindView(android.R.id.empty)
    TextView emptyText;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.fastScrollRecyclerview)
    FastScrollRecyclerView fastscrollrecyclerview;
    @BindView(R.id.statusBarView)
    StatusBarView statusBarView;
    /**
     * Root layout whose background follows the light or dark theme.
     */
    @BindView(R.id.bir_relative)
    RelativeLayout birRelative;

    /**
     * Built once in onCreate; updateEmptyState and the playback callbacks read it, so they rely on
     * onCreate having run first.
     */
    private SongAdapter adapter;
    /**
     * Holds the latest playlist load started by addToPlaylist, so onDestroy can dispose it.
     */
    private Disposable playlistDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView, or the inflated views
        // take the default style.
        setTheme(AppSettings.isLightTheme(this) ? R.style.AppThemeLight : R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aktivite_sira);
        ButterKnife.bind(this);

        // Light theme: white background with siyahrenk2 text; dark theme: arkaplanrengi1
        // background with gri1 text.
        if (AppSettings.isLightTheme(this)) {
            birRelative.setBackgroundColor(Color.WHITE);
            emptyText.setTextColor(ContextCompat.getColor(this, R.color.siyahrenk2));
        } else {
            birRelative.setBackgroundColor(ContextCompat.getColor(this, R.color.arkaplanrengi1));
            emptyText.setTextColor(ContextCompat.getColor(this, R.color.gri1));
        }

        // The user's main colour drives both the status bar spacer and the toolbar background, so
        // the two match.
        int toolbarColor = AppSettings.getPrimaryColor(this);
        setStatusBarColor(toolbarColor, statusBarView);
        // Below API 21 the status bar spacer is hidden; on 19 and 20 the toolbar gets its height
        // as a top margin instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            statusBarView.setVisibility(View.GONE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) toolbar.getLayoutParams();
                params.setMargins(0, AppSettings.getStatusBarHeight(this), 0, 0);
                toolbar.setLayoutParams(params);
            }
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.calma_sirasi);
        toolbar.setBackgroundColor(toolbarColor);
        // Title text is black on a light toolbar colour and white on a dark one.
        if (ColorUtils.isColorLight(toolbarColor)) {
            toolbar.setTitleTextColor(Color.BLACK);
        } else {
            toolbar.setTitleTextColor(Color.WHITE);
        }
        // Tints the back arrow with the toolbar content colour; the null check skips this when no
        // navigation icon is set.
        if (toolbar.getNavigationIcon() != null) {
            toolbar.setNavigationIcon(TintHelper.createTintedDrawable(toolbar.getNavigationIcon(), ToolbarContentTintHelper.toolbarContentColor(this, toolbarColor)));
        }

        AppSettings.applyFastScrollColor(fastscrollrecyclerview, AppSettings.getAccentColor(this));
        fastscrollrecyclerview.setLayoutManager(new LinearLayoutManager(this));
        fastscrollrecyclerview.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        // The activity is passed three times, in its PositionMapper, SongListSource and
        // QueueHelper roles.
        adapter = new SongAdapter(this, PlayerService.getInstance().getQueue(), this, this, this);
        // Turns on the marker for the song now playing.
        adapter.setNowPlayingEnabled(true);
        // Removing rows from the menu can empty the queue.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                updateEmptyState();
            }
        });
        fastscrollrecyclerview.setAdapter(adapter);
        // Opens the list at the current song rather than at the top.
        fastscrollrecyclerview.scrollToPosition(PlayerService.getInstance().getCurrentIndex(this));
        updateEmptyState();
        // Registered last, once the adapter and views exist, because onSongChanged and
        // onPlaylistCleared touch both.
        PlayerService.getInstance().addListener(this);
    }

    /**
     * Both visibility checks read the adapter's count: 0 rows shows the message and hides the
     * list, while 3 rows does the reverse.
     */
    private void updateEmptyState() {
        emptyText.setText(R.string.calmasirasi_bos);
        emptyText.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        fastscrollrecyclerview.setVisibility(adapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * SongAdapter adds no rows of its own, so a row is its queue index.
     */
    @Override
    public int mapPosition(int position) {
        // Identity mapping: row 0 is queue index 0, and row 5 is queue index 5.
        return position;
    }

    /**
     * Loads the playlists on an io thread and offers them for the song, as MainAct does.
     */
    @Override
    public void addToPlaylist(Sarki song) {
        // getPlaylists(this, false, false) puts the song favourites first and leaves out the radio
        // favourites. The query runs on an io thread and the dialog opens on the main thread.
        playlistDisposable = Observable.fromCallable(() -> MediaStoreHelper.getPlaylists(this, false, false))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> SongActionDialogs.showPlaylistDialog(this, song, list, false));
    }

    /**
     * Moves the marker to the song now playing.
     */
    @Override
    public void onSongChanged(Sarki song, boolean save) {
        // Redraws every row, because both the old and the new playing row change.
        adapter.notifyDataSetChanged();
    }

    /**
     * Progress, buffering, play/pause and index changes do not alter the queue rows, so these
     * callbacks do nothing here.
     */
    @Override
    public void onProgress(int progress) { }

    @Override
    public void onBuffering(int percent) { }

    @Override
    public void onResumed() { }

    @Override
    public void onPaused() { }

    /**
     * The adapter holds the player's queue itself, which is now empty.
     */
    @Override
    public void onPlaylistCleared() {
        // The count is now 0, so updateEmptyState shows the message and hides the list.
        adapter.notifyDataSetChanged();
        updateEmptyState();
    }

    @Override
    public void onIndexChanged(int index, boolean shifted) { }

    @Override
    protected void onDestroy() {
        // Unregisters before the views are torn down, so no playback callback reaches them
        // afterwards.
        PlayerService.getInstance().removeListener(this);
        // Drops a playlist load still in flight, so its dialog does not open over a finished
        // activity.
        if (playlistDisposable != null && !playlistDisposable.isDisposed()) {
            playlistDisposable.dispose();
        }
        super.onDestroy();
    }
}
