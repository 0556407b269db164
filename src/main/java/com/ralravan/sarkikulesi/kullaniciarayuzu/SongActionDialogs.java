/*
 * Builds the song action dialogs for sharing, copying tags and adding to playlists. Each one is a
 * MaterialDialog whose list adapter or items callback sends the tapped position to a private
 * handler. The share and copy dialogs set the adapter listener only after show() returns, so each
 * handler gets the live dialog and dismisses it itself. Playlist handling branches on position:
 * zero opens a second input dialog that creates a playlist and adds the song, while later
 * positions map back into the given playlist list at position minus one.
 */
package com.ralravan.sarkikulesi.kullaniciarayuzu;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ralravan.sarkikulesi.R;
import com.ralravan.sarkikulesi.helper.AppSettings;
import com.ralravan.sarkikulesi.helper.MediaStoreHelper;
import com.ralravan.sarkikulesi.hedef.launcher.SongActionLauncher;
import com.ralravan.sarkikulesi.kullaniciarayuzu.adap.CategoryAdapter;
import com.ralravan.sarkikulesi.kullaniciarayuzu.adap.FormatAdapter;
import com.ralravan.sarkikulesi.model.NameCount;
import com.ralravan.sarkikulesi.model.Sarki;
import com.ralravan.sarkikulesi.model.SongRef;
import com.ralravan.sarkikulesi.servis.PlayerService;

import java.util.ArrayList;
import java.util.List;

public class SongActionDialogs {


    /**
     * Position of the sound-file row. Both share lists put that row first, so index 0 means share
     * the file and any other index shares the text.
     */
    private static final int MENU_PATH = 0;

    /**
     * Values stored as the count of each NameCount row in the copy dialog to mark which tag the
     * row holds. They are not list positions, because rows for unknown tags are left out.
     */
    private static int SECENEK_ARTIST = 1;
    private static int SECENEK_TITLE = 0;
    private static int SECENEK_ALBUM = 2;

    /**
     * Holds only the toast that copyToClipboard shows, so the next copy can cancel it before
     * showing its own.
     */
    private static Toast lastToast;
    /**
     * Handles the chosen share option: the first item shares the sound file, any other shares the text.
     */
    private static void handleShareChoice(Context context, String shareText, MaterialDialog dialog, Sarki sarki, int position) {
        // The file share passes only the song's uid to the launcher, so shareText is not used on
        // this path.
        if(position == MENU_PATH) {
            SongActionLauncher.launch(context, SongActionLauncher.SHARE_FILE, sarki.getUid());
        } else {
            // A plain-text send intent is wrapped in a chooser so the user picks the receiving
            // app.
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(Intent.EXTRA_TEXT, shareText);
            context.startActivity(Intent.createChooser(i, context.getString(R.string.sarkiadi_paylas)));
        }
        // Runs after either branch, so the share dialog closes once any option is taken.
        dialog.dismiss();
    }

    /**
     * Shows a dialog allowing the user to select between text or file option
     */
    public static void showShareDialog(Context context, Sarki sarki, boolean showFileOnly) {
        Spanned htmlText;
        // A song whose artist equals MediaStore's unknown marker gets the title-only template, so
        // the placeholder never appears in the shared message.
        if (sarki.getArtist().equals(MediaStore.UNKNOWN_STRING) ) {
            htmlText = Html.fromHtml(context.getString(R.string.paylas_bir, sarki.getTitle()));
        } else {
            htmlText = Html.fromHtml(context.getString(R.string.paylas_yazi,
                    sarki.getTitle(), sarki.getArtist()));
        }

        // Single-row list used when showFileOnly is set. Its only index is 0, which
        // handleShareChoice sends to the file share.
        ArrayList<NameCount> soundFile = new ArrayList<>();
        soundFile.add(new NameCount(context.getString(R.string.paylas_sesdosyasi), 0));
        FormatAdapter fileAdapter = new FormatAdapter(context, soundFile);

        // The file row comes first so that MENU_PATH still means the file here. The formatted
        // message sits at index 1, and its name is the text that gets shared.
        ArrayList<NameCount> textList = new ArrayList<>();
        textList.add(new NameCount(context.getString(R.string.paylas_sesdosyasi), 0));
        // toString drops the HTML styling, leaving the plain message that is both shown as the row
        // and sent as EXTRA_TEXT.
        textList.add(new NameCount(htmlText.toString(), 1));
        FormatAdapter textAdapter = new FormatAdapter(context, textList);
        if(showFileOnly) {
            MaterialDialog shareFilesDialog = new MaterialDialog.Builder(context)
                    .title(R.string.paylas_soru)
                    .adapter(fileAdapter, null)
                    .show();

            // The listener is set after show() so the lambda can capture the built dialog and
            // dismiss it.
            fileAdapter.setListener(index -> onShareListItem(context, soundFile, shareFilesDialog, sarki, index));
        } else {
            MaterialDialog shareFilesDialog = new MaterialDialog.Builder(context)
                    .title(R.string.paylas_soru)
                    .adapter(textAdapter, null)
                    .show();

            textAdapter.setListener(index -> onShareTextItem(context, textList, shareFilesDialog, sarki, index));
        }
    }

