/*
 * Shows radio entries as RecyclerView rows, each with a title, a fixed "endless | radio" subtitle,
 * a cover loaded by Glide from the entry's path and a favorite toggle. On every bind, the toggle's
 * selected state is read from PlayerService.isRadioFavorite. Tapping the toggle saves the new
 * favorite state through PlayerService, flips the icon and shows a toast. Tapping elsewhere on the
 * row hands the whole list to PlayerService.setPlaylist, starting at the tapped entry, then
 * switches MainAct to queue 13 in favorites mode or 11 otherwise. Click positions go through the
 * PositionMapper before they index songs, and row taps cast the activity to MainAct.
 */
package com.ralravan.sarkikulesi.kullaniciarayuzu.adap;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.ralravan.sarkikulesi.R;
import com.ralravan.sarkikulesi.callback.list.PositionMapper;
import com.ralravan.sarkikulesi.helper.AppSettings;
import com.ralravan.sarkikulesi.helper.ColorUtils;
import com.ralravan.sarkikulesi.kullaniciarayuzu.aktivite.MainAct;
import com.ralravan.sarkikulesi.model.Sarki;
import com.ralravan.sarkikulesi.servis.PlayerService;

import java.util.List;

public class RadioSongAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    /**
     * Held by reference, not copied; a null list makes getItemCount report zero rows.
     */
    private List<Sarki> songs;
    /**
     * Used only on clicks, to turn an adapter position into an index into songs; binding indexes
     * songs by the raw position.
     */
    private PositionMapper positionMapper;
    /**
     * Chooses the queue a row tap switches to and its caption: 13 with the favorites caption when
     * true, 11 with the radio caption when false.
     */
    private boolean favoritesMode;

    public RadioSongAdapter(Activity activity, List<Sarki> songs, PositionMapper positionMapper, boolean favoritesMode) {
        this.activity = activity;
        this.positionMapper = positionMapper;
        this.songs = songs;
        this.favoritesMode = favoritesMode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.eleman_radyo, parent, false);
        return new RadioViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return songs != null ? songs.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RadioViewHolder viewHolder = (RadioViewHolder) holder;

        Sarki song = songs.get(position);

        viewHolder.baslik.setText(song.getTitle());
        // The subtitle uses no data from the song, so every row shows the same text.
        viewHolder.alt_baslik.setText(activity.getString(R.string.sonsuz) + " | " + activity.getString(R.string.radyo));

        // Colors are set on every bind, so a recycled row never keeps the colors of the row it
        // showed before.
        if (AppSettings.isLightTheme(activity)) {
            viewHolder.baslik.setTextColor(Color.BLACK);
            viewHolder.alt_baslik.setTextColor(ContextCompat.getColor(activity, R.color.siyahrenk1));
            viewHolder.favoriteBtni.setColorFilter(ContextCompat.getColor(activity, R.color.siyahrenk1));
        } else {
            viewHolder.baslik.setTextColor(ContextCompat.getColor(activity, (R.color.md_white_1000)));
            viewHolder.alt_baslik.setTextColor(ContextCompat.getColor(activity, R.color.gri1));
            viewHolder.favoriteBtni.setColorFilter(ContextCompat.getColor(activity, R.color.gri1));
        }

        Drawable placeHolder = AppSettings.isLightTheme(activity) ?
                activity.getResources().getDrawable(R.drawable.pholder_light) : activity.getResources().getDrawable(R.drawable.pholder_dark);

        // The entry's path is the cover source, decoded at 240x240; the theme's placeholder shows
        // until the image arrives.
        Glide.with(activity)
                .load(song.getPath())
                .placeholder(placeHolder)
                .override(240, 240)
                .into(viewHolder.cover);
        // The selected state must be set on every bind, or a recycled row would show the favorite
        // state of its previous song.
        updateFavoriteIcon(song, viewHolder.favoriteBtni);
    }

    private void updateFavoriteIcon(Sarki song, ImageView imageView) {
        if(PlayerService.getInstance().isRadioFavorite(activity, song)) {
            imageView.setSelected(true);
        } else {
            imageView.setSelected(false);
        }
    }

    public class RadioViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView baslik, alt_baslik;
        ImageView cover;
        ImageView favoriteBtni;


        public RadioViewHolder(View itemView) {
            super(itemView);
            baslik = itemView.findViewById(R.id.cizgi1);
            alt_baslik = itemView.findViewById(R.id.cizgi2);
            cover = itemView.findViewById(R.id.imageView);
            favoriteBtni = itemView.findViewById(R.id.favori);
            itemView.setOnClickListener(this);
            // The row and the icon share one handler; the view id tells the two cases apart.
            favoriteBtni.setOnClickListener(this::onClick);
        }

        @Override
        public void onClick(View view) {
            int pos = positionMapper.mapPosition(getAdapterPosition());
            if(view.getId() == R.id.favori) {
                if(getAdapterPosition() == RecyclerView.NO_POSITION) return;
                // The flag is computed before the flip below: 0 when the icon is currently
                // selected, which removes the favorite, and 1 when it is not, which adds it.
                PlayerService.getInstance().saveRadioFavoriteAsync(activity, songs.get(pos), view.isSelected()?0:1);
                view.setSelected(!view.isSelected());
                ColorUtils.animateSelection(view);

                Spanned text;
                // The icon was flipped above, so selected now means the entry was just added.
                if(view.isSelected()) {
                    text = Html.fromHtml(activity.getString(R.string.favorilere_eklendi, songs.get(pos).getTitle()));
                } else {
                    text = Html.fromHtml(activity.getString(R.string.favorilerden_cikarildi, songs.get(pos).getTitle()));
                }
                Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
            } else {
                if(getAdapterPosition() != RecyclerView.NO_POSITION) {
                    if(favoritesMode) {
                        // The flag is true when MainAct already shows list 13. It is passed to
                        // setPlaylist() before the list is switched, so it reflects the state
                        // before the tap.
                        boolean mevcutlist = ((MainAct) activity).queueType == 13;
                        // The full list, the tapped song and its mapped index go to the player;
                        // the flag computed above tells it whether this queue is already showing.
                        PlayerService.getInstance().setPlaylist(activity, songs, songs.get(pos), pos, mevcutlist, true);
                        ((MainAct)activity).changeQueue(13);
                        ((MainAct)activity).setCenterCaption(13, activity.getString(R.string.radyo_favoriler));
                    } else {
                        boolean mevcutlist = ((MainAct) activity).queueType == 11;
                        PlayerService.getInstance().setPlaylist(activity, songs, songs.get(pos), pos, mevcutlist, true);
                        ((MainAct)activity).changeQueue(11);
                        ((MainAct)activity).setCenterCaption(11, activity.getString(R.string.radyo));
                    }
                }
            }
        }
    }
}
