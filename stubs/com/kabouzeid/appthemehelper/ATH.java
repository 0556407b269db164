/*
 * Stand-in for app-theme-helper, which no registry serves: its entry point, here only the
 * switch for dark (on a light background) status-bar icons, which it really sets.
 */
package com.kabouzeid.appthemehelper;

import android.app.Activity;
import android.os.Build;
import android.view.View;

public final class ATH {
    private ATH() {
    }

    /**
     * Sets or clears the light-status-bar flag on the window's decor view (API 23 and later; on
     * older versions the status bar icons cannot change colour, so nothing is done).
     */
    public static void setLightStatusbar(Activity activity, boolean enabled) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (enabled) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }
}
