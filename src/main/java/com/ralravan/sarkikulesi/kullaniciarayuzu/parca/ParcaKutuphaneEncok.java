/*
 * Lists the most-played songs in a vertical fast-scrolling list. SongQuery loads them with RxJava
 * on an io thread, and showSongs builds an adapter on the main thread with an entry animation.
 * Tapping a row plays the whole list as queue 5 in MainAct, while each row's overflow menu can
 * share, copy, delete the file, set a ringtone, add to a playlist or drop the song from
 * most-played. Removals edit the adapter's list in place and MostPlayedDao, and a removal observer
 * refreshes the empty state. onDestroy disposes both subscriptions and resets PlaybackLauncher.
 */
package com.ralravan.sarkikulesi.kullaniciarayuzu.parca;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.ralravan.sarkikulesi.R;
import com.ralravan.sarkikulesi.helper.AppSettings;
import com.ralravan.sarkikulesi.helper.MediaStoreHelper;
import com.ralravan.sarkikulesi.kullaniciarayuzu.SongActionDialogs;
import com.ralravan.sarkikulesi.kullaniciarayuzu.aktivite.MainAct;
import com.ralravan.sarkikulesi.model.Sarki;
import com.ralravan.sarkikulesi.servis.PlayerService;
import com.ralravan.sarkikulesi.servis.playback.PlaybackLauncher;
import com.ralravan.sarkikulesi.servis.songquery.SongQuery;
import com.ralravan.sarkikulesi.veritabani.dao.MostPlayedDao;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ParcaKutuphaneEncok extends Fragment {

    @BindView(R.id.fastScrollRecyclerView)
    FastScrollRecyclerView fastScrollRecyclerView;
    @BindView(android.R.id.empty)
    TextView emptyText;
    @BindView(R.id.relativemost)
    RelativeLayout relativeMost;

    /**
     * Replaced by a new instance each time songs load.
     */
    private SongAdapter adapter;
    /**
     * Set in onCreate, which runs before onCreateView, so the theme code there can read it.
     */
    private Context context;
    private Disposable loadDisposable;
    /**
     * Holds only the latest add-to-playlist fetch; each menu use overwrites it.
     */
    private Disposable addDisposable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.parca_kutuphane_encok, null);
        // Fills the @BindView fields; the styling below depends on it.
        ButterKnife.bind(this, view);

        //-- Tema ayarlari
        if (AppSettings.isLightTheme(context)) {
            fastScrollRecyclerView.setBackgroundColor(Color.WHITE);
            relativeMost.setBackgroundColor(Color.WHITE);
            emptyText.setTextColor(ContextCompat.getColor(context, R.color.siyahrenk2));
        } else {
            fastScrollRecyclerView.setBackgroundColor(ContextCompat.getColor(context, R.color.arkaplanrengi1));
            relativeMost.setBackgroundColor(ContextCompat.getColor(context, R.color.arkaplanrengi1));
            emptyText.setTextColor(ContextCompat.getColor(context, R.color.gri1));
        }

        AppSettings.applyFastScrollColor(fastScrollRecyclerView, AppSettings.getAccentColor(context));

        fastScrollRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        fastScrollRecyclerView.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));

        setupList();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
    }

    /**
     * Sarkilari yukle
     */
    private void setupList() {
        SongQuery songQuery = SongQuery.getInstance();

        // Loading runs on an io thread and the result is delivered on the main thread, where the
        // views may be changed.
        loadDisposable = Observable.fromCallable(() -> loadSongs(songQuery))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(songs -> onSongsLoaded(songs));
    }

    private ArrayList loadSongs(SongQuery songQuery) throws Exception {
        // Passes -1 as the source id together with the ENCOK source.
        return songQuery.loadSongs(context, -1L, SongQuery.SongSource.ENCOK);
    }

    private void onSongsLoaded(ArrayList songs) throws Exception {
        showSongs(songs);
    }

    /**
     * Liste bosken bilgi ver
     */
    private void updateEmptyState() {
        if (emptyText != null) {
            emptyText.setText(R.string.sarkibulunamadi);
            emptyText.setVisibility(adapter != null && adapter.getItemCount() != 0 ? View.GONE : View.VISIBLE);
            fastScrollRecyclerView.setVisibility(adapter != null && adapter.getItemCount() != 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * ParcaKutuphaneEncok nesnesini olustur
     *
     * @return ParcaKutuphaneEncok nesnesi
     */
    public static ParcaKutuphaneEncok newInstance() {
        return new ParcaKutuphaneEncok();
    }

    /**
     * Encok listesini olustur
     *
     * @param songs Sarki listesi
     */
    private void showSongs(ArrayList<Sarki> songs) {
        // The fast-scroll thumb appears only for longer lists: 30 songs hide it, 31 show it.
        if (songs.size() <= 30) {
            fastScrollRecyclerView.setThumbEnabled(false);
        } else {
            fastScrollRecyclerView.setThumbEnabled(true);
        }
        // The adapter keeps this same list object, so its removals change the loaded list in
        // place.
        adapter = new SongAdapter(getActivity(), songs);
        fastScrollRecyclerView.setAdapter(adapter);
        animateList(fastScrollRecyclerView);
        // Sets the first empty state here, because the observer below reacts only to removals.
        updateEmptyState();
        // Only onItemRangeRemoved is overridden, so removing the last song brings up the empty
        // text.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                updateEmptyState();
            }
        });
    }

    /**
     * Liste animasyonu
     *
     * @param rv RecyclerView nesnesi
     */
    private void animateList(RecyclerView rv) {
        // Set the layout animation on the recyclerview
        rv.setLayoutAnimation(AnimationUtils.loadLayoutAnimation
                (rv.getContext(), R.anim.asagi_dusen));

        // Schedule the start of the animation
        rv.getAdapter().notifyDataSetChanged();
        rv.scheduleLayoutAnimation();
    }

    /**
     * Abonelikleri iptal et
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops a pending load or playlist fetch from delivering into a destroyed fragment.
        if(addDisposable != null && !addDisposable.isDisposed()) {
            addDisposable.dispose();
        }
        if(loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
        }
        PlaybackLauncher.reset();
    }

    /**
     * Sarkilar listesini yapilandir
     */
    public class SongAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Context context;
        private ArrayList<Sarki> songs;

        public SongAdapter(Context context, ArrayList<Sarki> songs) {
            this.context = context;
            this.songs = songs;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.eleman_sarkilar, parent, false);
            return new SongViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            SongViewHolder songViewHolder = (SongViewHolder) holder;
            Sarki song = songs.get(position);
            //-- Sarki suresi
            String duration = "";
            try {
                // getFileSize() is divided by 1000 before formatting, so 215000 becomes 215; if
                // formatting throws NumberFormatException the duration stays empty.
                duration = MediaStoreHelper.formatDuration((song.getFileSize() / 1000L));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // With a duration D and artist A the line reads "D | A"; with no duration only the
            // artist is shown.
            songViewHolder.artistText.setText((duration.isEmpty() ? "" : duration + " | ") + song.getArtist());
            songViewHolder.titleText.setText(song.getTitle());

            //-- Sarki kapagini yukle
            String albumart_uri = "content://media/external/audio/media/" + song.getUid() + "/albumart";
            Drawable placeholder = AppSettings.isLightTheme(context) ?
                    context.getResources().getDrawable(R.drawable.pholder_light) : context.getResources().getDrawable(R.drawable.pholder_dark);

            // Art comes from a per-song URI built from its uid, requested at 240x240, with the
            // theme placeholder shown until it loads.
            Glide.with(context).load(albumart_uri)
                    .placeholder(placeholder).override(240, 240).into(songViewHolder.albumArt);
            songViewHolder.moreButton.setImageAlpha(255);

            //-- Tema ayarlari
            if (AppSettings.isLightTheme(context)) {
                songViewHolder.titleText.setTextColor(Color.BLACK);
                songViewHolder.artistText.setTextColor(ContextCompat.getColor(context, R.color.siyahrenk1));
                songViewHolder.moreButton.setColorFilter(ContextCompat.getColor(context, R.color.siyahrenk1));
            } else {
                songViewHolder.titleText.setTextColor(ContextCompat.getColor(context, R.color.md_white_1000));
                songViewHolder.artistText.setTextColor(ContextCompat.getColor(context, R.color.gri1));
                songViewHolder.moreButton.setColorFilter(ContextCompat.getColor(context, R.color.gri1));
            }
            // The position is captured at bind time; removals call notifyItemRangeChanged so later
            // rows are rebound with their shifted positions.
            songViewHolder.moreButton.setOnClickListener(v -> showPopupMenu(position, song, v));
        }

        /**
         * Diyalog listelerini ac
         *
         * @param position pozisyon
         * @param song     sarki nesnesi
         * @param v        view
         */
        private void showPopupMenu(final int position, Sarki song, View v) {
            try {
                // The popup's style follows the light or dark theme setting.
                final Context wrapper = AppSettings.isLightTheme(context) ?
                        new ContextThemeWrapper(v.getContext(), R.style.PopupMenuToolbarLight) : new ContextThemeWrapper(v.getContext(), R.style.PopupMenuToolbar);

                PopupMenu popupMenu = new PopupMenu(wrapper, v);
                popupMenu.getMenuInflater().inflate(R.menu.menu_encok, popupMenu.getMenu());
                popupMenu.show();
                popupMenu.setOnMenuItemClickListener(item -> handleMenuItem(position, song, item));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Item cliklerini isle
         *
         * @param position pozisyon
         * @param song     song nesnesi
         * @param item     item
         * @return true donder
         */
        private boolean handleMenuItem(int position, Sarki song, MenuItem item) {
            // Every branch, and any unlisted id, returns true so the click counts as handled.
            switch (item.getItemId()) {
                case R.id.item_paylas:
                    SongActionDialogs.showShareDialog(context, song, false);
                    return true;
                case R.id.item_kopyala:
                    SongActionDialogs.showCopyDialog(context, song);
                    return true;
                case R.id.item_sil:
                    // Goes through a confirmation dialog that also deletes the file and updates
                    // the player; item_sil_encok below only drops the most-played entry, without
                    // asking.
                    confirmRemove(song, position);
                    return true;
                case R.id.item_zilsesi:
                    MediaStoreHelper.setAsRingtone(context, song.getUid(), song.getTitle());
                    return true;
                case R.id.item_calmalistesi_ekle:
                    // Playlists are fetched on an io thread, then the picker dialog opens on the
                    // main thread.
                    addDisposable = Observable.fromCallable(() -> loadPlaylists())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(list -> addToPlaylist(song, list));
                    return true;
                case R.id.item_sil_encok:
                    removeSong(position, song);
                    return true;
            }
            return true;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        public int getItemCount() {
            // A null list counts as empty.
            return songs != null ? songs.size() : 0;
        }

        /**
         * Liste eleman gorunumu
         */
        public class SongViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            TextView titleText;
            TextView artistText;
            ImageView albumArt;
            ImageView moreButton;

            public SongViewHolder(View itemView) {
                super(itemView);
                titleText = (TextView) itemView.findViewById(R.id.cizgi1);
                artistText = (TextView) itemView.findViewById(R.id.cizgi2);
                albumArt = (ImageView) itemView.findViewById(R.id.imageView);
                moreButton = (ImageView) itemView.findViewById(R.id.dahafazla);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // Throws ClassCastException unless the host is MainAct. isSameQueue is true when
                // queueType already equals 5, the value set by changeQueue below.
                boolean isSameQueue = ((MainAct) context).queueType == 5;
                // Queues the adapter's whole list, starting at the tapped song and its current
                // adapter position; then the activity is switched to queue 5 and its caption is
                // set.
                PlayerService.getInstance().setPlaylist(context, songs, songs.get(getAdapterPosition()), getAdapterPosition(), isSameQueue, false);
                ((MainAct) getActivity()).changeQueue(5);
                ((MainAct) getActivity()).setCenterCaption(5, "");
            }
        }

        /**
         * Sil islemi gerceklestir
         *
         * @param position pozisyon
         * @param song     Sarki nesnesi
         */
        private void removeSong(int position, Sarki song) {
            // Removing first makes getItemCount show the new size: with 10 songs and position 3,
            // rows 3 to 8 (six items) are rebound.
            songs.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, getItemCount() - position);
            // Only the most-played record is deleted; the file and the player queue are left as
            // they are.
            MostPlayedDao.getInstance(context).deleteSong(song);
        }

        /**
         * Onay diyalogunu goster sonra encok listesinden sarkiyi sil
         *
         * @param song Sarki nesnesi
         * @param pos  pozisyon
         */
        private void confirmRemove(Sarki song, int pos) {
            CharSequence sarki = song.getTitle();
            CharSequence commandName = "" + sarki;
            SpannableString s = new SpannableString(commandName);
            s.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.gri1)), sarki.length(), commandName.length(), 0);

            // The position and song are captured now and used when the positive button is pressed.
            new MaterialDialog.Builder(context)
                    .title(s)
                    .content(R.string.sarki_sil_aciklama)
                    .positiveText(R.string.evet)
                    .negativeText(R.string.hayir)
                    .positiveColor(AppSettings.getAccentColor(context))
                    .negativeColor(AppSettings.getAccentColor(context))
                    .onPositive((dialog, dialogAction) -> onRemoveConfirmed(pos, song, dialog, dialogAction))
                    .show();
        }

        private void onRemoveConfirmed(int position, Sarki song, MaterialDialog dialog, DialogAction dialogAction) {
            // Nothing is removed if the adapter has no context.
            if (context == null) {
                return;
            }

            // The player queue is updated first, then the file is deleted and the row removed.
            PlayerService.getInstance().removeSong(context, position, song);

            final List<Sarki> toDelete = new ArrayList<>();
            toDelete.add(song);
            // deleteSongs takes a list, so the single song is wrapped in one.
            AppSettings.deleteSongs(context, toDelete);

            // Same removal and rebinding order as removeSong, so later rows get their new
            // positions.
            songs.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, getItemCount() - position);
            PlayerService.getInstance().saveSongAsync(context, song, 0);
            MostPlayedDao.getInstance(context).deleteSong(song);
        }
        //-- Sil islemi bitti

        private List loadPlaylists() throws Exception {
            // Called on the io thread by the add-to-playlist menu action.
            return MediaStoreHelper.getPlaylists(context, false, false);
        }

        /**
         * Calma listesine ekle
         *
         * @param song  Sarki nesnesi
         * @param list  Calma listesi
         */
        private void addToPlaylist(Sarki song, List list) throws Exception {
            // Called on the main thread with the playlists loaded above.
            SongActionDialogs.showPlaylistDialog(context, song, list, false);
        }

    }
}
