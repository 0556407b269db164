/*
 * Owns one MediaSessionCompat per app and bridges it to PlayerService. attach() must run before
 * the other methods, because session and service are null until then. updatePlaybackState()
 * publishes the current state and position. updateMetadata() loads artwork asynchronously with
 * Glide and publishes metadata each time a bitmap or placeholder is ready. The callback field
 * turns lock-screen and media-button commands into PlayerService calls, or into
 * service.playerControl calls when that is set.
 */
package com.ralravan.sarkikulesi.servis.playback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ralravan.sarkikulesi.AppStateStore;
import com.ralravan.sarkikulesi.R;
import com.ralravan.sarkikulesi.helper.AppSettings;
import com.ralravan.sarkikulesi.model.Sarki;
import com.ralravan.sarkikulesi.servis.AnaServis;
import com.ralravan.sarkikulesi.servis.PlayerService;

public class MediaSessionManager {
    private MediaSessionCompat session;
    private AnaServis service;

    /**
     * The holder idiom builds the instance on first access, when SingletonHolder is initialized.
     */
    public static MediaSessionManager getInstance() {
        return SingletonHolder.instance;
    }

    public void attach(AnaServis service) {
        this.service = service;

        session = new MediaSessionCompat(service, "KilitEkraniMenejer");
        // Both flags let the session receive hardware media buttons and transport controls, which
        // are routed to the callback field set next.
        session.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        session.setCallback(callback);
        session.setActive(true);
    }

    public MediaSessionCompat getSession() {
        return session;
    }

    public void updatePlaybackState() {
        // A track that is still preparing is reported as playing, so controls show the playing
        // state while it buffers.
        int playbackState = PlaybackStateCompat.STATE_PAUSED;
        if (PlayerService.getInstance().isPlaying() || PlayerService.getInstance().isPreparing())
            playbackState = PlaybackStateCompat.STATE_PLAYING;

        // The same action set is advertised on every update, with speed 1f and the position taken
        // from PlayerService at call time.
        session.setPlaybackState(new PlaybackStateCompat.Builder()
                .setActions(PlaybackStateCompat.ACTION_STOP | PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE |
                        PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_SKIP_TO_NEXT |
                        PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS | PlaybackStateCompat.ACTION_SEEK_TO)
                .setState(playbackState, PlayerService.getInstance().getCurrentPosition(), 1f)
                .build());
    }

    public void updateMetadata(final Sarki song) {
        // A null song clears the session metadata and starts no image load.
        if (song == null) {
            session.setMetadata(null);
            return;
        }

        String albumArt = "content://media/external/audio/media/" + song.getUid() + "/albumart";
        if (song.getPath() != null && !song.getPath().isEmpty()) {
            albumArt = song.getPath();
        }

        // Request the media art
        Glide.with(service.getApplicationContext())
                .load(albumArt)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>(480, 480) {
                    // Firing at load start, this publishes metadata with the placeholder art so
                    // title and artist show at once. Nothing here overrides onLoadFailed, so that
                    // version stays if no bitmap arrives.
                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        applyArtwork(null);
                    }

                    // Republishes the full metadata with the 480x480 bitmap that Glide loaded.
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                        applyArtwork(resource);
                    }

                    // Both callbacks share this method, so the text fields are identical in both
                    // publishes and only the bitmap differs.
                    private void applyArtwork(Bitmap artwork) {
                        if (artwork == null) {
                            // The placeholder follows the app theme setting and is decoded again
                            // on each call.
                            int placeholderResId = AppSettings.isLightTheme(service) ? R.drawable.pholder_light : R.drawable.pholder_dark;
                            artwork = BitmapFactory.decodeResource(service.getResources(), placeholderResId);
                        }

                        // Update the current metadata
                        MediaMetadataCompat.Builder metaData = new MediaMetadataCompat.Builder()
                                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, song.getTitle())
                                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, song.getArtist())
                                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM, song.getAlbum())
                                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ARTIST, song.getArtist())
                                .putLong(MediaMetadataCompat.METADATA_KEY_DURATION, song.getFileSize())
                                .putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, artwork);

                        // The track count is the size of the whole AppStateStore song list, not
                        // the size of the current queue.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                            metaData.putLong(MediaMetadataCompat.METADATA_KEY_NUM_TRACKS, AppStateStore.getInstance().getSongs().size());

                        session.setMetadata(metaData.build());
                    }
                });
    }

    /**
     * Each command reads PlayerService's state when it arrives, so repeated play or pause commands
     * do not flip the state back.
     */
    private MediaSessionCompat.Callback callback = new MediaSessionCompat.Callback() {
        @Override
        public void onPlay() {
            // onPlay() and onPause() toggle only from the other state, so play keeps playing.
            if (!PlayerService.getInstance().isPlaying())
                PlayerService.getInstance().togglePlay(service);
        }

        @Override
        public void onPause() {
            // togglePlay is only reached while playing, so a pause command while paused does
            // nothing.
            if (PlayerService.getInstance().isPlaying())
                PlayerService.getInstance().togglePlay(service);
        }

        @Override
        public void onSkipToPrevious() {
            // playerControl is used when the service has one; otherwise PlayerService skips
            // directly.
            if (service.playerControl != null)
                service.playerControl.previous();
            else
                PlayerService.getInstance().playPrevious(service);
        }

        @Override
        public void onSkipToNext() {
            if (service.playerControl != null)
                service.playerControl.next();
            else
                PlayerService.getInstance().playNext(service);
        }

        @Override
        public void onSeekTo(long pos) {
            // The long position is cast to int before seeking.
            PlayerService.getInstance().seekTo((int) pos);
        }

        @Override
        public void onStop() {
            PlayerService.getInstance().stop(service);
        }
    };

    /**
     * Initialized lazily by the JVM on first getInstance(), which needs no locking.
     */
    private static class SingletonHolder {
        private static MediaSessionManager instance = new MediaSessionManager();
    }
}
