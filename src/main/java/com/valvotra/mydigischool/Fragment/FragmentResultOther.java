/*
 * Fetches the signed-in student's test results from the result-list-other service and shows them
 * in a vertical RecyclerView. onCreateView starts the request at once. The Volley listener turns
 * each entry of the returned resultlist into a string map keyed by Helper constants and binds the
 * list through RecyclerviewAdapterReusltlist. Tapping a row writes that row's map and test id into
 * Helper's static fields and saves its result status, passing percent and total marks in the
 * profile preferences, then swaps in FragmentResulttest, so those values are in place before that
 * screen is created. A progress dialog covers the request and is dismissed once a reply or error
 * arrives.
 */
package com.valvotra.mydigischool.Fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.VolleyError;
import com.android.volley.request.JsonObjectRequest;
import com.valvotra.mydigischool.Activity.RecyclerItemClickListener;
import com.valvotra.mydigischool.Adapter.RecyclerviewAdapterReusltlist;
import com.valvotra.mydigischool.CustomProgressDialog;
import com.valvotra.mydigischool.R;
import com.valvotra.mydigischool.Url;
import com.valvotra.mydigischool.app.MyApplication;
import com.valvotra.mydigischool.customview.MyTextView;
import com.valvotra.mydigischool.webserrvice.DatabaseHandlershivgrocery;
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

