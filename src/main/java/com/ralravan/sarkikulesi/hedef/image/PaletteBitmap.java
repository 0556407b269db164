package com.ralravan.sarkikulesi.hedef.image;

import android.graphics.Bitmap;

/**
 * Pairs a bitmap with the palette computed from it. Neither reference changes after construction.
 */
public class PaletteBitmap {
    private final Bitmap bitmap;
    private final android.support.v7.graphics.Palette palette;

    public PaletteBitmap(Bitmap bitmap, android.support.v7.graphics.Palette palette) {
        this.bitmap = bitmap;
        this.palette = palette;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public android.support.v7.graphics.Palette getPalette() {
        return palette;
    }
}
