// Stand-in for the Volley fork's com.android.volley.Request (the library is not served here).
// Only what the app and its MyApplication use.
package com.android.volley;

import com.android.volley.error.AuthFailureError;
import com.android.volley.error.VolleyError;

import java.util.Collections;
import java.util.Map;

public abstract class Request<T> {

    public interface Method {
        int GET = 0;
    }

    private final String url;
    private final Response.ErrorListener errorListener;
    private Object tag;

    /**
     * Unlike Volley's constructor, no method: every request here is a GET.
     */
    protected Request(String url, Response.ErrorListener errorListener) {
        this.url = url;
        this.errorListener = errorListener;
    }

    public String getUrl() {
        return url;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Map<String, String> getHeaders() throws AuthFailureError {
        return Collections.emptyMap();
    }

    /** Turns the response body into the listener's type; throws when it cannot. */
    protected abstract T parseResponse(String body) throws Exception;

    protected abstract void deliverResponse(T response);

    void deliverError(VolleyError error) {
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
    }
}
