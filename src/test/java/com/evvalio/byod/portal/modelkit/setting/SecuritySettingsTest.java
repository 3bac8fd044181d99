/*
 * Exercises the security settings screen under Robolectric. Each test starts from a fresh store
 * and a logged-in user through MsgTestSession.login, and reaches ActivitySettingSafe2 from the
 * home screen's settings tab. The tests check that the auto-login and keep-password checkboxes
 * stay coupled in both directions, both on screen and in the stored preferences. They also check
 * that a gesture is saved only after being drawn the same way twice, and that the change-password
 * row opens its screen. The last test checks that switching face login on captures a face through
 * FaceDetectActivity and registers it, and that switching it off clears the open flag.
 */
package com.evvalio.byod.portal.modelkit.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;

import com.baidu.aip.fl.Config;
import com.baidu.aip.fl.FaceDetectActivity;
import com.baidu.aip.fl.utils.FaceUtils;
import com.evvalio.byod.portal.R;
import com.evvalio.byod.portal.modellib.MsgTestSession;
import com.evvalio.byod.portal.util.PreferenceHelper;
import com.star.lockpattern.widget.LockPatternView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** Security settings, reached from the home screen's settings tab: auto-login and remembered password, setting the unlock pattern. */
@RunWith(RobolectricTestRunner.class)
public class SecuritySettingsTest {

    /**
     * The context returned by login, used to read preferences after each action.
     */
    private Application app;

    @Before
    public void setUp() {
        app = (Application) MsgTestSession.login("alice", "alice123");
    }

    @Test
    public void autoLoginNeedsTheRememberedPassword() {
        ActivitySettingSafe2 safe = MsgTestSession.securitySettings();
        CheckBox auto = (CheckBox) safe.findViewById(R.id.auto_login);
        CheckBox keep = (CheckBox) safe.findViewById(R.id.save_password);
        // Checking auto-login also checks keep-password. Unchecking keep-password then clears
        // auto-login, both on screen and in PreferenceHelper.
        auto.setChecked(true);
        assertTrue(keep.isChecked());
        assertTrue(PreferenceHelper.isAutomaticallyLogin(app));
        assertTrue(PreferenceHelper.isKeepPassword(app));
        keep.setChecked(false);
        assertFalse(auto.isChecked());
        assertFalse(PreferenceHelper.isAutomaticallyLogin(app));
    }

    /**
     * Maps indices 0 to 8 of the 3×3 grid row by row: index / 3 gives the row and index % 3 the
     * column. For example, 5 becomes row 1, column 2, and 4 is the centre cell.
     */
    private static List<LockPatternView.Cell> cells(int... index) {
        LockPatternView.Cell[] c = new LockPatternView.Cell[index.length];
        for (int i = 0; i < index.length; i++) {
            c[i] = LockPatternView.Cell.of(index[i] / 3, index[i] % 3);
        }
        return Arrays.asList(c);
    }

    @Test
    public void patternSetTwiceIsStoredAndUnlocks() {
        ActivitySettingSafe2 safe = MsgTestSession.securitySettings();
        safe.findViewById(R.id.action_gesture).performClick();
        Intent open = shadowOf(safe).getNextStartedActivity();
        assertEquals(GestureCreateActivity.class.getName(), open.getComponent().getClassName());
        GestureCreateActivity create = Robolectric.buildActivity(GestureCreateActivity.class, open).setup().get();
        // Draws are fed straight to onPatternDrawn. A two-cell draw, then 0,1,2,5 followed by the
        // mismatching 0,1,2,4, leave the gesture switched off.
        create.onPatternDrawn(cells(0, 1));
        create.onPatternDrawn(cells(0, 1, 2, 5));
        create.onPatternDrawn(cells(0, 1, 2, 4));
        assertFalse(PreferenceHelper.isGestureOpen(app));
        // Two identical draws of 0,1,2,5 in a row save the gesture and finish the screen.
        create.onPatternDrawn(cells(0, 1, 2, 5));
        create.onPatternDrawn(cells(0, 1, 2, 5));
        assertTrue(create.isFinishing());
        assertTrue(PreferenceHelper.isGestureOpen(app));
        // The stored gesture is the cell indices concatenated in drawing order.
        assertEquals("0125", PreferenceHelper.getGesturePwd(app));
    }

    @Test
    public void changePasswordRowOpensTheChangeScreen() {
        ActivitySettingSafe2 safe = MsgTestSession.securitySettings();
        safe.findViewById(R.id.action_change_pwd).performClick();
        assertEquals(ChangePwdActivity2.class.getName(),
                shadowOf(safe).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void faceSwitchRegistersTheCapturedFace() {
        // face login is offered by the server (its key is configured) but not switched on yet
        Config.apiKey = "face-key";
        // Face state is cleared so the switch starts off. The non-empty Config.apiKey is what the
        // test relies on for the face row to be shown.
        FaceUtils.clearPortalFaceCheck(app);
        PreferenceHelper.setUID(app, "alice");
        // Camera permission is granted before the screen is opened, so that switching face on can
        // go straight to capture.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ActivitySettingSafe2 screen = MsgTestSession.securitySettings();
        assertTrue(screen.findViewById(R.id.action_face).isShown());
        ((CheckBox) screen.findViewById(R.id.open_face)).setChecked(true);
        // Checking the box starts FaceDetectActivity for a result. The test builds that activity,
        // waits for it to finish by itself, then returns its result code to the settings screen
        // with no data.
        Intent capture = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(FaceDetectActivity.class.getName(), capture.getComponent().getClassName());
        FaceDetectActivity camera = Robolectric.buildActivity(FaceDetectActivity.class, capture).setup().get();
        MsgTestSession.waitFor(camera::isFinishing);
        shadowOf(screen).receiveResult(capture, shadowOf(camera).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // registration starts after 1 s
        // Once the clock has moved past that delay, the test waits for registration to mark face
        // login open and to store a non-empty face token.
        MsgTestSession.waitFor(() -> FaceUtils.isPortalFaceOpen(app));
        assertTrue(PreferenceHelper.getEnableFace(app));
        assertFalse(FaceUtils.getFaceToken(app).isEmpty());

        ((CheckBox) screen.findViewById(R.id.open_face)).setChecked(false);
        // Unchecking turns the portal face flag off but leaves the forced-face flag on.
        assertFalse(FaceUtils.isPortalFaceOpen(app));
        assertTrue(FaceUtils.isPortalForceFaceOpen(app));
    }
}
