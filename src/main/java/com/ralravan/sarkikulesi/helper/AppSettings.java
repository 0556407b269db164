/*
 * Every setting is read and written through one SharedPreferences file, under a fixed key per
 * setting. A getter returns its default while the key has never been written. Setters use apply(),
 * so a later read in the same process already sees the new value, while the write to disk finishes
 * in the background. The other methods keep no state: they colour and measure views, format text,
 * delete media files with their media store rows, and start the store and share screens.
 */
package com.ralravan.sarkikulesi.helper;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ralravan.sarkikulesi.R;
import com.ralravan.sarkikulesi.model.Sarki;
import com.ralravan.sarkikulesi.model.TrackMeta;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.io.File;
import java.text.Normalizer;
import java.util.List;

/**
 * The app's settings, kept in the default SharedPreferences, and the small helpers the screens
 * share: colours, status bar, formatting, file deletion, rating and sharing the app.
 */
public class AppSettings {

    /**
     * Returned by the colour getters while no colour has been saved.
     */
    private static final int DEFAULT_PRIMARY_COLOR = 0xFF212121;
    private static final int DEFAULT_ACCENT_COLOR = 0xFFFF5722;

    /**
     * Going through the application context makes an Activity, a Service or the application reach
     * the same preferences file.
     */
    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    private static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    private static void putBoolean(Context context, String key, boolean value) {
        // apply() does not report a failed disk write; the value is still kept in memory.
        prefs(context).edit().putBoolean(key, value).apply();
    }

    private static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    private static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    // --- Colours and theme ---

    public static int getAccentColor(Context context) {
        // Default DEFAULT_ACCENT_COLOR until setAccentColor has run once.
        return getInt(context, "vurgurengi", DEFAULT_ACCENT_COLOR);
    }

    public static void setAccentColor(Context context, int color) {
        putInt(context, "vurgurengi", color);
    }

    /**
     * The main colour: toolbars and the status bar.
     */
    public static int getPrimaryColor(Context context) {
        return getInt(context, "anarenk", DEFAULT_PRIMARY_COLOR);
    }

    public static void setPrimaryColor(Context context, int color) {
        putInt(context, "anarenk", color);
    }

    public static boolean isLightTheme(Context context) {
        return getBoolean(context, "acik_tema", false);
    }

    public static void setLightTheme(Context context, boolean light) {
        putBoolean(context, "acik_tema", light);
    }

    /**
     * Light theme by day and dark by night, chosen when the main screen starts; the box in the
     * lower part of the background dialog.
     */
    public static boolean isAutoTheme(Context context) {
        return getBoolean(context, "otomatik_tema", false);
    }

    public static void setAutoTheme(Context context, boolean auto) {
        putBoolean(context, "otomatik_tema", auto);
    }

    /**
     * 0 until the background dialog has been shown once, then 1.
     */
    public static int getDialogShown(Context context) {
        // The default 0 means a fresh install, or cleared data, counts as not shown.
        return getInt(context, "arkaplan_diyalog", 0);
    }

    public static void setDialogShown(Context context, int shown) {
        putInt(context, "arkaplan_diyalog", shown);
    }

    // --- Ads ---

    /**
     * Whether the ad SDK has finished initialising; the pages wait for it before loading ads.
     */
    public static boolean isAdSdkReady(Context context) {
        return getBoolean(context, "sdk_hazir", false);
    }

    public static void setSdkReady(Context context, boolean ready) {
        putBoolean(context, "sdk_hazir", ready);
    }

    // --- Playback ---

    /**
     * 0 off, 1 repeat the queue, 2 repeat the song.
     */
    public static int getRepeatMode(Context context) {
        // With nothing saved, repeat starts off.
        return getInt(context, "tekrar", 0);
    }

    public static void setRepeatMode(Context context, int mode) {
        putInt(context, "tekrar", mode);
    }

    /**
     * 0 off, 1 shuffled queue.
     */
    public static int getShuffleMode(Context context) {
        return getInt(context, "karistir", 0);
    }

    public static void setShuffleMode(Context context, int mode) {
        putInt(context, "karistir", mode);
    }

    public static int getSavedIndex(Context context) {
        // Defaults to 0, the start of the queue, when no index has been saved.
        return getInt(context, "sira_index", 0);
    }

    public static void setSavedIndex(Context context, int index) {
        putInt(context, "sira_index", index);
    }

    public static void setLocked(Context context, boolean locked) {
        putBoolean(context, "kilitli", locked);
    }

