/*
 * Lists the tests open to the logged-in student in a one-column list and opens a test when one is
 * tapped. getPaperDetails builds a GET URL from the access token and the student, group, class and
 * section ids saved in the profile session, and picks one of two endpoints by the saved paper
 * type. The response listener turns each test into a string map, replaces arrpaperlist with a new
 * list and binds it to an Adapter_Paper. The tap listener reads arrpaperlist by position, clears
 * the local testquestion table, stores the chosen row in Helper.cmap and starts
 * Fragment_PaperTestStart.
 */
package com.valvotra.mydigischool.Fragment;

import android.content.Intent;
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
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.VolleyError;
import com.android.volley.request.JsonObjectRequest;
import com.valvotra.mydigischool.Activity.RecyclerItemClickListener;
import com.valvotra.mydigischool.Adapter.Adapter_Paper;
import com.valvotra.mydigischool.CustomProgressDialog;
import com.valvotra.mydigischool.R;
import com.valvotra.mydigischool.Url;
import com.valvotra.mydigischool.app.MyApplication;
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

public class Fragment_Paper extends Fragment {
	/**
	 * Rows keyed by Helper constants, one per test in server order. An index into this list is the
	 * same as the position passed to the tap listener.
	 */
	ArrayList<HashMap<String, String>> arrpaperlist = new ArrayList<HashMap<String, String>>();
	ProfileSessionManager profsession;
	RecyclerView rv_paper;
	DatabaseHandlershivgrocery dbshiv;
	private GridLayoutManager lLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View vi = inflater.inflate(R.layout.fragment_fragment__paper,
				container, false);
		Helper.currentpage = "0";
		profsession = new ProfileSessionManager(getActivity());
		dbshiv = new DatabaseHandlershivgrocery(getActivity());

		rv_paper = (RecyclerView) vi.findViewById(R.id.rv_paper);
		lLayout = new GridLayoutManager(getActivity(), 1);
		// Added once here; each load only replaces the list the listener reads at tap time.
		rv_paper.addOnItemTouchListener(new RecyclerItemClickListener(
				getActivity(),
				new RecyclerItemClickListener.OnItemClickListener() {

					@Override
					public void onItemClick(View view,
							int position) {
						// The local testquestion table is emptied on every tap, before the chosen
						// row is stored and the test screen is launched.
						dbshiv.TruncateTable("testquestion");
						// Set before startActivity, so the shared map already holds the tapped row
						// when the new screen is created.
						Helper.cmap = arrpaperlist
								.get(position);

						Intent i = new Intent(
								getActivity(),
								Fragment_PaperTestStart.class);
						startActivity(i);

					}
				}));

		// Without a network only an alert is shown here; onResume still calls getPaperDetails
		// without this check.
		if (profsession.isNetworkAvailable()) {
			getPaperDetails();
		} else {
			Helper.customalert("Please check your internet connection",
					getActivity());
		}

