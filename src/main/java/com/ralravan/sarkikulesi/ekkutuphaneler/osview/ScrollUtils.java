package com.ralravan.sarkikulesi.ekkutuphaneler.osview;

/**
 * Colour helper for views that fade in as a page scrolls.
 */
public class ScrollUtils {

    /**
     * baseColor with its alpha replaced by alpha (0 to 1, clamped).
     */
    public static int getColorWithAlpha(float alpha, int baseColor) {
        int a = Math.round(Math.max(0f, Math.min(1f, alpha)) * 255);
        return (a << 24) | (baseColor & 0x00FFFFFF);
    }
}
