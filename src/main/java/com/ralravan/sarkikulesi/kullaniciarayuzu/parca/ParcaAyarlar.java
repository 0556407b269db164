/*
 * Settings page that reads and writes the app's preferences through AppSettings. onCreateView
 * binds the rows, sets up the drawer toolbar, colours everything with applyTheme and fills each
 * row's description with showStates. Each click handler either opens a dialog or flips one
 * AppSettings value and calls showStates again, so the text always follows the stored value. The
 * two colour rows open ColorChooserDialog on the activity, so the chosen colour returns outside
 * this fragment. Theme colours are applied only when the view is created.
 */
package com.ralravan.sarkikulesi.kullaniciarayuzu.parca;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.audiofx.AudioEffect;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.color.ColorChooserDialog;
import com.ralravan.sarkikulesi.R;
import com.ralravan.sarkikulesi.goruntu.StatusBarView;
import com.ralravan.sarkikulesi.helper.AppSettings;
import com.ralravan.sarkikulesi.kullaniciarayuzu.ArkaplanDiyalog;
import com.ralravan.sarkikulesi.kullaniciarayuzu.VideoFormatDiyalog;
import com.ralravan.sarkikulesi.servis.PlayerService;

/**
 * Settings page (drawer page 6). Rows: 1 background dialog, 2 main colour, 3 accent colour,
 * 4 video dialog, 5 startup page, 6 the system equalizer, 7 the recent page with song and video
 * tabs, 8 the recent page without its toolbar, 9 pausing the video on leaving the recent page,
 * 10 the video lists' scroll handling. Each description line shows the current state.
 */
public class ParcaAyarlar extends StatusBarFragment {

    /**
     * Titles of the drawer pages 0..6, in the order of getStartupPage.
     */
    private static final int[] PAGES = {R.string.radyo, R.string.sarkilar, R.string.videolar,
            R.string.enson, R.string.kutuphane, R.string.calma_listeleri, R.string.ayarlar};

    /**
     * Taken in onCreate, which runs before onCreateView, and used by every handler and helper
     * below.
     */
    private Context context;

