/*
 * Glide transcoder step that turns a decoded Bitmap into a PaletteBitmap, pairing the same bitmap
 * with the palette PaletteHelper.createPalette builds from it. The result is wrapped in a
 * BitmapPaletteResource that returns the bitmap to this transcoder's pool when recycled.
 */
package com.ralravan.sarkikulesi.hedef.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.bumptech.glide.Glide;
import com.ralravan.sarkikulesi.helper.PaletteHelper;

public class BitmapPaletteTranscoder implements ResourceTranscoder<Bitmap, PaletteBitmap> {

    private final BitmapPool bitmapPool;

    /**
     * Takes the bitmap pool of the Glide instance for this context.
     */
    public BitmapPaletteTranscoder(Context context) {
        this(Glide.get(context).getBitmapPool());
    }

    public BitmapPaletteTranscoder(BitmapPool bitmapPool) {
        this.bitmapPool = bitmapPool;
    }

    @Override
    public Resource<PaletteBitmap> transcode(Resource<Bitmap> bitmapResource) {
        // The input bitmap object is passed on as is, so the returned resource takes over giving
        // it back to the pool.
        final Bitmap loadedBitmap = bitmapResource.get();
        final PaletteBitmap paletteBitmap = new PaletteBitmap(loadedBitmap, PaletteHelper.createPalette(loadedBitmap));
        return new BitmapPaletteResource(paletteBitmap, bitmapPool);
    }

    @Override
    public String getId() {
        return "BitmapPaletteTranscoder.com.ralravan.sarkikulesi";
    }
}
