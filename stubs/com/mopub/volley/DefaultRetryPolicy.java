package com.mopub.volley;

/**
 * Stand-in for Volley's retry policy (see Request): the first timeout, how many times a failed
 * request is tried again, and the factor by which the timeout grows on each try.
 */
public class DefaultRetryPolicy {

    final int initialTimeoutMs;
    final int maxNumRetries;
    final float backoffMultiplier;

    public DefaultRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        this.initialTimeoutMs = initialTimeoutMs;
        this.maxNumRetries = maxNumRetries;
        this.backoffMultiplier = backoffMultiplier;
    }
}
