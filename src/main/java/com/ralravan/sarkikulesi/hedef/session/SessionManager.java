package com.ralravan.sarkikulesi.hedef.session;

import android.app.Activity;
import android.media.AudioManager;

/**
 * Gives the hardware volume keys of a screen to one audio stream while the screen is in front,
 * so they set the music volume even when nothing plays. The screen attaches in onResume and
 * detaches in onPause.
 */
public class SessionManager {

    private Activity activity;

    public SessionManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * From now on the volume keys of activity change streamType (an AudioManager.STREAM_*
     * value, e.g. 3 for music).
     */
    public void attach(int streamType, Activity activity) {
        this.activity = activity;
        activity.setVolumeControlStream(streamType);
    }

    /**
     * Gives the volume keys back to the system, which picks the stream by what is playing.
     */
    public void detach() {
        activity.setVolumeControlStream(AudioManager.USE_DEFAULT_STREAM_TYPE);
    }
}
