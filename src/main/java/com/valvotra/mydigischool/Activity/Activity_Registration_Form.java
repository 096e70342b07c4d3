/*
 * Runs a sign-up screen that collects name, date of birth, gender, email, mobile, password,
 * referral code and a group, class and section choice, then sends them as query parameters in a
 * GET request to a signup service. When the screen is created and the network is up, it fetches
 * group, class and section lists together with app update status. It caches those lists in the
 * local database and fills three chained spinners from that database. Choosing a group reloads the
 * classes and choosing a class reloads the sections, and each choice stores its id in a field that
 * sign-up validation reads. On success it saves the returned profile values to shared preferences
 * and opens the OTP screen.
 */
package com.valvotra.mydigischool.Activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.VolleyError;
import com.android.volley.request.JsonObjectRequest;
import com.valvotra.mydigischool.Adapter.AdapterSpinnerclass;
import com.valvotra.mydigischool.Adapter.AdapterSpinnergroup;
import com.valvotra.mydigischool.Adapter.AdapterSpinnersection;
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
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Activity_Registration_Form extends AppCompatActivity
{
Button btnsignup;
    EditText etfirstname,etlastname,etdob,etemailid,etmobile,etpassword,etconfpassword,etreferral;
    RadioButton rbmale,rbfemale;
    /**
     * The form's trimmed values are copied into these fields only when sign-up is tapped, and
     * Registration() reads them from here. strgender is the exception: the radio listeners keep it
     * current, and onCreate defaults it to "Male".
     */
    String strgender="",strfname="",strlname="",strdob="",stremailid="",strmobile="",strpassword="",strconfirmpass="",strreferral="";
    Spinner spgroup,spuserclass,spusersection;
    /**
     * Only the spinner selection listeners in loadspinner() set these ids. They stay "" until a
     * spinner fires, and sign-up validation rejects "", "0" and "null".
     */
    String strgroupid="",strsectionid="",strclassid="";
    DatabaseHandlershivgrocery dbshiv;
    ProfileSessionManager profsession;
    /**
     * These rows come from the database and are indexed by spinner position. Each listener reads
     * get(i), so the list must be the same one the adapter was built from.
     */
    ArrayList<HashMap<String,String>> arrgroup=new ArrayList<>();
    ArrayList<HashMap<String,String>> arrclass=new ArrayList<>();
    ArrayList<HashMap<String,String>> arrsection=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__registration__form);
        Helper.from="registration";
        dbshiv=new DatabaseHandlershivgrocery(Activity_Registration_Form.this);
        profsession=new ProfileSessionManager(Activity_Registration_Form.this);
        etfirstname=(EditText)findViewById(R.id.etfirstname);
        etlastname=(EditText)findViewById(R.id.etlastname);
        etdob=(EditText)findViewById(R.id.etdob);
        rbfemale=(RadioButton)findViewById(R.id.rbfemale);
        rbmale=(RadioButton)findViewById(R.id.rbmale);
        etemailid=(EditText)findViewById(R.id.etemailid);
        etmobile=(EditText)findViewById(R.id.etmobile);
        etpassword=(EditText)findViewById(R.id.etpassword);
        etconfpassword=(EditText)findViewById(R.id.etconfpassword);
        etreferral=(EditText)findViewById(R.id.etreferral);
        spgroup=(Spinner)findViewById(R.id.spgroup);
        spuserclass=(Spinner)findViewById(R.id.spuserclass);
        spusersection=(Spinner)findViewById(R.id.spusersection);
        btnsignup=(Button)findViewById(R.id.btnsignup);
        TextView txttitle=(TextView)findViewById(R.id.txttitle);
        txttitle.setText("Register");
        // The default gender is applied to both the radio button and the field, so the two agree
        // before any click.
        rbmale.setChecked(true);
        strgender="Male";
        rbmale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each gender listener checks its own button, unchecks the other and updates
                // strgender, so only one is ever checked and the field matches what is shown.
                rbmale.setChecked(true);
                rbfemale.setChecked(false);
                strgender="Male";
            }
        });
        rbfemale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rbmale.setChecked(false);
                rbfemale.setChecked(true);
                strgender="Female";
            }
        });
        etdob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // The calendar starts at the current time. It supplies the dialog's opening date
                // and the max date set below, so dates after today cannot be picked.
                final Calendar calendar = Calendar.getInstance();
                DatePickerDialog dp1 = new DatePickerDialog(Activity_Registration_Form.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day_of_month) {
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, month);
                        calendar.set(Calendar.DAY_OF_MONTH, day_of_month);
                        // The picker's month is zero-based. For example, choosing 5 March 2001
                        // arrives as (2001, 2, 5) and is shown as "05-03-2001". That text is later
                        // sent unchanged as the dob parameter.
                        String myFormat = "dd-MM-yyyy";
                        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.getDefault());
                        etdob.setText(sdf.format(calendar.getTime()));
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
                // The max date is read before the user picks, so it is always the moment the
                // dialog opened, not the selected date.
                dp1.getDatePicker().setMaxDate(calendar.getTimeInMillis());
                dp1.show();
            }
        });
        btnsignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Inputs are trimmed before checking, so a field holding only spaces counts as
                // empty.
                strfname=etfirstname.getText().toString().trim();
                strlname=etlastname.getText().toString().trim();
                strdob=etdob.getText().toString().trim();
                stremailid=etemailid.getText().toString().trim();
                strmobile=etmobile.getText().toString().trim();
                strpassword=etpassword.getText().toString().trim();
                strconfirmpass=etconfpassword.getText().toString().trim();
                strreferral=etreferral.getText().toString().trim();
                // Checks run in order, and the first failure shows an alert and stops the rest.
                // For example, with all names filled but the mobile field set to "98765", the
                // length check fails (5 is not 10) and no request is sent. The length check counts
                // characters, not digits.
                if(strfname.equals(""))
                {
                    Helper.customalert("Please enter first name",Activity_Registration_Form.this);
                } else if (strlname.equals("")) {
                    Helper.customalert("Please enter last name",Activity_Registration_Form.this);
                } else if (strdob.equals("")) {
                    Helper.customalert("Please select Date of Birth",Activity_Registration_Form.this);
                } else if (stremailid.equals("")) {
                    Helper.customalert("Please enter email id",Activity_Registration_Form.this);
                } else if (strmobile.equals("")) {
                    Helper.customalert("Please enter mobile number",Activity_Registration_Form.this);
                }else if (strmobile.length()!=10) {
                    Helper.customalert("Please enter valid 10 digit mobile number",Activity_Registration_Form.this);
                } else if (strpassword.equals("")) {
                    Helper.customalert("Please enter password",Activity_Registration_Form.this);
                }else if (strconfirmpass.equals("")) {
                    Helper.customalert("Please enter confirm password",Activity_Registration_Form.this);
                }else if (!strpassword.equals(strconfirmpass)) {
                    Helper.customalert("Password and confirm password not match",Activity_Registration_Form.this);
                }else if (strgroupid.equals("0") || strgroupid.equals("") || strgroupid.equals("null")) {
                    Helper.customalert("Please select institute name",Activity_Registration_Form.this);
                }else if (strclassid.equals("0") || strclassid.equals("") || strclassid.equals("null")) {
                    Helper.customalert("Please select class name",Activity_Registration_Form.this);
                }else if (strsectionid.equals("0") || strsectionid.equals("") || strsectionid.equals("null")) {
                    Helper.customalert("Please select section name",Activity_Registration_Form.this);
                }
                else
                {
                    // Registration() is only called when the session manager reports a network
                    // connection; otherwise a plain alert is shown.
                    if (profsession.isNetworkAvailable())
                    {
                        Registration();
                    } else {
                        Helper.customalert("Please check your ineternet connection",Activity_Registration_Form.this);
                    }
                }
            }
        });
        // The group, class and section lists are loaded once at creation. Without a network, the
        // retry dialog lets the user start the load again.
        if (profsession.isNetworkAvailable())
        {
            getGroupdetails();
        } else {
            customalert("Please check your internet connection and try again..",Activity_Registration_Form.this);
        }
    }
    /**
     * Formats the current time with the default time zone and locale as year-month-day, a literal
     * T, then hours:minutes:seconds. Both requests append it as a query parameter.
     */
    public String getTimestamp()
    {
        SimpleDateFormat sdf = new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ss" );
        return sdf.format(new Date());
    }
    /**
     * Shows a progress dialog, sends a GET for group, class and section data, and on a status of
     * "1" processes each update-status entry. Processing stores update flags in preferences, may
     * show the update dialog, refreshes the cached lists when needed, and then calls
     * loadspinner(). Any other status, or a network error, opens the retry dialog.
     */
    private void getGroupdetails()
    {
        final CustomProgressDialog pd = new CustomProgressDialog(Activity_Registration_Form.this);
        pd.show();
        // The URL is built by concatenation from shared Helper values and the timestamp, none of
        // them URL-encoded.
        final String urlweb = Url.GetUrl(ServiceList.RootIp + ServiceList.get_group_class_section + "access_token=" + Helper.access_token + "&hotel_id=" + Helper.selectedrestid + "&timestampcurrent=" + getTimestamp());
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                urlweb,null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("Userchoice",response.toString());
                        Log.d("url",urlweb);
                        pd.dismiss();
                        if(response!=null)
                        {
                            try
                            {
                                // The payload sits under a "response" object with string fields
                                // "status" and "message"; a missing key throws and lands in the
                                // catch below.
                                JSONObject jobresponse = response.getJSONObject("response");
                                String status=jobresponse.getString("status");
                                String message=jobresponse.getString("message");
                                if(status.equals("1"))
                                {
                                    JSONArray updatestatuslist=jobresponse.getJSONArray("updatestatuslist");
                                    // Every entry writes the same preference keys, so the last
                                    // entry's values are the ones kept. Each iteration can also
                                    // rewrite the tables and reload the spinners.
                                    for(int i=0;i<updatestatuslist.length();i++)
                                    {
                                        JSONObject jobupdatestatus = updatestatuslist.getJSONObject(i);
                                        //-------------------app update status----------------------------------------------
                                        profsession.SetSharedPreferences("app_updatestatus", jobupdatestatus.getString("app_updatestatus"));
                                        profsession.SetSharedPreferences("is_updatemadantory", jobupdatestatus.getString("app_updatemadantory"));
                                        profsession.SetSharedPreferences("app_version", jobupdatestatus.getString("app_version"));
                                        profsession.SetSharedPreferences("updatemessage", jobupdatestatus.getString("updatemessage"));
                                        // The update prompt appears only when the update flag is
                                        // "1" and the server version string differs from the
                                        // installed versionName. This is plain string inequality,
                                        // so any difference triggers it, whichever version is
                                        // newer.
                                        if (profsession.GetSharedPreferences("app_updatestatus").equals("1"))
                                        {
                                            try
                                            {
                                                PackageManager manager = Activity_Registration_Form.this.getPackageManager();
                                                PackageInfo info = manager.getPackageInfo(Activity_Registration_Form.this.getPackageName(), 0);
                                                String version = info.versionName;
                                                if (!profsession.GetSharedPreferences("app_version").equals(version))
                                                {
                                                    customalertupdate(profsession.GetSharedPreferences("updatemessage"),Activity_Registration_Form.this);
                                                }
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        }
                                        // The cached lists are reused only when the stored
                                        // updatetime equals the server's and the group table
                                        // already has rows. A new updatetime, or an empty group
                                        // table, stores the new time and rebuilds all three tables
                                        // from the response.
                                        if(profsession.GetSharedPreferences("updatetime").equals(jobupdatestatus.getString("updatetime")))
                                        {
                                            if (dbshiv.getAllGroup().size()>0)
                                            {
                                                loadspinner();
                                            } else {
                                                profsession.SetSharedPreferences("updatetime", jobupdatestatus.getString("updatetime"));
                                                JSONArray grouplist=jobresponse.getJSONArray("grouplist");
                                                JSONArray classlist=jobresponse.getJSONArray("classlist");
                                                JSONArray sectionlist=jobresponse.getJSONArray("sectionlist");
                                                // All three tables are cleared before inserting, so
                                                // rows from an older list are not mixed with the new
                                                // ones. loadspinner() runs only after the inserts,
                                                // because it reads from these tables.
                                                dbshiv.DeleteAllRowsOfTable("grouptable");
                                                dbshiv.DeleteAllRowsOfTable("classtable");
                                                dbshiv.DeleteAllRowsOfTable("sectiontable");
                                                dbshiv.InsertGroup(grouplist);
                                                dbshiv.InsertClass(classlist);
                                                dbshiv.InsertSections(sectionlist);
                                                loadspinner();
                                            }
                                        } else {
                                            // This branch is the same rebuild as above, taken when
                                            // the stored updatetime differs from the server's,
                                            // including on first run when nothing is stored.
                                            profsession.SetSharedPreferences("updatetime", jobupdatestatus.getString("updatetime"));
                                            JSONArray grouplist=jobresponse.getJSONArray("grouplist");
                                            JSONArray classlist=jobresponse.getJSONArray("classlist");
                                            JSONArray sectionlist=jobresponse.getJSONArray("sectionlist");
                                            dbshiv.DeleteAllRowsOfTable("grouptable");
                                            dbshiv.DeleteAllRowsOfTable("classtable");
                                            dbshiv.DeleteAllRowsOfTable("sectiontable");
                                            dbshiv.InsertGroup(grouplist);
                                            dbshiv.InsertClass(classlist);
                                            dbshiv.InsertSections(sectionlist);
                                            loadspinner();
                                        }
                                    }
                                }
                                else
                                {
                                    // A non-"1" status shows the server message in the retry
                                    // dialog, whose button calls this method again.
                                    customalert(message,Activity_Registration_Form.this);
                                }
                            }
                            catch(Exception ex)
                            {
                                // A parse failure is only printed. The progress dialog is already
                                // dismissed, and the spinners keep whatever they held before.
                                ex.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismiss();
                // Any Volley failure, not only a lost connection, shows the connectivity message
                // with a Retry button.
                customalert("Please check your internet connection and try again..",Activity_Registration_Form.this);
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");

                return headers;
            }
        };
        String tag_json_obj = "jobj_req";
        // The cached entry for this exact URL is removed before queueing, so a repeated call does
        // not reuse a stored response.
        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        MyApplication.getInstance().addToRequestQueue(jsonObjReq,tag_json_obj);
    }
    //---------------------------LOAD SPINNER---------------------------------------------------------
    public void loadspinner()
    {
        arrgroup=dbshiv.getAllGroupsp();
        AdapterSpinnergroup adgroup = new AdapterSpinnergroup(Activity_Registration_Form.this, arrgroup, R.layout.rowsgroupspinner);
        spgroup.setAdapter(adgroup);
        spgroup.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {
                // The group id is taken from the row at the selected position. Class ids are then
                // looked up by that group id, so changing the group replaces the class list and,
                // through its listener, the section list.
                strgroupid=arrgroup.get(i).get("group_id");
                arrclass=dbshiv.getclassbasedongroupsp(strgroupid);
                AdapterSpinnerclass adclass = new AdapterSpinnerclass(Activity_Registration_Form.this, arrclass, R.layout.rowsgroupspinner);
                spuserclass.setAdapter(adclass);
                spuserclass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
                    {
                        // The class list is rebuilt for the selected class id, and a new section
                        // adapter replaces the old one.
                        strclassid=arrclass.get(i).get("class_id");
                        arrsection=dbshiv.getsectionbasedonclasssp(strclassid);
                        AdapterSpinnersection adsection = new AdapterSpinnersection(Activity_Registration_Form.this, arrsection, R.layout.rowsgroupspinner);
                        spusersection.setAdapter(adsection);
                        spusersection.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                // The section id is the last link in the chain. It is only set
                                // after a class selection has built the section adapter.
                                strsectionid=arrsection.get(i).get("section_id");
                            }
                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });

                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });

            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }
