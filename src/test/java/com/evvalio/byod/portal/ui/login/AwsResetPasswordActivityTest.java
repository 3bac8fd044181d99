/*
 * Walks the forgotten-password flow from the login screen. The forget link starts the reset
 * activity, which is built from that same intent and then moves through its verify-code and
 * change-password states as the server answers. The server store is the shared record the test
 * reads back: the SMS code it issued, the user's stored password and the request log. Each step
 * clicks a button and then waits with await, because replies come back asynchronously and
 * main-looper callbacks run only when the looper is idled.
 */
package com.evvalio.byod.portal.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.evvalio.byod.portal.R;
import com.evvalio.byod.portal.modelkit.widget.AwsClearWriteEditText;
import com.evvalio.byod.portal.util.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import server.PlatformServer;

/** Resetting a forgotten password with an SMS code, from the login screen, against the platform server. */
@RunWith(RobolectricTestRunner.class)
public class AwsResetPasswordActivityTest {

    /**
     * Polls up to 500 rounds, idling the main looper each round so posted UI updates run, then
     * pausing 10 ms, for about 5 seconds at most. It returns quietly on timeout, so the assertion
     * that follows reports the failure.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void codeThenNewPassword() throws Exception {
        // Clears the shared server store, so no SMS code or password change is left from an
        // earlier test.
        PlatformServer.reset();
        // Points the app at the server's domain before the login screen is built.
        PreferenceHelper.setDomain(RuntimeEnvironment.getApplication(), PlatformServer.domain());
        LoginAwsActivity login = Robolectric.buildActivity(LoginAwsActivity.class).setup().get();
        login.findViewById(R.id.forget_pwd).performClick();
        // Reuses the intent the login screen started, so the reset screen gets whatever extras it
        // set.
        Intent open = shadowOf(login).getNextStartedActivity();
        final AwsResetPasswordActivity reset = Robolectric.buildActivity(AwsResetPasswordActivity.class, open).setup().get();

        assertTrue(reset.findViewById(R.id.verifyCode).findViewById(R.id.tv_verifyCode).isShown());
        ((AwsClearWriteEditText) reset.findViewById(R.id.account)).setText("13800000001");
        reset.findViewById(R.id.verifyCode).findViewById(R.id.tv_verifyCode).performClick();
        // Waits for both the code on the server and the state change, because the code can exist
        // before the screen has switched state.
        await(() -> PlatformServer.store().smsCode("alice") != null
                && reset.resetPasswordState == AwsResetPasswordActivity.ResetPasswordState.RESET_PASSWORD_VERIFY_CODE);
        String code = PlatformServer.store().smsCode("alice");
        // On failure the message shows the latest toast and the reset text, to explain why no code
        // was issued.
        assertNotNull(org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " / " + reset.resetToast.getText(), code);

        // one wrong code: its message shows and the code can be entered again
        ((AwsClearWriteEditText) reset.findViewById(R.id.verifyCode)).setText(code.equals("111111") ? "222222" : "111111");
        // Captured before the click, so the wait below ends as soon as the message text changes.
        final String sent = reset.resetToast.getText().toString();
        reset.findViewById(R.id.actionButton).performClick();
        await(() -> !sent.equals(reset.resetToast.getText().toString()));
        // The wrong code leaves the state at verify code, so the right code can be entered next.
        assertEquals("验证码错误", reset.resetToast.getText().toString());
        assertEquals(AwsResetPasswordActivity.ResetPasswordState.RESET_PASSWORD_VERIFY_CODE, reset.resetPasswordState);

        ((AwsClearWriteEditText) reset.findViewById(R.id.verifyCode)).setText(code);
        reset.findViewById(R.id.actionButton).performClick();
        await(() -> reset.findViewById(R.id.ll_reset_password).getVisibility() == View.VISIBLE);
        assertEquals(AwsResetPasswordActivity.ResetPasswordState.RESET_PASSWORD_CHANGE_PASSWORD, reset.resetPasswordState);

        ((AwsClearWriteEditText) reset.findViewById(R.id.newPassword)).setText("alice789");
        ((AwsClearWriteEditText) reset.findViewById(R.id.confirmPassword)).setText("alice789");
        reset.findViewById(R.id.actionButton).performClick();
        // A successful change finishes the activity, so the wait ends on isFinishing.
        await(reset::isFinishing);
        assertTrue(reset.isFinishing());
        assertEquals("alice789", PlatformServer.store().user("alice").getString("password"));
        // the new password reached the server in the body, not in a request address
        assertFalse(PlatformServer.store().requests.toString().contains("alice789"));
    }
}
