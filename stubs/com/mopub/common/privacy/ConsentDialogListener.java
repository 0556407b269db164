/*
 * Stand-in for the MoPub ads SDK, which no registry serves: told whether a consent dialog asked
 * for with PersonalInfoManager.loadConsentDialog could be loaded.
 */
package com.mopub.common.privacy;

import com.mopub.mobileads.MoPubErrorCode;

public interface ConsentDialogListener {
    void onConsentDialogLoaded();

    void onConsentDialogLoadFailed(MoPubErrorCode errorCode);
}
