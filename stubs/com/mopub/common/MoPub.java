/*
 * Stand-in for the MoPub ads SDK, which no registry serves: no ads are fetched. Initialisation
 * only marks the SDK as ready and then tells the app's listener on the main thread, as a real
 * initialisation does once it has finished.
 */
package com.mopub.common;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mopub.common.privacy.PersonalInfoManager;

public final class MoPub {
    private static volatile boolean initialized;
    private static final PersonalInfoManager personalInfoManager = new PersonalInfoManager();

    private MoPub() {
    }

    public static boolean isSdkInitialized() {
        return initialized;
    }

    /**
     * Finishes at once but reports on the main thread's next turn, so the listener never runs
     * inside the caller's own frame, just as with an initialisation that completes later.
     */
    public static void initializeSdk(Context context, SdkConfiguration configuration,
                                     final SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                initialized = true;
                if (listener != null) {
                    listener.onInitializationFinished();
                }
            }
        });
    }

    /** The consent manager; the stand-in never needs consent (see PersonalInfoManager). */
    public static PersonalInfoManager getPersonalInformationManager() {
        return personalInfoManager;
    }

    /** Nothing is held per activity, so there is nothing to release. */
    public static void onDestroy(Activity activity) {
    }
}
