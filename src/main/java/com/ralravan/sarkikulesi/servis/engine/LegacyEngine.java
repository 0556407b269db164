package com.ralravan.sarkikulesi.servis.engine;

import android.support.v4.app.NotificationCompat;

/**
 * Before API 21: a plain notification, shown at high priority so that its buttons are expanded.
 */
public class LegacyEngine extends PlaybackEngine {

    @Override
    protected void style(NotificationCompat.Builder builder) {
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
    }

    @Override
    protected void leaveForeground() {
        service.stopForeground(false);
    }
}
