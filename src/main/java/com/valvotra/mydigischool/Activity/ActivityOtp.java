/*
 * Finishes signing up by verifying the one-time code. The user types the code, or SmsReceiver
 * writes it into the static etotp. Verify sends it with the stored user id as a GET request, and
 * on success the student session flags are set and the student home replaces the whole task.
 * Resend asks the server for a new code and stores the returned one under "verificationcode". Both
 * requests go through the shared Volley queue behind a progress dialog.
 */
package com.valvotra.mydigischool.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

import org.json.JSONObject;

/**
 * Activates a new account with the code the server sent; SmsReceiver fills etotp from the SMS.
 */
public class ActivityOtp extends AppCompatActivity {
    /**
     * This field is static so SmsReceiver can reach the live EditText without a reference to the
     * activity, and onDestroy nulls it.
     */
    public static EditText etotp;
    Button btnverify;
    TextView txtresend;
    ProfileSessionManager profsession;
    /**
     * Holds the trimmed text from the last Verify tap, and ActivateAccount reads it when it builds
     * the URL.
     */
    String strotp = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        profsession = new ProfileSessionManager(this);
        etotp = (EditText) findViewById(R.id.etotp);
        btnverify = (Button) findViewById(R.id.btnverify);
        txtresend = (TextView) findViewById(R.id.txtresend);
        TextView txttitle = (TextView) findViewById(R.id.txttitle);
        txttitle.setText("Verify OTP");

        btnverify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means a code of only spaces counts as empty and gets the "Please enter
                // OTP" alert.
                strotp = etotp.getText().toString().trim();
                if (strotp.equals("")) {
                    Helper.customalert("Please enter OTP", ActivityOtp.this);
                } else if (profsession.isNetworkAvailable()) {
                    ActivateAccount();
                } else {
                    Helper.customalert("Please check your internet connection", ActivityOtp.this);
                }
            }
        });
        txtresend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (profsession.isNetworkAvailable()) {
                    ResendOtp();
                } else {
                    Helper.customalert("Please check your internet connection", ActivityOtp.this);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // SmsReceiver writes to this field only while the screen is alive.
        etotp = null;
        super.onDestroy();
    }

    /**
     * Formats the device's local time to the second, in the pattern year-month-day, a T, then
     * hour:minute:second, with no time-zone part.
     */
    public String getTimestamp() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        return sdf.format(new Date());
    }

    private void ActivateAccount() {
        // The dialog is shown before the request is queued, and every response and error path
        // below dismisses it.
        final CustomProgressDialog pd = new CustomProgressDialog(this);
        pd.show();
        // The user id comes from the stored "id" and the code from strotp. The timestamp changes
        // the URL on each call, so no two calls share a URL.
        final String urlweb = Url.GetUrl(ServiceList.RootIp + ServiceList.activate_account + "access_token=" + Helper.access_token + "&user_id=" + profsession.GetSharedPreferences("id") + "&otp=" + strotp + "&timestampcurrent=" + getTimestamp());
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, urlweb, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                pd.dismiss();
                // A null response skips every step, so nothing happens beyond the dialog closing.
                if (response != null) {
                    try {
                        JSONObject jobresponse = response.getJSONObject("response");
                        String status = jobresponse.getString("status");
                        String message = jobresponse.getString("message");
                        // Only status "1" counts as success. Any other value shows the server's
                        // message and leaves the user on this screen.
                        if (status.equals("1")) {
                            // These three writes make the launcher open the student home on the
                            // next start and clear any institute session flag.
                            profsession.SetSharedPreferences("user_status", "1");
                            profsession.SetSharedPreferences("loginstatus", "true");
                            profsession.SetSharedPreferences("loginstatusadmin", "false");
                            Helper.from = "Login";
                            Intent home = new Intent(ActivityOtp.this, MainActivityDrawable.class);
                            // Clearing the task removes this screen and the login screens below
                            // it, so Back from the home does not return to them.
                            home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(home);
                            finish();
                        } else {
                            Helper.customalert(message, ActivityOtp.this);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            // On a network or server error the dialog closes and no message is shown.
            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismiss();
            }
        }) {
            // Every request declares a JSON content type, although these GET requests carry no
            // body.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };
        String tag_json_obj = "jobj_req";
        // Removing any cached entry for this URL before queuing keeps Volley from serving an
        // earlier reply instead of asking the server.
        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        MyApplication.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
    }

    private void ResendOtp() {
        final CustomProgressDialog pd = new CustomProgressDialog(this);
        pd.show();
        // The new code goes to the number stored under "user_mobile" for the stored user id.
        final String urlweb = Url.GetUrl(ServiceList.RootIp + ServiceList.resendotpshiv + "access_token=" + Helper.access_token + "&user_id=" + profsession.GetSharedPreferences("id") + "&mobile_number=" + profsession.GetSharedPreferences("user_mobile") + "&timestampcurrent=" + getTimestamp());
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, urlweb, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                pd.dismiss();
                if (response != null) {
                    try {
                        JSONObject jobresponse = response.getJSONObject("response");
                        String status = jobresponse.getString("status");
                        String message = jobresponse.getString("message");
                        // The "otp" field is read only on success, so a failed resend leaves the
                        // previous stored code in place.
                        if (status.equals("1")) {
                            // SmsReceiver fills etotp only with a code equal to this one.
                            profsession.SetSharedPreferences("verificationcode", jobresponse.getString("otp"));
                        }
                        // The server's message is shown whether or not the resend succeeded.
                        Helper.customalert(message, ActivityOtp.this);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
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
