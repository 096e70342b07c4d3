/*
 * Builds a share text from stored preferences and hands it to the system share sheet. The message
 * is put together once in onCreate, shown in txtsharemessage, and sent unchanged as plain text
 * when the button is tapped.
 */
package com.valvotra.mydigischool.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valvotra.mydigischool.R;
import com.valvotra.mydigischool.webserrvice.ProfileSessionManager;

/**
 * Share & Earn: an Activity despite its name; shares the stored share message with the student's
 * referral code.
 */
public class FragmentShare extends Activity {
    TextView txtsharemessage;
    Button btnshare;
    ProfileSessionManager profsession;
    String strmessage = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        profsession = new ProfileSessionManager(this);
        TextView txttitle = (TextView) findViewById(R.id.txttitle);
        txttitle.setText("Share & Earn");
        txtsharemessage = (TextView) findViewById(R.id.txtsharemessage);
        btnshare = (Button) findViewById(R.id.btnshare);

        // sharemsg and sharemsg2 come from basicdetails on the home screen, the code from the login.
        strmessage = profsession.GetSharedPreferences("sharemsg") + "\n" + profsession.GetSharedPreferences("sharemsg2")
                + " " + profsession.GetSharedPreferences("ownrefrellcode");
        // The text shown is exactly the text that is shared, because both read strmessage.
        txtsharemessage.setText(strmessage);

        btnshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An ACTION_SEND intent with a text/plain type lets any app that accepts plain
                // text receive the message.
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, strmessage);
                // Wrapping the intent in a chooser shows the app picker on every tap, even if the
                // user has a default share target.
                startActivity(Intent.createChooser(sendIntent, "Share via"));
            }
        });
    }
}
