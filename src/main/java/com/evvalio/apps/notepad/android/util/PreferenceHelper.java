/*
 * Reads and writes a few values in the private shared preferences file named CRG. The file is
 * opened through the application instance on each call, so callers pass no context. Every write
 * uses commit, which saves synchronously before returning.
 */
package com.evvalio.apps.notepad.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.evvalio.byod.portal.modelkit.application.MyApplication;

import java.util.Date;

public final class PreferenceHelper {

	private static final String KEY_HOST = "saved_host";

	private static final String KEY_UID = "saved_uid";
	private static final String KEY_LASTUPDATETIME = "lastUpdateTime2";

	private static final String NAME = "CRG";

	/**
	 * Removes every key in the file, including host, uid and the last update time.
	 */
	public static void clear() {
		SharedPreferences preferences = MyApplication.getInstance()
				.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		preferences.edit().clear().commit();
	}

	/**
	 * -1 is both the default and the stored sentinel, so a missing key and a saved Date(-1), as
	 * written by DBUtil.clearSavedData, both return null.
	 */
	public static Date getLastUpdateTime() {
		SharedPreferences preferences = MyApplication.getInstance()
				.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		long time = preferences.getLong(KEY_LASTUPDATETIME, -1);
		return -1 == time ? null : new Date(time);
	}

	/**
	 * Returns an empty string when no host has been saved; getSaveUid does the same for the uid.
	 */
	public static String getSaveHost() {
		SharedPreferences preferences = MyApplication.getInstance()
				.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		return preferences.getString(KEY_HOST, "");
	}

	public static String getSaveUid() {
		SharedPreferences preferences = MyApplication.getInstance()
				.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		return preferences.getString(KEY_UID, "");
	}

	public static void saveLastUpdateTime(Date date) {
		Editor editor = MyApplication.getInstance().getSharedPreferences(NAME,
				Context.MODE_PRIVATE).edit();
		editor.putLong(KEY_LASTUPDATETIME, date.getTime());
		editor.commit();
	}

	public static void setSaveHost(String host) {
		Editor editor = MyApplication.getInstance().getSharedPreferences(NAME,
				Context.MODE_PRIVATE).edit();
		editor.putString(KEY_HOST, host);
		editor.commit();
	}

	public static void setSaveUid(String uid) {
		Editor editor = MyApplication.getInstance().getSharedPreferences(NAME,
				Context.MODE_PRIVATE).edit();
		editor.putString(KEY_UID, uid);
		editor.commit();
	}
}
