// Stand-in for the Volley fork's com.android.volley.VolleyLog (the library is not served here).
package com.android.volley;

import android.util.Log;

public class VolleyLog {

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
