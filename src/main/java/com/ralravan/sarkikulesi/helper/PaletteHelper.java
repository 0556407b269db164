package com.ralravan.sarkikulesi.helper;

import android.graphics.Bitmap;
import android.support.v7.graphics.Palette;

/**
 * Palettes of artwork bitmaps, for tinting the player around the cover.
 */
public class PaletteHelper {

    /**
     * Computes the palette right away, on the calling thread.
     */
    public static Palette createPalette(Bitmap bitmap) {
        return Palette.from(bitmap).generate();
    }

    /**
     * The colour of the palette's most populous swatch, or fallback when it has none.
     */
    public static int getDominantColor(Palette palette, int fallback) {
        return palette.getDominantColor(fallback);
    }
}
