// Stand-in for the Volley fork's com.android.volley.request.JsonObjectRequest (the library is
// not served here): a GET whose response body is parsed into a JSONObject. The app only sends
// Request.Method.GET with a null body.
package com.android.volley.request;

import com.android.volley.Request;
import com.android.volley.Response;

import org.json.JSONObject;

public class JsonObjectRequest extends Request<JSONObject> {

    private final Response.Listener<JSONObject> listener;

    public JsonObjectRequest(int method, String url, JSONObject jsonRequest,
            Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // The method and body arguments are ignored here, unlike Volley.
        super(url, errorListener);
        this.listener = listener;
    }

    @Override
    protected JSONObject parseResponse(String body) throws Exception {
        return new JSONObject(body);
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        listener.onResponse(response);
    }
}
