/*
 * Immutable pair of a bitmap and the palette computed from it, as produced by
 * BitmapPaletteTranscoder for SarkiImageLoader requests.
 */
package com.ralravan.sarkikulesi.hedef.image;

import android.graphics.Bitmap;
import android.support.v7.graphics.Palette;

public class PaletteBitmap {
    private final Bitmap bitmap;
    private final Palette palette;

    public PaletteBitmap(Bitmap bitmap, Palette palette) {
        this.bitmap = bitmap;
        this.palette = palette;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Palette getPalette() {
        return palette;
    }
}
