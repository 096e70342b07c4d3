/*
 * Signs in a regular user and gets this device a push token. The login button checks that both
 * fields are filled in and that a network is up. It then sends the credentials, the stored device
 * token and a local timestamp as query parameters of a GET request on the app's shared Volley
 * queue. On status "1" each returned profile field is saved through ProfileSessionManager, and
 * user_status then picks the main drawer screen or the OTP screen. On creation the activity also
 * registers with Google Cloud Messaging in the background when no token is stored yet, so a login
 * sent before that finishes carries whatever token is stored at that moment.
 */
package com.valvotra.mydigischool.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.valvotra.mydigischool.webserrvice.PreferenceHelper;
import com.valvotra.mydigischool.webserrvice.ProfileSessionManager;
import com.valvotra.mydigischool.webserrvice.ServiceList;
import com.valvotra.mydigischool.webserrvice.UpdateDevicetoken;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Login screen for ordinary users; the admin counterpart below uses the same layout of steps
 * against a different endpoint and session keys.
 */
public class Activity_Login_Form extends AppCompatActivity {
    Button btnlogin, btnregister;
    EditText etusername, etpassword;
    TextView txtforgotpassword;
    CheckBox checkbox;
    /**
     * Hold the trimmed input captured on the last click, so LoginAccess builds its URL from
     * exactly the values that passed the empty checks.
     */
    String strusername = "", strpassword = "";
    ProfileSessionManager profsession;
    PreferenceHelper preferenceHelper;
    GoogleCloudMessaging gcm;
    AsyncTask<Void, Void, Void> mRegisterTask;
    /**
     * Written on the background thread in doInBackground and read again in onPostExecute on the
     * main thread; it keeps its previous value if registration throws.
     */
    String regid;
    // GCM sender id
    String PROJECT_NUMBER = "YOUR_GCM_SENDER_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or every lookup returns null.
        setContentView(R.layout.activity__login__form);
        profsession = new ProfileSessionManager(this);
        preferenceHelper=new PreferenceHelper(this);
        btnlogin = (Button) findViewById(R.id.btnlogin);
        btnregister = (Button) findViewById(R.id.btnregister);
        etusername = (EditText) findViewById(R.id.etusername);
        etpassword = (EditText) findViewById(R.id.etpassword);
        txtforgotpassword = (TextView) findViewById(R.id.txtforgotpassword);
        checkbox = (CheckBox) findViewById(R.id.checkbox);

        btnlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means input made only of spaces counts as empty and is rejected by the
                // check below.
                strusername = etusername.getText().toString().trim();
                strpassword = etpassword.getText().toString().trim();
                // Checks run in order (username, then password, then connectivity), so only the
                // first failing condition is reported.
                if (strusername.equals("")) {
                    Helper.customalert("Please enter your username or emailid or mobile number", Activity_Login_Form.this);
                } else if (strpassword.equals("")) {
                    Helper.customalert("Please enter your password", Activity_Login_Form.this);
                } else if (profsession.isNetworkAvailable()) {
                    LoginAccess();
                } else {
                    Helper.customalert("Please check your internet connection", Activity_Login_Form.this);
                }
            }
        });
        btnregister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Activity_Login_Form.this, Activity_Registration_Form.class);
                startActivity(i);
            }
        });
        // Any stored token skips registration; a missing or empty one, or an exception while
        // reading it, triggers a fresh registration instead.
        try {
            String get_gcm=profsession.GetSharedPreferences("devicetoken");
            if(get_gcm == null || get_gcm.length() ==0) {
                getRegId();
            }
            else
            {
                // Writes the stored value back under the same key before it is handed on.
                profsession.SetSharedPreferences("devicetoken", get_gcm);
                // The instance is not kept, so it is created only for what its constructor does;
                // the meaning of the "false" argument lies in UpdateDevicetoken.
                new UpdateDevicetoken(this,"false");
            }
        } catch(Exception ev) {
            // Falls back to registering whenever reading the stored token fails, and prints the
            // exception message to standard output.
            getRegId();
            System.out.print(ev.getMessage());
        }
       
    }

    /**
     * Runs registration in an AsyncTask because gcm.register performs blocking network I/O and
     * must not run on the main thread.
     */
    public void getRegId() {
        @SuppressWarnings("rawtypes")
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                String msg = "";
                try {
                    // Created lazily on first use and kept in the field, so later calls reuse the
                    // same instance.
                    if (gcm == null) {
                        gcm = GoogleCloudMessaging.getInstance(Activity_Login_Form.this);
                    }
                    regid = gcm.register(PROJECT_NUMBER);
                    // Only ids longer than 20 characters are stored; a null or shorter result
                    // leaves any earlier device token untouched.
                    if (regid != null && regid.length()> 20) {
                        preferenceHelper.putGcm_id(regid);
                        profsession.SetSharedPreferences("devicetoken", regid);
                    }
                    // Built even when regid is null, giving "…registration ID=null"; the message
                    // is only logged and passed to onPostExecute, which ignores it.
                    msg = "Device registered, registration ID=" + regid;

                    Log.i("GCM", msg);
                } catch (IOException ex) {
                    msg = "Error :" + ex.getMessage();
                }
                return msg;
            }

            @Override
            protected void onPostExecute(String msg) {
                // Repeats the same length check and stores again, this time on the main thread
                // after the background work ends.
                if (regid != null && regid.length() > 20) {
                    preferenceHelper.putGcm_id(regid);
                    profsession.SetSharedPreferences("devicetoken", regid);
                }
            }
        };
        // The null arguments are ignored, since doInBackground does not read its params.
        task.execute(null, null, null);

    }

    /**
     * Formats the current device time in the default time zone as year-month-day, a literal T,
     * then a 24-hour time to whole seconds, with no zone suffix; a new formatter per call avoids
     * sharing SimpleDateFormat across threads.
     */
    public String getTimestamp() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        return sdf.format(new Date());
    }

    // Login Access
    private void LoginAccess() {
        // Shown before the request is queued; both the success and error listeners dismiss it.
        final CustomProgressDialog pd = new CustomProgressDialog(this);
        pd.show();
        // Only username and password go through Uri.encode; the token, access token and timestamp
        // are appended as they are, so the timestamp's colons appear raw in the query.
        final String urlweb = Url.GetUrl(ServiceList.RootIp+ServiceList.login + "access_token="+Helper.access_token+"&email=" + Uri.encode(strusername) + "&password=" + Uri.encode(strpassword) + "&device_token=" + profsession.GetSharedPreferences("devicetoken") + "&timing=" + getTimestamp());
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, urlweb, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                // Dismissed first so the dialog closes even if parsing below throws.
                pd.dismiss();
                if (response != null) {
                    try {
                        // A missing "response" object or key throws a JSONException, which the
                        // catch below only prints; the user sees no alert.
                        JSONObject jobresponse = response.getJSONObject("response");
                        String status = jobresponse.getString("status");
                        String message = jobresponse.getString("message");
                        // Status arrives as a string; only "1" counts as success, and anything
                        // else shows the server's message.
                        if (status.equals("1")) {
                            // Each getString throws on a missing key, so an absent field stops
                            // saving part way, leaving earlier keys already overwritten and no
                            // navigation.
                            profsession.SetSharedPreferences("id", jobresponse.getString("user_id"));
                            profsession.SetSharedPreferences("firstname", jobresponse.getString("f_name"));
                            profsession.SetSharedPreferences("lastname", jobresponse.getString("l_name"));
                            profsession.SetSharedPreferences("father_name", jobresponse.getString("father_name"));
                            profsession.SetSharedPreferences("father_mobile", jobresponse.getString("father_mobile"));
                            profsession.SetSharedPreferences("gender", jobresponse.getString("gender"));
                            profsession.SetSharedPreferences("dob", jobresponse.getString("dob"));
                            profsession.SetSharedPreferences("user_mobile", jobresponse.getString("mobile_number"));
                            profsession.SetSharedPreferences("user_email", jobresponse.getString("email_id"));
                            profsession.SetSharedPreferences("group_id", jobresponse.getString("group_id"));
                            profsession.SetSharedPreferences("class_id", jobresponse.getString("class_id"));
                            profsession.SetSharedPreferences("section_id", jobresponse.getString("section_id"));
                            profsession.SetSharedPreferences("group_name", jobresponse.getString("group_name"));
                            profsession.SetSharedPreferences("class_name", jobresponse.getString("class_name"));
                            profsession.SetSharedPreferences("section_name", jobresponse.getString("section_name"));
                            profsession.SetSharedPreferences("ownrefrellcode", jobresponse.getString("myreferralcode"));
                            profsession.SetSharedPreferences("parentreferralcode", jobresponse.getString("parent_referralcode"));
                            profsession.SetSharedPreferences("referral_amt", jobresponse.getString("referral_amt"));
                            profsession.SetSharedPreferences("joining_date", jobresponse.getString("joining_date"));
                            profsession.SetSharedPreferences("admission_date", jobresponse.getString("admission_date"));
                            profsession.SetSharedPreferences("user_status", jobresponse.getString("user_status"));
                            profsession.SetSharedPreferences("verificationcode", jobresponse.getString("otp"));
                            profsession.SetSharedPreferences("user_pic", jobresponse.getString("user_pic"));
                            profsession.SetSharedPreferences("activate_status", jobresponse.getString("activate_status"));
                            // Reads back the user_status just saved; "1" opens the main screen,
                            // any other value goes to OTP verification.
                            if(profsession.GetSharedPreferences("user_status").equals("1"))
                            {
                                // The user and admin flags are set as opposites here and reversed
                                // by the admin login, so only one kind of session is marked
                                // active.
                                profsession.SetSharedPreferences("loginstatus","true");
                                profsession.SetSharedPreferences("loginstatusadmin","false");
                                Helper.from="Login";
                                Intent home = new Intent(Activity_Login_Form.this, MainActivityDrawable.class);
                                // Clearing the task, together with finish(), removes the login
                                // screen from the back stack.
                                home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(home);
                                finish();
                            }
                            else
                            {
                                // This activity is not finished, so pressing back on the OTP
                                // screen returns here.
                                Helper.from="Login";
                                Intent i=new Intent(Activity_Login_Form.this,ActivityOtp.class);
                                startActivity(i);
                            }
                        } else {
                            Helper.customalert(message, Activity_Login_Form.this);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP errors only close the dialog; no message is shown.
                pd.dismiss();
            }
        }) {
            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Sent with a GET that has no body, so the Content-Type header describes nothing
                // in the request.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                return headers;
            }

        };

        // Adding request to request queue
        String tag_json_obj = "jobj_req";
        // Drops any cached entry for this exact URL before queueing, so a stored response is not
        // served.
        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        MyApplication.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
    }

}
