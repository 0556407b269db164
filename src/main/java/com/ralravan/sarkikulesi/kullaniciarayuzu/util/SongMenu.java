/*
 * Shows a themed popup menu for one song and routes each chosen item to a helper: delete after
 * confirmation, add to playlist, share, copy, or set as ringtone. Building the menu runs inside a
 * try that prints and swallows exceptions, while the click handler runs later, outside that try.
 */
package com.ralravan.sarkikulesi.kullaniciarayuzu.util;

import android.content.Context;
import android.support.v7.widget.PopupMenu;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ralravan.sarkikulesi.R;
import com.ralravan.sarkikulesi.callback.QueueHelper;
import com.ralravan.sarkikulesi.helper.AppSettings;
import com.ralravan.sarkikulesi.helper.MediaStoreHelper;
import com.ralravan.sarkikulesi.kullaniciarayuzu.SongActionDialogs;
import com.ralravan.sarkikulesi.model.Sarki;
import com.ralravan.sarkikulesi.servis.PlayerService;
import com.ralravan.sarkikulesi.veritabani.dao.MostPlayedDao;

import java.util.ArrayList;
import java.util.List;

public class SongMenu {

    public static void showSongMenu(final Context context, View v, final Sarki song, QueueHelper queueHelper) {

        try {
            // The dark popup style is the default and is replaced by the light style when the
            // light theme is set; both wrap the anchor view's context.
            Context wrapper = new ContextThemeWrapper(v.getContext(), R.style.PopupMenuToolbar);
            if (AppSettings.isLightTheme(context)) {
                wrapper = new ContextThemeWrapper(v.getContext(), R.style.PopupMenuToolbarLight);
            }

            PopupMenu popupMenu = new PopupMenu(wrapper, v);
            popupMenu.getMenuInflater().inflate(R.menu.menu_sarki_eleman, popupMenu.getMenu());

            popupMenu.show();

            // Setting the listener after show still works, because item clicks only arrive later
            // through user input.
            popupMenu.setOnMenuItemClickListener(menuItem -> {

                switch (menuItem.getItemId()) {
                    case R.id.item_sil:
                        CharSequence title = song.getTitle();

                        String toSpan = title+"";
                        SpannableString string = new SpannableString(toSpan);
                        string.setSpan(new ForegroundColorSpan(context.getResources()
                                .getColor(R.color.gri1)), title.length(), toSpan.length(), 0);

                        new MaterialDialog.Builder(context)
                                .title(string)
                                .content(R.string.sarki_sil_aciklama)
                                .positiveText(R.string.evet)
                                .negativeText(R.string.hayir)
                                .positiveColor(AppSettings.getAccentColor(context))
                                .negativeColor(AppSettings.getAccentColor(context))
                                .onPositive((dialog, which) -> {

                                    // The context captured at menu time is checked again, and a
                                    // null one ends the deletion with nothing done.
                                    if (context == null) return;
                                    // Deletion runs in this order: remove the song from the player
                                    // queue at the current index, delete it through AppSettings,
                                    // save it through the service with 0, then remove it from the
                                    // most-played table.
                                    PlayerService.getInstance().removeSong(context,
                                            PlayerService.getInstance().getCurrentIndex(context), song);

                                    List<Sarki> deleteQueue = new ArrayList<>();
                                    deleteQueue.add(song);
                                    AppSettings.deleteSongs(context, deleteQueue);

                                    PlayerService.getInstance().saveSongAsync(context, song, 0);
                                    MostPlayedDao.getInstance(context).deleteSong(song);
                                })
                                .show();
                        break;
                    case R.id.item_calmalistesi_ekle:
                        queueHelper.addToPlaylist(song);
                        break;
                    case R.id.item_paylas:
                        SongActionDialogs.showShareDialog(context, song, false);
                        break;
                    case R.id.item_kopyala:
                        SongActionDialogs.showCopyDialog(context, song);
                        break;
                    case R.id.item_zilsesi:
                        MediaStoreHelper.setAsRingtone(context, song.getUid(), song.getTitle());
                        break;
                }
                // Every id, including ones with no case, reports the click as handled.
                return true;
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
