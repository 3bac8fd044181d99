// Stand-in for the RongCloud IM kit's permission helper (not served by any registry): true when all permissions
// are held; otherwise asks for the missing ones and returns false.
package io.rong.imkit.utilities;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionCheckUtil {
    public static boolean requestPermissions(Activity activity, String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
        }
        if (missing.isEmpty()) return true;
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), 100);
        return false;
    }
}
