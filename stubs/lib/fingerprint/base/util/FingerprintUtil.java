// Stand-in for the fingerprint-lock utility library (lib.fingerprint.base, not served by any registry;
// the tree also imports it as security.fingerprint.lock.util and security.lock.fingerprint.util, now
// pointed here). Whether fingerprint unlock is on is kept in the SharedPreferences file
// "fingerprint_stand_in" (key "open"), shared with lib.finger.auth.util.FingerUtils and the biometric
// prompt stand-in (e.u.a). The sensor is the framework's FingerprintManager: on the JVM Robolectric's
// shadow, which has no hardware and no finger until a test sets them.
package lib.fingerprint.base.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

public class FingerprintUtil {

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("fingerprint_stand_in", Context.MODE_PRIVATE);
    }

    @SuppressWarnings("deprecation")
    private static FingerprintManager manager(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return null;
        }
        try {
            return (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The device has a fingerprint sensor. */
    @SuppressWarnings("deprecation")
    public static boolean isFingerprintSupported(Context context) {
        FingerprintManager manager = manager(context);
        try {
            return manager != null && manager.isHardwareDetected();
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** The device has a sensor and at least one enrolled finger. */
    @SuppressWarnings("deprecation")
    public static boolean isFingerprintAvailable(Context context) {
        FingerprintManager manager = manager(context);
        try {
            return isFingerprintSupported(context) && manager.hasEnrolledFingerprints();
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Fingerprint unlock can be offered on this device (it has a sensor). */
    public static boolean isFingerprintEnabled(Context context) {
        return isFingerprintSupported(context);
    }

    /** The user has turned fingerprint unlock on. */
    public static boolean isFingerprintOpen(Context context) {
        return prefs(context).getBoolean("open", false);
    }

    public static void setFingerprintOpen(Context context, boolean open) {
        prefs(context).edit().putBoolean("open", open).apply();
    }

    /** Notes that an unlock check (gesture or fingerprint) is being started now. */
    public static void prepareVerify(Context context) {
        prefs(context).edit().putLong("verify_started", System.currentTimeMillis()).apply();
    }

    /** Notes that a gesture unlock check is being started now. */
    public static void prepareGestureVerify(Context context) {
        prepareVerify(context);
    }
}
