/*
 * Stand-in for MoPub's Facebook Audience Network native-ad mediation adapter, which no registry
 * serves: a renderer that holds its FacebookViewBinder (the row layout and the ids of its parts).
 * No ads are drawn.
 */
package com.mopub.nativeads;

/**
 * Keeps the binder and nothing else: MoPub's renderer inflates the row layout and fills in each
 * ad, but this one draws nothing.
 */
public class FacebookAdRenderer implements MoPubAdRenderer {
    final FacebookViewBinder viewBinder;

    public FacebookAdRenderer(FacebookViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }

    public static class FacebookViewBinder {
        final int layoutId;
        final int titleId;
        final int adIconViewId;
        final int callToActionId;
        final int adChoicesRelativeLayoutId;

        private FacebookViewBinder(Builder builder) {
            layoutId = builder.layoutId;
            titleId = builder.titleId;
            adIconViewId = builder.adIconViewId;
            callToActionId = builder.callToActionId;
            adChoicesRelativeLayoutId = builder.adChoicesRelativeLayoutId;
        }

        /**
         * Has no textId or mediaViewId setters, which MoPub's FacebookViewBinder.Builder offers.
         */
        public static class Builder {
            private final int layoutId;
            private int titleId;
            private int adIconViewId;
            private int callToActionId;
            private int adChoicesRelativeLayoutId;

            public Builder(int layoutId) {
                this.layoutId = layoutId;
            }

            public Builder titleId(int titleId) {
                this.titleId = titleId;
                return this;
            }

            public Builder adIconViewId(int adIconViewId) {
                this.adIconViewId = adIconViewId;
                return this;
            }

            public Builder callToActionId(int callToActionId) {
                this.callToActionId = callToActionId;
                return this;
            }

            public Builder adChoicesRelativeLayoutId(int adChoicesRelativeLayoutId) {
                this.adChoicesRelativeLayoutId = adChoicesRelativeLayoutId;
                return this;
            }

            public FacebookViewBinder build() {
                return new FacebookViewBinder(this);
            }
        }
    }
}
