/*
 * Turns broadcasts whose string extra "extra" holds "next", "play_pause" or "prev" into the
 * matching call on the shared PlayerService instance.
 */
package com.ralravan.sarkikulesi.servis.yayin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ralravan.sarkikulesi.servis.PlayerService;

public class GuncelYayin extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents with a null or empty action are dropped, and any other or missing command
        // matches no branch and does nothing.
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }

        String command = intent.getStringExtra("extra");
        if (TextUtils.equals(command, "next")) {
            PlayerService.getInstance().playNext(context);
        } else if (TextUtils.equals(command, "play_pause")) {
            PlayerService.getInstance().togglePlay(context);
        } else if (TextUtils.equals(command, "prev")) {
            PlayerService.getInstance().playPrevious(context);
        }
    }
}
