package com.ralravan.sarkikulesi.kullaniciarayuzu;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ralravan.sarkikulesi.R;
import com.ralravan.sarkikulesi.TestMedia;
import com.ralravan.sarkikulesi.helper.AppSettings;
import com.ralravan.sarkikulesi.kullaniciarayuzu.aktivite.MainAct;
import com.ralravan.sarkikulesi.servis.PlayerService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Screen helpers for the start and the page tests: MainAct started in its host, drawer items, row
 * texts, row menus and dialogs.
 */
public final class Ekran {

    private Ekran() {
    }

    /**
     * The app with the media of stubs/medya, started on its startup page (the radio stations).
     */
    public static MainAct start() throws Exception {
        TestMedia.setUp();
        TestMedia.loadMedia();
        AppSettings.setRadioServerUrl(TestMedia.context(), TestMedia.startRadioServer());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestMedia.startService();
        MainAct main = Robolectric.buildActivity(MainAct.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        TestMedia.idleUntil(() -> rows(main.findViewById(R.id.recyclerView)).size() > 0);
        return main;
    }

    /**
     * Picks a drawer item as the user does; the page changes 350 ms later.
     */
    public static void drawer(MainAct main, int itemId) {
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.navigationView)).getMenu().findItem(itemId));
        later(350);
    }

    public static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static Fragment page(MainAct main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    /**
     * The shown texts of each row of a list, joined by " | ".
     */
    public static List<String> rows(ViewGroup list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            if (list.getChildAt(i).isShown()) {
                rows.add(texts(list.getChildAt(i)));
            }
        }
        return rows;
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            return view.isShown() ? ((TextView) view).getText().toString() : "";
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = texts(((ViewGroup) view).getChildAt(i));
            all.append(all.length() > 0 && !text.isEmpty() ? " | " : "").append(text);
        }
        return all.toString();
    }

    /**
     * Taps the row's menu button (R.id.dahafazla) and the menu item with the given id.
     */
    public static void menu(View row, int itemId) {
        row.findViewById(R.id.dahafazla).performClick();
        TestMedia.idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = find(popup.getContentView(), ListView.class);
        ListAdapter adapter = items.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (((android.view.MenuItem) adapter.getItem(i)).getItemId() == itemId) {
                items.performItemClick(adapter.getView(i, null, items), i, adapter.getItemId(i));
                TestMedia.idle();
                return;
            }
        }
        fail("no menu item " + itemId);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static MaterialDialog dialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Presses the latest dialog's button.
     */
    public static void press(DialogAction action) {
        dialog().getActionButton(action).performClick();
        TestMedia.idle();
    }

    /**
     * Taps the row of the latest list dialog that shows the text.
     */
    public static void choose(String text) {
        RecyclerView items = dialog().getRecyclerView();
        for (String row : rows(items)) {
            if (row.equals(text)) {
                items.getChildAt(rows(items).indexOf(row)).performClick();
                TestMedia.idle();
                return;
            }
        }
        fail("no row " + text + " in " + rows(items));
    }

    public static long playlist(String name) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Playlists.NAME, name);
        return TestMedia.insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values);
    }

    public static void member(long playlist, long song) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Playlists.Members.AUDIO_ID, song);
        TestMedia.insert(MediaStore.Audio.Playlists.Members.getContentUri("external", playlist), values);
    }

    /**
     * One column of the media store's rows at the uri, sorted by it.
     */
    public static List<String> stored(Context context, String column, Uri uri) {
        List<String> values = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, column);
        while (cursor.moveToNext()) {
            values.add(cursor.getString(0));
        }
        cursor.close();
        return values;
    }

    /**
     * Taps the song's row and checks what plays: the song, the queue's length, MainAct's queue
     * type and the panel's caption.
     */
    public static void playsOnTap(MainAct main, View row, String song, int queueLength, int queueType, String caption) {
        row.performClick();
        TestMedia.idle();
        assertEquals(song, PlayerService.getInstance().getCurrentSong(main).getTitle());
        assertEquals(queueLength, PlayerService.getInstance().getQueue().size());
        assertEquals(queueType, main.queueType);
        assertEquals(caption, ((TextView) main.findViewById(R.id.orta_linear_cizgi2)).getText().toString());
    }
}
