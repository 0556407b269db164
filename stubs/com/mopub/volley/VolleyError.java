package com.mopub.volley;

/**
 * Stand-in for Volley's request failure (see Request).
 */
public class VolleyError extends Exception {

    public VolleyError(Throwable cause) {
        super(cause);
    }
}
