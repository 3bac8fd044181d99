// Stand-in for the RongCloud IM SDK's system helper (not served by any registry): the current process name.
package io.rong.common;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

public class SystemUtils {
    public static String getCurrentProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> infos = am == null ? null : am.getRunningAppProcesses();
        if (infos != null) {
            for (ActivityManager.RunningAppProcessInfo info : infos) {
                if (info.pid == Process.myPid()) return info.processName;
            }
        }
        return context.getPackageName();
    }
}
