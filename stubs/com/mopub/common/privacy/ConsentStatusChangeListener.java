/*
 * Stand-in for the MoPub ads SDK, which no registry serves: told when the user's consent state
 * changes (which never happens in the stand-in).
 */
package com.mopub.common.privacy;

public interface ConsentStatusChangeListener {
    void onConsentStateChange(ConsentStatus oldStatus, ConsentStatus newStatus,
                              boolean canCollectPersonalInformation);
}
