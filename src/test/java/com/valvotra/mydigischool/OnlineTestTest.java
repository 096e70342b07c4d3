/*
 * Covers the Paper and Result tiles of the student home. It tests the test counts and lists,
 * taking the Maths test, the countdown, ending with Back, ranked results and answer sheets, a
 * missing server and an unpublished result. openTile logs in and taps a tile, and loadedList waits
 * until busy() clears and the list has an adapter. chooseMathsTest must come before startTest,
 * which keeps its controller in running so that a test can destroy the activity. Stored attempts
 * are read back from the server by test id 1 and student 101.
 */
package com.valvotra.mydigischool;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.Spinner;
import android.widget.TextView;

import com.valvotra.mydigischool.Fragment.Fragment_PaperTestStart;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The student's online tests (Paper tile) and results (Result tile) against the stub web service. */
public class OnlineTestTest extends AppTestBase {
    /** The test screen startTest opened. */
    private ActivityController<Fragment_PaperTestStart> running;

    @Test
    public void paperTileCountsBothTypesAndListsTheChosenOne() {
        // Tile 0 is Paper. The group type holds two tests and the other type holds one.
        Activity home = openTile(0);
        waitFor("the counts", () -> text(home, R.id.txtcountgroup).equals("2") && text(home, R.id.txtcountother).equals("1"));

        // The other type's list shows its single test.
        home.findViewById(R.id.txtother).performClick();
        RecyclerView list = loadedList(home, R.id.rv_paper);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(texts(list).contains("General Knowledge Quiz"));
    }

