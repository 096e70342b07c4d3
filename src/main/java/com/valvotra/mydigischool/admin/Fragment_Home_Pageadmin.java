/*
 * Serves as the admin landing page, with three actions. Logout asks for confirmation, then clears
 * the two login-status preferences and restarts at the login selection screen in a fresh task.
 * Test shows a "coming soon" dialog, and Attendance pushes the section-and-date search fragment
 * onto the back stack. Both dialogs are built by hand from custom layouts with transparent window
 * backgrounds. getArraylist and getTimestamp are helpers that the screen's own flow does not call.
 */
package com.valvotra.mydigischool.admin;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.valvotra.mydigischool.Activity.ActivityLoginselection;
import com.valvotra.mydigischool.webserrvice.Helper;
import com.valvotra.mydigischool.R;
import com.valvotra.mydigischool.webserrvice.ProfileSessionManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class Fragment_Home_Pageadmin extends Fragment {

    View vi;
    TextView txtlogout;
    ProfileSessionManager profsession;
    TextView txttest;

    TextView txtattendance;
    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflating with the container and attachToRoot false applies the parent's layout
        // parameters but leaves attaching the view to the fragment manager.
        vi= inflater.inflate(R.layout.fragment_fragment__home__pageadmin, container, false);
        // Marks page "0" in Helper, the holder the attendance screens use too.
        Helper.currentpage="0";
        profsession=new ProfileSessionManager(getActivity());
        txtlogout=(TextView)vi.findViewById(R.id.txtlogout);

        txttest=(TextView)vi.findViewById(R.id.txttest);
        txtattendance=(TextView)vi.findViewById(R.id.txtattendance);
        txtlogout.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customexit("Are you sure want to Logout?");

            }
        });
        txttest.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customalertcomingsoon();

            }
        });
        txtattendance.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses changeFragment, so Back from the search screen returns here.
                changeFragment(new FragmentSearchSectiondate());

            }
        });



        return vi;
    }
    /**
     * Shows a confirmation dialog with the given text; Yes logs out and No only closes it.
     */
    public void customexit(String message)
    {


        final Dialog dialog = new Dialog(getActivity());
        Log.i("Dialog", "Created");
        Button btnYes;
        Button btnNo;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background lets the layout's own shape show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.layout_dialog_quit);
        dialog.closeOptionsMenu();
        TextView dialog_text_discription = (TextView) dialog.findViewById(R.id.dialog_text_discription);
        dialog_text_discription.setText(message);
        btnYes = (Button) dialog
                .findViewById(R.id.dialog_quit_button_yes);
        btnNo = (Button) dialog.findViewById(R.id.dialog_quit_button_no);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both flags are written as the string "false", covering the general and the admin
                // login state.
                profsession.SetSharedPreferences("loginstatus", "false");
                profsession.SetSharedPreferences("loginstatusadmin", "false");
                Intent loginselection = new Intent(getActivity(),
                        ActivityLoginselection.class);
                // NEW_TASK together with CLEAR_TASK removes every activity in the task, so Back
                // from the login selection cannot return to admin screens; finish() also ends the
                // current activity.
                loginselection.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(loginselection);
                getActivity().finish();


            }
        });
        btnNo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();

            }
        });

        dialog.show();
        // setCancelable is called after show(), and it still lets Back dismiss the dialog, which
        // then acts like No.
        dialog.setCancelable(true);


    }
    /**
     * Shows an informational dialog whose only button closes it; Back closes it too.
     */
    public void customalertcomingsoon()
    {


        final Dialog dialog = new Dialog(getActivity());
        Log.i("Dialog", "Created");

        Button btnok;

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.customalertcomingsoon);
        dialog.closeOptionsMenu();

        btnok = (Button) dialog
                .findViewById(R.id.btnok);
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
     * Returns thirteen maps, each with one title under the key "txttrains", in the order of the
     * array.
     */
    public  ArrayList<HashMap<String,String>> getArraylist()
    {
        ArrayList<HashMap<String,String>> arrlist=new ArrayList<HashMap<String,String>>();

        String[] arrtitle={"Paper","Fees","Syllabus","Notice","Result","Query","Live Video","Chat","Contact us","TMC","Rate us","Share & Earn","Gallery"};

        for(int i=0;i<arrtitle.length;i++)
        {
            HashMap<String,String > map=new HashMap<String, String>();
            map.put("txttrains",arrtitle[i]);
            arrlist.add(map);
        }
        return arrlist;

    }
    /**
     * Replaces R.id.container_body and records the change on the back stack, so Back restores this
     * home page.
     */
    private void changeFragment(Fragment targetFragment) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container_body, targetFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }
    /**
     * Formats the current device time as yyyy-MM-dd'T'HH:mm:ss using the default time zone.
     */
    public String getTimestamp(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        return  sdf.format(new Date());
    }


}
