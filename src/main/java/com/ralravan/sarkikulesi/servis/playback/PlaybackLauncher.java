package com.ralravan.sarkikulesi.servis.playback;

import io.reactivex.disposables.CompositeDisposable;

public class PlaybackLauncher {
    private static CompositeDisposable disposables;

    /**
     * Replaces the cached container whenever it is null or isDisposed() returns true.
     */
    private static CompositeDisposable getDisposables() {
        if (disposables == null || disposables.isDisposed())
            disposables = new CompositeDisposable();

        return disposables;
    }

    public static void reset() {
        getDisposables().dispose();
    }
}