    @Test
    public void takingATestStoresTheAnswersAndASecondStartIsRefused() throws Exception {
        Intent start = chooseMathsTest();
        Activity test = startTest(start);
        // B is ticked on question 1, and the volume key that follows must leave the test running.
        test.findViewById(R.id.chk_opt_B).performClick();
        test.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertNull("a volume key ended the test", shownDialog());
        test.findViewById(R.id.btnconfirm).performClick();
        waitFor("question 2", () -> text(test, R.id.txtquestionsno).equals("Q.No. 2 - "));
        // Nothing ticked on question 2: no letter may go with it.
        test.findViewById(R.id.btnconfirm).performClick();
        waitFor("question 3", () -> text(test, R.id.txtquestionsno).equals("Q.No. 3 - "));
        // Final submit on question 3 ends the test, and the activity finishes.
        test.findViewById(R.id.btnfinalsubmit).performClick();
        waitFor("the test to close", test::isFinishing);
        // The dialog count is recorded, the activity destroyed and the clock moved 90 seconds on.
        // A new dialog would mean the countdown fired after the activity was gone.
        int dialogs = ShadowDialog.getShownDialogs().size();
        running.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90));
        assertEquals("the countdown outlived the test", dialogs, ShadowDialog.getShownDialogs().size());

        JSONObject attempt = server.storedAttempt("1", "101");
        // Answers map question id to letter: 11 was answered B, and 12, confirmed with nothing
        // ticked, holds an empty string.
        assertEquals("{\"11\":\"B\",\"12\":\"\"}", attempt.getJSONObject("answers").toString());
        // A non-empty end_date marks the attempt as finished.
        assertTrue(!attempt.getString("end_date").isEmpty());

        // Starting the same test again is refused with a dialog.
        launch(start).findViewById(R.id.btnfinalsubmit).performClick();
        waitForDialog("You have already submitted this test.");
    }

    @Test
    public void theCountdownRunsTheFractionalMinutesAndThenEndsTheTest() throws Exception {
        Activity test = startTest(chooseMathsTest());
        // After one second the display must show one minute and some seconds in the twenties. The
        // regex allows any second in that range, so exact tick timing does not matter.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(text(test, R.id.txtmin), text(test, R.id.txtmin).matches("1 min, 2\\d sec"));

        // Ninety more seconds pass the end of the time, so the timer submits the attempt itself
        // and the activity finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90));
        waitFor("the timer to submit the test", test::isFinishing);
        assertTrue(!server.storedAttempt("1", "101").getString("end_date").isEmpty());
    }

    @Test
    public void backEndsARunningTestAndClosesItOnceTheServerHasIt() throws Exception {
        Activity test = startTest(chooseMathsTest());
        // A full Back press does not finish the activity at once. It finishes only after the
        // server has stored the end date.
        test.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        test.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(test.isFinishing());
        waitFor("the test to close", test::isFinishing);
        assertTrue(!server.storedAttempt("1", "101").getString("end_date").isEmpty());
    }

    @Test
    public void resultsRankTheAttemptsAndTheOwnRowOpensTheAnswerSheet() {
        // Tile 4 is Result, and txtother lists the results of the other test type.
        Activity home = openTile(4);
        home.findViewById(R.id.txtother).performClick();
        RecyclerView results = loadedList(home, R.id.rviewdownline);
        assertTrue(texts(results).containsAll(Arrays.asList("General Knowledge Quiz", "Attempt : 3", "Result Published")));

        // Tapping the first result opens its rank list.
        tap(results, 0);
        RecyclerView ranks = loadedList(home, R.id.rviewdownline);
        String rows = texts(ranks).toString();
        // Stored in the order Meera, Neha, Asha: the server sorts Asha's 2 marks above Neha's 1.
        assertTrue(rows, rows.matches("\\[Rank-1, Meera Shah \\(#103\\) - Pass.*Get Marks: 2, Rank-1, Asha Verma \\(#101\\) - Pass.*Get Marks: 2.*"));

        // Row 1 is Asha's own entry, and it opens her answer sheet with each answer judged Right
        // or Wrong.
        tap(ranks, 1);
        RecyclerView answers = loadedList(home, R.id.rviewdownline);
        assertEquals("Result Details : Asha Verma", text(home, R.id.txtheading));
        assertTrue(texts(answers).containsAll(Arrays.asList("Right Ans. : A", "Student Ans. : A (Right)",
                "Right Ans. : B", "Student Ans. : C (Wrong)")));
    }

    @Test
    public void resultsWithoutTheServerSaySoAndFreeTheScreen() {
        Activity home = openTile(4);
        // The server is stopped before the group's results are requested. The error dialog appears
        // and busy() must clear, so the screen is not left waiting.
        serverDown();
        home.findViewById(R.id.txtgname).performClick();
        waitForDialog("Please check your internet connection");
        assertFalse(busy());
    }

    @Test
    public void anUnpublishedResultIsNotDeclared() {
        Activity home = openTile(4);
        home.findViewById(R.id.txtgname).performClick();
        RecyclerView results = loadedList(home, R.id.rviewdownline);
        // The screen shows the student's class and section.
        assertTrue(texts(home).containsAll(Arrays.asList("Class 8", "A")));
        assertTrue(texts(results).containsAll(Arrays.asList("Maths Weekly Test", "Science Unit Test", "Result Not Declared")));

        // Row 1's rank list opens, but its student row gives a not-declared dialog instead of an
        // answer sheet.
        tap(results, 1);
        RecyclerView ranks = loadedList(home, R.id.rviewdownline);
        tap(ranks, 1);
        waitForDialog("Result not declared yet.");
    }

    @Test
    public void afterASectionChangeAndBackOneTapOpensOneRankList() {
        // Robolectric's own Spinner reports each pick twice; the real one reports it once, as a phone does.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        try {
            Activity home = openTile(4);
            home.findViewById(R.id.txtgname).performClick();
            loadedList(home, R.id.rviewdownline);
            Spinner sections = (Spinner) home.findViewById(R.id.spsection);
            for (int section : new int[]{2, 1}) { // B, then back to A
                sections.setSelection(section);
                shadowOf(Looper.getMainLooper()).idle();
                loadedList(home, R.id.rviewdownline);
            }
            FragmentManager screens = ((FragmentActivity) home).getSupportFragmentManager();
            // The back stack is counted before the tap. After two section changes, one tap must
            // add exactly one entry.
            int depth = screens.getBackStackEntryCount();
            tap(loadedList(home, R.id.rviewdownline), 1);
            loadedList(home, R.id.rviewdownline);
            assertEquals("one tap opened one rank list", depth + 1, screens.getBackStackEntryCount());
        } finally {
            // Clearing the property in finally returns the other tests to Robolectric's default
            // Spinner, even when an assertion fails.
            System.clearProperty("robolectric.useRealSpinnerSelection");
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The student's home once the profile is in, with the given tile tapped. */
    private static Activity openTile(int tile) {
        Activity home = studentHome();
        waitFor("the profile", () -> text(home, R.id.txtname).contains("Asha"));
        tap((RecyclerView) home.findViewById(R.id.rv_home), tile);
        return home;
    }

    /** The list under this id once every request the screen sent has answered. */
    private static RecyclerView loadedList(Activity activity, int id) {
        // Waiting for busy() to clear as well as for the adapter avoids reading a list whose later
        // reload is still pending.
        waitFor("the list to load", () -> !busy() && activity.findViewById(id) != null
                && ((RecyclerView) activity.findViewById(id)).getAdapter() != null);
        return (RecyclerView) activity.findViewById(id);
    }

    /** Paper → the group's list (loaded twice, by onCreateView and onResume) → one tap on the Maths test. */
    private Intent chooseMathsTest() {
        Activity home = openTile(0);
        home.findViewById(R.id.txtgname).performClick();
        tap(loadedList(home, R.id.rv_paper), 0);
        Intent start = shadowOf(home).getNextStartedActivity();
        assertEquals(Fragment_PaperTestStart.class.getName(), start.getComponent().getClassName());
        assertNull("one tap started the test screen twice", shadowOf(home).getNextStartedActivity());
        return start;
    }

    private Activity startTest(Intent start) {
        // The controller is kept in running so that a test can pause, stop and destroy this
        // activity itself.
        running = Robolectric.buildActivity(Fragment_PaperTestStart.class, start).setup();
        Activity test = running.get();
        // On the start screen the final-submit button begins the test, and the questions layout
        // appears once they have loaded.
        test.findViewById(R.id.btnfinalsubmit).performClick();
        waitFor("the questions", () -> test.findViewById(R.id.lnquestion).isShown());
        return test;
    }
}
