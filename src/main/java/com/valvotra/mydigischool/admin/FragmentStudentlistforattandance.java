/*
 * Loads the students of one class and section from a web service for a chosen attendance date and
 * lists them in a RecyclerView, with every student starting as "P". Submitting sends each
 * student's id and status as a URL-encoded JSON array in a GET query, then returns to the admin
 * home screen on success. The class, section, date and access token come from static Helper fields
 * that must be set before this fragment is shown. The static arrstudentlist connects the steps:
 * the fetch fills it, the same object is handed to the adapter, and the submit step reads it back,
 * so submitting before the list arrives sends an empty array.
 */
package com.valvotra.mydigischool.admin;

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
import com.android.volley.VolleyLog;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.VolleyError;
import com.android.volley.request.JsonObjectRequest;
import com.valvotra.mydigischool.CustomProgressDialog;
import com.valvotra.mydigischool.R;
import com.valvotra.mydigischool.Url;
import com.valvotra.mydigischool.app.MyApplication;
import com.valvotra.mydigischool.customview.CustomToast;
import com.valvotra.mydigischool.customview.MyTextView;
import com.valvotra.mydigischool.webserrvice.Helper;
import com.valvotra.mydigischool.webserrvice.ProfileSessionManager;
import com.valvotra.mydigischool.webserrvice.ServiceList;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One screen per instance: onCreateView starts the fetch, and a tap on txtsubmit starts
 * submitAttendance. Both requests run through the application-wide Volley queue and report back
 * through anonymous listeners.
 */
