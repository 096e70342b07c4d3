package com.valvotra.mydigischool.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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

import com.valvotra.mydigischool.Fragment.FragmentInbox;
import com.valvotra.mydigischool.Fragment.FragmentNotice;
import com.valvotra.mydigischool.Fragment.Fragment_Home_Page2;
import com.valvotra.mydigischool.R;
import com.valvotra.mydigischool.webserrvice.DatabaseHandlershiv;
import com.valvotra.mydigischool.webserrvice.ProfileSessionManager;

/**
 * Student shell: header with the unread badge, the drawer with the student's profile, and the body
 * that hosts Fragment_Home_Page2 and the screens its tiles open.
 */
public class MainActivityDrawable extends FragmentActivity {
	/**
	 * Static so code outside this activity can reach the header and drawer views. Each onCreate
	 * overwrites them with the newest instance's views.
	 */
	public static DrawerLayout mDrawerLayout;
	public static ImageView imgmenu, imgprofile;
	public static TextView txtstatus;
	public static Button btnmessagecount;
	public static TextView txtname, txtmobile, txtclass_section;
	public static RelativeLayout slideMenu;
	TextView txthome, txtlogout;
	ProfileSessionManager profileSession;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_drawable);
		profileSession = new ProfileSessionManager(this);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		imgmenu = (ImageView) findViewById(R.id.imgmenu);
		btnmessagecount = (Button) findViewById(R.id.btnmessagecount);
		// The badge is set once here from the local database's unread total.
		btnmessagecount.setText(new DatabaseHandlershiv(this).getTotalUnread());
		slideMenu = (RelativeLayout) findViewById(R.id.fragment_navigation_drawer);
		imgprofile = (ImageView) findViewById(R.id.imgprofile);
		txtname = (TextView) findViewById(R.id.txtname);
		txtmobile = (TextView) findViewById(R.id.txtmobile);
		txtclass_section = (TextView) findViewById(R.id.txtclass_section);
		txtstatus = (TextView) findViewById(R.id.txtstatus);
		txthome = (TextView) findViewById(R.id.txthome);
		txtlogout = (TextView) findViewById(R.id.txtlogout);

		// Must run after the findViewById calls above, because it closes slideMenu.
		setUpDrawer();

		imgmenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDrawerLayout.openDrawer(slideMenu);
			}
		});
		txthome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDrawerLayout.closeDrawer(slideMenu);
				// Every screen above the home is on the back stack, so popping it all shows the home.
				getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			}
		});
		txtlogout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDrawerLayout.closeDrawer(slideMenu);
				customlogout(MainActivityDrawable.this, "Are you sure want to Logout?");
			}
		});
	}

	private void setUpDrawer() {
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		// A fully transparent scrim leaves the content undimmed while the drawer is open.
		mDrawerLayout.setScrimColor(Color.parseColor("#00000000"));
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// The home is added without a back-stack entry, so it stays at the base. When the back
		// stack is empty, Back asks whether to exit. This also runs on recreation, replacing any
		// restored screen with a fresh home.
		transaction.replace(R.id.container_body, new Fragment_Home_Page2()).commit();
		mDrawerLayout.closeDrawer(slideMenu);
		// A notification names the screen to open in "frag"; it goes on top of the home, so Back
		// returns there.
		String frag = getIntent().getStringExtra("frag");
		if ("inbox".equals(frag)) {
			changeFragment(new FragmentInbox());
		} else if ("not".equals(frag)) {
			changeFragment(new FragmentNotice());
		}
	}

	private void changeFragment(Fragment targetFragment) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.container_body, targetFragment);
		// Every screen opened from here is stacked, so Back pops to the previous one and finally
		// to the home.
		transaction.addToBackStack(null);
		transaction.commit();
	}

	@Override
	public void onBackPressed() {
		// A stacked screen is popped normally. On the home, Back opens the quit dialog instead of
		// finishing.
		if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
			super.onBackPressed();
		} else if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
			customexit();
		}
	}

	public void customexit() {
		final Dialog dialog = new Dialog(MainActivityDrawable.this);
		Log.i("Dialog", "Created");
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.layout_dialog_quit);
		dialog.closeOptionsMenu();
		Button btnYes = (Button) dialog.findViewById(R.id.dialog_quit_button_yes);
		Button btnNo = (Button) dialog.findViewById(R.id.dialog_quit_button_no);
		btnYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ends the whole app process at once, not just this activity, so no lifecycle
				// callbacks run.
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
		// Back or a tap outside the dialog dismisses it, the same as No.
		dialog.setCancelable(true);
	}

	/**
	 * Logout confirmation, as the admin home's: Yes clears both login flags and restarts at login
	 * selection. MainActivityRecide's menu uses it too.
	 */
	public static void customlogout(final Activity act, String message) {
		final ProfileSessionManager profileSession = new ProfileSessionManager(act);
		final Dialog dialog = new Dialog(act);
		Log.i("Dialog", "Created");
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.layout_dialog_quit);
		dialog.closeOptionsMenu();
		TextView dialog_text_discription = (TextView) dialog.findViewById(R.id.dialog_text_discription);
		dialog_text_discription.setText(message);
		Button btnYes = (Button) dialog.findViewById(R.id.dialog_quit_button_yes);
		Button btnNo = (Button) dialog.findViewById(R.id.dialog_quit_button_no);
		btnYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both flags go to "false" so the launcher shows the login choice instead of
				// either home.
				profileSession.SetSharedPreferences("loginstatus", "false");
				profileSession.SetSharedPreferences("loginstatusadmin", "false");
				Intent loginselection = new Intent(act, ActivityLoginselection.class);
				// Clearing the task removes every screen of the app, so Back from login selection
				// cannot reach a logged-in screen.
				loginselection.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				act.startActivity(loginselection);
				act.finish();
			}
		});
		btnNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
		dialog.setCancelable(true);
	}
}
