/*
 * Routes debug and error logging through one BuildConfig.DEBUG check, so callers need not test the
 * flag.
 */
package com.evvalio.byod.portal.util;

import com.evvalio.byod.portal.modellib.BuildConfig;

public class AwsLogUtil {
	/**
	 * 可以在此控制debug日志的打印
	 */
	public static void d(String tag, String msg) {
		if (BuildConfig.DEBUG) {
		}
	}

	/**
	 * 可以在此错误日志的打印
	 */
	public static void e(String tag, String msg) {
		if (BuildConfig.DEBUG) {
		}
	}
}
