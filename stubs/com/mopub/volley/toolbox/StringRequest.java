/*
 * Decodes every body as UTF-8, unlike Volley, which takes the charset from Content-Type and falls
 * back to ISO-8859-1.
 */
package com.mopub.volley.toolbox;

import com.mopub.volley.Request;
import com.mopub.volley.Response;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for Volley's text request (see com.mopub.volley.Request): the body is read as UTF-8.
 */
public class StringRequest extends Request<String> {

    private final Response.Listener<String> listener;

    public StringRequest(int method, String url, Response.Listener<String> listener,
                         Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    @Override
    protected String parseResponse(byte[] body) {
        return new String(body, StandardCharsets.UTF_8);
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(response);
    }
}
