package com.ralravan.sarkikulesi.kullaniciarayuzu.parca;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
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

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app started as Baslat starts it, and what a user does on the music pages: drawer items,
 * taps, row menus.
 */
final class Pages {

    private Pages() {
    }

    /** MainAct on its startup page, with the media of stubs/medya and the playback service. */
    static MainAct start() throws Exception {
        TestMedia.setUp();
        TestMedia.loadMedia();
        AppSettings.setRadioServerUrl(TestMedia.context(), TestMedia.startRadioServer());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestMedia.startService();
        MainAct main = Robolectric.buildActivity(MainAct.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        TestMedia.idle();
        return main;
    }

    /** Taps a drawer item and waits for the page it opens. */
    static Fragment open(MainAct main, int itemId) {
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.navigationView)).getMenu().findItem(itemId));
        wait(400);
        return page(main);
    }

    static Fragment page(MainAct main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    /** The shown page of a pager of this type (the pagers leave earlier ones behind). */
    static <T extends Fragment> T tab(MainAct main, Class<T> type) {
        T found = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null && fragment.getView().isAttachedToWindow()) {
                found = type.cast(fragment);
            }
        }
        return found;
    }

    static void tap(View view) {
        view.performClick();
        TestMedia.idle();
    }

    static void wait(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The texts of a list row, "title; subtitle". */
    static String row(View row) {
        return ((TextView) row.findViewById(R.id.cizgi1)).getText() + "; " + ((TextView) row.findViewById(R.id.cizgi2)).getText();
    }

    /** The rows a list shows, laid out. */
    static List<String> rows(ViewGroup list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(row(list.getChildAt(i)));
        }
        return rows;
    }

    /** Waits for a list to show its rows and returns them. */
    static List<String> shown(ViewGroup list) throws InterruptedException {
        TestMedia.idleUntil(() -> list.getChildCount() > 0);
        return rows(list);
    }

    static String caption(MainAct main) {
        return ((TextView) main.findViewById(R.id.orta_linear_cizgi2)).getText().toString();
    }

    static String playing() {
        Sarki song = PlayerService.getInstance().getCurrentSong(TestMedia.context());
        return song == null ? null : song.getTitle();
    }

    static List<String> queue() {
        return titles(PlayerService.getInstance().getQueue());
    }

    static List<String> titles(List<Sarki> songs) {
        List<String> titles = new ArrayList<>();
        for (Sarki song : songs) {
            titles.add(song.getTitle());
        }
        return titles;
    }

    static List<String> stored(SongQuery.SongSource source) {
        return titles(SongQuery.getInstance().loadSongs(TestMedia.context(), 0, source));
    }

    static MaterialDialog dialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps a row of the dialog shown last. */
    static void choose(int row) {
        TestMedia.idle();
        tap(dialog().getRecyclerView().getChildAt(row));
    }

    static void confirm() {
        tap(dialog().getActionButton(DialogAction.POSITIVE));
    }

    /** The activity started last (the host hands the latest first); the others are dropped. */
    static Intent started() {
        Intent last = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        for (Intent older = last; older != null; ) {
            older = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return last;
    }

    /** Picks an item of the popup menu shown last, as a tap on it does. */
    static void pick(int itemId) throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        List<?> roots = (List<?>) views.get(global.getMethod("getInstance").invoke(null));
        ListView menu = find((View) roots.get(roots.size() - 1), ListView.class);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((android.view.MenuItem) menu.getAdapter().getItem(i)).getItemId() == itemId) {
                menu.performItemClick(null, i, i);
                TestMedia.idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + itemId);
    }

    /** Opens a row's menu (or the panel's, for its song) and picks an item that opens a dialog. */
    static MaterialDialog menu(View button, int itemId) throws Exception {
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        button.performClick();
        pick(itemId);
        TestMedia.idleUntil(() -> ShadowDialog.getLatestDialog() != before);
        return dialog();
    }

    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
