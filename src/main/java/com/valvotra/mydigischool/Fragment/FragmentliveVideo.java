/*
 * Loads the live videos for the student's class, section and group, lists them, and opens
 * MainActivityYoutube when one is tapped. onCreateView resets Helper.currentpage, sets the
 * activity title and, if the network is up, calls getlivevideolist. That method sends one GET
 * request built from stored profile values. On status "1", the reply's videolist becomes a list of
 * string maps shown through RecyclerviewAdapterLiveVideo in a vertical layout, and a click
 * listener passes the chosen entry on through static fields on Helper.
 */
package com.valvotra.mydigischool.Fragment;

import android.content.Intent;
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
import com.valvotra.mydigischool.Activity.MainActivityYoutube;
import com.valvotra.mydigischool.Activity.RecyclerItemClickListener;
import com.valvotra.mydigischool.Adapter.RecyclerviewAdapterLiveVideo;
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

public class FragmentliveVideo extends Fragment {
    View view;
    ProfileSessionManager profsession;
    ProgressBar progressBar1;
    RecyclerView rviewdownline;
    /**
     * Holds one map per video, keyed by the Helper.Key_ constants; it is replaced on each
     * successful reply, and the click listener reads it by position.
     */
    ArrayList<HashMap<String, String>> arrlivevideo;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the host attaches the returned view.
        view=inflater.inflate(R.layout.framentlivevideo,null);
        profsession = new ProfileSessionManager(getActivity());
        progressBar1 = (ProgressBar) view.findViewById(R.id.progressBar1);

        rviewdownline = (RecyclerView) view.findViewById(R.id.rviewdownline);


        // Helper.currentpage is shared static state, and this screen sets it to "1" each time it
        // is created.
        Helper.currentpage="1";
        TextView txttitle = (TextView) getActivity().findViewById(R.id.txttitle);
        txttitle.setText("Live Video");
        if (profsession.isNetworkAvailable()) {
            getlivevideolist();
        }
        else {
            Helper.customalert("Please check your internet connection.",getActivity());
        }

        return view;
    }
    /**
     * Uses the same local, zone-less timestamp format as the other fragments; it makes request
     * URLs built in different seconds differ.
     */
    public String getTimestamp()
    {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

        return sdf.format(new Date());
    }
    private void getlivevideolist() {

        // Shown before the request and dismissed at the start of onResponse and in every failure
        // path.
        final CustomProgressDialog pd = new CustomProgressDialog(getActivity());
        pd.show();
            // Sends only the access token, the stored section, class and group ids, and the
            // timestamp; no student id goes with this request.
            final String urlweb = Url.GetUrl(ServiceList.RootIp + ServiceList.get_livevideo
                    + "access_token=" + Helper.access_token
                    + "&section_id=" + profsession.GetSharedPreferences("section_id")
                    + "&class_id=" + profsession.GetSharedPreferences("class_id")
                    + "&group_id=" + profsession.GetSharedPreferences("group_id")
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
                        // Any missing key, whether at the top level or in a single video entry,
                        // throws to the catch, so one bad entry leaves the list unset rather than
                        // partly filled.
                        JSONObject jobresponse = response.getJSONObject("response");

                        String status = jobresponse.getString("status");
                        jobresponse.getString("message");
                        if (status.equals("1")) {

                            JSONArray videolist = jobresponse.getJSONArray("videolist");
                            // A fresh list is built on each reply, so the click handler always
                            // indexes the same list the adapter received.
                            arrlivevideo = new ArrayList<HashMap<String, String>>();
                            for (int i = 0; i < videolist.length(); i++) {
                                JSONObject jobvideo = videolist.getJSONObject(i);
                                HashMap<String, String> map = new HashMap<String, String>();
                                // All eight fields are read with getString, so numeric ids or
                                // dates arrive in their text form.
                                map.put(Helper.Key_live_id, jobvideo.getString("id"));
                                map.put(Helper.Key_video_name, jobvideo.getString("video_name"));
                                map.put(Helper.Key_video_id, jobvideo.getString("video_id"));
                                map.put(Helper.Key_video_image, jobvideo.getString("video_image"));
                                map.put(Helper.Key_group_id, jobvideo.getString("group_id"));
                                map.put(Helper.Key_class_id, jobvideo.getString("class_id"));
                                map.put(Helper.Key_section_id, jobvideo.getString("section_id"));
                                map.put(Helper.Key_added_date, jobvideo.getString("added_date"));
                                arrlivevideo.add(map);
                            }
                            RecyclerviewAdapterLiveVideo rcAdapter = new RecyclerviewAdapterLiveVideo(getActivity(), arrlivevideo);
                            // A new vertical LinearLayoutManager and a new adapter are set
                            // together on every successful reply.
                            RecyclerView.LayoutManager recyclerViewLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                            rviewdownline.setLayoutManager(recyclerViewLayoutManager);
                            rviewdownline.setAdapter(rcAdapter);


                                // Added inside the success path, so taps are handled only once a
                                // list has loaded.
                                rviewdownline.addOnItemTouchListener(
                                        new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                                            @Override public void onItemClick(View view, final int position) {
                                                // Both values are stored in static Helper fields
                                                // before startActivity, because the Intent itself
                                                // carries no extras.
                                                Helper.cmap = arrlivevideo.get(position);
                                                Helper.selectedurllink =Helper.cmap.get(Helper.Key_video_id);
                                                Intent i=new Intent(getActivity(), MainActivityYoutube.class);
                                                startActivity(i);

                                            }

                                        })
                                );

                        } else {
                            pd.dismiss();
                        }
                    } else {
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
        // Clearing the cached entry for this exact URL makes Volley fetch from the network.
        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        MyApplication.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
    }
}
