/*
 * Shows a home screen with a two-column grid of fourteen tiles and a banner slider, and fetches
 * account details from the server when the view is created. onCreateView wires the grid and its
 * tap handler, then calls getBasicDetails. That response stores profile, permission and update
 * fields through ProfileSessionManager, refreshes the static drawer-header views on
 * MainActivityDrawable, fills Helper.bannermap and calls uploadbanner. uploadbanner calls
 * getMessagelist when Helper.from is "Login". The tap handler reads the app_use_status,
 * activate_status and app_permission_message preferences that the response writes. Icons in img,
 * titles from getArraylist and the branches in onItemClick are matched only by list index.
 */
package com.valvotra.mydigischool.Fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.VolleyError;
import com.android.volley.request.JsonObjectRequest;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.valvotra.mydigischool.Activity.CircleTransform;
import com.valvotra.mydigischool.Activity.MainActivityDrawable;
import com.valvotra.mydigischool.Activity.RecyclerItemClickListener;
import com.valvotra.mydigischool.Adapter.RecyclerviewhomeAdapter;
import com.valvotra.mydigischool.CustomProgressDialog;
import com.valvotra.mydigischool.R;
import com.valvotra.mydigischool.Url;
import com.valvotra.mydigischool.app.MyApplication;
import com.valvotra.mydigischool.webserrvice.DatabaseHandlershiv;
import com.valvotra.mydigischool.webserrvice.Helper;
import com.valvotra.mydigischool.webserrvice.ProfileSessionManager;
import com.valvotra.mydigischool.webserrvice.ServiceList;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * getBasicDetails, getMessagelist, uploadbanner and customalertupdate use vi or profsession, so
 * they rely on onCreateView having set those fields first.
 */
public class Fragment_Home_Page2 extends Fragment {
    /**
     * Root view inflated in onCreateView. uploadbanner looks up the slider through it, including
     * when it is called later from a network callback.
     */
    View vi;
    /**
     * Two columns, so the fourteen tiles lay out as seven rows.
     */
    private GridLayoutManager lLayout;
    RecyclerView rv_home;
    ProfileSessionManager profsession;
    SliderLayout sliderLayout;
    /**
     * Banner image URLs keyed by banner id. uploadbanner replaces this initial empty map with the
     * map object held in Helper.bannermap.
     */
    HashMap<String, String> Hash_file_maps = new HashMap<String, String>();
    DatabaseHandlershiv dbshiv;
    TextView txtofferby;

