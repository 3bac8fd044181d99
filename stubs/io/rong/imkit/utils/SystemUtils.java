// Stand-in for the RongCloud IM kit's system helper (not served by any registry): whether the app's process is in
// the background (not in the foreground importance class).
package io.rong.imkit.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

public class SystemUtils {
    public static boolean isInBackground(Context context) {
        if (context == null) return true;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> infos = am == null ? null : am.getRunningAppProcesses();
        if (infos == null) return true;
        for (ActivityManager.RunningAppProcessInfo info : infos) {
            if (info.pid == Process.myPid()) {
                return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return true;
    }

    public static String getAppName(Context context) {
        if (context == null) return null;
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        return label == null ? null : label.toString();
    }
}
