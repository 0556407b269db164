/*
 * Stand-in for app-theme-helper, which no registry serves: colour arithmetic on ARGB ints,
 * really computed.
 */
package com.kabouzeid.appthemehelper.util;

import android.graphics.Color;

public final class ColorUtil {
    private ColorUtil() {
    }

    /** The same colour 10% darker (HSV value times 0.9), alpha kept. */
    public static int darkenColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= 0.9f;
        return Color.HSVToColor(Color.alpha(color), hsv);
    }

    /** True if dark text reads better than light text on this colour (luma of at least 0.5). */
    public static boolean isColorLight(int color) {
        double luma = (0.299 * Color.red(color) + 0.587 * Color.green(color)
                + 0.114 * Color.blue(color)) / 255.0;
        return luma >= 0.5;
    }

    /** The colour with its alpha set to the given fraction (0 to 1) of full opacity. */
    public static int withAlpha(int color, float alpha) {
        int a = Math.round(Math.max(0f, Math.min(1f, alpha)) * 255f);
        return (color & 0x00FFFFFF) | (a << 24);
    }
}
