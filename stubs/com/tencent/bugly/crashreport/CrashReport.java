// Stand-in for Tencent Bugly crash reporting (a reporting service whose hosts are not reachable here):
// initCrashReport only remembers the app id; nothing is reported.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

    private static String appId;

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        CrashReport.appId = appId;
    }
}