    @BindView(R.id.statusBarView)
    StatusBarView statusbarview;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Icons resim_0..resim_9 belong to rows 1..10; resim_1 and resim_2 show the main and accent
     * colours instead of the text colour.
     */
    @BindView(R.id.resim_0)
    ImageView imgBackground;
    @BindView(R.id.resim_1)
    ImageView imgPalette;
    @BindView(R.id.resim_2)
    ImageView resim_2;
    @BindView(R.id.resim_3)
    ImageView resim_3;
    @BindView(R.id.resim_4)
    ImageView resim_4;
    @BindView(R.id.resim_5)
    ImageView imgEko;
    @BindView(R.id.resim_6)
    ImageView resim_6;
    @BindView(R.id.resim_7)
    ImageView resim_7;
    @BindView(R.id.resim_8)
    ImageView resim_8;
    @BindView(R.id.resim_9)
    ImageView resim_9;
    /**
     * Title and description lines of rows 1..10, in pairs; showStates writes only the description
     * lines.
     */
    @BindView(R.id.yazi1_baslik)
    TextView yazi1_baslik;
    @BindView(R.id.yazi1_aciklama)
    TextView yazi1_aciklama;
    @BindView(R.id.yazi2_baslik)
    TextView yazi2_baslik;
    @BindView(R.id.yazi2_aciklama)
    TextView yazi2_aciklama;
    @BindView(R.id.yazi3_baslik)
    TextView yazi3_baslik;
    @BindView(R.id.yazi3_aciklama)
    TextView yazi3_aciklama;
    @BindView(R.id.yazi4_baslik)
    TextView yazi4_baslik;
    @BindView(R.id.yazi4_aciklama)
    TextView yazi4_aciklama;
    @BindView(R.id.yazi5_baslik)
    TextView yazi5_baslik;
    @BindView(R.id.yazi5_aciklama)
    TextView yazi5_aciklama;
    @BindView(R.id.yazi6_baslik)
    TextView yazi6_baslik;
    @BindView(R.id.yazi6_aciklama)
    TextView yazi6_aciklama;
    @BindView(R.id.yazi7_baslik)
    TextView yazi7_baslik;
    @BindView(R.id.yazi7_aciklama)
    TextView yazi7_aciklama;
    @BindView(R.id.yazi8_baslik)
    TextView yazi8_baslik;
    @BindView(R.id.yazi8_aciklama)
    TextView yazi8_aciklama;
    @BindView(R.id.yazi9_baslik)
    TextView yazi9_baslik;
    @BindView(R.id.yazi9_aciklama)
    TextView yazi9_aciklama;
    @BindView(R.id.yazi10_baslik)
    TextView yazi10_baslik;
    @BindView(R.id.yazi10_aciklama)
    TextView yazi10_aciklama;
    /**
     * Tappable frames of rows 1..10; onCreateView gives each one its click handler.
     */
    @BindView(R.id.yol1)
    FrameLayout yol1;
    @BindView(R.id.yol2)
    FrameLayout yol2;
    @BindView(R.id.yol3)
    FrameLayout yol3;
    @BindView(R.id.yol4)
    FrameLayout yol4;
    @BindView(R.id.yol5)
    FrameLayout yol5;
    @BindView(R.id.yol6)
    FrameLayout yol6;
    @BindView(R.id.yol7)
    FrameLayout yol7;
    @BindView(R.id.yol8)
    FrameLayout yol8;
    @BindView(R.id.yol9)
    FrameLayout yol9;
    @BindView(R.id.yol10)
    FrameLayout yol10;
    /**
     * Root layout; its background follows the theme.
     */
    @BindView(R.id.bir_relative)
    RelativeLayout birRelative;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.parca_ayarlar, container, false);
        // Must run before setupDrawerToolbar and applyTheme, which use the bound views.
        ButterKnife.bind(this, view);

        // Drawer-style toolbar from StatusBarFragment, titled with the settings page name.
        setupDrawerToolbar(toolbar, statusbarview, R.string.ayarlar);

        // Colours are set only here, so a theme change shows on this page once its view is built
        // again.
        applyTheme();
        showStates();

        // Opens the background dialog through the activity's fragment manager, tagged with its
        // class name.
        yol1.setOnClickListener(v -> new ArkaplanDiyalog().show(getActivity().getSupportFragmentManager(), ArkaplanDiyalog.class.getSimpleName()));
        // MainAct.onColorSelection stores the colour by the dialog's tag and shows this page again.
        yol2.setOnClickListener(v -> new ColorChooserDialog.Builder(getActivity(), R.string.ayar_anarenk)
                .tag("anarenk_sarkikulesi")
                .preselect(AppSettings.getPrimaryColor(context))
                .show(getActivity()));
        // accentMode(true) switches the chooser to accent colours and preselects the stored accent
        // colour.
        yol3.setOnClickListener(v -> new ColorChooserDialog.Builder(getActivity(), R.string.ayar_vurgurengi)
                .tag("vurgurengi_sarkikulesi")
                .accentMode(true)
                .preselect(AppSettings.getAccentColor(context))
                .show(getActivity()));
        // Opens the video format dialog the same way as the background dialog.
        yol4.setOnClickListener(v -> new VideoFormatDiyalog().show(getActivity().getSupportFragmentManager(), VideoFormatDiyalog.class.getSimpleName()));
        yol5.setOnClickListener(v -> chooseStartupPage());
        yol6.setOnClickListener(v -> openEqualizer());
        // Rows 7 to 10 each flip one stored boolean, then redraw every description so the row
        // shows the new value at once.
        yol7.setOnClickListener(v -> {
            AppSettings.setEnsonAnaEnabled(context, !AppSettings.isEnsonAnaEnabled(context));
            showStates();
        });
        yol8.setOnClickListener(v -> {
            AppSettings.setToolbarHidden(context, !AppSettings.isToolbarHidden(context));
            showStates();
        });
        yol9.setOnClickListener(v -> {
            AppSettings.setPauseOnExit(context, !AppSettings.shouldPauseOnExit(context));
            showStates();
        });
        // The stored flag is the inverse of what row 10 shows: its line reads on while scroll
        // handling is not disabled.
        yol10.setOnClickListener(v -> {
            AppSettings.setVideoScrollHandlingDisabled(context, !AppSettings.isVideoScrollHandlingDisabled(context));
            showStates();
        });
        return view;
    }

    /**
     * Background, text and icon colours for the light or dark theme. The two colour rows' icons
     * show the colour they set.
     */
    private void applyTheme() {
        boolean light = AppSettings.isLightTheme(context);
        // Light theme uses white background, black titles and siyahrenk1 for texts and icons. Dark
        // theme uses arkaplanrengi1, md_white_1000 titles and gri1.
        birRelative.setBackgroundColor(light ? Color.WHITE : ContextCompat.getColor(context, R.color.arkaplanrengi1));
        int titleColor = light ? Color.BLACK : ContextCompat.getColor(context, R.color.md_white_1000);
        int textColor = ContextCompat.getColor(context, light ? R.color.siyahrenk1 : R.color.gri1);
        for (TextView title : new TextView[]{yazi1_baslik, yazi2_baslik, yazi3_baslik, yazi4_baslik, yazi5_baslik,
                yazi6_baslik, yazi7_baslik, yazi8_baslik, yazi9_baslik, yazi10_baslik}) {
            title.setTextColor(titleColor);
        }
        for (TextView text : new TextView[]{yazi1_aciklama, yazi2_aciklama, yazi3_aciklama, yazi4_aciklama, yazi5_aciklama,
                yazi6_aciklama, yazi7_aciklama, yazi8_aciklama, yazi9_aciklama, yazi10_aciklama}) {
            text.setTextColor(textColor);
        }
        // Every icon except the two colour rows takes the description text colour.
        for (ImageView icon : new ImageView[]{imgBackground, resim_3, resim_4, imgEko, resim_6, resim_7, resim_8, resim_9}) {
            icon.setColorFilter(textColor);
        }
        // Row 2's icon takes the main colour and row 3's takes the accent colour, so each previews
        // its current value.
        imgPalette.setColorFilter(AppSettings.getPrimaryColor(context));
        resim_2.setColorFilter(AppSettings.getAccentColor(context));
    }

    /**
     * Writes the current value of every setting into its row's description line.
     */
    private void showStates() {
        // The automatic theme takes precedence; only when it is off does the line name light or
        // dark.
        if (AppSettings.isAutoTheme(context)) {
            yazi1_aciklama.setText(R.string.arkaplan_otomatik);
        } else {
            yazi1_aciklama.setText(AppSettings.isLightTheme(context) ? R.string.ayar_tema_acik : R.string.ayar_tema_koyu);
        }
        // The mask drops alpha so the colour prints as six hex digits, so 0xFF3F51B5 shows as
        // #3F51B5.
        yazi2_aciklama.setText(String.format("#%06X", 0xFFFFFF & AppSettings.getPrimaryColor(context)));
        yazi3_aciklama.setText(String.format("#%06X", 0xFFFFFF & AppSettings.getAccentColor(context)));
        yazi4_aciklama.setText(R.string.ayar_video_aciklama);
        // The stored page index picks the title directly, so 3 shows the enson title; the value
        // must stay within 0..6.
        yazi5_aciklama.setText(PAGES[AppSettings.getStartupPage(context)]);
        yazi6_aciklama.setText(R.string.ayar_ekolayzer_aciklama);
        yazi7_aciklama.setText(onOff(AppSettings.isEnsonAnaEnabled(context)));
        yazi8_aciklama.setText(onOff(AppSettings.isToolbarHidden(context)));
        yazi9_aciklama.setText(onOff(AppSettings.shouldPauseOnExit(context)));
        // Negated so the line reads on while the disabled flag is false.
        yazi10_aciklama.setText(onOff(!AppSettings.isVideoScrollHandlingDisabled(context)));
    }

    /**
     * Resource id of the on or off text.
     */
    private int onOff(boolean on) {
        return on ? R.string.ayar_acik : R.string.ayar_kapali;
    }

    /**
     * Lists the drawer pages; the one tapped becomes the page the main screen opens on.
     */
    private void chooseStartupPage() {
        // Resolves each title id to a string; the order matches PAGES, so the tapped position
        // equals the page index.
        CharSequence[] titles = new CharSequence[PAGES.length];
        for (int i = 0; i < PAGES.length; i++) {
            titles[i] = getString(PAGES[i]);
        }
        new MaterialDialog.Builder(context)
                .title(R.string.ayar_5)
                .items(titles)
                .widgetColor(AppSettings.getAccentColor(context))
                .itemsCallbackSingleChoice(AppSettings.getStartupPage(context), (dialog, itemView, which, text) -> {
                    AppSettings.setStartupPage(context, which);
                    showStates();
                    // Returning true accepts the selection.
                    return true;
                })
                .show();
    }

    /**
     * Opens the system's audio effect panel for the player's audio session.
     */
    private void openEqualizer() {
        // The panel gets the player's audio session id and this package name along with the
        // request.
        Intent intent = new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
        intent.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, PlayerService.getInstance().getAudioSessionId());
        intent.putExtra(AudioEffect.EXTRA_PACKAGE_NAME, context.getPackageName());
        try {
            startActivityForResult(intent, 0);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.ekolayzer_bulunamadi, Toast.LENGTH_SHORT).show();
        }
    }
}
