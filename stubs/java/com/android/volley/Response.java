// Stand-in for the Volley fork's com.android.volley.Response (the library is not served here):
// the two listener types the app implements.
package com.android.volley;

import com.android.volley.error.VolleyError;

public class Response<T> {

    public interface Listener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }
}
