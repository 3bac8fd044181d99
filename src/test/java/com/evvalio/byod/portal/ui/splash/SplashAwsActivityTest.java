/*
 * Checks how the launcher routes the user. With nothing stored, SplashAwsActivity must open
 * LoginAwsActivity and finish, and the login screen must show its fields with next disabled. With
 * a stored session whose login reply had no registerDate, it must open one of the two home
 * activities.
 */
package com.evvalio.byod.portal.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.evvalio.byod.portal.ActivityCustomHome;
import com.evvalio.byod.portal.ActivityHome;
import com.evvalio.byod.portal.AwsApplication;
import com.evvalio.byod.portal.R;
import com.evvalio.byod.portal.modellib.MsgTestSession;
import com.evvalio.byod.portal.ui.login.LoginAwsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher with nothing stored routes to the login screen, which shows its fields. */
@RunWith(RobolectricTestRunner.class)
public class SplashAwsActivityTest {

    @Test
    public void launcherWithoutSessionOpensLogin() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AwsApplication);
        SplashAwsActivity splash = Robolectric.buildActivity(SplashAwsActivity.class).setup().get();
        // Routing is posted to the main looper, so it is drained before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginAwsActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        LoginAwsActivity login = Robolectric.buildActivity(LoginAwsActivity.class, next).setup().get();
        // Account, password, next, consent and server-settings controls must all be visible on
        // arrival.
        for (int id : new int[]{R.id.txtAccount, R.id.txtPwd, R.id.next_btn, R.id.yinsi_checkbox, R.id.sensior_title}) {
            assertEquals(View.VISIBLE, login.findViewById(id).getVisibility());
        }
        // With nothing entered, the next button must start disabled.
        assertTrue(!login.findViewById(R.id.next_btn).isEnabled());
    }

    @Test
    public void storedSessionWithoutRegisterDateOpensHome() {
        // MsgTestSession.login stores a real session. Removing registerDate first gives a stored
        // reply without that field.
        MsgTestSession.login("alice", "alice123", store -> store.seed.getJSONObject("loginConfig").remove("registerDate"));
        SplashAwsActivity splash = Robolectric.buildActivity(SplashAwsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Either home activity is accepted, since which one opens depends on the stored tab
        // config.
        Intent next = shadowOf(splash).getNextStartedActivity();
        String name = next.getComponent().getClassName();
        assertTrue(name, name.equals(ActivityHome.class.getName()) || name.equals(ActivityCustomHome.class.getName()));
    }
}
