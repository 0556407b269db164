package com.ralravan.sarkikulesi.servis.playback;

import io.reactivex.disposables.CompositeDisposable;

public class PlaybackLauncher {
    private static CompositeDisposable engine;

    /**
     * Replaces the cached engine whenever it is null or isDisposed() returns true.
     */
    private static CompositeDisposable getEngine() {
        if (engine == null || engine.isDisposed())
            engine = new CompositeDisposable();

        return engine;
    }

    public static void reset() {
        getEngine().dispose();
    }
}
