/*
 * Robolectric tests of the song menu's actions, started either from a page row's menu or from the
 * panel's menu button, which acts on the song playing. Each test starts the activity on the seeded
 * media, opens a page and drives the menu dialogs with choose and press. It then checks the media
 * store, favourites, clipboard, started intents, toasts, the ringtone and the play queue.
 * songsPage and newPlaylist are steps several tests share.
 */
package com.ralravan.sarkikulesi.kullaniciarayuzu.parca;

import android.app.AppOpsManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.ralravan.sarkikulesi.R;
import com.ralravan.sarkikulesi.TestMedia;
import com.ralravan.sarkikulesi.helper.MediaStoreHelper;
import com.ralravan.sarkikulesi.kullaniciarayuzu.aktivite.MainAct;
import com.ralravan.sarkikulesi.model.SongRef;
import com.ralravan.sarkikulesi.servis.songquery.SongQuery.SongSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.ralravan.sarkikulesi.kullaniciarayuzu.Ekran.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The song menu's actions, from the pages' row menus and from the panel's menu (R.id.ayarlar).
 */
@RunWith(RobolectricTestRunner.class)
public class SongActionsTest {

    private static ListView songsPage(MainAct main) throws InterruptedException {
        // Opens the all-songs page from the drawer and waits with shown() so that getChildAt finds
        // rows.
        ListView list = drawer(main, R.id.item_sarkilar).getView().findViewById(R.id.listView);
        shown(list);
        return list;
    }

    private static void newPlaylist(String name) {
        // Item 0 of the add dialog makes a new playlist. The name is typed into the dialog that
        // follows and confirmed.
        choose(0);
        dialog().getInputEditText().setText(name);
        press(DialogAction.POSITIVE);
    }

    @Test
    public void addsToFavouritesAndToANewOrAnExistingPlaylist() throws Exception {
        MainAct main = start();
        ListView list = songsPage(main);
        menuDialog(list.getChildAt(0), R.id.item_calmalistesi_ekle);
        // Item 1 of the add dialog is favourites. The toast names the song that was added.
        choose(1);
        TestMedia.idleUntil(() -> !stored(SongSource.FAVORI).isEmpty());
        assertEquals(Arrays.asList("Akşam Güneşi"), stored(SongSource.FAVORI));
        assertEquals("Akşam Güneşi favorilere eklendi", ShadowToast.getTextOfLatestToast());

        menuDialog(list.getChildAt(1), R.id.item_calmalistesi_ekle);
        newPlaylist("Yol");
        List<SongRef> playlists = MediaStoreHelper.getPlaylists(main, true, false);
        assertEquals("Yol", playlists.get(0).getLabel());

        // The panel's menu acts on the song playing.
        tap(list.getChildAt(2));
        // The add dialog now has 3 items: new playlist, favourites and the single playlist "Yol".
        // Choosing index 2 adds the playing song to "Yol".
        assertEquals(3, menuDialog(main.findViewById(R.id.ayarlar), R.id.item_calmalistesi_ekle).getItems().size());
        choose(2);
        // "Yol" holds the song added when it was created, then the playing song, read back in
        // play_order.
        assertEquals(Arrays.asList("Bulutlar", "Çınaraltı"),
                titles(MediaStoreHelper.getPlaylistSongs(main, "play_order", playlists.get(0).songId)));

        // A name already taken makes no second playlist.
        menuDialog(list.getChildAt(3), R.id.item_calmalistesi_ekle);
        newPlaylist("Yol");
        // The second "Yol" fails with a toast, and the playlist count stays at 1.
        assertEquals("Çalma listesi oluşturulamadı", ShadowToast.getTextOfLatestToast());
        assertEquals(1, MediaStoreHelper.getPlaylists(main, true, false).size());
    }

