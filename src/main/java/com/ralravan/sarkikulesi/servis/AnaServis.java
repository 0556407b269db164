/*
 * Android service that hosts playback. On creation it attaches the media session, initializes the
 * PlayerService singleton and picks a playback engine that depends on the API level. Control
 * intents arriving through onStartCommand are dispatched by action string to stop, previous, next,
 * pause or toggle. For previous and next it uses an attached PlaybackControl when one is set.
 * Clients in the same process bind to get the service instance through LocalBinder, and onDestroy
 * tears down the receiver, engine, media session and PlayerService's play receiver.
 */
package com.ralravan.sarkikulesi.servis;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import com.ralravan.sarkikulesi.control.playback.PlaybackControl;
import com.ralravan.sarkikulesi.servis.engine.LegacyEngine;
import com.ralravan.sarkikulesi.servis.engine.LollipopEngine;
import com.ralravan.sarkikulesi.servis.engine.NougatEngine;
import com.ralravan.sarkikulesi.servis.engine.PlaybackEngine;
import com.ralravan.sarkikulesi.servis.playback.MediaSessionManager;

public class AnaServis extends Service {

    /**
     * Optional. While it is null, previous and next fall back to PlayerService.
     */
    public PlaybackControl playerControl;
    public PlaybackEngine engine;
    public MediaSessionManager sessionManager;

    private IntentFilter noisyFilter;
    /**
     * Tracks whether noisyReceiver is registered, so registerNoisyReceiver registers it at most
     * once and onDestroy only unregisters what was registered. Unregistering a receiver that was
     * never registered throws IllegalArgumentException.
     */
    private boolean receiverRegistered;
    private Handler mainHandler;

    // Pauses playback when headphones are unplugged.
    private final BroadcastReceiver noisyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
                PlayerService.getInstance().pause(context);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        sessionManager = MediaSessionManager.getInstance();
        // Created on the thread running onCreate, which is the main thread for a service, so work
        // passed to postOnMain runs there.
        mainHandler = new Handler();
        MediaSessionManager.getInstance().attach(this);
        PlayerService.getInstance().initialize(getApplicationContext());

        // Register the correct playback engine
        chooseEngine();

        noisyFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
    }

    /**
     * Call only after onCreate, because noisyFilter is built at the end of onCreate.
     */
    public void registerNoisyReceiver() {
        if (!receiverRegistered) {
            registerReceiver(noisyReceiver, noisyFilter);
            receiverRegistered = true;
        }
    }

    private void stopPlayback() {
        // Stop playback through PlayerService, then release the engine.
        PlayerService.getInstance().stop(getApplicationContext());
        engine.release();
    }

    public void postOnMain(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /**
     * Runs once per service creation. engine is non-null afterwards, which stopPlayback and
     * onDestroy rely on when they call release.
     */
    private void chooseEngine() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // API 24 and newer
            engine = new NougatEngine();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // API 21 to 23
            engine = new LollipopEngine();
        } else {
            // Older than API 21
            engine = new LegacyEngine();
        }
        engine.init(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system passes a null intent when it restarts this sticky service, so null intents
        // and intents without an action are ignored. Unknown actions match no case and do nothing.
        if (null != intent && intent.getAction() != null) {
            String action = intent.getAction();
            switch (action) {
                case "com.ralravan.sarkikulesi.durdur":
                    stopPlayback();
                    break;
                case "com.ralravan.sarkikulesi.geriyesar":
                    if (playerControl != null)
                        playerControl.previous();
                    else
                        PlayerService.getInstance().playPrevious(getApplicationContext());
                    break;
                case "com.ralravan.sarkikulesi.atla":
                    if (playerControl != null)
                        playerControl.next();
                    else
                        PlayerService.getInstance().playNext(getApplicationContext());
                    break;
                case "com.ralravan.sarkikulesi.duraklat":
                    PlayerService.getInstance().pause(getApplicationContext());
                    break;
                case "com.ralravan.sarkikulesi.gecisduraklat":
                    PlayerService.getInstance().togglePlay(getApplicationContext());
                    break;
            }
        }
        // Asks the system to recreate the service after it is killed, calling onStartCommand with
        // a null intent unless start requests are pending.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns a fresh binder on each bind. Because it hands back this object directly, it is
        // usable only by callers in the same process.
        return new LocalBinder();
    }

    public void setPlayerControl(PlaybackControl playerControl) {
        this.playerControl = playerControl;
    }

    @Override
    public void onDestroy() {
        if (receiverRegistered) {
            unregisterReceiver(noisyReceiver);
            receiverRegistered = false;
        }
        engine.release();
        PlayerService.getInstance().pause(this);
        MediaSessionManager.getInstance().getSession().setActive(false);
        MediaSessionManager.getInstance().getSession().release();
        PlayerService.getInstance().broadcastManager.unregisterReceiver(PlayerService.getInstance().playReceiver);
        stopSelf();
    }

    /**
     * Lets bound clients reach the live service, for example to call setPlayerControl or
     * postOnMain.
     */
    public class LocalBinder extends Binder {
        public AnaServis getService() {
            return AnaServis.this;
        }
    }
}
