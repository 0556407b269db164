/*
 * Requests start as soon as they are added, with no start() call or cache, unlike Volley; every
 * failure, including parse errors and non-2xx replies, is retried.
 */
package com.mopub.volley;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for Volley's request queue (see Request): four worker threads run the requests with
 * the JDK's HTTP client, and results and errors are posted to the main thread.
 */
public class RequestQueue {

    private final ExecutorService workers = Executors.newFixedThreadPool(4);
    private final Handler mainThread = new Handler(Looper.getMainLooper());

    public <T> Request<T> add(Request<T> request) {
        workers.execute(() -> run(request));
        return request;
    }

    private <T> void run(Request<T> request) {
        DefaultRetryPolicy policy = request.retryPolicy;
        int timeout = policy.initialTimeoutMs;
        Exception failure = null;
        for (int attempt = 0; attempt <= policy.maxNumRetries; attempt++) {
            try {
                T result = request.parseResponse(fetch(request, timeout));
                mainThread.post(() -> request.deliverResponse(result));
                return;
            } catch (Exception e) {
                failure = e;
                timeout += (int) (timeout * policy.backoffMultiplier);
            }
        }
        VolleyError error = new VolleyError(failure);
        mainThread.post(() -> request.deliverError(error));
    }

    private static byte[] fetch(Request<?> request, int timeout) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
        try {
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            // Any method other than GET goes out as POST, unlike Volley.
            connection.setRequestMethod(request.method == Request.Method.GET ? "GET" : "POST");
            int status = connection.getResponseCode();
            if (status < 200 || status > 299) {
                throw new IOException("HTTP " + status + " for " + request.url);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
            }
            return body.toByteArray();
        } finally {
            connection.disconnect();
        }
    }
}
