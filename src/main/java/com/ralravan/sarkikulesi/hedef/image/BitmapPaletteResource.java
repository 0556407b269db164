package com.ralravan.sarkikulesi.hedef.image;

import com.a.a.d.b.l;
import com.a.a.j.h;

public class BitmapPaletteResource implements l {

    private final PaletteBitmap paletteBitmap;
    private final com.a.a.d.b.a.c bitmapPool;

    @Override
    public Object b() {
        // Hands back the PaletteBitmap wrapper, not the bare Bitmap.
        return getPaletteBitmap();
    }

    public BitmapPaletteResource(PaletteBitmap paletteBitmap, com.a.a.d.b.a.c bitmapPool) {
        this.paletteBitmap = paletteBitmap;
        this.bitmapPool = bitmapPool;
    }

    public PaletteBitmap getPaletteBitmap() {
        return paletteBitmap;
    }

    @Override
    public int c() {
        // Computed from the bitmap alone; the palette plays no part.
        return h.a(paletteBitmap.getBitmap());
    }

    // Returns the bitmap to the pool, or recycles it if the pool rejects it.
    @Override
    public void d() {
        // Afterwards the bitmap is either in the pool or recycled, so anything from
        // getPaletteBitmap() must not draw it.
        if (!bitmapPool.a(paletteBitmap.getBitmap())) {
            paletteBitmap.getBitmap().recycle();
        }
    }
}
