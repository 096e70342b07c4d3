/*
 * Loads the signed-in student's attendance and lists it. It sends the stored student id, group,
 * class and section with a GET request through the shared Volley queue. On status "1" it turns
 * each entry of "attendancelist" into a map and hands the list to a new vertical RecyclerView
 * adapter. Any other status shows the server's message.
 */
package com.valvotra.mydigischool.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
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

/**
 * The student's own attendance: every date the admin marked, with P, A or L.
 */
public class FragmentSearchSectiondateStudent extends Fragment {
    View view;
    ProgressBar progressBar1;
    ProfileSessionManager profsession;
    RecyclerView rviewdownline;
    ArrayList<HashMap<String, String>> arrresultlist;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This reuses the notice layout, which supplies the progressBar1 and rviewdownline views
        // looked up below.
        view = inflater.inflate(R.layout.fragmentnotice, null);
        profsession = new ProfileSessionManager(getActivity());
        progressBar1 = (ProgressBar) view.findViewById(R.id.progressBar1);
        rviewdownline = (RecyclerView) view.findViewById(R.id.rviewdownline);
        // The title belongs to the host activity's toolbar, so the fragment must be attached to an
        // activity that has a txttitle view.
        TextView txttitle = (TextView) getActivity().findViewById(R.id.txttitle);
        txttitle.setText("Attendance");
        // Setting this shared page counter to "1" marks the list as starting from its first page.
        Helper.currentpage = "1";
        // When offline, no request is made and the list stays empty apart from the alert.
        if (profsession.isNetworkAvailable()) {
            getAttendancelist();
        } else {
            Helper.customalert("Please check your internet connection", getActivity());
        }
        return view;
    }

    public String getTimestamp() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        return sdf.format(new Date());
    }

    private void getAttendancelist() {
        // The dialog is tied to the host activity and is dismissed on every path below.
        final CustomProgressDialog pd = new CustomProgressDialog(getActivity());
        pd.show();
        // All four ids come from stored preferences. The timestamp makes each request URL
        // different.
        String urlweb = Url.GetUrl(ServiceList.RootIp + ServiceList.get_attendanceliststudent + "access_token=" + Helper.access_token + "&studentid=" + profsession.GetSharedPreferences("id") +
                "&group_id=" + profsession.GetSharedPreferences("group_id") + "&class_id=" + profsession.GetSharedPreferences("class_id") +
                "&section_id=" + profsession.GetSharedPreferences("section_id") + "&timestampcurrent=" + getTimestamp());
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                urlweb, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("Userchoice", response.toString());
                pd.dismiss();
                try {
                    if (response != null) {
                        JSONObject jobresponse = response.getJSONObject("response");
                        String status = jobresponse.getString("status");
                        String message = jobresponse.getString("message");
                        // Only status "1" fills the list. Any other status shows the server's
                        // message and leaves the previous adapter in place.
                        if (status.equals("1")) {
                            JSONArray attendancelist = jobresponse.getJSONArray("attendancelist");
                            // A fresh list is built on each success, so repeated loads do not add
                            // rows twice.
                            arrresultlist = new ArrayList<HashMap<String, String>>();
                            for (int i = 0; i < attendancelist.length(); i++) {
                                JSONObject jobattendance = attendancelist.getJSONObject(i);
                                HashMap<String, String> map = new HashMap<>();
                                // The same attendance date is stored under both the notice-date
                                // key and the attendance-date key.
                                map.put(Helper.Key_notice_date, jobattendance.getString("attandancedate"));
                                map.put(Helper.Key_attandancedate, jobattendance.getString("attandancedate"));
                                map.put(Helper.Key_student_name, jobattendance.getString("student_name"));
                                map.put(Helper.Key_attandancestatus, jobattendance.getString("attandancestatus"));
                                arrresultlist.add(map);
                            }
                            // A new adapter and a new layout manager are set on every successful
                            // load.
                            RecyclerviewAdapterAttandanceListDateStudent rcAdapter = new RecyclerviewAdapterAttandanceListDateStudent(getActivity(), arrresultlist);
                            rviewdownline.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                            rviewdownline.setAdapter(rcAdapter);
                        } else {
                            Helper.customalert(message, getActivity());
                        }
                    }
                } catch (Exception e) {
                    // A missing JSON key lands here. The dialog is closed again, which does
                    // nothing if it is already closed, and no alert is shown.
                    pd.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error the dialog closes and no message is shown.
                pd.dismiss();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };
        String tag_json_obj = "jobj_req";
        // The cached entry for this URL is dropped before queuing, so Volley asks the server again
        // instead of replying from its cache.
        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        MyApplication.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
    }
}
