/*
 * Writes to the Android log and skips empty messages. logInfo and logError pass the message
 * through unchanged. Only logErrorWithDetail masks text: it keeps its message as a plain prefix
 * and masks the detail appended after it.
 */
package app.util;

import android.text.TextUtils;
import android.util.Log;

import java.util.regex.Pattern;

public class MaskedLog {
    /**
     * The pattern is tested one character at a time. A character matches when it is an ASCII digit
     * or letter, the '|' inside the class, or a character from U+4E00 to U+9FA5; no other
     * character is ever masked.
     */
    private static final Pattern maskPattern = Pattern.compile("[0-9]*[a-z|A-Z]*[\u4e00-\u9fa5]*");

    private static String maskOptional(String message, boolean addMask) {
        StringBuilder sb = new StringBuilder(512);
        if (!TextUtils.isEmpty(message)) {
            if (addMask) {
                sb.append(maskText(message));
            } else {
                sb.append(message);
            }
        }
        return sb.toString();
    }

    public static void logInfo(String tag, String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        Log.i(tag, maskOptional(message, false));
    }

    private static String buildMessage(String prefix, String message) {
        StringBuilder sb = new StringBuilder(512);
        if (!TextUtils.isEmpty(prefix)) {
            sb.append(prefix);
        }
        if (!TextUtils.isEmpty(message)) {
            sb.append(maskText(message));
        }
        return sb.toString();
    }

    public static void logErrorWithDetail(String tag, String message, String detail) {
        // Returns early only when both are empty; either one alone is still logged.
        if (TextUtils.isEmpty(message) && TextUtils.isEmpty(detail)) {
            return;
        }
        Log.e(tag, buildMessage(message, detail));
    }

    public static void logError(String tag, String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        Log.e(tag, maskOptional(message, false));
    }

    // Replaces every second character that matches the pattern with '*'
    private static String maskText(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        int strlen = str.length();
        // A one-character string becomes a single '*', whether or not it matches.
        if (1 == strlen) {
            return String.valueOf('*');
        }

        StringBuilder sb = new StringBuilder(strlen);
        // count numbers the matching characters from 1, so the 2nd, 4th and later even-numbered
        // ones are masked, and other characters do not advance it. Example: "ab-12" keeps a, masks
        // b, leaves -, keeps 1 and masks 2, giving "a*-1*".
        int count = 1;
        char temp;
        for (int i = 0; i < strlen; i++) {
            temp = str.charAt(i);
            boolean matches = maskPattern.matcher(String.valueOf(temp)).matches();
            if (matches) {
                if (count % 2 == 0) {
                    temp = '*';
                }
                count++;
            }
            sb.append(temp);
        }
        return sb.toString();
    }
}