    /**
     * Tile icons in grid order. Entry i is drawn with title i of getArraylist, and its tap is
     * handled by the position == i branch, so adding or reordering a tile needs the same change in
     * all three places.
     */
    int[] img = {R.drawable.hic_paper, R.drawable.hic_fees, R.drawable.hic_home,
            R.drawable.hic_notice,
            R.drawable.hic_result,
            R.drawable.ic_query,
            R.drawable.live_icon,
            R.drawable.hic_chat,
            R.drawable.hic_contactus,
            R.drawable.tmc,
            R.drawable.hic_rateus,
            R.drawable.ic_sharing,
            R.drawable.ic_events,
            R.drawable.attendance
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        vi = inflater.inflate(R.layout.fragment_fragment__home__page, container, false);


        Helper.currentpage = "0";
        // The session and database helpers are created for each view and are used later by the
        // network callbacks.
        profsession = new ProfileSessionManager(getActivity());
        dbshiv = new DatabaseHandlershiv(getActivity());
        sliderLayout = (SliderLayout) vi.findViewById(R.id.sliderimage);
        // txtofferby and txttitle are looked up in the host activity's layout, not in vi. The
        // activity must contain those ids; otherwise findViewById returns null and the calls that
        // follow throw.
        txtofferby = (TextView) getActivity().findViewById(R.id.txtofferby);

        TextView txttitle = (TextView) getActivity().findViewById(R.id.txttitle);
        txttitle.setText("My Digi School");

        // The offer text launches an ACTION_VIEW intent only when isNetworkAvailable is true;
        // otherwise an alert is shown and nothing is launched.
        txtofferby.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (profsession.isNetworkAvailable()) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("https://www.vendor.example"));
                    startActivity(i);
                } else {
                    Helper.customalert("Check your internet connection", getActivity());
                }
            }
        });
        rv_home = (RecyclerView) vi.findViewById(R.id.rv_home);
        lLayout = new GridLayoutManager(getActivity(), 2);

        // The adapter receives the titles, the icons and the activity's fragment manager; both
        // lists hold fourteen entries here.
        RecyclerviewhomeAdapter rcAdapter = new RecyclerviewhomeAdapter(getActivity(), getArraylist(), getActivity().getSupportFragmentManager(), img);
        rv_home.setLayoutManager(lLayout);
        rv_home.setAdapter(rcAdapter);
        // Taps are detected by a touch listener on the list and dispatched by position. Most tiles
        // need app_use_status and activate_status both equal to "1"; otherwise the stored
        // app_permission_message is shown. Example: with app_use_status "1" and activate_status
        // "0", position 4 opens but position 0 shows the message.
        rv_home.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (position == 0) {
                    if (profsession.GetSharedPreferences("app_use_status").equals("1") && profsession.GetSharedPreferences("activate_status").equals("1")) {
                        changeFragment(new Fragment_Paper_Type());
                    } else {
                        Helper.customalert(profsession.GetSharedPreferences("app_permission_message"), getActivity());
                    }
                } else if (position == 1) {
                    if (profsession.GetSharedPreferences("app_use_status").equals("1") && profsession.GetSharedPreferences("activate_status").equals("1")) {
                        changeFragment(new FragmentFees());
                    } else {
                        Helper.customalert(profsession.GetSharedPreferences("app_permission_message"), getActivity());
                    }
                } else if (position == 2) {
                    if (profsession.GetSharedPreferences("app_use_status").equals("1") && profsession.GetSharedPreferences("activate_status").equals("1")) {
                        changeFragment(new FragmentSyllabus());
                    } else {
                        Helper.customalert(profsession.GetSharedPreferences("app_permission_message"), getActivity());
                    }
                } else if (position == 3) {
                    if (profsession.GetSharedPreferences("app_use_status").equals("1") && profsession.GetSharedPreferences("activate_status").equals("1")) {
                        changeFragment(new FragmentNotice());
                    } else {
                        Helper.customalert(profsession.GetSharedPreferences("app_permission_message"), getActivity());
                    }
                } else if (position == 4) {
                    // Unlike the other gated tiles, this one checks only app_use_status, so an
                    // account whose activate_status is not "1" can still open it.
                    if (profsession.GetSharedPreferences("app_use_status").equals("1")) {
                        changeFragment(new FragmentResultType());
                    } else {
                        Helper.customalert(profsession.GetSharedPreferences("app_permission_message"), getActivity());
                    }
                } else if (position == 5) {
                    if (profsession.GetSharedPreferences("app_use_status").equals("1") && profsession.GetSharedPreferences("activate_status").equals("1")) {
                        changeFragment(new FragmentQuery());
                    } else {
                        Helper.customalert(profsession.GetSharedPreferences("app_permission_message"), getActivity());
                    }
                } else if (position == 6) {
                    if (profsession.GetSharedPreferences("app_use_status").equals("1") && profsession.GetSharedPreferences("activate_status").equals("1")) {
                        changeFragment(new FragmentliveVideo());
                    } else {
                        Helper.customalert(profsession.GetSharedPreferences("app_permission_message"), getActivity());
                    }
                } else if (position == 7) {
                    if (profsession.GetSharedPreferences("app_use_status").equals("1") && profsession.GetSharedPreferences("activate_status").equals("1")) {
                        changeFragment(new FragmentInbox());
                    } else {
                        Helper.customalert(profsession.GetSharedPreferences("app_permission_message"), getActivity());
                    }
                } else if (position == 8) {
                    // The contact and TMC tiles open without any preference check.
                    changeFragment(new ContactUs());
                } else if (position == 9) {
                    changeFragment(new Fragmenttmc());
                } else if (position == 10) {
                    // Opens the store listing page for this package in a viewing app, but only
                    // when isNetworkAvailable is true.
                    if (profsession.isNetworkAvailable()) {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.valvotra.mydigischool"));
                        startActivity(i);
                    } else {
                        Helper.customalert("Check your internet connection", getActivity());
                    }
                } else if (position == 11) {
                    // FragmentShare is started as an activity through an explicit Intent, not
                    // through changeFragment, so it has to be declared as an activity in the
                    // manifest.
                    Intent i = new Intent(getActivity(), FragmentShare.class);
                    startActivity(i);
                } else if (position == 12) {
                    if (profsession.GetSharedPreferences("app_use_status").equals("1") && profsession.GetSharedPreferences("activate_status").equals("1")) {
                        // The title at index 12 is "Gallery" and its icon is ic_events; a tap
                        // opens Fragment_Events.
                        changeFragment(new Fragment_Events());
                    } else {
                        Helper.customalert(profsession.GetSharedPreferences("app_permission_message"), getActivity());
                    }

                } else if (position == 13) {
                    if (profsession.GetSharedPreferences("app_use_status").equals("1") && profsession.GetSharedPreferences("activate_status").equals("1")) {
                        changeFragment(new FragmentSearchSectiondateStudent());
                    } else {
                        Helper.customalert(profsession.GetSharedPreferences("app_permission_message"), getActivity());
                    }
                } else {
                    // Reached only for positions outside 0 to 13. With the fourteen items supplied
                    // here, every tile has its own branch.
                    customalertcomingsoon();
                }

            }
        }));

        // The request is asynchronous: the view is returned before any response arrives, and the
        // callbacks later fill the slider and the drawer header.
        getBasicDetails();
        return vi;
    }

    /**
     * Shows a dialog with a single OK button that dismisses it. The transparent window background
     * lets the layout's own shape show without the default frame, and setCancelable(true) also
     * lets a back press close it.
     */
    public void customalertcomingsoon() {
        final Dialog dialog = new Dialog(getActivity());
        Log.i("Dialog", "Created");
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new
                ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.customalertcomingsoon);
        dialog.closeOptionsMenu();

        Button btnok = (Button) dialog.findViewById(R.id.btnok);
        btnok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
        dialog.setCancelable(true);
    }

    /**
     * Builds one single-entry map per title under the key "txttrains". Fourteen titles give
     * fourteen maps in grid order, matching img.
     */
    public ArrayList<HashMap<String, String>> getArraylist() {
        ArrayList<HashMap<String, String>> arrlist = new ArrayList<>();
        String arrtitle[] = {"Paper", "Fees", "Syllabus/Reading material", "Notice", "Result", "Query",
                "Live Video", "Chat", "Contact us", "TMC", "Rate us", "Share & Earn", "Gallery", "Attendance"};
        for (int i = 0; i < arrtitle.length; i++) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("txttrains", arrtitle[i]);
            arrlist.add(map);
        }
        return arrlist;
    }

    /**
     * Replaces whatever is in container_body with the target and records the transaction on the
     * back stack, so pressing back pops it and restores this home fragment.
     */
    private void changeFragment(Fragment targetFragment) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container_body, targetFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Formats the current time in the device's default time zone, with a literal T between date
     * and time, second resolution and no zone suffix. Two calls within the same second return
     * equal strings.
     */
    public String getTimestamp() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date date = new Date();
        return sdf.format(date);
    }

    private void getBasicDetails() {
        final CustomProgressDialog pd = new CustomProgressDialog(getActivity());
        // Location, user id and device token are read from preferences and appended to the query
        // string as they are. getTimestamp adds a value that changes every second.
        String urlweb=Url.GetUrl(ServiceList.RootIp+ServiceList.basicdetails+"latitude="+profsession.GetSharedPreferences("selectectedlat")+"&longitude="+profsession.GetSharedPreferences("selectectedlong")+"&user_id="+profsession.GetSharedPreferences("id")+"&devicetoken="+profsession.GetSharedPreferences("devicetoken")+"&timestampcurrent="+getTimestamp());

        // A GET with no body. A parsed JSON response goes to onResponse; a network or parse
        // failure goes to onErrorResponse.
        final JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,urlweb ,null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("url", urlweb);
                        pd.dismiss();
                        try {
                            if (response != null) {

                                JSONObject jobresponse = response.getJSONObject("response");
                                String status = jobresponse.getString("status");
                                String message = jobresponse.getString("message");


                                // These keys are written before status is checked, so they are
                                // refreshed even when status is not "1". getString throws when a
                                // key is absent, so a response without sharemessage jumps straight
                                // to the catch, and none of the banner or profile updates below
                                // run.
                                profsession.SetSharedPreferences("sharemsg",jobresponse.getString("sharemessage"));
                                profsession.SetSharedPreferences("sharemsg2",jobresponse.getString("sharemessage2"));
                                profsession.SetSharedPreferences("user_calltosupport",jobresponse.getString("calltosupport"));

                                // A missing developbystatus is stored as "0", which hides the
                                // offer text; only "1" shows it.
                                if (jobresponse.has("developbystatus")){
                                    profsession.SetSharedPreferences("developbystatus",jobresponse.getString("developbystatus"));
                                }else {
                                    profsession.SetSharedPreferences("developbystatus","0");
                                }

                                if (profsession.GetSharedPreferences("developbystatus").equals("1")){
                                    txtofferby.setVisibility(View.VISIBLE);
                                }else {
                                    txtofferby.setVisibility(View.GONE);
                                }
                                // Stored before the status test, so tile alerts show the server's
                                // latest permission message even when status is not "1".
                                profsession.SetSharedPreferences("app_permission_message", jobresponse.getString("app_permission_message"));
                                if (status.equals("1")) {

                                    // All three arrays are required. A missing one throws here,
                                    // which skips the banners, the profile and the update check.
                                    JSONArray updatestatuslist = jobresponse.getJSONArray("updatestatuslist");
                                    JSONArray bannerlist = jobresponse.getJSONArray("bannerlist");
                                    JSONArray userlist = jobresponse.getJSONArray("userlist");

                                    // A fresh map replaces earlier banners. A repeated banner_id
                                    // keeps the last image, and HashMap iteration in uploadbanner
                                    // does not follow the server's order.
                                    Helper.bannermap = new HashMap<String, String>();

                                    for (int in = 0; in < bannerlist.length(); in++) {
                                        JSONObject jobbanner = bannerlist.getJSONObject(in);
                                        Helper.bannermap.put(jobbanner.getString("banner_id"), jobbanner.getString("banner_image"));
                                    }
                                    uploadbanner();

                                    // Each element overwrites the same preference keys and redraws
                                    // the drawer header, so with several users the last one wins.
                                    for (int i = 0; i < userlist.length(); i++) {
                                        JSONObject jobuser = userlist.getJSONObject(i);

                                        profsession.SetSharedPreferences("id", jobuser.getString("id"));
                                        profsession.SetSharedPreferences("firstname", jobuser.getString("f_name"));
                                        profsession.SetSharedPreferences("lastname", jobuser.getString("l_name"));
                                        profsession.SetSharedPreferences("father_name", jobuser.getString("father_name"));
                                        profsession.SetSharedPreferences("father_mobile", jobuser.getString("father_mobile"));
                                        profsession.SetSharedPreferences("user_mobile", jobuser.getString("mobile_number"));
                                        profsession.SetSharedPreferences("user_email", jobuser.getString("email_id"));
                                        profsession.SetSharedPreferences("group_id", jobuser.getString("group_id"));
                                        profsession.SetSharedPreferences("class_id", jobuser.getString("class_id"));
                                        profsession.SetSharedPreferences("section_id", jobuser.getString("section_id"));
                                        profsession.SetSharedPreferences("group_name", jobuser.getString("group_name"));
                                        profsession.SetSharedPreferences("class_name", jobuser.getString("class_name"));
                                        profsession.SetSharedPreferences("section_name", jobuser.getString("section_name"));
                                        profsession.SetSharedPreferences("ownrefrellcode", jobuser.getString("myreferralcode"));
                                        profsession.SetSharedPreferences("parentreferralcode", jobuser.getString("parent_referralcode"));
                                        profsession.SetSharedPreferences("referral_amt", jobuser.getString("referral_amt"));
                                        profsession.SetSharedPreferences("joining_date", jobuser.getString("joining_date"));
                                        profsession.SetSharedPreferences("admission_date", jobuser.getString("admission_date"));
                                        profsession.SetSharedPreferences("user_status", jobuser.getString("user_status"));
                                        profsession.SetSharedPreferences("verificationcode", jobuser.getString("otp"));
                                        profsession.SetSharedPreferences("user_pic", jobuser.getString("user_pic"));
                                        profsession.SetSharedPreferences("activate_status", jobuser.getString("activate_status"));
                                        profsession.SetSharedPreferences("app_use_status", jobuser.getString("app_use_status"));
                                        profsession.SetSharedPreferences("gender", jobuser.getString("gender"));
                                        profsession.SetSharedPreferences("dob", jobuser.getString("dob"));

                                        // These are static views on MainActivityDrawable, written
                                        // directly from this callback.
                                        MainActivityDrawable.txtname.setText(profsession.GetSharedPreferences("firstname") + " " + profsession.GetSharedPreferences("lastname"));
                                        MainActivityDrawable.txtmobile.setText("+91 " + profsession.GetSharedPreferences("user_mobile"));
                                        MainActivityDrawable.txtclass_section.setText(profsession.GetSharedPreferences("class_name") + " , " + profsession.GetSharedPreferences("section_name"));

                                        // Only "1" gives the active label and its colour; any
                                        // other value gives the inactive label and colour.
                                        if (profsession.GetSharedPreferences("activate_status").equals("1")) {
                                            MainActivityDrawable.txtstatus.setText("Activate");
                                            MainActivityDrawable.txtstatus.setBackgroundColor(Color.parseColor("#047D22"));
                                        } else {
                                            MainActivityDrawable.txtstatus.setText("De-active");
                                            MainActivityDrawable.txtstatus.setBackgroundColor(Color.parseColor("#A03B04"));
                                        }

                                        // Loads the stored picture URL into the drawer avatar
                                        // through CircleTransform, showing a placeholder while
                                        // loading and a default image on failure.
                                        Picasso.with(getActivity())
                                                .load(profsession.GetSharedPreferences("user_pic"))
                                                .error(R.drawable.profile_default_drawer)
                                                .placeholder(R.drawable.loadingimage)
                                                .transform(new CircleTransform())
                                                .into(MainActivityDrawable.imgprofile);
                                    }

                                    for (int i = 0; i < updatestatuslist.length(); i++) {
                                        JSONObject jobupdatestatus = updatestatuslist.getJSONObject(i);

                                        profsession.SetSharedPreferences("app_updatestatus", jobupdatestatus.getString("app_updatestatus"));
                                        profsession.SetSharedPreferences("is_updatemadantory", jobupdatestatus.getString("app_updatemadantory"));
                                        profsession.SetSharedPreferences("app_version", jobupdatestatus.getString("app_version"));
                                        profsession.SetSharedPreferences("updatemessage", jobupdatestatus.getString("updatemessage"));

                                        // The update prompt needs app_updatestatus "1" and an
                                        // installed versionName that is not exactly equal to
                                        // app_version. This is plain string equality, so a server
                                        // value of "2.0" against an installed "2.0.1" prompts, and
                                        // so does a server version lower than the installed one.
                                        if (profsession.GetSharedPreferences("app_updatestatus").equals("1")) {
                                            try {
                                                PackageManager manager = getActivity().getPackageManager();
                                                PackageInfo info = manager.getPackageInfo(getActivity().getPackageName(), 0);
                                                String versionName = info.versionName;

                                                if (!profsession.GetSharedPreferences("app_version").equals(versionName)) {
                                                    customalertupdate(profsession.GetSharedPreferences("updatemessage"), getActivity());
                                                }

                                            } catch (Exception e) {
                                            }

                                        }
                                    }


                                } else {
                                    pd.dismiss();
                                }

                            } else {
                                pd.dismiss();
                            }

                        } catch (Exception e) {
                            // A JSONException from a missing key ends up here and only dismisses
                            // the dialog. Preferences written before the failure stay in place.
                            pd.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the slider is still built, from whatever Helper.bannermap holds from
                // an earlier response.
                pd.dismiss();
                uploadbanner();

            }
        }) {

            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Sends a JSON Content-Type header with the request.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };

        // Adding request to request queue
        String tag_json_obj = "jobj_req";
        // Removing any cached entry stored under this URL makes the queue fetch from the network
        // instead of replaying a stored response.
        MyApplication.getInstance().getRequestQueue().getCache()
                .remove(urlweb);
        MyApplication.getInstance().addToRequestQueue(jsonObjReq,
                tag_json_obj);
    }

    /**
     * Fetches the user's messages and replaces the local message table with them. pd is shown for
     * the duration of the request.
     */
    private void getMessagelist() {
        final CustomProgressDialog pd = new CustomProgressDialog(getActivity());
        pd.show();
        String urlweb=Url.GetUrl(ServiceList.RootIp+ServiceList.getmessage+"from_id="+profsession.GetSharedPreferences("id")+"&timestampcurrent="+getTimestamp());

        final JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,urlweb ,null,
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
                                String message = jobresponse.getString("message");

                                if (status.equals("1")) {
                                    JSONArray data = jobresponse.getJSONArray("data");
                                    // Only the first element of data is read. An empty data array
                                    // throws here, before the table is touched.
                                    JSONArray messagelist = data.getJSONObject(0).getJSONArray("messagelist");

                                    // Delete then insert replaces the table's contents. If
                                    // InsertServerMessage throws, the old rows have already been
                                    // deleted.
                                    dbshiv.DeleteAllRowsOfTable("message");
                                    dbshiv.InsertServerMessage(messagelist);

                                } else {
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
        MyApplication.getInstance().getRequestQueue().getCache()
                .remove(urlweb);
        MyApplication.getInstance().addToRequestQueue(jsonObjReq,
                tag_json_obj);
    }

    /**
     * Adds one slide per banner URL, with an empty description and an empty "extra" string, scaled
     * to fit. It then sets the Accordion transition, a centred bottom indicator, the description
     * animation and a duration of 2000.
     */
    public void uploadbanner() {
        // Looked up again through vi because this runs from network callbacks after onCreateView.
        sliderLayout = (SliderLayout) vi.findViewById(R.id.sliderimage);
        // Uses the same map object as Helper.bannermap rather than a copy.
        Hash_file_maps = Helper.bannermap;

        for (String name : Hash_file_maps.keySet()) {
            TextSliderView textSliderView = new TextSliderView(getActivity());
            textSliderView
                    .description("")
                    .image(Hash_file_maps.get(name))
                    .setScaleType(BaseSliderView.ScaleType.Fit);

            textSliderView.bundle(new Bundle());
            textSliderView.getBundle()
                    .putString("extra", "");

            // Slides are appended; slides already in the layout are not removed by this method.
            sliderLayout.addSlider(textSliderView);
        }
        sliderLayout.setPresetTransformer(SliderLayout.Transformer.Accordion);
        sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        sliderLayout.setCustomAnimation(new DescriptionAnimation());
        sliderLayout.setDuration(2000);
        // Helper.from equal to "Login" triggers one message sync. Setting it to "Home" stops later
        // banner loads from syncing again.
        if (Helper.from.equals("Login")) {
            getMessagelist();
            Helper.from = "Home";
        }
    }

    /**
     * Shows an update prompt that neither back press nor an outside tap can close. When
     * is_updatemadantory is "1" the No button is hidden, leaving only Yes, which opens the store
     * listing and dismisses; otherwise No just dismisses.
     */
    public void customalertupdate(String Msg, Activity act) {
        final Dialog dialog = new Dialog(act);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_update);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        TextView text = (TextView) dialog.findViewById(R.id.txtmessage);
        text.setText(Msg);

        Button btnno = (Button) dialog.findViewById(R.id.btnno);

        if (profsession.GetSharedPreferences("is_updatemadantory").equals("1")) {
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
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.valvotra.mydigischool"));
                startActivity(i);
                dialog.dismiss();
            }
        });

        dialog.show();

    }
}
