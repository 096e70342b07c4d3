/*
 * Plays a single YouTube video. onCreate initialises the player view with API_KEY and this
 * activity as listener, and a refresh button repeats that initialisation. On a successful,
 * non-restored initialisation the video id is taken from Helper.selectedurllink and cued; a
 * failure shows a toast. Two TimerTask classes dismiss progressDialog on the UI thread when run.
 */
package com.valvotra.mydigischool.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valvotra.mydigischool.CustomProgressDialog;
import com.valvotra.mydigischool.R;
import com.valvotra.mydigischool.webserrvice.Helper;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivityYoutube extends YouTubeBaseActivity implements
		YouTubePlayer.OnInitializedListener {

	public static final String API_KEY = "YOUR_YOUTUBE_API_KEY";

	/**
	 * Static, so the id written in onInitializationSuccess stays in place for later instances of
	 * this activity.
	 */
	public static String VIDEO_ID = "k0ATaTij-zU";
	
	public static int addstatus = 0;

	YouTubePlayerView youTubePlayerView;		
	Button btnrefresh;
	Timer timer1;
	Timer timer2;
	MyTimerTask1 myTimerTask1;
	MyTimerTask2 myTimerTask2;
	CustomProgressDialog progressDialog;
	int i = 0;
	int isfirst = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mainyoutube);

		// Finds the views, starts player initialisation and wires the refresh button while i is 0,
		// then sets i to 1.
		if (i == 0) {
			btnrefresh = (Button) findViewById(R.id.btnrefresh);
			youTubePlayerView = (YouTubePlayerView) findViewById(R.id.youtube_player_view);
			youTubePlayerView.initialize(API_KEY, this);

			btnrefresh.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Re-initialises the same player view with the same key and this listener,
					// which triggers the success or failure callback again.
					youTubePlayerView.initialize(API_KEY, MainActivityYoutube.this);

				}
			});
			i = 1;
		}

		ImageView imgback = (ImageView) findViewById(R.id.img_back);
		imgback.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {

				finish();
			}
		});
		TextView txttitle = (TextView)findViewById(R.id.txttitle);
		txttitle.setText("Videos");

	}

	@Override
	public void onPause() {

		super.onPause();

	}

	@Override
	public void onResume() {

		super.onResume();

	}
	
	

	@Override
	public void onDestroy() {
		

		
	
		super.onDestroy();
	}

	

	/**
	 * Null-safe, so it can be called before any progress dialog has been created.
	 */
	public void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}

	}

	

	

	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider,
			YouTubeInitializationResult youTubeInitializationResult) {

		Toast.makeText(this, "Failed to initialize.", Toast.LENGTH_LONG).show();

	}

	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider,
			YouTubePlayer player, boolean wasRestored) {
		// A null player is ignored, so no video is cued.
		if (player == null) {
		
			return;
		}
		// A restored player keeps its previous state. Otherwise the id from Helper.selectedurllink
		// is cued, which loads the video without starting playback.
		if (!wasRestored) {

			VIDEO_ID = Helper.selectedurllink;
			player.cueVideo(VIDEO_ID);

		}
	}

	
	
	

	/**
	 * Runs on the Timer thread. It checks timer1 and myTimerTask1 there, then checks them again on
	 * the UI thread along with progressDialog, since they may change between the post and the run.
	 */
	class MyTimerTask2 extends TimerTask {
		public void run() {
			if (timer1 != null && myTimerTask1 != null && MainActivityYoutube.this != null) {
				MainActivityYoutube.this.runOnUiThread(new Runnable() {
					public void run() {
						if (timer1 != null && myTimerTask1 != null && progressDialog != null) {
							progressDialog.dismiss();
						}
					}
				});
			}
		}
	}

	/**
	 * Same double check as MyTimerTask2 but dismisses through dismissProgressDialog, which does
	 * its own null check on progressDialog.
	 */
	class MyTimerTask1 extends TimerTask {
		public void run() {
			if (timer1 != null && myTimerTask1 != null && MainActivityYoutube.this != null) {
				MainActivityYoutube.this.runOnUiThread(new Runnable() {
					public void run() {
						if (timer1 != null && myTimerTask1 != null) {
							dismissProgressDialog();

						}
					}
				});
			}
		}
	}

}
