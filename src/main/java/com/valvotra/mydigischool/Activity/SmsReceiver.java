/*
 * Fills in an OTP automatically. Each received SMS is decoded, and the text after its first colon
 * is taken as the code. When that code equals the saved "verificationcode" preference, it is
 * written into ActivityOtp.etotp.
 */
package com.valvotra.mydigischool.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Log;

import com.valvotra.mydigischool.webserrvice.Helper;
import com.valvotra.mydigischool.webserrvice.ProfileSessionManager;

public class SmsReceiver extends BroadcastReceiver {
	private static final String TAG = SmsReceiver.class.getSimpleName();
	Context context;
	ProfileSessionManager profsession;
	 
	@Override
	public void onReceive(Context context, Intent intent) {
		this.context=context;
		Bundle bundle = intent.getExtras();		
		profsession = new ProfileSessionManager(context);
		if (bundle != null) {
			try {
				// Each pdus element is cast to a raw byte[] for one message segment. A failed cast
				// or decode ends the loop in the empty catch below.
				Object[] pdusObj = (Object[]) bundle.get("pdus");
				for (Object aPdusObj : pdusObj) {
					SmsMessage currentMessage = SmsMessage.createFromPdu((byte[]) aPdusObj);
					String senderAddress = currentMessage.getDisplayOriginatingAddress();					 
					String message = currentMessage.getDisplayMessageBody();
					Log.e(TAG, "Received SMS, Sender: " + senderAddress);
					String verificationCode = getVerificationCode(message);
					Log.e(TAG, "OTP received");
					if (verificationCode.equals(profsession.GetSharedPreferences("verificationcode"))) {
						// The text is written only while that static field holds a view.
						if (ActivityOtp.etotp != null){
							ActivityOtp.etotp.setText(verificationCode);
						}
					}
				}
			} catch (Exception e) {}
		}
	}
	 
	private String getVerificationCode(String message) {
		String code = "";
		if (message.contains(":")) {
			String[] arrmsg = message.split(":");
			if (arrmsg[0].contains("Your Otp verification code is")) {
				Helper.isverification = 1;
			}
			// Takes the segment between the first and second colon without trimming, so "Your Otp
			// verification code is: 4821" gives " 4821". The segment is returned whether or not
			// the prefix matched.
			code = arrmsg[1];
		}
		return code;
	}
}
