package com.mopub.volley.toolbox;

import android.content.Context;

import com.mopub.volley.RequestQueue;

/**
 * Stand-in for Volley's queue factory (see com.mopub.volley.Request).
 */
public class Volley {

    public static RequestQueue newRequestQueue(Context context) {
        return new RequestQueue();
    }
}
