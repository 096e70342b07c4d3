/*
 * Shows the photo gallery of one event as a two-column grid. When the view is created, it sets up
 * the grid layout and an empty row list, then sends a GET request. The request URL carries the
 * event id from the shared Helper.selectedevents map and the current timestamp. The Volley
 * response listener turns each gallery entry into a string map, appends it to the list and
 * attaches an Adapter_Gallery over that list. Any status other than "1" shows the server's message
 * in an alert instead.
 */
package com.valvotra.mydigischool.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.VolleyError;
import com.android.volley.request.JsonObjectRequest;
import com.valvotra.mydigischool.Adapter.Adapter_Gallery;
import com.valvotra.mydigischool.CustomProgressDialog;
import com.valvotra.mydigischool.R;
import com.valvotra.mydigischool.Url;
import com.valvotra.mydigischool.app.MyApplication;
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

public class Fragment_Gallery extends Fragment {
	private GridLayoutManager lLayout;
	RecyclerView rv_home;
	ProfileSessionManager profsession;
	/**
	 * Rows filled by the response listener, one map per gallery entry, keyed by Helper constants.
	 * The list is created new in onCreateView, so each new view starts empty.
	 */
	ArrayList<HashMap<String, String>> arrgallery;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View vi = inflater.inflate(R.layout.fragment_fragment__gallery,
				container, false);
		profsession = new ProfileSessionManager(getActivity());
		rv_home = (RecyclerView) vi.findViewById(R.id.rv_home);
		arrgallery = new ArrayList<HashMap<String, String>>();
		lLayout = new GridLayoutManager(getActivity(), 2);
		makeJsonObjReq();
		// The title view is part of the hosting activity's layout, not this fragment's, so it is
		// looked up through getActivity().
		TextView txttitle = (TextView) getActivity().findViewById(R.id.txttitle);
		txttitle.setText("Gallery");
		return vi;
	}

	/**
	 * Formats the current local time to the second as year-month-day, a literal T, then hours,
	 * minutes and seconds. It is appended to the URL, so requests made in different seconds use
	 * different addresses.
	 */
	public String getTimestamp() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		Date date = new Date();
		return sdf.format(date);
	}

	private void makeJsonObjReq() {
		final CustomProgressDialog pd = new CustomProgressDialog(getActivity());
		pd.show();
		pd.setCancelable(true);
		final String urlweb = Url.GetUrl(ServiceList.RootIp
				+ ServiceList.fetch_gallery
				+ "event_id="
				+ Helper.selectedevents.get(Helper.Key_event_id)
				+ "&timestampcurrent=" + getTimestamp()
				+ "");

		JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
				urlweb, null, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				try {
					Log.d("ressult", response.toString());
					Log.d("url", urlweb);
					// The dialog is dismissed before parsing, so a response that throws below
					// still leaves it closed.
					if (pd != null) {
						pd.dismiss();
					}
					JSONObject jobresponse = response
							.getJSONObject("response");

					String status = jobresponse.getString("status");
					String message = jobresponse.getString("message");
					if (status.equals("1")) {
						JSONArray fetch_gallery = jobresponse
								.getJSONArray("fetch_gallery");

						// With an empty array the loop body never runs, so no adapter or layout
						// manager is attached to the grid.
						for (int i = 0; i < fetch_gallery.length(); i++) {
							JSONObject jobdata = fetch_gallery
									.getJSONObject(i);

							String gallery_id = jobdata.getString("gallery_id");
							String event_id = jobdata.getString("event_id");
							String photo_names = jobdata.getString("photo_names");
							String date = jobdata.getString("date");
							String group_id = jobdata.getString("group_id");

							HashMap<String, String> map = new HashMap<String, String>();
							map.put(Helper.Key_gallery_id, gallery_id);
							map.put(Helper.Key_event_id, event_id);
							map.put(Helper.Key_photo_names, photo_names);
							map.put(Helper.Key_gallery_date, date);
							map.put(Helper.Key_group_id, group_id);

							arrgallery.add(map);

							// The adapter is rebuilt and reattached after each added row, so after
							// the loop the grid shows the whole list from the last pass.
							Adapter_Gallery rcAdapter = new Adapter_Gallery(
									getActivity(), arrgallery);
							rv_home.setLayoutManager(lLayout);
							rv_home.setAdapter(rcAdapter);

						}

					} else {
						Helper.customalert(message, getActivity());
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				VolleyLog.d("Userchoice", "Error: " + error.getMessage());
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

		// Drops any cache entry stored under this exact URL, so the request goes to the server
		// instead of being answered from cache.
		MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);

		MyApplication.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
	}
}
