/*
 * Stand-in for the MoPub ads SDK, which no registry serves: the callback that
 * MoPub.initializeSdk calls on the main thread once the SDK is ready.
 */
package com.mopub.common;

public interface SdkInitializationListener {
    void onInitializationFinished();
}
