/*
 * String helpers: resolving relative user photo paths against the platform domain, checking email
 * format and blankness, reading numbers from percent strings, and turning full-width characters
 * into half-width ones.
 */
package com.evvalio.modules.choosepersonmodule.util;

import android.text.TextUtils;

import com.evvalio.modules.choosepersonmodule.model.ContactBean;

import java.math.BigDecimal;
import java.util.regex.Pattern;

public class StringUtil {
	private final static Pattern emailer = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");

	/**
	 * 处理返回来的图片Url,用户图片data的值以"."开头时，需要处理成可访问的url
	 *
	 * @param userBean
	 * @return
	 */
	public static String imageUrlFormat(ContactBean userBean) {
		// Only values starting with "." change: "../p.png" becomes domain + "/p.png", "./df/1"
		// becomes domain + "/r/df/1", and any other "./x" becomes domain + "/x&lastModified=" plus
		// the photo's last-modified value.
		String userPhoto = userBean.getUserPhoto();
		if (userPhoto.startsWith(".")) {
			String startIv = userPhoto.substring(1, userPhoto.length());
			if (startIv.startsWith(".")) {
				String startTwoIv = startIv.substring(1, startIv.length());
				userPhoto = PlatformInfo.getInstance().getDomain() + startTwoIv;
			} else if (startIv.startsWith("/df")) {
				userPhoto = PlatformInfo.getInstance().getDomain() + "/r" + startIv;
			} else {
				userPhoto = PlatformInfo.getInstance().getDomain() + startIv + "&lastModified="
						+ userBean.getPhotoLastModified();
			}
		}
		return userPhoto;
	}

	/**
	 * 检查字符串是否是email格式
	 *
	 * @param str
	 *            要检查的字符串
	 * @return boolean，是true；否false
	 */
	public static boolean isEmail(String str) {
		// The whole string must match the pattern; null or blank input is false.
		if (str == null || str.trim().length() == 0) {
			return false;
		}
		return emailer.matcher(str).matches();
	}

	/**
	 * 判断是否为空
	 *
	 * @param string
	 * @return
	 */
	public static boolean isEmpty(String string) {
		// Only space, tab, CR and LF count as blank; any other character, including other
		// whitespace, makes the result false.
		if (string != null && !"".equals(string)) {

			for (int i = 0; i < string.length(); ++i) {
				char ch = string.charAt(i);
				if (ch != 32 && ch != 9 && ch != 13 && ch != 10) {
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * Only text containing "%" is parsed, up to the last "%", and rounded half-up to 2 places, so
	 * "12.5%" gives 12.5; text without "%" gives 0, and non-numeric text throws
	 * NumberFormatException.
	 */
	public static float strToFloat(String value) {
		if (!TextUtils.isEmpty(value)) {
			if (value.contains("%")) {
				float v = Float.parseFloat(value.substring(0, value.lastIndexOf("%")));
				BigDecimal b = new BigDecimal(v);
				return b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
			} else {
				return 0.0f;
			}
		} else {
			return 0.0f;
		}
	}

	/**
	 * "40%" gives 40; a decimal such as "4.5%" throws NumberFormatException, and text without "%"
	 * gives 0.
	 */
	public static int strToInt(String value) {
		if (!TextUtils.isEmpty(value)) {
			if (value.contains("%")) {
				return Integer.parseInt(value.substring(0, value.lastIndexOf("%")));
			} else {
				return 0;
			}
		} else {
			return 0;
		}
	}

	/**
	 * 全角转半角
	 * 
	 * @param input
	 * @return
	 */
	public static String toDBC(String input) {
		// The ideographic space 12288 becomes a space; chars 65281 to 65374 move down by 65248 to
		// 33 to 126, so 65313 becomes 65.
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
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
}
