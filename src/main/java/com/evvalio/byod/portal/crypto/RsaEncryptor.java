/*
 * RSA-encrypts a string with a public key given as Base64 text and returns the ciphertext as
 * uppercase hex; toHexString does the hex step and can also be called on its own.
 */
package com.evvalio.byod.portal.crypto;

import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaEncryptor {

    /**
     * rsa加密
     *
     * @return 返回大写的16进制字符串
     */
    public static String encryptRsa(String pwd, String key) throws GeneralSecurityException {
        // The key must be the Base64 of an X.509 SubjectPublicKeyInfo encoding; a bad key spec
        // surfaces as a GeneralSecurityException.
        byte[] datas = Base64.decode(key, Base64.NO_WRAP);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(datas);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey publicKey = keyFactory.generatePublic(keySpec);
        final Cipher rsaCipher = Cipher
                .getInstance("RSA/None/PKCS1Padding");
        rsaCipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // PKCS#1 v1.5 padding limits the input to the key size in bytes minus 11, so 245 bytes for
        // a 2048-bit key, whose 256-byte output becomes 512 hex characters; getBytes uses the
        // platform default charset.
        final String pwdEncrypted = toHexString(rsaCipher.doFinal(pwd
                .getBytes()));
        return pwdEncrypted;
    }

    public static String toHexString(byte[] b) {
        StringBuilder sb = new StringBuilder();//可变字符序列
        // Null or empty input returns null, not an empty string.
        if ((b != null) && (b.length > 0)) {
            for (int i = 0; i < b.length; i++) {
                char[] buffer = new char[2];
                // Masking after the unsigned shift keeps each nibble in 0..15, so byte -1 (0xFF)
                // gives 15 and 15 and appends "FF".
                buffer[0] = Character.toUpperCase(
                        Character.forDigit((b[i] >>> 4) & 0xF, 16));//对应返回字符 16进制 表0-9 a-f
                buffer[1] = Character.toUpperCase(
                        Character.forDigit(b[i] & 0xF, 16));
                System.out.println(buffer);
                sb.append(buffer);//把字符加到 字符串中
            }
            String result = sb.toString();
            return result;
        }
        return null;
    }
}
