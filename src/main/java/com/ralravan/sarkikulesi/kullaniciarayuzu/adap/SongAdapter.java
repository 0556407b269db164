/*
 * Shows songs as RecyclerView rows with a title, a subtitle, a Glide cover, an optional
 * now-playing marker and a "more" button. The subtitle is either the duration and artist, or a
 * fixed radio label when radio mode is on. Tapping a row maps its position through the
 * PositionMapper and asks PlayerService to play that index. The "more" button opens a popup menu
 * that depends on song.getOrder(). Order 0 gets song actions: copy, share, confirmed delete, add
 * to playlist through QueueHelper, set as ringtone and remove from queue. Order 2 gets radio
 * actions: remove from queue or add to favorites. Every removal calls PlayerService.removeSong
 * first and then tells the RecyclerView which rows moved.
 */
package com.ralravan.sarkikulesi.kullaniciarayuzu.adap;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ralravan.sarkikulesi.R;
import com.ralravan.sarkikulesi.callback.QueueHelper;
import com.ralravan.sarkikulesi.callback.list.PositionMapper;
import com.ralravan.sarkikulesi.callback.list.SongListSource;
import com.ralravan.sarkikulesi.helper.AppSettings;
import com.ralravan.sarkikulesi.helper.MediaStoreHelper;
import com.ralravan.sarkikulesi.kullaniciarayuzu.SongActionDialogs;
import com.ralravan.sarkikulesi.model.Sarki;
import com.ralravan.sarkikulesi.servis.PlayerService;
import com.ralravan.sarkikulesi.veritabani.dao.MostPlayedDao;

import java.util.ArrayList;
import java.util.List;

