// Stand-in for the Volley fork's com.android.volley.error.VolleyError (the library is not served
// here): what the error listeners receive.
package com.android.volley.error;

public class VolleyError extends Exception {

    public VolleyError(String message) {
        super(message);
    }

    public VolleyError(Throwable cause) {
        super(cause);
    }
}
