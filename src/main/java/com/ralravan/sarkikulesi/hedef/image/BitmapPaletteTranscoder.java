package com.ralravan.sarkikulesi.hedef.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.a.a.d.b.l;
import com.a.a.g_2;
import com.ralravan.sarkikulesi.helper.PaletteHelper;

public class BitmapPaletteTranscoder implements com.a.a.d.d.f.c<Bitmap, PaletteBitmap> {

    private final com.a.a.d.b.a.c bitmapPool;

    public BitmapPaletteTranscoder(Context context) {
        this(g_2.a(context).a());
    }

    public BitmapPaletteTranscoder(com.a.a.d.b.a.c bitmapPool) {
        this.bitmapPool = bitmapPool;
    }

    @Override
    public l<PaletteBitmap> a(l<Bitmap> bitmapResource) {
        // The palette is computed right away from the same bitmap instance that the new resource
        // later returns to the pool or recycles.
        final Bitmap loadedBitmap = bitmapResource.b();
        final PaletteBitmap paletteBitmap = new PaletteBitmap(loadedBitmap, PaletteHelper.createPalette(loadedBitmap));
        return new BitmapPaletteResource(paletteBitmap, bitmapPool);
    }

    @Override
    public String a() {
        // A fixed string, the same for every instance.
        return "BitmapPaletteTranscoder.com.ralravan.sarkikulesi";
    }
}
