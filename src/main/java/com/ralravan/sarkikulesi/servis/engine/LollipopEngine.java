package com.ralravan.sarkikulesi.servis.engine;

import android.support.v4.app.NotificationCompat;
import android.support.v4.media.app.NotificationCompat.MediaStyle;

import com.ralravan.sarkikulesi.servis.playback.MediaSessionManager;

/**
 * API 21 to 23: a media notification tied to the media session, visible on the lock screen, with
 * previous, play/pause and next in its compact form.
 */
public class LollipopEngine extends PlaybackEngine {

    @Override
    protected void style(NotificationCompat.Builder builder) {
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setStyle(new MediaStyle()
                        .setMediaSession(MediaSessionManager.getInstance().getSession().getSessionToken())
                        .setShowActionsInCompactView(0, 1, 2));
    }

    @Override
    protected void leaveForeground() {
        service.stopForeground(false);
    }
}
