/*
 * Loads the logged-in student's fee breakdown from a web service and shows it with paid and unpaid
 * totals. onCreateView fills the class and admission header from ProfileSessionManager
 * preferences, then calls getFeesDetails when the network is reported available. getFeesDetails
 * sends a Volley GET under a progress dialog and turns the "feeslist" array into maps for
 * RecyclerviewAdapterFees. It stores the three totals in preferences and reads them back for
 * display. A negative unpaid total switches the pay button to an inert "Advanced" state; otherwise
 * "Pay Now" opens the coming-soon dialog. getArraylist builds fixed sample rows under a different
 * set of keys.
 */
package com.valvotra.mydigischool.Fragment;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.valvotra.mydigischool.Adapter.RecyclerviewAdapterFees;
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

public class FragmentFees extends Fragment {
    RecyclerView rviewdownline;
    ProgressBar progressBar1;
    View view;
    ProfileSessionManager profsession;
    /**
     * Replaced with a new list on each successful response, never appended to.
     */
    ArrayList<HashMap<String, String>> arrfeeslist;
    TextView txttotalamount, txttotalpaid, txttotalunpaid, txtpaynow, txtunpaidlabel, txtgroup, txtclass, txtsection, txtadmissiondate,txtnotmessage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragmentfees, null);
        profsession = new ProfileSessionManager(getActivity());
        progressBar1 = (ProgressBar) view.findViewById(R.id.progressBar1);
        rviewdownline = (RecyclerView) view.findViewById(R.id.rviewdownline);
        txttotalamount = (TextView) view.findViewById(R.id.txttotalamount);
        txttotalpaid = (TextView) view.findViewById(R.id.txttotalpaid);
        txttotalunpaid = (TextView) view.findViewById(R.id.txttotalunpaid);
        txtpaynow = (TextView) view.findViewById(R.id.txtpaynow);
        txtunpaidlabel = (TextView) view.findViewById(R.id.txtunpaidlabel);
        txtgroup = (TextView) view.findViewById(R.id.txtgroupname);
        txtclass = (TextView) view.findViewById(R.id.txtclass);
        txtsection = (TextView) view.findViewById(R.id.txtsection);
        txtnotmessage = (TextView) view.findViewById(R.id.txtnotmessage);
        txtadmissiondate = (TextView) view.findViewById(R.id.txtadmissiondate);
        // These header values come straight from stored preferences, so they show whatever was
        // saved earlier, even when the network check below fails.
        txtgroup.setText(profsession.GetSharedPreferences("group_name"));
        txtclass.setText(profsession.GetSharedPreferences("class_name"));
        txtsection.setText(profsession.GetSharedPreferences("section_name"));
        txtadmissiondate.setText(profsession.GetSharedPreferences("admission_date"));
        TextView txttitle = (TextView) getActivity().findViewById(R.id.txttitle);
        txttitle.setText("Fees Details");


        Helper.currentpage = "1";

        if (profsession.isNetworkAvailable()) {
            getFeesDetails();

        } else {
            Helper.customalert("Please check your internet connection.", getActivity());
        }

        return view;
    }

    /**
     * Builds four sample rows in which unpaid equals total minus paid, for example May: 2000 - 0 =
     * 2000. These rows use the feestype, totalfees, paidfees and unpaidfees keys, not the fee_name
     * and month keys the server response fills.
     */
    public ArrayList<HashMap<String, String>> getArraylist() {
        ArrayList<HashMap<String, String>> arrlist = new ArrayList<HashMap<String, String>>();

        String[] arrtype = {"Admission", "April", "May", "June"};
        String[] arrfees = {"500", "2000", "2000", "2000"};
        String[] arrpaid = {"500", "2000", "0", "0"};
        String[] arrskip = {"0", "0", "2000", "2000"};
        for (int i = 0; i < arrtype.length; i++) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put(Helper.Key_feestype, arrtype[i]);
            map.put(Helper.Key_totalfees, arrfees[i]);
            map.put(Helper.Key_paidfees, arrpaid[i]);
            map.put(Helper.Key_unpaidfees, arrskip[i]);
            arrlist.add(map);
        }
        return arrlist;
    }

    /**
     * Returns the current device time formatted as yyyy-MM-dd'T'HH:mm:ss.
     */
    public String getTimestamp() {
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        return sdf.format(new Date());
    }

    private void getFeesDetails() {

        // Shown before the request is queued; every response branch and the error listener dismiss
        // it, so a parse failure does not leave it spinning.
        final CustomProgressDialog pd = new CustomProgressDialog(getActivity());
        pd.show();

        // The access token and student id come from Helper and the saved profile. The current
        // timestamp makes each URL distinct, for example ...&timestampcurrent=2024-01-05T10:30:00.
        final String urlweb = Url.GetUrl(ServiceList.RootIp + ServiceList.getfeesdetails + "access_token=" + Helper.access_token + "&studentid=" + profsession.GetSharedPreferences("id")+ "&timestampcurrent=" + getTimestamp());
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, urlweb, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("Userchoice", response.toString());

                        // Dismissed first so the later dismiss calls on the failure branches act
                        // on an already closed dialog and do nothing.
                        pd.dismiss();
                        try {
                            if (response != null) {
                                // Each getString below throws JSONException if the key is missing.
                                // "message" and "msgnot" are read before the status check, so a
                                // response lacking them fails even when status is not "1".
                                JSONObject jobresponse = response.getJSONObject("response");
                                String status = jobresponse.getString("status");
                                String message = jobresponse.getString("message");
                                String msgnot = jobresponse.getString("msgnot");
                                // Status is compared as a string, so a numeric status of 1 still
                                // matches because getString converts it.
                                if (status.equals("1")) {
                                    JSONArray feeslist = jobresponse.getJSONArray("feeslist");
                                    arrfeeslist = new ArrayList<HashMap<String, String>>();
                                    for (int i = 0; i < feeslist.length(); i++) {

                                        JSONObject jobfees = feeslist.getJSONObject(i);
                                        HashMap<String, String> map = new HashMap<String, String>();
                                        // A single row missing any of these four keys aborts the
                                        // whole parse into the catch block, and the view keeps the
                                        // previous adapter.
                                        map.put(Helper.Key_fee_name, jobfees.getString("fee_name"));
                                        map.put(Helper.Key_month_name, jobfees.getString("month_name"));
                                        map.put(Helper.Key_month_sno, jobfees.getString("month_sno"));
                                        map.put(Helper.Key_amount, jobfees.getString("amount"));
                                        arrfeeslist.add(map);
                                    }

                                    RecyclerviewAdapterFees rcAdapter = new RecyclerviewAdapterFees(getActivity(), arrfeeslist);
                                    rviewdownline.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                                    rviewdownline.setAdapter(rcAdapter);
                                    // Totals are saved to preferences and then read back for
                                    // display, so the last values survive after this screen
                                    // closes.
                                    profsession.SetSharedPreferences("totalfees", jobresponse.getString("totalfees"));
                                    profsession.SetSharedPreferences("totalpaidfees", jobresponse.getString("totalpaidfees"));
                                    profsession.SetSharedPreferences("totalskipfees", jobresponse.getString("totalskipfees"));

                                    txttotalamount.setText("₹ "+profsession.GetSharedPreferences("totalfees"));
                                    txttotalpaid.setText("₹ "+profsession.GetSharedPreferences("totalpaidfees"));
                                    // A negative unpaid total means the student has paid in advance
                                    if((Double.parseDouble(profsession.GetSharedPreferences("totalskipfees")) < 0.0)){
                                        // Worked case: "-1500.75" parses to -1500.75, the cast
                                        // truncates it toward zero to -1500, and abs gives 1500,
                                        // so "₹ 1500" is shown without the fraction.
                                        txttotalunpaid.setText("₹ "+Math.abs((int)Double.parseDouble(profsession.GetSharedPreferences("totalskipfees"))));
                                        txtunpaidlabel.setText("Advance Paid Amount");
                                        txtpaynow.setText("Advanced");
                                        // The empty listener replaces any "Pay Now" handler left
                                        // by an earlier response, so tapping does nothing in
                                        // advance mode.
                                        txtpaynow.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                            }
                                        });

                                    }else{
                                        // Shown as the raw stored string, so "2000.00" appears
                                        // unchanged, unlike the integer formatting in the advance
                                        // branch.
                                        txttotalunpaid.setText("₹ "+profsession.GetSharedPreferences("totalskipfees"));
                                        txtunpaidlabel.setText("Total Unpaid Fees(Due)");
                                        txtpaynow.setText("Pay Now");
                                        txtpaynow.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                customalertcomingsoon();

                                            }
                                        });
                                    }

                                    txtnotmessage.setText(msgnot);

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
                // On a network or HTTP error only the dialog is closed; the list and totals keep
                // their previous contents.
                pd.dismiss();

            }
        }) {
            // Only a Content-Type header is sent; the access token travels in the query string
            // rather than in a header.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");

                return headers;

            }
        };
        // Adding request to request queue
        String tag_json_obj = "jobj_req";
        // Drops any cached response for this exact URL so the queue goes to the server rather than
        // serving a stored copy.
        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        // The tag groups this request in the shared application queue, which can cancel requests
        // by tag.
        MyApplication.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
    }

    /**
     * Shown when "Pay Now" is tapped with a zero or positive unpaid total.
     */
    public void customalertcomingsoon() {
        final Dialog dialog = new Dialog(getActivity());
        Log.i("Dialog", "Created");
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Window features and background must be set before setContentView and show for the
        // untitled, transparent frame to take effect.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.customalertcomingsoon);
        dialog.closeOptionsMenu();
        Button btnok = (Button) dialog.findViewById(R.id.btnok);
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        // Besides the OK button, the Back key can also close the dialog.
        dialog.setCancelable(true);
    }
}
