// Stand-in for the Volley fork's response cache (the library is not served here). The queue
// records each response body by URL; nothing is served from it, because the app removes the
// entry before every request and the school service sends no cache headers.
package com.android.volley;

import java.util.HashMap;
import java.util.Map;

public class Cache {

    private final Map<String, String> entries = new HashMap<String, String>();

    synchronized void put(String url, String body) {
        entries.put(url, body);
    }

    public synchronized void remove(String url) {
        entries.remove(url);
    }
}