    /**
     * Whether the queue holds radio stations.
     */
    public static boolean isRadioMode(Context context) {
        return getBoolean(context, "radyo_modu", false);
    }

    public static void setRadioMode(Context context, boolean radio) {
        putBoolean(context, "radyo_modu", radio);
    }

    public static boolean isQueueRebuildNeeded(Context context) {
        // No setter for this key is shown here, so this reads false unless the key is written
        // elsewhere.
        return getBoolean(context, "sira_yenile", false);
    }

    public static void setSearchActive(Context context) {
        // Only ever writes true.
        putBoolean(context, "arama", true);
    }

    /**
     * The address of the radio station list, when it is not the app's own server; null otherwise.
     */
    public static String getRadioServerUrl(Context context) {
        // The null default is what callers receive while no address has been saved.
        return prefs(context).getString("radyo_sunucu", null);
    }

    public static void setRadioServerUrl(Context context, String url) {
        prefs(context).edit().putString("radyo_sunucu", url).apply();
    }

    // --- Pages and navigation ---

    /**
     * The drawer page the main screen opens on: 0 radio ... 6 settings.
     */
    public static int getStartupPage(Context context) {
        return getInt(context, "baslangic_sayfasi", 0);
    }

    public static void setStartupPage(Context context, int page) {
        putInt(context, "baslangic_sayfasi", page);
    }

    public static boolean startsOnFirstPage(Context context) {
        // Also true when no page has ever been saved, since getStartupPage defaults to 0.
        return getStartupPage(context) == 0;
    }

    public static void setInitialPage(Context context, int page) {
        putInt(context, "acilis_sayfasi", page);
    }

    public static void setNavigating(Context context, boolean navigating) {
        putBoolean(context, "gezinme", navigating);
    }

    public static boolean isToolbarHidden(Context context) {
        return getBoolean(context, "toolbar_gizli", false);
    }

    public static void setToolbarHidden(Context context, boolean hidden) {
        putBoolean(context, "toolbar_gizli", hidden);
    }

    /**
     * Whether "recent" opens the page with the songs and videos tabs.
     */
    public static boolean isEnsonAnaEnabled(Context context) {
        return getBoolean(context, "enson_ana", false);
    }

    public static void setEnsonAnaEnabled(Context context, boolean enabled) {
        putBoolean(context, "enson_ana", enabled);
    }

    public static boolean shouldPauseOnExit(Context context) {
        return getBoolean(context, "cikista_duraklat", false);
    }

    public static void setPauseOnExit(Context context, boolean pause) {
        putBoolean(context, "cikista_duraklat", pause);
    }

    public static boolean isVideoScrollHandlingDisabled(Context context) {
        return getBoolean(context, "video_kaydirma_kapali", false);
    }

    public static void setVideoScrollHandlingDisabled(Context context, boolean disabled) {
        putBoolean(context, "video_kaydirma_kapali", disabled);
    }

    public static boolean isIntentHandled(Context context) {
        return getBoolean(context, "intent_islendi", false);
    }

    public static void setIntentHandled(Context context, boolean handled) {
        putBoolean(context, "intent_islendi", handled);
    }

    public static boolean isServiceRebindRequired(Context context) {
        return getBoolean(context, "servis_yeniden_bagla", false);
    }

    public static void setServiceRebindRequired(Context context, boolean required) {
        putBoolean(context, "servis_yeniden_bagla", required);
    }

    // --- Video dialog choices ---

    public static boolean isKisim1Enabled(Context context) {
        return getBoolean(context, "kisim1", false);
    }

    public static void setKisim1Enabled(Context context, boolean enabled) {
        putBoolean(context, "kisim1", enabled);
    }

    public static boolean isKisim2Enabled(Context context) {
        return getBoolean(context, "kisim2", false);
    }

    public static void setKisim2Enabled(Context context, boolean enabled) {
        putBoolean(context, "kisim2", enabled);
    }

    public static boolean isKisim3Enabled(Context context) {
        return getBoolean(context, "kisim3", false);
    }

    public static void setKisim3Enabled(Context context, boolean enabled) {
        putBoolean(context, "kisim3", enabled);
    }

    public static boolean isKisim4Enabled(Context context) {
        return getBoolean(context, "kisim4", false);
    }

    public static void setKisim4Enabled(Context context, boolean enabled) {
        putBoolean(context, "kisim4", enabled);
    }

    public static boolean isKisim5Enabled(Context context) {
        return getBoolean(context, "kisim5", false);
    }

