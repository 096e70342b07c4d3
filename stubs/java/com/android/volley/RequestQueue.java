// Stand-in for the Volley fork's com.android.volley.RequestQueue (the library is not served
// here). It does the real work: each request is an HTTP GET with HttpURLConnection on a small
// pool of worker threads, and its result or error is handed to the listeners on the main looper.
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.error.VolleyError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class RequestQueue {

    private static final ExecutorService WORKERS = Executors.newFixedThreadPool(4, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "volley-worker");
            t.setDaemon(true);
            return t;
        }
    });

    private final Cache cache = new Cache();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public Cache getCache() {
        return cache;
    }

    /**
     * Work starts as soon as a request is added; there is no start() step and nothing is returned,
     * unlike Volley, whose add returns the request and whose dispatchers run only after start().
     */
    public <T> void add(final Request<T> request) {
        WORKERS.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String body = get(request);
                    final T response = request.parseResponse(body);
                    cache.put(request.getUrl(), body);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            request.deliverResponse(response);
                        }
                    });
                } catch (Exception e) {
                    final VolleyError error = e instanceof VolleyError ? (VolleyError) e : new VolleyError(e);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            request.deliverError(error);
                        }
                    });
                }
            }
        });
    }

    private static String get(Request<?> request) throws IOException, VolleyError {
        // Every request is sent as a GET with no retry, whatever method was set; Volley sends each
        // request's own method and retries under its retry policy.
        HttpURLConnection conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setUseCaches(false);
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            int code = conn.getResponseCode();
            if (code < 200 || code > 299) {
                throw new VolleyError("HTTP " + code + " for " + request.getUrl());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
