/*
 * Hosts the main student-facing screen around a ResideMenu side menu. onCreate builds fifteen menu
 * items, routes all their clicks to this activity's onClick, and loads Fragment_Home_Page into
 * container_body. Menu picks either swap the home fragment in without a back-stack entry, push
 * other fragments with addToBackStack, or start other activities. Back presses pop the fragment
 * stack first, then either reload home or show a quit dialog depending on Helper.currentpage.
 * Quitting relaunches this activity with an "Exit me" extra that makes the new instance finish in
 * onCreate.
 */
package com.valvotra.mydigischool.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvotra.mydigischool.Fragment.ContactUs;
import com.valvotra.mydigischool.Fragment.FragmentAboutus;
import com.valvotra.mydigischool.Fragment.FragmentFees;
import com.valvotra.mydigischool.Fragment.FragmentNotice;
import com.valvotra.mydigischool.Fragment.FragmentQuery;
import com.valvotra.mydigischool.Fragment.FragmentResult;
import com.valvotra.mydigischool.Fragment.FragmentShare;
import com.valvotra.mydigischool.Fragment.FragmentStudentlist;
import com.valvotra.mydigischool.Fragment.FragmentSyllabus;
import com.valvotra.mydigischool.Fragment.Fragment_Home_Page;
import com.valvotra.mydigischool.Fragment.Fragment_Paper;
import com.valvotra.mydigischool.Fragment.Fragmenttmc;
import com.valvotra.mydigischool.webserrvice.Helper;
import com.valvotra.mydigischool.R;
import com.valvotra.mydigischool.ResideMenu.ResideMenu;
import com.valvotra.mydigischool.ResideMenu.ResideMenuItem;
import com.valvotra.mydigischool.webserrvice.ProfileSessionManager;

