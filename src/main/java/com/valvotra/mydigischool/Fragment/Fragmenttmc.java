/*
 * Inflates the TMC layout and offers getArraylist, which builds a fixed list of four syllabus
 * names as maps and sets the activity title to "TMC". onCreateView fetches nothing and only
 * creates the profile session.
 */
package com.valvotra.mydigischool.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvotra.mydigischool.R;
import com.valvotra.mydigischool.webserrvice.Helper;
import com.valvotra.mydigischool.webserrvice.ProfileSessionManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class Fragmenttmc  extends Fragment {
    View view;
    ProfileSessionManager profsession;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragmenttmc, null);
        profsession = new ProfileSessionManager(getActivity());

        return view;

    }

    /**
     * Needs the fragment to be attached to an activity, since it sets the title through
     * getActivity(). Each call returns a new list of one-entry maps under Helper.Key_syllabusname,
     * in array order.
     */
    public ArrayList<HashMap<String, String>> getArraylist() {

        ArrayList<HashMap<String, String>> arrlist = new ArrayList<HashMap<String, String>>();
        String[] arrsyllabustype = {"Physics Syllabus", "Mathmatics Syllabus", "English Syllabus", "GK Syllabus"};
        TextView txttitle = (TextView) getActivity().findViewById(R.id.txttitle);
        txttitle.setText("TMC");

        for (int i = 0; i < arrsyllabustype.length; i++) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put(Helper.Key_syllabusname, arrsyllabustype[i]);

            arrlist.add(map);
        }
        return arrlist;

    }

    /**
     * Uses the same zone-less local timestamp format as the other fragments.
     */
    public String getTimestamp() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

        return sdf.format(new Date());
    }
}
