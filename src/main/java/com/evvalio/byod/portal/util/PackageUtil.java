package com.evvalio.byod.portal.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.evvalio.byod.portal.modelkit.application.MyApplication;
import com.evvalio.byod.portal.modellib.model.AppItem;

/**
 * Questions about native apps on the device: is an app of the list installed, which version is
 * installed, asking the system to uninstall one, and which app an intent that hands over the session may reach.
 */
public class PackageUtil {

    /**
     * True when the app is on the device: a native app (resourceType package or none) is looked up
     * by its package (realAppId, else appId); web apps count as installed when marked so.
     */
    public static boolean appInstalled(Context context, AppItem item) {
        if (item == null) {
            return false;
        }
        String type = item.getResourceType();
        if (TextUtils.isEmpty(type) || "package".equals(type)) {
            String pkg = TextUtils.isEmpty(item.getRealAppId()) ? item.getAppId() : item.getRealAppId();
            return getAppVersion(context, pkg) != null;
        }
        return item.isInstalled();
    }

    /** The installed version name of a package, or null when it is not installed. */
    public static String getAppVersion(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return null;
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return null;
        }
    }

    /** Opens the system's uninstall screen for a package. */
    public static void uninstallAPK(Activity activity, String packageName) {
        Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName));
        activity.startActivity(intent);
    }

    /**
     * Pins the intent to the portal itself or an app signed like it, if one takes it, and tells whether it did;
     * only such an app is handed the session.
     */
    public static boolean restrictToSameSigner(Intent intent) {
        PackageManager pm = MyApplication.getInstance().getPackageManager();
        String self = MyApplication.getInstance().getPackageName();
        for (ResolveInfo ri : pm.queryIntentActivities(intent, 0)) {
            String pkg = ri.activityInfo.packageName;
            if (pkg.equals(self) || pm.checkSignatures(self, pkg) == PackageManager.SIGNATURE_MATCH) {
                intent.setPackage(pkg);
                return true;
            }
        }
        return false;
    }
}
