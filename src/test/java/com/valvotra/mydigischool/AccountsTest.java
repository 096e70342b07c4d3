/*
 * Drives the account screens end to end against the stub web service that AppTestBase starts for
 * each test. The tests cover login form checks, passwords containing '&', institute login,
 * registration with its spinners and validation, OTP checking, resending and SMS autofill,
 * saved-session forwarding, logout, device-token upload and the mandatory update prompt. Each step
 * clicks real views, then waits for the resulting alert, dialog or next activity, and reads
 * results back from the app's shared preferences.
 */
package com.valvotra.mydigischool;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.valvotra.mydigischool.Activity.ActivityLoginselection;
import com.valvotra.mydigischool.Activity.ActivityOtp;
import com.valvotra.mydigischool.Activity.MainActivityDrawable;
import com.valvotra.mydigischool.Activity.MainActivityDrawableAdmin;
import com.valvotra.mydigischool.webserrvice.ProfileSessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountsTest extends AppTestBase {

    private static String pref(String key) {
        // Reads the same preferences the app writes, through the application context.
        return new ProfileSessionManager(RuntimeEnvironment.getApplication()).GetSharedPreferences(key);
    }

    private static void set(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Waits for the alert with this message and closes it with its OK button. */
    private static void answerAlert(String message) {
        // Fails the test after the ten-second wait if no dialog with this text appears.
        waitForDialog(message).findViewById(R.id.AlertMsgOk).performClick();
    }

    private static Activity studentForm() {
        // A fresh launcher each time; the student button starts the form, and that intent is built
        // directly.
        Activity launcher = Robolectric.buildActivity(ActivityLoginselection.class).setup().get();
        launcher.findViewById(R.id.btnstudentlogin).performClick();
        return launch(shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void studentLoginChecksTheFormAndTheServerThenOpensTheShell() {
        // The empty username must be refused first; each failed attempt leaves the form open, so
        // the same form is reused for the next try.
        Activity form = login(R.id.btnstudentlogin, "", "asha123");
        answerAlert("Please enter your username or emailid or mobile number");
        set(form, R.id.etusername, "asha@student.example");
        set(form, R.id.etpassword, "");
        form.findViewById(R.id.btnlogin).performClick();
        answerAlert("Please enter your password");
        set(form, R.id.etpassword, "wrong");
        form.findViewById(R.id.btnlogin).performClick();
        answerAlert("Invalid username or password");
        set(form, R.id.etpassword, "asha123");
        form.findViewById(R.id.btnlogin).performClick();
        // Only the correct password leads to the student shell.
        assertTrue(waitForNext(form) instanceof MainActivityDrawable);
    }

    @Test
    public void passwordsWithAnAmpersandLogInAndNoPasswordIsKeptOnTheDevice() {
        // The '&' in the password must reach the server intact inside the URL, or this login would
        // fail.
        Activity home = waitForNext(login(R.id.btnstudentlogin, "neha@student.example", "neha&123"));
        assertTrue(home instanceof MainActivityDrawable);
        waitFor("the profile", () -> ((TextView) home.findViewById(R.id.txtname)).getText().length() > 0);
        // An empty value shows the password was never stored after the login succeeded.
        assertEquals("", pref("userpassword"));
        // Ends the student session in preferences before the institute login on a new launcher.
        new ProfileSessionManager(home).SetSharedPreferences("loginstatus", "false");
        assertTrue(waitForNext(login(R.id.btnadminlogin, "office", "office&2024")) instanceof MainActivityDrawableAdmin);
        assertEquals("", pref("admin_password"));
    }

    @Test
    public void adminLoginOpensTheAdminShellTitledWithTheInstitute() {
        Activity admin = waitForNext(login(R.id.btnadminlogin, "admin", "admin123"));
        assertTrue(admin instanceof MainActivityDrawableAdmin);
        assertEquals("Green Valley Public School", ((TextView) admin.findViewById(R.id.txttitle)).getText().toString());
    }

    @Test
    public void registrationFillsTheSpinnersChecksTheFormAndOpensOtp() {
        Activity form = studentForm();
        // The registration screen opens with the service unreachable, so its first load ends in
        // the connection alert; the service is restored before that alert is closed.
        serverDown();
        form.findViewById(R.id.btnregister).performClick();
        Activity reg = waitForNext(form);
        serverUp();
        waitForDialog("Please check your internet connection and try again..").findViewById(R.id.AlertMsgOk).performClick();
        // Spinner positions carry through to the stored ids: choosing position 2 ("B") for the
        // section is why section_id is "2" below.
        choose(reg, R.id.spgroup, 1, "Green Valley Public School");
        choose(reg, R.id.spuserclass, 1, "Class 8");
        choose(reg, R.id.spusersection, 2, "B");
        set(reg, R.id.etfirstname, "Tara");
        set(reg, R.id.etlastname, "Joshi");
        set(reg, R.id.etdob, "01-01-2011");
        set(reg, R.id.etemailid, "tara@student.example");
        set(reg, R.id.etmobile, "98765");
        set(reg, R.id.etpassword, "tara&123");
        set(reg, R.id.etconfpassword, "tara&124");
        // "98765" has five digits, so the 10-digit mobile check fails before the password
        // comparison runs.
        reg.findViewById(R.id.btnsignup).performClick();
        answerAlert("Please enter valid 10 digit mobile number");
        set(reg, R.id.etmobile, "9876500009");
        reg.findViewById(R.id.btnsignup).performClick();
        // The two passwords differ only in their last character, which is enough to be refused.
        answerAlert("Password and confirm password not match");
        set(reg, R.id.etconfpassword, "tara&123");
        serverDown();
        reg.findViewById(R.id.btnsignup).performClick();
        answerAlert("Please check your internet connection");
        // After the network failure no progress dialog may still be showing.
        assertFalse(busy());
        serverUp();
        reg.findViewById(R.id.btnsignup).performClick();
        answerAlert("Registration successful");
        assertTrue(waitForNext(reg) instanceof ActivityOtp);
        assertEquals("2", pref("section_id"));
        // The newly registered account has not been verified, so logging in lands on the OTP
        // screen rather than the shell.
        assertTrue(waitForNext(login(R.id.btnstudentlogin, "tara@student.example", "tara&123")) instanceof ActivityOtp);
    }

    @Test
    public void otpRefusesAWrongCodeResendsAndActivatesWithTheNewOne() {
        Activity otp = waitForNext(login(R.id.btnstudentlogin, "ravi@student.example", "ravi123"));
        assertTrue(otp instanceof ActivityOtp);
        set(otp, R.id.etotp, "0000");
        otp.findViewById(R.id.btnverify).performClick();
        answerAlert("Invalid OTP");
        otp.findViewById(R.id.txtresend).performClick();
        answerAlert("OTP sent to your mobile number");
        // A resend stores a new code in preferences; it must differ from the code the account had
        // before.
        String code = pref("verificationcode");
        assertNotEquals("4321", code);
        set(otp, R.id.etotp, code);
        otp.findViewById(R.id.btnverify).performClick();
        assertTrue(waitForNext(otp) instanceof MainActivityDrawable);
        // A successful verify opens the shell and marks the user status as "1".
        assertEquals("1", pref("user_status"));
    }

    @Test
    public void smsWithTheStoredCodeFillsTheOtpField() {
        Activity otp = waitForNext(login(R.id.btnstudentlogin, "ravi@student.example", "ravi123"));
        EditText field = otp.findViewById(R.id.etotp);
        // An SMS whose code differs from the stored one leaves the field empty; only the stored
        // code is filled in.
        sms("Your Otp verification code is:9999");
        assertEquals("", field.getText().toString());
        sms("Your Otp verification code is:4321");
        assertEquals("4321", field.getText().toString());
    }

    @Test
    public void savedSessionsForwardAndLogoutsClearThem() {
        Activity home = studentHome();
        // With a saved student session, a fresh launcher finishes itself and forwards straight to
        // the student shell.
        assertEquals(MainActivityDrawable.class.getName(), forwardedTo());
        home.findViewById(R.id.txtlogout).performClick();
        waitForDialog("Are you sure want to Logout?").findViewById(R.id.dialog_quit_button_yes).performClick();
        Activity launcher = waitForNext(home);
        // After logout the launcher shows its choices again, so the session was cleared.
        assertTrue(texts(launcher).contains("Student Login"));

        Activity admin = waitForNext(login(R.id.btnadminlogin, "admin", "admin123"));
        assertEquals(MainActivityDrawableAdmin.class.getName(), forwardedTo());
        admin.findViewById(R.id.txtlogout).performClick();
        waitForDialog("Are you sure want to Logout?").findViewById(R.id.dialog_quit_button_yes).performClick();
        assertTrue(texts(waitForNext(admin)).contains("Institute Login"));
    }

    @Test
    public void loginHandsTheServerTheGcmToken() {
        studentHome();
        // The token saved on the device must start with "gcm-" and match what the stub server
        // recorded under "101", so the upload happened after login.
        waitFor("the server to hold the device token", () -> pref("devicetoken").startsWith("gcm-")
                && pref("devicetoken").equals(server.deviceToken("101")));
    }

    @Test
    public void aMandatoryNewVersionPromptsWithoutLater() throws Exception {
        // The stub service offers the newer version before any screen asks for it.
        server.offerUpdate("2.0", "1");
        Activity form = studentForm();
        form.findViewById(R.id.btnregister).performClick();
        waitForNext(form);
        Dialog update = waitForDialog("A new version of MyDigiSchool is available.");
        // For a mandatory update there is no way to postpone: btnno is gone and only btnyes shows.
        assertEquals(View.GONE, update.findViewById(R.id.btnno).getVisibility());
        assertTrue(update.findViewById(R.id.btnyes).isShown());
    }

    /** Waits for the spinner's rows from the cache, picks one and checks it shows the name. */
    private static void choose(Activity a, int id, int position, String name) {
        Spinner spinner = a.findViewById(id);
        // The adapter must hold more rows than the position, so setSelection has a row to choose.
        waitFor("rows in the spinner", () -> spinner.getAdapter() != null && spinner.getAdapter().getCount() > position);
        spinner.setSelection(position);
        waitFor(name + " chosen", () -> texts(spinner).contains(name));
    }

    /** The class a fresh launcher forwards to, having finished itself. */
    private static String forwardedTo() {
        Activity launcher = Robolectric.buildActivity(ActivityLoginselection.class).setup().get();
        // A launcher with a saved session finishes during setup, so its started intent names the
        // shell.
        assertTrue(launcher.isFinishing());
        return shadowOf(launcher).getNextStartedActivity().getComponent().getClassName();
    }

    /** Delivers an SMS_RECEIVED broadcast carrying one GSM SMS-DELIVER PDU with this text. */
    private static void sms(String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        // no SMSC; SMS-DELIVER; sender "1234" (international); PID 0; 7-bit default alphabet; 2024-07-01 00:00:00
        for (int b : new int[]{0x00, 0x04, 4, 0x91, 0x21, 0x43, 0x00, 0x00, 0x42, 0x70, 0x10, 0, 0, 0, 0, text.length()}) {
            pdu.write(b);
        }
        // Packs each 7-bit character into octets, least significant bits first; bits counts the
        // pending bits in acc. Nine characters give 63 bits: seven full octets, then seven
        // leftover bits written by the final step.
        int acc = 0, bits = 0;
        for (char c : text.toCharArray()) {
            acc |= (c & 0x7f) << bits;
            for (bits += 7; bits >= 8; bits -= 8, acc >>>= 8) {
                pdu.write(acc & 0xff);
            }
        }
        if (bits > 0) {
            pdu.write(acc);
        }
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{pdu.toByteArray()}));
        // A condition that is always true still idles the main looper once, so the receiver runs
        // before the caller checks the field.
        waitFor("the broadcast", () -> true);
    }
}