		TextView txttitle = (TextView) getActivity().findViewById(
				R.id.txttitle);
		txttitle.setText("Test List");
		return vi;
	}

	/**
	 * Gives the current local time to the second as year-month-day, T, then hours, minutes and
	 * seconds. It is sent as timestampcurrent, so the URL changes from one second to the next.
	 */
	public String getTimestamp() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		Date date = new Date();
		return sdf.format(date);
	}

	private void getPaperDetails() {

		final CustomProgressDialog pd = new CustomProgressDialog(getActivity());
		pd.show();

		String Url_object = "";

		// A saved paper type of "other" selects the gettestlistother endpoint; any other value
		// uses gettestlist. Both query strings are built the same way, and the student id is sent
		// twice, as studentid and student_id.
		if (profsession.GetSharedPreferences("selectedpapertype").equals(
				"other")) {
			Url_object = ServiceList.RootIp
					+ ServiceList.gettestlistother
					+ "access_token="
					+ Helper.access_token
					+ "&studentid="
					+ profsession.GetSharedPreferences("id")
					+ "&group_id="
					+ profsession.GetSharedPreferences("group_id")
					+ "&class_id="
					+ profsession.GetSharedPreferences("class_id")
					+ "&section_id="
					+ profsession.GetSharedPreferences("section_id")
					+ "&student_id="
					+ profsession.GetSharedPreferences("id")
					+ "&timestampcurrent=" + getTimestamp() + "";
		} else {
			Url_object = ServiceList.RootIp
					+ ServiceList.gettestlist
					+ "access_token="
					+ Helper.access_token
					+ "&studentid="
					+ profsession.GetSharedPreferences("id")
					+ "&group_id="
					+ profsession.GetSharedPreferences("group_id")
					+ "&class_id="
					+ profsession.GetSharedPreferences("class_id")
					+ "&section_id="
					+ profsession.GetSharedPreferences("section_id")
					+ "&student_id="
					+ profsession.GetSharedPreferences("id")
					+ "&timestampcurrent=" + getTimestamp() + "";
		}

		final String urlweb = Url.GetUrl(Url_object);

		JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
				urlweb, null, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				Log.d("Userchoice", response.toString());
				Log.d("url", urlweb);
				// Dismissed first, so every path below, including an exception while parsing,
				// leaves the dialog closed.
				pd.dismiss();
				try {
					if (response != null) {
						JSONObject jobresponse = response
								.getJSONObject("response");
						String status = jobresponse.getString("status");
						String message = jobresponse.getString("message");
						// Only status "1" rebuilds the list. Any other status just closes the
						// dialog and keeps the list and adapter from the previous load.
						if (status.equals("1")) {
							JSONArray testlist = jobresponse
									.getJSONArray("testlist");
							// A new list on each load, so repeated loads (one per onResume) do not
							// pile up duplicate rows.
							arrpaperlist = new ArrayList<HashMap<String, String>>();

							for (int i = 0; i < testlist.length(); i++) {

								JSONObject jobtest = testlist.getJSONObject(i);

								HashMap<String, String> map = new HashMap<String, String>();

								map.put(Helper.Key_id, jobtest.getString("id"));
								map.put(Helper.Key_test_name,
										jobtest.getString("test_name"));
								map.put(Helper.Key_test_startdate,
										jobtest.getString("test_startdate"));
								map.put(Helper.Key_test_enddate,
										jobtest.getString("test_enddate"));
								map.put(Helper.Key_passing_markpercent,
										jobtest.getString("passing_markpercent"));
								map.put(Helper.Key_minus_mark,
										jobtest.getString("minus_mark"));
								map.put(Helper.Key_time_in_minutes,
										jobtest.getString("time_in_minutes"));
								map.put(Helper.Key_group_name,
										jobtest.getString("group_name"));
								map.put(Helper.Key_class_name,
										jobtest.getString("class_name"));
								map.put(Helper.Key_section_name,
										jobtest.getString("section_name"));
								map.put(Helper.Key_group_id,
										jobtest.getString("group_id"));
								map.put(Helper.Key_class_id,
										jobtest.getString("class_id"));
								map.put(Helper.Key_admin_id,
										jobtest.getString("admin_id"));
								map.put(Helper.Key_admin_name,
										jobtest.getString("admin_name"));
								map.put(Helper.Key_section_id,
										jobtest.getString("section_id"));
								map.put(Helper.Key_create_datetest,
										jobtest.getString("create_datetest"));
								map.put(Helper.Key_totalmarks,
										jobtest.getString("totalmarks"));
								map.put(Helper.Key_test_status,
										jobtest.getString("test_status"));
								map.put(Helper.Key_questionlist,
										jobtest.getString("questionlist"));
								map.put(Helper.Key_minus_marking_question,
										jobtest.getString("minus_marking_question"));

								arrpaperlist.add(map);
							}

							// Attached even when testlist is empty, which clears any rows shown by
							// an earlier load.
							Adapter_Paper rcAdapter = new Adapter_Paper(
									getActivity(), arrpaperlist,
									getActivity().getSupportFragmentManager());
							rv_paper.setLayoutManager(lLayout);
							rv_paper.setAdapter(rcAdapter);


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
				// hide the progress dialog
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

		// Drops any cache entry stored under this exact URL, so the list is fetched from the
		// server and not from cache.
		MyApplication.getInstance().getRequestQueue().getCache().remove(urlweb);

		MyApplication.getInstance().addToRequestQueue(jsonObjReq, tag_json_obj);

	}

	/**
	 * Runs after onCreateView on first display and again on every return, such as when the test
	 * screen finishes, so the list is fetched each time without checking the network first.
	 */
	@Override
	public void onResume() {
		getPaperDetails();
		super.onResume();
	}
}
