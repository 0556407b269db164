/*
 * Stand-in for app-theme-helper, which no registry serves: its store of theme colours. The app
 * only reads the primary and secondary text colours; each comes from the store's
 * SharedPreferences when set there, else from the current theme's android:textColorPrimary /
 * android:textColorSecondary, else from a plain dark-text default.
 */
package com.kabouzeid.appthemehelper;

import android.content.Context;
import android.content.SharedPreferences;

import com.kabouzeid.appthemehelper.util.ATHUtil;

public final class ThemeStore {
    static final String PREFS_NAME = "app_theme_helper_store";
    static final String KEY_TEXT_COLOR_PRIMARY = "text_color_primary";
    static final String KEY_TEXT_COLOR_SECONDARY = "text_color_secondary";

    /** Black at 87% and 54% opacity: primary and secondary text on a light background. */
    private static final int DEFAULT_TEXT_COLOR_PRIMARY = 0xDE000000;
    private static final int DEFAULT_TEXT_COLOR_SECONDARY = 0x8A000000;

    private ThemeStore() {
    }

    public static int textColorPrimary(Context context) {
        return read(context, KEY_TEXT_COLOR_PRIMARY, android.R.attr.textColorPrimary,
                DEFAULT_TEXT_COLOR_PRIMARY);
    }

    public static int textColorSecondary(Context context) {
        return read(context, KEY_TEXT_COLOR_SECONDARY, android.R.attr.textColorSecondary,
                DEFAULT_TEXT_COLOR_SECONDARY);
    }

    private static int read(Context context, String key, int themeAttr, int fallback) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (prefs.contains(key)) {
            return prefs.getInt(key, fallback);
        }
        return ATHUtil.resolveColor(context, themeAttr, fallback);
    }
}
