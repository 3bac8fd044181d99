/*
 * Hashes a string with MD5 and returns the 16-byte digest as 32 uppercase hex characters, or null
 * if anything fails, including a null input.
 */
package com.evvalio.apps.taskmgt.android.transfer.util;

import java.security.MessageDigest;
import java.util.Locale;

public class MD5
{
    /**
     * 获得一个字符串的MD5值
     * @param str 输入的字符串
     * @return 输入字符串的MD5值（大写），失败时为 null
     */
    public static String getMD5(String str)
    {
        String md5 = null;
        char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
        try
        {
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so non-ASCII input can hash
            // differently across devices.
            mdTemp.update(str.getBytes());
            byte[] md = mdTemp.digest();
            int j = md.length;
            char buf[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++)
            {
                byte byte0 = md[i];
                // The byte is sign-extended when widened to int, so the mask keeps only the high
                // nibble: 0xAB gives 'a', then 'b'.
                buf[k++] = hexDigits[byte0 >>> 4 & 0xf];
                buf[k++] = hexDigits[byte0 & 0xf];
            }
            String s = new String(buf);
            md5 = s.toUpperCase(Locale.ENGLISH);
        }
        catch (Exception e)
        {
        }
        return md5;
    }
}