    /**
     * Each adapter reports a position in its own list. The name at that position is passed as the
     * share text, but only a non-zero index uses it.
     */
    private static void onShareListItem(Context context, ArrayList<NameCount> soundFile, MaterialDialog shareFilesDialog, Sarki sarki, int index) {
        handleShareChoice(context, soundFile.get(index).name, shareFilesDialog, sarki, index);
    }

    private static void onShareTextItem(Context context, ArrayList<NameCount> textList, MaterialDialog shareFilesDialog, Sarki sarki, int index) {
        handleShareChoice(context, textList.get(index).name, shareFilesDialog, sarki, index);
    }

    /**
     * Copies the given text to the clipboard, shows a confirmation toast and closes the dialog.
     */
    private static void copyToClipboard(Context context, String name, MaterialDialog dialog) {
        // Cancelling the pending toast first stops confirmations from queuing up when several
        // items are copied quickly.
        if (lastToast != null) {
            lastToast.cancel();
            lastToast = null;
        }
        ClipboardManager clipboard = (ClipboardManager)
                context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The label only describes the clip; name is the text that gets pasted.
        ClipData clip = ClipData.newPlainText(context.getString(R.string.kopyalasarkibilgileri), name);
        clipboard.setPrimaryClip(clip);
        // name is formatted into a string resource and parsed as HTML, so the resource can style
        // the copied value in the confirmation.
        lastToast = Toast.makeText(context, Html.fromHtml(context.getString(R.string.panoyakopyalandi, name)),
                Toast.LENGTH_SHORT);
        lastToast.show();
        dialog.dismiss();
    }

    /**
     * Shows a dialog listing the song's known title, artist and album for copying.
     */
    public static void showCopyDialog(Context context, Sarki sarki) {


        // A tag is listed only if it is neither empty nor MediaStore's unknown marker. The dialog
        // therefore has zero to three rows, in the order title, artist, album.
        ArrayList<NameCount> sarkiArray = new ArrayList<>();

        if(!sarki.getTitle().equals(MediaStore.UNKNOWN_STRING) && !sarki.getTitle().equals(""))
            sarkiArray.add(new NameCount(sarki.getTitle(), SECENEK_TITLE));
        if(!sarki.getArtist().equals(MediaStore.UNKNOWN_STRING) && !sarki.getArtist().equals(""))
            sarkiArray.add(new NameCount(sarki.getArtist(), SECENEK_ARTIST));
        // The null check on album short-circuits before equals is called, so a null album simply
        // adds no row.
        if(sarki.getAlbum() != null && !sarki.getAlbum().equals(MediaStore.UNKNOWN_STRING) && !sarki.getAlbum().equals(""))
            sarkiArray.add(new NameCount(sarki.getAlbum(), SECENEK_ALBUM));

        CategoryAdapter copyAdapter = new CategoryAdapter(context, sarkiArray);

        MaterialDialog shareFilesDialog = new MaterialDialog.Builder(context)
                .title(R.string.kopyalamasoru)
                .adapter(copyAdapter, null)
                .itemsColor(ContextCompat.getColor(context, R.color.gri1))
                .itemsCallback((dialog, view, which, text) -> {
                    // Double quotes are removed from the row text before it is copied; for
                    // example, "Song" becomes Song.
                    String name = text.toString().replaceAll("\"", "");
                    ClipboardManager clipboard = (ClipboardManager)
                            context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText(context.getString(R.string.kopyalasarkibilgileri), name);
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(context, Html.fromHtml(context.getString(R.string.panoyakopyalandi, name)),
                            Toast.LENGTH_SHORT).show();
                })
                .backgroundColor(context.getResources().getColor(R.color.gri_koyu))
                .show();
        // A tapped row copies the NameCount name at that index, so the index follows sarkiArray
        // and not the SECENEK values.
        copyAdapter.setListener(index -> onCopyItemSelected(context, sarkiArray, shareFilesDialog, index));

    }

