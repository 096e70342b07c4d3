/*
 * Shows the notices for the signed-in student's group, class and section as a vertical list, and
 * opens a detail screen when a row is tapped. onCreateView builds the view and, if the network is
 * up, calls getnoticedetails. That method sends one Volley GET whose URL carries the access token,
 * the three ids read from the session and a timestamp. The response listener turns each JSON
 * notice into a HashMap keyed by Helper constants, keeps them in arrnotice, and binds that list to
 * the RecyclerView. A tap stores the chosen map in the static Helper.selectednotice and then swaps
 * in Fragment_NoticeDetails through changeFragment.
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
import com.valvotra.mydigischool.Activity.RecyclerItemClickListener;
import com.valvotra.mydigischool.Adapter.RecyclerviewAdapterNotice;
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

public class FragmentNotice extends Fragment {
    View view;
    ProfileSessionManager profsession;
    ProgressBar progressBar1;
    RecyclerView rviewdownline;
    /**
     * Rows from the last successful fetch, in server order, replaced by a new list on each
     * success. The click handler looks up the tapped position here, so it has to stay the same
     * list object the adapter was given.
     */
    ArrayList<HashMap<String, String>> arrnotice;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragmentnotice, null);
        profsession = new ProfileSessionManager(getActivity());
        progressBar1 = (ProgressBar) view.findViewById(R.id.progressBar1);
        rviewdownline = (RecyclerView) view.findViewById(R.id.rviewdownline);
        // Helper.currentpage is a static field, so this reset to "1" is seen app-wide, not just by
        // this fragment.
        Helper.currentpage = "1";
        ((TextView) getActivity().findViewById(R.id.txttitle)).setText("Notice");
        // With no network no request is sent, and the list stays empty behind the alert.
        if (profsession.isNetworkAvailable()) {
            getnoticedetails();
        } else {
            Helper.customalert("Please check your internet connection.", getActivity());
        }
        return view;
    }

    /**
     * Returns local device time as year-month-day, a literal T, then hours:minutes:seconds, with
     * no zone or milliseconds. A new SimpleDateFormat is built on each call, so no formatter
     * instance is shared. The value changes only once a second, so two requests in the same second
     * get the same URL.
     */
    public String getTimestamp() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        return sdf.format(new Date());
    }

    /**
     * Shows a progress dialog, builds the GET URL, and queues the request; both the success and
     * the error listener dismiss the dialog.
     */
    private void getnoticedetails() {
        final CustomProgressDialog pd = new CustomProgressDialog(
                getActivity());
        pd.show();
        // Parameters are joined by hand in the order access_token, section_id, class_id, group_id,
        // timestampcurrent, with the token and session values appended as stored. The whole string
        // then passes through Url.GetUrl before use.
        String urlweb = Url.GetUrl(ServiceList.RootIp + ServiceList.get_notice +
                "access_token=" + Helper.access_token +
                "&section_id=" + profsession.GetSharedPreferences("section_id") +
                "&class_id=" + profsession.GetSharedPreferences("class_id") +
                "&group_id=" + profsession.GetSharedPreferences("group_id") +
                "&timestampcurrent=" + getTimestamp());
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                urlweb, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("Userchoice", response.toString());
                        pd.dismiss();
                        // The body is expected to be an object holding "response" with
                        // string-readable "status" and "message". A missing key makes
                        // getJSONObject or getString throw, and the catch below just closes the
                        // dialog with no list shown.
                        try {
                            if (response != null) {
                                JSONObject jobresponse = response.getJSONObject("response");
                                String status = jobresponse.getString("status");
                                String message = jobresponse.getString("message");
                                // Only the string "1" counts as success; any other status leaves
                                // the RecyclerView as it was, with no alert.
                                if (status.equals("1")) {
                                    JSONArray noticelist = jobresponse.getJSONArray("noticelist");
                                    arrnotice = new ArrayList<HashMap<String, String>>();
                                    // Each notice must carry all eight fields read below. If any
                                    // one is missing, the loop throws and no rows are shown,
                                    // because the adapter is set only after the loop. An empty
                                    // noticelist yields an empty adapter.
                                    for (int i = 0; i < noticelist.length(); i++) {
                                        JSONObject jobnotice = noticelist.getJSONObject(i);
                                        HashMap<String, String> map = new HashMap<String, String>();
                                        map.put(Helper.Key_notice_id, jobnotice.getString("notice_id"));
                                        map.put(Helper.Key_notice_title, jobnotice.getString("notice_title"));
                                        map.put(Helper.Key_notice_description, jobnotice.getString("notice_description"));
                                        map.put(Helper.Key_notice_date, jobnotice.getString("notice_date"));
                                        map.put(Helper.Key_group_id, jobnotice.getString("group_id"));
                                        map.put(Helper.Key_class_id, jobnotice.getString("class_id"));
                                        map.put(Helper.Key_section_id, jobnotice.getString("section_id"));
                                        map.put(Helper.Key_update_date, jobnotice.getString("update_date"));
                                        arrnotice.add(map);
                                    }
                                    // The adapter is created only after arrnotice is fully built,
                                    // so it sees the finished list.
                                    RecyclerviewAdapterNotice rcAdapter = new RecyclerviewAdapterNotice(getActivity(), arrnotice);
                                    rviewdownline.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                                    rviewdownline.setAdapter(rcAdapter);
                                    rviewdownline.addOnItemTouchListener(
                                            new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                                                @Override
                                                public void onItemClick(View view, int position) {
                                                    // position indexes arrnotice, the same list the
                                                    // adapter draws from, so position 0 is the first
                                                    // notice the server returned. The map is stored
                                                    // before the transaction begins.
                                                    Helper.selectednotice = arrnotice.get(position);
                                                    changeFragment(new Fragment_NoticeDetails());
                                                }
                                            })
                                    );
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
                pd.dismiss();
            }
        }) {

            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Adds a Content-Type of application/json to the GET; the request itself carries
                // no body, since it was built with a null JSONObject.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                return headers;
            }

        };
        String tag_json_obj = "jobj_req";
        // Drops any cached response stored under this exact URL so the request goes to the server.
        // It is queued under the tag "jobj_req", the same tag the other screens here use.
        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        MyApplication.getInstance().addToRequestQueue(jsonObjReq,
                tag_json_obj);
    }

    /**
     * Replaces whatever fills container_body in the host activity and records the step on the back
     * stack, so Back returns to this list. getActivity() must be non-null when this runs.
     */
    private void changeFragment(Fragment targetFragment) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container_body, targetFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
