/*
 * Shows one section's students for a chosen date and lets the admin resubmit their attendance.
 * onCreateView clears the shared student list, and when the network is up it calls getStudentlist.
 * That GET request fills arrstudentlist from the response and binds it to the row adapter. On
 * "Update Attendance", submitAttendance calls getAttendanceJson, which turns the current list into
 * a JSON array of id and status pairs. That array is URL-encoded into a second GET request, and on
 * success the screen returns to the admin home fragment. The class, section, date and token come
 * from static fields on Helper, and the group id comes from the saved "admin_id" preference.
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

public class FragmentStudentlistforattandance_update  extends Fragment {
    View view;
    ProfileSessionManager profsession;
    /**
     * Holds eight drawable ids in which the four icons each appear twice, so index i and i+4 give
     * the same image.
     */
    int[] arrimage={R.drawable.ic_st1,R.drawable.ic_st2,R.drawable.ic_st3,R.drawable.ic_st4,R.drawable.ic_st1,R.drawable.ic_st2,R.drawable.ic_st3,R.drawable.ic_st4};
    RecyclerView rviewdownline;
    /**
     * Static so the row adapter and getAttendanceJson read the same list; getStudentlist swaps in a
     * new list on each load, so anything holding the old reference stops seeing changes.
     */
    public static ArrayList<HashMap<String,String>> arrstudentlist=new ArrayList<HashMap<String, String>>();

    ProgressBar progressBar1;
    TextView txtheader;
    TextView txtsubmit;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflating with a null root means layout parameters on the XML root element are not
        // applied to the returned view.
        view = inflater.inflate(R.layout.fragmentstudentlistforattandance, null);
        profsession=new ProfileSessionManager(getActivity());
        progressBar1=(ProgressBar)view.findViewById(R.id.progressBar1);
        rviewdownline=(RecyclerView)view.findViewById(R.id.rviewdownline) ;
        txtheader=(TextView)view.findViewById(R.id.txtheader);
        // Helper.currentpage is a static shared with other screens; the admin home sets it to "0"
        // and this screen sets it to "1".
        Helper.currentpage="1";
        // The title view is looked up in the hosting activity, not in this fragment's layout, so
        // the host must contain R.id.txttitle or the next setText throws.
        TextView txttitle=(TextView)getActivity().findViewById(R.id.txttitle);
        txtsubmit=(TextView)view.findViewById(R.id.txtsubmit);

        txttitle.setText("Student List for update Attandance");
        // This header is only a placeholder; a successful load in getStudentlist replaces it with
        // a version that also carries the P, A and L totals.
        txtheader.setText("Section Name : "+Helper.selected_section_name+" || Date - "+Helper.selected_attendance_date);

        // The list starts empty, so with no network, or a failed load, no earlier section's
        // students can be submitted for this one.
        arrstudentlist=new ArrayList<HashMap<String, String>>();
        if(profsession.isNetworkAvailable())
        {

            getStudentlist();
        }else
        {
            Helper.customalert("Please check your internet connection",getActivity());
        }

        // Submitting does not check whether the load finished, so a tap before then sends whatever
        // arrstudentlist holds at that moment, which may be an empty array.
        txtsubmit.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                  submitAttendance();
            }
        });

        txtsubmit.setText("Update Attendance");
        return view;
    }

    /**
     * Returns the index of the first map whose "class_id" equals the saved "class_id" preference.
     * It returns 0 both when the first entry matches and when none matches, so the caller cannot
     * tell these apart.
     */
    public int  getclassselected( final ArrayList<HashMap<String,String>> arrclass){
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
     * Works the same way as getclassselected, but on "section_id": the first match wins, and 0 is
     * returned when there is no match.
     */
    public int  getsectionselected( final ArrayList<HashMap<String,String>> arrsection){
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
    public void loadspinner() {



    }
    /**
     * Loads the section's attendance for the selected date. The progress dialog is shown first and
     * dismissed on every path: success, non-"1" status, exception or network error.
     */
    private void getStudentlist() {
        final CustomProgressDialog pd = new CustomProgressDialog(getActivity());
        pd.show();

        // The query carries the current time to the second, so two loads made in different seconds
        // use different URLs. Values are concatenated without URL-encoding.
        String urlweb = Url.GetUrl(ServiceList.RootIp + ServiceList.get_studentlistattendance_done+"access_token="+Helper.access_token+"&group_id="+profsession.GetSharedPreferences("admin_id")+"&class_id="+Helper.selected_class_id+"&section_id="+Helper.selected_section_id+"&attandancedate="+Helper.selected_attendance_date+"&timestampcurrent="+getTimestamp());

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                urlweb, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.d("Userchoice", response.toString());
                Log.d("url", urlweb);
                pd.dismiss();
                try {


                    if (response != null) {


                        JSONObject jobresponse = response.getJSONObject("response");
                        String status=jobresponse.getString("status");
                        String message=jobresponse.getString("message");

                        // Only status "1" updates the list and the header; any other status just
                        // closes the dialog, and message is read but not shown.
                        if(status.equals("1"))
                        {

                            String totala=jobresponse.getString("totala");
                            String totalp=jobresponse.getString("totalp");
                            String totall=jobresponse.getString("totall");
                            // The server's totals go into the header, for example totalp "20",
                            // totala "3" and totall "1" show as "P=20 || A=3 || L=1".
                            txtheader.setText("Section: "+Helper.selected_section_name+" || Date - "+Helper.selected_attendance_date+"|| P="+totalp+" || A="+totala+" || L="+totall);
                            JSONArray studentlist = jobresponse.getJSONArray("studentlist");
                            // A new list replaces the static one, so an adapter built on the
                            // earlier list keeps showing the old rows until a new adapter is set
                            // below.
                            arrstudentlist=new ArrayList<HashMap<String, String>>();
                            for(int i=0;i<studentlist.length();i++)
                            {
                                JSONObject jobstudent = studentlist.getJSONObject(i);
                                HashMap<String,String> map=new HashMap<String, String>();

                                // Each getString throws a JSONException if the key is missing, and
                                // the catch below handles it. Because the static list was already
                                // replaced, it then keeps only the rows parsed before the failing
                                // one, and no adapter is set.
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
                                map.put(Helper.Key_attandancestatus,jobstudent.getString("attandancestatus"));

                                arrstudentlist.add(map);

                            }


                            // The adapter gets the same list object that getAttendanceJson later
                            // reads, so status values changed in the row maps are what get
                            // submitted.
                            RecyclerviewAdapterstudentlistforattandance_update rcAdapter = new
                                    RecyclerviewAdapterstudentlistforattandance_update(getActivity(), arrstudentlist);
                            // Shows the students as a single vertical list.
                            rviewdownline.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));
                            rviewdownline.setAdapter(rcAdapter);

                        }
                        else {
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
                pd.dismiss();

            }
        }) {

            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // These headers are sent with a GET that has no body; all parameters travel in the
                // query string.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                return headers;
            }

        };

        String tag_json_obj = "jobj_req";

        // Removes any cached response for this URL so that Volley asks the server again instead of
        // serving a stored copy.
        MyApplication.getInstance().getRequestQueue().getCache()
                .remove(urlweb);

        // Adding request to request queue
        MyApplication.getInstance().addToRequestQueue(jsonObjReq,
                tag_json_obj);
    }
    /**
     * Replaces the content in R.id.container_body and adds the change to the back stack, so Back
     * returns to this screen.
     */
    private void changeFragment(Fragment targetFragment) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container_body, targetFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Builds eight fixed maps with a name and a class label from two parallel arrays. The loop
     * runs to the length of the name array, so the class array must have at least as many entries.
     */
    public ArrayList<HashMap<String,String>> getArraylist()
    {
        ArrayList<HashMap<String,String>> arrlist=new ArrayList<HashMap<String,String>>();

        String[] arrstudentname={"Student One","Student Two","Student Three","Student Four","Student Five","Student Six","Student Seven","Student Eight"};
        String[] arrstudentclass={"Section Physics, Class 10","Section Physics, Class 10","Section Math, Classs 10","Section GK, Class 10","Section Physics Class 12","Section Math, Class 10","Section Chemistry , Class 9","Section English , Class 10"};
        for(int i=0;i<arrstudentname.length;i++)
        {
            HashMap<String,String> map=new HashMap<String, String>();
            map.put(Helper.Key_studentname,arrstudentname[i]);
            map.put(Helper.Key_studentclass,arrstudentclass[i]);
            arrlist.add(map);

        }
        return arrlist;

    }
    /**
     * Formats the current time in the device's default time zone as yyyy-MM-dd'T'HH:mm:ss, with no
     * offset and no milliseconds.
     */
    public String getTimestamp(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        return  sdf.format(new Date());
    }
    /**
     * The dialog cannot be closed by Back or by an outside touch, so one of its buttons must be
     * used.
     */
    public void customalertupdate(String Msg,Activity act)
    {
        final Dialog dialog = new Dialog(act);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_update);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        MyTextView text=(MyTextView)dialog.findViewById(R.id.txtmessage);
        text.setText(Msg);
        Button btnno=(Button)dialog.findViewById(R.id.btnno);
        // When the "is_updatemadantory" preference is "1", the No button is removed, leaving Yes
        // as the only way out of the dialog.
        if(profsession.GetSharedPreferences("is_updatemadantory").equals("1"))
        {
            btnno.setVisibility(View.GONE);
        }else
        {
            btnno.setVisibility(View.VISIBLE);
        }
        btnno.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {

                dialog.dismiss();


            }
        });

        Button btnyes=(Button)dialog.findViewById(R.id.btnyes);
        btnyes.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {

                // ACTION_VIEW with this URI lets the system pick a handler for the link; the
                // dialog is dismissed after startActivity returns.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.valvotra.mydigischool"));
                startActivity(i);
                dialog.dismiss();


            }
        });

        dialog.show();
    }

     /**
      * Sends every student's current status in one GET request. On status "1" it shows a toast and
      * goes to the admin home; otherwise it shows the server's message in an alert.
      */
     private void submitAttendance() {

        final CustomProgressDialog pd = new CustomProgressDialog(getActivity());
        pd.show();
        // The dialog cannot be dismissed while the request is in flight, which blocks a second
        // submit tap until the response or error arrives.
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(false);
        // "productlist=" must stay the last parameter, because the encoded attendance array is
        // appended directly after it.
        String attendanceurl=ServiceList.RootIp+ServiceList.update_attendance+"&attandancedate="+Helper.selected_attendance_date+"&group_id="+profsession.GetSharedPreferences("admin_id")+"&class_id="+Helper.selected_class_id+"&section_id="+Helper.selected_section_id+"&from=Android&timestampcurrent="+getTimestamp()+"&productlist=";
        JSONArray attendancelist=getAttendanceJson();
        System.out.println("Urlorder1 "+attendanceurl+attendancelist);
        String attendanceliststr=null;

        try {

            // URL-encoding escapes the JSON punctuation; for example {"student_id":"7" becomes
            // %7B%22student_id%22%3A%227%22. If encoding threw, attendanceliststr would stay null
            // and the URL would end in "null".
            attendanceliststr=URLEncoder.encode(attendancelist.toString(),"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        attendanceurl=attendanceurl+attendanceliststr;

        String urlweb = attendanceurl;
        // The request uses Url.GetUrl(urlweb), but the cache entry removed below and the logged
        // URL use urlweb as it is.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                Url.GetUrl(urlweb), null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.d("Userchoice", response.toString());
                Log.d("url", urlweb);

                if (response != null) {
                    try {
                        JSONObject jobresponse = response.getJSONObject("response");


                        String status=jobresponse.getString("status");
                        String message=jobresponse.getString("message");


                        if(status.equals("1"))
                        {
                            CustomToast ct=new CustomToast(getActivity());
                            ct.showToastSuccess(message);
                            // Navigation goes through changeFragment, so the home page is pushed
                            // on the back stack above this screen rather than replacing the
                            // history.
                            changeFragment(new Fragment_Home_Pageadmin());
                    }else
                        {
                            Helper.customalert(message,getActivity());
                        }



                    } catch (Exception e) {
                        pd.dismiss();
                    }

                }
                pd.dismiss();

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("Userchoice", "Error: " + error.getMessage());
                // On a network or HTTP error, only a Volley debug log is written and the dialog is
                // closed; the user sees no message.
                pd.dismiss();


            }
        }) {

            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                return headers;
            }

        };

        String tag_json_obj = "jobj_req";

        MyApplication.getInstance().getRequestQueue().getCache()
                .remove(urlweb);

        // Adding request to request queue
        MyApplication.getInstance().addToRequestQueue(jsonObjReq,
                tag_json_obj);
    }
    /**
     * Builds one object per entry of the static list, in list order. An empty list gives "[]".
     */
    public JSONArray getAttendanceJson() {
        JSONArray jarrattendance = new JSONArray();
        for (int i = 0; i < arrstudentlist.size(); i++)
        {
            HashMap<String, String> map = arrstudentlist.get(i);
            JSONObject jobstudent = new JSONObject();
            try
            {

                // JSONObject.put with a null value removes the key, so a map without an id or a
                // status yields an object without that field rather than a null entry.
                jobstudent.put("student_id", map.get(Helper.Key_student_id));
                jobstudent.put("attandancestatus", map.get(Helper.Key_attandancestatus));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The object is added even if put threw, so the array always has exactly one element
            // per student.
            jarrattendance.put(jobstudent);
        }

        System.out.println("jarrattendance " + jarrattendance.toString());
        return jarrattendance;
    }
}
