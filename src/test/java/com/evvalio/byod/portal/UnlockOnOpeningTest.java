/*
 * Checks the unlock screens that the home screen opens after login, and the security setting that
 * switches fingerprint unlock on. Each test logs in and grants the phone-state and storage
 * permissions, then sets preferences through PreferenceHelper, builds a home activity and reads
 * what it opens. The outcomes checked are the gesture lock, the fingerprint lock, or a dialog
 * asking for a gesture when unlock is forced. Face results are also fed straight to
 * FaceLoginCallback to check that only a match for the logged-in user passes.
 */
package com.evvalio.byod.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.TextView;

import com.baidu.aip.fl.model.RegResult;
import com.evvalio.byod.portal.modelkit.setting.ActivitySettingSafe2;
import com.evvalio.byod.portal.modelkit.setting.GestureCreateActivity;
import com.evvalio.byod.portal.modelkit.setting.GestureStartActivity;
import com.evvalio.byod.portal.modellib.MsgTestSession;
import com.evvalio.byod.portal.util.PreferenceHelper;
import com.star.lockpattern.widget.LockPatternView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

/** Unlock on opening, the prompt to set one up when the server forces it, and the fingerprint switch of the security settings: the home screen
 * asks for the unlock that is switched on before it can be used. */
@RunWith(RobolectricTestRunner.class)
public class UnlockOnOpeningTest {

    /**
     * The application returned by the login, used for permissions, preferences and system
     * services.
     */
    private Application app;

    @Before
    public void logIn() {
        app = (Application) MsgTestSession.login("alice", "alice123");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The first screen the home screen opened. */
    private Intent homeOpens() {
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        MsgTestSession.waitFor(() -> true);
        // Returns null if the home screen started nothing.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void gestureLockShowsOnOpeningAndUnlocksOnlyWithTheStoredPattern() throws Exception {
        // Gesture unlock is switched on with a stored pattern before the home screen opens, so the
        // home screen must open the gesture lock.
        PreferenceHelper.setGestureOpen(app, true);
        PreferenceHelper.setGesturePwd(app, "0125");
        Intent open = homeOpens();
        assertEquals(GestureStartActivity.class.getName(), open.getComponent().getClassName());
        GestureStartActivity lock = Robolectric.buildActivity(GestureStartActivity.class, open).setup().get();
        // The pattern listener is a private field, read by reflection so that patterns can be fed
        // without touch events.
        java.lang.reflect.Field f = GestureStartActivity.class.getDeclaredField("patternListener");
        f.setAccessible(true);
        LockPatternView.OnPatternListener listener = (LockPatternView.OnPatternListener) f.get(lock);
        LockPatternView.Cell a = LockPatternView.Cell.of(0, 0);
        LockPatternView.Cell b = LockPatternView.Cell.of(0, 1);
        LockPatternView.Cell c = LockPatternView.Cell.of(0, 2);
        // The two patterns share their first three cells and differ in the last one; the first
        // must show the first error text and leave the screen open.
        listener.onPatternComplete(Arrays.asList(a, b, c, LockPatternView.Cell.of(1, 1)));
        assertEquals(lock.getString(R.string.gesture_error1), ((TextView) lock.findViewById(R.id.messageTv)).getText().toString());
        assertTrue(!lock.isFinishing());
        // The matching pattern must finish the lock screen.
        listener.onPatternComplete(Arrays.asList(a, b, c, LockPatternView.Cell.of(1, 2)));
        assertTrue(lock.isFinishing());
    }

    @Test
    public void fingerprintSwitchedOnLocksTheNextOpening() {
        // The shadow sensor reports hardware and one enrolled fingerprint, so the settings switch
        // can be turned on.
        ShadowFingerprintManager sensor = Shadow.extract(app.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        ActivitySettingSafe2 safe = MsgTestSession.securitySettings();
        ((CheckBox) safe.findViewById(R.id.open_finger)).setChecked(true);
        // A successful scan after checking the box must set both fingerprint preferences.
        sensor.authenticationSucceeds();
        assertTrue(PreferenceHelper.getEnableFinger(app));
        assertTrue(PreferenceHelper.getCheckFinger(app));

        // With fingerprint unlock on, the next home screen must open the fingerprint lock, which
        // stays open until the sensor succeeds again.
        Intent lock = homeOpens();
        assertEquals(FingerPrintActivity.class.getName(), lock.getComponent().getClassName());
        FingerPrintActivity screen = Robolectric.buildActivity(FingerPrintActivity.class, lock).setup().get();
        assertTrue(!screen.isFinishing());
        sensor.authenticationSucceeds();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void forcedUnlockAsksToSetAGesture() {
        // the login reply's forceFingerPwd; no face, no fingerprint sensor, no gesture yet
        PreferenceHelper.setForceFingerPwd(app, true);
        ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
        // Three seconds of looper time let the home screen show its dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.dialog_ges_tips),
                ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        // Drains every intent started so far, so the one read after the click is the gesture
        // creation screen.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // screens opened on the way in
        }
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs any work posted by the positive button before the started screen is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(GestureCreateActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anotherEnrolledUsersFaceDoesNotUnlock() {
        // alice's own face unlocks; bob, enrolled in the same group, matched at alice's lock screen does not
        ActivityCustomHome home = Robolectric.buildActivity(ActivityCustomHome.class).get();
        // A result whose matched user id is the logged-in user's must show no toast.
        new FaceLoginCallback(home).onResult(new RegResult("{\"error_code\":0,\"result\":{\"user_list\":[{\"user_id\":\"alice\",\"score\":95}]}}"));
        assertNull(ShadowToast.getTextOfLatestToast());
        // The same score under another user id must show the face verification failure text.
        new FaceLoginCallback(home).onResult(new RegResult("{\"error_code\":0,\"result\":{\"user_list\":[{\"user_id\":\"bob\",\"score\":95}]}}"));
        assertEquals(home.getString(R.string.face_verify_fail), ShadowToast.getTextOfLatestToast());
    }
}