public class FragmentStudentlistforattandance extends Fragment {
    View view;
    ProgressBar progressBar1;
    RecyclerView rviewdownline;
    TextView txtheader,txtsubmit;
    ProfileSessionManager profsession;
    /**
     * Public and static, so it outlives the fragment. It is replaced by a new list on each
     * onCreateView and on each successful fetch, and getAttendanceJson reads whatever list it
     * holds at submit time.
     */
    public static ArrayList<HashMap<String, String>> arrstudentlist=new ArrayList<>();
    /**
     * Eight drawable ids made of four images repeated once in the same order.
     */
    int[] arrimage={R.drawable.ic_st1,R.drawable.ic_st2,R.drawable.ic_st3,R.drawable.ic_st4,R.drawable.ic_st1,R.drawable.ic_st2,
            R.drawable.ic_st3,R.drawable.ic_st4};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the root's layout_* attributes are not resolved against a container.
        view=inflater.inflate(R.layout.fragmentstudentlistforattandance,null);
        profsession=new ProfileSessionManager(getActivity());
        progressBar1 =(ProgressBar)view.findViewById(R.id.progressBar1);
        rviewdownline =(RecyclerView) view.findViewById(R.id.rviewdownline);
        txtheader=(TextView)view.findViewById(R.id.txtheader);
        Helper.currentpage="1";
        // The title view is looked up in the hosting activity's layout, so that layout must
        // contain R.id.txttitle or setText throws a NullPointerException.
        TextView txttitle=(TextView)getActivity().findViewById(R.id.txttitle);
        txtsubmit=(TextView)view.findViewById(R.id.txtsubmit);
        txttitle.setText("Student List for Attandance");
        // Shows the static section name and date exactly as stored; a field left unset appears as
        // the text "null".
        txtheader.setText("Section Name : "+Helper.selected_section_name+" || Date - "+Helper.selected_attendance_date);
        // The list is only requested when a connection is reported; otherwise the screen stays
        // empty and an alert is shown. It starts empty, so no earlier section's students can be
        // submitted for this one.
        arrstudentlist=new ArrayList<>();
        if (profsession.isNetworkAvailable()) {
            getStudentlist();
        }
        else
        {
            Helper.customalert("Please check your internet connection",getActivity());
        }
        // The listener is attached whether or not the list loaded. A tap before a successful fetch
        // submits "[]" for this class and section.
        txtsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitAttendance();
            }
        });

        return view;
    }
    /**
     * Linear scan for the first map whose "class_id" equals the stored preference. For ids
     * ["4","7","9"] and a stored "7" it returns 1. A stored "5" or an empty list gives 0, the same
     * as a match at index 0. A map without "class_id" makes equals throw a NullPointerException.
     */
    public int getclassselected(ArrayList<HashMap<String,String>> arrclass)
    {
        int pos=0;
        for(int i=0;i<arrclass.size();i++)
        {
            if(arrclass.get(i).get("class_id").equals(profsession.GetSharedPreferences("class_id")))
            {
                pos=i;
                break;
            }
        }
        return pos;
    }
    /**
     * Same scan as getclassselected, keyed on "section_id". For ids ["2","3"] and a stored "3" it
     * returns 1; no match returns 0.
     */
    public int getsectionselected(ArrayList<HashMap<String,String>> arrsection)
    {
        int pos=0;
        for(int i=0;i<arrsection.size();i++)
        {
            if(arrsection.get(i).get("section_id").equals(profsession.GetSharedPreferences("section_id")))
            {
                pos=i;
                break;
            }
        }
        return pos;
    }
    public void loadspinner(){

    }

    /**
     * Shows a progress dialog and issues a GET built from the token, the stored admin_id sent as
     * group_id, the selected class and section, and a timestamp. The dialog is dismissed on every
     * path: success, non-"1" status, parse error or network error.
     */
    private void getStudentlist() {
        final CustomProgressDialog pd=new CustomProgressDialog(getActivity());
        pd.show();
        // The timestamp has one-second precision, so two calls within the same second build the
        // same URL string.
        final String urlweb= Url.GetUrl(ServiceList.RootIp + ServiceList.get_studentlistattandance +"access_token="+Helper.access_token+"&group_id="+profsession.GetSharedPreferences("admin_id")+"&class_id="+Helper.selected_class_id+"&section_id="+Helper.selected_section_id+"&timestampcurrent="
                +getTimestamp());
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,urlweb, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("Userchoice", response.toString());
                pd.dismiss();
                try {
                    if(response!=null){
                        // Expects {"response":{"status","message","studentlist":[...]}}. Any
                        // missing key makes getString or getJSONArray throw, which the catch below
                        // turns into a plain dismissal.
                        JSONObject jobresponse=response.getJSONObject("response");
                        String status=jobresponse.getString("status");
                        String message=jobresponse.getString("message");
                        // Only status "1" fills the list; any other status or a parse error just
                        // closes the dialog and leaves the list empty.
                        if(status.equals("1"))
                        {
                            JSONArray studentlist=jobresponse.getJSONArray("studentlist");
                            // The list is replaced with a new object rather than cleared, so the
                            // static field points at the list built here.
                            arrstudentlist=new ArrayList<>();
                            for(int i=0;i<studentlist.length();i++)
                            {
                                JSONObject jobstudent=studentlist.getJSONObject(i);
                                HashMap<String,String> map=new HashMap<>();
                                // Each student field is read with getString, so all fourteen keys
                                // must be present in every student object.
                                map.put(Helper.Key_student_id,jobstudent.getString("id"));
                                map.put(Helper.Key_f_name,jobstudent.getString("f_name"));
                                map.put(Helper.Key_l_name,jobstudent.getString("l_name"));
                                map.put(Helper.Key_mobile_number,jobstudent.getString("mobile_number"));
                                map.put(Helper.Key_user_pic,jobstudent.getString("user_pic"));
                                map.put(Helper.Key_activate_status,jobstudent.getString("activate_status"));
                                map.put(Helper.Key_app_use_status,jobstudent.getString("app_use_status"));
                                map.put(Helper.Key_group_name,jobstudent.getString("group_name"));
                                map.put(Helper.Key_class_name,jobstudent.getString("class_name"));
                                map.put(Helper.Key_section_name,jobstudent.getString("section_name"));
                                map.put(Helper.Key_group_id,jobstudent.getString("group_id"));
                                map.put(Helper.Key_roll_no,jobstudent.getString("roll_no"));
                                map.put(Helper.Key_class_id,jobstudent.getString("class_id"));
                                map.put(Helper.Key_section_id,jobstudent.getString("section_id"));
                                // The default status is set locally rather than read from the
                                // server, so unchanged rows are submitted as "P".
                                map.put(Helper.Key_attandancestatus,"P");
                                arrstudentlist.add(map);
                            }
                            // A new adapter and layout manager are set on each successful load,
                            // replacing any earlier rows.
                            RecyclerviewAdapterstudentlistforattandance rcAdapter = new RecyclerviewAdapterstudentlistforattandance(getActivity(),arrstudentlist);
                            rviewdownline.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                            rviewdownline.setAdapter(rcAdapter);

                        }
                        else {
                            pd.dismiss();
                        }
                    }else {
                        pd.dismiss();

                    }

                } catch (Exception e) {
                    pd.dismiss();

                }

            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP failure only closes the dialog; no message is shown and the
                // list stays as it was.
                pd.dismiss();

            }
        }) {

            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The header is sent even though both requests are GETs with no body.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                return headers;
            }

        };
        String TAG_JSON_OBJ="jobj_req";
        // Adding request to request queue
        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        MyApplication.getInstance().addToRequestQueue(jsonObjReq, TAG_JSON_OBJ);
    }
    /**
     * Replaces whatever is in container_body and records the change on the back stack, so Back
     * returns to the previous screen.
     */
    private void changeFragment(Fragment targetFragment){

        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container_body, targetFragment);
        transaction.addToBackStack(null);
        transaction.commit();

    }
    /**
     * Builds eight sample rows by pairing the name and class arrays by index. The class array must
     * be at least as long as the name array, or the loop throws ArrayIndexOutOfBoundsException.
     */
    public ArrayList<HashMap<String,String>> getArraylist()
    {
        ArrayList<HashMap<String,String>> arrlist= new ArrayList<HashMap<String, String>>();
        String[] arrstudentname={"Ria Desai","Tara Menon","Lata Joshi","Mira Kapoor","Sana Bose","Uma Menon","Gita Rao","Nina Gupta"};
        String[] arrstudentclass={"Section Physics, Class 10","Section Physics, Class 10","Section Math, Classs 10","Section GK, Class 10","Section Physics Class 12","Section Math, Class 10","Section Chemistry , Class 9","Section English , Class 10"};
        for(int i=0;i< arrstudentname.length;i++)
        {
            HashMap<String,String> map=new HashMap<String, String>();
            map.put(Helper.Key_studentname,arrstudentname[i]);
            map.put(Helper.Key_studentclass,arrstudentclass[i]);
            arrlist.add(map);
        }
        return arrlist;
    }
    /**
     * Formats the current device time in the default time zone without milliseconds or a zone
     * offset. A new formatter is made on each call, so no formatter instance is shared between
     * threads.
     */
    public String getTimestamp()
    {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        return sdf.format(new Date());
    }
    /**
     * Shows a dialog that cannot be closed with Back or by touching outside. Its only exits are
     * its two buttons: "no" just dismisses, and "yes" opens the app's store page with ACTION_VIEW.
     */
    public void customalertupdate(String Msg, Activity act){
        final Dialog dialog = new Dialog(act);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_update);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        MyTextView text = (MyTextView) dialog.findViewById(R.id.txtmessage);
        text.setText(Msg);
        Button btnno = (Button) dialog.findViewById(R.id.btnno);
        // When the stored flag is "1", the "no" button is hidden and "yes" is the only way out.
        if(profsession.GetSharedPreferences("is_updatemadantory").equals("1"))
        {
            btnno.setVisibility(View.GONE);
        }
        else {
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
    /**
     * The progress dialog is made non-cancelable so the user cannot dismiss it while the request
     * runs. The URL carries the date, group, class, section, from=Android and a timestamp, and
     * ends with "productlist=" so the encoded array can be appended.
     */
    private void submitAttendance(){
        final CustomProgressDialog pd=new CustomProgressDialog(getActivity());
        pd.show();
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(false);
        final String attendanceurl=ServiceList.RootIp+ServiceList.add_attendance+"&attandancedate="+Helper.selected_attendance_date+"&group_id="+profsession.GetSharedPreferences("admin_id")+"&class_id="+Helper.selected_class_id+"&section_id="+Helper.selected_section_id+"&from=Android&timestampcurrent="+getTimestamp()+"&productlist=";
        // For one student with id 11 marked P, the array text
        // [{"student_id":"11","attandancestatus":"P"}] is encoded as
        // %5B%7B%22student_id%22%3A%2211%22%2C%22attandancestatus%22%3A%22P%22%7D%5D.
        final JSONArray attendancelist=getAttendanceJson();
        System.out.println("Urlorder1 "+attendanceurl+attendancelist);
        String attendanceliststr=null;
        try {
            // The JSON array is percent-encoded because it travels as the last query parameter;
            // unencoded brackets, quotes and commas would break the URL. If encoding throws,
            // attendanceliststr stays null and the text "null" is appended.
            attendanceliststr= URLEncoder.encode(attendancelist.toString(),"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        final String urlweb=attendanceurl+attendanceliststr;
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,Url.GetUrl(urlweb), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("Userchoice", response.toString());
                Log.d("url", urlweb);

                if (response != null) {
                    try {
                        JSONObject jobresponse = response.getJSONObject("response");
                        String status = jobresponse.getString("status");
                        String message = jobresponse.getString("message");
                        // On status "1" the server's message is shown as a success toast, and the
                        // home fragment replaces this one on the back stack.
                        if(status.equals("1")){

                            CustomToast ct = new CustomToast(getActivity());
                            ct.showToastSuccess(message);
                            changeFragment(new Fragment_Home_Pageadmin());
                        }
                        else
                        {
                           // Any other status shows the server's message in an alert and leaves
                           // this screen in place, so the user can try again.
                           Helper.customalert(message,getActivity());
                        }

                    } catch (Exception e) {
                        pd.dismiss();

                    }
                }
                // This dismissal runs after both the success and failure branches. A parse
                // exception also dismisses inside the catch before reaching it.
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
        String TAG_JSON_OBJ="jobj_req";
        // Adding request to request queue
        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        MyApplication.getInstance().addToRequestQueue(jsonObjReq, TAG_JSON_OBJ);
    }
    /**
     * Builds one object per list entry, in list order, holding only student_id and
     * attandancestatus. If a map lacks one of these keys, org.json's put with a null value leaves
     * that field out of the object. An empty list gives "[]".
     */
    public JSONArray getAttendanceJson() {
        JSONArray jarrattendance=new JSONArray();
        for(int i=0;i< arrstudentlist.size();i++)
        {
            HashMap<String,String> map= arrstudentlist.get(i);
            JSONObject jobstudent=new JSONObject();
            try {
                jobstudent.put("student_id",map.get(Helper.Key_student_id));
                jobstudent.put("attandancestatus",map.get(Helper.Key_attandancestatus));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jarrattendance.put(jobstudent);
        }
        System.out.println("jarrattendance "+jarrattendance.toString());
        return jarrattendance;
    }
}
