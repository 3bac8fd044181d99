/*
 * String helpers: resolving a contact photo path against the platform domain, checking email
 * syntax and blankness, converting full-width characters, and reading numbers that end in a
 * percent sign.
 */
package com.evvalio.apps.taskmgt.android.util;

import android.text.TextUtils;

import com.evvalio.apps.taskmgt.android.model.ContactBean;

import java.math.BigDecimal;
import java.util.regex.Pattern;

public class StringUtil {

    private static final Pattern emailer = Pattern
            .compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");

    public static String imageUrlFormat(ContactBean contactBean) {
        String userPhoto = contactBean.getUserPhoto();
        // Only paths that start with a dot are rewritten; others come back as they are.
        // "../img.png" loses both dots and becomes domain + "/img.png". "./p?id=1" loses one dot
        // and becomes domain + "/r/p?id=1&lastModified=" followed by the contact's timestamp.
        if (userPhoto.startsWith(".")) {
            userPhoto = userPhoto.substring(1, userPhoto.length());
            if (userPhoto.startsWith(".")) {
                userPhoto = userPhoto.substring(1, userPhoto.length());
                userPhoto = PlatformInfo.getInstance().getDomain() + userPhoto;
            } else {
                userPhoto = PlatformInfo.getInstance().getDomain() + "/r" + userPhoto + "&lastModified=" + contactBean.getPhotoLastModified();
            }
        }
        return userPhoto;
    }

    /**
     * 判断是否为email地址
     *
     * @param str
     * @return
     */
    public static boolean isEmail(String str) {
        if (str == null)
            return false;
        if (str.trim().length() == 0)
            return false;
        return emailer.matcher(str).matches();
    }

    /**
     * 判断字符串是否为空
     *
     * @param temp
     * @return true :null、'' 或只含空格、制表符、回车、换行 false:含其他字符
     */
    public static boolean isEmpty(String temp) {
        if (temp == null || "".equals(temp)) {
            return true;
        }

        for (int i = 0; i < temp.length(); i++) {
            if ((temp.charAt(i) != ' ') && (temp.charAt(i) != '\t')
                    && (temp.charAt(i) != '\r') && (temp.charAt(i) != '\n')) {
                return false;
            }

        }
        return true;
    }

    /**
     * 转化为半角字符
     *
     * @param input
     * @return
     */
    public static String toDBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // Each char is mapped on its own. 12288 becomes 32, and codes from 65281 to 65374 move
            // down by 65248, so 65281 becomes 33; every other char is kept.
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }

            if (c[i] > 65280 && c[i] < 65375) {
                c[i] = (char) (c[i] - 65248);
            }

        }

        return new String(c);
    }


    public static float strToFloat(String test) {

        float result = 0;
        if (!TextUtils.isEmpty(test)) {
            // Without a percent sign the result stays 0. With one, only the text before the last %
            // is parsed, so "33.333%" gives 33.33, and a non-numeric prefix throws
            // NumberFormatException.
            if (test.contains("%")) {
                result = Float.parseFloat(test.substring(0,
                        test.lastIndexOf("%")));// 四舍五入保留两位小数
                BigDecimal unit = new BigDecimal(result);
                result = unit.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            }
        }
        return result;
    }

    public static int strToInt(String test) {

        int result = 0;
        if (!TextUtils.isEmpty(test)) {
            if (test.contains("%")) {
                // "50%" gives 50, while "12.5%" throws NumberFormatException because
                // Integer.parseInt accepts no decimal point.
                result = Integer.parseInt(test.substring(0, test.lastIndexOf("%")));
            }
        }
        return result;
    }


}