public class SongAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private AppCompatActivity activity;
    private int selectedIndex = 0;
    private List<Sarki> songs;
    /**
     * Off by default. Changing it through the setter does not refresh rows, so the marker changes
     * only when a row is bound again.
     */
    private boolean nowPlayingEnabled = false;
    private PositionMapper positionMapper;
    private SongListSource listSource;
    private QueueHelper queueHelper;

    public SongAdapter(AppCompatActivity activity, List<Sarki> songs, PositionMapper positionMapper, SongListSource listSource, QueueHelper queueHelper) {
        this.activity = activity;
        this.songs = songs;
        this.positionMapper = positionMapper;
        this.listSource = listSource;
        this.queueHelper = queueHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.eleman_sira, parent, false);
        return new SongViewHolder(v);
    }

    public void setNowPlayingEnabled(boolean enabled) {
        this.nowPlayingEnabled = enabled;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SongViewHolder viewHolder = (SongViewHolder) holder;

        Sarki song = songs.get(position);

        String formattedDuration = "";
        try {
            // The value from getFileSize() is divided by 1000 and then formatted. A
            // NumberFormatException leaves the empty string, and then the subtitle below drops
            // both the duration and its " | " separator.
            formattedDuration = MediaStoreHelper.formatDuration(song.getFileSize() / 1000);
        } catch(NumberFormatException e) {
            e.printStackTrace();
        }

        // The raw adapter position is compared with the player's current index, without the
        // PositionMapper. The marker is hidden with INVISIBLE rather than GONE, so the row layout
        // keeps its space.
        if(nowPlayingEnabled && position == PlayerService.getInstance().getCurrentIndex(activity)) {
            viewHolder.nowPlayingMarker.setVisibility(View.VISIBLE);
        } else {
            viewHolder.nowPlayingMarker.setVisibility(View.INVISIBLE);
        }

        viewHolder.nowPlayingMarker.setBackgroundColor(AppSettings.getAccentColor(activity));


        viewHolder.baslik.setText(song.getTitle());
        // In radio mode every row gets the same label. Otherwise, a row with duration "D" and
        // artist "A" reads "D | A", or just "A" when no duration could be formatted.
        if (AppSettings.isRadioMode(activity))
            viewHolder.alt_baslik.setText(activity.getString(R.string.sonsuz) + " | " + activity.getString(R.string.radyo));
        else
            viewHolder.alt_baslik.setText((formattedDuration.isEmpty()?"":formattedDuration + " | ") + songs.get(position).getArtist());

        if(AppSettings.isLightTheme(activity)) {
            viewHolder.baslik.setTextColor(Color.BLACK);
            viewHolder.alt_baslik.setTextColor(ContextCompat.getColor(activity, R.color.siyahrenk1));
            viewHolder.daha_fazla_btn.setColorFilter(ContextCompat.getColor(activity, R.color.siyahrenk1));
        } else {
            viewHolder.baslik.setTextColor(ContextCompat.getColor(activity, (R.color.md_white_1000)));
            viewHolder.alt_baslik.setTextColor(ContextCompat.getColor(activity, R.color.gri1));
            viewHolder.daha_fazla_btn.setColorFilter(ContextCompat.getColor(activity, R.color.gri1));
        }


        String albumArtUri = "content://media/external/audio/media/" + song.getUid() + "/albumart";
        String coverUrl = albumArtUri;
        if(song.getPath() != null && !song.getPath().isEmpty()) {
            coverUrl = song.getPath();
        }


        // This check gets the application context, while the color branch above gets the activity.
        Drawable placeHolder = AppSettings.isLightTheme(activity.getApplicationContext()) ?
                activity.getResources().getDrawable(R.drawable.pholder_light) : activity.getResources().getDrawable(R.drawable.pholder_dark);

        Glide.with(activity)
                .load(coverUrl)
                .placeholder(placeHolder)
                .override(240, 240)
                .into(viewHolder.cover);

        // Only types 0 and 2 get a menu listener. Any other type has none, so a recycled row drops
        // the listener of the song it showed before.
        if(song.getOrder() == 0) { // normal songs
            bindSongMenu(viewHolder, position);
        } else if(song.getOrder() == 2) { // radios
            bindRadioMenu(viewHolder, position);
        } else {
            viewHolder.daha_fazla_btn.setOnClickListener(null);
        }
    }

    private void bindSongMenu(SongViewHolder viewHolder, final int position) {
        // The listener captures the position given at bind time, and the menu actions below index
        // songs with that value.
        viewHolder.daha_fazla_btn.setOnClickListener(v -> showSongMenu(position, v));
    }

    private void showSongMenu(final int position, View v) {
        try {
            ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(v.getContext(), R.style.PopupMenuToolbar);
            PopupMenu popup = new PopupMenu(contextThemeWrapper, v);
            MenuInflater inflater = popup.getMenuInflater();
            inflater.inflate(R.menu.menu_sira, popup.getMenu());
            popup.show();
            popup.setOnMenuItemClickListener(item -> onSongMenuItemClick(position, item));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean onSongMenuItemClick(int position, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.item_kopyala:
                SongActionDialogs.showCopyDialog(activity, songs.get(position));
                break;

            case R.id.item_paylas:
                SongActionDialogs.showShareDialog(activity, songs.get(position), false);
                break;

            case R.id.item_sil: {
                // The song is captured now, so the dialog callback acts on this object even if the
                // list changes while the dialog is open.
                final Sarki song = songs.get(position);
                CharSequence songTitle = song.getTitle();
                String fullText = songTitle + "";
                SpannableString spannableString = new SpannableString(fullText);
                spannableString.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.gri1)), songTitle.length(), spannableString.length(), 0);

                new MaterialDialog.Builder(activity)
                        .title(spannableString)
                        .content(R.string.sarki_sil_aciklama)
                        .positiveText(R.string.evet)
                        .negativeText(R.string.hayir)
                        .positiveColor(AppSettings.getAccentColor(activity))
                        .negativeColor(AppSettings.getAccentColor(activity))
                        .onPositive((dialog, which) -> {
                            // Deletion runs only from the positive button; dismissing or pressing
                            // "no" changes nothing.
                            deleteSongConfirmed(position, song, dialog, which);
                        })
                        .show();
                break;
            }

            case R.id.item_calmalistesi_ekle:
                queueHelper.addToPlaylist(songs.get(position));
                break;

            case R.id.item_zilsesi: {
                MediaStoreHelper.setAsRingtone(activity, songs.get(position).getUid(), songs.get(position).getTitle());
                break;
            }

            case R.id.item_sira_kaldir: {
                // The song goes out of the player queue first. The notifications then remove the
                // row and rebind every later row, so their click listeners capture their new
                // positions.
                PlayerService.getInstance().removeSong(activity, position, songs.get(position));
                notifyItemRemoved(position);
                // The count is getItemCount() read after removeSong, so the range runs from
                // position to the current end of the list.
                notifyItemRangeChanged(position, getItemCount()-position);
                break;
            }
        }
        return true;
    }

    private void deleteSongConfirmed(int position, Sarki song, MaterialDialog dialog, DialogAction which) {
        // Returns early when no activity is held; none of the steps below run then.
        if(activity == null)
            return;
        // Steps in order: drop the song from the player queue, delete it through
        // AppSettings.deleteSongs as a one-element list, call saveSongAsync with flag 0, then
        // remove it from the most-played records, and only after that update the rows.
        PlayerService.getInstance().removeSong(activity, position, song);
        List<Sarki> songList = new ArrayList<>();
        songList.add(song);
        AppSettings.deleteSongs(activity, songList);
        PlayerService.getInstance().saveSongAsync(activity, song, 0);
        MostPlayedDao.getInstance(activity).deleteSong(song);

        notifyItemRemoved(position);
        notifyItemRangeChanged(position, getItemCount()-position);
    }

    private void bindRadioMenu(SongViewHolder viewHolder, final int position) {
        viewHolder.daha_fazla_btn.setOnClickListener(v -> showRadioMenu(position, v));
    }

    private void showRadioMenu(int position, View v) {
        try {
            ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(v.getContext(), R.style.PopupMenuToolbar);
            PopupMenu popup = new PopupMenu(contextThemeWrapper, v);
            MenuInflater inflater = popup.getMenuInflater();
            inflater.inflate(R.menu.menu_radyo_sira, popup.getMenu());
            popup.show();
            popup.setOnMenuItemClickListener(item -> onRadioMenuItemClick(position, item));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean onRadioMenuItemClick(int position, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.item_sira_kaldir:
                PlayerService.getInstance().removeSong(activity, position, songs.get(position));
                notifyItemRemoved(position);
                notifyItemRangeChanged(position, getItemCount()-position);
                break;

            case R.id.item_favori_ekle: {
                // Always passes 1 and always shows the "added" toast; the current favorite state
                // is not read here.
                PlayerService.getInstance().saveRadioFavoriteAsync(activity, songs.get(position), 1);
                Spanned text = Html.fromHtml(activity.getString(R.string.favorilere_eklendi, songs.get(position).getTitle()));
                Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
                break;
            }
        }
        return true;
    }

    @Override
    public int getItemCount() {
        return songs != null ? songs.size() : 0;
    }

    /**
     * Row taps are handled here; the "more" button gets its own listener on each bind, depending
     * on the song's order.
     */
    public class SongViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView baslik;
        TextView alt_baslik;
        ImageView cover;
        ImageView daha_fazla_btn;
        /**
         * A thin view whose visibility marks the playing row and whose background takes the accent
         * color.
         */
        private View nowPlayingMarker;


        public SongViewHolder(View itemView) {
            super(itemView);
            baslik = itemView.findViewById(R.id.cizgi1);
            alt_baslik = itemView.findViewById(R.id.cizgi2);
            cover = itemView.findViewById(R.id.imageView);
            daha_fazla_btn = itemView.findViewById(R.id.dahafazla);
            nowPlayingMarker = itemView.findViewById(R.id.sira_view);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The adapter position goes through the PositionMapper before it reaches the player,
            // and the index is passed with the flag true.
            PlayerService.getInstance().playAt(activity, positionMapper.mapPosition(getAdapterPosition()), true);

        }
    }
}
