/*
 * Stand-in for the MoPub ads SDK, which no registry serves: why an ad or consent dialog did not
 * load. The stand-in never fails a load, so it never hands one out.
 */
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL,
    UNSPECIFIED
}
