/*
 * Stand-in for MoPub's Google Play services banner mediation adapter, which no registry serves.
 * Only its settings class is used: it holds the extras (such as "npa") it is given.
 */
package com.mopub.mobileads;

import android.os.Bundle;

import com.mopub.common.MediationSettings;

public class GooglePlayServicesBanner {

    public static class GooglePlayServicesMediationSettings implements MediationSettings {
        private final Bundle npaBundle;

        public GooglePlayServicesMediationSettings(Bundle npaBundle) {
            this.npaBundle = npaBundle == null ? new Bundle() : new Bundle(npaBundle);
        }
    }
}
