/*
 * Starts a fingerprint scan as soon as it is created and keeps it until a finger matches or the
 * activity is destroyed. A finger that does not match only updates the hint, so the user can try
 * again.
 */
package com.evvalio.byod.portal;

import android.app.Activity;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.widget.TextView;

/**
 * Lock screen shown on top of the home screen when fingerprint unlock is on (see
 * ActivityHome.safeVerify). A recognised finger closes it; back only sends the app to the
 * background, so the home screen cannot be reached without the finger.
 */
public class FingerPrintActivity extends Activity {
    private CancellationSignal cancellationSignal;
    private TextView hintView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finger_print);
        hintView = (TextView) findViewById(R.id.finger_hint);
        // FingerprintManager exists from API 23; below that the manager stays null and the check
        // below closes the screen.
        FingerprintManager manager = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? (FingerprintManager) getSystemService(FINGERPRINT_SERVICE) : null;
        if (manager == null || !manager.isHardwareDetected() || !manager.hasEnrolledFingerprints()) {
            // Nothing to verify with: the lock cannot be shown.
            finish();
            return;
        }
        cancellationSignal = new CancellationSignal();
        // A null crypto object means plain authentication with no key attached. The null handler
        // delivers callbacks on the main thread, where touching hintView is allowed.
        manager.authenticate(null, cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                finish();
            }

            @Override
            public void onAuthenticationFailed() {
                hintView.setText(R.string.finger_verify_fail);
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                // Shows the system's own message; after an error the scan has stopped, and this
                // screen stays open.
                hintView.setText(errString);
            }
        }, null);
    }

    @Override
    public void onBackPressed() {
        // true moves the whole task back even when this activity is not its root.
        moveTaskToBack(true);
    }

    @Override
    protected void onDestroy() {
        // Stops the sensor listening when the screen goes away. The signal is null when onCreate
        // finished early without scanning.
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
        }
        super.onDestroy();
    }
}
