package com.valvotra.mydigischool;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.valvotra.mydigischool.Activity.ActivityLoginselection;
import com.valvotra.mydigischool.webserrvice.ServiceList;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import schoolserver.SchoolServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the stub web service for each test, points the app at it, and waits for network answers. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected SchoolServer server;

    @Before
    public void startServer() throws Exception {
        server = SchoolServer.start();
        // When the "rootip" system property is set, the app is pointed there instead of at the
        // stub, so the same tests can run against another server.
        ServiceList.RootIp = System.getProperty("rootip", server.url());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Points the app at a port where nothing listens, so its requests fail. */
    protected static void serverDown() {
        // Port 0 binds any free port. The socket closes when the try block ends, so nothing
        // listens on that port and the app's requests to it are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            ServiceList.RootIp = "http://127.0.0.1:" + closed.getLocalPort() + "/";
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Points the app back at the stub web service. */
    protected void serverUp() {
        ServiceList.RootIp = server.url();
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // The deadline uses the wall clock because the network answers arrive on real background
        // threads, not on the idled main looper.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling runs the callbacks the answers posted to the main thread. The condition is
            // checked before the deadline, so a condition that holds at the last pass still
            // succeeds.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                // The short sleep lets background threads progress between polls.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The texts of the visible TextViews (buttons included) under a view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    protected static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void collect(View view, List<String> out) {
        // GONE and INVISIBLE views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Empty texts are left out, so blank labels do not shift the positions of the other
            // texts.
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Whether a busy dialog is on screen, that is, a request is still waiting for its answer. */
    protected static boolean busy() {
        // Only a CustomProgressDialog counts as busy; other shown dialogs such as alerts do not.
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof CustomProgressDialog && d.isShowing());
    }

    /** The newest dialog on screen, or null. */
    protected static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Waits for a dialog whose text holds the given words and returns it. */
    protected static Dialog waitForDialog(String words) {
        waitFor("a dialog saying " + words, () -> shownDialog() != null
                && texts(shownDialog().getWindow().getDecorView()).toString().contains(words));
        return shownDialog();
    }

    /** Waits for the activity that the given one starts next and builds it. */
    protected static Activity waitForNext(Activity from) {
        // getNextStartedActivity removes the intent it returns, so the first non-null one is kept
        // in this array, which the lambda can write to.
        final Intent[] next = new Intent[1];
        waitFor("an activity started from " + from.getClass().getSimpleName(),
                () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return launch(next[0]);
    }

    /** Builds and shows the activity an intent names, as the host would. */
    @SuppressWarnings("unchecked")
    protected static Activity launch(Intent intent) {
        try {
            // The intent's component must name an Activity class, or the unchecked cast fails
            // later.
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup() takes the activity through create, start and resume, like a real launch.
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** From the launcher, logs in through the student or the institute form; returns the form. */
    protected static Activity login(int choice, String user, String password) {
        Activity launcher = Robolectric.buildActivity(ActivityLoginselection.class).setup().get();
        launcher.findViewById(choice).performClick();
        // The choice button starts the form without any network wait, so the intent is already
        // recorded here.
        Activity form = launch(shadowOf(launcher).getNextStartedActivity());
        ((EditText) form.findViewById(R.id.etusername)).setText(user);
        ((EditText) form.findViewById(R.id.etpassword)).setText(password);
        form.findViewById(R.id.btnlogin).performClick();
        return form;
    }

    /** Logs in as the seeded active student and returns the student shell. */
    protected static Activity studentHome() {
        // These credentials belong to the student account the stub server starts with.
        return waitForNext(login(R.id.btnstudentlogin, "asha@student.example", "asha123"));
    }

    /** Taps a list row with a real touch, as RecyclerItemClickListener needs. */
    protected static void tap(RecyclerView list, int position) {
        // findViewByPosition stays null until the row has been laid out.
        waitFor("row " + position, () -> list.getLayoutManager() != null
                && list.getLayoutManager().findViewByPosition(position) != null);
        View row = list.getLayoutManager().findViewByPosition(position);
        // A row's left and top are relative to the list, which is the coordinate space
        // dispatchTouchEvent on the list expects. The touch goes to the row's centre.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // DOWN and UP land on the same point 50 ms apart, a short press rather than a drag or a
        // long press. performClick would not reach a touch-based listener.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs whatever the tap posted to the main thread before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
