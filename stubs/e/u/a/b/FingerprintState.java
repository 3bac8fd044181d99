// Stand-in for the biometric-prompt library that the tree names obfuscated as e.u.a (see
// ../FingerprintCallback): whether fingerprint unlock is on (the state of
// lib.fingerprint.base.util.FingerprintUtil) and the secret that a recognised finger unlocks.
package e.u.a.b;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.SecureRandom;

import lib.fingerprint.base.util.FingerprintUtil;

public class FingerprintState {

    /** Whether the unlock secret is bound to the enrolled finger (true once a finger was recognised). */
    public static boolean encrypted;

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("fingerprint_stand_in", Context.MODE_PRIVATE);
    }

    /** The device has a fingerprint sensor. */
    public static boolean isSupported(Context context) {
        return FingerprintUtil.isFingerprintSupported(context);
    }

    public static boolean isOpen(Context context) {
        return FingerprintUtil.isFingerprintOpen(context);
    }

    /** Turns fingerprint unlock on, making the unlock secret if there is none yet. */
    public static void open(Context context) {
        if (!prefs(context).contains("secret")) {
            byte[] secret = new byte[16];
            new SecureRandom().nextBytes(secret);
            prefs(context).edit().putString("secret", Base64.encodeToString(secret, Base64.NO_WRAP)).apply();
        }
        encrypted = true;
        FingerprintUtil.setFingerprintOpen(context, true);
    }

    /** Turns fingerprint unlock off and forgets the secret. */
    public static void close(Context context) {
        encrypted = false;
        prefs(context).edit().remove("secret").apply();
        FingerprintUtil.setFingerprintOpen(context, false);
    }

    public static String getEncryptData(Context context) {
        return prefs(context).getString("secret", "");
    }
}
