/*
 * Lists the queries the signed-in student has sent, each with its reply, in a vertical
 * RecyclerView. onCreateView builds the view and, if the network is up, calls getquerylist. That
 * method sends one Volley GET carrying the access token, the student id from the session and a
 * timestamp. The response listener maps each JSON query into a HashMap keyed by Helper constants,
 * collects them in arrquery, and binds that list through RecyclerviewAdapterQuery. No row click
 * handling is attached here.
 */
package com.valvotra.mydigischool.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.VolleyError;
import com.android.volley.request.JsonObjectRequest;
import com.valvotra.mydigischool.Adapter.RecyclerviewAdapterQuery;
import com.valvotra.mydigischool.CustomProgressDialog;
import com.valvotra.mydigischool.R;
import com.valvotra.mydigischool.Url;
import com.valvotra.mydigischool.app.MyApplication;
import com.valvotra.mydigischool.webserrvice.Helper;
import com.valvotra.mydigischool.webserrvice.ProfileSessionManager;
import com.valvotra.mydigischool.webserrvice.ServiceList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentReplyquery extends Fragment {
    View view;
    ProfileSessionManager profsession;
    ProgressBar progressBar1;
    RecyclerView rviewdownline;
    /**
     * Rows from the last successful fetch in server order; a new list is built on each success.
     */
    ArrayList<HashMap<String, String>> arrquery;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragmentreply, null);
        profsession = new ProfileSessionManager(getActivity());
        progressBar1 = (ProgressBar) view.findViewById(R.id.progressBar1);
        rviewdownline = (RecyclerView) view.findViewById(R.id.rviewdownline);
        // Helper.currentpage is static, so this reset to "1" is visible app-wide.
        Helper.currentpage = "1";
        ((TextView) getActivity().findViewById(R.id.txttitle)).setText("Query List");
        // With no network no request is made and the list stays empty behind the alert.
        if (profsession.isNetworkAvailable()) {
            getquerylist();
        } else {
            Helper.customalert("Please check your internet connection.", getActivity());
        }
        return view;
    }

    /**
     * Local device time as yyyy-MM-dd'T'HH:mm:ss, with no zone or milliseconds, sent as
     * timestampcurrent.
     */
    public String getTimestamp() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        return sdf.format(new Date());
    }

    /**
     * Shows a progress dialog and builds the URL from the token, the session's "id" as student_id,
     * and a timestamp. It then queues the request; both listeners dismiss the dialog.
     */
    private void getquerylist() {
        final CustomProgressDialog pd = new CustomProgressDialog(
                getActivity());
        pd.show();
        // Only three parameters are sent, so the list is filtered by student alone, not by group,
        // class or section.
        String urlweb = Url.GetUrl(ServiceList.RootIp + ServiceList.get_query +
                "access_token=" + Helper.access_token +
                "&student_id=" + profsession.GetSharedPreferences("id") +
                "&timestampcurrent=" + getTimestamp());
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                urlweb, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("Userchoice", response.toString());
                        pd.dismiss();
                        try {
                            if (response != null) {
                                // The body must be an object holding "response" with "status" and
                                // "message". A missing key throws, and the catch closes the dialog
                                // with no message and no list.
                                JSONObject jobresponse = response.getJSONObject("response");
                                String status = jobresponse.getString("status");
                                String message = jobresponse.getString("message");
                                // Only the string "1" is success. Any other status leaves the
                                // screen empty and shows nothing, while the send screen shows the
                                // server message instead.
                                if (status.equals("1")) {
                                    JSONArray querylist = jobresponse.getJSONArray("querylist");
                                    arrquery = new ArrayList<HashMap<String, String>>();
                                    // Each entry must carry all ten fields read below. One missing
                                    // field aborts the loop, and because the adapter is set only
                                    // afterwards, none of the rows appear. An empty querylist
                                    // yields an empty list.
                                    for (int i = 0; i < querylist.length(); i++) {
                                        JSONObject jobquery = querylist.getJSONObject(i);
                                        HashMap<String, String> map = new HashMap<String, String>();
                                        map.put(Helper.Key_query_id, jobquery.getString("query_id"));
                                        map.put(Helper.Key_queryremarks, jobquery.getString("queryremarks"));
                                        map.put(Helper.Key_reply, jobquery.getString("reply"));
                                        map.put(Helper.Key_group_id, jobquery.getString("group_id"));
                                        map.put(Helper.Key_class_id, jobquery.getString("class_id"));
                                        map.put(Helper.Key_section_id, jobquery.getString("section_id"));
                                        map.put(Helper.Key_student_id, jobquery.getString("student_id"));
                                        map.put(Helper.Key_student_name, jobquery.getString("student_name"));
                                        map.put(Helper.Key_student_mobile, jobquery.getString("student_mobile"));
                                        map.put(Helper.Key_querydate, jobquery.getString("querydate"));
                                        arrquery.add(map);
                                    }
                                    // The adapter receives arrquery only once it is complete, and
                                    // the list is laid out top to bottom in server order.
                                    RecyclerviewAdapterQuery rcAdapter = new RecyclerviewAdapterQuery(getActivity(), arrquery);
                                    rviewdownline.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                                    rviewdownline.setAdapter(rcAdapter);
                                } else {
                                    pd.dismiss();
                                }
                            } else {
                                pd.dismiss();
                            }
                        } catch (Exception ex) {
                            pd.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors only close the dialog; the list stays empty and no alert
                // is shown.
                pd.dismiss();
            }
        }) {

            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Sets a Content-Type of application/json on a GET that carries no body.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                return headers;
            }

        };
        String tag_json_obj = "jobj_req";
        // Drops any cached response under this exact URL before queuing, so the list is always
        // fetched from the server.
        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        MyApplication.getInstance().addToRequestQueue(jsonObjReq,
                tag_json_obj);
    }

    private void changeFragment(Fragment targetFragment) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container_body, targetFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
