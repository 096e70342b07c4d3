/*
 * Shows a one-to-one chat with the user held in Helper's selectedchat fields and lists that user's
 * messages from the local DatabaseHandlershiv store. The send icon rejects empty text and checks
 * the network; SentMessageAccess then queues a Volley GET. On status "1" it writes the reply's
 * fields and the sender's profile values to the database, and RefreshMessage rebuilds the list.
 * RefreshMessage is static and works through the static rView, lLayout, act and dbshiv fields set
 * in onCreate, so it can be called from outside this activity. The lifecycle methods keep the
 * "messagelivestatus" preference "true" while the screen is started or resumed, and "false" after
 * pause, stop or destroy.
 */
package com.valvotra.mydigischool.Fragment;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.VolleyError;
import com.android.volley.request.JsonObjectRequest;
import com.valvotra.mydigischool.Activity.CircleTransform;
import com.valvotra.mydigischool.Activity.MainActivityDrawable;
import com.valvotra.mydigischool.Adapter.RecyclerViewAdapterchatparticullar;
import com.valvotra.mydigischool.R;
import com.valvotra.mydigischool.Url;
import com.valvotra.mydigischool.app.MyApplication;
import com.valvotra.mydigischool.customview.CustomToast;
import com.valvotra.mydigischool.webserrvice.DatabaseHandlershiv;
import com.valvotra.mydigischool.webserrvice.Helper;
import com.valvotra.mydigischool.webserrvice.ProfileSessionManager;
import com.valvotra.mydigischool.webserrvice.ServiceList;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FragmentChatList extends Activity {
    /**
     * rView and lLayout are static so RefreshMessage can reach them without an instance. They are
     * assigned in onCreate and are never cleared, so they keep pointing at the last created
     * screen.
     */
    public static RecyclerView rView;
    public static GridLayoutManager lLayout;
    ImageView imgback;
    ProgressBar pb;


    String strmessage;
    ImageView imguserpic;
    ImageView imgstatus;
    TextView txtstatus,txtname,txtage;
    EditText etmessagebox;
    ImageView ic_sentmessage;

    /**
     * Set to this activity in onCreate; RefreshMessage uses it as the Context for the notification
     * service and for the new adapter.
     */
    public static Activity act;

    /**
     * The message store shared by onCreate, RefreshMessage and the send success path.
     */
    public static DatabaseHandlershiv dbshiv;
    ProfileSessionManager profsession;

    public FragmentChatList() {
    }

    String CastnameArr[] = {"Hi I am Alex",
            "Hi i am Robin",
            "I am a Software Engineer and wanna go with you",
            "Sure! I am also prefer Software engineer",
            "Where is your home town?",
            "I am From Farrukhabad Up"
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragmentchatparticular);
        dbshiv=new DatabaseHandlershiv(this);
        act=this;
        lLayout = new GridLayoutManager(FragmentChatList.this, 1);
        profsession=new ProfileSessionManager(FragmentChatList.this);
        // Keeps the soft keyboard hidden when the window opens, even though the message box can
        // take focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        imgback=(ImageView)findViewById(R.id.img_back);
        pb=(ProgressBar)findViewById(R.id.progressBar1);
        pb.setVisibility(View.GONE);
        imguserpic=(ImageView)findViewById(R.id.imguserpic);
        imgstatus=(ImageView)findViewById(R.id.imgstatus);
        txtstatus=(TextView)findViewById(R.id.txtstatus);
        rView = (RecyclerView)findViewById(R.id.recycler_view);

        txtname=(TextView)findViewById(R.id.txtname);
        etmessagebox=(EditText)findViewById(R.id.etmessagebox);

        ic_sentmessage= (ImageView)findViewById(R.id.ic_sentmessage);
        ic_sentmessage.setVisibility(View.VISIBLE);

        TextView txttitle=(TextView)findViewById(R.id.txttitle);
        txttitle.setText("CHAT BOX");
        MainActivityDrawable.btnmessagecount.setText(dbshiv.getTotalUnread());
        txtage=(TextView)findViewById(R.id.txtage);

        txtname.setText(Helper.selectedchatname);
        txtage.setText("Class - "+Helper.selectedchatclass+", Section - "+ Helper.selectedchatsection);

        // Picasso shows loadingimage while loading and profile_default_drawer on a load failure,
        // and CircleTransform crops the picture to a circle; an exception thrown while setting up
        // the load is swallowed.
        try {
            Picasso.with(FragmentChatList.this)
                    .load(Helper.selectedchatimage)
                    .error(R.drawable.profile_default_drawer)
                    .placeholder(R.drawable.loadingimage)
                    .transform(new CircleTransform())
                    .into(imguserpic);
        }catch (Exception e){
        }
        // The list holds every stored message for Helper.selectedchatid, so the selected chat must
        // be set before this activity starts.
        RecyclerViewAdapterchatparticullar rcAdapter = new RecyclerViewAdapterchatparticullar(FragmentChatList.this,dbshiv.getAllMessageUserwise(Helper.selectedchatid));
        rView.setLayoutManager(lLayout);
        rView.setAdapter(rcAdapter);

        ic_sentmessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // getCurrentFocus() can return null when no view has focus; the resulting
                // exception is swallowed, so the send still goes ahead.
                try {
                    InputMethodManager imm = (InputMethodManager)getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }catch (Exception e){
                }
                strmessage=etmessagebox.getText().toString().trim();
                // Empty or all-space text shows an error toast and nothing is sent.
                if(strmessage.equals("")){
                    final CustomToast customToast = new CustomToast(FragmentChatList.this);
                    customToast.showToastError("Please enter some text in your message");
                }else {
                    if (profsession.isNetworkAvailable()) {

                        SentMessageAccess();

                    } else {
                        Helper.customalerterror("Please check your internet connection", FragmentChatList.this);
                    }
                }
            }
        });
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });

    }


    /**
     * Cancels the notification whose id is the selected chat id, so that id must parse as an int
     * or parseInt throws NumberFormatException. It then replaces the adapter with a fresh one read
     * from the database rather than updating the old one.
     */
    public static void RefreshMessage(){
        if(rView!=null){

            NotificationManager notificationManager = (NotificationManager)FragmentChatList.act.getSystemService(NOTIFICATION_SERVICE); //NOTIFICATION_SERVICE is string "notification"
            // To cancel the specific notification, use the notification ID used when creating the notification
            notificationManager.cancel(Integer.parseInt(Helper.selectedchatid));
            RecyclerViewAdapterchatparticullar rcAdapter = new RecyclerViewAdapterchatparticullar(FragmentChatList.act,dbshiv.getAllMessageUserwise(Helper.selectedchatid));
            rView.setLayoutManager(lLayout);
            rView.setAdapter(rcAdapter);

        }
    }

    @Override
    protected void onResume() {
        // The flag is set before the refresh so it is already "true" while the list reloads.
        profsession.SetSharedPreferences("messagelivestatus", "true");

        RefreshMessage();
        super.onResume();
    }

    @Override
    protected void onStop() {
        profsession.SetSharedPreferences("messagelivestatus", "false");

        super.onStop();
    }

    @Override
    protected void onRestart() {
        // Returning from the background runs onRestart, onStart and onResume in turn, so the flag
        // is set three times and the list is refreshed twice.
        profsession.SetSharedPreferences("messagelivestatus", "true");

        RefreshMessage();
        super.onRestart();
    }

    @Override
    protected void onStart() {
        profsession.SetSharedPreferences("messagelivestatus", "true");

        super.onStart();
    }

    @Override
    protected void onPause() {
        profsession.SetSharedPreferences("messagelivestatus", "false");

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        profsession.SetSharedPreferences("messagelivestatus", "false");
        super.onDestroy();

    }
    /**
     * Showing the progress bar and hiding the send icon keeps the user from queuing a second
     * request until the reply or error listener brings the icon back.
     */
    private void SentMessageAccess() {

        pb.setVisibility(View.VISIBLE);
        ic_sentmessage.setVisibility(View.GONE);

        // The typed message is URL-encoded, so '&' and '=' in it stay part of the text; the profile
        // values go into the query raw, and the whole URL passes through Url.GetUrl.
        String sendrequest=ServiceList.RootIp+ServiceList.sentmessage
                +"from_id="+profsession.GetSharedPreferences("id")
                +"&to_id="+Helper.selectedchatid
                +"&message="+ Uri.encode(strmessage)
                +"&from_name="+profsession.GetSharedPreferences("username")
                +"&from_mobile="+profsession.GetSharedPreferences("user_mobile")
                +"&from_image="+profsession.GetSharedPreferences("user_imagename")
                +"&fromage="+profsession.GetSharedPreferences("class_name")
                + "&timestampcurrent="+getTimestamp();

        // Kept final so the listeners and the cache removal below use the exact string that was
        // requested.
        final String urlweb= Url.GetUrl(sendrequest);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                urlweb, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("Userchoice", response.toString());
                        // The send icon comes back on every response before parsing, so it
                        // reappears even when parsing fails.
                        pb.setVisibility(View.GONE);
                        ic_sentmessage.setVisibility(View.VISIBLE);
                        if (response != null) {
                                try {
                                    JSONObject jobresponse=response.getJSONObject("response");
                                    String status = jobresponse.getString("status");
                                    String message = jobresponse.getString("message");
                                    if (status.equals("1")) {
                                        // Any field missing on success makes getString throw; the
                                        // catch block then only restores the controls, nothing is
                                        // stored, and the typed text stays in the box.
                                        String messageid = jobresponse.getString("messageid");
                                        String messagedate = jobresponse.getString("messagedate");
                                        String message_status = jobresponse.getString("message_status");

                                        String to_name = jobresponse.getString("to_name");
                                        String to_mobile = jobresponse.getString("to_mobile");
                                        String to_age = jobresponse.getString("to_age");
                                        String to_image = jobresponse.getString("to_image");
                                        String message_from_section_name = jobresponse.getString("message_from_section_name");
                                        String message_from_class_name = jobresponse.getString("message_from_class_name");
                                        String message_to_section_name = jobresponse.getString("message_to_section_name");
                                        String message_to_class_name = jobresponse.getString("message_to_class_name");

                                        // The box is cleared only after a successful reply, so a
                                        // failed send keeps the user's text.
                                        etmessagebox.setText("");
                                        // The stored row combines the server's id, date, status
                                        // and recipient details with the sender's own profile
                                        // values and the selected chat id.
                                        dbshiv.InsertMessage(
                                                messageid,
                                                profsession.GetSharedPreferences("id"),
                                                Helper.selectedchatid,
                                                message,
                                                profsession.GetSharedPreferences("username"),
                                                profsession.GetSharedPreferences("user_mobile"),
                                                profsession.GetSharedPreferences("user_image"),
                                                messagedate,
                                                message_status,
                                                profsession.GetSharedPreferences("class_name"),
                                                "true",
                                                "1",
                                                to_name,
                                                to_mobile,
                                                to_age,
                                                to_image,
                                                message_from_class_name,
                                                message_from_section_name,
                                                message_to_class_name,
                                                message_to_section_name);

                                        // Redraws the list from the database so the message just
                                        // inserted appears.
                                        RefreshMessage();

                                    }else{
                                        // Any status other than "1" shows the server's message as
                                        // an error alert, and the text stays in the box.
                                        Helper.customalerterror(message, FragmentChatList.this);
                                    }

                                }catch (Exception e){
                                    pb.setVisibility(View.GONE);
                                    ic_sentmessage.setVisibility(View.VISIBLE);
                                    e.printStackTrace();
                                }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and server errors only restore the controls; no alert is shown.
                VolleyLog.d("Userchoice", "Error: " + error.getMessage());
                pb.setVisibility(View.GONE);
                ic_sentmessage.setVisibility(View.VISIBLE);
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
        // Dropping any cached entry for this URL forces Volley to send the request rather than
        // answer it from the cache.
        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        MyApplication.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
    }
    //Get date and time;
    public String getTimestamp() {
        // Sent as timestampcurrent: the device's local time at send, with second precision and no
        // zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        return sdf.format(new Date());
    }
}
