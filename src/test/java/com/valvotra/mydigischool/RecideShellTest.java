/*
 * Drives the student home screen of the reside-menu shell under Robolectric and checks its
 * navigation. Each test calls openShell, which fills the shared shell field, and later steps read
 * it. screen() is how every check sees the current page: it runs the main looper first so pending
 * fragment changes show up. assertOpens checks one destination by its index: indices 0 to 9 are
 * the fragments in SCREENS, 10 is the store page and 11 is Share & Earn. The home tiles, the menu
 * items and the keys are then each checked against that same order.
 */
package com.valvotra.mydigischool;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvotra.mydigischool.Activity.ActivityLoginselection;
import com.valvotra.mydigischool.Activity.MainActivityRecide;
import com.valvotra.mydigischool.Fragment.ContactUs;
import com.valvotra.mydigischool.Fragment.FragmentAboutus;
import com.valvotra.mydigischool.Fragment.FragmentFees;
import com.valvotra.mydigischool.Fragment.FragmentNotice;
import com.valvotra.mydigischool.Fragment.FragmentQuery;
import com.valvotra.mydigischool.Fragment.FragmentResult;
import com.valvotra.mydigischool.Fragment.FragmentShare;
import com.valvotra.mydigischool.Fragment.FragmentStudentlist;
import com.valvotra.mydigischool.Fragment.FragmentSyllabus;
import com.valvotra.mydigischool.Fragment.Fragment_Home_Page;
import com.valvotra.mydigischool.Fragment.Fragment_Paper;
import com.valvotra.mydigischool.Fragment.Fragmenttmc;
import com.valvotra.mydigischool.ResideMenu.ResideMenuItem;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RecideShellTest extends AppTestBase {
    /** The screens of the tiles Paper to TMC, in tile order. */
    private static final Class<?>[] SCREENS = {Fragment_Paper.class, FragmentFees.class,
            FragmentSyllabus.class, FragmentNotice.class, FragmentResult.class, FragmentQuery.class,
            FragmentAboutus.class, FragmentStudentlist.class, ContactUs.class, Fragmenttmc.class};
    /**
     * The store page expected from the tile just after SCREENS ends, index 10, as a view intent.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.valvotra.mydigischool";

    /**
     * Set by openShell at the start of each test; every helper and assertion below reads it.
     */
    private FragmentActivity shell;

    private void openShell() {
        studentHome();
        // The launched activity is kept as a FragmentActivity so screen() can reach its support
        // fragment manager.
        shell = (FragmentActivity) launch(new Intent(RuntimeEnvironment.getApplication(), MainActivityRecide.class));
    }

    private Object screen() {
        // Fragment transactions posted by a click are only committed when the main looper runs, so
        // without this idle the lookup could still return the previous page.
        shadowOf(Looper.getMainLooper()).idle();
        return shell.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    /** Checks that the click opened the screen, the store page or Share & Earn, then goes back home. */
    private void assertOpens(int index, Runnable click) {
        click.run();
        // For example, index 3 gives SCREENS[3], FragmentNotice; index 10 gives the store and 11
        // gives Share & Earn.
        if (index < SCREENS.length) {
            assertEquals(SCREENS[index], screen().getClass());
            // Pops only after the screen's loading dialog has gone, so the next check starts on
            // the home page with no dialog left open.
            waitFor("the screen's busy dialog to close", () -> shownDialog() == null);
            shell.getSupportFragmentManager().popBackStackImmediate();
        } else {
            // The store and Share & Earn leave the shell by starting an activity, so the check
            // reads the started intent and does not look at the fragment container.
            Intent next = shadowOf(shell).getNextStartedActivity();
            if (index == SCREENS.length) {
                assertEquals(Intent.ACTION_VIEW, next.getAction());
                assertEquals(STORE, next.getDataString());
            } else {
                assertEquals(FragmentShare.class.getName(), next.getComponent().getClassName());
            }
        }
    }

    @Test
    public void shellMenuOpensAndClosesAndHomeTilesOpenTheirScreens() {
        openShell();
        assertEquals("MyCollegeDiggi", ((TextView) shell.findViewById(R.id.txttitle)).getText().toString());
        assertTrue(screen() instanceof Fragment_Home_Page);

        // The Logout entry is only in the view tree while the menu is open, so its text shows
        // whether the menu is open.
        assertFalse(texts(shell).contains("Logout"));
        shell.findViewById(R.id.imgmeanu).performClick();
        assertTrue(texts(shell).contains("Logout"));
        // A press beside the menu list closes it.
        float x = shell.getWindow().getDecorView().getWidth() - 5;
        long t = SystemClock.uptimeMillis();
        shell.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 300, 0));
        assertFalse(texts(shell).contains("Logout"));

        // Twelve tiles: the ten fragments in SCREENS, then the store page, then Share & Earn.
        for (int i = 0; i < 12; i++) {
            // Looked up again on each pass from the fragment that is current after the previous
            // pop, not kept from the first pass.
            RecyclerView tiles = (RecyclerView) ((Fragment_Home_Page) screen()).getView().findViewById(R.id.rv_home);
            tiles.scrollToPosition(i);
            // The lambda needs an effectively final copy of the loop counter.
            int position = i;
            assertOpens(i, () -> tap(tiles, position));
        }
    }

    @Test
    public void menuItemsOpenTheTilesScreensAndLogoutAsks() {
        openShell();
        List<ResideMenuItem> items = new ArrayList<>();
        collectItems(shell.getWindow().getDecorView(), items);
        // The expected count is Home, Profile, the twelve tile destinations and Logout, in the
        // order collectItems finds them.
        assertEquals(15, items.size());

        // Home and Profile leave the home page showing; Paper to Share with Friends follow the tiles.
        for (int i = 0; i < 14; i++) {
            ResideMenuItem item = items.get(i);
            shell.findViewById(R.id.imgmeanu).performClick();
            // Items 0 and 1 must leave the home page showing.
            if (i < 2) {
                item.performClick();
                assertTrue(screen() instanceof Fragment_Home_Page);
            } else {
                // The offset of two lines items up with the tiles: item 2 is checked as tile 0
                // (Paper), and item 13 as index 11 (Share & Earn).
                assertOpens(i - 2, item::performClick);
            }
            // Each item click must close the menu as well as navigate.
            assertFalse(texts(shell).contains("Logout"));
        }

        // The last item, index 14, is Logout. It only asks for confirmation; the switch to the
        // login selection happens after Yes.
        items.get(14).performClick();
        waitForDialog("Are you sure want to Logout?").findViewById(R.id.dialog_quit_button_yes).performClick();
        assertEquals(ActivityLoginselection.class.getName(),
                shadowOf(shell).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shell.isFinishing());
    }

    private void press(int keyCode) {
        // Sends both halves of the key press, then runs the looper so any resulting fragment pop
        // or dialog is in place before the next assertion.
        shell.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        shell.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void backLeavesOneScreenAtATimeOtherKeysNothingAndQuitYesExits() {
        openShell();
        List<ResideMenuItem> items = new ArrayList<>();
        collectItems(shell.getWindow().getDecorView(), items);
        // Items 3 and 5 are tiles 1 and 3, Fees and then Notice, which leaves two screens on the
        // back stack for the Back presses below.
        items.get(3).performClick();
        items.get(5).performClick();
        assertTrue(screen() instanceof FragmentNotice);
        waitFor("the screen's busy dialog to close", () -> shownDialog() == null);

        // A key other than Back must leave the current screen in place.
        press(KeyEvent.KEYCODE_VOLUME_UP);
        assertTrue(screen() instanceof FragmentNotice);
        press(KeyEvent.KEYCODE_BACK);
        assertTrue(screen() instanceof FragmentFees);
        waitFor("the screen's busy dialog to close", () -> shownDialog() == null);
        press(KeyEvent.KEYCODE_BACK);
        assertTrue(screen() instanceof Fragment_Home_Page);
        assertFalse(shell.isFinishing());

        // Back on the home page does not finish the shell at once. It opens the exit dialog, and
        // Yes on that dialog finishes the shell.
        press(KeyEvent.KEYCODE_BACK);
        assertFalse(shell.isFinishing());
        waitForDialog("exit the app").findViewById(R.id.dialog_quit_button_yes).performClick();
        // Yes starts one more activity. When Robolectric launches that activity, it must finish as
        // well.
        assertTrue(launch(shadowOf(shell).getNextStartedActivity()).isFinishing());
    }

    /**
     * Walks the view tree depth first and collects menu items in layout order, which is the order
     * the index checks above depend on. The walk does not look inside a ResideMenuItem.
     */
    private static void collectItems(View view, List<ResideMenuItem> out) {
        if (view instanceof ResideMenuItem) {
            out.add((ResideMenuItem) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectItems(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
