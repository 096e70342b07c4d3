/*
 * Lets the signed-in student send a query to the school, or open the list of earlier queries.
 * onCreateView prefills the name and mobile fields from the session and wires btnoldquery to swap
 * in FragmentReplyquery. It also wires btnsubmit to validate the three fields and call sendquery.
 * The submit handler writes the trimmed texts into strname, strmobile and strquery, which
 * sendquery then reads to build one GET request. On a status of "1" the app shows a success toast
 * and restarts MainActivityDrawable in a cleared task; otherwise the server's message or a
 * connection alert is shown.
 */
package com.valvotra.mydigischool.Fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.VolleyError;
import com.android.volley.request.JsonObjectRequest;
import com.valvotra.mydigischool.Activity.MainActivityDrawable;
import com.valvotra.mydigischool.CustomProgressDialog;
import com.valvotra.mydigischool.R;
import com.valvotra.mydigischool.Url;
import com.valvotra.mydigischool.app.MyApplication;
import com.valvotra.mydigischool.customview.CustomToast;
import com.valvotra.mydigischool.webserrvice.Helper;
import com.valvotra.mydigischool.webserrvice.ProfileSessionManager;
import com.valvotra.mydigischool.webserrvice.ServiceList;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FragmentQuery extends Fragment {
    View view;
    ProfileSessionManager profsession;
    ProgressBar progressBar1;
    EditText etname, etmobile, etquery;
    Button btnsubmit, btnoldquery;
    /**
     * Filled by the submit click handler just before sendquery runs. sendquery reads these rather
     * than the EditTexts, so it must not run before they are set.
     */
    String strname, strmobile, strquery;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragmentquery, null);
        profsession = new ProfileSessionManager(getActivity());
        progressBar1 = (ProgressBar) view.findViewById(R.id.progressBar1);
        ((TextView) getActivity().findViewById(R.id.txttitle)).setText("Query");
        etname = (EditText) view.findViewById(R.id.etname);
        etmobile = (EditText) view.findViewById(R.id.etmobile);
        etquery = (EditText) view.findViewById(R.id.etquery);
        etmobile.setText(profsession.GetSharedPreferences("user_mobile"));
        // The name is prefilled as firstname, a space, then lastname. The user can still edit both
        // fields before submitting.
        etname.setText(profsession.GetSharedPreferences("firstname") + " " + profsession.GetSharedPreferences("lastname"));
        btnsubmit = (Button) view.findViewById(R.id.btnsubmit);
        btnoldquery = (Button) view.findViewById(R.id.btnoldquery);
        btnoldquery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeFragment(new FragmentReplyquery());
            }
        });
        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Values are trimmed first, so a field holding only spaces counts as empty.
                strname = etname.getText().toString().trim();
                strmobile = etmobile.getText().toString().trim();
                strquery = etquery.getText().toString().trim();
                // Checks run name, then mobile, then query, and stop at the first empty one, so
                // each tap shows one alert. For example, a blank name and a blank query show only
                // the name message.
                if (strname.equals("")) {
                    Helper.customalert("Please enter your name", getActivity());
                } else if (strmobile.equals("")) {
                    Helper.customalert("Please enter your mobile number", getActivity());
                } else if (strquery.equals("")) {
                    Helper.customalert("Please enter your query message", getActivity());
                } else {
                    // The network check runs only after all three fields pass, so a form with a
                    // blank field never reaches it.
                    if (profsession.isNetworkAvailable()) {
                        sendquery();
                    } else {
                        Helper.customalert("Please check your internet connection", getActivity());
                    }
                }
            }
        });
        return view;
    }

    /**
     * Replaces container_body's content with the target and adds the step to the back stack, so
     * Back from the old-query list returns to this form.
     */
    private void changeFragment(Fragment targetFragment) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container_body, targetFragment);
        transaction.addToBackStack(null);
        transaction.commit();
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
     * Builds and queues the submit request, keeping a progress dialog up until one of the two
     * listeners runs.
     */
    private void sendquery() {
        final CustomProgressDialog pd = new CustomProgressDialog(
                getActivity());
        pd.show();
        // Only the three user-typed values go through Uri.encode, so spaces, ampersands and other
        // reserved characters in the message can't split the query string. The token and session
        // ids are appended as stored.
        String urlweb = Url.GetUrl(ServiceList.RootIp + ServiceList.sendquery +
                "access_token=" + Helper.access_token +
                "&student_id=" + profsession.GetSharedPreferences("id") +
                "&group_id=" + profsession.GetSharedPreferences("group_id") +
                "&class_id=" + profsession.GetSharedPreferences("class_id") +
                "&section_id=" + profsession.GetSharedPreferences("section_id") +
                "&student_mobile=" + Uri.encode(strmobile) +
                "&queryremarks=" + Uri.encode(strquery) +
                "&student_name=" + Uri.encode(strname) +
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
                                JSONObject jobresponse = response.getJSONObject("response");
                                String status = jobresponse.getString("status");
                                String message = jobresponse.getString("message");
                                // Only the string "1" is success; in both branches the server's
                                // own message is what the user sees.
                                if (status.equals("1")) {
                                    CustomToast ct = new CustomToast(getActivity());
                                    ct.showToastSuccess(message);
                                    pd.dismiss();
                                    // FLAG_ACTIVITY_NEW_TASK together with
                                    // FLAG_ACTIVITY_CLEAR_TASK clears the task's existing
                                    // activities before the new MainActivityDrawable starts, and
                                    // finish() ends the current host. As a result, Back after a
                                    // successful submit does not return to this form.
                                    Intent home = new Intent(getActivity(), MainActivityDrawable.class);
                                    home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(home);
                                    getActivity().finish();
                                } else {
                                    Helper.customalert(message, getActivity());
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
                // Every Volley error lands here, so a timeout and an HTTP error status both show
                // the same connection message.
                pd.dismiss();
                Helper.customalert("Please check your internet connection", getActivity());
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
        // Drops any cached response under this exact URL before queuing, so the submit reaches the
        // server.
        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        MyApplication.getInstance().addToRequestQueue(jsonObjReq,
                tag_json_obj);
    }
}
