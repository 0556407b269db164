/*
 * Stand-in for the MoPub ads SDK, which no registry serves: the consent manager. No consent is
 * needed, so no dialog is ever due or shown and the consent state never changes.
 */
package com.mopub.common.privacy;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PersonalInfoManager {
    private final List<ConsentStatusChangeListener> listeners = new CopyOnWriteArrayList<>();

    /** Made by MoPub; the app gets it from MoPub.getPersonalInformationManager(). */
    public PersonalInfoManager() {
    }

    /** Never: the stand-in needs no consent. */
    public boolean shouldShowConsentDialog() {
        return false;
    }

    /**
     * There is no dialog to load, since none is ever due; the listener is not called, because
     * callers only ask for a dialog after shouldShowConsentDialog() said one is due.
     */
    public void loadConsentDialog(ConsentDialogListener listener) {
    }

    /** No dialog is loaded, so none is shown. */
    public boolean showConsentDialog() {
        return false;
    }

    /** Kept, though the stand-in's consent state never changes, so it is never called. */
    public void subscribeConsentStatusChangeListener(ConsentStatusChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }
}
