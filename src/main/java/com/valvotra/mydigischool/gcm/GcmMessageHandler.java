/*
 * Turns push messages delivered by the wakeful receiver into notifications, working on the
 * IntentService worker thread one intent at a time. onHandleIntent copies the bundle's extras into
 * instance fields and calls dispatchMessage, which splits on type. Chat messages ("2") are copied
 * and posted to the main-thread handler, where they raise a per-sender notification, are stored
 * through dbshiv and refresh the chat list, inbox and unread counter. Every other type goes to
 * sendNotificationImageToMain, which gets a picture through getBitmap (cache file first, download
 * on a miss) and shows a big-picture notification, or falls back to SendNotificationtext when no
 * bitmap results. The static mes and title fields carry the latest text and title between these
 * steps.
 */
package com.valvotra.mydigischool.gcm;

import android.Manifest;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.valvotra.mydigischool.Activity.FileCache;
import com.valvotra.mydigischool.Activity.MainActivityDrawable;
import com.valvotra.mydigischool.Activity.Utils;
import com.valvotra.mydigischool.Fragment.FragmentChatList;
import com.valvotra.mydigischool.Fragment.FragmentInbox;
import com.valvotra.mydigischool.R;
import com.valvotra.mydigischool.Url;
import com.valvotra.mydigischool.webserrvice.DatabaseHandlershiv;
import com.valvotra.mydigischool.webserrvice.DatabaseHandlershivgrocery;
import com.valvotra.mydigischool.webserrvice.Helper;
import com.valvotra.mydigischool.webserrvice.ProfileSessionManager;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

public class GcmMessageHandler extends IntentService {
   private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
	/**
	 * Text of the most recent message, overwritten by every intent; it is public and static, so
	 * other classes read whatever the latest message left here.
	 */
	public static String mes;
	 /**
	  * Title of the most recent non-chat message; SendNotificationtext reads this field rather
	  * than taking a title parameter.
	  */
	 public static String title = "";
	/**
	 * Created in onCreate, which IntentService runs on the main thread, so runnables posted here
	 * run on the main looper, not on the worker.
	 */
	private Handler handler;
	DatabaseHandlershiv dbshiv;
	DatabaseHandlershivgrocery dbshivgroc;
	ProfileSessionManager profsession;

	public GcmMessageHandler() {
		super("GcmMessageHandler");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Must be built here rather than in onHandleIntent, because a Handler made on the worker
		// thread would be tied to that thread's looper.
		handler = new Handler();
	}

	/**
	 * These fields pass data from onHandleIntent to dispatchMessage, which copies them before it
	 * posts its runnable, so a later intent cannot overwrite them first.
	 */
	String type = "0", id = "", messageid = "", from_id = "", to_id = "",
			message = "", from_name = "", from_mobile = "",from_class_name="",from_section_name="",
			to_class_name="",to_section_name="",
			friendshipstatus = "", from_image = "", message_datetime = "",
			message_status = "", fromage = "", to_name = "", to_mobile = "",
			to_age = "", to_image = "";
      String imageurl;
    Bitmap notificationImage;

	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();

		dbshiv = new DatabaseHandlershiv(this);
		dbshivgroc = new DatabaseHandlershivgrocery(this);
		profsession=new ProfileSessionManager(this);
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
		// StrictMode policy is per thread, so this lifts the checks only for this worker thread,
		// where getBitmap writes the cache file and downloads.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);

		// Used only in the log line below.
		String messageType = gcm.getMessageType(intent);
		// If the extra is absent, type is null and the message takes the image path in
		// dispatchMessage.
		type = extras.getString("type");
		if ("2".equals(type)) {
			messageid = extras.getString("messageid");
			from_id = extras.getString("from_id");
			to_id = extras.getString("to_id");

			message = extras.getString("message");
			mes = extras.getString("message");
		friendshipstatus = extras.getString("friendshipstatus");
			from_name = extras.getString("from_name");
			from_mobile = extras.getString("from_mobile");
			from_image = extras.getString("from_image");
			message_datetime = extras.getString("message_datetime");
			message_status = extras.getString("message_status");
			fromage = extras.getString("fromage");
			to_name = extras.getString("to_name");
			to_mobile = extras.getString("to_mobile");
			to_age = extras.getString("to_age");
			to_image = extras.getString("to_image");
			from_class_name = extras.getString("from_class_name");
			from_section_name = extras.getString("from_section_name");
			to_class_name = extras.getString("to_class_name");
			to_section_name = extras.getString("to_section_name");
		} else {
			mes = extras.getString("message");
			message = extras.getString("message");
			title = extras.getString("title");
            imageurl=extras.getString("imageurl");
		}
		// Runs before completeWakefulIntent, so a non-chat message's image download and
		// notification finish while the wake lock is still held.
		dispatchMessage();
		Log.i("GCM", "Received : (" + messageType + ")  "
				+ extras.getString("title"));

