/*
 * Shows a list of test results for a chosen class and section and lets the user open one of them.
 * When the view is created and a network is available, getGroupdetails fetches group, class and
 * section data along with app-update info. It may prompt for an update, reloads the local database
 * tables when needed, and then loadspinner fills the class spinner from the database. Choosing a
 * class rebuilds the section spinner, and choosing a section calls getResult, which loads
 * arrresultlist into the RecyclerView. Tapping a row saves that row to Helper and the session
 * preferences, then swaps in FragmentResulttest.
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
import com.valvotra.mydigischool.Adapter.AdapterSpinnerclass;
import com.valvotra.mydigischool.Adapter.AdapterSpinnersection;
import com.valvotra.mydigischool.Adapter.RecyclerviewAdapterReusltlist;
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

public class FragmentResult extends Fragment {

    View view;
    ProfileSessionManager profsession;
    ProgressBar progressBar1;
    RecyclerView rviewdownline;
    DatabaseHandlershivgrocery dbshiv;
    ArrayList<HashMap<String,String>> arrgroup = new ArrayList<>();
    /**
     * Rows from the local database for the current group. They are replaced on each loadspinner
     * call, and the class listener indexes this field by spinner position, so it must stay the
     * same list the class adapter was built from.
     */
    ArrayList<HashMap<String,String>> arrclass = new ArrayList<>();
    /**
     * Section rows for the selected class, reloaded on every class selection. The section listener
     * indexes it by position, just as arrclass is indexed.
     */
    ArrayList<HashMap<String,String>> arrsection = new ArrayList<>();
    Spinner spclass,spsection;
    /**
     * Written by the spinner callbacks and read by getResult when it builds its URL. Both are null
     * until a class and a section have been selected.
     */
    String strclassid,strsectionid;
    /**
     * Null until getResult first succeeds; each success assigns a new list. Row clicks read this
     * field at tap time, not a captured copy.
     */
    ArrayList<HashMap<String, String>> arrresultlist;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout_ attributes on the layout's root are not resolved
        // against the container.
        view = inflater.inflate(R.layout.fragmentresult, null);

        profsession = new ProfileSessionManager(getActivity());
        progressBar1 = (ProgressBar) view.findViewById(R.id.progressBar1);
        rviewdownline = (RecyclerView) view.findViewById(R.id.rviewdownline);
        dbshiv = new DatabaseHandlershivgrocery(getActivity());
        spclass = (Spinner) view.findViewById(R.id.spclass);
        spsection = (Spinner) view.findViewById(R.id.spsection);
        // The title view belongs to the host activity's layout, not this fragment's, so it is
        // looked up through getActivity().
        TextView txttitle = (TextView) getActivity().findViewById(R.id.txttitle);
        txttitle.setText("Result List");
        Helper.currentpage = "1";
        // Without a connection no request is sent, so both spinners stay empty and no results load
        // until the view is created again.
        if (profsession.isNetworkAvailable()) {
            getGroupdetails();
        } else {
            Helper.customalert("Please check your internet connection", getActivity());
        }
        return view;
    }


    /**
     * Builds one map per index by reading the same index from four parallel arrays, which gives
     * four fixed rows using the result-list keys. The arrays must be the same length, or indexing
     * past the shorter one throws.
     */
    public ArrayList<HashMap<String, String>> getArraylist() {
        ArrayList<HashMap<String, String>> arrlist = new ArrayList<>();
        String[] arrtesttitle = {"Physics Test 1","Chemistry Test 5","Mathmatics Test 3 by Anil Sir","All Class Combine test"};
        String[] arrid = {"01","02","03","04"};
        String[] attempt = {"50","20","33","56"};
        String[] arrdate = {"13-April-2018","13-April-2018","12-April-2018","09-April-2018"};
        for (int i = 0; i < arrtesttitle.length; i++) {
            HashMap<String, String> map = new HashMap<>();
            map.put(Helper.Key_resulttitle, arrtesttitle[i]);
            map.put(Helper.Key_resultid, arrid[i]);
            map.put(Helper.Key_resultattempt, attempt[i]);
            map.put(Helper.Key_resultdate, arrdate[i]);
            arrlist.add(map);
        }
        return arrlist;
    }

    /**
     * Formats the current device-local time to the second, with no zone suffix. Each request
     * appends this value, so every URL differs from the one before.
     */
    public String getTimestamp(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        return sdf.format(new Date());
    }


    /**
     * Returns the index of the first row whose class_id equals the saved class_id, or 0 when none
     * match or the list is empty. For example, with saved id "7" and rows "5","7","9", the loop
     * stops at i=1 and returns 1. A row with no class_id key gives null and throws on equals.
     */
    public int getclassselected(ArrayList<HashMap<String,String>> arrclass)
    {
        int pos = 0;
        for(int i=0;i<arrclass.size();i++)
        {
            if(arrclass.get(i).get("class_id").equals(profsession.GetSharedPreferences("class_id")))
            {
                pos = i;
                break;
            }
        }

        return pos;
    }

    /**
     * Works the same way as getclassselected, but matches section_id against the saved section_id.
     * It returns 0 when there is no match, so the first section is preselected.
     */
    public int getsectionselected(ArrayList<HashMap<String,String>> arrsection)
    {
        int pos = 0;
        for(int i=0;i<arrsection.size();i++)
        {
            if(arrsection.get(i).get("section_id").equals(profsession.GetSharedPreferences("section_id")))
            {
                pos = i;
                break;
            }
        }

        return pos;
    }

    /**
     * Must run only after the class and section tables have been filled, since it reads them
     * instead of the network. The spinner reports its initial selection to the listener once laid
     * out, and that is what starts the section load and the first result fetch without any user
     * tap.
     */
    public void loadspinner()
    {
        // Classes are filtered by the group_id saved in the session preferences, not by a user
        // choice in this fragment.
        arrclass = dbshiv.getclassbasedongroupsp(profsession.GetSharedPreferences("group_id"));

        AdapterSpinnerclass adclass = new AdapterSpinnerclass(getActivity(),arrclass,R.layout.rowsgroupspinner);
        spclass.setAdapter(adclass);
        // Preselects the user's saved class, or the first row if it is not found. The listener is
        // attached after this.
        spclass.setSelection(getclassselected(arrclass));

        spclass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                // Position lines up with arrclass because the adapter was built from that same
                // list.
                strclassid = arrclass.get(position).get("class_id");

                // Each class change reloads the sections and replaces both the section adapter and
                // its listener, so only the newest listener stays attached.
                arrsection = dbshiv.getsectionbasedonclasssp(strclassid);

                AdapterSpinnersection adsection = new AdapterSpinnersection(getActivity(),arrsection,R.layout.rowsgroupspinner);
                spsection.setAdapter(adsection);
                // Preselects the saved section for the new class, falling back to index 0.
                spsection.setSelection(getsectionselected(arrsection));

                spsection.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                        strsectionid = arrsection.get(position).get("section_id");
                        // Every section selection sends a new result request. That includes the
                        // selection reported after a class change, so changing class always
                        // refetches.
                        getResult();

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

    /**
     * Sends one GET for groups, classes, sections and update status. The progress dialog blocks
     * the screen until a response or an error arrives.
     */
    private void getGroupdetails() {
        final CustomProgressDialog pd = new CustomProgressDialog(getActivity());
        pd.show();
        // The query carries the static access token, Helper.selectedrestid as hotel_id, and a
        // fresh timestamp.
        String urlweb = Url.GetUrl(ServiceList.RootIp + ServiceList.get_group_class_section + "access_token=" + Helper.access_token+"&hotel_id="+Helper.selectedrestid+"&timestampcurrent="+getTimestamp());
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, urlweb, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        Log.d("Userchoice", response.toString());
                        Log.d("url", urlweb);
                        // Dismissed before parsing, so the dialog closes even if the JSON handling
                        // below throws.
                        pd.dismiss();
                        if (response != null) {
                            try {

                                // Expects a top-level "response" object holding status, message
                                // and the arrays. A missing key throws into the catch below.
                                JSONObject jobresponse = response.getJSONObject("response");
                                String status = jobresponse.getString("status");
                                String message  = jobresponse.getString("message");
                                // Any status other than "1" shows the server's message and touches
                                // neither the database nor the spinners.
                                if(status.equals("1")) {
                                    JSONArray updatestatuslist = jobresponse.getJSONArray("updatestatuslist");
                                    // Each entry overwrites the same four preferences and repeats
                                    // the refresh logic. With several entries, loadspinner runs
                                    // once per entry and the last entry's values remain.
                                    for(int i=0;i<updatestatuslist.length();i++)
                                    {
                                        JSONObject jobupdatestatus = updatestatuslist.getJSONObject(i);
                                        profsession.SetSharedPreferences("app_updatestatus",jobupdatestatus.getString("app_updatestatus"));
                                        profsession.SetSharedPreferences("is_updatemadantory",jobupdatestatus.getString("app_updatemadantory"));
                                        profsession.SetSharedPreferences("app_version",jobupdatestatus.getString("app_version"));
                                        profsession.SetSharedPreferences("updatemessage",jobupdatestatus.getString("updatemessage"));

                                        // The update prompt appears only when the flag is "1" and
                                        // the server version string is not exactly equal to the
                                        // installed versionName.
                                        if(profsession.GetSharedPreferences("app_updatestatus").equals("1")) {
                                            //update concept

                                            try {
                                                PackageManager manager = getActivity().getPackageManager();
                                                PackageInfo info = manager.getPackageInfo(getActivity().getPackageName(), 0);
                                                String versionName = info.versionName;

                                                if(!(profsession.GetSharedPreferences("app_version").equals(versionName)))
                                                {
                                                    customalertupdate(profsession.GetSharedPreferences("updatemessage"), getActivity());
                                                }
                                            }
                                            catch (Exception ex)
                                            {
                                                // Failures in the version check are only printed;
                                                // the data refresh below still runs.
                                                ex.printStackTrace();
                                            }


                                            //update concept end
                                        }

                                        // Three cases: if the server updatetime differs from the
                                        // saved one, reload the tables. If it matches and the
                                        // group table has rows, reuse them. If it matches but the
                                        // table is empty, reload anyway. The saved updatetime is
                                        // written before the inserts.
                                        if(!(profsession.GetSharedPreferences("updatetime").equals(jobupdatestatus.getString("updatetime"))))
                                        {
                                            //update data
                                            profsession.SetSharedPreferences("updatetime",jobupdatestatus.getString("updatetime"));
                                            JSONArray grouplist = jobresponse.getJSONArray("grouplist");
                                            JSONArray classlist = jobresponse.getJSONArray("classlist");
                                            JSONArray sectionlist = jobresponse.getJSONArray("sectionlist");

                                            // Tables are cleared before inserting so reloads do
                                            // not duplicate rows. Groups go first, then classes,
                                            // then sections, matching the inserts.
                                            dbshiv.DeleteAllRowsOfTable("grouptable");
                                            dbshiv.DeleteAllRowsOfTable("classtable");
                                            dbshiv.DeleteAllRowsOfTable("sectiontable");


                                            dbshiv.InsertGroup(grouplist);
                                            dbshiv.InsertClass(classlist);
                                            dbshiv.InsertSections(sectionlist);

                                            // Spinners are filled only after the inserts, because
                                            // loadspinner reads these tables.
                                            loadspinner();

                                        }
                                        else if(dbshiv.getAllGroup().size()>0)
                                        {
                                            //data exists in grouptable dbd
                                            loadspinner();
                                        }
                                        else
                                        {
                                            //record inseted
                                            profsession.SetSharedPreferences("updatetime",jobupdatestatus.getString("updatetime"));
                                            // Reached when updatetime is unchanged but the group
                                            // table is empty. It performs the same full reload as
                                            // the changed-updatetime branch.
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
                                else
                                {
                                    Helper.customalert(message,getActivity());
                                }


                            } catch (Exception ex) {
                                // Parse errors are only printed, so the spinners stay empty and no
                                // message is shown.
                                ex.printStackTrace();
                            }
                        }


                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                pd.dismiss();
                // Any Volley error, including a server error status, shows the connection message.
                Helper.customalert("Please check your internet connection", getActivity());
            }
        }) {
            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Sends a JSON content type even though this GET has no body.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };

        // Adding request to request queue
        String tag_json_obj = "jobj_req";
        // Drops any cached response stored under this URL before queuing, so the server is always
        // asked.
        MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
        // Uses the same tag as getResult's request.
        MyApplication.getInstance().addToRequestQueue(jsonObjReq,tag_json_obj);
    }


    /**
     * Fetches results using the saved student id and group_id plus the class and section ids from
     * the spinners. It must run after both spinners have set their ids.
     */
    private void getResult() {
        final CustomProgressDialog pd = new CustomProgressDialog(getActivity());
        pd.show();
        // The class_id and section_id come from the spinners, not from the saved preferences.
        String urlweb = Url.GetUrl(ServiceList.RootIp + ServiceList.get_resultlist + "access_token=" + Helper.access_token +"&studentid=" + profsession.GetSharedPreferences("id")+"&group_id="+profsession.GetSharedPreferences("group_id")+"&class_id="+strclassid+"&section_id="+strsectionid+"&timestampcurrent="+getTimestamp());
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, urlweb, null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        Log.d("Userchoice", response.toString());
                        Log.d("url", urlweb);
                        pd.dismiss();
                        try {
                            if (response != null) {
                                JSONObject jobresponse = response.getJSONObject("response");
                                String status = jobresponse.getString("status");
                                jobresponse.getString("message");
                                if(status.equals("1")) {

                                    // A missing "resultlist" or a missing field in any entry
                                    // throws into the catch. The adapter is then not replaced and
                                    // the previous list stays on screen.
                                    JSONArray resultlist = jobresponse.getJSONArray("resultlist");

                                    // A fresh list is built on each success, so rows from an
                                    // earlier class or section are not mixed in.
                                    arrresultlist = new ArrayList<>();
                                    for (int i = 0; i < resultlist.length(); i++) {
                                        JSONObject jobtest = resultlist.getJSONObject(i);
                                        HashMap<String, String> map = new HashMap<String, String>();

                                        // Every row maps each server field to its Helper key. All
                                        // of these fields are required, because getString throws
                                        // when one is absent.
                                        map.put(Helper.Key_id, jobtest.getString("id"));
                                        map.put(Helper.Key_test_name, jobtest.getString("test_name"));
                                        map.put(Helper.Key_test_startdate, jobtest.getString("test_startdate"));
                                        map.put(Helper.Key_test_enddate, jobtest.getString("test_enddate"));
                                        map.put(Helper.Key_passing_markpercent, jobtest.getString("passing_markpercent"));
                                        map.put(Helper.Key_minus_marking_question, jobtest.getString("minus_marking_question"));
                                        map.put(Helper.Key_minus_mark, jobtest.getString("minus_mark"));
                                        map.put(Helper.Key_time_in_minutes, jobtest.getString("time_in_minutes"));
                                        map.put(Helper.Key_group_name, jobtest.getString("group_name"));
                                        map.put(Helper.Key_class_name, jobtest.getString("class_name"));
                                        map.put(Helper.Key_section_name, jobtest.getString("section_name"));
                                        map.put(Helper.Key_group_id, jobtest.getString("group_id"));
                                        map.put(Helper.Key_class_id, jobtest.getString("class_id"));
                                        map.put(Helper.Key_admin_id, jobtest.getString("admin_id"));
                                        map.put(Helper.Key_admin_name, jobtest.getString("admin_name"));
                                        map.put(Helper.Key_section_id, jobtest.getString("section_id"));
                                        map.put(Helper.Key_create_datetest, jobtest.getString("create_datetest"));
                                        map.put(Helper.Key_totalmarks, jobtest.getString("totalmarks"));
                                        map.put(Helper.Key_result_status, jobtest.getString("result_status"));
                                        map.put(Helper.Key_test_status, jobtest.getString("test_status"));
                                        map.put(Helper.Key_attendcount, jobtest.getString("attendcount"));

                                        arrresultlist.add(map);
                                    }

                                    // A new adapter and layout manager are set on each successful
                                    // load.
                                    RecyclerviewAdapterReusltlist rcAdapter = new RecyclerviewAdapterReusltlist(getActivity(), arrresultlist);
                                    rviewdownline.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                                    rviewdownline.setAdapter(rcAdapter);

                                    // A touch listener is added on each successful load without
                                    // removing earlier ones; the first one consumes a tap. Each
                                    // listener looks up arrresultlist by position at click time.
                                    rviewdownline.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(View view, int position) {

                                            // The tapped row's map, id and three of its values are
                                            // saved to shared statics and preferences before the
                                            // fragment switch.
                                            Helper.cmap = arrresultlist.get(position);
                                            Helper.selectedtestid = arrresultlist.get(position).get(Helper.Key_id);
                                            profsession.SetSharedPreferences("result_status",arrresultlist.get(position).get(Helper.Key_result_status));
                                            profsession.SetSharedPreferences("passingpercent",arrresultlist.get(position).get(Helper.Key_passing_markpercent));
                                            profsession.SetSharedPreferences("totalmarks",arrresultlist.get(position).get(Helper.Key_totalmarks));
                                            changeFragment(new FragmentResulttest());

                                        }
                                    }));

                                }
                                else
                                {
                                    // A status other than "1" leaves the list unchanged and shows
                                    // no message.
                                    pd.dismiss();
                                }
                            }
                            else
                            {
                                pd.dismiss();
                            }

                        }
                        catch (Exception e)
                        {
                            // Any parsing failure is silent apart from closing the dialog.
                            pd.dismiss();
                        }


                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Unlike getGroupdetails, a network error here only closes the dialog and shows no
                // alert.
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
     * Replaces whatever is in container_body and adds the change to the back stack. Pressing Back
     * brings this fragment back, and its view is created again, which reruns the fetch.
     */
    private void changeFragment(Fragment targetFragment){
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container_body, targetFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }


    /**
     * Shows a blocking update prompt that cannot be cancelled by Back or an outside touch. The
     * only ways out are its buttons.
     */
    public void customalertupdate(String Msg, Activity act) {
        final Dialog dialog = new Dialog(act);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_update);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        MyTextView text = (MyTextView) dialog.findViewById(R.id.txtmessage);

        text.setText(Msg);
        Button btnno = (Button) dialog.findViewById(R.id.btnno);

        // An "is_updatemadantory" value of "1" hides the No button, so Yes is the only way to
        // close the dialog.
        if(profsession.GetSharedPreferences("is_updatemadantory").equals("1")) {

            //madantory
            btnno.setVisibility(View.GONE);

        }
        else {
            // For an optional update, No stays visible and simply dismisses the prompt.
            btnno.setVisibility(View.VISIBLE);
        }
        btnno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        Button btnyes = (Button) dialog.findViewById(R.id.btnyes);
        btnyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //open the store listing to update
                Intent i = new Intent(Intent.ACTION_VIEW);
                // Opens the app's store listing through ACTION_VIEW, handled by whichever app on
                // the device accepts that link.
                i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.valvotra.mydigischool"));
                startActivity(i);
                // The dialog is dismissed after the store is launched, so returning to the app
                // shows the screen without the prompt.
                dialog.dismiss();
            }
        });
        // Shown on top of the host activity that was passed in. It is not tied to this fragment's
        // view.
        dialog.show();
    }
}