    public static void setKisim5Enabled(Context context, boolean enabled) {
        putBoolean(context, "kisim5", enabled);
    }

    // --- Views ---

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's status bar dimension by name. Where that resource does not exist
        // the id is 0, the height is 0, and a StatusBarView then takes no space.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Lets the content draw under a transparent status bar.
     */
    public static void setTranslucentStatusBar(Window window) {
        // From Lollipop on, the layout is extended under the status bar and the bar is painted
        // transparent. Older versions only get the translucent-status flag, under which the system
        // still draws its own tinted bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            // setStatusBarColor only takes effect while the window draws the system bar
            // backgrounds.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public static void applyFastScrollColor(FastScrollRecyclerView recyclerView, int color) {
        // The thumb and the popup that shows the section letter both take the same colour.
        recyclerView.setThumbColor(color);
        recyclerView.setPopupBgColor(color);
    }

    public static void tintView(Context context, View view, int color) {
        // Sets a tint over the view's background, replacing any tint set before.
        ViewCompat.setBackgroundTintList(view, ColorStateList.valueOf(color));
    }

    /**
     * Fades the view's background from one colour to the other.
     */
    public static void animateBackgroundColor(View view, int fromColor, int toColor) {
        // ArgbEvaluator blends each channel separately, so the background passes through the
        // in-between colours. No duration is set, so the animator's default is used.
        ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), fromColor, toColor);
        // The evaluator hands back a boxed Integer, hence the cast.
        animator.addUpdateListener(animation -> view.setBackgroundColor((int) animation.getAnimatedValue()));
        animator.start();
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable's own bitmap is returned, not copied, so drawing on the result also
        // changes what the drawable shows.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without a natural size, such as a plain colour, report -1. Taking at least 1
        // gives them a 1x1 bitmap, since createBitmap refuses a zero size.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The drawable keeps these bounds after this call.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    // --- Text ---

    /**
     * Seconds as m:ss, or h:mm:ss from an hour on.
     */
    public static String formatTime(long seconds, Context context) {
        // The context is not needed for the formatting.
        return MediaStoreHelper.formatDuration(seconds);
    }

    public static CharSequence formatPlural(Context context, int pluralsRes, int count) {
        // count is passed twice: once to pick the plural form and once to fill the number into the
        // text, for example 1 and 5 picking the one and other forms.
        return context.getResources().getQuantityString(pluralsRes, count, count);
    }

    /**
     * A station title in composed Unicode form, trimmed, with runs of spaces made one.
     */
    public static String normalizeText(String text) {
        // NFC joins a base letter and a following combining mark into one character. Trimming
        // first and then collapsing every whitespace run, tabs and newlines included, turns "  a
        // \t b " into "a b".
        return Normalizer.normalize(text, Normalizer.Form.NFC).trim().replaceAll("\\s+", " ");
    }

    // --- Files ---

    /**
     * Deletes each song's file and its media store row.
     */
    public static void deleteSongs(Context context, List<Sarki> songs) {
        for (Sarki song : songs) {
            // Removes the media store row for the song's id. The count of deleted rows is not
            // checked.
            context.getContentResolver().delete(
                    ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song.getUid()), null, null);
            // The file at getCoverUrl is deleted only when it is not null; File.delete reports
            // failure by returning false, which is not checked.
            if (song.getCoverUrl() != null) {
                new File(song.getCoverUrl()).delete();
            }
        }
    }

    /**
     * Deletes each video's file and its media store row. A TrackMeta holds the video's id as its
     * name and its path as its artist.
     */
    public static void deleteVideos(Context context, List<TrackMeta> videos) {
        for (TrackMeta video : videos) {
            // The video's id, held as its name, is bound as the argument of the _ID selection.
            context.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Video.Media._ID + "=?", new String[]{video.getName()});
            // The file at the path held as the artist is deleted; as above, a failed delete goes
            // unnoticed.
            new File(video.getArtist()).delete();
        }
    }

    // --- The app itself ---

    public static void rateApp(Context context) {
        // The market: address opens this app's page in a store app on the device.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        // NEW_TASK lets a context that is not an Activity, such as the application, start the
        // store screen.
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void shareApp(Context context) {
        // The shared text is the app's name followed by a store link built from the package name.
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name)
                        + " https://play.google.com/store/apps/details?id=" + context.getPackageName());
        // The chooser is started with NEW_TASK for the same reason as in rateApp, so any context
        // can share.
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.app_name))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