		// Releases the wake lock that the receiver took. A chat message's notification and database
		// work can still run after this returns, because it is queued on the handler.
		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}

	public void dispatchMessage() {
		// Other messages download their picture, so they stay on this worker thread.
		if (!"2".equals(type)) {
			sendNotificationImageToMain(message, imageurl, title, type);
			return;
		}
		// Snapshots every field into finals so the posted runnable sees this intent's values even
		// if the next intent overwrites the fields before it runs.
		final String type = this.type, messageid = this.messageid, from_id = this.from_id, to_id = this.to_id,
				message = this.message, from_name = this.from_name, from_mobile = this.from_mobile,
				from_image = this.from_image, message_datetime = this.message_datetime,
				message_status = this.message_status, fromage = this.fromage, friendshipstatus = this.friendshipstatus,
				to_name = this.to_name, to_mobile = this.to_mobile, to_age = this.to_age, to_image = this.to_image,
				from_class_name = this.from_class_name, from_section_name = this.from_section_name,
				to_class_name = this.to_class_name, to_section_name = this.to_section_name;
		handler.post(new Runnable() {
			public void run() {
              // dispatchMessage posts only chat messages ("2"); the other branches below are not
              // reached.
              if(type!=null) {
				  if (type.equals("2")) {
					  // This runnable already runs on the main thread, so the new Handler is bound
					  // to the main looper too and runs the work 15 ms later.
					  new Handler().postDelayed(new Runnable() {
						  public void run() {
							  updateNotificationMessage(getApplicationContext(), message, type, from_name, from_id);
							  dbshiv.InsertMessage(messageid, from_id, to_id,
									  message, from_name, from_mobile, from_image, message_datetime, message_status,
									  fromage, "false", friendshipstatus, to_name, to_mobile, to_age,
									  to_image, from_class_name,from_section_name, to_class_name,to_section_name);

							  // When this preference is "true", the chat list is refreshed so the
							  // new row shows at once.
							  String messagelivestatus = profsession.GetSharedPreferences("messagelivestatus");
							  if(messagelivestatus.equals("true")){
								  FragmentChatList.RefreshMessage();
							  }
							  if (Helper.inboxLive.equals("true")) {
								  FragmentInbox.setinbox();
							  }
							  // The button is only updated when set; getTotalUnread runs after the
							  // insert above, so the count includes this message.
							  if (MainActivityDrawable.btnmessagecount != null) {
								  MainActivityDrawable.btnmessagecount.setText(dbshiv
										  .getTotalUnread());
							  }
						  }
					  }, 15);
				  }
				  else{
					  sendNotificationImageToMain(message,imageurl,title, type );

				  }
			  }
			  else{
				  sendNotificationImageToMain(message,imageurl,title, type );

			  }
			}
		});

	}

	/**
	 * Builds the chat notification, titled with the sender's name.
	 */
	public void updateNotificationMessage(Context con, String message,
			String type, String fromname, String from_id) {
		NotificationManager mNotificationManager = (NotificationManager) con
				.getSystemService(Context.NOTIFICATION_SERVICE);
		int icon = R.drawable.logo;

		// Millisecond time cast to int, used as both request code and notification id only when
		// the message has no sender id.
		int requestID = (int) System.currentTimeMillis();
		
		// With a sender id, parseInt makes it the id, so a later message from the same sender
		// replaces that sender's notification. For example, from_id "42" gives id 42 each time.
		if (!from_id.equals("") && !from_id.equals("null")) {
			requestID = Integer.parseInt(from_id);
		}
		Context context = con.getApplicationContext();

		Intent in = new Intent(this, MainActivityDrawable.class);
		in.putExtra("frag", "inbox");
		Uri sound_path = Uri.parse("android.resource://" + getPackageName()
				+ "/raw/notificationcurida"); 
		// The action makes each Intent distinct by id, so PendingIntents for different senders do
		// not match one another.
		in.setAction("myString" + requestID);
		PendingIntent contentIntent = PendingIntent.getActivity(con,
				requestID, in, 0);
		in.setData(Uri.parse("mystring" + requestID));

		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				context);

		Notification notification = builder.setContentIntent(contentIntent)
				.setSmallIcon(icon).setTicker("My Digi School")
				.setWhen(0).setAutoCancel(true).setContentTitle(fromname)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(message))
				.setSound(sound_path)
				.setContentText(message).build();

		mNotificationManager.notify(requestID, notification);

	}


	private void sendNotificationImageToMain(String msg, String image,String title,String type) {
		 // Any download or decode failure yields null here, which sends the message down the
		 // text-only path below.
		 notificationImage = getBitmap(Url.GetUrl(image));

		if (notificationImage != null) {
			mes = msg;
			Random r = new Random();
			// nextInt(8999) returns 0 to 8998, so ids fall in 1000 to 9998 and picture
			// notifications usually stack instead of replacing each other.
			int NOTIFICATION_ID = r.nextInt(8999) + 1000;
			int requestID = (int) System.currentTimeMillis();
			NotificationManager mNotificationManager = (NotificationManager) this
					.getSystemService(Context.NOTIFICATION_SERVICE);

			Intent in = new Intent(this, MainActivityDrawable.class);
			in.putExtra("frag", "main");
			PendingIntent contentIntent = PendingIntent.getActivity(this,
					requestID, in, 0);
			Uri sound_path;
				sound_path = Uri.parse("android.resource://" + getPackageName()
						+ "/raw/notificationcurida");
			// Pre-incremented from 0, so the number shown is always 1.
			int numMessages = 0;
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
					this)
					.setSmallIcon(R.drawable.logo)
					.setContentTitle(title)
					.setStyle(
							new NotificationCompat.BigPictureStyle().bigPicture(notificationImage))
					.setAutoCancel(true)
					.setContentText(msg)
					.setNumber(++numMessages).setSound(sound_path);
			mBuilder.setContentIntent(contentIntent);
			mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());

		}
		else{
			// mes holds the same text as msg on this path, because onHandleIntent set both from
			// the "message" extra.
			SendNotificationtext(getApplicationContext(), mes,type);

		}

	}
	public void SendNotificationtext(Context con,String message,String type) {
		NotificationManager mNotificationManager = (NotificationManager) con
				.getSystemService(Context.NOTIFICATION_SERVICE);
		int icon = R.drawable.logo;

		int requestID = (int) System.currentTimeMillis();


		Context context = con.getApplicationContext();

		Intent in = new Intent(this, MainActivityDrawable.class);
		in.putExtra("frag", "not");
		 Uri sound_path;
		   sound_path = Uri.parse("android.resource://" + getPackageName()
				+ "/raw/notificationcurida");

		in.setAction("myString" + requestID);
		PendingIntent contentIntent = PendingIntent.getActivity(con,
				requestID, in, 0);
		in.setData(Uri.parse("mystring" + requestID));

		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				context);

		Notification notification = builder.setContentIntent(contentIntent)
				.setSmallIcon(icon).setTicker("My Digi School")
				.setWhen(0).setAutoCancel(true).setContentTitle(title)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(message))
				.setSound(sound_path)
				.setContentText(message).build();

		// Fixed id 0, so each text notification replaces the previous one.
		mNotificationManager.notify(0, notification);

	}
	private Bitmap getBitmap(String url) {
		FileCache fileCache = new FileCache(this);
		// The cache file for this url is tried first; a file that is absent or undecodable makes
		// decodeFile return null, and the download follows.
		File f = fileCache.getFile(url);

		Bitmap b = decodeFile(f);
		if (b != null)
			return b;

		// Download Image from URL
		try {
			URL imageUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) imageUrl
					.openConnection();
			// Connect and read limits are 50 seconds each, so a stalled server can hold the worker
			// and its wake lock for up to about 100 seconds.
			conn.setConnectTimeout(50000);
			conn.setReadTimeout(50000);
			conn.setInstanceFollowRedirects(true);
			InputStream is = conn.getInputStream();
			// Writes the download into the cache file, so a later call for the same url is served
			// at the decode step above without the network.
			OutputStream os = new FileOutputStream(f);
			Utils.CopyStream(is, os);
			os.close();
			is.close();
			conn.disconnect();
			b = decodeFile(f);
		} catch (Exception ex) {
			ex.printStackTrace();
			b = null;
		}
		return b;

	}

	// Decodes the cached image file; returns null if it cannot be read
	private Bitmap decodeFile(File f) {
		Bitmap bmp = null;
		try {
			// Decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			FileInputStream in = new FileInputStream(f);
			BitmapFactory.decodeStream(in, null, o);
			in.close();

			int scale = 1;

			// Decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			// A sample size of 1 decodes the image at full resolution.
			o2.inSampleSize = scale;
			in = new FileInputStream(f);
			bmp = BitmapFactory.decodeStream(in, null, o2);
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bmp;
	}
	/**
	 * Returns true only when external storage write permission is granted; it checks and never
	 * requests the permission.
	 */
	public static boolean verifyStoragePermissions(Context activity) {
		// Check if we have write permission
		int writePermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		boolean status;
		if ( writePermission != PackageManager.PERMISSION_GRANTED ) {
			status=false;
		}
		else
		{
			status=true;
		}
		return status;
	}

}
