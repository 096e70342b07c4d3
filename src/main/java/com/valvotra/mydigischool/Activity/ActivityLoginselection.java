/*
 * Routes the app's first screen. A saved student or institute session skips straight to that home
 * screen, and otherwise the user picks a login form. Each login form, and a logout, writes the
 * "loginstatus" and "loginstatusadmin" flags that onCreate reads.
 */
package com.valvotra.mydigischool.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.valvotra.mydigischool.R;
import com.valvotra.mydigischool.webserrvice.ProfileSessionManager;

/**
 * Launcher: opens the student or institute login, or goes straight to the home of a saved session.
 */
public class ActivityLoginselection extends AppCompatActivity {
    Button btnstudentlogin, btnadminlogin;
    ProfileSessionManager profsession;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The session manager must exist before the stored flags can be read, so it is created
        // before any layout work.
        profsession = new ProfileSessionManager(this);
        // The logins write "true" under these keys; a logout writes "false" to both.
        if (profsession.GetSharedPreferences("loginstatus").equals("true")) {
            Intent i = new Intent(ActivityLoginselection.this, MainActivityDrawable.class);
            startActivity(i);
            finish();
            // Returning skips setContentView and the button setup, which would otherwise run on an
            // activity that is already finishing.
            return;
        } else if (profsession.GetSharedPreferences("loginstatusadmin").equals("true")) {
            Intent i = new Intent(ActivityLoginselection.this, MainActivityDrawableAdmin.class);
            startActivity(i);
            finish();
            return;
        }
        // This layout is inflated only when neither flag is "true", so a user with no session
        // lands here.
        setContentView(R.layout.activity_loginselection);
        btnstudentlogin = (Button) findViewById(R.id.btnstudentlogin);
        btnadminlogin = (Button) findViewById(R.id.btnadminlogin);
        btnstudentlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ActivityLoginselection.this, Activity_Login_Form.class);
                // This screen is not finished, so Back from either login form returns to the
                // choice.
                startActivity(i);
            }
        });
        btnadminlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ActivityLoginselection.this, Activity_Login_FormAdmin.class);
                startActivity(i);
            }
        });
    }
}
