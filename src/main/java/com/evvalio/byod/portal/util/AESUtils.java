/*
 * Encrypts a text for the login request's enpwd parameter and returns the result as a single
 * Base64 line.
 */
package com.evvalio.byod.portal.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES of the login request's enpwd: AES/ECB/PKCS5Padding with the given 16-character key,
 * Base64 (no line breaks).
 */
public class AESUtils {

    public static String encrypt(String text, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // The key's UTF-8 bytes must be 16, 24 or 32 long; any other length makes init fail,
            // and the method then returns an empty string.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
            byte[] out = cipher.doFinal(text.getBytes("UTF-8"));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
