/*
 * Digests the UTF-8 bytes of a string and renders each byte as two lowercase hex digits, high
 * nibble first. MD5's 16 bytes give 32 characters and SHA-1's 20 give 40. A null string is wrapped
 * in IllegalStateException.
 */
package com.evvalio.apps.tools.crypto;

import java.security.MessageDigest;

/**
 * 摘要工具: MD5_32 为 32 位小写十六进制 MD5, MD5_16 为其中间 16 位,
 * MD5_40 为 40 位十六进制摘要(SHA-1), 用作设备号。
 */
public class MD5 {

    public static String MD5_32(String str) {
        return hex("MD5", str);
    }

    public static String MD5_16(String str) {
        // substring(8, 24) keeps characters 8 through 23, the middle 16 of the 32.
        return MD5_32(str).substring(8, 24);
    }

    public static String MD5_40(String str) {
        return hex("SHA-1", str);
    }

    private static String hex(String algorithm, String str) {
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            byte[] digest = md.digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // The mask stops a negative byte from sign-extending: 0xa3 is -93, -93 >> 4 is -6,
                // and -6 & 0xf is 10, giving 'a'.
                sb.append(Character.forDigit((b >> 4) & 0xf, 16));
                sb.append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
