package com.flurry.android;

import android.content.Context;

import com.flurry.android.marketing.FlurryMarketingModule;

/**
 * Stand-in for the Flurry analytics SDK, which no registry serves. Analytics are not rebuilt:
 * the agent is built and started, and nothing is recorded or sent.
 */
public final class FlurryAgent {

    public static class Builder {
        public Builder withLogEnabled(boolean enabled) {
            return this;
        }

        public Builder withModule(FlurryMarketingModule module) {
            return this;
        }

        public void build(Context context, String apiKey) {
        }
    }
}
