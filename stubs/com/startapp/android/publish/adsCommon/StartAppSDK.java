/*
 * Stand-in for the StartApp ads SDK, which no registry serves: no ads are fetched. It only
 * remembers its app id and the last consent the app passed on.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public final class StartAppSDK {
    private static volatile String appId;
    private static volatile boolean returnAdsEnabled;
    private static volatile boolean consentGiven;
    private static volatile long consentTimestamp;

    private StartAppSDK() {
    }

    public static void init(Context context, String appId, boolean returnAdsEnabled) {
        StartAppSDK.appId = appId;
        StartAppSDK.returnAdsEnabled = returnAdsEnabled;
    }

    public static void setUserConsent(Context context, String consentType, long timestamp,
                                      boolean enabled) {
        consentGiven = enabled;
        consentTimestamp = timestamp;
    }
}
