/*
 * Tests the student chat screens and GCM push handling against the test server. home() logs a
 * student in through the launcher and builds the shell from the intent the login started. It then
 * waits for the profile and for busy() to clear, so the inbox reflects the messages synced at
 * login. Pushes are built as RECEIVE broadcasts from key/value pairs. The receiver's service
 * intent is captured, the service is run directly, and then the main looper runs so that the
 * inbox, badge, thread and notifications can be checked.
 */
package com.valvotra.mydigischool;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.valvotra.mydigischool.Activity.ActivityLoginselection;
import com.valvotra.mydigischool.Activity.MainActivityDrawable;
import com.valvotra.mydigischool.Fragment.FragmentChatList;
import com.valvotra.mydigischool.gcm.GcmMessageHandler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChatTest extends AppTestBase {

    /** Logs in from the launcher; returns the student shell once the home's getmessage has filled the local table. */
    private static ActivityController<MainActivityDrawable> home(String user, String password) {
        Activity form = login(R.id.btnstudentlogin, user, password);
        final Intent[] next = new Intent[1];
        // The intent goes into a one-element array because the lambda cannot assign a local.
        // Polling continues until the login form has started the shell.
        waitFor("the student shell", () -> (next[0] = shadowOf(form).getNextStartedActivity()) != null);
        // The shell is built from the login's own intent, so it runs with whatever that intent
        // carries.
        ActivityController<MainActivityDrawable> home = Robolectric.buildActivity(MainActivityDrawable.class, next[0]).setup();
        waitFor("the profile", () -> ((TextView) home.get().findViewById(R.id.txtname)).getText().length() > 0);
        // Waiting for busy() to clear means the message sync has finished before any inbox count
        // is read.
        waitFor("the message sync", () -> !busy());
        return home;
    }

    /** Taps the home's Chat tile; returns the inbox list. */
    private static RecyclerView openInbox(Activity home) {
        RecyclerView tiles = (RecyclerView) home.findViewById(R.id.rv_home);
        // The Chat tile is at position 7. It is scrolled to and the list laid out again so that
        // the tile is a child before tap looks for it.
        tiles.scrollToPosition(7);
        tiles.layout(tiles.getLeft(), tiles.getTop(), tiles.getRight(), tiles.getBottom());
        tap(tiles, 7);
        return (RecyclerView) home.findViewById(R.id.recycler_view);
    }

    /** Taps an inbox or classmate row and opens the conversation it starts. */
    private static Activity openChat(Activity home, RecyclerView list, int row) {
        tap(list, row);
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(FragmentChatList.class.getName(), chat.getComponent().getClassName());
        // A second pending start would mean the tap listener fired more than once.
        assertNull("one tap opened the conversation twice", shadowOf(home).getNextStartedActivity());
        return launch(chat);
    }

    private static String badge() {
        // The badge is read from a static view on MainActivityDrawable, so it shows whatever the
        // latest shell put there.
        return MainActivityDrawable.btnmessagecount.getText().toString();
    }

    private static List<String> thread(Activity chat) {
        return texts(chat.findViewById(R.id.recycler_view));
    }

    /** A GCM broadcast goes through the manifest's receiver; the service it starts handles it as the host would. */
    private static void push(String... extras) {
        handle(received(extras));
    }

    /** Delivers the broadcast and returns the intent the receiver starts the service with. */
    private static Intent received(String... extras) {
        Application app = RuntimeEnvironment.getApplication();
        // The broadcast uses the GCM receive action, so it reaches the receiver declared in the
        // manifest.
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        // Extras come as key, value, key, value. An odd count would index past the end and throw.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        app.sendBroadcast(intent);
        // Running the main looper delivers the broadcast, and the receiver then starts
        // GcmMessageHandler, which is asserted next.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GcmMessageHandler.class.getName(), started.getComponent().getClassName());
        return started;
    }

    /** One service handles the intents one after another, as its worker thread does, before the main thread runs. */
    private static void handle(Intent first, Intent... more) {
        // The first intent runs through Robolectric's handleIntent. The others call onHandleIntent
        // by reflection on the same instance, so any per-instance state carries over as it would
        // across one worker thread's queue.
        GcmMessageHandler service = Robolectric.buildIntentService(GcmMessageHandler.class, first).create().handleIntent().get();
        for (Intent next : more) {
            ReflectionHelpers.callInstanceMethod(service, "onHandleIntent", ReflectionHelpers.ClassParameter.from(Intent.class, next));
        }
        // The 50 ms of main-looper time lets UI work posted by the service run before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static void chatPush(String messageid, String text) {
        push(chat(messageid, text));
    }

    private static String[] chat(String messageid, String text) {
        // A type 2 push from Meera Shah (id 103) to Asha Verma (id 101). Only messageid and the
        // text vary between calls, and each test gives distinct ids.
        return new String[]{"type", "2", "messageid", messageid, "from_id", "103", "to_id", "101", "message", text,
                "friendshipstatus", "1", "from_name", "Meera Shah", "from_mobile", "9876500003", "from_image", "meera.png",
                "message_datetime", "2024-07-08 17:00:00", "message_status", "true", "fromage", "Class 8",
                "to_name", "Asha Verma", "to_mobile", "9876500001", "to_age", "Class 8", "to_image", "asha.png",
                "from_class_name", "Class 8", "from_section_name", "A", "to_class_name", "Class 8", "to_section_name", "A"};
    }

    private static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void inboxListsSyncedConversationsAndOneTapAfterReloadsOpensOneChat() {
        ActivityController<MainActivityDrawable> home = home("asha@student.example", "asha123");
        RecyclerView inbox = openInbox(home.get());
        // Asha has two conversations synced at login, listed by name, last message and a count.
        // The count is 0 here and becomes 1 after a push.
        waitFor("two conversations", () -> inbox.getAdapter().getItemCount() == 2);
        assertEquals("[Neha Gupta, Are you coming to the science fair practice?, 0, "
                + "Meera Shah, Yes, I will bring it tomorrow., 0]", texts(inbox).toString());
        assertEquals("0", badge());

        // onStop and onResume reload the list; a tap listener added per reload would open the chat once each.
        home.pause().stop().restart().start().resume();
        // Row 1 is Meera Shah's conversation. openChat also asserts that exactly one chat activity
        // started.
        Activity chat = openChat(home.get(), inbox, 1);
        assertEquals("Meera Shah", ((TextView) chat.findViewById(R.id.txtname)).getText().toString());
    }

    @Test
    public void classmatesLeaveOutTheStudentAndATapOpensTheConversation() {
        ActivityController<MainActivityDrawable> home = home("asha@student.example", "asha123");
        openInbox(home.get());
        home.get().findViewById(R.id.txtotherstudent).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView students = (RecyclerView) home.get().findViewById(R.id.rviewdownline);
        // The classmate list fills asynchronously, so this waits for an adapter with at least one
        // row.
        waitFor("the classmates", () -> students.getAdapter() != null && students.getAdapter().getItemCount() > 0);
        // Four classmates are listed, and Asha, the logged-in student, is not among them.
        assertEquals("[Ravi Kumar, Class 8, Meera Shah, Class 8, Kabir Singh, Class 8, Neha Gupta, Class 8]",
                texts(students).toString());

        Activity chat = openChat(home.get(), students, 1);
        assertEquals("Meera Shah", ((TextView) chat.findViewById(R.id.txtname)).getText().toString());
        // The chat header shows the classmate's class and section, taken from the tapped row.
        assertEquals("Class - Class 8, Section - A", ((TextView) chat.findViewById(R.id.txtage)).getText().toString());
    }

    @Test
    public void aSentMessageShowsInTheThreadAndReachesTheOtherStudentAfterSync() {
        ActivityController<MainActivityDrawable> home = home("asha@student.example", "asha123");
        Activity chat = openChat(home.get(), openInbox(home.get()), 1);
        assertEquals("[Hi Asha, did you finish the maths homework?, Yes, I will bring it tomorrow.]", thread(chat).toString());
        ((EditText) chat.findViewById(R.id.etmessagebox)).setText("Maths & Science at 9, bring your geometry box");
        chat.findViewById(R.id.ic_sentmessage).performClick();
        waitFor("the sent message", () -> thread(chat).contains("Maths & Science at 9, bring your geometry box"));
        // A successful send clears the message box.
        assertEquals("", ((EditText) chat.findViewById(R.id.etmessagebox)).getText().toString());

        home.get().findViewById(R.id.txtlogout).performClick();
        waitForDialog("Logout").findViewById(R.id.dialog_quit_button_yes).performClick();
        assertEquals(ActivityLoginselection.class.getName(), shadowOf(home.get()).getNextStartedActivity().getComponent().getClassName());
        // Meera's login runs her own sync. She has one conversation, with Asha's message as its
        // last text and as the third item of her thread.
        ActivityController<MainActivityDrawable> meera = home("meera@student.example", "meera123");
        RecyclerView inbox = openInbox(meera.get());
        waitFor("Meera's inbox", () -> inbox.getAdapter().getItemCount() == 1);
        assertEquals("[Asha Verma, Maths & Science at 9, bring your geometry box, 0]", texts(inbox).toString());
        Activity theirs = openChat(meera.get(), inbox, 0);
        assertEquals("Maths & Science at 9, bring your geometry box", thread(theirs).get(2));
    }

    @Test
    public void chatPushIsStoredNotifiesTheSenderAndRefreshesInboxBadgeAndThread() {
        ActivityController<MainActivityDrawable> home = home("asha@student.example", "asha123");
        RecyclerView inbox = openInbox(home.get());
        waitFor("two conversations", () -> inbox.getAdapter().getItemCount() == 2);

        // The first push posts a notification titled with the sender. Meera's row moves to the top
        // with a count of 1, and the badge becomes 1.
        chatPush("50", "Practice starts at four");
        Notification n = notifications().getAllNotifications().get(0);
        assertEquals("Meera Shah", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Practice starts at four", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("[Meera Shah, Practice starts at four, 1, Neha Gupta, Are you coming to the science fair practice?, 0]",
                texts(inbox).toString());
        assertEquals("1", badge());

        Activity chat = openChat(home.get(), inbox, 0);
        // With Meera's conversation open, a push is appended to the thread, her notification is
        // cancelled and the badge drops back to 0.
        chatPush("51", "Bring your shoes");
        assertTrue(thread(chat).contains("Bring your shoes"));
        assertTrue("the open thread clears its sender's notification", notifications().getAllNotifications().isEmpty());
        assertEquals("0", badge());
    }

    @Test
    public void twoChatPushesInARowAreBothStored() {
        ActivityController<MainActivityDrawable> home = home("asha@student.example", "asha123");
        RecyclerView inbox = openInbox(home.get());
        waitFor("two conversations", () -> inbox.getAdapter().getItemCount() == 2);
        // Both pushes go to one service instance before the main thread runs, and both must end up
        // in the thread.
        handle(received(chat("50", "Practice starts at four")), received(chat("51", "Bring your shoes")));
        Activity chat = openChat(home.get(), inbox, 0);
        assertTrue(thread(chat).toString(), thread(chat).containsAll(Arrays.asList("Practice starts at four", "Bring your shoes")));
    }

    @Test
    public void otherPushShowsItsPictureWhenItLoadsElseText() {
        // A push without a type is a plain notification. An image the server can serve is attached
        // as EXTRA_PICTURE. A path it cannot serve leaves the notification as text only.
        push("title", "Annual Day", "message", "Rehearsal on Friday", "imageurl", server.url() + "images/annual_day.png");
        Notification picture = notifications().getAllNotifications().get(0);
        assertEquals("Annual Day", picture.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Rehearsal on Friday", picture.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNotNull(picture.extras.get(Notification.EXTRA_PICTURE));

        push("title", "Holiday", "message", "School is closed on Monday", "imageurl", server.url() + "missing/holiday.png");
        // The second notification is looked up by id 0, and the test expects it to carry the
        // Holiday push.
        Notification text = notifications().getNotification(0);
        assertEquals("Holiday", text.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("School is closed on Monday", text.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNull(text.extras.get(Notification.EXTRA_PICTURE));
    }
}
