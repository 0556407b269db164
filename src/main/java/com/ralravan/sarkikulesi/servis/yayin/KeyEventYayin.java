/*
 * Maps media-button broadcasts to PlayerService: the next and previous keys skip tracks, and the
 * headset hook toggles play and pause.
 */
package com.ralravan.sarkikulesi.servis.yayin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.ralravan.sarkikulesi.servis.PlayerService;

public class KeyEventYayin extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        // Because only the release is acted on, a press that delivers both a down and an up event
        // runs one command; other keys match no branch.
        if (event == null || event.getAction() != KeyEvent.ACTION_UP) {
            return;
        }

        if (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_NEXT) {
            PlayerService.getInstance().playNext(context);
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_HEADSETHOOK) {
            PlayerService.getInstance().togglePlay(context);
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PREVIOUS) {
            PlayerService.getInstance().playPrevious(context);
        }
    }
}
