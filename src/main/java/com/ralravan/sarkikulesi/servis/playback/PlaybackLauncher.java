package com.ralravan.sarkikulesi.servis.playback;

import a.a.b.a_2;

public class PlaybackLauncher {
    private static a_2 engine;

    /**
     * Replaces the cached engine whenever it is null or b() returns true.
     */
    private static a_2 getEngine() {
        if (engine == null || engine.b())
            engine = new a_2();

        return engine;
    }

    public static void reset() {
        getEngine().a();
    }
}