    private static void onCopyItemSelected(Context context, ArrayList<NameCount> sarkiArray, MaterialDialog shareFilesDialog, int index) {
        copyToClipboard(context, sarkiArray.get(index).name, shareFilesDialog);
    }

    /**
     * Shows a dialog allowing the user to create a new playlist for the song, or add it to
     * favorites or an existing playlist.
     */
    public static void showPlaylistDialog(Context context, Sarki sarki, List<SongRef
            > playlistList, boolean isPlaylist) {

        // The array has one slot more than the playlists, for the create entry at 0. With three
        // playlists it has four entries, and playlist i sits at i + 1.
        CharSequence[] items = new CharSequence[playlistList.size() + 1];
        items[0] = context.getResources().getString(R.string.calmalistesiolustur);
        for (int i = 0; i < playlistList.size(); i++) {
            items[i + 1] = playlistList.get(i).label;
        }
        String playlistTitle = sarki.getTitle();

        // The song title is the heading. The callback receives the tapped position, which
        // onPlaylistItemSelected maps back into playlistList.
        new MaterialDialog.Builder(context)
                .title(playlistTitle)
                .items(items)
                .alwaysCallSingleChoiceCallback()
                .itemsCallback((dialog, itemView, position, text) ->
                onPlaylistItemSelected(context, sarki, isPlaylist, playlistList, dialog, itemView, position, text))
                .build()
                .show();
    }

    private static void onPlaylistItemSelected(Context context, Sarki sarki, boolean isPlaylist
            , List<SongRef> playlistList, MaterialDialog dialog, View view, int position, CharSequence text) {
        // Position 0 is the create entry, which opens the name input dialog instead of adding the
        // song anywhere.
        if (position == 0) {
            showNewPlaylistDialog(context, sarki.getUid(), sarki.getTitle());
            return;
        }
        // Position 1 is the first passed entry. When isPlaylist is false, that entry is treated as
        // favorites and does not go through MediaStoreHelper.
        if(position == 1) {
            if(!isPlaylist) {
                // The song is saved with order 1 only when its current order is 0; otherwise a
                // cannot-add toast is shown.
                if(sarki.getOrder() == 0) {
                    PlayerService.getInstance().saveSongAsync(context, sarki, 1);
                    Toast.makeText(context, Html.fromHtml(context.getString(R.string.favorilere_eklendi, sarki.getTitle())),
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, context.getString(R.string.favorilere_eklenemez),
                            Toast.LENGTH_SHORT).show();
                }
                return;
            }
            // For a real playlist, position 1 maps to playlistList.get(0), the first playlist.
            MediaStoreHelper.addSongToPlaylist(context, sarki.getUid(),
                    playlistList.get(position - 1).songId, sarki.getTitle());
            dialog.dismiss();
            return;
        }
        // Positions 2 and above map the same way; for example, position 3 adds the song to
        // playlistList.get(2).
        MediaStoreHelper.addSongToPlaylist(context, sarki.getUid(),
                playlistList.get(position - 1).songId, sarki.getTitle());
        dialog.dismiss();
    }

    /**
     * shows an new playlist dialog for creating a new playlist, the song will be added as an initial
     * item to the newly created playlist.
     */
    private static void showNewPlaylistDialog(Context context, long songId, String songTitle) {
        new MaterialDialog.Builder(context)
                .title(R.string.calmalistesiolustur)
                .negativeText(R.string.iptal)
                .negativeColor(AppSettings.getAccentColor(context))
                .positiveText(R.string.olustur)
                .positiveColor(AppSettings.getAccentColor(context))
                .input(context.getString(R.string.calmalistesiadi), "", false,
                        (dialog, input) -> createPlaylistAndAdd(context, songId, songTitle, dialog, input))
                .build()
                .show();
    }

    private static void createPlaylistAndAdd(Context context, long songId, String songTitle, MaterialDialog dialog, CharSequence input) {
        // createPlaylist returns -1 on failure. In that case the song is not added and an error
        // toast is shown instead. The input dialog was built with empty input disallowed, so a
        // name is always given here.
        long id = MediaStoreHelper.createPlaylist(context, input.toString());
        if (id != -1) {
            MediaStoreHelper.addSongToPlaylist(context, songId,
                    id, songTitle);
        } else
            Toast.makeText(context, R.string.calmalistesihata, Toast.LENGTH_SHORT).show();
    }


}
