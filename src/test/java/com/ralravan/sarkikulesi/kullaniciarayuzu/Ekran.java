package com.ralravan.sarkikulesi.kullaniciarayuzu;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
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
import com.ralravan.sarkikulesi.model.Sarki;
import com.ralravan.sarkikulesi.servis.PlayerService;
import com.ralravan.sarkikulesi.servis.songquery.SongQuery;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Screen helpers for the start and the page tests: MainAct started in its host, drawer items and
 * pages, taps, row texts, row menus, dialogs and what the player plays.
 */
public final class Ekran {

    private Ekran() {
    }

    /**
     * The app with the media of stubs/medya, started on its startup page (the radio stations) as
     * Baslat starts it, once the stations are listed.
     */
    public static MainAct start() throws Exception {
        MainAct main = start(TestMedia.startRadioServer());
        TestMedia.idleUntil(() -> rows(main.findViewById(R.id.recyclerView)).size() > 0);
        return main;
    }

    /**
     * MainAct started the same way on the given station list address, without waiting for the
     * stations.
     */
    public static MainAct start(String stationList) throws Exception {
        prepare(stationList);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return open(new Intent(Intent.ACTION_MAIN));
    }

    /**
     * The media store stand-in with the songs of stubs/medya, the radio pages pointed at the station
     * list and the playback service started. Storage is not granted: a test that starts MainAct
     * after this hands it the answer to its storage request itself.
     */
    public static void prepare(String stationList) throws Exception {
        TestMedia.setUp();
        TestMedia.loadMedia();
        AppSettings.setRadioServerUrl(TestMedia.context(), stationList);
        TestMedia.startService();
    }

    /**
     * MainAct started with the intent and settled.
     */
    public static MainAct open(Intent intent) {
        MainAct main = Robolectric.buildActivity(MainAct.class, intent).setup().get();
        TestMedia.idle();
        return main;
    }

