/*
 * Keeps a static reference to itself and one lazily built request queue, which screens reach
 * through getInstance.
 */
package com.valvotra.mydigischool.app;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

/**
 * The Application: holds the one request queue every screen adds its requests to.
 */
public class MyApplication extends Application {

    private RequestQueue mRequestQueue;

    private static MyApplication mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this has run.
        mInstance = this;
    }

    public static synchronized MyApplication getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            // Built on first use; later calls return the same queue.
            mRequestQueue = new RequestQueue();
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // Requests share one tag, so cancelling by tag would catch all of them.
        req.setTag(tag);
        getRequestQueue().add(req);
    }
}
