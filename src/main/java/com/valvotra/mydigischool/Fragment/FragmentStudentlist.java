/*
 * Shows the other students in a class section as a chat list. `onCreateView` checks the network
 * and calls `getGroupdetails`. That request stores the app-update flags, may show the update
 * dialog, refreshes the cached group/class/section tables when the server's `updatetime` changes
 * or the group table is empty, and then calls `loadspinner`. Choosing a section sets
 * `strsectionid` and calls `getStudentlist`, which fetches the students for the stored group and
 * class and fills the RecyclerView. A tap copies that student into `Helper`'s static chat fields
 * and starts the chat screen.
 */
package com.valvotra.mydigischool.Fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.VolleyError;
import com.android.volley.request.JsonObjectRequest;
import com.valvotra.mydigischool.Activity.RecyclerItemClickListener;
import com.valvotra.mydigischool.Adapter.AdapterSpinnersection;
import com.valvotra.mydigischool.Adapter.RecyclerviewAdapterstudentlistchat;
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
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentStudentlist extends Fragment {
    View view;
    ProfileSessionManager profsession;
    ProgressBar progressBar1;
    Spinner spclass,spsection;
    /**
     * `strclassid` is filled in `loadspinner` from the stored `class_id` preference and
     * `strsectionid` from the chosen spinner row; both must be set before `getStudentlist` builds
     * its URL.
     */
    String strclassid,strsectionid;
    RecyclerView rviewdownline;
    /**
     * Replaced with a new list on each successful student load; the click listener reads this
     * field at tap time, so a tap indexes into the list behind the adapter.
     */
    ArrayList<HashMap<String, String>> arrstudentlist = new ArrayList<HashMap<String, String>>();

    ArrayList<HashMap<String, String>> arrgroup = new ArrayList<HashMap<String, String>>();
    ArrayList<HashMap<String, String>> arrclass = new ArrayList<HashMap<String, String>>();
    /**
     * Spinner rows for the current class; `loadspinner` reassigns it and the selection listener
     * indexes it by spinner position, which matches because the adapter is built from the same
     * list.
     */
    ArrayList<HashMap<String, String>> arrsection = new ArrayList<HashMap<String, String>>();
    DatabaseHandlershivgrocery dbshiv;

    /**
     * Eight avatar drawables with the first four repeated; a tapped row picks one by `position %
     * 8`, so row 10 gets index 2, `ic_st3`.
     */
    int[] arrimage = new int[]{R.drawable.ic_st1,R.drawable.ic_st2,R.drawable.ic_st3,R.drawable.ic_st4,R.drawable.ic_st1,R.drawable.ic_st2,R.drawable.ic_st3,R.drawable.ic_st4};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout params from the XML are not applied
        // against a container.
        view= inflater.inflate(R.layout.fragmentstudentlist,null);

        profsession = new ProfileSessionManager(getActivity());
        progressBar1 = (ProgressBar) view.findViewById(R.id.progressBar1);
        rviewdownline = (RecyclerView)view.findViewById(R.id.rviewdownline);

        dbshiv=new DatabaseHandlershivgrocery(getActivity());
        spclass=(Spinner) view.findViewById(R.id.spclass);
        spsection=(Spinner) view.findViewById(R.id.spsection);



        // Resets the shared `Helper.currentpage` value to "1" each time this view is built.
        Helper.currentpage="1";

        // The title view is looked up in the host activity, not in this fragment's layout, so the
        // activity's layout must contain `R.id.txttitle`.
        TextView txttitle = (TextView)getActivity().findViewById(R.id.txttitle);
        txttitle.setText("Student List");
        // Without a network nothing is requested, so the spinner and the list stay empty and only
        // the alert is shown.
        if (profsession.isNetworkAvailable())
        {
            getGroupdetails();

        }
        else
        {
            Helper.customalert("Please check your internet connection",getActivity());
        }
        return view;
    }
    /**
     * Fetches update status and group/class/section lists, caching the lists in the local tables
     * before the section spinner is filled.
     */
    private void getGroupdetails()
    {
        // The progress dialog is dismissed in both the success and error listeners, so it closes
        // whether or not the call fails.
        final CustomProgressDialog pd = new CustomProgressDialog(getActivity());
        pd.show();
        // The current timestamp makes the URL differ from second to second, so each call is a new
        // GET.
        String urlweb= Url.GetUrl(ServiceList.RootIp+ServiceList.get_group_class_section+"access_token="+Helper.access_token+"&hotel_id="+Helper.selectedrestid+"&timestampcurrent="+getTimestamp());

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,urlweb, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("Userchoice", response.toString());
                        pd.dismiss();
                        try {
                            if (response != null) {
                                // Any missing key here throws a JSON exception, which the catch
                                // below prints; the spinner is then not loaded.
                                JSONObject jobresponse = response.getJSONObject("response");
                                String status=jobresponse.getString("status");
                                String message=jobresponse.getString("message");
                                // Only status "1" is handled as data; any other status shows the
                                // server's message instead.
                                if(status.equals("1"))
                                {
                                    // Each entry overwrites the same four preferences, so if the
                                    // list has several entries the last one wins, and the cache
                                    // check and `loadspinner` run once per entry.
                                    JSONArray updatestatuslist = jobresponse.getJSONArray("updatestatuslist");
                                    for(int i=0;i<updatestatuslist.length();i++)
                                    {
                                        JSONObject jobupdatestatus = updatestatuslist.getJSONObject(i);
                                        profsession.SetSharedPreferences("app_updatestatus",jobupdatestatus.getString("app_updatestatus"));
                                        profsession.SetSharedPreferences("is_updatemadantory",jobupdatestatus.getString("app_updatemadantory"));
                                        profsession.SetSharedPreferences("app_version",jobupdatestatus.getString("app_version"));
                                        profsession.SetSharedPreferences("updatemessage",jobupdatestatus.getString("updatemessage"));

                                        // The update dialog appears only when the server flags an
                                        // update and its version string differs from the installed
                                        // `versionName`; equal strings show nothing.
                                        if(profsession.GetSharedPreferences("app_updatestatus").equals("1"))
                                        {

                                            try
                                            {
                                                PackageManager manager = getActivity().getPackageManager();
                                                PackageInfo info = manager.getPackageInfo(getActivity().getPackageName(), 0);
                                                String versionName = info.versionName;
                                                // This is a plain string inequality, not a version
                                                // order, so any difference at all, older or newer,
                                                // triggers the dialog.
                                                if (!profsession.GetSharedPreferences("app_version").equals(versionName))
                                                {
                                                    customalertupdate(profsession.GetSharedPreferences("updatemessage"),getActivity());
                                                }
                                            }
                                            catch(Exception ex)
                                            {
                                                ex.printStackTrace();
                                            }
                                        }

                                        // A changed server `updatetime` means the cached lists are
                                        // stale: it is stored first, then the three tables are
                                        // cleared and refilled from this response.
                                        if(!profsession.GetSharedPreferences("updatetime").equals(jobupdatestatus.getString("updatetime"))) {
                                            profsession.SetSharedPreferences("updatetime", jobupdatestatus.getString("updatetime"));
                                            JSONArray grouplist = jobresponse.getJSONArray("grouplist");
                                            JSONArray classlist = jobresponse.getJSONArray("classlist");
                                            JSONArray sectionlist = jobresponse.getJSONArray("sectionlist");
                                            // The tables are cleared before inserting, so rows the
                                            // server no longer sends do not linger in the cache.
                                            dbshiv.DeleteAllRowsOfTable("grouptable");
                                            dbshiv.DeleteAllRowsOfTable("classtable");
                                            dbshiv.DeleteAllRowsOfTable("sectiontable");
                                            dbshiv.InsertGroup(grouplist);
                                            dbshiv.InsertClass(classlist);
                                            dbshiv.InsertSections(sectionlist);

                                            loadspinner();
                                        }
                                        else
                                        {
                                            // Same `updatetime` but an empty group table means the
                                            // cache was never filled or was lost, so the else
                                            // branch repeats the full refresh instead of loading
                                            // an empty spinner.
                                            ArrayList<HashMap<String, String>> arrgrouplist=dbshiv.getAllGroup();
                                            if(arrgrouplist.size()>0)
                                            {
                                                loadspinner();

                                            }
                                            else
                                            {
                                                profsession.SetSharedPreferences("updatetime", jobupdatestatus.getString("updatetime"));
                                                JSONArray grouplist = jobresponse.getJSONArray("grouplist");
                                                JSONArray classlist = jobresponse.getJSONArray("classlist");
                                                JSONArray sectionlist = jobresponse.getJSONArray("sectionlist");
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



                                }
                                else
                                {
                                    // A status other than "1" reaches the user only through this
                                    // alert; the spinner is left unset.
                                    Helper.customalert(message,getActivity());
                                }
                            }
                        } catch (Exception e) {

                            // Failures, including a missing key or a failed cache write, are only
                            // printed; the progress dialog was already dismissed above.
                            e.printStackTrace();

                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or server error closes the dialog and shows nothing else.
                pd.dismiss();
            }
        }) {

            // A JSON content type is sent even though this GET has no body.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                return headers;
            }

        };
        String tag_json_obj = "jobj_req";
        // Removes any cached Volley entry for this URL before queueing, so a cached response is
        // not served in place of a fresh one.
        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        MyApplication.getInstance().addToRequestQueue(jsonObjReq,tag_json_obj);

    }


    /**
     * Returns the index of the row whose `class_id` equals the stored preference, or 0 when none
     * matches or the list is empty; for ids ["3","5","7"] and a stored "5" it returns 1.
     */
    public int getclassselected(ArrayList<HashMap<String, String>> arrclass)
    {
        int pos=0;
        for(int i=0;i<arrclass.size();i++)
        {
            // Assumes every row has a `class_id`; a row without one gives null here, and calling
            // `equals` on it throws.
            if(arrclass.get(i).get("class_id").equals(profsession.GetSharedPreferences("class_id")))
            {
                pos=i;
                break;
            }
        }
        return  pos;
    }

    /**
     * Same search as `getclassselected` but on `section_id`: for ["A","B"] with a stored "B" it
     * returns 1, and with no match it returns 0, the first section.
     */
    public int getsectionselected(ArrayList<HashMap<String, String>> arrsection)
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
        return  pos;
    }



    /**
     * Builds the section spinner for the logged-in user's stored class and wires the selection to
     * reload the student list.
     */
    public  void loadspinner()
    {
        // The class id comes from preferences, not from the class spinner, so the list always uses
        // the user's own class.
        strclassid=profsession.GetSharedPreferences("class_id");
        arrsection=dbshiv.getsectionbasedonclasssp(profsession.GetSharedPreferences("class_id"));
        AdapterSpinnersection adsection=new AdapterSpinnersection(getActivity(),arrsection,R.layout.rowsgroupspinner) ;
        spsection.setAdapter(adsection);
        // Preselects the user's stored section, or the first row when it is not in the list.
        spsection.setSelection(getsectionselected(arrsection));
        // Android normally reports the initial selection once the spinner is laid out, so the
        // first student list loads without a tap, and each later change reloads it.
        spsection.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Indexing assumes a nonempty `arrsection`; with no sections for the class no row
                // can be selected, so no student list is requested.
                strsectionid=arrsection.get(i).get("section_id");
                getStudentlist();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Fetches the students of the stored group, class and selected section and shows them, minus
     * the current user, in the RecyclerView.
     */
    private void getStudentlist()
    {
        final CustomProgressDialog pd = new CustomProgressDialog(getActivity());
        pd.show();
        // Group and class come from preferences, section from the spinner, and `studentid` is the
        // logged-in user's id.
        String urlweb= Url.GetUrl(ServiceList.RootIp+ServiceList.get_studentlist+"access_token="+Helper.access_token+"&studentid="+profsession.GetSharedPreferences("id")+"&group_id="+profsession.GetSharedPreferences("group_id")+"&class_id="+strclassid+"&section_id="+strsectionid+"&timestampcurrent="+getTimestamp());
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,urlweb, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("Userchoice", response.toString());
                        pd.dismiss();
                        try {
                            if (response != null) {

                                JSONObject jobresponse = response.getJSONObject("response");
                                String status=jobresponse.getString("status");
                                String message=jobresponse.getString("message");
                                if(status.equals("1"))
                                {

                                    JSONArray studentlist = jobresponse.getJSONArray("studentlist");
                                    // A fresh list is built for each response, so switching
                                    // sections never mixes students from two sections.
                                    arrstudentlist = new ArrayList<HashMap<String, String>>();

                                    for(int i=0;i<studentlist.length();i++)
                                    {
                                        JSONObject jobstudent = studentlist.getJSONObject(i);
                                        HashMap<String, String> map = new HashMap<String, String>();
                                        // Every field is read with `getString`, so one student
                                        // missing any of these keys throws and the whole load is
                                        // abandoned in the catch below.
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
                                        map.put(Helper.Key_class_id,jobstudent.getString("class_id"));
                                        map.put(Helper.Key_section_id,jobstudent.getString("section_id"));
                                        // the logged-in user is left out of the chat list
                                        if(!jobstudent.getString("id").equals(profsession.GetSharedPreferences("id")))
                                        {

                                            arrstudentlist.add(map);
                                        }

                                    }
                                    // A new adapter is set on every load rather than updating the
                                    // old one.
                                    RecyclerviewAdapterstudentlistchat rcAdapter = new RecyclerviewAdapterstudentlistchat(getActivity(),arrstudentlist);
                                    rviewdownline.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                                    rviewdownline.setAdapter(rcAdapter);
                                    // A new touch listener is added on every successful load; the
                                    // first one consumes a tap, so one tap starts one chat.
                                    rviewdownline.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                                        @Override public void onItemClick(View view, int position) {
                                            // Fills `Helper`'s static chat fields, which the chat
                                            // screen reads after the Intent starts; the full name
                                            // is first and last name joined by one space.
                                            Helper.selectedchatid=arrstudentlist.get(position).get(Helper.Key_student_id);
                                            Helper.selectedchatname=arrstudentlist.get(position).get(Helper.Key_f_name)+" "+arrstudentlist.get(position).get(Helper.Key_l_name) ;
                                            Helper.selectedchatimage=arrstudentlist.get(position).get(Helper.Key_user_pic);
                                            Helper.selectedchatgroup=arrstudentlist.get(position).get(Helper.Key_group_name);
                                            Helper.selectedchatclass=arrstudentlist.get(position).get(Helper.Key_class_name);
                                            Helper.selectedchatsection=arrstudentlist.get(position).get(Helper.Key_section_name);
                                            Helper.selected_chatname=Helper.selectedchatname;
                                            Helper.selected_chatclass=Helper.selectedchatclass;
                                            // The avatar is chosen by row position, not by
                                            // student, so the same student can get a different
                                            // image after the list changes.
                                            Helper.selected_chatimage=arrimage[position % arrimage.length];
                                            // The Intent passes no extras; the chat target is
                                            // carried only in the `Helper` static fields set just
                                            // above.
                                            Intent i=new Intent(getActivity(),FragmentChatList.class);
                                            startActivity(i);
                                        }
                                    }));

                                }
                                else
                                {
                                    pd.dismiss();

                                }



                            }
                            else {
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

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                return headers;
            }

        };
        String tag_json_obj = "jobj_req";
        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        MyApplication.getInstance().addToRequestQueue(jsonObjReq,tag_json_obj);
    }



    /**
     * Swaps the given fragment into `container_body` and adds the transaction to the back stack,
     * so Back returns to this screen.
     */
    private void changeFragment(Fragment targetFragment)
    {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container_body,targetFragment);
        transaction.addToBackStack(null);
        transaction.commit();


    }

    /**
     * Builds a fixed eight-entry list from two parallel arrays of names and class labels under
     * `Key_studentname` and `Key_studentclass`; both arrays must stay the same length, or indexing
     * past the shorter one throws.
     */
    public ArrayList<HashMap<String, String>> getArraylist()
    {
        ArrayList<HashMap<String, String>> arrlist = new ArrayList<HashMap<String, String>>();
        String[] arrstudentname = {"Anita Rao","Priya Mehta","Kavya Iyer","Ritu Das","Meera Joshi","Pooja Nair","Sunita Bose","Lata Menon"};
        String[] arrstudentclass = {"Section Physics, Class 10","Section Physics, Class 10","Section Math, Classs 10","Section GK, Class 10","Section Physics Class 12","Section Math, Class 10","Section Chemistry , Class 9","Section English , Class 10"};

        for(int i=0;i<arrstudentname.length;i++)
        {

            HashMap<String, String> map = new HashMap<String, String>();
            map.put(Helper.Key_studentname, arrstudentname[i]);
            map.put(Helper.Key_studentclass,arrstudentclass[i]);

            arrlist.add(map);
        }
        return arrlist;

    }

    /**
     * Formats the current device time in the default time zone as `yyyy-MM-dd'T'HH:mm:ss`, with no
     * milliseconds or zone offset.
     */
    public  String getTimestamp()
    {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        return sdf.format(new Date());

    }

    /**
     * Shows the update prompt, which the back key or an outside touch cannot close, so the user
     * must choose a button.
     */
    public void customalertupdate(String Msg, Activity act)
    {
        final Dialog dialog = new Dialog(act);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_update);

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        MyTextView text = (MyTextView) dialog.findViewById(R.id.txtmessage);
        text.setText(Msg);

        Button btnno = (Button) dialog.findViewById(R.id.btnno);
        // A mandatory update hides the dismiss button, so the only way out is the update button;
        // any other value leaves both buttons visible.
        if(profsession.GetSharedPreferences("is_updatemadantory").equals("1"))
        {
            btnno.setVisibility(View.GONE);
        }
        else
        {
            btnno.setVisibility(View.VISIBLE);
        }
        btnno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button btnyes = (Button) dialog.findViewById(R.id.btnyes);
        // Opens the app's store listing with a view Intent and then closes the dialog; the dialog
        // is closed even though the user has not updated yet.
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


}
