package com.mopub.volley;

/**
 * Stand-in for Volley's response callbacks (see Request).
 */
public class Response<T> {

    public interface Listener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }
}
