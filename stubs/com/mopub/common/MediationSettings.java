/*
 * Stand-in for the MoPub ads SDK, which no registry serves: the common type of the per-network
 * settings objects handed to SdkConfiguration.Builder.withMediationSettings.
 */
package com.mopub.common;

public interface MediationSettings {
}
