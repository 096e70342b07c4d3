/*
 * Loads the syllabus list for the stored group, class and section and shows it in a vertical
 * RecyclerView. onCreateView sets the toolbar title and, when online, starts a single GET request
 * through the shared Volley queue. On status "1" each entry of "syllabuslist" becomes a map of
 * five values, and a new RecyclerviewAdapterSyllabus is set. Any other status shows the server's
 * message in an alert.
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
import com.valvotra.mydigischool.Adapter.RecyclerviewAdapterSyllabus;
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
 * Shows the syllabus and reading material for the user's stored group, class and section; each
 * row's download opens its file.
 */
public class FragmentSyllabus extends Fragment {
    View view;
    ProfileSessionManager profsession;
    ProgressBar progressBar1;
    RecyclerView rviewdownline;
    ArrayList<HashMap<String, String>> arrsyllabus;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This reuses the notice layout, which supplies the progressBar1 and rviewdownline views.
        view = inflater.inflate(R.layout.fragmentnotice, null);
        profsession = new ProfileSessionManager(getActivity());
        progressBar1 = (ProgressBar) view.findViewById(R.id.progressBar1);
        rviewdownline = (RecyclerView) view.findViewById(R.id.rviewdownline);
        // The shared page counter is set back to "1" each time this view is created.
        Helper.currentpage = "1";
        ((TextView) getActivity().findViewById(R.id.txttitle)).setText("Syllabus");
        // When offline, no request is made and the list stays empty apart from the alert.
        if (profsession.isNetworkAvailable()) {
            getsyllabusdetails();
        } else {
            Helper.customalert("Please check your internet connection.", getActivity());
        }
        return view;
    }

    /**
     * Formats the device's local time to the second, with no time-zone part, so every request URL
     * differs.
     */
    public String getTimestamp() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        return sdf.format(new Date());
    }

    private void getsyllabusdetails() {
        // The dialog is shown before queuing and is dismissed on success, on a parse failure and
        // on a network error.
        final CustomProgressDialog pd = new CustomProgressDialog(
                getActivity());
        pd.show();
        // The group, class and section ids are read from stored preferences at request time, so
        // they reflect the latest saved values.
        String urlweb = Url.GetUrl(ServiceList.RootIp + ServiceList.get_syllabus +
                "access_token=" + Helper.access_token +
                "&group_id=" + profsession.GetSharedPreferences("group_id") +
                "&class_id=" + profsession.GetSharedPreferences("class_id") +
                "&section_id=" + profsession.GetSharedPreferences("section_id") +
                "&timestampcurrent=" + getTimestamp());
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                urlweb, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        // The whole reply is logged before it is parsed.
                        Log.d("Userchoice", response.toString());
                        pd.dismiss();
                        try {
                            if (response != null) {
                                JSONObject jobresponse = response.getJSONObject("response");
                                String status = jobresponse.getString("status");
                                String message = jobresponse.getString("message");
                                // Only status "1" builds the list. Otherwise the server's message
                                // is shown and any earlier adapter stays in place.
                                if (status.equals("1")) {
                                    JSONArray syllabuslist = jobresponse.getJSONArray("syllabuslist");
                                    // A new list is made per reply, so reloading replaces the rows
                                    // rather than appending to them.
                                    arrsyllabus = new ArrayList<HashMap<String, String>>();
                                    for (int i = 0; i < syllabuslist.length(); i++) {
                                        JSONObject jobsyllabus = syllabuslist.getJSONObject(i);
                                        HashMap<String, String> map = new HashMap<String, String>();
                                        // Each entry must have all five fields. One missing key
                                        // makes getString throw, so no list is shown for that
                                        // reply.
                                        map.put(Helper.Key_syllabus_id, jobsyllabus.getString("syllabus_id"));
                                        map.put(Helper.Key_syllabus_name, jobsyllabus.getString("syllabus_name"));
                                        map.put(Helper.Key_syllabus_filename, jobsyllabus.getString("syllabus_filename"));
                                        map.put(Helper.Key_syllabus_date, jobsyllabus.getString("syllabus_date"));
                                        map.put(Helper.Key_update_date, jobsyllabus.getString("update_date"));
                                        arrsyllabus.add(map);
                                    }
                                    // The adapter receives the whole list at once, together with
                                    // the activity it uses to open each row's file.
                                    RecyclerviewAdapterSyllabus rcAdapter = new RecyclerviewAdapterSyllabus(getActivity(), arrsyllabus);
                                    rviewdownline.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                                    rviewdownline.setAdapter(rcAdapter);
                                } else {
                                    Helper.customalert(message, getActivity());
                                }
                            }
                        } catch (Exception ex) {
                            // A parse failure closes the dialog a second time, which has no
                            // effect, and no alert is shown.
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

            // The JSON content-type header is added to every request, although this GET request
            // sends no body.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                return headers;
            }

        };
        String tag_json_obj = "jobj_req";
        // Removing the cached entry before queuing forces a fresh server reply instead of Volley's
        // cached one.
        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        MyApplication.getInstance().addToRequestQueue(jsonObjReq,
                tag_json_obj);
    }
}
