/*
 * Shows the ranked results of one test. When the view is created it checks connectivity and, if
 * online, sends one GET request whose URL carries the access token and test id held in static
 * Helper fields. The JSON reply becomes a list of string maps, each given a rank label and a
 * pass/fail flag, and that list feeds a vertical RecyclerView. Tapping a row, once results are
 * declared and only for the signed-in student's own row, copies that row into Helper static fields
 * and swaps in the answer fragment. A separate non-cancelable dialog can open the app's store
 * page.
 */
package com.valvotra.mydigischool.Fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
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
import com.valvotra.mydigischool.Adapter.RecyclerviewAdapterReusltlisttest;
import com.valvotra.mydigischool.CustomProgressDialog;
import com.valvotra.mydigischool.R;
import com.valvotra.mydigischool.Url;
import com.valvotra.mydigischool.app.MyApplication;
import com.valvotra.mydigischool.customview.MyTextView;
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

public class FragmentResulttest extends Fragment {
    View view;
    RecyclerView rviewdownline;
    /**
     * Rows built from the last successful reply, one map per resultlist entry in server order; the
     * click handler indexes it by adapter position, so it must stay the same list object handed to
     * the adapter.
     */
    ArrayList<HashMap<String, String>> arrresultlist;
    ProfileSessionManager profsession;
    ProgressBar progressBar1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragmentresulttest, null);

        profsession = new ProfileSessionManager(getActivity());

        progressBar1 = (ProgressBar) view.findViewById(R.id.progressBar1);
        rviewdownline = (RecyclerView) view.findViewById(R.id.rviewdownline);
        // The title view belongs to the host activity's layout, not this fragment's view, so the
        // host must provide R.id.txttitle or setText fails.
        TextView txttitle = (TextView) getActivity().findViewById(R.id.txttitle);
        txttitle.setText("Results");

        Helper.currentpage = "1";
        // Offline, only an alert is shown and the list stays empty; nothing here re-requests when
        // the connection returns.
        if (profsession.isNetworkAvailable()) {
            getResult();
        } else {
            Helper.customalert("Please check your internet connection", getActivity());
        }
        return view;
    }

    /**
     * Formats the current device-local time to the second, with a literal T and no zone or
     * milliseconds; getResult sends it as timestampcurrent, so each request URL differs.
     */
    public String getTimestamp() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        return sdf.format(new Date());
    }

    private void getResult() {
        // The dialog is shown before the request is queued, and every response, failure and error
        // path below dismisses it.
        final CustomProgressDialog pd = new CustomProgressDialog(getActivity());
        pd.show();
        // Helper.access_token and Helper.selectedtestid are read here, so they must be set before
        // this fragment is created.
        final String urlweb = Url.GetUrl(ServiceList.RootIp + ServiceList.gettestresult + "access_token=" + Helper.access_token + "&test_id=" + Helper.selectedtestid + "&timestampcurrent=" + getTimestamp());
        final JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                urlweb, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("Userchoice", response.toString());
                        pd.dismiss();
                        try {
                            // Only status "1" builds the list; any other status, a missing key or
                            // a failed parse ends in a branch that just closes the dialog, showing
                            // no message and leaving the previous list untouched.
                            if (response != null) {

                                JSONObject jobresponse = response.getJSONObject("response");
                                String status = jobresponse.getString("status");
                                String message = jobresponse.getString("message");
                                if (status.equals("1")) {
                                    JSONArray resultlist = jobresponse.getJSONArray("resultlist");
                                    arrresultlist = new ArrayList<HashMap<String, String>>();
                                    // Dense ranking over rows in the order received: a row whose
                                    // finalrecieved equals the previous row's keeps its rank, any
                                    // other value takes the next rank. For example marks 90, 90,
                                    // 85, 85, 70 give labels 1, 1, 2, 2, 3.
                                    double lastmarks = 0;
                                    int lastrank = 0;

                                    for (int i = 0; i < resultlist.length(); i++) {
                                        JSONObject jobstudentresult = resultlist.getJSONObject(i);
                                        HashMap<String, String> map = new HashMap<String, String>();
                                        map.put(Helper.Key_id, jobstudentresult.getString("id"));
                                        map.put(Helper.Key_test_id, jobstudentresult.getString("test_id"));
                                        map.put(Helper.Key_student_id, jobstudentresult.getString("student_id"));
                                        map.put(Helper.Key_start_date, jobstudentresult.getString("start_date"));
                                        map.put(Helper.Key_end_date, jobstudentresult.getString("end_date"));
                                        map.put(Helper.Key_student_name, jobstudentresult.getString("student_name"));
                                        // lastrank starts at 0, so only the first row enters this
                                        // branch and is labelled 1; it also seeds lastmarks for
                                        // the comparisons that follow.
                                        if (lastrank == 0) {
                                            map.put(Helper.Key_ranklabel, "1");
                                            lastrank = 1;
                                            lastmarks = Double.parseDouble(jobstudentresult.getString("finalrecieved"));
                                        } else if (lastmarks == Double.parseDouble(jobstudentresult.getString("finalrecieved"))) {
                                            map.put(Helper.Key_ranklabel, lastrank + "");
                                            lastmarks = Double.parseDouble(jobstudentresult.getString("finalrecieved"));
                                        } else {
                                            lastrank = lastrank + 1;
                                            map.put(Helper.Key_ranklabel, lastrank + "");
                                            lastmarks = Double.parseDouble(jobstudentresult.getString("finalrecieved"));
                                        }
                                        map.put(Helper.Key_father_name, jobstudentresult.getString("father_name"));
                                        map.put(Helper.Key_group_name, jobstudentresult.getString("group_name"));
                                        map.put(Helper.Key_class_name, jobstudentresult.getString("class_name"));
                                        map.put(Helper.Key_section_name, jobstudentresult.getString("section_name"));
                                        map.put(Helper.Key_recievedmarks, jobstudentresult.getString("recievedmarks"));
                                        map.put(Helper.Key_attendquestion, jobstudentresult.getString("attendquestion"));
                                        map.put(Helper.Key_wrongquestion, jobstudentresult.getString("wrongquestion"));
                                        map.put(Helper.Key_totalmarks, jobstudentresult.getString("totalmarks"));
                                        map.put(Helper.Key_finalrecieved, jobstudentresult.getString("finalrecieved"));
                                        map.put(Helper.Key_totalminusmark, jobstudentresult.getString("totalminusmark"));
                                        map.put(Helper.Key_questionlist, jobstudentresult.getString("questionlist"));
                                        // The row passes when 100 * finalrecieved / totalmarks
                                        // reaches the stored passingpercent. For example 36 of 50
                                        // gives 72, which passes against 33. A non-numeric value
                                        // or a missing preference throws and is treated as fail;
                                        // division by zero with doubles does not throw, so zero
                                        // total marks yields Infinity (pass) or NaN for 0/0
                                        // (fail).
                                        try {
                                            double totalmarks = Double.parseDouble(jobstudentresult.getString("totalmarks"));
                                            double finalrecieved = Double.parseDouble(jobstudentresult.getString("finalrecieved"));
                                            double cpercent = (100 * finalrecieved) / totalmarks;
                                            if (cpercent >= Double.parseDouble(profsession.GetSharedPreferences("passingpercent"))) {
                                                map.put(Helper.Key_passedfailstatus, "1");
                                            } else {
                                                map.put(Helper.Key_passedfailstatus, "0");
                                            }
                                        } catch (Exception ex) {
                                            map.put(Helper.Key_passedfailstatus, "0");
                                        }
                                        arrresultlist.add(map);

                                    }
                                    // The adapter gets the same list instance that the click
                                    // handler reads, keeping positions aligned.
                                    RecyclerviewAdapterReusltlisttest rcAdapter = new RecyclerviewAdapterReusltlisttest(getActivity(), arrresultlist);
                                    rviewdownline.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                                    rviewdownline.setAdapter(rcAdapter);
                                    // The listener reads arrresultlist and preferences at tap
                                    // time, not when it is attached.
                                    rviewdownline.addOnItemTouchListener(
                                            new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                                                @Override public void onItemClick(View view, int position) {
                                                    // The result_status preference gates any detail
                                                    // view; anything other than "1" shows the
                                                    // not-declared alert.
                                                    if(profsession.GetSharedPreferences("result_status").equals("1")){
                                                        // cmap is assigned before the ownership check, so it
                                                        // holds the tapped row even when no navigation
                                                        // follows.
                                                        Helper.cmap=arrresultlist.get(position);
                                                        // Only a row whose student_id equals the stored id
                                                        // preference opens the answer fragment; taps on
                                                        // other students' rows do nothing.
                                                        if (arrresultlist.get(position).get(Helper.Key_student_id).equals(profsession.GetSharedPreferences("id"))){
                                                            Helper.selectedstudentfortestresult=arrresultlist.get(position).get(Helper.Key_student_id);
                                                            Helper.selectedstudentnamefortestresult=arrresultlist.get(position).get(Helper.Key_student_name);
                                                            changeFragment(new FragmentResultanswer());
                                                        }

                                                    }else{
                                                        Helper.customalert("Result not declared yet.",getActivity());
                                                    }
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
                // Network and server errors only close the dialog; the list stays empty and no
                // message is shown.
                pd.dismiss();
            }
        }) {

            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // The request has a null body, so this header only labels the call for the server.
                headers.put("Content-Type", "application/json");
                return headers;
            }


        };
        String tag_json_obj = "jobj_req";

        // Volley keys cached GET replies by URL, so removing this entry keeps the queue from
        // serving a stored response instead of fetching fresh results.
        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        MyApplication.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
    }




    /**
     * Replaces whatever fills container_body and records the swap on the back stack, so Back
     * returns here; the view is then rebuilt and onCreateView requests the results again.
     */
    private void changeFragment(Fragment targetFragment){
        FragmentTransaction transaction=getActivity().getSupportFragmentManager().beginTransaction();

        transaction.replace(R.id.container_body, targetFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }


    /**
     * Builds a modal dialog from custom_update that cannot be dismissed by Back or an outside
     * touch, so it closes only through its own buttons.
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
        // When the update is marked mandatory the "no" button is hidden, leaving only the button
        // that opens the store page.
        if (profsession.GetSharedPreferences("is_updatemadantory").equals("1")) {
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
        final Button btnyes = (Button) dialog.findViewById(R.id.btnyes);

        btnyes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An ACTION_VIEW intent on the store listing address lets the system choose the
                // app that opens it; the dialog is dismissed after the activity is started.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.valvotra.mydigischool"));
                startActivity(i);
                dialog.dismiss();
            }
        });

        dialog.show();

    }


}
