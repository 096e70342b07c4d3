/*
 * Logs in through the login screen as one of several student accounts and exercises the home tiles
 * against the stub web service. home() returns the next activity once the profile name shows,
 * because the tiles depend on that data. tile() scrolls to a tile and taps it; body() and list()
 * then read the fragment in container_body, and list() waits for its rows. Dialogs are found by
 * their message and closed with ok(). Some tests also log out, switch accounts or stop the server,
 * then check what the next screen shows.
 */
package com.valvotra.mydigischool;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.valvotra.mydigischool.Activity.ActivityLoginselection;
import com.valvotra.mydigischool.Activity.MainActivityDrawable;
import com.valvotra.mydigischool.Activity.TouchImageView;
import com.valvotra.mydigischool.Fragment.FragmentInbox;
import com.valvotra.mydigischool.Fragment.FragmentNotice;
import com.valvotra.mydigischool.Fragment.FragmentResultType;
import com.valvotra.mydigischool.Fragment.Fragment_Gallery;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StudentHomeTest extends AppTestBase {

    /** Logs in, waits for basicdetails to fill the drawer (the tiles are gated on it). */
    private static Activity home(String user, String password, String name) {
        // login(...) fills the form and presses the student login button; the home is the activity
        // that the login screen starts next.
        Activity home = waitForNext(login(R.id.btnstudentlogin, user, password));
        // Loading is asynchronous, so the test polls until the name field holds the expected name
        // before any tile is tapped.
        waitFor("the profile", () -> name.equals(text(home, R.id.txtname)));
        return home;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void tile(Activity home, int position) {
        RecyclerView tiles = (RecyclerView) home.findViewById(R.id.rv_home);
        // Scrolls first so the tile's view is laid out; a tile below the visible area has no child
        // view to tap.
        tiles.scrollToPosition(position);
        tap(tiles, position);
    }

    private static Fragment body(Activity home) {
        return ((FragmentActivity) home).getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    /**
     * Waits until the adapter reports exactly the expected count and at least one row view exists,
     * then looks the list up again from the current fragment.
     */
    private static RecyclerView list(Activity home, int id, int rows) {
        waitFor(rows + " rows", () -> {
            RecyclerView rv = (RecyclerView) body(home).getView().findViewById(id);
            return rv.getAdapter() != null && rv.getAdapter().getItemCount() == rows && rv.getChildCount() > 0;
        });
        return (RecyclerView) body(home).getView().findViewById(id);
    }

    private static void ok(Dialog dialog) {
        // Closes a message dialog with its OK button.
        dialog.findViewById(R.id.AlertMsgOk).performClick();
    }

    @Test
    public void homeShowsProfileAndBannersGatesTilesAndOpensNotifiedScreens() {
        Activity home = home("kabir@student.example", "kabir123", "Kabir Singh");
        assertEquals("+91 9876500004", text(home, R.id.txtmobile));
        assertEquals("Class 8 , A", text(home, R.id.txtclass_section));
        // This account is not active, which shows as the status text and refuses tile 0 below.
        assertEquals("De-active", text(home, R.id.txtstatus));
        SliderLayout slider = (SliderLayout) home.findViewById(R.id.sliderimage);
        Set<String> banners = new HashSet<>();
        // The slider shows one banner at a time, so two reads with one step between them collect
        // both; a set makes the check independent of which banner comes first.
        banners.add(slider.getCurrentSlider().getUrl());
        slider.moveNextPosition(false);
        banners.add(slider.getCurrentSlider().getUrl());
        assertEquals(new HashSet<>(Arrays.asList(server.url() + "images/banner_annual_day.png",
                server.url() + "images/banner_admissions.png")), banners);

        tile(home, 0);
        // The inactive account is refused tile 0 with a message, yet tile 4 still opens the result
        // types.
        ok(waitForDialog("Your account is not activated yet. Please contact the school office."));
        tile(home, 4);
        waitFor("the result types", () -> body(home) instanceof FragmentResultType);

        // The "frag" extra chooses the first fragment: "inbox" gives the inbox and "not" gives the
        // notices, as when the app is opened from a notification.
        Activity inbox = launch(new Intent(home, MainActivityDrawable.class).putExtra("frag", "inbox"));
        assertTrue(body(inbox) instanceof FragmentInbox);
        Activity notices = launch(new Intent(home, MainActivityDrawable.class).putExtra("frag", "not"));
        assertTrue(body(notices) instanceof FragmentNotice);
    }

    @Test
    public void feesShowRowsTotalsAndDueOrAdvance() {
        Activity home = home("asha@student.example", "asha123", "Asha Verma");
        tile(home, 1);
        RecyclerView rows = list(home, R.id.rviewdownline, 4);
        assertTrue(texts(rows).containsAll(Arrays.asList("Tuition Fee", "June", "Transport Fee", "₹ 500")));
        // For the first account, total 5000 minus paid 3500 gives the 1500 shown as unpaid, with
        // the Due label.
        assertEquals("₹ 5000", text(home, R.id.txttotalamount));
        assertEquals("₹ 3500", text(home, R.id.txttotalpaid));
        assertEquals("₹ 1500", text(home, R.id.txttotalunpaid));
        assertEquals("Total Unpaid Fees(Due)", text(home, R.id.txtunpaidlabel));

        // Logs out through the confirm dialog and checks the return to login selection; then the
        // second account logs in.
        home.findViewById(R.id.txtlogout).performClick();
        waitForDialog("Logout").findViewById(R.id.dialog_quit_button_yes).performClick();
        assertEquals(ActivityLoginselection.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        Activity meera = home("meera@student.example", "meera123", "Meera Shah");
        tile(meera, 1);
        list(meera, R.id.rviewdownline, 2);
        // For this account the same field shows 500 under the Advance label, and the pay button
        // reads Advanced.
        assertEquals("₹ 500", text(meera, R.id.txttotalunpaid));
        assertEquals("Advance Paid Amount", text(meera, R.id.txtunpaidlabel));
        assertEquals("Advanced", text(meera, R.id.txtpaynow));
    }

    @Test
    public void syllabusListsSectionFilesAndDownloadOpensTheFile() {
        Activity home = home("asha@student.example", "asha123", "Asha Verma");
        tile(home, 2);
        RecyclerView rows = list(home, R.id.rviewdownline, 2);
        assertEquals("Mathematics Syllabus 2024-25", texts(rows).get(0));
        assertTrue(texts(rows).contains("Science Reading Material"));
        // Clicks the download link in the first row; the file must open as a view intent for its
        // URL on the stub server.
        rows.getLayoutManager().findViewByPosition(0).findViewById(R.id.txtdownload).performClick();
        Intent view = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(server.url() + "files/maths_syllabus.pdf", view.getDataString());
    }

    @Test
    public void noticesListTheSectionsNoticesAndATapShowsOne() {
        Activity home = home("asha@student.example", "asha123", "Asha Verma");
        tile(home, 3);
        RecyclerView rows = list(home, R.id.rviewdownline, 2);
        assertTrue(texts(rows).contains("Annual Day"));
        // Tapping the second row opens that notice in full and changes the title to the details
        // heading.
        tap(rows, 1);
        waitFor("the notice", () -> texts(home).contains("Maths Test on Monday"));
        assertTrue(texts(home).contains("Class 8 A will take the weekly maths test on Monday. Bring a geometry box."));
        assertEquals("Notice Details", text(home, R.id.txttitle));
    }

    @Test
    public void queryIsCheckedSentAndListedWithReplies() {
        Activity home = home("asha@student.example", "asha123", "Asha Verma");
        tile(home, 5);
        waitFor("the query form", () -> home.findViewById(R.id.btnsubmit) != null);
        // Checks come in order: an empty query is refused first, then an empty mobile number, so
        // each check is reached by filling only the earlier field.
        home.findViewById(R.id.btnsubmit).performClick();
        ok(waitForDialog("Please enter your query message"));
        ((EditText) home.findViewById(R.id.etmobile)).setText("");
        ((EditText) home.findViewById(R.id.etquery)).setText("Is there a bus on Saturday?");
        home.findViewById(R.id.btnsubmit).performClick();
        ok(waitForDialog("Please enter your mobile number"));
        ((EditText) home.findViewById(R.id.etmobile)).setText("9876500001");
        // With the server stopped, the submit must end in the connection message and not in a
        // crash. The server is then started again so the next submit is sent.
        serverDown();
        home.findViewById(R.id.btnsubmit).performClick();
        ok(waitForDialog("Please check your internet connection"));
        serverUp();
        home.findViewById(R.id.btnsubmit).performClick();

        // A successful submit restarts the home activity and shows a toast, so the test continues
        // on the new activity.
        Activity again = waitForNext(home);
        assertEquals("Your query has been sent to the school", ((TextView) ShadowToast.getLatestToast().getView()).getText());
        waitFor("the profile", () -> "Asha Verma".equals(text(again, R.id.txtname)));
        tile(again, 5);
        waitFor("the query form", () -> again.findViewById(R.id.btnoldquery) != null);
        // The old queries list must show the query just sent, with the Query prefix, and a row
        // with a reply.
        again.findViewById(R.id.btnoldquery).performClick();
        RecyclerView rows = list(again, R.id.rviewdownline, 2);
        assertTrue(texts(rows).contains("Query : Is there a bus on Saturday?"));
        assertTrue(texts(rows).contains("Reply : The next parent-teacher meeting is on 20 July at 10 am."));
    }

    @Test
    public void liveVideoTapCuesThatVideoInThePlayer() {
        Activity home = home("asha@student.example", "asha123", "Asha Verma");
        tile(home, 6);
        RecyclerView rows = list(home, R.id.rviewdownline, 2);
        assertTrue(texts(rows).contains("Photosynthesis Explained"));
        // Tapping the second video opens the player activity; the test reads the cued video id
        // from the text of the player view's first child.
        tap(rows, 1);
        Activity player = waitForNext(home);
        ViewGroup view = (ViewGroup) player.findViewById(R.id.youtube_player_view);
        assertEquals("M7lc1UVf-VE", ((TextView) view.getChildAt(0)).getText().toString());
    }

    @Test
    public void galleryOpensAnEventsPhotosAndZoomsOne() {
        Activity home = home("asha@student.example", "asha123", "Asha Verma");
        tile(home, 12);
        RecyclerView events = list(home, R.id.rv_home, 2);
        assertTrue(texts(events).contains("Sports Day 2024"));
        tap(events, 0);
        // Tapping an event replaces the event list with that event's gallery, which uses the same
        // list id and has three photos.
        waitFor("the gallery", () -> body(home) instanceof Fragment_Gallery);
        RecyclerView photos = list(home, R.id.rv_home, 3);
        // Waits for a row view, because the adapter count can be ready before the first photo is
        // laid out.
        waitFor("a photo", () -> photos.getLayoutManager().findViewByPosition(0) != null);
        photos.getLayoutManager().findViewByPosition(0).findViewById(R.id.imagegallery).performClick();
        assertTrue(shownDialog().findViewById(R.id.img) instanceof TouchImageView);
    }

    @Test
    public void contactUsChecksSendsAndStartsCallAndMail() throws Exception {
        Activity home = home("asha@student.example", "asha123", "Asha Verma");
        tile(home, 8);
        waitFor("the contact form", () -> home.findViewById(R.id.btnsend) != null);
        ((EditText) home.findViewById(R.id.etMobileNo)).setText("98765");
        home.findViewById(R.id.btnsend).performClick();
        ok(waitForDialog("Please enter your valid 10 digit mobile number"));
        ((EditText) home.findViewById(R.id.etMobileNo)).setText("9876500001");
        home.findViewById(R.id.btnsend).performClick();
        ok(waitForDialog("Please enter your message"));
        ((EditText) home.findViewById(R.id.etmessage)).setText("Please send the bus timings & route = 4");
        home.findViewById(R.id.btnsend).performClick();
        waitForDialog("Thank you for contacting us");
        JSONObject sent = server.contactMessages().getJSONObject(0);
        assertEquals("Asha Verma", sent.getString("name"));
        assertEquals("asha@student.example", sent.getString("email"));
        assertEquals("Please send the bus timings & route = 4", sent.getString("message"));

        shownDialog().dismiss();
        // The permission is granted before the tap so the call starts directly as ACTION_CALL.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        home.findViewById(R.id.txtphonevalue).performClick();
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertTrue(call.getDataString().endsWith("9876543210"));
        home.findViewById(R.id.txtemailid).performClick();
        // The mail link starts a chooser, so the mail intent is read from its EXTRA_INTENT; the
        // address is the scheme-specific part of the mailto data.
        Intent mail = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("support@contact.example", mail.getData().getSchemeSpecificPart());
    }

    @Test
    public void tmcRateUsAndShareAndEarn() {
        Activity home = home("asha@student.example", "asha123", "Asha Verma");
        tile(home, 9);
        waitFor("the TMC page", () -> texts(home).contains("These are the terms for using the school app."));
        ((FragmentActivity) home).getSupportFragmentManager().popBackStackImmediate();

        tile(home, 10);
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.valvotra.mydigischool", store.getDataString());

        tile(home, 11);
        Activity share = waitForNext(home);
        String message = text(share, R.id.txtsharemessage);
        assertTrue(message.contains("Join Green Valley Public School on MyDigiSchool") && message.contains("GV101"));
        share.findViewById(R.id.btnshare).performClick();
        // The share button also goes through a chooser; the wrapped SEND intent must carry the
        // message shown on screen.
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(message, send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
