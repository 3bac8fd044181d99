/*
 * Static string helpers: build a contact photo URL against the platform domain, check emails and
 * blank text, parse percent strings and map full-width characters to half-width.
 */
package com.evvalio.apps.calendar.android.util;

import android.text.TextUtils;

import com.evvalio.apps.calendar.android.model.ContactBean;

import java.math.BigDecimal;
import java.util.regex.Pattern;

/**
 * 字符操作 Util
 *
 */
public class StringUtil {


    /**
     * A path starting with two dots loses both and gets the domain prefixed, so ../img.png becomes
     * domain + /img.png. A single leading dot is dropped, and the path becomes domain + /r + path
     * + &lastModified= + the photo's value. Any other path is returned unchanged.
     */
    public static String imageUrlFormat(ContactBean contactBean){
        String imgFaceUrl = contactBean.getUserPhoto();
        if(imgFaceUrl.startsWith(".")){
            imgFaceUrl = imgFaceUrl.substring(1,imgFaceUrl.length());
            if(imgFaceUrl.startsWith(".")){
                imgFaceUrl = imgFaceUrl.substring(1,imgFaceUrl.length());
                imgFaceUrl = PlatformInfo.getInstance().getDomain()
                        +imgFaceUrl;
            }else{
                imgFaceUrl = PlatformInfo.getInstance().getDomain()+"/r"+imgFaceUrl+"&lastModified=" + contactBean.getPhotoLastModified();
            }
        }
        return imgFaceUrl;
    }

    private final static Pattern emailer = Pattern
            .compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");

    public static boolean isEmail(String email) {
        return email == null || email.trim().length() == 0 ? false : emailer
                .matcher(email).matches();
    }

    /**
     * Only space, tab, CR and LF count as blank; any other character, including other Unicode
     * whitespace, makes the input non-empty.
     */
    public static boolean isEmpty(String input) {
        if (input == null || "".equals(input))
            return true;

        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
                return false;
            }
        }
        return true;
    }


    /**
     * 安全的字符转float
     *
     * @param str 字符串
     * @return 为null返回0
     */
    public static float strToFloat(String str) {
        float result = 0;
        String numberText = null;
        if (!TextUtils.isEmpty(str)) {
            if (str.contains("%")) {
                int index = str.lastIndexOf("%");
                numberText = str.substring(0, index);
                float value = Float.parseFloat(numberText);
                BigDecimal b = new BigDecimal(value);
                float rounded = b.setScale(2, BigDecimal.ROUND_HALF_UP)
                        .floatValue();
                result = rounded;
            }
        }
        return result;
    }

    /**
     * 安全的字符转int
     *
     * @param str 字符串
     * @return 为null返回0
     */
    public static int strToInt(String str) {
        int result = 0;
        String numberText = null;
        if (!TextUtils.isEmpty(str)) {
            if (str.contains("%")) {
                int index = str.lastIndexOf("%");
                numberText = str.substring(0, index);
                int value = Integer.parseInt(numberText);
                result = value;
            }
        }
        return result;
    }

    /**
     * 全角转半角的方法
     *
     * @param input 传入字符串
     * @return 转换后的字符串
     */
    public static String toDBC(String input) {
        char c[] = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == '\u3000') {
                c[i] = ' ';
            } else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }


}
