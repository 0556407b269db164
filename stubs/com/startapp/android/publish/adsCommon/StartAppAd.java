/*
 * Stand-in for the StartApp ads SDK, which no registry serves: its ad class, of which only the
 * switch for the start-up splash ad is used. The stand-in shows no splash either way.
 */
package com.startapp.android.publish.adsCommon;

public class StartAppAd {
    private static volatile boolean splashDisabled;

    public static void disableSplash() {
        splashDisabled = true;
    }
}
