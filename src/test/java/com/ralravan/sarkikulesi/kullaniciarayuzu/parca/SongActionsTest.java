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
import android.view.View;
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

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The song menu's actions, from the pages' row menus and from the panel's menu (R.id.ayarlar).
 */
@RunWith(RobolectricTestRunner.class)
public class SongActionsTest {

    private static ListView songsPage(MainAct main) throws InterruptedException {
        ListView list = Pages.open(main, R.id.item_sarkilar).getView().findViewById(R.id.listView);
        Pages.shown(list);
        return list;
    }

    private static View more(ListView list, int row) {
        return list.getChildAt(row).findViewById(R.id.dahafazla);
    }

    private static void newPlaylist(String name) {
        Pages.choose(0);
        Pages.dialog().getInputEditText().setText(name);
        Pages.confirm();
    }

    @Test
    public void addsToFavouritesAndToANewOrAnExistingPlaylist() throws Exception {
        MainAct main = Pages.start();
        ListView list = songsPage(main);
        Pages.menu(more(list, 0), R.id.item_calmalistesi_ekle);
        Pages.choose(1);
        TestMedia.idleUntil(() -> !Pages.stored(SongSource.FAVORI).isEmpty());
        assertEquals(Arrays.asList("Akşam Güneşi"), Pages.stored(SongSource.FAVORI));
        assertEquals("Akşam Güneşi favorilere eklendi", ShadowToast.getTextOfLatestToast());

        Pages.menu(more(list, 1), R.id.item_calmalistesi_ekle);
        newPlaylist("Yol");
        List<SongRef> playlists = MediaStoreHelper.getPlaylists(main, true, false);
        assertEquals("Yol", playlists.get(0).getLabel());

        // The panel's menu acts on the song playing.
        Pages.tap(list.getChildAt(2));
        assertEquals(3, Pages.menu(main.findViewById(R.id.ayarlar), R.id.item_calmalistesi_ekle).getItems().size());
        Pages.choose(2);
        assertEquals(Arrays.asList("Bulutlar", "Çınaraltı"),
                Pages.titles(MediaStoreHelper.getPlaylistSongs(main, "play_order", playlists.get(0).songId)));

        // A name already taken makes no second playlist.
        Pages.menu(more(list, 3), R.id.item_calmalistesi_ekle);
        newPlaylist("Yol");
        assertEquals("Çalma listesi oluşturulamadı", ShadowToast.getTextOfLatestToast());
        assertEquals(1, MediaStoreHelper.getPlaylists(main, true, false).size());
    }

    @Test
    public void sharesTheFileOrTheTextAndCopiesTitleArtistOrAlbum() throws Exception {
        MainAct main = Pages.start();
        long lullaby = TestMedia.addSong("Ninni", MediaStore.UNKNOWN_STRING, null, 90000, TestMedia.now());
        RecyclerView list = Pages.open(main, R.id.item_enson).getView().findViewById(R.id.listView);
        Pages.shown(list);

        Pages.menu(list.getChildAt(0).findViewById(R.id.dahafazla), R.id.item_paylas);
        Pages.choose(0);
        Intent file = Pages.started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("audio/*", file.getType());
        assertEquals(Uri.parse("content://media/external/audio/media/" + lullaby), file.getParcelableExtra(Intent.EXTRA_STREAM));
        String[][] texts = {{"0", "Dinliyorum: Ninni"}, {"1", "Dinliyorum: Eylül - Selin Ak"}};
        for (String[] text : texts) {
            Pages.menu(list.getChildAt(Integer.parseInt(text[0])).findViewById(R.id.dahafazla), R.id.item_paylas);
            Pages.choose(1);
            Intent send = Pages.started().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(text[1], send.getStringExtra(Intent.EXTRA_TEXT));
        }

        // An unknown artist and a missing album are not offered for copying.
        assertEquals(1, Pages.menu(list.getChildAt(0).findViewById(R.id.dahafazla), R.id.item_kopyala)
                .getRecyclerView().getAdapter().getItemCount());
        Pages.tap(list.getChildAt(1).findViewById(R.id.sarkilar_linear));
        Pages.menu(main.findViewById(R.id.ayarlar), R.id.item_kopyala);
        Pages.choose(2);
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Mevsimler", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Panoya kopyalandı: Mevsimler", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void setsTheRingtoneOrAsksForTheRightToDoSo() throws Exception {
        MainAct main = Pages.start();
        ListView album = LibraryTest.openRow(main, LibraryTest.tab(main, 0, ParcaKutuphaneAlbum.class), 1);
        Pages.shown(album);
        more(album, 1).performClick();
        Pages.pick(R.id.item_zilsesi);
        Uri bulutlar = Uri.parse("content://media/external/audio/media/2");
        assertEquals(bulutlar, RingtoneManager.getActualDefaultRingtoneUri(main, RingtoneManager.TYPE_RINGTONE));

        // Without the right to change system settings, their screen opens and nothing changes.
        shadowOf((AppOpsManager) main.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), main.getPackageName(), AppOpsManager.MODE_ERRORED);
        more(album, 0).performClick();
        Pages.pick(R.id.item_zilsesi);
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, Pages.started().getAction());
        assertEquals(bulutlar, RingtoneManager.getActualDefaultRingtoneUri(main, RingtoneManager.TYPE_RINGTONE));
    }

    @Test
    public void deletingASongTakesItOutOfTheListTheQueueFavouritesAndMostPlayed() throws Exception {
        MainAct main = Pages.start();
        ListView list = songsPage(main);
        for (int i = 0; i < 4; i++) {
            Pages.tap(list.getChildAt(0));
        }
        Pages.menu(more(list, 0), R.id.item_calmalistesi_ekle);
        Pages.choose(1);
        TestMedia.idleUntil(() -> !Pages.stored(SongSource.FAVORI).isEmpty());
        assertEquals(Arrays.asList("Akşam Güneşi"), Pages.stored(SongSource.ENCOK));

        // "No" keeps the song.
        Pages.menu(more(list, 0), R.id.item_sil).getActionButton(DialogAction.NEGATIVE).performClick();
        assertEquals(5, list.getCount());

        Pages.menu(more(list, 0), R.id.item_sil);
        Pages.confirm();
        Pages.wait(600);
        TestMedia.idleUntil(() -> Pages.stored(SongSource.FAVORI).isEmpty());
        List<String> left = Arrays.asList("Bulutlar", "Çınaraltı", "Dere Boyu", "Eylül");
        assertEquals(left, Pages.titles(((ParcaSarkilar) Pages.page(main)).adapter.songs));
        assertEquals(left, Pages.queue());
        assertEquals(left, Pages.stored(SongSource.HEPSI));
        assertEquals(Collections.emptyList(), Pages.stored(SongSource.FAVORI));
        assertEquals(Collections.emptyList(), Pages.stored(SongSource.ENCOK));
    }
}
