package com.valvotra.mydigischool;

import android.app.Activity;

import com.valvotra.mydigischool.Activity.ActivityLoginselection;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start: runs the stub web service, launches the launcher Activity under Robolectric (the
 * app's host here) and prints what its screen shows. Run with: mvn -q test -Dtest=Start
 */
public class Start extends AppTestBase {
    @Test
    public void launch() {
        Activity activity = Robolectric.buildActivity(ActivityLoginselection.class).setup().get();
        // The condition is always true, so this only lets the base class's waiting step run once
        // before the screen is printed.
        waitFor("the launcher to settle", () -> true);
        System.out.println("Web service: " + server.url());
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        for (String text : texts(activity)) {
            System.out.println("  " + text);
        }
    }
}
