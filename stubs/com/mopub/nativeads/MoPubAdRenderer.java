/*
 * Stand-in for the MoPub ads SDK, which no registry serves: the common type of the native-ad
 * renderers registered on MoPubRecyclerAdapter. The stand-in draws no ads, so it has no members.
 */
package com.mopub.nativeads;

public interface MoPubAdRenderer {
}
