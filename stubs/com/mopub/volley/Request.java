package com.mopub.volley;

/**
 * Stand-in for the HTTP request of the Volley library that the MoPub SDK bundles, which no
 * registry serves (nor the SDK). With RequestQueue it does the real work: an HTTP request made
 * with the JDK's client on a worker thread, retried as its retry policy says, whose result is
 * delivered on the main thread.
 */
public abstract class Request<T> {

    public interface Method {
        int GET = 0;
    }

    final int method;
    final String url;
    private final Response.ErrorListener errorListener;
    DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(2500, 1, 1f);

    public Request(int method, String url, Response.ErrorListener errorListener) {
        this.method = method;
        this.url = url;
        this.errorListener = errorListener;
    }

    public Request<?> setRetryPolicy(DefaultRetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
        return this;
    }

    /**
     * Turns the response body into the result; runs on the worker thread.
     */
    protected abstract T parseResponse(byte[] body) throws Exception;

    protected abstract void deliverResponse(T response);

    void deliverError(VolleyError error) {
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
    }
}
