/*
 * Fetches the event list for the saved group_id when the view is created and shows one row per
 * event; a tap stores that event's map in the static Helper.selectedevents and swaps this screen
 * for Fragment_Gallery on the back stack. The request URL is built from ServiceList.RootIp,
 * Helper.access_token, the group id and the current time, passed through Url.GetUrl, and queued on
 * the application's shared Volley queue. The response callback replaces arrevents and installs a
 * new adapter, and the touch listener reads whichever list arrevents holds at the moment of the
 * tap.
 */
package com.valvotra.mydigischool.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.VolleyError;
import com.android.volley.request.JsonObjectRequest;
import com.valvotra.mydigischool.Activity.RecyclerItemClickListener;
import com.valvotra.mydigischool.Adapter.Adapter_Events;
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

/**
 * Lists the events of the user's group; a tapped event opens its photos in Fragment_Gallery.
 */
public class Fragment_Events extends Fragment {
	RecyclerView rv_home;
	ProfileSessionManager profsession;
	/**
	 * Rows for the adapter, one map per event keyed by the Helper.Key_event_* constants; it stays
	 * empty until a response with status "1" arrives.
	 */
	ArrayList<HashMap<String, String>> arrevents;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View vi = inflater.inflate(R.layout.fragment_fragment__gallery,
				container, false);
		profsession = new ProfileSessionManager(getActivity());
		rv_home = (RecyclerView) vi.findViewById(R.id.rv_home);
		arrevents = new ArrayList<HashMap<String, String>>();
		rv_home.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
		// One listener for the view's life; it reads the list at tap time.
		rv_home.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// The position comes from rows the adapter built from this same list, so the index
				// falls inside it.
				Helper.selectedevents = arrevents.get(position);
				changeFragment(new Fragment_Gallery());
			}
		}));
		// txttitle is looked up in the host activity's views, not in vi, so the host layout must
		// contain it or setText throws a NullPointerException.
		TextView txttitle = (TextView) getActivity().findViewById(R.id.txttitle);
		txttitle.setText("Gallery");
		// When offline, no request is made and the list stays empty until the view is created
		// again.
		if (profsession.isNetworkAvailable()) {
			makeJsonObjReq();
		} else {
			Helper.customalert("Please check your internet connection.", getActivity());
		}
		return vi;
	}

	public String getTimestamp() {
		// Uses local time in the default time zone, with no offset and no milliseconds; its ':'
		// characters pass through Url.GetUrl unchanged because it keeps them.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		Date date = new Date();
		return sdf.format(date);
	}

	private void makeJsonObjReq() {
		final CustomProgressDialog pd = new CustomProgressDialog(getActivity());
		pd.show();
		// The token and group id are joined in raw; Url.GetUrl then percent-encodes any character
		// a URL cannot hold, such as a space in either value.
		final String urlweb = Url.GetUrl(ServiceList.RootIp
				+ ServiceList.fetch_event
				+ "access_token=" + Helper.access_token
				+ "&group_id=" + profsession.GetSharedPreferences("group_id")
				+ "&timestampcurrent=" + getTimestamp());

		JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
				urlweb, null, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				// Dismissed first, so the dialog closes even when the parsing below throws.
				pd.dismiss();
				try {
					Log.d("ressult", response.toString());
					JSONObject jobresponse = response.getJSONObject("response");
					String status = jobresponse.getString("status");
					String message = jobresponse.getString("message");
					// Any status other than "1" shows the server's message and leaves the current
					// list and adapter as they were.
					if (status.equals("1")) {
						JSONArray fetch_event = jobresponse.getJSONArray("fetch_event");
						// A fresh list for each response, so a repeated fetch replaces the rows
						// instead of appending duplicates.
						arrevents = new ArrayList<HashMap<String, String>>();
						for (int i = 0; i < fetch_event.length(); i++) {
							JSONObject jobdata = fetch_event.getJSONObject(i);
							HashMap<String, String> map = new HashMap<String, String>();
							map.put(Helper.Key_event_id, jobdata.getString("event_id"));
							map.put(Helper.Key_event_title, jobdata.getString("event_title"));
							map.put(Helper.Key_event_date, jobdata.getString("event_date"));
							map.put(Helper.Key_event_update_date, jobdata.getString("update_date"));
							arrevents.add(map);
						}
						rv_home.setAdapter(new Adapter_Events(getActivity(), arrevents));
					} else {
						Helper.customalert(message, getActivity());
					}
				} catch (Exception ex) {
					// A missing key or a wrong type, for example no fetch_event array, ends up
					// here; it is only logged, and the screen keeps what it had.
					ex.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// A failed request only closes the dialog; no alert is shown and the list stays
				// empty.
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
		// Drops any cached answer for this URL, so the list is read from the server.
		MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);
		MyApplication.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);
	}

	private void changeFragment(Fragment targetFragment) {
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.container_body, targetFragment);
		// With the back stack entry, Back brings this fragment back; its onCreateView runs again
		// and fetches the list anew.
		transaction.addToBackStack(null);
		transaction.commit();
	}
}
