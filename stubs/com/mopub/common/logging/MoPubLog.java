/*
 * Stand-in for the MoPub ads SDK, which no registry serves: its log, written to the Android log
 * under the tag "MoPub".
 */
package com.mopub.common.logging;

import android.util.Log;

public final class MoPubLog {
    private static final String TAG = "MoPub";

    private MoPubLog() {
    }

    public static void i(String message) {
        Log.i(TAG, String.valueOf(message));
    }
}
