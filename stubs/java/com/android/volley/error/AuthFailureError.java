// Stand-in for the Volley fork's com.android.volley.error.AuthFailureError (the library is not
// served here): what Request.getHeaders() may throw.
package com.android.volley.error;

public class AuthFailureError extends VolleyError {

    public AuthFailureError(String message) {
        super(message);
    }
}
