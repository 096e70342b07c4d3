/*
 * Sends the stored device token and user id to the server's updaterealdevicetoken script as one
 * GET request through the application's shared Volley queue. The constructor reads both values
 * from ProfileSessionManager and queues the request at once, so creating an instance is the whole
 * operation. The reply's status is read but not acted on, and failures are only logged.
 */
package com.valvotra.mydigischool.webserrvice;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.VolleyError;
import com.android.volley.request.JsonObjectRequest;
import com.valvotra.mydigischool.Url;
import com.valvotra.mydigischool.app.MyApplication;
import com.valvotra.mydigischool.customview.CustomToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UpdateDevicetoken {

    String str_address_id;
    Context context;
    Activity act;
    CustomToast ct;
    String iscloseact = "false";
    String Devicetoken = "";
    ProfileSessionManager profsession;
    private static final String TAG_SUCCESS = "response";
    private static final String TAG_MESSAGE = "message";
    int postion;

    /**
     * The Context is cast to Activity, so callers must pass an Activity or the cast throws
     * ClassCastException. Each construction queues a fresh request, and isclose is only stored.
     */
    public UpdateDevicetoken(Context c, String isclose) {
        context = c;
        act = (Activity) context;
        ct = new CustomToast(act);
        iscloseact = isclose;
        profsession = new ProfileSessionManager(act);
        // If the stored token is the text "null" or empty, Devicetoken stays empty, and the
        // request then carries "devicetoken=" with no value.
        if (!profsession.GetSharedPreferences("devicetoken").equalsIgnoreCase("null") && !profsession.GetSharedPreferences("devicetoken").equalsIgnoreCase("")) {
            Devicetoken = profsession.GetSharedPreferences("devicetoken");

        } else {
            Devicetoken = "";

        }

        Updatedevicetokenfn();

    }

    private void Updatedevicetokenfn() {
        String updaterealdevicetoken  = ServiceList.updaterealdevicetoken;
        if (!profsession.GetSharedPreferences("id").equals("") && !profsession.GetSharedPreferences("id").equals("null") && !profsession.GetSharedPreferences("id").equals("0")) {
            updaterealdevicetoken = ServiceList.updaterealdevicetoken;

        } else {
           updaterealdevicetoken = ServiceList.updaterealdevicetoken;
        }
        // Values are joined without URL encoding. With id 42 and token abc, the result is RootIp +
        // "updaterealdevicetoken.php?user_id=42&devicetoken=abc&from=Android". The stored id is
        // sent as it is, even when it is empty, "null" or "0".
        final String urlweb = ServiceList.RootIp + updaterealdevicetoken + "user_id=" + profsession.GetSharedPreferences("id") + "&devicetoken=" + Devicetoken + "&from=Android";

        final JsonObjectRequest jsonObjReq = new JsonObjectRequest(com.android.volley.Request.Method.GET,
                Url.GetUrl(urlweb), null,
                new com.android.volley.Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("Userchoice", response.toString());
                        Log.d("url", urlweb);
                        if (response != null) {
                            try {
                                // A missing status key makes getString throw, and the empty catch
                                // absorbs it; the value is not used.
                                String status = response.getString("status");


                            } catch (Exception e) {

                            }


                        }

                    }
                },
                new com.android.volley.Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // No retry or user message follows a failure.
                        VolleyLog.d("Userchoice", "Error: " + error.getMessage());
                    }
                }) {

            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                return headers;
            }

        };

        String tag_json_obj = "jobj_req";
        // Drops any cache entry stored under urlweb before the request is queued with the tag
        // jobj_req.
        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        // Adding request to request queue
        MyApplication.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);

    }

}
