/*
 * Exercises the settings page of MainAct. Each row is tapped, and the test checks the dialog or
 * activity it starts, the value stored in AppSettings and the description shown under the row. The
 * second test picks the automatic theme, then moves the JVM default time zone so that screens
 * opened at chosen local hours must pick light or dark. The zone is saved when the test instance
 * is made and restored after each test, so the shift does not reach later tests.
 */
package com.ralravan.sarkikulesi.kullaniciarayuzu;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.audiofx.AudioEffect;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.color.ColorChooserDialog;
import com.ralravan.sarkikulesi.R;
import com.ralravan.sarkikulesi.TestMedia;
import com.ralravan.sarkikulesi.helper.AppSettings;
import com.ralravan.sarkikulesi.kullaniciarayuzu.aktivite.MainAct;
import com.ralravan.sarkikulesi.kullaniciarayuzu.parca.ParcaAyarlar;
import com.ralravan.sarkikulesi.servis.PlayerService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import static com.ralravan.sarkikulesi.kullaniciarayuzu.Ekran.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * JUnit makes a new instance for each test, so this holds the zone in force before that test
     * ran.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    private static MainAct settingsPage() throws Exception {
        prepare(TestMedia.startRadioServer());
        MainAct main = open(new Intent(Intent.ACTION_MAIN));
        drawer(main, R.id.item_ayarlar);
        return main;
    }

    /**
     * The colour chooser shown under the fragment tag (primary or accent), with its own tag.
     */
    private static MaterialDialog chooser(MainAct main, String shown, String tag) throws Exception {
        // The chooser appears after the click is handled, so this waits for it. The tag check
        // keeps the primary and accent choosers tied to their own settings.
        until(() -> ColorChooserDialog.findVisible(main.getSupportFragmentManager(), shown) != null);
        ColorChooserDialog chooser = ColorChooserDialog.findVisible(main.getSupportFragmentManager(), shown);
        assertEquals(tag, chooser.tag());
        return (MaterialDialog) chooser.getDialog();
    }

    @Test
    public void eachRowOpensOrTogglesWhatTheAppReads() throws Exception {
        MainAct main = settingsPage();
        onPage(main, R.id.yol1).performClick();
        later(100);
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("ArkaplanDiyalog"));
        ((ArkaplanDiyalog) main.getSupportFragmentManager().findFragmentByTag("ArkaplanDiyalog")).dismiss();

        onPage(main, R.id.yol2).performClick();
        MaterialDialog colours = chooser(main, ColorChooserDialog.TAG_PRIMARY, "anarenk_sarkikulesi");
        GridView grid = colours.getCustomView().findViewById(R.id.md_grid);
        until(() -> grid.getChildCount() > 0);
        // The first grid cell stores 0xFFF44336 as the primary colour, and the row shows it as
        // #F44336, without the alpha byte.
        grid.getChildAt(0).performClick();
        colours.getActionButton(DialogAction.POSITIVE).performClick();
        later(100);
        assertEquals(0xFFF44336, AppSettings.getPrimaryColor(main));
        assertEquals(0xFFFF5722, AppSettings.getAccentColor(main));
        assertTrue(page(main) instanceof ParcaAyarlar);
        assertEquals("#F44336", text(page(main).getView(), R.id.yazi2_aciklama));
        // The stored accent is no preset, so the chooser opens on its hex field.
        onPage(main, R.id.yol3).performClick();
        colours = chooser(main, ColorChooserDialog.TAG_ACCENT, "vurgurengi_sarkikulesi");
        ((EditText) colours.getCustomView().findViewById(R.id.md_hexInput)).setText("FF4081");
        colours.getActionButton(DialogAction.POSITIVE).performClick();
        later(100);
        assertEquals(0xFFFF4081, AppSettings.getAccentColor(main));
        assertEquals(0xFFF44336, AppSettings.getPrimaryColor(main));
        assertEquals("#FF4081", text(page(main).getView(), R.id.yazi3_aciklama));

        onPage(main, R.id.yol4).performClick();
        later(100);
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("VideoFormatDiyalog"));

        // Item 2 of the startup-page list is the videos page. This matches the drawer order, where
        // item 1 is the songs page.
        onPage(main, R.id.yol5).performClick();
        MaterialDialog pages = dialog();
        until(() -> pages.getRecyclerView().getChildCount() > 2);
        pages.getRecyclerView().getChildAt(2).performClick();
        assertEquals(2, AppSettings.getStartupPage(main));
        assertEquals(main.getString(R.string.videolar), text(page(main).getView(), R.id.yazi5_aciklama));

        onPage(main, R.id.yol6).performClick();
        // The equalizer row hands the player's audio session to the system panel. The -1 default
        // makes a missing extra fail the check.
        Intent equalizer = shadowOf(main).getNextStartedActivity();
        assertEquals(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL, equalizer.getAction());
        assertEquals(PlayerService.getInstance().getAudioSessionId(),
                equalizer.getIntExtra(AudioEffect.EXTRA_AUDIO_SESSION, -1));

        // Row, description view and setting reader pair by index. The last reader is negated
        // because that flag is stored as true when the row is off.
        int[] rows = {R.id.yol7, R.id.yol8, R.id.yol9, R.id.yol10};
        int[] texts = {R.id.yazi7_aciklama, R.id.yazi8_aciklama, R.id.yazi9_aciklama, R.id.yazi10_aciklama};
        BooleanSupplier[] settings = {() -> AppSettings.isEnsonAnaEnabled(main), () -> AppSettings.isToolbarHidden(main),
                () -> AppSettings.shouldPauseOnExit(main), () -> !AppSettings.isVideoScrollHandlingDisabled(main)};
        for (int i = 0; i < rows.length; i++) {
            boolean before = settings[i].getAsBoolean();
            onPage(main, rows[i]).performClick();
            assertEquals(!before, settings[i].getAsBoolean());
            // A row that was off reads ayar_acik after the click, and one that was on reads
            // ayar_kapali.
            assertEquals(main.getString(before ? R.string.ayar_kapali : R.string.ayar_acik),
                    text(page(main).getView(), texts[i]));
        }
    }

    /**
     * Moves the default time zone so that the local hour is the given one.
     */
    private static void setHour(int hour) {
        int utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // Java's % keeps the sign, so adding 24 and taking % again brings the offset into 0..23.
        // For example, with UTC at 22 and a wanted hour of 6: (6 - 22) % 24 = -16, plus 24 is 8,
        // so GMT+08:00 gives a local hour of 6.
        int offset = ((hour - utc) % 24 + 24) % 24;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT+%02d:00", offset)));
    }

    @Test
    public void theDialogsBoxChoosesTheThemeByTheHour() throws Exception {
        MainAct main = settingsPage();
        onPage(main, R.id.yol1).performClick();
        later(100);
        View box = ((ArkaplanDiyalog) main.getSupportFragmentManager().findFragmentByTag("ArkaplanDiyalog")).getDialog()
                .getWindow().getDecorView();
        // The lower part of the dialog selects the automatic theme.
        box.findViewById(R.id.altkisim).performClick();
        box.findViewById(R.id.sec_buton).performClick();
        assertTrue(AppSettings.isAutoTheme(main));

        // Hours 6 and 19 open light while 20 and 5 open dark, which pins both ends of the light
        // hours.
        for (int hour : new int[]{6, 19}) {
            setHour(hour);
            open(new Intent(Intent.ACTION_MAIN));
            assertTrue(AppSettings.isLightTheme(main));
        }
        setHour(20);
        MainAct night = open(new Intent(Intent.ACTION_MAIN));
        assertFalse(AppSettings.isLightTheme(main));
        assertEquals(main.getColor(R.color.arkaplanrengi1),
                ((ColorDrawable) night.findViewById(R.id.navigationView).getBackground()).getColor());
        setHour(7);
        // No screen is opened here. After the zone moves to hour 7 and the wait of 3600000 ms, the
        // stored theme must turn light while the dark screen stays open.
        later(3600000);
        assertTrue(AppSettings.isLightTheme(main));
        setHour(5);
        open(new Intent(Intent.ACTION_MAIN));
        assertFalse(AppSettings.isLightTheme(main));
    }
}
