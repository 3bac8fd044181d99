/*
 * Two stateless static helpers: a test for blank text and a Base64-to-UTF-8 decode that accepts
 * null.
 */
package com.evvalio.byod.portal.modellib.policy;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * String checks of the MDM profile parser and the Wi-Fi setup.
 */
public class StringUtil {

    /** True for null, "" and text made of blanks only. */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    /** Decodes Base64 text to a UTF-8 string; null for null or text that is not Base64. */
    public static String getFromBASE64(String s) {
        if (s == null) {
            return null;
        }
        try {
            // Base64.DEFAULT accepts line breaks, and "aGk=" gives "hi"; bad padding or bad
            // characters throw IllegalArgumentException, which is turned into null below.
            return new String(Base64.decode(s, Base64.DEFAULT), Charset.forName("UTF-8"));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
