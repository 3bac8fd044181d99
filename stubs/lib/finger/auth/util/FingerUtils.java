// Stand-in for the fingerprint-auth utility library (lib.finger.auth, not served by any registry): turns
// fingerprint unlock on or off, in the state that lib.fingerprint.base.util.FingerprintUtil reads.
package lib.finger.auth.util;

import android.content.Context;

import lib.fingerprint.base.util.FingerprintUtil;

public class FingerUtils {

    public static void setPortalFingerOpen(Context context) {
        FingerprintUtil.setFingerprintOpen(context, true);
    }

    public static void clearPortalFinger(Context context) {
        FingerprintUtil.setFingerprintOpen(context, false);
    }
}
