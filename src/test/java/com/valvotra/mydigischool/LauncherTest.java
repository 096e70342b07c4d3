/*
 * Checks the launcher. It must show the Student Login and Institute Login labels, and each button
 * must start its own login form. Each form is then built from the started intent and must show its
 * login button. getNextStartedActivity removes the intent it returns, so reading again after the
 * second click yields the admin form's intent, not the student one.
 */
package com.valvotra.mydigischool;

import android.app.Activity;
import android.content.Intent;

import com.valvotra.mydigischool.Activity.ActivityLoginselection;
import com.valvotra.mydigischool.Activity.Activity_Login_Form;
import com.valvotra.mydigischool.Activity.Activity_Login_FormAdmin;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LauncherTest extends AppTestBase {
    @Test
    public void launcherOffersBothLoginsAndEachOpensItsForm() {
        Activity launcher = Robolectric.buildActivity(ActivityLoginselection.class).setup().get();
        assertTrue(texts(launcher).contains("Student Login"));
        assertTrue(texts(launcher).contains("Institute Login"));

        launcher.findViewById(R.id.btnstudentlogin).performClick();
        Intent student = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Activity_Login_Form.class.getName(), student.getComponent().getClassName());
        Activity form = Robolectric.buildActivity(Activity_Login_Form.class, student).setup().get();
        assertTrue(form.findViewById(R.id.btnlogin).isShown());

        launcher.findViewById(R.id.btnadminlogin).performClick();
        Intent admin = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Activity_Login_FormAdmin.class.getName(), admin.getComponent().getClassName());
        Activity adminForm = Robolectric.buildActivity(Activity_Login_FormAdmin.class, admin).setup().get();
        assertTrue(adminForm.findViewById(R.id.btnlogin).isShown());
    }
}
