/*
 * Stand-in for MoPub's Flurry native-ad mediation adapter, which no registry serves: the Flurry
 * row layout, built from a plain ViewBinder that it holds.
 */
package com.mopub.nativeads;

public class FlurryViewBinder {
    final ViewBinder staticViewBinder;

    private FlurryViewBinder(Builder builder) {
        staticViewBinder = builder.staticViewBinder;
    }

    public static class Builder {
        private final ViewBinder staticViewBinder;

        public Builder(ViewBinder staticViewBinder) {
            this.staticViewBinder = staticViewBinder;
        }

        public FlurryViewBinder build() {
            return new FlurryViewBinder(this);
        }
    }
}
