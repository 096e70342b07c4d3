/*
 * Hosts an admin home screen. onCreate inflates a drawer layout, publishes its key views and the
 * fragment manager through static fields, and shows the "group_name" session value as the title.
 * It then loads Fragment_Home_Pageadmin into container_body without a back-stack entry. It also
 * makes sure a push device token exists: a stored "devicetoken" is reused, and otherwise getRegId
 * registers with GoogleCloudMessaging and passes the result to UpdateDevicetoken. Back presses pop
 * fragment transactions first; once the back stack is empty they open a quit dialog whose Yes
 * button kills the process.
 */
package com.valvotra.mydigischool.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvotra.mydigischool.R;
import com.valvotra.mydigischool.admin.Fragment_Home_Pageadmin;
import com.valvotra.mydigischool.webserrvice.DatabaseHandlershiv;
import com.valvotra.mydigischool.webserrvice.PreferenceHelper;
import com.valvotra.mydigischool.webserrvice.ProfileSessionManager;
import com.valvotra.mydigischool.webserrvice.UpdateDevicetoken;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

public class MainActivityDrawableAdmin extends FragmentActivity {
	/**
	 * Public static fields are reachable without an instance; each onCreate overwrites them with
	 * the views of the newest instance of this activity.
	 */
	public static DrawerLayout mDrawerLayout;
	public static ImageView ic_cart;
	public static ImageView imgmenu,imgprofile;
	Activity act;
	public static TextView txtstatus;
	public static TextView txtqtycarthome;
	Fragment fragment = null;
	public static ImageView ic_share;
	DatabaseHandlershiv dbshiv;
	public static FragmentManager fragmentmanager;
	public static Button btnmessagecount;
	public static TextView txtname, txtmobile,txtclass_section;
	public static RelativeLayout slideMenu;
	ProfileSessionManager profsession;
	ProfileSessionManager profileSession;
	PreferenceHelper preferenceHelper;
	GoogleCloudMessaging gcm;
	AsyncTask<Void, Void, Void> mRegisterTask;
	String regid;
	ImageView imgmessage;
	TextView txttitle;
	int count=0;
	/**
	 * Passed unchanged to gcm.register inside getRegId.
	 */
	String PROJECT_NUMBER = "YOUR_GCM_SENDER_ID";

	

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_maindrawableadmin);
		act = this;
		dbshiv = new DatabaseHandlershiv(this);
		fragmentmanager = getSupportFragmentManager();
		profsession = new ProfileSessionManager(this);
		profileSession = new ProfileSessionManager(this);
		preferenceHelper = new PreferenceHelper(this);
		// Keeps the soft keyboard hidden whenever this window gains focus, even if a view in the
		// home fragment takes focus.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		imgmenu = (ImageView) findViewById(R.id.imgmenu);
		 ic_cart = (ImageView) findViewById(R.id.ic_cart);
		 ic_share = (ImageView) findViewById(R.id.ic_share);
		txtqtycarthome = (TextView) findViewById(R.id.txtqtycarthome);
		TextView	txttitle = (TextView)findViewById(R.id.txttitle);
		// Title text comes from the "group_name" value of the profile session and is set on a
		// local view reference.
		txttitle.setText(profileSession.GetSharedPreferences("group_name"));
		slideMenu = (RelativeLayout) findViewById(R.id.fragment_navigation_drawer);
		imgmenu = (ImageView) findViewById(R.id.imgmenu);
		
			
		// Must run after slideMenu is looked up, because setUpDrawer closes the drawer holding
		// that view.
		setUpDrawer();
		
		
		imgmenu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				
				// The menu icon does not open the drawer here; it starts this activity again in a
				// fresh task, and the CLEAR_TASK flag drops every activity in the old task. The
				// new instance reloads the home fragment and re-checks the token.
				Intent restart = new Intent(MainActivityDrawableAdmin.this, MainActivityDrawableAdmin.class);
				restart.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(restart);
				finish();
				
			}
		});

			
				

		// A stored token is reused; a missing one triggers a fresh GCM registration.
		try {
			String get_gcm = profileSession.GetSharedPreferences("devicetoken");
			// A null or empty token counts as missing. Otherwise it is written back unchanged and
			// UpdateDevicetoken is constructed with the string "false".
			if (get_gcm != null && get_gcm.length() != 0) {
				profileSession.SetSharedPreferences("devicetoken", get_gcm);
				new UpdateDevicetoken(this,"false");
			} else {
				getRegId();
			}
		} catch (Exception ev) {
			getRegId();
			System.out.print(ev.getMessage());
		}
		

	}

	

	/**
	 * Registers with GCM off the main thread. doInBackground creates gcm on first use and caches
	 * it, registers with PROJECT_NUMBER, and stores regid in both preference stores only when it
	 * is longer than 20 characters. An IOException only changes the returned message.
	 * onPostExecute runs on the UI thread, repeats the same check and stores, and only then builds
	 * UpdateDevicetoken, so a null or 15-character regid is neither saved nor sent.
	 */
	public void getRegId() {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String msg = "";
				try {

					if (gcm == null) {
						gcm = GoogleCloudMessaging.getInstance(MainActivityDrawableAdmin.this);
					}

					regid = gcm.register(PROJECT_NUMBER);

					if (regid != null && regid.length() > 20) {
						preferenceHelper.putGcm_id(regid);
						profileSession.SetSharedPreferences("devicetoken", regid);
					}

					msg = "Device registered, registration ID=" + regid;

					Log.i("GCM", "Device registered");
				} catch (IOException ex) {
					msg = "Error :" + ex.getMessage();

				}
				return msg;
			}

			@Override
			protected void onPostExecute(String msg) {
				// regid is the field written in doInBackground; AsyncTask makes that write visible
				// here on the UI thread.
				if (regid != null && regid.length() > 20) {
					preferenceHelper.putGcm_id(regid);
					profileSession.SetSharedPreferences("devicetoken", regid);
					new UpdateDevicetoken(MainActivityDrawableAdmin.this,"false");										
				}
			}
		}.execute(null, null, null);

	}

	

	/**
	 * Replaces container_body with the admin home fragment without addToBackStack. The back stack
	 * therefore stays at 0, and a back press on this first screen reaches customexit.
	 */
	private void setUpDrawer() {
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		// A zero-alpha scrim leaves the content undimmed while the drawer is open.
		mDrawerLayout.setScrimColor(Color.parseColor("#00000000"));
		mDrawerLayout.setDrawerListener(mDrawerListener);
		fragment = new Fragment_Home_Pageadmin();
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.container_body, fragment).commit();
		mDrawerLayout.closeDrawer(slideMenu);
	}

	/**
	 * Unlike setUpDrawer, this adds a back-stack entry, so a back press pops back to the
	 * previously shown fragment.
	 */
	private void changeFragment(Fragment targetFragment) {

		FragmentTransaction transaction =getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.container_body, targetFragment);
		transaction.addToBackStack(null);
		transaction.commit();
	};

	private DrawerLayout.DrawerListener mDrawerListener = new DrawerLayout.DrawerListener() {
		@Override
		public void onDrawerSlide(View drawerView, float slideOffset) {
		}

		@Override
		public void onDrawerOpened(View drawerView) {
		}

		@Override
		public void onDrawerClosed(View drawerView) {
		}

		@Override
		public void onDrawerStateChanged(int newState) {
		}
	};

	

	@Override
	public void onBackPressed() {
	
		// A non-empty back stack is popped by the framework; the else branch re-reads the count,
		// which is 0 whenever the first test fails.
		if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
			super.onBackPressed();
		
		} else if (getSupportFragmentManager().getBackStackEntryCount() == 0) {		
			customexit();
		}

	}

	@Override
	protected void onResume() {

		super.onResume();

	}

	/**
	 * Builds a borderless, transparent quit dialog from layout_dialog_quit. Yes ends the whole
	 * process, and No only dismisses the dialog.
	 */
	public void customexit() {
		final Dialog dialog = new Dialog(MainActivityDrawableAdmin.this);
		Log.i("Dialog", "Created");

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		dialog.setContentView(R.layout.layout_dialog_quit);

		dialog.closeOptionsMenu();
		Button btnYes =(Button)dialog.findViewById(R.id.dialog_quit_button_yes);
		Button btnNo =(Button)dialog.findViewById(R.id.dialog_quit_button_no);
		
		btnYes.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {		
				// Kills this app's own process at once; no finish call or further lifecycle
				// callbacks run first.
				Process.killProcess(Process.myPid());
				
				
			}
		});
		
		btnNo.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {	
				dialog.dismiss();
				
						}
		});
		
		dialog.show();
		// Applied after show, it still lets the back key or an outside touch dismiss the dialog.
		dialog.setCancelable(true);	
		
	}
	

	/**
	 * Shows a one-button dialog from the customalertcomingsoon layout; OK, the back key or an
	 * outside touch dismisses it.
	 */
	public void customalertcomingsoon() {
		

		final Dialog dialog = new Dialog(MainActivityDrawableAdmin.this);
		Log.i("Dialog", "Created");

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		dialog.setContentView(R.layout.customalertcomingsoon);

		dialog.closeOptionsMenu();
		Button btnok =(Button)dialog.findViewById(R.id.btnok);
		
		
		
		btnok.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {	
				dialog.dismiss();				
						}
		});
		
		dialog.show();
		dialog.setCancelable(true);	
		
	}
	

}
