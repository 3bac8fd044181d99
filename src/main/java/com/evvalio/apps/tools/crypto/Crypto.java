/*
 * Both methods pass null through unchanged. They wrap every failure, including an unsupported
 * charset or a bad padding, in IllegalStateException. The context argument is not used. A round
 * trip needs the same key string on both sides.
 */
package com.evvalio.apps.tools.crypto;

import android.content.Context;
import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 本地数据加解密: AES-128, 密钥为 key 的 MD5 摘要, 密文为 Base64(NO_WRAP)。
 * 解密失败(密钥不符或数据损坏)时抛出 IllegalStateException。
 */
public class Crypto {

    public static String encrypt(Context context, String key, String plain) {
        if (plain == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keyOf(key));
            return Base64.encodeToString(cipher.doFinal(plain.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String decrypt(Context context, String key, String encrypted) {
        if (encrypted == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keyOf(key));
            return new String(cipher.doFinal(Base64.decode(encrypted, Base64.NO_WRAP)), "UTF-8");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * String.valueOf turns a null key into the text "null", so a null key still yields a digest
     * instead of failing. MD5's 16 output bytes are what make the AES key 128 bits.
     */
    private static SecretKeySpec keyOf(String key) throws Exception {
        byte[] digest = java.security.MessageDigest.getInstance("MD5").digest(String.valueOf(key).getBytes("UTF-8"));
        return new SecretKeySpec(digest, "AES");
    }
}
