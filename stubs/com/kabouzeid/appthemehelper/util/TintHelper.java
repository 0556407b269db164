/*
 * Stand-in for app-theme-helper, which no registry serves: tints drawables, really (a SRC_IN
 * tint through the support library's DrawableCompat).
 */
package com.kabouzeid.appthemehelper.util;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;

public final class TintHelper {
    private TintHelper() {
    }

    /**
     * A copy of the drawable (mutated, so other users of the same resource keep their look)
     * painted in the given colour; null stays null.
     */
    public static Drawable createTintedDrawable(Drawable drawable, int color) {
        if (drawable == null) {
            return null;
        }
        Drawable tinted = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTintMode(tinted, PorterDuff.Mode.SRC_IN);
        DrawableCompat.setTint(tinted, color);
        return tinted;
    }
}
