package com.flurry.android.marketing;

/**
 * Stand-in for Flurry's push-messaging options (see FlurryAgent); the builder takes the
 * notification settings that the stand-in module has no use for.
 */
public final class FlurryMarketingOptions {

    public static class Builder {
        public Builder setupMessagingWithAutoIntegration() {
            return this;
        }

        public Builder withDefaultNotificationChannelId(String channelId) {
            return this;
        }

        public Builder withDefaultNotificationIconResourceId(int iconResourceId) {
            return this;
        }

        public Builder withDefaultNotificationIconAccentColor(int accentColor) {
            return this;
        }

        public FlurryMarketingOptions build() {
            return new FlurryMarketingOptions();
        }
    }
}
