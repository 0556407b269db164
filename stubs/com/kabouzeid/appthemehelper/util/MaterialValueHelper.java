/*
 * Stand-in for app-theme-helper, which no registry serves: Material text colours. Only the
 * disabled secondary text colour is used (as the "off" tint of icons).
 */
package com.kabouzeid.appthemehelper.util;

import android.content.Context;

public final class MaterialValueHelper {
    private MaterialValueHelper() {
    }

    /**
     * Disabled secondary text: white at 50% opacity on a dark background ({@code dark} true),
     * black at 38% opacity on a light one.
     */
    public static int getSecondaryDisabledTextColor(Context context, boolean dark) {
        return dark ? ColorUtil.withAlpha(0xFFFFFFFF, 0.5f) : ColorUtil.withAlpha(0xFF000000, 0.38f);
    }
}
