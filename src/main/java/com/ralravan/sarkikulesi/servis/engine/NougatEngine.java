package com.ralravan.sarkikulesi.servis.engine;

import android.app.Service;

/**
 * API 24 and newer: the media notification of LollipopEngine, detached from the service when
 * playback pauses, so the system keeps it even if the service goes.
 */
public class NougatEngine extends LollipopEngine {

    @Override
    protected void leaveForeground() {
        service.stopForeground(Service.STOP_FOREGROUND_DETACH);
    }
}
