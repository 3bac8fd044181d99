/*
 * Rewrites server-relative photo and web URLs into paths prefixed with the stored user id. A
 * leading '.' marks a relative form: two dots drop both and append the rest to the user id, while
 * one dot inserts "/r" and appends a lastModified query. resolvePhotoUrl applies to a raw URL and
 * timestamp the same rules that resolveContactPhotoUrl applies to a bean.
 */
package com.evvalio.apps.processcenter.android.util;

import com.evvalio.apps.processcenter.android.model.AppConfig;
import com.evvalio.apps.processcenter.android.model.ContactBean;

public class UrlUtil {

	/**
	 * With user id U: "../p.png" becomes "U/p.png", "./w?x=1" becomes "U/r/w?x=1&lastModified="
	 * plus bean.getPhotoLastModified(); others are returned unchanged.
	 */
	public static String resolveContactPhotoUrl(ContactBean bean) {
		String imgUrl = bean.getUserPhoto();
		if (imgUrl.startsWith(".")) {
			String resolvedUrl = imgUrl.substring(1, imgUrl.length());
			if (resolvedUrl.startsWith(".")) {
				resolvedUrl = resolvedUrl.substring(1, resolvedUrl.length());
				imgUrl = AppConfig.getInstance().getUserId()
						+ resolvedUrl;
			} else {
				imgUrl = AppConfig.getInstance().getUserId()
						+ "/r" + resolvedUrl + "&lastModified="
						+ bean.getPhotoLastModified();
			}
		}
		return imgUrl;
	}

	public static String resolveWebUrl(String src) {
		String iconUrl = src;
		// Only "./w?" links change, so "./w?id=5" becomes the user id plus "/r/w?id=5", with no
		// lastModified added.
		if (iconUrl.startsWith("./w?")) {
			String resolvedUrl = iconUrl.substring(1, iconUrl.length());
			iconUrl = AppConfig.getInstance().getUserId() + "/r"
					+ resolvedUrl;
		}
		return iconUrl;
	}
	
	public static String resolvePhotoUrl(String iconUrl, String lastModified) {
		if (iconUrl.startsWith(".")) {
			String resolvedUrl = iconUrl.substring(1, iconUrl.length());
			if (resolvedUrl.startsWith(".")) {
				resolvedUrl = resolvedUrl.substring(1, resolvedUrl.length());
				iconUrl = AppConfig.getInstance().getUserId()
						+ resolvedUrl;
			} else {
				iconUrl = AppConfig.getInstance().getUserId()
						+ "/r" + resolvedUrl + "&lastModified="
						+ lastModified;
			}
		}
		return iconUrl;
	}
}
