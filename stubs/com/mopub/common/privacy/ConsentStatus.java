/*
 * Stand-in for the MoPub ads SDK, which no registry serves: a user's consent state, passed to
 * ConsentStatusChangeListener. The stand-in needs no consent, so its state never changes.
 */
package com.mopub.common.privacy;

public enum ConsentStatus {
    UNKNOWN,
    GIVEN,
    REFUSED
}
