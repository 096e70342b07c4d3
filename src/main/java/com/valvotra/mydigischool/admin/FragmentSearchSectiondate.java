/*
 * Lets a user pick a class, a section and a date, then fetches and lists attendance records for
 * that combination. onCreateView checks the network and calls getGroupdetails, which stores
 * app-update flags and refreshes the local group, class and section tables when the server's
 * updatetime differs or the tables are empty. It then calls loadspinner, which fills the class
 * spinner from the database. Choosing a class fills the section spinner. Choosing a non-"0"
 * section, or picking a date once a section is set, calls getAttendancelist. The chosen ids, names
 * and date sit in fields, and are copied into static Helper fields just before the next fragment
 * is opened.
 */
package com.valvotra.mydigischool.admin;

import android.app.Activity;
import android.app.DatePickerDialog;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.VolleyError;
import com.android.volley.request.JsonObjectRequest;
import com.valvotra.mydigischool.Activity.RecyclerItemClickListener;
import com.valvotra.mydigischool.Adapter.AdapterSpinnerclass;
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

/**
 * Shared state lives in the fields below. The spinner and date-picker callbacks write them, and
 * the request builders and click handlers read them, so their values depend on which callback ran
 * last.
 */
public class FragmentSearchSectiondate extends Fragment {
    View view;
    ProgressBar progressBar1;
    Spinner spclass,spsection;
    DatabaseHandlershivgrocery dbshiv;
    ProfileSessionManager profsession;
    RecyclerView rviewdownline;
    TextView txtaddattandance;
    /**
     * Holds the chosen date in yyyy-MM-dd form for the server. It stays "" until the picker is
     * used, and the add button and getAttendancelist both test for that empty value.
     */
    String attandance_date="";
    String strdate="";
    /**
     * Set only by the class spinner callback, so it is null until the spinner first reports a
     * selection.
     */
    String strclassid;
    String strclassname;
    /**
     * Set by the section spinner callback. "0" marks an entry that must not trigger an attendance
     * request.
     */
    String strsectionid,strsectionname;
    ArrayList<HashMap<String,String>> arrgroup=new ArrayList<>();
    ArrayList<HashMap<String,String>> arrclass=new ArrayList<>();

    ArrayList<HashMap<String,String>> arrsection=new ArrayList<>();
    EditText etdate;
    /**
     * Stays null until the first successful attendance response, and is then replaced with a new
     * list on each response.
     */
    ArrayList<HashMap<String, String>> arrattendance;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params from the container are not applied to the
        // root view.
        view=inflater.inflate(R.layout.fragmentsearchsecctiondate, null);
        profsession=new ProfileSessionManager(getActivity());
        progressBar1=(ProgressBar)view.findViewById(R.id.progressBar1);
        rviewdownline=(RecyclerView)view.findViewById(R.id.rviewdownline);
        dbshiv=new DatabaseHandlershivgrocery(getActivity());
        spclass=(Spinner)view.findViewById(R.id.spclass);
        txtaddattandance=(TextView)view.findViewById(R.id.txtaddattandance);
        spsection=(Spinner)view.findViewById(R.id.spsection);
        etdate=(EditText)view.findViewById(R.id.etdate);
        // The title view is looked up in the host activity's layout, not this fragment's, so the
        // host must contain txttitle.
        TextView txttitle=(TextView)getActivity().findViewById(R.id.txttitle);
        txttitle.setText("Result List");

        Helper.currentpage="1";
        // With no network, getGroupdetails is skipped, so loadspinner never runs and both spinners
        // stay empty with no listeners.
        if(profsession.isNetworkAvailable()) {
            getGroupdetails();
        }
        else
        {
            Helper.customalert("Please check your internet connection", getActivity());
        }

        etdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Get Current Date
                final Calendar c = Calendar.getInstance();