    /**
     * Picks a drawer item as the user does and returns the page it opens, 350 ms later.
     */
    public static Fragment drawer(MainAct main, int itemId) {
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.navigationView)).getMenu().findItem(itemId));
        later(350);
        return page(main);
    }

    /**
     * Shows the page of the drawer's position at once, as MainAct's showFragment does.
     */
    public static void show(MainAct main, int drawerPage) {
        main.showFragment(drawerPage);
        TestMedia.idle();
    }

    public static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Runs the main looper, its clock moving, until the condition holds (background work and
     * layout passes); gives up after ten seconds.
     */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        TestMedia.idleUntil(() -> {
            later(50);
            return condition.getAsBoolean();
        });
    }

    public static Fragment page(MainAct main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    /**
     * The view with the id on the shown page.
     */
    public static <T extends View> T onPage(MainAct main, int id) {
        return page(main).getView().findViewById(id);
    }

    /**
     * The shown page of this type of the shown page's pager.
     */
    public static <T extends Fragment> T tab(MainAct main, Class<T> type) {
        T found = null;
        for (Fragment fragment : page(main).getChildFragmentManager().getFragments()) {
            if (fragment.getClass() == type && fragment.getView() != null && fragment.getView().isAttachedToWindow()) {
                found = type.cast(fragment);
            }
        }
        return found;
    }

    /**
     * Opens the library from the drawer on the given tab and returns that tab's list.
     */
    public static RecyclerView library(MainAct main, int position, Class<? extends Fragment> type) {
        ViewPager pager = drawer(main, R.id.item_kutuphane).getView().findViewById(R.id.viewPager);
        pager.setCurrentItem(position);
        TestMedia.idle();
        return tab(main, type).getView().findViewById(R.id.fastScrollRecyclerView);
    }

    /**
     * Taps a row of a library list and returns the list of the page it opens.
     */
    public static ListView openRow(MainAct main, RecyclerView list, int row) throws InterruptedException {
        shown(list);
        tap(list.getChildAt(row));
        return onPage(main, R.id.expandableHeightLview);
    }

    public static void tap(View view) {
        view.performClick();
        TestMedia.idle();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The now-playing panel's caption: where the queue comes from.
     */
    public static String caption(MainAct main) {
        return text(main.getWindow().getDecorView(), R.id.orta_linear_cizgi2);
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
     * The two lines of each row of a list, "cizgi1; cizgi2".
     */
    public static List<String> lines(ViewGroup list) {
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            lines.add(text(list.getChildAt(i), R.id.cizgi1) + "; " + text(list.getChildAt(i), R.id.cizgi2));
        }
        return lines;
    }

    /**
     * Waits for a list to show its rows and returns their lines.
     */
    public static List<String> shown(ViewGroup list) throws InterruptedException {
        TestMedia.idleUntil(() -> list.getChildCount() > 0);
        return lines(list);
    }

    /**
     * Taps the menu button of a row (its R.id.dahafazla), or the button given (the panel's
     * R.id.ayarlar), and the menu item with the given id.
     */
    public static void menu(View row, int itemId) {
        View button = row.findViewById(R.id.dahafazla);
        tap(button != null ? button : row);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = find(popup.getContentView(), ListView.class);
        ListAdapter adapter = items.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (((MenuItem) adapter.getItem(i)).getItemId() == itemId) {
                items.performItemClick(adapter.getView(i, null, items), i, adapter.getItemId(i));
                TestMedia.idle();
                return;
            }
        }
        fail("no menu item " + itemId);
    }

    /**
     * The same for a menu item that opens a dialog: waits for the dialog and returns it.
     */
    public static MaterialDialog menuDialog(View row, int itemId) throws InterruptedException {
        Dialog before = ShadowDialog.getLatestDialog();
        menu(row, itemId);
        TestMedia.idleUntil(() -> ShadowDialog.getLatestDialog() != before);
        return dialog();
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
        tap(dialog().getActionButton(action));
    }

    /**
     * Taps the row of the latest list dialog that shows the text.
     */
    public static void choose(String text) {
        List<String> rows = rows(dialog().getRecyclerView());
        if (!rows.contains(text)) {
            fail("no row " + text + " in " + rows);
        }
        tap(dialog().getRecyclerView().getChildAt(rows.indexOf(text)));
    }

    /**
     * Taps the row of the latest list dialog at the position.
     */
    public static void choose(int row) {
        TestMedia.idle();
        tap(dialog().getRecyclerView().getChildAt(row));
    }

    /**
     * The activity started last (the host hands the latest first); the others are dropped.
     */
    public static Intent started() {
        Intent last = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        for (Intent older = last; older != null; ) {
            older = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return last;
    }

    /**
     * The title of the song playing, or null.
     */
    public static String playing() {
        Sarki song = PlayerService.getInstance().getCurrentSong(TestMedia.context());
        return song == null ? null : song.getTitle();
    }

    public static List<String> queue() {
        return titles(PlayerService.getInstance().getQueue());
    }

    public static List<String> titles(List<Sarki> songs) {
        List<String> titles = new ArrayList<>();
        for (Sarki song : songs) {
            titles.add(song.getTitle());
        }
        return titles;
    }

    /**
     * The titles of the songs the app loads from the source.
     */
    public static List<String> stored(SongQuery.SongSource source) {
        return titles(SongQuery.getInstance().loadSongs(TestMedia.context(), 0, source));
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

    public static ContentValues values(String key, Object value) {
        ContentValues values = new ContentValues();
        values.put(key, String.valueOf(value));
        return values;
    }

    public static long playlist(String name) {
        return TestMedia.insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values(MediaStore.Audio.Playlists.NAME, name));
    }

    public static void member(long playlist, long song) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Playlists.Members.AUDIO_ID, song);
        TestMedia.insert(MediaStore.Audio.Playlists.Members.getContentUri("external", playlist), values);
    }

    /**
     * Taps the song's row and checks what plays: the song, the queue's length, MainAct's queue
     * type and the panel's caption.
     */
    public static void playsOnTap(MainAct main, View row, String song, int queueLength, int queueType, String caption) {
        tap(row);
        assertEquals(song, playing());
        assertEquals(queueLength, PlayerService.getInstance().getQueue().size());
        assertEquals(queueType, main.queueType);
        assertEquals(caption, caption(main));
    }
}
