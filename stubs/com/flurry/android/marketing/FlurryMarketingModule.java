package com.flurry.android.marketing;

/**
 * Stand-in for Flurry's push-messaging module (see FlurryAgent); no messages arrive.
 */
public final class FlurryMarketingModule {

    public FlurryMarketingModule(FlurryMarketingOptions options) {
    }
}
