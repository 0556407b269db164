/*
 * Stand-in for the MoPub ads SDK, which no registry serves: the renderer for MoPub's own native
 * ads, holding its ViewBinder. No ads are drawn.
 */
package com.mopub.nativeads;

public class MoPubStaticNativeAdRenderer implements MoPubAdRenderer {
    final ViewBinder viewBinder;

    public MoPubStaticNativeAdRenderer(ViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }
}
