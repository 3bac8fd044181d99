/*
 * Helpers for opening local documents in an external office app. File-type checks work by
 * file-name suffix, and checkPackage tests whether a package is on the device. Three intent
 * builders fill a Bundle of string keys for that app and stamp the caller's package name as
 * ThirdPackage. They add a serial key from PreferenceHelper when one is stored. Each builder then
 * targets a fixed activity, or shows a toast and returns null when the package is absent. openFile
 * is the entry point that builds such an intent with getWpsIntent and starts it.
 */
package com.evvalio.byod.portal.modelkit.common.util.wps;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.evvalio.byod.portal.modelkit.R;
import com.evvalio.byod.portal.modelkit.application.MyApplication;
import com.evvalio.byod.portal.modellib.AwsClient;
import com.evvalio.byod.portal.util.PortalEnv;
import com.evvalio.byod.portal.util.PreferenceHelper;
import com.evvalio.byod.portal.util.UriUtils;

import java.io.File;

public class WpsUtil {
    public static boolean IsWPSFile(File file) {
        if (file == null) {
            return false;
        }
        // The extension is everything after the last dot, lower-cased, so "Report.DOCX" gives
        // "docx" and matches. With no dot, lastIndexOf returns -1, the substring starts at 0, and
        // the whole name is compared, so a file named just "pdf" also returns true.
        String extension = file.getName().substring(file.getName().lastIndexOf(".") + 1, file.getName().length()).toLowerCase();
        if (extension.equals("doc")
                || extension.equals("dot")
                || extension.equals("wps")
                || extension.equals("wpt")
                || extension.equals("docx")
                || extension.equals("dotx")
                || extension.equals("docm")
                || extension.equals("dotm")
                || extension.equals("rtf")

                || extension.equals("xls")
                || extension.equals("xlt")
                || extension.equals("et")
                || extension.equals("ett")
                || extension.equals("xlsx")
                || extension.equals("xltx")
                || extension.equals("csv")
                || extension.equals("xlsb")
                || extension.equals("xlsm")
                || extension.equals("xml")
                || extension.equals("html")
                || extension.equals("htm")

                || extension.equals("ppt")
                || extension.equals("pptx")
                || extension.equals("dps")
                || extension.equals("pot")
                || extension.equals("pps")
                || extension.equals("dpt")
                || extension.equals("potx")
                || extension.equals("ppsx")
                || extension.equals("pptm")

                || extension.equals("txt")
                || extension.equals("pdf")
                || extension.equals("potm")
                || extension.equals("ppsm")
        ) {
            return true;
        }
        return false;
    }

