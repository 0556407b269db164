/*
 * Builds Glide requests that load a Sarki's image as a bitmap and transcode it into a
 * PaletteBitmap carrying its color palette. Callers chain ImageRequestConfig.create, an optional
 * setUseThumbnail, forContext and build. forContext writes the theme's placeholder into a static
 * field that every builder reads, so build uses the placeholder set by the most recent forContext
 * call. The source is either the song's file path or a MediaStore album art URI, and the cache
 * signature is keyed on the song's added time.
 */
package com.ralravan.sarkikulesi.hedef;

import android.content.Context;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.signature.MediaStoreSignature;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralravan.sarkikulesi.R;
import com.ralravan.sarkikulesi.helper.AppSettings;
import com.ralravan.sarkikulesi.helper.MediaStoreHelper;
import com.ralravan.sarkikulesi.hedef.image.BitmapPaletteTranscoder;
import com.ralravan.sarkikulesi.hedef.image.PaletteBitmap;
import com.ralravan.sarkikulesi.model.Sarki;

public class SarkiImageLoader {

    /**
     * SOURCE keeps only the original source data in Glide's disk cache, not the transformed
     * results.
     */
    private static final DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.SOURCE;

    /**
     * Static and shared by all requests; starts as the light placeholder until forContext runs.
     */
    private static int placeholderRes = R.drawable.pholder_light;


    /**
     * Built from the added time alone, so a change in added time gives a new cache entry for the
     * same source.
     */
    public static Key createSignature(Sarki sarki) {
        return new MediaStoreSignature("", sarki.getAddedTime(), 0);
    }

    /**
     * true loads from the song's path; false loads the album art URI that MediaStoreHelper builds
     * from the song's duration.
     */
    public static DrawableTypeRequest buildRequest(RequestManager requestManager, Sarki sarki, boolean preferLocalImages) {
        if (preferLocalImages) {
            return requestManager.load(sarki.getPath());
        }
        return requestManager.loadFromMediaStore(MediaStoreHelper.getAlbumArtUri(sarki.getDuration()));
    }

    public static class ImageRequestConfig {
        final RequestManager requestManager;
        final Sarki sarki;
        /**
         * Selects the chain in build that also sets the error image; false by default.
         */
        boolean useThumbnail;
        /**
         * Passed to buildRequest as preferLocalImages.
         */
        boolean isLocal;

        private ImageRequestConfig(RequestManager requestManager, Sarki sarki, boolean isLocal) {
            this.requestManager = requestManager;
            this.sarki = sarki;
            this.isLocal = isLocal;
        }

        public static ImageRequestConfig create(RequestManager requestManager, Sarki sarki, boolean isLocal) {
            return new ImageRequestConfig(requestManager, sarki, isLocal);
        }

        public ImageRequestConfig setUseThumbnail(boolean useThumbnail) {
            this.useThumbnail = useThumbnail;
            return this;
        }

        /**
         * Picks the light or dark placeholder from AppSettings for this context, then hands the
         * config to a new builder.
         */
        public ImageRequestBuilder forContext(Context context) {
            if (AppSettings.isLightTheme(context)) {
                placeholderRes = R.drawable.pholder_light;
            } else {
                placeholderRes = R.drawable.pholder_dark;
            }
            return new ImageRequestBuilder(this, context);
        }

    }

    public static class ImageRequestBuilder {
        final Context context;
        private final ImageRequestConfig config;

        public ImageRequestBuilder(ImageRequestConfig config, Context context) {
            this.config = config;
            this.context = context;
        }

        public BitmapRequestBuilder<?, PaletteBitmap> build() {
            // The two chains differ only in the extra .error(placeholderRes) call on the thumbnail
            // path. Each build creates a new transcoder bound to the given context.
            if (config.useThumbnail) {
                return buildRequest(config.requestManager, config.sarki, config.isLocal)
                        .asBitmap()
                        .transcode(new BitmapPaletteTranscoder(context), PaletteBitmap.class)
                        .diskCacheStrategy(diskCacheStrategy)
                        .placeholder(placeholderRes)
                        .animate(android.R.anim.fade_in)
                        .error(placeholderRes).centerCrop().signature(createSignature(config.sarki));
            }
            return buildRequest(config.requestManager, config.sarki, config.isLocal)
                    .asBitmap()
                    .transcode(new BitmapPaletteTranscoder(context), PaletteBitmap.class)
                    .diskCacheStrategy(diskCacheStrategy)
                    .placeholder(placeholderRes)
                    .animate(android.R.anim.fade_in)
                    .centerCrop()
                    .signature(createSignature(config.sarki));
        }
    }
}
