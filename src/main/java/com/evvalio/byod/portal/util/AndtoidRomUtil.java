/*
 * Detects which vendor Android skin the device runs. EMUI is found by a build property, MIUI by
 * the manufacturer plus a push switch on the shared AwsClient, and Flyme by a reflective method
 * lookup. Property and reflection failures are caught and give false.
 */
package com.evvalio.byod.portal.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.evvalio.byod.portal.modellib.AwsClient;

import java.io.IOException;
import java.lang.reflect.Method;

public class AndtoidRomUtil {
	private static final String KEY_EMUI_VERSION_CODE = "ro.build.version.emui";
	private static final String KEY_EMUI_API_LEVEL = "ro.build.hw_emui_api_level";
	private static final String KEY_EMUI_CONFIG_HW_SYS_VERSION = "ro.confg.hw_systemversion";
	private static final String KEY_EMUI_VERSION = "ro.build.version.emui";

	private static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
	private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
	private static final String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";

	public static boolean isEMUI() {
		boolean isEMUI = false;
		try {
			BuildProperties buildProperties = BuildProperties.newInstance();
			// Only the presence of the EMUI version key counts, not its value; an IOException
			// while loading the properties gives false.
			if (buildProperties.getProperty(KEY_EMUI_VERSION_CODE, null) != null) {
				isEMUI = true;
			}
		} catch (final IOException e) {
		}
		return isEMUI;
	}

	public static boolean isMIUI() {
		String mManufacturer = android.os.Build.MANUFACTURER;// 获取厂商的名称
		// Both the client's push switch and a case-insensitive manufacturer match are required.
		return AwsClient.getInstance().isOpenMipush() && "xiaomi".equalsIgnoreCase(mManufacturer);
	}

	public static boolean isFlyme() {
		boolean isFlyme = false;
		try {
			// 在魅族系统里面存在smartBar 方法
			if (android.os.Build.class.getMethod("hasSmartBar") != null) {
				isFlyme = true;
			}
		} catch (Exception e) {
		}
		return isFlyme;
	}

	public static boolean getHuaWeiSystem(Context context) {
		String huaweiSystem = "";
		try {
			Class<?> c = Class.forName("android.os.SystemProperties");
			// SystemProperties is a hidden platform class, so its static get is reached by
			// reflection.
			Method get = c.getDeclaredMethod("get", String.class);
			huaweiSystem = (String) (get.invoke(c, KEY_EMUI_VERSION_CODE));
			if (!TextUtils.isEmpty(huaweiSystem)) {
				// On EMUI the result comes from the HMS preference, not from the property.
				return PreferenceHelper.isEnableHMS(context);
			}
		} catch (Exception e) {
		} catch (LinkageError e) {
		}
		// Reached when the property was empty, giving false, or when a later step threw after a
		// non-empty read, giving true.
		return !TextUtils.isEmpty(huaweiSystem);

	}
}