    /**
     * Returns true when the package manager knows the package, and false for null or empty names
     * without touching the context.
     */
    public static boolean checkPackage(Context context, String packageName) {
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            // Only the lookup's outcome matters; the returned ApplicationInfo is discarded.
            // GET_UNINSTALLED_PACKAGES widens the lookup to packages uninstalled with their data
            // kept.
            context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getMIMEType(File f) {
        String type = "*";
        String fName = f.getName();
        String end = fName.substring(fName.lastIndexOf(".") + 1, fName.length()).toLowerCase();
        if (end.equals("mp3") || end.equals("aac")
                || end.equals("aac") || end.equals("amr")
                || end.equals("mpeg") || end.equals("mp4")) {
            type = "audio";
        } else if (end.equals("jpg") || end.equals("gif")
                || end.equals("png") || end.equals("jpeg")) {
            type = "image";
        } else if (end.equals("doc") || end.equals("docx")
                || end.equals("pdf") || end.equals("txt")) {
            return "application/msword";
        } else {
            type = "*";
        }
        type += "/*";
        return type;
    }

    /**
     * Builds a read-only option set with no file or intent attached; callers must add it to their
     * own intent.
     */
    public static Bundle getOpenFileBundle(Context context) {
        Bundle bundle = new Bundle();

        bundle.putString("OpenMode", "ReadOnly");
        bundle.putBoolean("HomeKeyDown", true);
        bundle.putBoolean("BackKeyDown", true);

        bundle.putBoolean("SendCloseBroad", true);
        // ThirdPackage carries this app's own package name, taken from the supplied context.
        bundle.putString("ThirdPackage", context.getPackageName());

        bundle.putBoolean("ClearFile", true);
        bundle.putBoolean("ClearTrace", true);
        bundle.putBoolean("ClearBuffer", true);
        bundle.putBoolean("CacheFileInvisible", true);

        bundle.putString("SerialNumberOther", "YOUR_WPS_SERIAL_NUMBER");


        bundle.putBoolean("FairCopy", true);
        bundle.putBoolean("ShowReviewingPaneRightDefault", false);
        bundle.putBoolean("DisplayView", true);
        bundle.putBoolean("isScreenshotForbid", true);

        bundle.putString("agentClassName", "cn.wps.moffice.agent.OfficeServiceAgent3");
        // The watermark colour is grey (0xaa in each channel) with alpha 40 out of 255, so it is
        // mostly transparent.
        bundle.putInt("WaterMaskColor", Color.argb(40, 0xaa, 0xaa, 0xaa));
        return bundle;
    }

    /**
     * The path is wrapped in a File and turned into a URI without an existence check. The context
     * always comes from the AwsClient singleton, which must already hold a context before this is
     * called.
     */
    public static Intent getWpsAidlIntent(boolean emode, String path) {
        final Intent intent = new Intent();
        final Bundle bundle = new Bundle();
        bundle.putBoolean("SendCloseBroad", true);
        // Edit mode asks for save and close broadcasts and sets BackKeyDown and HomeKeyDown to
        // false. Read-only mode only sets OpenMode, so those keys stay absent.
        if (emode) {
            bundle.putString("OpenMode", "EditMode");
            bundle.putBoolean("SendSaveBroad", true);
            bundle.putBoolean("SendCloseBroad", true);
            bundle.putBoolean("BackKeyDown", false);
            bundle.putBoolean("HomeKeyDown", false);
        } else {
            bundle.putString("OpenMode", "ReadOnly");
        }
        // agentClassName points the office app at this package's AgentService class.
        bundle.putString("ThirdPackage", AwsClient.getInstance().getmContext().getPackageName());
        bundle.putString("agentClassName", "com.evvalio.byod.portal.modelkit.common.util.wps.AgentService");
        bundle.putBoolean("ClearTrace", true);
        bundle.putBoolean("AutoPlay", false);
        bundle.putBoolean("PagePlay", false);
        bundle.putInt("AutoPlayInternal", 300);
        bundle.putBoolean("ShowReviewingPaneRightDefault", true);
        bundle.putBoolean("EnterReviseMode", true);
        bundle.putBoolean("AT_QUICK_CLOSE_REVISEMODE", true);
        bundle.putBoolean("DisplayView", true);
        bundle.putBoolean("huawei_print_enable", true);

        // SerialNumberOther is added only when a non-empty key has been stored in preferences;
        // otherwise the key is left out of the bundle.
        String wpsAppKey = PreferenceHelper.getWpsAppKey(AwsClient.getInstance().getmContext());
        if (!TextUtils.isEmpty(wpsAppKey))
            bundle.putString("SerialNumberOther", wpsAppKey);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        final Context context = AwsClient.getInstance().getmContext();
        // When the package is missing, the method returns null after a toast, so every caller must
        // handle a null intent.
        if (checkPackage(context, "com.kingsoft.moffice_pro")) {
            intent.setClassName("com.kingsoft.moffice_pro", "cn.wps.moffice.documentmanager.PreStartActivity2");
            File file = new File(path);
            Uri uri = UriUtils.getFileUri(context, file);
            // From API 24 on, the URI permission flags let the started app read and write the URI
            // produced by UriUtils.
            if (Build.VERSION.SDK_INT >= 24) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            intent.setData(uri);
            intent.putExtras(bundle);
            return intent;
        } else {
            Toast.makeText(context, R.string.wps_uninstall, Toast.LENGTH_SHORT).show();
            return null;
        }
    }

    /**
     * The operate argument picks the mode: only "0" means edit, and "1", "2" and any other value
     * open read-only. Both operate and revise must be non-null, because equals is called on them
     * directly. Apart from that, the intent matches getWpsAidlIntent, but it takes a File instead
     * of a path.
     */
    public static Intent getWpsAidlIntent1(String operate, String revise, File file) {
        final Intent intent = new Intent();
        final Bundle bundle = new Bundle();
        bundle.putBoolean("SendCloseBroad", true);
        if (operate.equals("0")) {
            bundle.putString("OpenMode", "EditMode");
            bundle.putBoolean("SendSaveBroad", true);
            bundle.putBoolean("SendCloseBroad", true);
            bundle.putBoolean("BackKeyDown", false);
            bundle.putBoolean("HomeKeyDown", false);
        } else if (operate.equals("1")) {
            bundle.putString("OpenMode", "ReadOnly");
        } else if (operate.equals("2")) {
            bundle.putString("OpenMode", "ReadOnly");
        } else {
            bundle.putString("OpenMode", "ReadOnly");
        }

        // UserName is set only when the current PortalEnv user has a non-empty name. The user
        // object itself is assumed non-null.
        if (!TextUtils.isEmpty(PortalEnv.getInstance().getUser().getUserName()))
            bundle.putString("UserName", PortalEnv.getInstance().getUser().getUserName());
        bundle.putString("ThirdPackage", AwsClient.getInstance().getmContext().getPackageName());
        bundle.putString("agentClassName", "com.evvalio.byod.portal.modelkit.common.util.wps.AgentService");
        bundle.putBoolean("ClearTrace", true);
        bundle.putBoolean("AutoPlay", false);
        bundle.putBoolean("PagePlay", false);
        bundle.putInt("AutoPlayInternal", 300);
        bundle.putBoolean("ShowReviewingPaneRightDefault", true);
        // Only the exact string "true" turns revise mode on; "TRUE" or "yes" turn it off.
        if (revise.equals("true")) {
            bundle.putBoolean("EnterReviseMode", true);
        } else {
            bundle.putBoolean("EnterReviseMode", false);
        }
        bundle.putBoolean("AT_QUICK_CLOSE_REVISEMODE", true);
        bundle.putBoolean("DisplayView", true);
        bundle.putBoolean("huawei_print_enable", true);

        String wpsAppKey = PreferenceHelper.getWpsAppKey(AwsClient.getInstance().getmContext());
        if (!TextUtils.isEmpty(wpsAppKey))
            bundle.putString("SerialNumberOther", wpsAppKey);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        final Context context = AwsClient.getInstance().getmContext();
        if (checkPackage(context, "com.kingsoft.moffice_pro")) {
            intent.setClassName("com.kingsoft.moffice_pro", "cn.wps.moffice.documentmanager.PreStartActivity2");
            Uri uri = UriUtils.getFileUri(context, file);
            if (Build.VERSION.SDK_INT >= 24) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            intent.setData(uri);
            intent.putExtras(bundle);
            return intent;
        } else {
            Toast.makeText(context, R.string.wps_uninstall, Toast.LENGTH_SHORT).show();
            return null;
        }
    }

    /**
     * This differs from the Aidl builders in several ways. It sets no agentClassName and turns
     * AutoPlay and PagePlay on. It also rejects a path whose file does not exist and sets a MIME
     * type from getMIMEType.
     */
    public static Intent getWpsIntent(boolean emode, String path) {
        final Intent intent = new Intent();
        final Bundle bundle = new Bundle();
        bundle.putBoolean("SendCloseBroad", true);
        if (emode) {
            bundle.putString("OpenMode", "EditMode");
            bundle.putBoolean("SendSaveBroad", true);
            bundle.putBoolean("SendCloseBroad", true);
            bundle.putBoolean("BackKeyDown", false);
            bundle.putBoolean("HomeKeyDown", false);
        } else {
            bundle.putString("OpenMode", "ReadOnly");
        }
        bundle.putString("ThirdPackage", AwsClient.getInstance().getmContext().getPackageName());
        bundle.putBoolean("ClearTrace", true);
        bundle.putBoolean("AutoPlay", true);
        bundle.putBoolean("PagePlay", true);
        bundle.putInt("AutoPlayInternal", 300);
        bundle.putBoolean("ShowReviewingPaneRightDefault", true);
        bundle.putBoolean("EnterReviseMode", true);
        bundle.putBoolean("AT_QUICK_CLOSE_REVISEMODE", true);
        bundle.putBoolean("DisplayView", true);
        bundle.putBoolean("huawei_print_enable", true);

        String wpsAppKey = PreferenceHelper.getWpsAppKey(AwsClient.getInstance().getmContext());
        if (!TextUtils.isEmpty(wpsAppKey))
            bundle.putString("SerialNumberOther", wpsAppKey);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        final Context context = AwsClient.getInstance().getmContext();
        if (checkPackage(context, "com.kingsoft.moffice_pro")) {
            intent.setClassName("com.kingsoft.moffice_pro", "cn.wps.moffice.documentmanager.PreStartActivity2");
            File file = new File(path);
            // The existence check runs only after the package check passes. A missing app
            // therefore shows the uninstall toast, not the file toast.
            if (!file.exists()) {
                Toast.makeText(context, R.string.wps_file_no, Toast.LENGTH_SHORT).show();
                return null;
            }
            Uri uri = UriUtils.getFileUri(context, file);
            if (Build.VERSION.SDK_INT >= 24) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            intent.setData(uri);
            intent.putExtras(bundle);
            intent.setDataAndType(uri, getMIMEType(file));
            return intent;
        } else {
            Toast.makeText(context, R.string.wps_uninstall, Toast.LENGTH_SHORT).show();
            return null;
        }
    }

    /**
     * This check is case-insensitive on the whole path, so "/x/A.PDF" matches. Null or empty paths
     * return false.
     */
    public static boolean isPDFFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }

