/*
 * Wraps android.util.Base64 so failures do not reach the caller. Any exception is logged with its
 * class name and message. Encoding then returns an empty string and decoding an empty byte array,
 * which callers cannot tell apart from the result of empty input.
 */
package app.util;

import android.util.Base64;
import android.util.Log;

public class SafeBase64 {
    private static final String tag = "SafeBase64";

    public static String encodeBase64(byte[] base64Param, int flag) {
        String temp = "";
        try {
            temp = Base64.encodeToString(base64Param, flag);
        } catch (Exception e) {
            Log.e(tag, e.getClass().getSimpleName() + " , message5 : " + e.getMessage());
        }

        return temp;
    }

    public static byte[] decodeBase64(String str, int flag) {
        byte[] temp = new byte[0];
        try {
            temp = Base64.decode(str, flag);
        } catch (Exception e) {
            Log.e(tag, e.getClass().getSimpleName() + " , message2 : " + e.getMessage());
        }
        return temp;
    }
}
