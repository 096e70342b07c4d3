/*
 * Shows a contact screen that fills the name, email and mobile fields from the profile session,
 * lets the user dial the stored support number or open an email chooser, and sends a typed message
 * to the server. The send button checks the four fields in a fixed order and checks connectivity.
 * It then calls sendContactMessage, which reads the checked values back from the string fields,
 * builds a GET URL with the profile's group, class and section ids, and queues a Volley JSON
 * request. A reply status of "1" shows customalert, whose OK button returns to
 * MainActivityDrawable; any other status shows Helper's alert and leaves the user on this screen.
 */
package com.valvotra.mydigischool.Fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.VolleyError;
import com.android.volley.request.JsonObjectRequest;
import com.valvotra.mydigischool.Activity.MainActivityDrawable;
import com.valvotra.mydigischool.CustomProgressDialog;
import com.valvotra.mydigischool.R;
import com.valvotra.mydigischool.Url;
import com.valvotra.mydigischool.app.MyApplication;
import com.valvotra.mydigischool.webserrvice.Helper;
import com.valvotra.mydigischool.webserrvice.ProfileSessionManager;
import com.valvotra.mydigischool.webserrvice.ServiceList;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ContactUs extends Fragment {
    /**
     * Holds the inflated contactus layout; every view below is found inside it, and onCreateView
     * returns it.
     */
    View parentView;

    EditText etname;
    EditText etemail;
    EditText etmessage;
    TextView txtemailid;
    TextView txtphonevalue;

    /**
     * stremail, strmessage and strname (and strmobile below) are written by the send button's
     * click handler and read by sendContactMessage, so they must be assigned before that call.
     */
    String stremail;
    String strmessage;
    String strname;

    Button btnsend;

    /**
     * Supplies the prefilled user details, the support number, the connectivity check and the
     * group, class and section ids added to the request.
     */
    ProfileSessionManager profsession;
    EditText etMobileNo;
    String strmobile;




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the parent
        // itself.
        parentView = inflater.inflate(R.layout.contactus, parent, false);



        profsession = new ProfileSessionManager(getActivity());

        txtphonevalue = (TextView) parentView.findViewById(R.id.txtphonevalue);
        TextView txtphone=(TextView)parentView.findViewById(R.id.txtphone);
        ImageView imgphone=(ImageView)parentView.findViewById(R.id.imgphone);

        txtemailid = (TextView) parentView.findViewById(R.id.txtemailid);

        etname = (EditText) parentView.findViewById(R.id.etname);
        etemail = (EditText) parentView.findViewById(R.id.etemail);
        etMobileNo=(EditText)parentView.findViewById(R.id.etMobileNo);
        etmessage = (EditText) parentView.findViewById(R.id.etmessage);
        btnsend = (Button) parentView.findViewById(R.id.btnsend);

        etemail.setText(profsession.GetSharedPreferences("user_email"));
        etname.setText(profsession.GetSharedPreferences("firstname")+" "+profsession.GetSharedPreferences("lastname"));
        etMobileNo.setText(profsession.GetSharedPreferences("user_mobile"));
        // The label shows "1", three spaces and the stored number, but the three dial handlers
        // build their tel: URI from the stored number alone.
        txtphonevalue.setText("1"+"   "+profsession.GetSharedPreferences("user_calltosupport"));

        txtphonevalue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel: "+profsession.GetSharedPreferences("user_calltosupport")));
                // ACTION_CALL needs CALL_PHONE granted at run time; without it the click just
                // returns, with no call and no permission request.
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED ||
                        ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

                    return;
                }
                startActivity(callIntent);
            }
        });

        // The icon and the label below repeat the same dial logic, so a change to the number or
        // the permission check has to be made in all three listeners.
        imgphone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel: "+profsession.GetSharedPreferences("user_calltosupport")));
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED ||
                        ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

                    return;
                }
                startActivity(callIntent);
            }
        });


        txtphone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel: "+profsession.GetSharedPreferences("user_calltosupport")));
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED ||
                        ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

                    return;
                }
                startActivity(callIntent);
            }
        });

        txtemailid.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // ACTION_SENDTO with a mailto URI keeps the chooser to apps that handle email, and
                // the subject and body extras are set to null.
                final Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", "support@contact.example", null));
                String subject = null;
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                String message = null;
                intent.putExtra(Intent.EXTRA_TEXT, message);
                startActivity(Intent.createChooser(intent, "Choose an Email client :"));
            }

        });

        btnsend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are copied into fields because sendContactMessage reads them from there
                // when it builds the URL.
                stremail = etemail.getText().toString().trim();
                strname = etname.getText().toString().trim();
                strmessage = etmessage.getText().toString().trim();
                strmobile=etMobileNo.getText().toString().trim();
                // The checks run in the order name, mobile, email, message, and only the first one
                // that fails shows an alert. Mobile counts trimmed characters only: 9 or 11
                // characters fail, and exactly 10 pass.
                if( strname.equals("")){
                    Helper.customalert("Please enter your name",getActivity());
                }else
                if( strmobile.length() != 10){
                    Helper.customalert("Please enter your valid 10 digit mobile number",getActivity());
                }else
                if( stremail.equals("")){
                    Helper.customalert("Please enter your email id",getActivity());
                }else if(strmessage.equals("")){
                    Helper.customalert("Please enter your message",getActivity());
                }else{

                    // When there is no connection, the handler shows an alert and no request is
                    // queued.
                    if(profsession.isNetworkAvailable()){

                        sendContactMessage();

                    }else{
                        Helper.customalert("Please check your internet connection",getActivity());

                    }
                }
            }
        });


        return parentView;
    }


    private void sendContactMessage() {

        // The dialog is shown before the request is queued and is closed by both the response and
        // the error listeners. setCancelable(true) lets the back key close it while the request
        // keeps running.
        final CustomProgressDialog pd=new CustomProgressDialog(getActivity());
        pd.show();
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(true);




        // The typed values are encoded one by one before they join the query string.
        String urlweb= Url.GetUrl(ServiceList.RootIp+ServiceList.sentcontactusemail
                +"name="+Uri.encode(strname) + "&email="+Uri.encode(stremail)+ "&mobileno="+Uri.encode(strmobile)+ "&message="+ Uri.encode(strmessage)+"&group_id="+profsession.GetSharedPreferences("group_id")
                + "&class_id="+profsession.GetSharedPreferences("class_id")+ "&section_id="+profsession.GetSharedPreferences("section_id"));
        // A GET with a null body; every input travels in the query string built above.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                urlweb, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("Userchoice", response.toString());
                        Log.d("url", urlweb);

                        // Status "1" uses this class's customalert, which leaves the screen when
                        // OK is pressed; any other status uses Helper.customalert with the
                        // server's message.
                        if (response != null) {
                                try {
                                    JSONObject jobresponse=response.getJSONObject("response");
                                    String status = jobresponse.getString("status");
                                    String message = jobresponse.getString("message");
                                    if (status.equals("1")) {

                                        customalert(message,getActivity());
                                    }else{
                                        Helper.customalert(message,getActivity());
                                    }
                                }catch (Exception e){
                                    // If "response", "status" or "message" is missing,
                                    // getJSONObject or getString throws a JSONException; the
                                    // dialog is then closed and no alert is shown.
                                    pd.dismiss();
                                }
                        }
                        // Reached on every response path, so the dialog closes even when parsing
                        // failed.
                        pd.dismiss();

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Userchoice", "Error: " + error.getMessage());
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
        // Dropping any cached entry for this exact URL makes the request reach the server instead
        // of being answered from Volley's cache.
        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        // The request goes on the application-wide queue with the tag "jobj_req".
        MyApplication.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
    }
    /**
     * Shows an untitled dialog from custom_alertmsg1 with Msg as its text. OK starts
     * MainActivityDrawable, finishes the host activity and then dismisses the dialog. It uses
     * getActivity() at click time, so the fragment must still be attached when OK is pressed.
     */
    public void customalert(String Msg, Activity act) {
        final Dialog dialog = new Dialog(act);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_alertmsg1);
        TextView text = (TextView) dialog.findViewById(R.id.AlertMsgtextview);
        text.setText(Msg);

        Button dialogButton = (Button) dialog.findViewById(R.id.AlertMsgOk);
        // if button is clicked, go back to the main screen and close the dialog
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(getActivity(), MainActivityDrawable.class);
                startActivity(i);
                getActivity().finish();
                dialog.dismiss();
            }
        });
        dialog.show();
    }}
