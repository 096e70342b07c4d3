/*
 * Drives the admin's attendance screens through the real UI. Each test logs in as admin, opens the
 * look-up, picks Class 8, a section and a date, and then marks, edits or submits. It checks the
 * record list, the header totals, the Add button and the toast. The helpers poll views with
 * waitFor rather than sleeping, so their order matters: lookUpClass8A comes before pickDate, and
 * studentRows comes before marks or submit. Server state carries from step to step within a test,
 * so a day saved in one step appears in the next look-up.
 */
package com.valvotra.mydigischool;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.valvotra.mydigischool.Activity.ActivityLoginselection;
import com.valvotra.mydigischool.webserrvice.ProfileSessionManager;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A phone tall enough to show a section's five students at once. */
@Config(qualifiers = "w400dp-h900dp")
public class AttendanceTest extends AppTestBase {

    /**
     * Logs in through the admin button, then waits until the attendance entry exists so that
     * callers can click it straight away.
     */
    private static Activity adminHome() {
        Activity admin = waitForNext(login(R.id.btnadminlogin, "admin", "admin123"));
        waitFor("the admin home", () -> admin.findViewById(R.id.txtattendance) != null);
        return admin;
    }

    /** Taps Attendance and waits for the class spinner (Select Class, Class 8, Class 9). */
    private static void openLookUp(Activity admin) {
        admin.findViewById(R.id.txtattendance).performClick();
        // Waiting for the count as well as the view means the class list has filled before a
        // caller selects position 1 (Class 8).
        waitFor("the class spinner", () -> admin.findViewById(R.id.spclass) != null
                && ((Spinner) admin.findViewById(R.id.spclass)).getCount() == 3);
    }

    /** Waits for the look-up's list of the chosen section. */
    private static RecyclerView records(Activity admin) {
        // This waits for an adapter, not for rows, because a section may have no taken dates; the
        // stored-section test expects zero.
        waitFor("the look-up list", () -> ((RecyclerView) admin.findViewById(R.id.rviewdownline)).getAdapter() != null);
        return (RecyclerView) admin.findViewById(R.id.rviewdownline);
    }

    /** Opens the look-up and chooses Class 8 and section A (Select Section, A, B). */
    private static RecyclerView lookUpClass8A(Activity admin) {
        openLookUp(admin);
        ((Spinner) admin.findViewById(R.id.spclass)).setSelection(1);
        // The section spinner fills only after a class is chosen. A count of 3 is the placeholder
        // plus A and B, and position 1 is A.
        Spinner section = (Spinner) admin.findViewById(R.id.spsection);
        waitFor("Class 8's sections", () -> section.getCount() == 3);
        section.setSelection(1);
        return records(admin);
    }

    /** Picks a date in the date field's picker (month 1-12) and waits for that date's list. */
    private static void pickDate(Activity admin, int year, int month, int day, int rows) {
        admin.findViewById(R.id.etdate).performClick();
        DatePickerDialog picker = (DatePickerDialog) shownDialog();
        // DatePicker months count from zero, so July, given as 7, is passed as 6.
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RecyclerView list = (RecyclerView) admin.findViewById(R.id.rviewdownline);
        // The exact count is the check that the list was filtered. For example, picking 1 July in
        // Class 8 A cuts its two taken dates down to one row.
        waitFor(rows + " records", () -> list.getAdapter().getItemCount() == rows);
    }

    /**
     * The tests expect the Add button to be hidden when the picked date already has a record and
     * visible when it has none.
     */
    private static boolean addShown(Activity admin) {
        return admin.findViewById(R.id.txtaddattandance).getVisibility() == View.VISIBLE;
    }

