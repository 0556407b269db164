/*
 * Shows the user's playlists, with a song-favourites row and a radio-favourites row styled apart
 * from ordinary playlists, and lets each row be opened, renamed or deleted. Binding sets the
 * label, icon, background, count text and theme colours, then attaches a menu listener tied to
 * that position. Menu choices open MaterialDialog prompts whose callbacks call MediaStoreHelper or
 * the FavoritesCallback and then update the row or the list in place. Row taps go through
 * positionMapper to find the entry, and PlayerNavigator opens the matching screen.
 */
package com.ralravan.sarkikulesi.kullaniciarayuzu.adap;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ralravan.sarkikulesi.R;
import com.ralravan.sarkikulesi.callback.list.PositionMapper;
import com.ralravan.sarkikulesi.listener.callbacks.FavoritesCallback;
import com.ralravan.sarkikulesi.helper.AppSettings;
import com.ralravan.sarkikulesi.helper.MediaStoreHelper;
import com.ralravan.sarkikulesi.helper.PlayerNavigator;
import com.ralravan.sarkikulesi.model.SongRef;

import java.util.List;

public class PlaylistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Maps RecyclerView adapter positions to indices into items. It is used on tap and on removal,
     * but not during binding.
     */
    private PositionMapper positionMapper;
    private List<SongRef> items;
    /**
     * Receives requests to clear favourites. After calling it, the adapter only updates the row's
     * subtitle text.
     */
    private FavoritesCallback favoriteListener;

    /**
     * All four arguments are stored as given, and items is changed in place by rename and remove.
     */
    public PlaylistAdapter(Context context, List<SongRef> items, PositionMapper positionMapper, FavoritesCallback favoriteListener) {
        this.context = context;
        this.positionMapper = positionMapper;
        this.items = items;
        this.favoriteListener = favoriteListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.eleman_calmalistesi, parent, false);
        return new PlaylistViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    PlaylistViewHolder h = (PlaylistViewHolder) holder;
    SongRef item = items.get(position);

        h.title.setText(item.getLabel());

    // The first two rows are the song favorites (id 1999) and the radio favorites (id 2000)
    if (items.get(position).songId == MediaStoreHelper.FAVORITES_ID && position == 0){
        h.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_fav_pressed));
        if (AppSettings.isLightTheme(context)){
            h.container.setBackgroundColor(ContextCompat.getColor(context, R.color.gri1));
        }else{
            h.container.setBackgroundColor(context.getResources().getColor(R.color.gri_favori));
        }

        h.icon.setColorFilter(ContextCompat.getColor(context, R.color.gri_favori));
        // item.getCount() picks the plural form, so a count of 1 and a count of 3 can produce
        // different wording.
        h.subtitle.setText(AppSettings.formatPlural(context, R.plurals.PluralsSarki, item.getCount()));
    }else if (items.get(position).songId == MediaStoreHelper.RADIO_FAVORITES_ID && position == 1){
        h.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_fav_pressed));
        if (AppSettings.isLightTheme(context)){
            h.container.setBackgroundColor(ContextCompat.getColor(context, R.color.gri1));
        }else{
            h.container.setBackgroundColor(context.getResources().getColor(R.color.gri_favori));
        }

        h.icon.setColorFilter(ContextCompat.getColor(context, R.color.gri_favori));
        // Radio favourites use the radio plural set instead of the song set.
        h.subtitle.setText(AppSettings.formatPlural(context, R.plurals.PluralsRadyo, item.getCount()));
    }else{
        h.icon.setImageDrawable(context.getResources().getDrawable(R.drawable.baseline_queue_music_white_24));
        if (AppSettings.isLightTheme(context)){
            // As an ARGB colour int, -1 is 0xFFFFFFFF, which is opaque white.
            h.container.setBackgroundColor(-1);
        }else{
            h.container.setBackgroundColor(context.getResources().getColor(R.color.arkaplanrengi1));
        }

        h.icon.setColorFilter(ContextCompat.getColor(context, R.color.gri1));
        h.subtitle.setText(AppSettings.formatPlural(context, R.plurals.PluralsSarki, item.getCount()));
    }

    // This block runs for every row after the row-type branch, so the icon tint it sets replaces
    // the one set above.
    if (AppSettings.isLightTheme(context)){

        // The light theme uses plain black for the title but siyahrenk1 for the subtitle, menu
        // button and icon.
        h.title.setTextColor(Color.BLACK);
        h.subtitle.setTextColor(ContextCompat.getColor(context, R.color.siyahrenk1));
        h.menuButton.setColorFilter(ContextCompat.getColor(context, R.color.siyahrenk1));
        h.icon.setColorFilter(ContextCompat.getColor(context, R.color.siyahrenk1));
    }else{

        h.title.setTextColor(ContextCompat.getColor(context, R.color.md_white_1000));
        h.subtitle.setTextColor(ContextCompat.getColor(context, R.color.gri1));
        h.menuButton.setColorFilter(ContextCompat.getColor(context, R.color.gri1));
        h.icon.setColorFilter(ContextCompat.getColor(context, R.color.gri1));
    }
        // The menu listener is attached again on every bind, so its captured index is the position
        // at the most recent bind.
        setMenuListener(h, position);
    }

    private void setMenuListener(final PlaylistViewHolder h, final int index) {
    h.menuButton.setOnClickListener(v -> showPopupMenu(index, h, v));
    }

    private void showPopupMenu(final int index, final PlaylistViewHolder h, View v) {
    try {
        Context context;
        // The theme is chosen from the adapter's context, while the wrapper is built on the tapped
        // view's context.
        if (AppSettings.isLightTheme(PlaylistAdapter.this.context)) {
            context = new ContextThemeWrapper(v.getContext(), R.style.PopupMenuToolbarLight);
        }else {
            context = new ContextThemeWrapper(v.getContext(), R.style.PopupMenuToolbar);
        }

        PopupMenu menu = new PopupMenu(context, v);
        menu.getMenuInflater().inflate(R.menu.menu_calmalisteleri, menu.getMenu());
            menu.show();
        menu.setOnMenuItemClickListener(item -> onMenuItemSelected(index, h, item));
    } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean onMenuItemSelected(final int index, final PlaylistViewHolder h, MenuItem item) {
    switch (item.getItemId()) {
    case R.id.item_adinidegistir:

    // The input is prefilled with the current label and cannot be left empty (the third argument
    // is false). The callback receives the text that was entered.
    new MaterialDialog.Builder(context).title(R.string.calmalistesidegistir).positiveText(R.string.degistir).negativeText(R.string.iptal).positiveColor(AppSettings.getAccentColor(context)).negativeColor(AppSettings.getAccentColor(context)).input(null, items.get(index).getLabel(), false, (dialog, input) -> renameItem(index, h, dialog, input)).show();

    break;

    case R.id.item_sil:

    // Deleting a favourites row clears its entries through favoriteListener instead of deleting a
    // playlist. The same id-and-index test used in binding chooses the case.
    if (items.get(index).songId == MediaStoreHelper.FAVORITES_ID && index == 0){

        new MaterialDialog.Builder(context).title(items.get(index).label).content(R.string.favoriler_kaldir_aciklama).positiveText(R.string.sil).negativeText(R.string.iptal).positiveColor(AppSettings.getAccentColor(context)).negativeColor(AppSettings.getAccentColor(context)).onPositive((dialog, which) -> onSongFavoritesRemoved(h, dialog, which)).onNegative((dialog, which) -> dismissSongDialog(dialog, which)).show();

    }else if (items.get(index).songId == MediaStoreHelper.RADIO_FAVORITES_ID && index == 1){

        new MaterialDialog.Builder(context).title(items.get(index).label).content(R.string.favoriler_kaldir_radyo).positiveText(R.string.sil).negativeText(R.string.iptal).positiveColor(AppSettings.getAccentColor(context)).negativeColor(AppSettings.getAccentColor(context)).onPositive((dialog, which) -> onRadioFavoritesRemoved(h, dialog, which)).onNegative((dialog, which) -> dismissRadioDialog(dialog, which)).show();

    }else{

        // Only ordinary playlists reach removeItem and are taken out of the list.
        new MaterialDialog.Builder(context).title(items.get(index).label).content(R.string.calmalistesi_soru).positiveText(R.string.sil).negativeText(R.string.iptal).positiveColor(AppSettings.getAccentColor(context)).negativeColor(AppSettings.getAccentColor(context)).onPositive((dialog, which) -> removeItem(index, h, dialog, which)).onNegative((dialog, which) -> dismissDialog(dialog, which)).show();
        }
    }
        // Returns true for every menu item, so the popup treats each click as handled.
        return true;
    }

    private void renameItem(final int index, final PlaylistViewHolder h, MaterialDialog dialog, CharSequence input) {
        // Storage is renamed first, then the in-memory label and the visible title, so the row
        // shows the new name without a rebind.
        MediaStoreHelper.renamePlaylist(context, items.get(index).songId, input.toString());
        items.get(index).label = input.toString();
        h.title.setText(input.toString());
    Toast.makeText(context, R.string.isimdegister_plist_basarili, Toast.LENGTH_SHORT).show();
    }

    private void onSongFavoritesRemoved(final PlaylistViewHolder h, MaterialDialog dialog, DialogAction which) {
        // Clearing is delegated, because the adapter holds no favourites data of its own.
        favoriteListener.removeSongFavorites();
        // The subtitle is set straight to the zero-count text instead of rebinding the row.
        h.subtitle.setText(AppSettings.formatPlural(context, R.plurals.PluralsSarki, 0));
    Toast.makeText(context, R.string.favoriler_kaldir_basarili, Toast.LENGTH_LONG).show();
    }

    private static void dismissSongDialog(MaterialDialog dialog, DialogAction which) {
    dialog.dismiss();
    }

    private void onRadioFavoritesRemoved(final PlaylistViewHolder h, MaterialDialog dialog, DialogAction which) {
        favoriteListener.removeRadioFavorites();
        h.subtitle.setText(AppSettings.formatPlural(context, R.plurals.PluralsRadyo, 0));
    Toast.makeText(context, R.string.favoriler_kaldir_radyo_basarili, Toast.LENGTH_LONG).show();
    }

    private static void dismissRadioDialog(MaterialDialog dialog, DialogAction which) {
    dialog.dismiss();
    }

    /**
     * The list removal and the notifications use mapPosition of the holder's current adapter
     * position, read once before the removal notice makes it -1, so they follow the row after
     * earlier removals have shifted it. For example, with 5 rows and removal at 2, the list drops
     * to 4 and rows 2..3 (count 4 - 2 = 2) are rebound so their captured indices refresh.
     */
    private void removeItem(final int index, final PlaylistViewHolder h, MaterialDialog dialog, DialogAction which) {
        // The playlist is deleted by the id at the index captured at bind time, before the list
        // entry is found through positionMapper.
        MediaStoreHelper.deletePlaylist(context, items.get(index).songId);
        int position = positionMapper.mapPosition(h.getAdapterPosition());
        items.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, getItemCount() - position);
    Toast.makeText(context, R.string.calmalistesi_kaldirildi, Toast.LENGTH_SHORT).show();
    }

    private static void dismissDialog(MaterialDialog dialog, DialogAction which) {
    dialog.dismiss();
    }

    @Override
    public int getItemCount() {
    // A null list reports zero rows.
    return items != null ? items.size() : 0;
    }

    /**
     * The holder is an inner class so that onClick can reach the adapter's items, positionMapper and
     * context.
     */
    public class PlaylistViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    TextView title, subtitle;
    ImageView menuButton, icon;
    LinearLayout container;

        public PlaylistViewHolder(View itemView) {
            super(itemView);
        title = (TextView) itemView.findViewById(R.id.cizgi1);
        subtitle = (TextView) itemView.findViewById(R.id.cizgi2);
        icon = (ImageView) itemView.findViewById(R.id.imgView);
        menuButton = (ImageView)itemView.findViewById(R.id.dahafazla);
        container = (LinearLayout)itemView.findViewById(R.id.calmalistesi_linear);

        // A tap anywhere on the row opens it, while the menu button has its own listener attached
        // during binding.
        itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
        // The adapter position is mapped through positionMapper before indexing items. The
        // special-row test below uses the mapped index as well.
        SongRef clicked = items.get(positionMapper.mapPosition(getAdapterPosition()));
        long songId = clicked.songId;
        String label = clicked.label;

        // The two favourites rows open their own screens, and every other row opens a playlist
        // screen given its id and label.
        if (positionMapper.mapPosition(getAdapterPosition()) == 0 && clicked.songId == MediaStoreHelper.FAVORITES_ID){
            PlayerNavigator.showFavoritesFragment(context);
        }else if (positionMapper.mapPosition(getAdapterPosition()) == 1 && clicked.songId == MediaStoreHelper.RADIO_FAVORITES_ID){
            PlayerNavigator.showRadioFavoritesFragment(context);
        }else{
            PlayerNavigator.showPlaylistFragment(context, songId, label);
        }
    }
}

}