public class MainActivityRecide extends AppCompatActivity implements
		View.OnClickListener {

	private ResideMenu resideMenu;
	private Context mContext;
	private ResideMenuItem home;
	private ResideMenuItem profile;
	private ResideMenuItem paper;
	private ResideMenuItem fees;
	private ResideMenuItem syllabus;
	private ResideMenuItem notice;
	private ResideMenuItem result;
	private ResideMenuItem query;
	private ResideMenuItem about;
	private ResideMenuItem chat;
	private ResideMenuItem contact;
	private ResideMenuItem tmc;
	private ResideMenuItem rateus;
	private ResideMenuItem sharewithfriends;
	private ResideMenuItem logout;
	Dialog dialogsub;
	ProfileSessionManager profileSession;
	public static RelativeLayout tab_rlcart, tab_rlmyaccount, tab_rlrest;
	AsyncTask<Void, Void, Void> mRegisterTask;
	String regid;
	TextView txttitle;
	String PROJECT_NUMBER = "YOUR_GCM_SENDER_ID";

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The check comes before setContentView, so an instance started by customexit's Yes button
		// with this extra finishes without inflating any UI.
		if (getIntent().getBooleanExtra("Exit me", false)) {
			finish();
			return;
		}
		setContentView(R.layout.activity_main_recide);
		// Sets the shared Helper.isverification value to 3 every time this screen is created.
		Helper.isverification = 3;
		txttitle = (TextView) findViewById(R.id.txttitle);
		txttitle.setText("MyCollegeDiggi");
		mContext = this;
		setUpMenu();
		if (savedInstanceState == null) {

			txttitle.setText("MyCollegeDiggi");
		}

		// Home goes in through replaceFragment, so it adds no back-stack entry and a back press on
		// it goes straight to the Helper.currentpage check.
		replaceFragment(new Fragment_Home_Page());

	}

	/**
	 * Attaches the ResideMenu to this activity with a 0.6 scale value and a background drawable.
	 * It creates every item with the same icon and registers this activity as each item's click
	 * listener. All fifteen items are added to the left side.
	 */
	private void setUpMenu() {
		// attach to current activity;
		resideMenu = new ResideMenu(this);
		resideMenu.setBackground(R.drawable.ic_background);
		resideMenu.attachToActivity(this);
		resideMenu.setMenuListener(menuListener);
		resideMenu.setScaleValue(0.6f);
		// create menu items;
		home = new ResideMenuItem(this, R.drawable.ic_homwhite, "Home");
		profile = new ResideMenuItem(this, R.drawable.ic_homwhite, "Profile");
		paper = new ResideMenuItem(this, R.drawable.ic_homwhite, "Paper");
		fees = new ResideMenuItem(this, R.drawable.ic_homwhite, "Fees");
		syllabus = new ResideMenuItem(this, R.drawable.ic_homwhite, "Syllabus");
		notice = new ResideMenuItem(this, R.drawable.ic_homwhite, "Notice");
		result = new ResideMenuItem(this, R.drawable.ic_homwhite, "Result");
		query = new ResideMenuItem(this, R.drawable.ic_homwhite, "Query");
		about = new ResideMenuItem(this, R.drawable.ic_homwhite, "About");
		chat = new ResideMenuItem(this, R.drawable.ic_homwhite, "Chat");
		contact = new ResideMenuItem(this, R.drawable.ic_homwhite, "Contact");
		tmc = new ResideMenuItem(this, R.drawable.ic_homwhite, "TMC");
		rateus = new ResideMenuItem(this, R.drawable.ic_homwhite, "Rate us");
		sharewithfriends = new ResideMenuItem(this, R.drawable.ic_homwhite,
				"Share with Friends");
		logout = new ResideMenuItem(this, R.drawable.ic_homwhite, "Logout");
	

		// All items share one listener; onClick tells them apart by comparing view references.
		home.setOnClickListener(this);
		profile.setOnClickListener(this);
		paper.setOnClickListener(this);
		fees.setOnClickListener(this);
		syllabus.setOnClickListener(this);
		notice.setOnClickListener(this);
		result.setOnClickListener(this);
		query.setOnClickListener(this);
		about.setOnClickListener(this);
		chat.setOnClickListener(this);
		contact.setOnClickListener(this);
		tmc.setOnClickListener(this);
		rateus.setOnClickListener(this);
		sharewithfriends.setOnClickListener(this);
		logout.setOnClickListener(this);
      
		
		
		resideMenu.addMenuItem(home, ResideMenu.DIRECTION_LEFT);
		resideMenu.addMenuItem(profile, ResideMenu.DIRECTION_LEFT);
		resideMenu.addMenuItem(paper, ResideMenu.DIRECTION_LEFT);
		resideMenu.addMenuItem(fees, ResideMenu.DIRECTION_LEFT);
		resideMenu.addMenuItem(syllabus, ResideMenu.DIRECTION_LEFT);
		resideMenu.addMenuItem(notice, ResideMenu.DIRECTION_LEFT);

		resideMenu.addMenuItem(result, ResideMenu.DIRECTION_LEFT);
		resideMenu.addMenuItem(query, ResideMenu.DIRECTION_LEFT);
		resideMenu.addMenuItem(about, ResideMenu.DIRECTION_LEFT);
		resideMenu.addMenuItem(chat, ResideMenu.DIRECTION_LEFT);
		resideMenu.addMenuItem(contact, ResideMenu.DIRECTION_LEFT);
		resideMenu.addMenuItem(tmc, ResideMenu.DIRECTION_LEFT);
		resideMenu.addMenuItem(rateus, ResideMenu.DIRECTION_LEFT);
		resideMenu.addMenuItem(sharewithfriends, ResideMenu.DIRECTION_LEFT);
		resideMenu.addMenuItem(logout, ResideMenu.DIRECTION_LEFT);

		// The menu icon opens only the left side, which is the only side given items above.
		findViewById(R.id.imgmeanu).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						resideMenu.openMenu(ResideMenu.DIRECTION_LEFT);
					}
				});

		// Any exception from setting the soft input mode is ignored, so menu setup still
		// completes.
		try {
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		} catch (Exception ec) {
		}
	}

	private ResideMenu.OnMenuListener menuListener = new ResideMenu.OnMenuListener() {
		@Override
		public void openMenu() {
		}

		@Override
		public void closeMenu() {
		}
	};

	/**
	 * Every touch event goes to resideMenu.dispatchTouchEvent and its result is returned; the
	 * activity's own super dispatch is not called here.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return resideMenu.dispatchTouchEvent(ev);
	}

	/**
	 * Matches the clicked view against each item by reference and then always closes the menu.
	 * Profile matches but does nothing else.
	 */
	@Override
	public void onClick(View view) {

		if (view == home) {
			// Home sets its own title text and uses replaceFragment, so no back-stack entry is
			// added. The fragment picks below leave the title unchanged.
			txttitle.setText("Hello Tourist");
			replaceFragment(new Fragment_Home_Page());
			
		} else if (view == profile) {

			
		} else if (view == paper) {
			changeFragment(new Fragment_Paper());
		} else if (view == fees) {
			changeFragment(new FragmentFees());
		} else if (view == syllabus) {
			changeFragment(new FragmentSyllabus());
		} else if (view == notice) {
			changeFragment(new FragmentNotice());
		} else if (view == result) {
			changeFragment(new FragmentResult());
		} else if (view == query) {
			changeFragment(new FragmentQuery());
		} else if (view == about) {
			changeFragment(new FragmentAboutus());
		} else if (view == chat) {
			changeFragment(new FragmentStudentlist());
		} else if (view == contact) {
			changeFragment(new ContactUs());
		} else if (view == tmc) {
			changeFragment(new Fragmenttmc());
		} else if (view == rateus) {
			// Opens the app's store listing through ACTION_VIEW; startActivity throws
			// ActivityNotFoundException if no app handles the URL.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.valvotra.mydigischool")));
		} else if (view == sharewithfriends) {
			// FragmentShare is launched through an explicit Intent as an activity rather than
			// swapped into container_body.
			startActivity(new Intent(this, FragmentShare.class));
		} else if (view == logout) {
			// Logout is delegated to the static MainActivityDrawable.customlogout, with this
			// activity as context and the prompt text.
			MainActivityDrawable.customlogout(this, "Are you sure want to Logout?");
		}

		resideMenu.closeMenu();
	}

	public ResideMenu getResideMenu() {
		return resideMenu;
	}

	/**
	 * If mRegisterTask has been set, it is cancelled with interruption before the activity is torn
	 * down.
	 */
	@Override
	protected void onDestroy() {
		if (mRegisterTask != null) {
			mRegisterTask.cancel(true);
		}
		
		super.onDestroy();
	}

	/**
	 * Empties the ResideMenu ignored-view list before each swap. It replaces container_body with
	 * enter/exit animations and pushes the transaction, so a back press pops it with
	 * pop_enter/pop_exit.
	 */
	private void changeFragment(Fragment targetFragment) {
		resideMenu.clearIgnoredViewList();
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.setCustomAnimations(R.anim.enter, R.anim.exit,
				R.anim.pop_enter, R.anim.pop_exit);
		transaction.replace(R.id.container_body, targetFragment)
				.addToBackStack(null);
		transaction.commit();
	}

	/**
	 * Same swap and animations as changeFragment but without addToBackStack, so the previous
	 * fragment cannot be returned to with back.
	 */
	private void replaceFragment(Fragment targetFragment) {
		resideMenu.clearIgnoredViewList();
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.setCustomAnimations(R.anim.enter, R.anim.exit,
				R.anim.pop_enter, R.anim.pop_exit);
		transaction.replace(R.id.container_body, targetFragment);
		transaction.commit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is routed to onBackPressed and reported as consumed, so the default key
		// handling never runs for it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		

			// Example: after Home, Fees, Notice there are two entries. Two back presses pop to
			// Home; on the third, with the count at 0, home is reloaded if Helper.currentpage is
			// "1", and otherwise the quit dialog opens.
			if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
				super.onBackPressed();
	
			} else if (getSupportFragmentManager().getBackStackEntryCount() == 0) {

				
					// Helper.currentpage must be non-null here, or equals throws a
					// NullPointerException.
					if (Helper.currentpage.equals("1")) {
						replaceFragment(new Fragment_Home_Page());

					} else {
						customexit();
					}
				

			}
		}

	/**
	 * Builds a borderless, transparent quit dialog with the ic_face image shown. Yes closes the
	 * screen through the "Exit me" relaunch, and No only dismisses the dialog.
	 */
	public void customexit() {
		final Dialog dialog = new Dialog(MainActivityRecide.this);
		Log.i("Dialog", "Created");

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));

		dialog.setContentView(R.layout.layout_dialog_quit);
		
		ImageView ic_face =(ImageView)dialog.findViewById(R.id.ic_face);
		ic_face.setVisibility(View.VISIBLE);
		
		Button btnYes = (Button) dialog.findViewById(R.id.dialog_quit_button_yes);
		Button btnNo = (Button) dialog.findViewById(R.id.dialog_quit_button_no);

		btnYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// CLEAR_TOP clears any activities above an existing instance of this activity in
				// the task. The relaunched instance sees "Exit me" in onCreate and finishes, and
				// this one finishes too.
				Intent intent = new Intent(MainActivityRecide.this,
						MainActivityRecide.class);

				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("Exit me", true);
				startActivity(intent);
				finish();
				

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
}
