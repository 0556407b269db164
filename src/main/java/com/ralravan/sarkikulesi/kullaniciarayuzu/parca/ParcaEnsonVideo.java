/*
 * Lists the device's videos, newest first, as rows of inline players in a fast-scroll list.
 * onCreateView binds the views, styles them for the light or dark theme and builds the adapter. It
 * then queries MediaStore on an IO thread and passes the result to setVideos on the main thread.
 * The adapter reads the fragment's videos field directly, so replacing that field and notifying
 * the adapter is how the list refreshes, and an adapter observer switches between the list and the
 * empty text. Deleting goes through a confirmation dialog, and an accelerometer listener is active
 * only between onResume and onPause.
 */
package com.ralravan.sarkikulesi.kullaniciarayuzu.parca;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.ralravan.sarkikulesi.R;
import com.ralravan.sarkikulesi.helper.AppSettings;
import com.ralravan.sarkikulesi.hedef.video.JzvdCustom;
import com.ralravan.sarkikulesi.hedef.video.VideoHelper;
import com.ralravan.sarkikulesi.model.TrackMeta;
import com.ralravan.sarkikulesi.servis.playback.PlaybackLauncher;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ParcaEnsonVideo extends StatusBarFragment {

    private Context context;
    private ParcaEnsonVideo.VideoAdapter adapter;
    /**
     * Stays null until the background query finishes; the adapter counts it as empty until then.
     */
    private ArrayList<TrackMeta> videos;
    @BindView(android.R.id.empty) TextView emptyText;
    @BindView(R.id.bir_relative) RelativeLayout birRelative;
    private SensorManager sensorManager;
    private VideoHelper.SensorEventHandler sensorHandler;
    private FastScrollRecyclerView recyclerView;
    /**
     * Subscription of the background load, kept so onDestroyView can cancel it.
     */
    private Disposable disposable;

    private class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Context context;

        private VideoAdapter(Context context) {
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.eleman_video, parent, false);
            return new VideoViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
            // The getArtist value is used as the video's file path throughout this class, and the
            // getAlbum value as its shown name.
            videoViewHolder.player.setUp(videos.get(i).getArtist(), videos.get(i).getAlbum(), 1);
            Uri uri = Uri.fromFile(new File(videos.get(i).getArtist()));
            // Glide decodes the thumbnail from the same file, first showing a copy at a tenth of
            // full size.
            Glide.with(context)
                    .load(uri)
                    .thumbnail(0.1f)
                    .into(videoViewHolder.player.thumbImageView);
            // Holders are recycled, so the row position is written again on every bind.
            videoViewHolder.player.positionInList = i;
        }

        @Override
        public int getItemCount() {

            if(videos != null) {
                // the fast-scroll thumb is only shown for lists longer than 30 items
                if (videos.size() <= 30) {
                    recyclerView.setThumbEnabled(false);
                } else {
                    recyclerView.setThumbEnabled(true);
                }
                return videos != null ? videos.size() : 0;
            }else
                return 0;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        public class VideoViewHolder extends RecyclerView.ViewHolder {

            JzvdCustom player;

            public VideoViewHolder(View itemView) {
                super(itemView);
                player = itemView.findViewById(R.id.video_oynatici);

            }
        }
    }

    /**
     * Removes the video at adapter position emirle once the dialog is confirmed; the dialog and
     * action arguments are not read. Players are released before AppSettings.deleteVideos gets the
     * one-item list, then the entry leaves the list and the adapter is told.
     */
    private void deleteVideo(int emirle, MaterialDialog dialog, DialogAction which) {
        if (context == null) {return;}

        TrackMeta track = videos.get(emirle);
        VideoHelper.releaseAllVideos();

        List<TrackMeta> tracks = new ArrayList<>();
        tracks.add(track);

        AppSettings.deleteVideos(context, tracks);
        videos.remove(track);
        adapter.notifyItemRemoved(emirle);
        // Rows after the removed one shift up and rebind, so each shifted row's positionInList is
        // rewritten; e.g. removing position 2 of 10 leaves 9 items and rebinds 7 rows starting at
        // position 2.
        adapter.notifyItemRangeChanged(emirle, adapter.getItemCount() - emirle);
    }

    private void confirmDelete(final int emirle) {
        CharSequence ad = videos.get(emirle).getAlbum();
        String baslik = ad+"";
        SpannableString ss = new SpannableString(baslik);
        ss.setSpan( new ForegroundColorSpan(context.getResources().getColor(R.color.gri1)),ad.length(),
                baslik.length(), 0);

        // The title is the video's shown name; only the positive button acts, passing the same
        // position on to deleteVideo.
        new MaterialDialog.Builder(context)
                .title(ss)
                .content(R.string.sarki_sil_aciklama)
                .positiveText(R.string.evet)
                .negativeText(R.string.hayir)
                .positiveColor(AppSettings.getAccentColor(context))
                .negativeColor(AppSettings.getAccentColor(context))
                .onPositive((dialog, which) -> deleteVideo(emirle, dialog,which))
                .show();
    }

    public static ParcaEnsonVideo newInstance() {
        return new ParcaEnsonVideo();
    }

    /**
     * Compares each entry's path with the given one and opens a confirmation dialog for every
     * match, so duplicates each ask separately; nothing is deleted until the user confirms.
     */
    public void deleteByPath(String path) {
        if (!videos.isEmpty()) {
            for (int i = 0; i < videos.size(); i++) {
                String p = videos.get(i).getArtist();
                if (path.equals(p)) {
                    confirmDelete(i);
                }
            }
        }
    }

    /**
     * Reads the id, file path and display name of every external video, newest first by
     * date_added, into TrackMeta objects in that argument order. Any exception is printed and the
     * rows read so far are returned; a null cursor therefore gives an empty list.
     */
    public  ArrayList<TrackMeta> queryVideos() {

        ArrayList<TrackMeta> videoList = new ArrayList<TrackMeta>();
        String[] mediaColumns = {
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DISPLAY_NAME
        };
        // When called through fetchVideos this runs on an IO thread, using the context stored in
        // onCreateView.
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mediaColumns, null, null, "date_added DESC");
        try {
            if (cursor.moveToFirst()) {
                do{

                    String id = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                    String ad = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));

                    videoList.add(new TrackMeta(id, path, ad));
                }while(cursor.moveToNext());
            }
            cursor.close();
        }catch(Exception e){
            e.printStackTrace();
        }

        return videoList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.parca_enson_sarki, null);
        ButterKnife.bind(this, view);
        // context must be set before setupViews and the background query use it.
        context = getContext();
        setupViews(view);
        // The adapter already exists by now, which setVideos needs when the result arrives.
        loadVideosAsync();

        return view;
    }

    private void setupViews(View v) {

        recyclerView = v.findViewById(R.id.listView);

        // The light theme uses white backgrounds and dark text; otherwise the dark background
        // colour and grey text.
        if(AppSettings.isLightTheme(context)) {
            recyclerView.setBackgroundColor(Color.WHITE);
            birRelative.setBackgroundColor(Color.WHITE);
            emptyText.setTextColor(ContextCompat.getColor(context, R.color.siyahrenk2));
        } else {
            recyclerView.setBackgroundColor(ContextCompat.getColor(context, R.color.arkaplanrengi1));
            birRelative.setBackgroundColor(ContextCompat.getColor(context, R.color.arkaplanrengi1));
            emptyText.setTextColor(ContextCompat.getColor(context, R.color.gri1));
        }

        // Both the fast-scroll styling and the dialog buttons take the colour from AppSettings.getAccentColor.
        AppSettings.applyFastScrollColor(recyclerView, AppSettings.getAccentColor(context));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new VideoAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        runLayoutAnimation(recyclerView);
        // Each scroll passes its deltas and the current item count to VideoHelper unless the
        // setting turns this off.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!AppSettings.isVideoScrollHandlingDisabled(context))
                    VideoHelper.onRecyclerScroll(recyclerView, dx, dy, adapter.getItemCount());
            }
        });

        // Removals from deleteVideo and full changes from setVideos both refresh the empty view.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                updateEmptyView();
            }

            @Override
            public void onChanged() {
                super.onChanged();
                updateEmptyView();
            }
        });

        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensorHandler = new VideoHelper.SensorEventHandler();
    }

    /**
     * Attaches the falling row animation, then notifies the adapter and schedules the animation so
     * the rows animate on the next layout.
     */
    private void runLayoutAnimation(final RecyclerView recyclerView) {
        final Context context = recyclerView.getContext();

        final LayoutAnimationController controller =
                AnimationUtils.loadLayoutAnimation(context, R.anim.asagi_dusen);

        recyclerView.setLayoutAnimation(controller);
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
    }

    /**
     * Shows the not-found text and hides the list when there are no items, and the reverse
     * otherwise; skipped when emptyText is not bound.
     */
    private void updateEmptyView() {
        if (emptyText != null) {
            emptyText.setText(R.string.video_bulunamadi);
            emptyText.setVisibility(adapter == null || adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            recyclerView.setVisibility(adapter == null || adapter.getItemCount() == 0 ? View.GONE : View.VISIBLE);
        }
    }

    private void loadVideosAsync() {
        // The query runs on an IO thread and its result is delivered on the main thread.
        disposable = Observable.fromCallable(this::fetchVideos)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onVideosLoaded);
    }

    /**
     * Raw ArrayList wrappers let the query and setVideos fit the Callable and Consumer method
     * references.
     */
    private ArrayList fetchVideos() throws Exception {
        return queryVideos();
    }

    private void onVideosLoaded(ArrayList list) throws Exception {
        setVideos(list);
    }

    private void setVideos(ArrayList<TrackMeta> videos) {
        // Swaps the list the adapter reads; notifyDataSetChanged rebinds the rows and triggers the
        // observer's onChanged.
        this.videos = videos;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {

        // Cancels a load still running so its result does not reach a destroyed view.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }

        PlaybackLauncher.reset();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on each resume at normal delay and unregistered in onPause, so sensor events
        // arrive only while the fragment is in the foreground.
        final Sensor accelerationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(sensorHandler, accelerationSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void onPause() {
        super.onPause();
        sensorManager.unregisterListener(sensorHandler);
    }
}