//---------------------CUSTOM ERROR ALERT MSG WITH RETRY----------------------------------------------
    public void customalert(String Msg,Activity act)
    {
        final Dialog dialog = new Dialog(act);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_alertmsg1);
        TextView text = (TextView) dialog.findViewById(R.id.AlertMsgtextview);
        text.setText(Msg);
        Button dialogButton = (Button) dialog.findViewById(R.id.AlertMsgOk);
        dialogButton.setText("Retry");
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if (profsession.isNetworkAvailable())
                {
                    // The reload is started before the dialog is dismissed. The new request shows
                    // its own progress dialog.
                    getGroupdetails();
                    dialog.dismiss();
                }
                else
                {
                    dialog.dismiss();
                    customalert("Please check your internet connection and try again...",Activity_Registration_Form.this);
                }

            }
        });
        dialog.show();
    }
    //---------------------CUSTOM SUCCESSFULLY ALERT MSG MESSAGE----------------------------------------------
    public void customalertsuccess(String Msg,Activity act)
    {
        final Dialog dialog = new Dialog(act);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_alertmsg1);
        TextView text = (TextView) dialog.findViewById(R.id.AlertMsgtextview);
        text.setText(Msg);
        Button dialogButton = (Button) dialog.findViewById(R.id.AlertMsgOk);
        dialogButton.setText("Ok");
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
                Intent i = new Intent(Activity_Registration_Form.this,ActivityOtp.class);
                startActivity(i);
                finish();
            }
        });
        dialog.show();
    }
    //-----------------CUSTOM UPDATE MESSAGES----------------------------------------------------
    public void   customalertupdate(String Msg,Activity act){
        final Dialog dialog = new Dialog(act);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_update);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        final MyTextView text = (MyTextView) dialog.findViewById(R.id.txtmessage);
        text.setText(Msg);
        Button btnno = (Button) dialog.findViewById(R.id.btnno);
        // The flag is read from preferences written earlier in the same response loop, so it
        // reflects the entry that triggered this dialog.
        if (profsession.GetSharedPreferences("is_updatemadantory").equals("1")){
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
                // The store link uses a fixed package name rather than getPackageName().
                final String appPackageName = "com.valvotra.mydigischool";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
                startActivity(i);
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Sends the sign-up as a GET whose query holds every form value. Email, names, mobile,
     * password and referral are passed through Uri.encode, while dob, gender, the three ids and
     * the timestamp are appended as they are. The email is sent twice, as login_id and email_id.
     */
    private void Registration()
    {
        final CustomProgressDialog pd = new CustomProgressDialog(Activity_Registration_Form.this);
        pd.show();
        final String urlweb = Url.GetUrl(ServiceList.RootIp + ServiceList.signup + "access_token=" + Helper.access_token + "&login_id=" +Uri.encode(stremailid)  + "&dob=" + strdob+ "&gender=" + strgender+ "&f_name=" +  Uri.encode(strfname)+ "&l_name=" + Uri.encode(strlname)+ "&mobile_number=" + Uri.encode(strmobile)+ "&password=" +Uri.encode(strpassword) + "&group_id=" + strgroupid+ "&class_id=" + strclassid+ "&section_id=" + strsectionid+ "&email_id=" + Uri.encode(stremailid)+ "&referalcode=" + Uri.encode(strreferral) + "&timing=" + getTimestamp());
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                urlweb,null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        pd.dismiss();
                        if(response!=null)
                        {
                            try
                            {
                                JSONObject jobresponse = response.getJSONObject("response");
                                String status=jobresponse.getString("status");
                                String message=jobresponse.getString("message");
                                if(status.equals("1"))
                                {
                                    // On success the returned user fields are saved to
                                    // preferences, and user_status is set to "0". Gender and dob
                                    // are saved from the local fields rather than from the
                                    // response.
                                    profsession.SetSharedPreferences("id",jobresponse.getString("user_id"));
                                    profsession.SetSharedPreferences("firstname",jobresponse.getString("f_name"));
                                    profsession.SetSharedPreferences("lastname",jobresponse.getString("l_name"));
                                    profsession.SetSharedPreferences("user_email",jobresponse.getString("email_id"));
                                    profsession.SetSharedPreferences("group_id",jobresponse.getString("group_id"));
                                    profsession.SetSharedPreferences("class_id",jobresponse.getString("class_id"));
                                    profsession.SetSharedPreferences("section_id",jobresponse.getString("section_id"));
                                    profsession.SetSharedPreferences("verificationcode",jobresponse.getString("otp_code"));
                                    profsession.SetSharedPreferences("user_mobile",jobresponse.getString("mobile_number"));
                                    profsession.SetSharedPreferences("ownrefrellcode",jobresponse.getString("myreferralcode"));
                                    profsession.SetSharedPreferences("user_status","0");
                                    profsession.SetSharedPreferences("gender",strgender);
                                    profsession.SetSharedPreferences("dob",strdob);
                                    // The success dialog carries the server message, and its Ok
                                    // button moves on to the OTP screen.
                                    customalertsuccess(message, Activity_Registration_Form.this);
                                } else {
                                    // A rejected sign-up shows the server message in the retry
                                    // dialog. Its button reloads the group data and does not
                                    // resend the form.
                                    customalert(message, Activity_Registration_Form.this);
                                }
                            }
                            catch(Exception ex)
                            {
                                ex.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener()
        {

            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismiss();
                // A network error here uses the shared Helper alert, not the retry dialog, so the
                // user taps sign-up again to resend.
                Helper.customalert("Please check your internet connection",Activity_Registration_Form.this);
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");

                return headers;
            }
        };
        String tag_json_obj = "jobj_req";
        // As in the group request, the cached entry for this URL is removed before the request is
        // queued under the same tag.
        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        MyApplication.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
    }
}