public class FragmentResultOther extends Fragment {
    ProgressBar progressBar1;
    ProfileSessionManager profsession;
    RecyclerView rviewdownline;
    View view;
    DatabaseHandlershivgrocery dbshiv;
    ArrayList<HashMap<String, String>> arrgroup = new ArrayList<>();
    ArrayList<HashMap<String, String>> arrclass = new ArrayList<>();
    ArrayList<HashMap<String, String>> arrsection = new ArrayList<>();
    /**
     * Rebuilt on each successful response. The click handler reads rows from it by adapter
     * position, which works because the adapter is given this same list instance.
     */
    ArrayList<HashMap<String, String>> arrresultlist;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragmentresult, null);
        ((TextView) getActivity().findViewById(R.id.txttitle)).setText("Result List Other");
        this.profsession = new ProfileSessionManager(getActivity());
        this.progressBar1 = (ProgressBar) view.findViewById(R.id.progressBar1);
        this.rviewdownline = (RecyclerView) view.findViewById(R.id.rviewdownline);
        this.dbshiv = new DatabaseHandlershivgrocery(getActivity());
        ((CardView) view.findViewById(R.id.cv_spinner)).setVisibility(View.GONE);
        // Resets the shared page counter to the first page; the request below does not send it.
        Helper.currentpage = "1";
       // Runs without a network check. With no connection the Volley error listener only closes
       // the progress dialog, and the list stays empty.
       getResult();


        return view;
    }


    /**
     * Builds four fixed sample rows. The four arrays are read by the same index, so each must be
     * at least as long as arrtesttitle. For example, i = 2 gives title "Mathmatics Test 3 by Anil
     * Sir", id "03", attempt "33" and date "12-April-2018".
     */
    public ArrayList<HashMap<String, String>> getArraylist() {
        ArrayList<HashMap<String, String>> arrlist = new ArrayList<>();
        String[] arrtesttitle = {"Physics Test 1", "Chemistry Test 5", "Mathmatics Test 3 by Anil Sir", "All Class Combine test"};
        String[] arrid = {"01", "02", "03", "04"};
        String[] attempt = {"50", "20", "33", "56"};
        String[] arrdate = {"13-April-2018", "13-April-2018", "12-April-2018", "09-April-2018"};
        for (int i = 0; i < arrtesttitle.length; i++) {
            HashMap<String, String> map = new HashMap();
            map.put(Helper.Key_resulttitle, arrtesttitle[i]);
            map.put(Helper.Key_resultid, arrid[i]);
            map.put(Helper.Key_resultattempt, attempt[i]);
            map.put(Helper.Key_resultdate, arrdate[i]);
            arrlist.add(map);
        }
        return arrlist;
    }

    /**
     * Uses the device's default time zone and second precision, so two calls within the same
     * second return the same string.
     */
    public String getTimestamp() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        return sdf.format(new Date());
    }

    /**
     * Returns the index of the first entry whose class_id equals the stored class_id, for example
     * ids ["5","7","9"] with stored "7" gives 1. It returns 0 for an empty list or no match, which
     * looks the same as a match on the first row.
     */
    public int getclassselected(ArrayList<HashMap<String, String>> arrclass) {

        int pos=0;
        for (int i = 0; i < arrclass.size(); i++) {
            if (arrclass.get(i).get("class_id").equals(this.profsession.GetSharedPreferences("class_id"))) {
                pos = i;
                break;
            }

        }
        return pos;
    }

    /**
     * Same search on section_id against the stored section_id: first match wins, and 0 is returned
     * for an empty list or no match.
     */
    public int getsectionselected(ArrayList<HashMap<String, String>> arrsection) {
        int pos=0;
        for (int i = 0; i < arrsection.size(); i++) {
            if (arrsection.get(i).get("section_id").equals(this.profsession.GetSharedPreferences("section_id"))) {
                pos = i;
                break;
            }

        }
        return pos;
    }

    /**
     * The dialog is shown before the request is queued and closed from the response or error
     * callback, both of which run later on the main thread.
     */
    private void getResult() {


        final CustomProgressDialog pd = new CustomProgressDialog(getActivity());

        pd.show();
        // The query is built by plain string concatenation, so no value is URL-encoded; an id or
        // token holding '&' or '=' would split into extra parameters. The timestamp makes each URL
        // unique, for example "...&timestampcurrent=2018-04-13T10:05:00".
        String urlweb = Url.GetUrl(ServiceList.RootIp + ServiceList.get_resultlistother + "access_token=" + Helper.access_token + "&studentid=" + profsession.GetSharedPreferences("id") + "&group_id=" + profsession.GetSharedPreferences("group_id") + "&timestampcurrent=" + getTimestamp());

        // GET with no body. The listener, the error listener and the header override are all bound
        // to this one request.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                urlweb, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                Log.d("Userchoice", response.toString());
                // The full URL carries the access token, so only the endpoint is logged
                Log.d("url", ServiceList.RootIp + ServiceList.get_resultlistother);
                pd.dismiss();
                try {
                    if (response != null) {
                        // The payload is nested under "response". Only a status of exactly "1"
                        // builds the list; any other value just closes the dialog and leaves the
                        // RecyclerView as it was.
                        JSONObject jobresponse = response.getJSONObject("response");
                        String status = jobresponse.getString("status");
                        // The message value is not used, but getString still throws if the key is
                        // absent, which sends control to the catch block before the list is built.
                        jobresponse.getString("message");
                        if (status.equals("1")) {
                            JSONArray resultlist = jobresponse.getJSONArray("resultlist");
                            arrresultlist = new ArrayList<>();
                            // Each getString below throws when its key is missing, so a single
                            // incomplete entry aborts the whole list and nothing is shown.
                            for (int i = 0; i < resultlist.length(); i++) {
                                JSONObject jobtest = resultlist.getJSONObject(i);

                                HashMap<String, String> map = new HashMap<>();
                                map.put(Helper.Key_id, jobtest.getString("id"));
                                map.put(Helper.Key_test_name, jobtest.getString("test_name"));
                                map.put(Helper.Key_test_startdate, jobtest.getString("test_startdate"));
                                map.put(Helper.Key_test_enddate, jobtest.getString("test_enddate"));
                                map.put(Helper.Key_passing_markpercent, jobtest.getString("passing_markpercent"));
                                map.put(Helper.Key_minus_marking_question, jobtest.getString("minus_marking_question"));
                                map.put(Helper.Key_minus_mark, jobtest.getString("minus_mark"));
                                map.put(Helper.Key_time_in_minutes, jobtest.getString("time_in_minutes"));
                                map.put(Helper.Key_group_name, jobtest.getString("group_name"));
                                map.put(Helper.Key_class_name, jobtest.getString("class_name"));
                                map.put(Helper.Key_section_name, jobtest.getString("section_name"));
                                map.put(Helper.Key_group_id, jobtest.getString("group_id"));
                                map.put(Helper.Key_class_id, jobtest.getString("class_id"));
                                map.put(Helper.Key_admin_id, jobtest.getString("admin_id"));
                                map.put(Helper.Key_admin_name, jobtest.getString("admin_name"));
                                map.put(Helper.Key_section_id, jobtest.getString("section_id"));
                                map.put(Helper.Key_create_datetest, jobtest.getString("create_datetest"));

                                map.put(Helper.Key_totalmarks, jobtest.getString("totalmarks"));
                                map.put(Helper.Key_result_status, jobtest.getString("result_status"));
                                map.put(Helper.Key_test_status, jobtest.getString("test_status"));
                                map.put(Helper.Key_attendcount, jobtest.getString("attendcount"));


                                arrresultlist.add(map);

                            }

                            // Adapter and layout manager are set only after every row parsed, so
                            // the list appears all at once.
                            RecyclerviewAdapterReusltlist rcAdapter = new RecyclerviewAdapterReusltlist(getActivity(), arrresultlist);
                            rviewdownline.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                            rviewdownline.setAdapter(rcAdapter);
                            // Each successful response attaches another touch listener to the same
                            // RecyclerView.
                            rviewdownline.addOnItemTouchListener(
                                    new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(View view, int position) {
                                            // Helper.cmap and Helper.selectedtestid are static, so
                                            // they outlive this fragment and are what the next
                                            // screen reads.
                                            Helper.cmap=arrresultlist.get(position);
                                            Helper.selectedtestid=arrresultlist.get(position).get(Helper.Key_id);
                                            profsession.SetSharedPreferences("result_status",arrresultlist.get(position).get(Helper.Key_result_status));
                                            profsession.SetSharedPreferences("passingpercent",arrresultlist.get(position).get(Helper.Key_passing_markpercent));
                                            profsession.SetSharedPreferences("totalmarks",arrresultlist.get(position).get(Helper.Key_totalmarks));
                                            // Navigation happens after the values above are
                                            // stored, so the next screen sees the tapped row's
                                            // data.
                                            changeFragment(new FragmentResulttest());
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

            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Sends a JSON content type even though this GET carries no body.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                return headers;
            }

        };
        // Adding request to request queue
        String tag_json_obj = "jobj_req";
        // Drops any cached reply for this exact URL so the response has to come from the server.
        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);


        // Queued through the application's shared request queue under the tag "jobj_req".
        MyApplication.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);

    }


    /**
     * Replaces whatever is in container_body and records the change on the back stack, so Back
     * returns to this list. commit() is applied asynchronously and throws IllegalStateException if
     * called after the activity has saved its state.
     */
    private void changeFragment(Fragment targetFragment) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container_body, targetFragment);
        transaction.addToBackStack(null);
        transaction.commit();

    }

    /**
     * Shows a dialog that cannot be dismissed by Back or an outside tap. Yes opens the store
     * listing URL through ACTION_VIEW; No just closes the dialog.
     */
    public void customalertupdate(String Msg, Activity act) {
        final Dialog dialog = new Dialog(act);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_update);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        MyTextView text = (MyTextView) dialog.findViewById(R.id.txtmessage);
        text.setText(Msg);

        Button btnno = (Button) dialog.findViewById(R.id.btnno);

        // When the stored flag is "1", No is hidden and Yes is the only way to leave the dialog.
        if (this.profsession.GetSharedPreferences("is_updatemadantory").equals("1")) {
            btnno.setVisibility(View.GONE);
        } else {
            btnno.setVisibility(View.VISIBLE);
        }
        btnno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

        Button btnyes = (Button) dialog.findViewById(R.id.btnyes);
        btnyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.valvotra.mydigischool"));
                startActivity(i);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

}
