/*
 * Stand-in for MoPub's Flurry native-ad mediation adapter, which no registry serves: a renderer
 * that holds its FlurryViewBinder. No ads are drawn.
 */
package com.mopub.nativeads;

public class FlurryNativeAdRenderer implements MoPubAdRenderer {
    final FlurryViewBinder viewBinder;

    public FlurryNativeAdRenderer(FlurryViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }
}
