/*
 * Shows a question-by-question answer breakdown for one student's test. It reads the test id,
 * student id and student name that earlier screens left in Helper's static fields, so all three
 * must be set before this fragment is created. The request runs only when the network check
 * passes; otherwise a connection alert appears and the list stays empty. Every question of every
 * entry in the returned testlist is flattened into one list of string maps and bound to a vertical
 * RecyclerView. A progress dialog covers the request.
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
import com.valvotra.mydigischool.Adapter.RecyclerviewAdapterReusltlistquestion;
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

public class FragmentResultanswer extends Fragment {
    ProgressBar progressBar1;
    ProfileSessionManager profsession;
    RecyclerView rviewdownline;
    View view;
    /**
     * Rebuilt from scratch on each successful response and handed to the adapter as the same
     * instance.
     */
    ArrayList<HashMap<String, String>> arrresultlist;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragmentresulttestanswer, null);
        this.profsession = new ProfileSessionManager(getActivity());
        this.progressBar1 = (ProgressBar) view.findViewById(R.id.progressBar1);
        this.rviewdownline = (RecyclerView) view.findViewById(R.id.rviewdownline);
        ((TextView) getActivity().findViewById(R.id.txttitle)).setText("Results");
       TextView txtheading = (TextView) view.findViewById(R.id.txtheading);

        // Resets the shared page counter; the request here does not send it.
        Helper.currentpage = "1";
        // The check runs before any dialog is shown, so without a connection only the alert
        // appears.
        if (this.profsession.isNetworkAvailable()) {
            getResult();
        } else {
            Helper.customalert("Please check your internet connection", getActivity());
        }
        // Set after the request is queued. The request is asynchronous, so the heading is filled
        // before any reply arrives.
        txtheading.setText("Result Details : "+Helper.selectedstudentnamefortestresult);

        return view;
    }

    /**
     * Formats the current time in the device's default time zone to the second. It is appended to
     * the URL so each request URL differs.
     */
    public String getTimestamp() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        return sdf.format(new Date());
    }


    /**
     * Shows the progress dialog, builds the URL from the access token and Helper's selected ids,
     * queues a GET, and fills the list from the callback.
     */
    private void getResult() {


        final CustomProgressDialog pd = new CustomProgressDialog(getActivity());

        pd.show();
        // Values are joined as plain strings. A null Helper field becomes the literal text "null"
        // in the query.
        String urlweb = Url.GetUrl(ServiceList.RootIp + ServiceList.get_test_resultanswer + "access_token=" + Helper.access_token + "&test_id=" + Helper.selectedtestid + "&student_id=" + Helper.selectedstudentfortestresult + "&timestampcurrent=" + getTimestamp());

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                urlweb, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {

                Log.d("Userchoice", response.toString());
                // The full URL carries the access token, so only the endpoint is logged
                Log.d("url", ServiceList.RootIp + ServiceList.get_test_resultanswer);
                pd.dismiss();
                try {
                    if (response != null) {
                        // Only a status of "1" builds the list; any other value closes the dialog
                        // and leaves the view as it was.
                        JSONObject jobresponse = response.getJSONObject("response");
                        String status = jobresponse.getString("status");
                        // The message value is not used, but a missing key throws and skips
                        // straight to the catch block.
                        jobresponse.getString("message");
                        if (status.equals("1")) {
                            JSONArray testlist = jobresponse.getJSONArray("testlist");
                            arrresultlist = new ArrayList<>();
                            // Questions from all tests are concatenated in order. For example, a
                            // testlist of two entries holding 3 and 2 questions yields 5 rows: the
                            // first test's three, then the second's two.
                            for (int i = 0; i < testlist.length(); i++) {
                                JSONArray jarrquestionlist = testlist.getJSONObject(i).getJSONArray("questionlist");
                                for (int k=0;k<jarrquestionlist.length();k++) {
                                    JSONObject jobquestion = jarrquestionlist.getJSONObject(k);
                                    HashMap<String, String> map = new HashMap<>();
                                    // Rows are keyed by the JSON field names themselves, not by
                                    // Helper key constants. Each getString throws on a missing
                                    // key, so one incomplete question discards the whole list.
                                    map.put("question_id", jobquestion.getString("question_id"));
                                    map.put("question", jobquestion.getString("question"));
                                    map.put("option_a", jobquestion.getString("option_a"));
                                    map.put("option_b", jobquestion.getString("option_b"));
                                    map.put("option_c", jobquestion.getString("option_c"));
                                    map.put("option_d", jobquestion.getString("option_d"));
                                    map.put("right_option", jobquestion.getString("right_option"));
                                    map.put("answer", jobquestion.getString("answer"));
                                    map.put("ans_remark", jobquestion.getString("ans_remark"));
                                    map.put("marks", jobquestion.getString("marks"));
                                    map.put("test_id", jobquestion.getString("test_id"));
                                    map.put("question_date", jobquestion.getString("question_date"));
                                    map.put("question_status", jobquestion.getString("question_status"));
                                    map.put("student_answer", jobquestion.getString("student_answer"));



                                    arrresultlist.add(map);
                                }
                            }

                            // Adapter and layout manager are set only after every question parsed.
                            RecyclerviewAdapterReusltlistquestion rcAdapter = new RecyclerviewAdapterReusltlistquestion(getActivity(), arrresultlist);
                            rviewdownline.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                            rviewdownline.setAdapter(rcAdapter);
                            // A tap on a row does nothing.
                            rviewdownline.addOnItemTouchListener(
                                    new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(View view, int position) {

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

                    // Any exception while parsing or binding ends here and only closes the dialog.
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
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                return headers;
            }

        };
        // Adding request to request queue
        String tag_json_obj = "jobj_req";
        // Drops any cached reply for this exact URL so the answers come from the server.
        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);


        // Queued on the application's shared request queue under the tag "jobj_req".
        MyApplication.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);

    }

    /**
     * Replaces container_body with the given fragment and adds the change to the back stack;
     * commit() is applied asynchronously.
     */
    private void changeFragment(Fragment targetFragment) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container_body, targetFragment);
        transaction.addToBackStack(null);
        transaction.commit();

    }

    /**
     * Non-cancelable dialog. When is_updatemadantory is "1", No is hidden and Yes, which opens the
     * store listing URL through ACTION_VIEW and then closes the dialog, is the only way out.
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
