package com.ralravan.sarkikulesi.ekkutuphaneler.osview;

import com.kabouzeid.appthemehelper.util.ColorUtil;

/**
 * Colour helper for views that fade in as a page scrolls.
 */
public class ScrollUtils {

    /**
     * baseColor with its alpha replaced by alpha (0 to 1, clamped).
     */
    public static int getColorWithAlpha(float alpha, int baseColor) {
        return ColorUtil.withAlpha(baseColor, alpha);
    }
}
