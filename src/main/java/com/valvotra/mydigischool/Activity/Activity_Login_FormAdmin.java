/*
 * Signs in a group administrator. It follows the user login flow: the button checks for empty
 * fields and connectivity, then sends a GET request with the credentials, device token and
 * timestamp to the group login endpoint. On status "1" the group record and its permission values
 * are saved under keys mostly prefixed "admin_". The screen then marks the admin session active
 * and the user session inactive, and opens the admin drawer screen in a fresh task. On creation it
 * registers with Google Cloud Messaging in the background when no device token is stored,
 * otherwise it hands the stored token to UpdateDevicetoken.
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
 * Admin login screen; unlike the user login it has no OTP branch, since every successful response
 * goes straight to the admin home.
 */
public class Activity_Login_FormAdmin extends AppCompatActivity {
    Button btnlogin, btnregister;
    EditText etusername, etpassword;
    TextView txtforgotpassword;
    CheckBox checkbox;
    /**
     * Trimmed input from the last click, which LoginAccess reads when building the request URL.
     */
    String strusername = "", strpassword = "";
    ProfileSessionManager profsession;
    PreferenceHelper preferenceHelper;
    GoogleCloudMessaging gcm;
    AsyncTask<Void, Void, Void> mRegisterTask;
    /**
     * Set by the background registration and read again in onPostExecute on the main thread;
     * unchanged if gcm.register throws.
     */
    String regid;
    // GCM sender id
    String PROJECT_NUMBER = "YOUR_GCM_SENDER_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses its own admin layout but looks up the same view ids as the user form, so both
        // layouts must define them.
        setContentView(R.layout.activity__login__formadmin);
        profsession = new ProfileSessionManager(this);
        preferenceHelper = new PreferenceHelper(Activity_Login_FormAdmin.this);
        btnlogin = (Button) findViewById(R.id.btnlogin);
        btnregister = (Button) findViewById(R.id.btnregister);
        etusername = (EditText) findViewById(R.id.etusername);
        etpassword = (EditText) findViewById(R.id.etpassword);
        txtforgotpassword = (TextView) findViewById(R.id.txtforgotpassword);
        checkbox = (CheckBox) findViewById(R.id.checkbox);

        btnlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input becomes empty after trim and fails the checks below.
                strusername = etusername.getText().toString().trim();
                strpassword = etpassword.getText().toString().trim();
                // Only the first failing check is reported: username, then password, then network
                // availability.
                if (strusername.equals("")) {
                    Helper.customalert("Please enter your username or emailid or mobile number", Activity_Login_FormAdmin.this);
                } else if (strpassword.equals("")) {
                    Helper.customalert("Please enter your password", Activity_Login_FormAdmin.this);
                } else if (profsession.isNetworkAvailable()) {
                    LoginAccess();
                } else {
                    Helper.customalert("Please check your internet connection", Activity_Login_FormAdmin.this);
                }
            }
        });
        // The register button opens the same registration screen as the user login.
        btnregister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Activity_Login_FormAdmin.this, Activity_Registration_Form.class);
                startActivity(i);
            }
        });
        // Registration runs only when no token is stored or reading it throws; an existing token
        // is passed to UpdateDevicetoken instead.
        try {
            String get_gcm=profsession.GetSharedPreferences("devicetoken");
            if(get_gcm == null || get_gcm.length() ==0) {
                getRegId();
            }
            else
            {
                profsession.SetSharedPreferences("devicetoken", get_gcm);
                // Created for its constructor's effect only, as the reference is discarded.
                new UpdateDevicetoken(this,"false");
            }
        } catch(Exception ev) {
            getRegId();
            System.out.print(ev.getMessage());
        }

    }



    /**
     * Moves gcm.register, which does blocking network I/O, off the main thread.
     */
    public void getRegId() {
        @SuppressWarnings("rawtypes")
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                String msg = "";
                try {
                    // Initialized once and reused by later registrations from this activity.
                    if (gcm == null) {
                        gcm = GoogleCloudMessaging.getInstance(Activity_Login_FormAdmin.this);
                    }
                    regid = gcm.register(PROJECT_NUMBER);
                    // Ids of 20 characters or fewer, or null, are not saved, so the previous token
                    // stays in place.
                    if (regid != null && regid.length() > 20) {
                        preferenceHelper.putGcm_id(regid);
                        profsession.SetSharedPreferences("devicetoken", regid);
                    }
                    msg = "Device registered, registration ID=" + regid;

                    Log.i("GCM", msg);
                } catch (IOException ex) {
                    // An I/O failure stores nothing; the message is returned but onPostExecute
                    // does not use it.
                    msg = "Error :" + ex.getMessage();
                }
                return msg;
            }

            @Override
            protected void onPostExecute(String msg) {
                // Stores the id a second time from the main thread when it passes the same length
                // check.
                if (regid != null && regid.length() > 20) {
                    preferenceHelper.putGcm_id(regid);
                    profsession.SetSharedPreferences("devicetoken", regid);
                }
            }
        };
        task.execute(null, null, null);

    }

    /**
     * Current local time as year-month-day, a literal T, then 24-hour hours, minutes and seconds,
     * with no milliseconds or zone.
     */
    public String getTimestamp() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        return sdf.format(new Date());
    }

    // Login Access
    private void LoginAccess() {
        // Stays on screen until either listener dismisses it.
        final CustomProgressDialog pd = new CustomProgressDialog(this);
        pd.show();
        // Same query as the user login but built on ServiceList.logingroup; only the username and
        // password are URI-encoded.
        final String urlweb = Url.GetUrl(ServiceList.RootIp + ServiceList.logingroup + "access_token="+Helper.access_token+"&email=" + Uri.encode(strusername) + "&password=" + Uri.encode(strpassword) + "&device_token=" + profsession.GetSharedPreferences("devicetoken") + "&timing=" + getTimestamp());
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, urlweb, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                // Closed before parsing, so a malformed response cannot leave the dialog showing.
                pd.dismiss();
                if (response != null) {
                    try {
                        // Any missing key throws a JSONException that is only printed, so the user
                        // gets no feedback.
                        JSONObject jobresponse = response.getJSONObject("response");
                        String status = jobresponse.getString("status");
                        String message = jobresponse.getString("message");
                        // Success is the string "1"; any other status shows the server-supplied
                        // message.
                        if (status.equals("1")) {
                            // Keys are saved in order, so a missing later field leaves the earlier
                            // ones written and skips navigation.
                            profsession.SetSharedPreferences("group_id", jobresponse.getString("group_id"));
                            // admin_id receives the same group_id value stored just above.
                            profsession.SetSharedPreferences("admin_id", jobresponse.getString("group_id"));
                            profsession.SetSharedPreferences("group_name", jobresponse.getString("group_name"));
                            profsession.SetSharedPreferences("admin_groupicon", jobresponse.getString("groupicon"));
                            profsession.SetSharedPreferences("admin_group_status", jobresponse.getString("group_status"));
                            profsession.SetSharedPreferences("admin_user_type", jobresponse.getString("user_type"));
                            profsession.SetSharedPreferences("admin_user_name", jobresponse.getString("user_name"));
                            profsession.SetSharedPreferences("admin_manage_group", jobresponse.getString("manage_group"));
                            profsession.SetSharedPreferences("admin_manage_class", jobresponse.getString("manage_class"));
                            profsession.SetSharedPreferences("admin_manage_section", jobresponse.getString("manage_section"));
                            profsession.SetSharedPreferences("admin_manage_feestag", jobresponse.getString("manage_feestag"));
                            profsession.SetSharedPreferences("admin_manage_fees", jobresponse.getString("manage_fees"));
                            profsession.SetSharedPreferences("admin_manage_transportcity", jobresponse.getString("manage_transportcity"));
                            profsession.SetSharedPreferences("admin_manage_report", jobresponse.getString("manage_report"));
                            profsession.SetSharedPreferences("admin_manage_banner", jobresponse.getString("manage_banner"));
                            profsession.SetSharedPreferences("admin_manage_student", jobresponse.getString("manage_student"));
                            profsession.SetSharedPreferences("admin_managetest", jobresponse.getString("managetest"));
                            profsession.SetSharedPreferences("admin_group_mobile", jobresponse.getString("group_mobile"));
                            profsession.SetSharedPreferences("admin_address", jobresponse.getString("address"));
                            profsession.SetSharedPreferences("admin_manage_notification", jobresponse.getString("manage_notification"));
                            profsession.SetSharedPreferences("admin_create_dategroup", jobresponse.getString("create_dategroup"));
                            profsession.SetSharedPreferences("admin_createdby", jobresponse.getString("createdby"));
                            // The stored key doubles "manage_" while the response field is
                            // manage_notice; readers must use this exact key.
                            profsession.SetSharedPreferences("admin_manage_manage_notice", jobresponse.getString("manage_notice"));
                            // These response fields lack the manage_ prefix that their stored keys
                            // add.
                            profsession.SetSharedPreferences("admin_manage_syllabus", jobresponse.getString("syllabus"));
                            profsession.SetSharedPreferences("admin_manage_query", jobresponse.getString("query"));
                            profsession.SetSharedPreferences("admin_manage_livevideo", jobresponse.getString("livevideo"));
                            profsession.SetSharedPreferences("admin_manage_gallary", jobresponse.getString("manage_gallary"));
                            // Marks the admin session active and the user session inactive, the
                            // reverse of the user login.
                            profsession.SetSharedPreferences("loginstatusadmin", "true");
                            profsession.SetSharedPreferences("loginstatus", "false");
                            Helper.from = "Login";

                            Intent home = new Intent(Activity_Login_FormAdmin.this, MainActivityDrawableAdmin.class);
                            // Starting the home screen in a cleared task and finishing here keeps
                            // back from returning to this login.
                            home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(home);
                            finish();

                        } else {
                            Helper.customalert(message, Activity_Login_FormAdmin.this);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures only dismiss the dialog; nothing is shown to the user.
                pd.dismiss();
            }
        }) {
            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Declares a JSON content type even though the GET request carries no body.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                return headers;
            }

        };

        // Adding request to request queue
        String tag_json_obj = "jobj_req";
        // Removes any cached response for this URL so the queued request is not answered from the
        // cache.
        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        // Queued on the application-wide request queue under the tag "jobj_req".
        MyApplication.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
    }

}
