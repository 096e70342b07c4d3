/*
 * Inflates the about-us layout and sets the host activity's title text to "About us". getArraylist
 * returns a fixed list of four syllabus entries, each a single-key map under
 * Helper.Key_syllabusname, and getTimestamp formats the current time.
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

public class FragmentAboutus extends Fragment{
	View view;
    ProfileSessionManager profsession;

	public FragmentAboutus() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragmentaboutus, null);

        profsession=new ProfileSessionManager(getActivity());
        // The title view is looked up in the activity rather than in this fragment's view, so the
        // host layout must contain txttitle or setText throws.
        TextView txtTitle=(TextView)getActivity().findViewById(R.id.txttitle);
        txtTitle.setText("About us");

		return view;
	}

	public ArrayList<HashMap<String, String>> getArraylist() {
		ArrayList<HashMap<String, String>> arrlist = new ArrayList<HashMap<String, String>>();

		String[] arrsyllabustype = {
				"Physics Syllabus",
				"Mathmatics Syllabus",
				"English Syllabus",
				"GK Syllabus"};

		for (int i = 0; i < arrsyllabustype.length; i++) {
			HashMap<String, String> map = new HashMap<String, String>();

			map.put(Helper.Key_syllabusname, arrsyllabustype[i]);

			arrlist.add(map);
		}

		return arrlist;
	}
	public String getTimestamp() {
		// SimpleDateFormat uses the device's default time zone; the result has second precision
		// and carries no zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		return sdf.format(new Date());
	}

}
