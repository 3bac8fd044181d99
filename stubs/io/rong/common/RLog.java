// Stand-in for the RongCloud IM SDK's logger (not served by any registry): writes to android.util.Log.
package io.rong.common;

import android.util.Log;

public class RLog {
    public static int e(String tag, String msg) {
        return Log.e(tag, String.valueOf(msg));
    }
}