    @Test
    public void sharesTheFileOrTheTextAndCopiesTitleArtistOrAlbum() throws Exception {
        MainAct main = start();
        // A song with an unknown artist and no album, dated now. It is row 0 of the recent page.
        long lullaby = TestMedia.addSong("Ninni", MediaStore.UNKNOWN_STRING, null, 90000, TestMedia.now());
        RecyclerView list = drawer(main, R.id.item_enson).getView().findViewById(R.id.listView);
        shown(list);

        menuDialog(list.getChildAt(0), R.id.item_paylas);
        choose(0);
        // started() gives the chooser intent. The share intent itself is inside its EXTRA_INTENT,
        // carrying the song's content URI as a stream.
        Intent file = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("audio/*", file.getType());
        assertEquals(Uri.parse("content://media/external/audio/media/" + lullaby), file.getParcelableExtra(Intent.EXTRA_STREAM));
        // Each pair is a row index and the text expected when sharing as text. Row 0 has no " -
        // artist" part because its artist is unknown.
        String[][] texts = {{"0", "Dinliyorum: Ninni"}, {"1", "Dinliyorum: Eylül - Selin Ak"}};
        for (String[] text : texts) {
            menuDialog(list.getChildAt(Integer.parseInt(text[0])), R.id.item_paylas);
            choose(1);
            Intent send = started().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(text[1], send.getStringExtra(Intent.EXTRA_TEXT));
        }

        // An unknown artist and a missing album are not offered for copying.
        assertEquals(1, menuDialog(list.getChildAt(0), R.id.item_kopyala)
                .getRecyclerView().getAdapter().getItemCount());
        tap(list.getChildAt(1).findViewById(R.id.sarkilar_linear));
        menuDialog(main.findViewById(R.id.ayarlar), R.id.item_kopyala);
        // Tapping row 1 made it the playing song. The panel's copy dialog lists title, artist and
        // album, so index 2 copies the album "Mevsimler".
        choose(2);
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Mevsimler", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Panoya kopyalandı: Mevsimler", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void setsTheRingtoneOrAsksForTheRightToDoSo() throws Exception {
        MainAct main = start();
        // Opens the second album of library tab 0 and uses its song list.
        ListView album = openRow(main, library(main, 0, ParcaKutuphaneAlbum.class), 1);
        shown(album);
        // With the default permission, row 1 becomes the ringtone at once. Its content URI ends in
        // media id 2.
        menu(album.getChildAt(1), R.id.item_zilsesi);
        Uri bulutlar = Uri.parse("content://media/external/audio/media/2");
        assertEquals(bulutlar, RingtoneManager.getActualDefaultRingtoneUri(main, RingtoneManager.TYPE_RINGTONE));

        // Without the right to change system settings, their screen opens and nothing changes.
        shadowOf((AppOpsManager) main.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), main.getPackageName(), AppOpsManager.MODE_ERRORED);
        // Row 0 would change the ringtone. Instead the write-settings screen is started, and the
        // ringtone stays on the earlier song.
        menu(album.getChildAt(0), R.id.item_zilsesi);
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, started().getAction());
        assertEquals(bulutlar, RingtoneManager.getActualDefaultRingtoneUri(main, RingtoneManager.TYPE_RINGTONE));
    }

    @Test
    public void deletingASongTakesItOutOfTheListTheQueueFavouritesAndMostPlayed() throws Exception {
        MainAct main = start();
        ListView list = songsPage(main);
        // Four plays of row 0 put it on the most-played list, which the assertion below checks.
        for (int i = 0; i < 4; i++) {
            tap(list.getChildAt(0));
        }
        menuDialog(list.getChildAt(0), R.id.item_calmalistesi_ekle);
        choose(1);
        TestMedia.idleUntil(() -> !stored(SongSource.FAVORI).isEmpty());
        assertEquals(Arrays.asList("Akşam Güneşi"), stored(SongSource.ENCOK));

        // "No" keeps the song.
        menuDialog(list.getChildAt(0), R.id.item_sil).getActionButton(DialogAction.NEGATIVE).performClick();
        // The negative button leaves all 5 rows.
        assertEquals(5, list.getCount());

        menuDialog(list.getChildAt(0), R.id.item_sil);
        press(DialogAction.POSITIVE);
        // Waits for the favourite to go before checking the page's adapter, the queue and every
        // stored list. All of them must hold the four other songs, or nothing for favourites and
        // most played.
        later(600);
        TestMedia.idleUntil(() -> stored(SongSource.FAVORI).isEmpty());
        List<String> left = Arrays.asList("Bulutlar", "Çınaraltı", "Dere Boyu", "Eylül");
        assertEquals(left, titles(((ParcaSarkilar) page(main)).adapter.songs));
        assertEquals(left, queue());
        assertEquals(left, stored(SongSource.HEPSI));
        assertEquals(Collections.emptyList(), stored(SongSource.FAVORI));
        assertEquals(Collections.emptyList(), stored(SongSource.ENCOK));
    }
}