        String filePathLowerCase = filePath.toLowerCase();
        return filePathLowerCase.endsWith(".pdf");
    }

    public static boolean isTxtFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }

        String filePathLowerCase = filePath.toLowerCase();
        return filePathLowerCase.endsWith(".txt");
    }

    public static boolean isExcelFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }

        String filePathLowerCase = filePath.toLowerCase();
        // Only the .xls, .xlsx and .et suffixes count here, a narrower set than IsWPSFile accepts
        // for spreadsheets.
        return filePathLowerCase.endsWith(".xls") || filePathLowerCase.endsWith(".xlsx") || filePathLowerCase.endsWith(".et");
    }

    public static boolean isPptFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }

        String filePathLowerCase = filePath.toLowerCase();
        // Matches a path ending in ".ppt", or any path ending in "pptx".
        return filePathLowerCase.endsWith(".ppt") || filePathLowerCase.endsWith("pptx");
    }

    /**
     * Returns false both when no intent could be built, because the app is missing or the file is
     * absent, and when no activity accepts it. In those cases the user may already have seen a
     * toast.
     */
    public static boolean openFile(boolean emode, String path) {
        Intent intent = getWpsIntent(emode, path);
        if (intent == null)
            return false;
        try {
            // The intent is started from the application context, which works because the builder
            // added FLAG_ACTIVITY_NEW_TASK. Without that flag, a non-activity context cannot start
            // an activity.
            MyApplication.getInstance().startActivity(intent);
        } catch (ActivityNotFoundException anf) {
            anf.printStackTrace();
            return false;
        }
        return true;
    }
}
