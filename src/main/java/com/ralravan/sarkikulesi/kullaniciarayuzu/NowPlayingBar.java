/*
 * Drives a compact now-playing bar: cover thumbnail, scrolling title, artist, a position bar, and
 * a play/pause icon that swaps with a loading spinner. The constructor injects the views.
 * setupViews then tints them with the accent color, wires swipe and tap gestures to the hosting
 * MainAct, and shows the service's current song. As a PlaybackListener the bar reacts to song
 * changes, progress, and pause/resume. onSongChanged loads the cover and starts loadArtwork, whose
 * Glide target animates the bar background toward a darkened artwork color.
 */
package com.ralravan.sarkikulesi.kullaniciarayuzu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.ralravan.sarkikulesi.R;
import com.ralravan.sarkikulesi.core.base.InjectView;
import com.ralravan.sarkikulesi.listener.player.PlaybackListener;
import com.ralravan.sarkikulesi.ekkutuphaneler.GestureTouchListener;
import com.ralravan.sarkikulesi.goruntu.IconImageView;
import com.ralravan.sarkikulesi.goruntu.PauseDrawable;
import com.ralravan.sarkikulesi.helper.AppSettings;
import com.ralravan.sarkikulesi.helper.ColorUtils;
import com.ralravan.sarkikulesi.helper.PaletteHelper;
import com.ralravan.sarkikulesi.hedef.ViewInjector;
import com.ralravan.sarkikulesi.hedef.image.PaletteBitmap;
import com.ralravan.sarkikulesi.hedef.SarkiImageLoader.ImageRequestConfig;
import com.ralravan.sarkikulesi.kullaniciarayuzu.aktivite.MainAct;
import com.ralravan.sarkikulesi.model.Sarki;
import com.ralravan.sarkikulesi.servis.PlayerService;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class NowPlayingBar implements View.OnClickListener, PlaybackListener {

    @InjectView(R.id.resim_ust) private ImageView coverImage;
    @InjectView(R.id.cizgi1) private TextView titleView;
    @InjectView(R.id.cizgi2) private TextView artistView;
    @InjectView(R.id.progressBar) private ProgressBar progressBar;
    @InjectView(R.id.materialProgressBar) private MaterialProgressBar materialProgressBar;
    @InjectView(R.id.supl_ust_linear) private LinearLayout topLayout;
    @InjectView(R.id.iconImageView)private IconImageView iconView;

    /**
     * Play/pause icon drawable; its state is changed only in setupViews, onResumed and onPaused.
     */
    private PauseDrawable loadingDrawable;

    /**
     * Holds the current palette request so the next loadArtwork call can clear it.
     */
    private Target<PaletteBitmap> artworkTarget;

    private Context context;
    private Activity activity;

    /**
     * Background base colors used while artwork loads; onLoadStarted picks one by the light-theme
     * setting and darkens it the same way as a palette color.
     */
    private int darkThemeColor;
    private int lightThemeColor;

    /**
     * Last accent color applied to the spinner tint; both setupViews and applyThemeColors set it.
     */
    private int tintColor;

    public NowPlayingBar(View rootView, final Activity activity, Context context) {

        this.darkThemeColor = -9404296;
        this.lightThemeColor = -8351624;

        // Injection must run first because setupViews dereferences every injected view, and
        // activity and context are also assigned before setupViews uses them.
        ViewInjector.injectViews(this, rootView);

        this.activity = activity;
        this.context = context;

        setupViews();
    }

    @Override
    public void onProgress(int progress) {
        // Writes the value straight into the bar, where it is measured against the max set in
        // onSongChanged, so it must use that same unit.
        progressBar.setProgress(progress);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupViews() {
        // Long titles stay on a single horizontally scrolling line instead of wrapping.
        titleView.setHorizontallyScrolling(true);
        titleView.setSelected(true);

        //İkon rengi
        loadingDrawable = new PauseDrawable(activity, true);
        iconView.setImageDrawable(loadingDrawable);
        iconView.setColorFilter(AppSettings.getAccentColor(activity));
        iconView.setOnClickListener(this);

        //İlerleme braki rengi
        tintColor = AppSettings.getAccentColor(context);
        ColorStateList colorStateList = ColorStateList.valueOf(tintColor);
        materialProgressBar.setIndeterminateTintList(colorStateList);

        // The determinate bar is tinted through its progress drawable with SRC_IN, so only the
        // drawn pixels take the accent color.
        progressBar.getProgressDrawable().setColorFilter(
                AppSettings.getAccentColor(activity), PorterDuff.Mode.SRC_IN);

        // Right swipe plays next, left swipe plays previous, and single tap expands the panel.
        // Each handler casts the activity to MainAct, so hosting the bar in any other activity
        // throws ClassCastException on the first gesture.
        topLayout.setOnTouchListener(new GestureTouchListener(activity){
            @Override
            public void onSwipeRight() {
                super.onSwipeRight();
                ((MainAct)activity).playNext();
            }

            @Override
            public void onSwipeLeft() {
                super.onSwipeLeft();
                ((MainAct)activity).playPrevious();
            }

            @Override
            public void onSingleTap() {
                ((MainAct)activity).expandPanel();
            }
        });
        // The icon always starts in the paused state; onResumed switches it.
        loadingDrawable.setPaused(true);

        // Shows whatever the service already holds, without animation, so the bar is filled before
        // any playback callback arrives; a null song clears the text and shows the theme
        // placeholder.
        onSongChanged(PlayerService.getInstance().getCurrentSong(context.getApplicationContext()), false);
    }

    @Override
    public void onResumed() {
        loadingDrawable.setPlaying(true);
    }

    @Override
    public void onPaused() {
        loadingDrawable.setPaused(true);
    }

    /**
     * Spinner and icon share one slot: loading shows the indeterminate spinner and hides the icon,
     * otherwise the reverse, so exactly one of them is visible.
     */
    public void setLoading(boolean loading) {

        if (loading) {
            materialProgressBar.setVisibility(View.VISIBLE);
            iconView.setVisibility(View.GONE);
        }
        else {
            materialProgressBar.setVisibility(View.GONE);
            iconView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Re-runs the tint steps of setupViews so an accent change reaches the live bar; gestures,
     * drawable state and the background are left alone.
     */
    public void applyThemeColors() {

        iconView.setColorFilter(AppSettings.getAccentColor(activity));
        progressBar.getProgressDrawable().setColorFilter(AppSettings.getAccentColor(activity), PorterDuff.Mode.SRC_IN);

        tintColor = AppSettings.getAccentColor(context);
        ColorStateList colorStateList = ColorStateList.valueOf(tintColor);
        materialProgressBar.setIndeterminateTintList(colorStateList);

    }

    /**
     * Only one artwork target is tracked. The previous one goes to Glide.clear before it is replaced.
     */
    private void loadArtwork() {
        if (artworkTarget != null) {
            Glide.clear(artworkTarget);
        }

        if (context != null) {

            Sarki song = PlayerService.getInstance().getCurrentSong(context);
            // colorsOnly is true only for order values 1 and 2 and is handed to the request config
            // together with the song.
            boolean colorsOnly = song.getOrder() == 2 ||
                    song.getOrder() == 1;

            artworkTarget = ImageRequestConfig.create(
                    Glide.with(context), song, colorsOnly)
                    .setUseThumbnail(true)
                    .forContext(context)
                    .build()
                    .into(new SimpleTarget<PaletteBitmap>() {
                        @Override
                        public void onResourceReady(PaletteBitmap resource, GlideAnimation<? super PaletteBitmap> transition) {
                            // The palette's dominant color, with 0 passed as the default argument,
                            // becomes the base for the darkened background.
                            applyColors(resource.getBitmap(),
                                    PaletteHelper.getDominantColor(resource.getPalette(), 0));
                        }

                        @Override
                        public void onLoadStarted(Drawable placeholder) {
                            // Before the artwork arrives the bar already moves to the theme's base
                            // color, so the previous song's color is replaced at once.
                            int color = AppSettings.isLightTheme(context) ? lightThemeColor : darkThemeColor;
                            applyColors(AppSettings.drawableToBitmap(placeholder), color);
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {}

                        private void applyColors(Bitmap bitmap, int color) {

                            // The animation starts from the current background color when the
                            // background is a ColorDrawable; any other background starts from 0.
                            int oldColor = topLayout.getBackground() instanceof ColorDrawable
                                    ? ((ColorDrawable) topLayout.getBackground()).getColor() : 0;

                            // Artwork and placeholder colors both go through the same
                            // ColorUtils.darken call with 0.5.
                            int newColor = ColorUtils.darken(color, 0.5f);

                            AppSettings.animateBackgroundColor(topLayout, oldColor, newColor);
                        }
                    });
        }
    }

    @Override
    public void onSongChanged(Sarki song, boolean animate) {
        // The placeholder follows the theme and serves both as the empty-state image and as the
        // loading placeholder for either cover source.
        int placeholderId = AppSettings.isLightTheme(context) ?
                R.drawable.pholder_light : R.drawable.pholder_dark;

        // With no song, text is cleared, progress and max drop to 0, and the placeholder is shown;
        // loadArtwork is skipped, so the background keeps its last color.
        if (song == null) {
            titleView.setText("");
            artistView.setText("");
            progressBar.setProgress(0);
            progressBar.setMax(0);

            if (context != null) {
                Glide.with(context)
                        .load(placeholderId)
                        .override(240, 240)
                        .into(coverImage);
            }
            return;
        }

        // A non-empty path loads the cover from that path. An empty path loads nothing and leaves
        // coverImage as it was, but the text, progress and loadArtwork steps still run.
        if (song.getPath() != null) {
            if (!song.getPath().isEmpty()) {
                if (context != null) {

                    Glide.with(context)
                            .load(song.getPath())
                            .placeholder(placeholderId)
                            .override(240, 240)
                            .into(coverImage);

                }
            }
        }
        else {
            String uri = "content://media/external/audio/media/" + song.getUid() + "/albumart";

            if (context != null) {
                Glide.with(context)
                        .load(uri)
                        .placeholder(placeholderId)
                        .override(240, 240)
                        .into(coverImage);
            }
        }

        // loadArtwork rereads the current song from the service rather than using this song
        // argument.
        loadArtwork();
        titleView.setText(song.getTitle());
        artistView.setText(song.getArtist());
        // Max is the song's length in ms (its fileSize field holds it) narrowed to int. The
        // position is narrowed the same way and is in the same unit.
        progressBar.setMax((int) song.getFileSize());
        progressBar.setProgress((int)PlayerService.getInstance().getCurrentPosition());
    }

    @Override
    public void onClick(View view) {
        // Only the icon reacts here; the icon drawable itself is not changed in this method, only
        // in onResumed and onPaused.
        if (view.getId() == R.id.iconImageView) PlayerService.getInstance().togglePlay(context);
    }

    /**
     * Playlist clearing, index changes and buffering are ignored, so the bar updates only through
     * onSongChanged, onProgress, onResumed and onPaused.
     */
    @Override
    public void onPlaylistCleared() {

    }

    @Override
    public void onIndexChanged(int currentIndex, boolean showAnimation) {

    }

    @Override
    public void onBuffering(int position) {

    }
}
