/*
 * Stand-in for the MoPub ads SDK, which no registry serves: names the layout of a native-ad row
 * and the ids of its parts. It only holds what its Builder is given.
 */
package com.mopub.nativeads;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * No shown renderer reads these ids, so nothing here ever binds a row to them.
 */
public class ViewBinder {
    final int layoutId;
    final int titleId;
    final int iconImageId;
    final int callToActionId;
    final int privacyInformationIconImageId;
    final Map<String, Integer> extras;

    private ViewBinder(Builder builder) {
        layoutId = builder.layoutId;
        titleId = builder.titleId;
        iconImageId = builder.iconImageId;
        callToActionId = builder.callToActionId;
        privacyInformationIconImageId = builder.privacyInformationIconImageId;
        extras = Collections.unmodifiableMap(new HashMap<>(builder.extras));
    }

    /**
     * Has no textId or mainImageId setters, which MoPub's ViewBinder.Builder offers.
     */
    public static class Builder {
        private final int layoutId;
        private int titleId;
        private int iconImageId;
        private int callToActionId;
        private int privacyInformationIconImageId;
        private final Map<String, Integer> extras = new HashMap<>();

        public Builder(int layoutId) {
            this.layoutId = layoutId;
        }

        public Builder titleId(int titleId) {
            this.titleId = titleId;
            return this;
        }

        public Builder iconImageId(int iconImageId) {
            this.iconImageId = iconImageId;
            return this;
        }

        public Builder callToActionId(int callToActionId) {
            this.callToActionId = callToActionId;
            return this;
        }

        public Builder privacyInformationIconImageId(int privacyInformationIconImageId) {
            this.privacyInformationIconImageId = privacyInformationIconImageId;
            return this;
        }

        /** Ids of network-specific parts, by name. */
        public Builder addExtras(Map<String, Integer> resourceIds) {
            if (resourceIds != null) {
                extras.putAll(resourceIds);
            }
            return this;
        }

        public ViewBinder build() {
            return new ViewBinder(this);
        }
    }
}
