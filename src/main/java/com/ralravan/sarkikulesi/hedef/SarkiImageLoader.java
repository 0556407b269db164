package com.ralravan.sarkikulesi.hedef;

import android.content.Context;

import com.a.a.d_2;
import com.a.a.i.c;
import com.a.a.j_2;
import com.ralravan.sarkikulesi.R;
import com.ralravan.sarkikulesi.helper.AppSettings;
import com.ralravan.sarkikulesi.helper.MediaStoreHelper;
import com.ralravan.sarkikulesi.hedef.image.BitmapPaletteTranscoder;
import com.ralravan.sarkikulesi.hedef.image.PaletteBitmap;
import com.ralravan.sarkikulesi.model.Sarki;

public class SarkiImageLoader {

    private static final com.a.a.d.b.b_2 diskCacheStrategy = com.a.a.d.b.b_2.SOURCE;

    /**
     * This is shared by every builder, so build() uses the theme chosen by the most recent
     * forContext call.
     */
    private static int placeholderRes = R.drawable.pholder_light;


    public static com.a.a.d.c_2 createSignature(Sarki sarki) {
        // getAddedTime() is the only per-song value passed, so two songs with the same added time
        // give equal arguments.
        return new c("", sarki.getAddedTime(), 0);
    }

    public static d_2 buildRequest(j_2 requestManager, Sarki sarki, boolean preferLocalImages) {
        // With preferLocalImages the song's file path is passed. Otherwise the URI from
        // MediaStoreHelper is passed.
        if (preferLocalImages) {
            return requestManager.a(sarki.getPath());
        }
        return requestManager.b(MediaStoreHelper.getAlbumArtUri(sarki.getDuration()));
    }

    public static class ImageRequestConfig {
        final com.a.a.j_2 requestManager;
        final Sarki sarki;
        boolean useThumbnail;
        boolean isLocal;

        private ImageRequestConfig(com.a.a.j_2 requestManager, Sarki sarki, boolean isLocal) {
            this.requestManager = requestManager;
            this.sarki = sarki;
            this.isLocal = isLocal;
        }

        public static ImageRequestConfig create(j_2 requestManager, Sarki sarki, boolean isLocal) {
            return new ImageRequestConfig(requestManager, sarki, isLocal);
        }

        public ImageRequestConfig setUseThumbnail(boolean useThumbnail) {
            this.useThumbnail = useThumbnail;
            return this;
        }

        /**
         * This overwrites the shared placeholder for all builders, so build() soon after to get
         * this context's theme.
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

        public com.a.a.a_2<?, PaletteBitmap> build() {
            // The two chains differ only in the extra .b(placeholderRes) call on the thumbnail
            // path. Each build creates a new transcoder bound to the given context.
            if (config.useThumbnail) {
                return buildRequest(config.requestManager, config.sarki, config.isLocal)
                        .h()
                        .a(new BitmapPaletteTranscoder(context), PaletteBitmap.class)
                        .a(diskCacheStrategy)
                        .c(placeholderRes)
                        .a(android.R.anim.fade_in)
                        .b(placeholderRes).b().a(createSignature(config.sarki));
            }
            return buildRequest(config.requestManager, config.sarki, config.isLocal)
                    .h()
                    .a(new BitmapPaletteTranscoder(context), PaletteBitmap.class)
                    .a(diskCacheStrategy)
                    .c(placeholderRes)
                    .a(android.R.anim.fade_in)
                    .b()
                    .a(createSignature(config.sarki));
        }
    }
}
