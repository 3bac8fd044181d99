/*
 * d and e take a tag and a message but produce no output, since both debug-build branches are
 * empty.
 */
package com.evvalio.byod.portal.modelkit.common.util;

import com.evvalio.byod.portal.modelkit.BuildConfig;

public class LogUtil {

    // 日志输出已关闭
    public static void d(String tag, String msg) {
        if (BuildConfig.DEBUG) {
        }
    }

    public static void e(String tag, String msg) {
        if (BuildConfig.DEBUG) {
        }
    }

}
