/*
 * Stand-in for the MoPub ads SDK, which no registry serves: the settings for MoPub.initializeSdk,
 * built with a Builder. It only holds what it is given; the stand-in SDK loads no networks.
 */
package com.mopub.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SdkConfiguration {
    final String adUnitId;
    final List<MediationSettings> mediationSettings;
    final List<String> networksToInit;

    private SdkConfiguration(Builder builder) {
        adUnitId = builder.adUnitId;
        mediationSettings = Collections.unmodifiableList(new ArrayList<>(builder.mediationSettings));
        networksToInit = Collections.unmodifiableList(new ArrayList<>(builder.networksToInit));
    }

    public static class Builder {
        private final String adUnitId;
        private final List<MediationSettings> mediationSettings = new ArrayList<>();
        private final List<String> networksToInit = new ArrayList<>();

        public Builder(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder withMediationSettings(MediationSettings... settings) {
            if (settings != null) {
                mediationSettings.addAll(Arrays.asList(settings));
            }
            return this;
        }

        /** Class names of the mediation adapters to start. */
        public Builder withNetworksToInit(List<String> networks) {
            if (networks != null) {
                networksToInit.addAll(networks);
            }
            return this;
        }

        public SdkConfiguration build() {
            return new SdkConfiguration(this);
        }
    }
}
