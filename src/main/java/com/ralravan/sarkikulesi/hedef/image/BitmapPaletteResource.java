/*
 * Wraps a PaletteBitmap as a Glide resource, so the cache can size it by its bitmap's bytes and
 * give the bitmap back to the pool when released.
 */
package com.ralravan.sarkikulesi.hedef.image;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.util.Util;

public class BitmapPaletteResource implements Resource {

    private final PaletteBitmap paletteBitmap;
    private final BitmapPool bitmapPool;

    @Override
    public Object get() {
        return getPaletteBitmap();
    }

    public BitmapPaletteResource(PaletteBitmap paletteBitmap, BitmapPool bitmapPool) {
        this.paletteBitmap = paletteBitmap;
        this.bitmapPool = bitmapPool;
    }

    public PaletteBitmap getPaletteBitmap() {
        return paletteBitmap;
    }

    @Override
    public int getSize() {
        return Util.getBitmapByteSize(paletteBitmap.getBitmap());
    }

    // Returns the bitmap to the pool, or recycles it if the pool rejects it.
    @Override
    public void recycle() {
        if (!bitmapPool.put(paletteBitmap.getBitmap())) {
            paletteBitmap.getBitmap().recycle();
        }
    }
}