                // c supplies the dialog's starting date and its upper limit, while calendar
                // collects the picked day. That keeps "now" intact for setMaxDate after the user
                // changes the date.
                final Calendar calendar = Calendar.getInstance();

                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {

                        // monthOfYear is zero-based, as Calendar.MONTH expects, so it is stored
                        // unchanged. A picked January arrives as 0 and is formatted as "01".
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, monthOfYear);
                        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        String myFormat = "yyyy-MM-dd";
                        String myFormat1 = "dd-MM-yyyy";
                        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.getDefault());
                        SimpleDateFormat sdf1 = new SimpleDateFormat(myFormat1, Locale.getDefault());
                        // The field shows day-month-year for the user, while attandance_date keeps
                        // year-month-day for the request URL.
                        String fromdate = sdf1.format(calendar.getTime());
                        etdate.setText(fromdate);
                        attandance_date=sdf.format(calendar.getTime());
                        // strsectionid is null before the spinners load and "0" for the
                        // placeholder entry. In either case the date is only remembered and no
                        // request is sent.
                        if(strsectionid != null && !strsectionid.equals("0"))
                        {
                            getAttendancelist(attandance_date);
                        }

                    }

                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                        c.get(Calendar.DAY_OF_MONTH));
                // Capping at the current time blocks future dates in the picker.
                datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
                datePickerDialog.show();
            }
        });
        txtaddattandance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is copied into Helper before the date check, so these statics are
                // overwritten even when the "select date" alert is shown instead.
                Helper.selected_section_id=strsectionid;
                Helper.selected_section_name=strsectionname;
                Helper.selected_class_id=strclassid;
                Helper.selected_class_name=strclassname;

                // attandance_date is "" until a date has been picked in the dialog, so this
                // catches a tap before any date is chosen.
                if(attandance_date.equals(""))
                {
                    Helper.customalert("Please select date first", getActivity());
                }
                else {
                    Helper.selected_attendance_date = attandance_date;
                    changeFragment(new FragmentStudentlistforattandance());
                }
            }
        });
        return view;
    }

    /**
     * Formats the current local time with a literal T between date and time, for example a time of
     * 14:05:09 ends in "T14:05:09". Both requests append it as timestampcurrent, so every URL is
     * distinct.
     */
    public String getTimestamp()
    {
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        return sdf.format(new Date());
    }
    /**
     * Scans in order and returns the index of the first row whose class_id equals the stored
     * class_id preference. It returns 0 when no row matches or the list is empty. For ids
     * ["0","12","15"] and a stored "15", it returns 2.
     */
    public int getclassselected(ArrayList<HashMap<String,String>> arrclass)
    {
        int pos=0;
        for (int i=0;i<arrclass.size();i++)
        {
            if(arrclass.get(i).get("class_id").equals(profsession.GetSharedPreferences("class_id")))
            {
                pos=i;
                break;
            }
        }
        return  pos;
    }
    /**
     * Same scan as getclassselected, matched against the stored section_id preference. It falls
     * back to index 0 when nothing matches.
     */
    public int getsectionselected(ArrayList<HashMap<String,String>> arrsection)
    {
        int pos=0;
        for (int i=0;i<arrsection.size();i++)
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
     * Reads the classes for the stored group_id from the local database, so it must run after
     * getGroupdetails has filled the tables. It reassigns arrclass, which the listener below reads
     * by position.
     */
    public void loadspinner()
    {
        arrclass=dbshiv.getclassbasedongroupsp(profsession.GetSharedPreferences("group_id"));
        AdapterSpinnerclass adclass=new AdapterSpinnerclass(getActivity(),arrclass,R.layout.rowsgroupspinner);
        spclass.setAdapter(adclass);
        // The selection is set before the listener is attached. Spinner still reports the selected
        // item to the listener when it lays out, so the section spinner is filled without a user
        // tap.
        spclass.setSelection(getclassselected(arrclass));
        spclass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                strclassid = arrclass.get(position).get("class_id");
                strclassname = arrclass.get(position).get("class_name");
                // Each class change reloads its sections from the database, then rebuilds the
                // section adapter and listener. The preset section index again comes from the
                // stored section_id preference.
                arrsection=dbshiv.getsectionbasedonclasssp(strclassid);
                AdapterSpinnersection adsection=new AdapterSpinnersection(getActivity(), arrsection, R.layout.rowsgroupspinner);
                spsection.setAdapter(adsection);
                spsection.setSelection(getsectionselected(arrsection));
                spsection.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        strsectionid = arrsection.get(position).get("section_id");
                        strsectionname = arrsection.get(position).get("section_name");
                        // When no date has been picked yet, this still sends a request with an
                        // empty attandancedate, and the response handler then always shows the add
                        // button.
                        if(!strsectionid.equals("0"))
                        {
                            getAttendancelist(attandance_date);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void getGroupdetails() {
        final CustomProgressDialog pd=new CustomProgressDialog(getActivity());

        pd.show();

        // Query values are concatenated without encoding, and Url.GetUrl wraps the full string
        // before it is used as both request URL and cache key.
        String urlweb = Url.GetUrl(ServiceList.RootIp+ServiceList.get_group_class_section+ "access_token="+Helper.access_token+"&hotel_id="+Helper.selectedrestid+"&timestampcurrent="+getTimestamp());
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                urlweb, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("Userchoice", response.toString());
                // The dialog is dismissed before parsing, so a parse failure below leaves no
                // dialog behind.
                pd.dismiss();
                if (response != null) {


                    try {
                        JSONObject jobresponse = response.getJSONObject("response");
                        String status = jobresponse.getString("status");
                        String message = jobresponse.getString("message");
                        // Only status "1" is processed. Any other status shows the server's
                        // message, and the spinners are not loaded.
                        if (status.equals("1")) {
                            JSONArray updatestatuslist = jobresponse.getJSONArray("updatestatuslist");
                            // Each entry in updatestatuslist stores its update flags, may prompt
                            // an update, then loads or refreshes the tables. With several entries,
                            // loadspinner runs once per entry.
                            for (int i = 0; i < updatestatuslist.length(); i++) {
                                JSONObject jobupdatestatus = updatestatuslist.getJSONObject(i);
                                profsession.SetSharedPreferences("app_updatestatus",jobupdatestatus.getString("app_updatestatus"));
                                profsession.SetSharedPreferences("is_updatemadantory",jobupdatestatus.getString("app_updatemadantory"));
                                profsession.SetSharedPreferences("app_version",jobupdatestatus.getString("app_version"));
                                profsession.SetSharedPreferences("updatemessage",jobupdatestatus.getString("updatemessage"));
                                // The prompt appears when the server version string differs from
                                // the installed versionName in any way, not only when it is lower.
                                // Failures such as a detached activity are caught and only
                                // printed.
                                if(profsession.GetSharedPreferences("app_updatestatus").equals("1")) {
                                    try {
                                        PackageManager manager = getActivity().getPackageManager();
                                        PackageInfo info = manager.getPackageInfo(getActivity().getPackageName(), 0);
                                        String versionName = info.versionName;
                                        if (!profsession.GetSharedPreferences("app_version").equals(versionName))
                                        {
                                            customalertupdate(profsession.GetSharedPreferences("updatemessage"),getActivity());
                                        }
                                    }
                                    catch (Exception ex)
                                    {
                                        ex.printStackTrace();
                                    }
                                }
                                // updatetime acts as a change marker. When it differs from the
                                // stored value, the stored value is replaced and all three tables
                                // are cleared and refilled in group, class, section order before
                                // loadspinner reads them.
                                if (!profsession.GetSharedPreferences("updatetime").equals(jobupdatestatus.getString("updatetime"))) {
                                    profsession.SetSharedPreferences("updatetime",jobupdatestatus.getString("updatetime"));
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
                                else
                                {
                                    // Only the group table's size is checked to decide whether the
                                    // cached tables can be reused.
                                    if(dbshiv.getAllGroup().size()>0)
                                    {
                                        loadspinner();
                                    }
                                    else
                                    {
                                        // Same updatetime but an empty group table, so the tables
                                        // are refilled from this same response.
                                        profsession.SetSharedPreferences("updatetime",jobupdatestatus.getString("updatetime"));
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
                        } else {
                            Helper.customalert(message, getActivity());
                        }
                    } catch (Exception ex) {
                        // Any missing JSON key lands here. It is printed only, so the spinners may
                        // stay unloaded with no message to the user.
                        ex.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure only closes the dialog. No alert is shown and the spinners
                // stay empty.
                pd.dismiss();
            }
        }) {
            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // A JSON content type is declared even though this GET sends no body.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                return headers;
            }

        };

        // Adding request to request queue
        String tag_json_obj = "jobj_req";
        // The cached entry for this exact URL is removed before queueing, so the response is
        // always fetched from the network.
        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        MyApplication.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
    }
    /**
     * Only the add button's visibility depends on dateattendance. The URL reads the
     * attandance_date field directly, and both callers pass that field.
     */
    private void getAttendancelist(String dateattendance) {

        final CustomProgressDialog pd=new CustomProgressDialog(getActivity());

        pd.show();
        // studentid comes from the stored "id" preference and group_id from the stored preference.
        // class_id and section_id come from the current spinner fields.
        String urlweb = Url.GetUrl(ServiceList.RootIp+ServiceList.get_attandancelist + "access_token="+Helper.access_token+"&studentid="+profsession.GetSharedPreferences("id")+
                "&group_id="+profsession.GetSharedPreferences("group_id")+"&class_id="+strclassid+
                "&section_id="+strsectionid+"&attandancedate="+attandance_date+"&timestampcurrent="+getTimestamp());
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                urlweb, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("Userchoice", response.toString());
                pd.dismiss();

                try {
                    if (response != null) {

                        JSONObject jobresponse = response.getJSONObject("response");
                        String status = jobresponse.getString("status");
                        String message = jobresponse.getString("message");
                        if (status.equals("1")) {
                            JSONArray attendancelist = jobresponse.getJSONArray("attendancelist");
                            // With no date, the add button is always shown. With a date, it is
                            // shown only when no records exist for it, and existing records are
                            // reached through the list items instead.
                            if(dateattendance.equals(""))
                            {
                                txtaddattandance.setVisibility(View.VISIBLE);
                            }
                            else {

                                if (attendancelist.length() > 0) {
                                    txtaddattandance.setVisibility(View.GONE);

                                }
                                else
                                {
                                    txtaddattandance.setVisibility(View.VISIBLE);
                                }
                            }

                            // The list is rebuilt on each response, and the click listener reads
                            // arrattendance when tapped, so it always uses the newest list.
                            arrattendance = new ArrayList<HashMap<String, String>>();
                            for (int i = 0; i < attendancelist.length(); i++) {
                                // getString throws when any listed key is missing. Such a throw
                                // abandons the whole list in the catch below, and the previously
                                // shown list stays.
                                JSONObject jobattendance = attendancelist.getJSONObject(i);
                                HashMap<String, String> map = new HashMap<>();


                                map.put(Helper.Key_id, jobattendance.getString("id"));
                                map.put(Helper.Key_student_id, jobattendance.getString("student_id"));
                                map.put(Helper.Key_group_id, jobattendance.getString("group_id"));

                                map.put(Helper.Key_class_id, jobattendance.getString("class_id"));
                                map.put(Helper.Key_section_id, jobattendance.getString("section_id"));
                                map.put(Helper.Key_attendancecdate, jobattendance.getString("attendancecdate"));
                                map.put(Helper.Key_attandancedate, jobattendance.getString("attandancedate"));
                                map.put(Helper.Key_attandancestatus, jobattendance.getString("attandancestatus"));
                                map.put(Helper.Key_group_name,jobattendance.getString("group_name"));
                                map.put(Helper.Key_class_name,jobattendance.getString("class_name"));
                                map.put(Helper.Key_section_name,jobattendance.getString("section_name"));
                                // group_id and class_id are stored a second time under the same
                                // keys with the same values, so the map is unchanged by these
                                // lines.
                                map.put(Helper.Key_group_id,jobattendance.getString("group_id"));
                                map.put(Helper.Key_class_id,jobattendance.getString("class_id"));
                                map.put(Helper.Key_attandanceby,jobattendance.getString("attandanceby"));



                                arrattendance.add(map);

                            }
                            // A new adapter and layout manager are set on each successful
                            // response, which replaces whatever list was shown before.
                            RecyclerviewAdapterAttandanceListDate rcAdapter = new RecyclerviewAdapterAttandanceListDate(getActivity(), arrattendance);
                            rviewdownline.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                            rviewdownline.setAdapter(rcAdapter);
                            rviewdownline.addOnItemTouchListener(
                                    new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(View view, int position) {
                                            // A tapped row's full map goes to Helper.cmap, and its
                                            // id, section, class and date go to the selection
                                            // statics. The update fragment is opened after that.
                                            Helper.cmap = arrattendance.get(position);
                                            Helper.selectedtestid = arrattendance.get(position).get(Helper.Key_id);
                                            Helper.selected_section_id=arrattendance.get(position).get(Helper.Key_section_id);
                                            Helper.selected_section_name=arrattendance.get(position).get(Helper.Key_section_name);
                                            Helper.selected_class_id=arrattendance.get(position).get(Helper.Key_class_id);
                                            Helper.selected_class_name=arrattendance.get(position).get(Helper.Key_class_name);
                                            Helper.selected_attendance_date=arrattendance.get(position).get(Helper.Key_attandancedate);
                                            changeFragment(new FragmentStudentlistforattandance_update());

                                        }
                                    }));

                        } else {
                            // A non-"1" status only closes the dialog, with no message, and the
                            // list and add button keep their previous state.
                            pd.dismiss();
                        }
                    } else
                    {
                        pd.dismiss();
                    }


                } catch (Exception e) {
                    // Parse errors close the dialog again and are otherwise ignored.
                    pd.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure only closes the dialog. The list and add button keep their
                // previous state.
                pd.dismiss();

            }
        }) {
            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                return headers;
            }

        };

        // Adding request to request queue
        String tag_json_obj = "jobj_req";
        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        MyApplication.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
    }


    /**
     * Replaces whatever is in container_body and adds the change to the back stack, so Back
     * returns to this search screen. The host activity must have container_body.
     */
    private void changeFragment(Fragment targetFragment) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container_body, targetFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }
    /**
     * Shows a non-cancelable update prompt; the "no" button is hidden when the stored
     * "is_updatemadantory" flag is "1", leaving only the store link.
     */
    public void customalertupdate(String Msg, Activity act) {

        final Dialog dialog = new Dialog(act);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.custom_update);
        // Back presses and outside taps are blocked, so only the buttons can close the prompt.
        // When the update is mandatory, only the store button remains.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        MyTextView text = (MyTextView) dialog.findViewById(R.id.txtmessage);
        text.setText(Msg);
        Button btnno =(Button)dialog.findViewById(R.id.btnno);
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
        Button btnyes =(Button)dialog.findViewById(R.id.btnyes);
        btnyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the app's store listing with ACTION_VIEW, then dismisses the dialog.
                // startActivity here is the fragment's, so the fragment must still be attached.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.valvotra.mydigischool"));
                startActivity(i);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

}
