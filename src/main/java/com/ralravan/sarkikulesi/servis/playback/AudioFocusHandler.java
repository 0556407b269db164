/*
 * Handles audio focus changes for a player that is reached through PlayerService.getInstance().
 * Playback code calls requestFocus() before playing and abandonFocus() when done, and the system
 * calls onAudioFocusChange with each change. A permanent loss pauses playback. A transient loss
 * pauses and sets focusLost, and ducking halves the volume. A later gain resumes only if focusLost
 * is set, and it always restores full volume.
 */
package com.ralravan.sarkikulesi.servis.playback;

import android.content.Context;
import android.media.AudioManager;

import com.ralravan.sarkikulesi.servis.PlayerService;

public class AudioFocusHandler implements AudioManager.OnAudioFocusChangeListener {
    private Context context;
    private AudioManager audioManager;
    /**
     * Set only on a transient loss, so a regain after a permanent loss does not restart playback.
     */
    private boolean focusLost;

    public AudioFocusHandler(Context context) {
        this.context = context;

        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public boolean requestFocus() {
        // Asks for long-term focus on the music stream; any result other than
        // AUDIOFOCUS_REQUEST_GRANTED yields false.
        int result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    public void abandonFocus() {
        audioManager.abandonAudioFocus(this);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS:
                // focusLost stays false here, so a later AUDIOFOCUS_GAIN restores volume without
                // resuming.
                PlayerService.getInstance().pause(context.getApplicationContext());
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                PlayerService.getInstance().pausePlayback(context.getApplicationContext(), false);

                focusLost = true;
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // Halves both channels; the AUDIOFOCUS_GAIN branch sets them back to 1.0.
                PlayerService.getInstance().getPlayer().setVolume(0.5f, 0.5f);
                break;
            case AudioManager.AUDIOFOCUS_GAIN:
                if (focusLost) {
                    PlayerService.getInstance().resume(context.getApplicationContext());
                    focusLost = false;
                }

                PlayerService.getInstance().getPlayer().setVolume(1.0f, 1.0f);
                break;
        }
    }
}
