package com.ralravan.sarkikulesi.kullaniciarayuzu.parca;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kabouzeid.appthemehelper.common.ATHToolbarActivity;
import com.kabouzeid.appthemehelper.util.ToolbarContentTintHelper;
import com.ralravan.sarkikulesi.R;
import com.ralravan.sarkikulesi.callback.list.PositionMapper;
import com.ralravan.sarkikulesi.goruntu.StatusBarView;
import com.ralravan.sarkikulesi.helper.AppSettings;
import com.ralravan.sarkikulesi.kullaniciarayuzu.adap.RadioSongAdapter;
import com.ralravan.sarkikulesi.model.PlaylistItem;
import com.ralravan.sarkikulesi.model.Sarki;
import com.ralravan.sarkikulesi.model.ServiceResponse;
import com.ralravan.sarkikulesi.servis.Fetcher;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import java.util.ArrayList;

/**
 * Radio page (drawer page 0). The station list comes from the station server through Fetcher:
 * "guncelle_me" when the page opens (the stored stations, fetched first if none are stored) and
 * "guncelle" from the refresh menu item. A tap on a station plays it through RadioSongAdapter.
 */
public class ParcaRadyo extends StatusBarFragment implements PositionMapper {

    private Context context;
    private RadioSongAdapter songAdapter;

    @BindView(R.id.statusBarView)
    StatusBarView statusbarview;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(android.R.id.empty)
    TextView emptyText;

    @BindView(R.id.recyclerView)
    FastScrollRecyclerView fastScrollRecyclerView;

    @BindView(R.id.materialProgressBar)
    MaterialProgressBar materialProgressBar;

    @BindView(R.id.bir_relative)
    RelativeLayout birRelative;

    /**
     * Receives Fetcher's reply on the main thread; msg.obj is a ServiceResponse.
     */
    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            onStationsLoaded((ServiceResponse) msg.obj);
            return true;
        }
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.parca_radyo, container, false);
        ButterKnife.bind(this, view);

        if (AppSettings.isLightTheme(context)) {
            fastScrollRecyclerView.setBackgroundColor(Color.WHITE);
            emptyText.setTextColor(ContextCompat.getColor(context, R.color.siyahrenk2));
            birRelative.setBackgroundColor(Color.WHITE);
        } else {
            fastScrollRecyclerView.setBackgroundColor(ContextCompat.getColor(context, R.color.arkaplanrengi1));
            emptyText.setTextColor(ContextCompat.getColor(context, R.color.gri1));
            birRelative.setBackgroundColor(ContextCompat.getColor(context, R.color.arkaplanrengi1));
        }

        setupDrawerToolbar(toolbar, statusbarview, R.string.radyo);

        AppSettings.applyFastScrollColor(fastScrollRecyclerView, AppSettings.getAccentColor(context));
        fastScrollRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        fastScrollRecyclerView.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));

        loadStations("guncelle_me");
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.menu_radyo, menu);
        ToolbarContentTintHelper.handleOnCreateOptionsMenu(getActivity(), toolbar, menu, ATHToolbarActivity.getToolbarBackgroundColor(toolbar));
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.item_radyo_yenile) {
            loadStations("guncelle");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the progress bar and asks Fetcher for the stations; the reply reaches handler.
     */
    private void loadStations(String action) {
        emptyText.setVisibility(View.GONE);
        materialProgressBar.setVisibility(View.VISIBLE);
        Fetcher.create(context).fetchAsync(803, action, handler);
    }

    /**
     * Each station becomes a Sarki of order 2: the stream URL goes into coverUrl and, as the key
     * that radio favourites are stored under, into thumbnail; the thumbnail image URL goes into
     * path. A reply arriving after the page has left is dropped.
     */
    private void onStationsLoaded(ServiceResponse response) {
        if (getView() == null) {
            return;
        }
        materialProgressBar.setVisibility(View.GONE);
        ArrayList<Sarki> stations = new ArrayList<>();
        for (PlaylistItem item : response.getPlaylist().getItems()) {
            Sarki station = new Sarki();
            station.setOrder(2);
            station.setTitle(item.getName());
            station.setCoverUrl(item.getUrl());
            station.setPath(item.getAuthor());
            station.setThumbnail(item.getUrl());
            stations.add(station);
        }
        songAdapter = new RadioSongAdapter(getActivity(), stations, this, false);
        fastScrollRecyclerView.setAdapter(songAdapter);
        updateEmptyState();
    }

    /**
     * Exactly one of emptyText and the list is visible.
     */
    private void updateEmptyState() {
        emptyText.setText(R.string.radyo_bulunamadi);
        emptyText.setVisibility(songAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        fastScrollRecyclerView.setVisibility(songAdapter.getItemCount() != 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * The adapter adds no rows of its own, so a row is its station's index.
     */
    @Override
    public int mapPosition(int position) {
        return position;
    }
}
