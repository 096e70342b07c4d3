/*
 * Shows a choice between the student's group tests and other tests, with a count next to each.
 * onCreateView fills the group label from stored profile preferences and wires both labels to
 * record the choice under "selectedpapertype" and swap in Fragment_Paper. When a network is
 * available, it also starts a chain of two GET requests. getPaperDetails fills the group count and
 * calls getPaperDetailsother only on a status of "1"; that second request fills the other count.
 * The second request is therefore never sent if the first fails, and both build the same query
 * parameters from the shared profile session.
 */
package com.valvotra.mydigischool.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Fragment_Paper_Type extends Fragment {

    /**
     * The two choice labels, followed by the two count labels that the requests fill in.
     */
    TextView txtgname, txtother, txtcountgroup, txtcountother;
    ProfileSessionManager profsession;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Defines the xml file for the fragment
        View vi = inflater.inflate(R.layout.fragment_fragment__paper__type, container, false);
        txtgname= (TextView) vi.findViewById(R.id.txtgname);
        txtother= (TextView) vi.findViewById(R.id.txtother);
        txtcountgroup= (TextView) vi.findViewById(R.id.txtcountgroup);
        txtcountother= (TextView) vi.findViewById(R.id.txtcountother);
        // Created before the listeners and requests because each of them reads or writes stored
        // preferences through it.
        profsession = new ProfileSessionManager(getActivity());
        txtgname.setText(profsession.GetSharedPreferences("group_name"));

        txtgname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Written before the swap so that the next fragment can read which list was
                // chosen; "group" pairs with the "other" value set by the second label.
                profsession.SetSharedPreferences("selectedpapertype", "group");
                changeFragment(new Fragment_Paper());
            }
        });
        // The title view belongs to the host activity, not to this fragment's layout, so it is
        // looked up through getActivity().
        TextView txttitle= (TextView) getActivity().findViewById(R.id.txttitle);
        txttitle.setText("Test Group");
         txtother.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
             profsession.SetSharedPreferences("selectedpapertype", "other");
         changeFragment(new Fragment_Paper());
         }
         });
        // Without a network, no request is sent and both counts keep whatever the layout shows.
        if (profsession.isNetworkAvailable()) {
            getPaperDetails();
        }
        else {
            Helper.customalert("Please check your internet connection",getActivity());
        }
        return vi;
    }
    /**
     * Replaces whatever occupies container_body and adds the step to the back stack, so Back
     * returns to this chooser.
     */
    private void changeFragment(Fragment targetFragment)
    {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container_body, targetFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }
    /**
     * Formats the current local time as year-month-day, a literal T, then 24-hour hours, minutes
     * and seconds, with no zone and no milliseconds; a new formatter is built on each call.
     */
    public String getTimestamp()
    {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

        return sdf.format(new Date());
    }
    /**
     * Requests the group test list; the progress dialog shown here is dismissed on every outcome
     * path, whether a response or an error.
     */
    private void getPaperDetails() {
        final CustomProgressDialog pd=new CustomProgressDialog(getActivity());
        pd.show();
        // Both studentid and student_id carry the stored "id"; the timestamp is taken when the URL
        // is built, so calls made in different seconds produce different URLs.
        final String urlweb= Url.GetUrl(ServiceList.RootIp + ServiceList.gettestlist
                +"access_token=" + Helper.access_token
                + "&studentid=" + profsession.GetSharedPreferences("id")
                + "&group_id=" + profsession.GetSharedPreferences("group_id")
                + "&class_id=" + profsession.GetSharedPreferences("class_id")
                + "&section_id=" + profsession.GetSharedPreferences("section_id")
                + "&student_id=" + profsession.GetSharedPreferences("id")
                + "&timestampcurrent=" +getTimestamp()
        );

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                urlweb, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                Log.d("Userchoice", response.toString());

                pd.dismiss();
                try {
                    if (response != null) {
                        // Expects the body nested under "response"; a missing "response", "status"
                        // or "message" key throws and lands in the catch, which only dismisses the
                        // dialog.
                        JSONObject jobresponse = response.getJSONObject("response");
                        String status=jobresponse.getString("status");
                        jobresponse.getString("message");
                        if (status.equals("1")){
                            JSONArray testlist=jobresponse.getJSONArray("testlist");
                           // Only the array length is shown; the test entries themselves are not
                           // kept.
                           txtcountgroup.setText(""+testlist.length());
                            // Chained here so that the second count is requested only after the
                            // first succeeds.
                            getPaperDetailsother();
                        }
                        else {
                            pd.dismiss();
                        }
                    }
                    else {
                        pd.dismiss();
                    }

                } catch (Exception e) {
                    pd.dismiss();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismiss();
            }
            }) {
            // Volley sends these headers with the GET; there is no body, so the content type only
            // labels the request.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };

        String tag_json_obj = "jobj_req";
        // Dropping any cached entry for this URL before enqueueing makes Volley fetch from the
        // network instead of replying from cache.
        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        MyApplication.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
    }
/**
 * Follows the same flow as getPaperDetails against the gettestlistother endpoint and fills
 * txtcountother; it ends the chain and starts no further request.
 */
private void getPaperDetailsother() {
    final CustomProgressDialog pd=new CustomProgressDialog(getActivity());
    pd.show();
    final String urlweb= Url.GetUrl(ServiceList.RootIp + ServiceList.gettestlistother
            +"access_token=" + Helper.access_token
            + "&studentid=" + profsession.GetSharedPreferences("id")
            + "&group_id=" + profsession.GetSharedPreferences("group_id")
            + "&class_id=" + profsession.GetSharedPreferences("class_id")
            + "&section_id=" + profsession.GetSharedPreferences("section_id")
            + "&student_id=" + profsession.GetSharedPreferences("id")
            + "&timestampcurrent=" +getTimestamp()
    );

    JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
            urlweb, null, new Response.Listener<JSONObject>() {

        @Override
        public void onResponse(JSONObject response) {

            Log.d("Userchoice", response.toString());

            pd.dismiss();
            try {
                if (response != null) {
                    JSONObject jobresponse = response.getJSONObject("response");
                    String status=jobresponse.getString("status");
                    jobresponse.getString("message");
                    if (status.equals("1")){
                        JSONArray testlist=jobresponse.getJSONArray("testlist");
                        txtcountother.setText(""+testlist.length());

                    }
                    else {
                        pd.dismiss();
                    }
                }
                else {
                    pd.dismiss();
                }

            } catch (Exception e) {
                pd.dismiss();
            }
        }
    }, new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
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
    MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
    MyApplication.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
}
}