    /** Each laid-out row's texts. */
    private static List<String> rows(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // Only child views are read, so only rows that are laid out count; the tall-screen
        // qualifier keeps all five students on screen. One row gives, for example, "Section : A
        // 2024-07-01".
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(String.join(" ", texts(list.getChildAt(i))));
        }
        return out;
    }

    /** The checked box of each student row, as one letter each. */
    private static String marks(RecyclerView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            // The boxes are read in P, A, L order and only checked ones add their letter. A row
            // with nothing checked adds nothing, so a result such as "PPAPL" means each of the
            // five rows has exactly one mark.
            for (int box : new int[]{R.id.chkP, R.id.chkA, R.id.chkL}) {
                CheckBox c = (CheckBox) list.getChildAt(i).findViewById(box);
                if (c.isChecked()) out.append(c.getText());
            }
        }
        return out.toString();
    }

    /** Waits for the student rows of the mark or edit screen. */
    private static RecyclerView studentRows(Activity admin) {
        // The submit button and exactly five children together mean the section's five student
        // rows are laid out.
        waitFor("the student rows", () -> admin.findViewById(R.id.txtsubmit) != null
                && ((RecyclerView) admin.findViewById(R.id.rviewdownline)).getChildCount() == 5);
        return (RecyclerView) admin.findViewById(R.id.rviewdownline);
    }

    private static String header(Activity admin) {
        return ((TextView) admin.findViewById(R.id.txtheader)).getText().toString();
    }

    private static void submit(Activity admin, String message) {
        // After submitting, the screen returns to the admin home, so the attendance entry
        // reappears. Only then is the latest toast's view read as a TextView and compared.
        admin.findViewById(R.id.txtsubmit).performClick();
        waitFor("the admin home again", () -> admin.findViewById(R.id.txtattendance) != null);
        assertEquals(message, ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
    }

    @Test
    public void adminHomeOpensAttendanceComingSoonAndExitDialogs() {
        Activity admin = adminHome();

        // The Test tile shows a Coming soon dialog, and its OK button must close it, leaving no
        // dialog shown.
        admin.findViewById(R.id.txttest).performClick();
        waitForDialog("Coming soon").findViewById(R.id.btnok).performClick();
        assertNull(shownDialog());

        // Back on the home asks whether to exit. Answering No must dismiss the dialog and keep the
        // app open.
        admin.onBackPressed();
        waitForDialog("exit the app").findViewById(R.id.dialog_quit_button_no).performClick();
        assertNull(shownDialog());

        openLookUp(admin);
        assertTrue(texts(admin.findViewById(R.id.spclass)).contains("Select Class"));
    }

    @Test
    public void lookUpPreselectsStoredSectionListsTakenDatesAndOffersAddOnlyForAnUntakenDate() {
        Activity admin = adminHome();
        // The class and section a student's login left on this device: Class 8 B.
        ProfileSessionManager prefs = new ProfileSessionManager(admin);
        // Stored ids 1 and 2 stand for the class and section, and the look-up must select them
        // without any spinner clicks.
        prefs.SetSharedPreferences("class_id", "1");
        prefs.SetSharedPreferences("section_id", "2");
        openLookUp(admin);
        RecyclerView list = records(admin);
        Spinner section = (Spinner) admin.findViewById(R.id.spsection);
        // The spinner's texts hold only B, the preselected section, and that section has no taken
        // dates.
        assertEquals(Arrays.asList("B"), texts(section));
        assertEquals(0, list.getAdapter().getItemCount());

        // Add with no date chosen shows an alert instead of opening the mark screen.
        admin.findViewById(R.id.txtaddattandance).performClick();
        waitForDialog("Please select date first").findViewById(R.id.AlertMsgOk).performClick();

        // Position 1 switches to section A, whose two dates are listed newest first.
        section.setSelection(1);
        waitFor("Class 8 A's dates", () -> list.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("Section : A 2024-07-02", "Section : A 2024-07-01"), rows(list));

        // The date field shows the pick as dd-MM-yyyy, while the rows keep yyyy-MM-dd.
        pickDate(admin, 2024, 7, 1, 1);
        assertEquals("01-07-2024", ((TextView) admin.findViewById(R.id.etdate)).getText().toString());
        assertEquals(Arrays.asList("Section : A 2024-07-01"), rows(list));
        assertFalse(addShown(admin));

        // 3 July has no record, so the list is empty and Add is offered.
        pickDate(admin, 2024, 7, 3, 0);
        assertTrue(addShown(admin));
    }

    @Test
    public void markedAttendanceIsListedAndTheStudentSeesHerMark() {
        Activity admin = adminHome();
        lookUpClass8A(admin);
        // 3 July starts empty, so Add opens a fresh mark screen.
        pickDate(admin, 2024, 7, 3, 0);
        admin.findViewById(R.id.txtaddattandance).performClick();
        RecyclerView students = studentRows(admin);
        // Every student starts marked Present.
        assertEquals("PPPPP", marks(students));
        assertTrue(String.join(" ", texts(students.getChildAt(0))).startsWith("Asha Verma"));
        // Clicking A on the first row, Asha Verma, replaces her P, so each row still has one mark.
        students.getChildAt(0).findViewById(R.id.chkA).performClick();
        assertEquals("APPPP", marks(students));
        // A new day reports "saved", while an edit of a taken day reports "updated".
        submit(admin, "Attendance saved successfully");

        RecyclerView list = lookUpClass8A(admin);
        // 3 July now has one record, so the Add button is hidden.
        pickDate(admin, 2024, 7, 3, 1);
        assertEquals(Arrays.asList("Section : A 2024-07-03"), rows(list));
        assertFalse(addShown(admin));

        admin.onBackPressed();
        waitFor("the admin home", () -> admin.findViewById(R.id.txtlogout) != null);
        admin.findViewById(R.id.txtlogout).performClick();
        waitForDialog("Logout").findViewById(R.id.dialog_quit_button_yes).performClick();
        // Confirming logout starts the login selection screen.
        assertEquals(ActivityLoginselection.class.getName(), shadowOf(admin).getNextStartedActivity().getComponent().getClassName());
        Activity home = studentHome();
        waitFor("the student's name", () -> ((TextView) home.findViewById(R.id.txtname)).getText().toString().contains("Asha"));
        RecyclerView tiles = (RecyclerView) home.findViewById(R.id.rv_home);
        // The attendance tile sits at position 13 and is scrolled into view first, so that tap can
        // find a laid-out child.
        tiles.scrollToPosition(13);
        tap(tiles, 13);
        waitFor("the student's dates", () -> home.findViewById(R.id.rviewdownline) != null
                && ((RecyclerView) home.findViewById(R.id.rviewdownline)).getChildCount() == 3);
        // Asha's dates are newest first: 3 July is A from this test, and 2 and 1 July were already
        // stored.
        assertEquals(Arrays.asList("Asha Verma 2024-07-03 A", "Asha Verma 2024-07-02 A", "Asha Verma 2024-07-01 P"),
                rows((RecyclerView) home.findViewById(R.id.rviewdownline)));
    }

    @Test
    public void editShowsTheTakenMarksWithTotalsAndStoresTheChange() {
        Activity admin = adminHome();
        RecyclerView list = lookUpClass8A(admin);
        pickDate(admin, 2024, 7, 1, 1);
        tap(list, 0);
        RecyclerView students = studentRows(admin);
        // On 1 July the third student is A and the fifth is L. The header's P=3, A=1 and L=1 add
        // up to the five rows.
        assertEquals("PPAPL", marks(students));
        assertEquals("Section: A || Date - 2024-07-01|| P=3 || A=1 || L=1", header(admin));
        // Clicking P on the third row moves that student from A to P.
        students.getChildAt(2).findViewById(R.id.chkP).performClick();
        submit(admin, "Attendance updated successfully");

        // Reopening the same day shows that the change was stored, with the totals recomputed as
        // P=4 and A=0.
        RecyclerView again = lookUpClass8A(admin);
        pickDate(admin, 2024, 7, 1, 1);
        tap(again, 0);
        assertEquals("PPPPL", marks(studentRows(admin)));
        assertEquals("Section: A || Date - 2024-07-01|| P=4 || A=0 || L=1", header(admin));
    }

    @Test
    public void aMarkOrEditWhoseListFailedToLoadSubmitsNoOtherDaysMarks() {
        Activity admin = adminHome();
        // 1 July's edit is opened and submitted unchanged. Then 2 July is opened with the server
        // down, so its list never loads. The submit that follows must not store 1 July's PPAPL
        // under 2 July.
        openEdit(admin, lookUpClass8A(admin), 1);
        assertEquals("PPAPL", marks(studentRows(admin)));
        submit(admin, "Attendance updated successfully");

        RecyclerView list = lookUpClass8A(admin);
        pickDate(admin, 2024, 7, 2, 1);
        serverDown();
        tap(list, 0);
        failedLoadThenSubmit(admin, "Attendance updated successfully");
        openEdit(admin, lookUpClass8A(admin), 2);
        // 2 July keeps its own marks, APPPP.
        assertEquals("APPPP", marks(studentRows(admin)));
        submit(admin, "Attendance updated successfully");

        lookUpClass8A(admin);
        // The same check runs for new days. 3 July is saved normally, then 4 July's mark screen
        // fails to load and is submitted. The final pick expects no record for 4 July.
        pickDate(admin, 2024, 7, 3, 0);
        admin.findViewById(R.id.txtaddattandance).performClick();
        studentRows(admin);
        submit(admin, "Attendance saved successfully");
        lookUpClass8A(admin);
        pickDate(admin, 2024, 7, 4, 0);
        serverDown();
        admin.findViewById(R.id.txtaddattandance).performClick();
        failedLoadThenSubmit(admin, "Attendance saved successfully");
        lookUpClass8A(admin);
        pickDate(admin, 2024, 7, 4, 0); // still no record for 4 July
    }

    private void failedLoadThenSubmit(Activity admin, String message) {
        // This waits until the submit button exists and no dialog is shown, so the failed load has
        // settled. Only then does the server come back, so that just the submit reaches it.
        waitFor("the failed load", () -> admin.findViewById(R.id.txtsubmit) != null && shownDialog() == null);
        serverUp();
        submit(admin, message);
    }

    /** Opens the edit screen of Class 8 A's attendance on this day of July 2024. */
    private static void openEdit(Activity admin, RecyclerView list, int day) {
        // Exactly one record is expected for the day, and tapping row 0 opens its edit screen.
        pickDate(admin, 2024, 7, day, 1);
        tap(list, 0);
    }
}
