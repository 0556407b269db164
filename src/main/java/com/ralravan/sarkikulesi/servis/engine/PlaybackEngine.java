package com.ralravan.sarkikulesi.servis.engine;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.ralravan.sarkikulesi.R;
import com.ralravan.sarkikulesi.model.Sarki;
import com.ralravan.sarkikulesi.servis.AnaServis;
import com.ralravan.sarkikulesi.servis.PlayerService;

/**
 * The player's notification. It shows the current song with buttons that send AnaServis its
 * actions, keeps the service in the foreground while a song plays, and goes away when playback
 * stops. Subclasses style it for the API levels they serve.
 */
public abstract class PlaybackEngine {

    private static final int NOTIFICATION_ID = 1;
    private static final String CHANNEL_ID = "oynatici";

    protected AnaServis service;
    private NotificationManager manager;

    public void init(AnaServis service) {
        this.service = service;
        manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    service.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
    }

    /**
     * Shows the song. While it plays (or is being prepared) the service runs in the foreground;
     * paused, the notification stays and can be swiped away. With no song left, it goes.
     */
    public void setCurrentSong(Sarki song) {
        if (song == null) {
            reset();
            return;
        }
        PlayerService player = PlayerService.getInstance();
        boolean playing = player.isPlaying() || player.isPreparing();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(service, CHANNEL_ID)
                .setSmallIcon(R.drawable.baseline_music_note_white_36)
                .setContentTitle(song.getTitle())
                .setContentText(song.getArtist())
                .setContentIntent(PendingIntent.getActivity(service, 0,
                        service.getPackageManager().getLaunchIntentForPackage(service.getPackageName()),
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .setDeleteIntent(action("durdur"))
                .addAction(android.R.drawable.ic_media_previous, service.getString(R.string.onceki), action("geriyesar"))
                .addAction(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play,
                        service.getString(playing ? R.string.duraklat : R.string.oynat),
                        action(playing ? "duraklat" : "gecisduraklat"))
                .addAction(android.R.drawable.ic_media_next, service.getString(R.string.sonraki), action("atla"))
                .addAction(android.R.drawable.ic_menu_close_clear_cancel, service.getString(R.string.durdur), action("durdur"));
        style(builder);
        Notification notification = builder.build();
        if (playing) {
            ContextCompat.startForegroundService(service, new Intent(service, AnaServis.class));
            service.startForeground(NOTIFICATION_ID, notification);
        } else {
            leaveForeground();
            manager.notify(NOTIFICATION_ID, notification);
        }
    }

    /**
     * Playback stopped with nothing left to play: the notification goes.
     */
    public void reset() {
        service.stopForeground(true);
        manager.cancel(NOTIFICATION_ID);
    }

    public void release() {
        reset();
    }

    protected abstract void style(NotificationCompat.Builder builder);

    /**
     * Ends the foreground state but keeps the notification.
     */
    protected abstract void leaveForeground();

    private PendingIntent action(String name) {
        Intent intent = new Intent(service, AnaServis.class).setAction("com.ralravan.sarkikulesi." + name);
        return PendingIntent.getService(service, name.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
