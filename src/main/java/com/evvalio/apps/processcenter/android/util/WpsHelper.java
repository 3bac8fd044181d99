/*
 * Builds view intents that open a local file in an external office app, passing launch options as
 * extras in one bundle. Each of the three intent builders fills the option bundle, asks the
 * portal's content provider for an app key, checks that the target package is installed, and then
 * sets a URI for the file from UriHelper. When the package is missing, a builder shows a toast and
 * returns null. openDocument starts the intent and reports whether it launched. The remaining
 * helpers test file extensions and pick a broad MIME type.
 */
package com.evvalio.apps.processcenter.android.util;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.evvalio.apps.processcenter.android.MyApplication;
import com.evvalio.apps.processcenter.android.StringIds;
import com.evvalio.apps.processcenter.android.model.AppConfig;

import java.io.File;

public class WpsHelper {
    /**
     * Null or empty names return false without a lookup; an unknown name throws
     * NameNotFoundException, which maps to false.
     */
    public static boolean isAppInstalled(Context mContext, String uri) {
        if (uri == null || "".equals(uri)) {
            return false;
        }
        try {
            // GET_UNINSTALLED_PACKAGES lets the lookup also find packages that were uninstalled
            // but whose data was kept.
            mContext.getPackageManager().getApplicationInfo(uri, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * hasPermToModify true selects EditMode, turns on the save and close broadcasts, and sets
     * BackKeyDown and HomeKeyDown to false; false selects ReadOnly. Returns null after a toast
     * when the app is missing or docPath does not exist, and otherwise returns an intent with the
     * file's URI and a type from getMimeType.
     */
    public static Intent createOpenIntent(boolean hasPermToModify, String docPath) {
        boolean clear = true;
        boolean autoPlau = true;

        Intent intent = new Intent();

        Bundle rootBundle = new Bundle();
        // Set before the mode branch; the edit branch writes the same key again with the same
        // value.
        rootBundle.putBoolean("SendCloseBroad", clear);
        if (hasPermToModify) {
            rootBundle.putString("OpenMode", "EditMode");
            rootBundle.putBoolean("SendSaveBroad", true);
            rootBundle.putBoolean("SendCloseBroad", true);
            rootBundle.putBoolean("BackKeyDown", false);
            rootBundle.putBoolean("HomeKeyDown", false);
        } else {
            rootBundle.putString("OpenMode", "ReadOnly");
        }
        // The caller's own package name goes under ThirdPackage.
        rootBundle.putString("ThirdPackage", MyApplication.getInstanceRef().get().getPackageName());
        rootBundle.putBoolean("ClearTrace", clear);
        rootBundle.putBoolean("AutoPlay", autoPlau);
        rootBundle.putBoolean("PagePlay", autoPlau);
        rootBundle.putInt("AutoPlayInternal", 300);
        rootBundle.putBoolean("ShowReviewingPaneRightDefault", true);
        rootBundle.putBoolean("EnterReviseMode", true);
        rootBundle.putBoolean("AT_QUICK_CLOSE_REVISEMODE", true);
        rootBundle.putBoolean("DisplayView", true);
        rootBundle.putBoolean("huawei_print_enable", true);

        Uri uri = null;
        try {
            uri = Uri.parse("content://com.evvalio.byod.portal.WpsProvider/");
            ContentResolver cr = MyApplication.getInstanceRef().get().getContentResolver();
            // The call passes empty strings as method and argument; a null bundle or any other
            // failure throws inside the try and is swallowed, so the intent is then built without
            // the key.
            Bundle bundle = cr.call(uri, "", "", null);
            if (bundle.containsKey("wpsAppKey")) {
                String wpsAppKey = bundle.getString("wpsAppKey");
                if (!TextUtils.isEmpty(wpsAppKey)) {
                    rootBundle.putString("SerialNumberOther", wpsAppKey);
                }
            }
        } catch (Exception e) {
        }
        // Extras are added here and again before returning; the second putExtras merges the same
        // bundle, so the values stay the same.
        intent.putExtras(rootBundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        Context mContext = (Context) MyApplication.getInstanceRef().get();
        // Only this one package and activity are targeted; if the package is missing, the method
        // stops before touching the file.
        if (isAppInstalled(mContext, "com.kingsoft.moffice_pro")) {
            intent.setClassName("com.kingsoft.moffice_pro", "cn.wps.moffice.documentmanager.PreStartActivity2");
        } else {
            // StringIds values are used as string resource IDs, so the toast shows that resource's
            // text.
            Toast.makeText(mContext, StringIds.wps_uninstall, Toast.LENGTH_SHORT).show();
            return null;
        }
        File file = new File(docPath);
        if (!file.exists()) {
            Toast.makeText(mContext, StringIds.wps_file_no, Toast.LENGTH_SHORT).show();
            return null;
        }
        uri = UriHelper.getUriGrantingKingsoft(mContext, file);
        // On API 24 and later, flag bits 3 are also added to the intent.
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(3);
        }
        intent.setData(uri);
        intent.putExtras(rootBundle);
        // setDataAndType replaces the data set just above and adds the type. For example,
        // report.DOCX gives application/msword.
        intent.setDataAndType(uri, getMimeType(file));
        return intent;
    }

    /**
     * Returns false when no intent could be built or no activity handles it. The intent is started
     * from MyApplication's instance, which is why the builders add FLAG_ACTIVITY_NEW_TASK.
     */
    public static boolean openDocument(boolean hasPermToModify, String docPath) {
        Intent intent = createOpenIntent(hasPermToModify, docPath);
        if (intent == null) {
            return false;
        }
        try {
            MyApplication.getInstanceRef().get().startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same steps as createOpenIntent, except that auto play is off and an agent service class name
     * is added. It also does not check that the file exists and sets no MIME type, so the intent
     * carries only the data URI.
     */
    public static Intent createAgentIntent(boolean hasPermToModify, String docPath) {
        boolean clear = true;
        boolean autoPlau = false;

        Intent intent = new Intent();

        Bundle rootBundle = new Bundle();
        rootBundle.putBoolean("SendCloseBroad", clear);
        if (hasPermToModify) {
            rootBundle.putString("OpenMode", "EditMode");
            rootBundle.putBoolean("SendSaveBroad", true);
            rootBundle.putBoolean("SendCloseBroad", true);
            rootBundle.putBoolean("BackKeyDown", false);
            rootBundle.putBoolean("HomeKeyDown", false);
        } else {
            rootBundle.putString("OpenMode", "ReadOnly");
        }
        rootBundle.putString("ThirdPackage", MyApplication.getInstanceRef().get().getPackageName());
        // Names a service class of this app under agentClassName.
        rootBundle.putString("agentClassName", "com.evvalio.apps.processcenter.android.wps.AgentService");
        rootBundle.putBoolean("ClearTrace", clear);
        rootBundle.putBoolean("AutoPlay", autoPlau);
        rootBundle.putBoolean("PagePlay", autoPlau);
        rootBundle.putInt("AutoPlayInternal", 300);
        rootBundle.putBoolean("ShowReviewingPaneRightDefault", true);
        rootBundle.putBoolean("EnterReviseMode", true);
        rootBundle.putBoolean("AT_QUICK_CLOSE_REVISEMODE", true);
        rootBundle.putBoolean("DisplayView", true);
        rootBundle.putBoolean("huawei_print_enable", true);

        Uri uri = null;
        try {
            uri = Uri.parse("content://com.evvalio.byod.portal.WpsProvider/");
            ContentResolver cr = MyApplication.getInstanceRef().get().getContentResolver();
            Bundle bundle = cr.call(uri, "", "", null);
            if (bundle.containsKey("wpsAppKey")) {
                String wpsAppKey = bundle.getString("wpsAppKey");
                if (!TextUtils.isEmpty(wpsAppKey)) {
                    rootBundle.putString("SerialNumberOther", wpsAppKey);
                }
            }
        } catch (Exception e) {
        }
        intent.putExtras(rootBundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        Context mContext = (Context) MyApplication.getInstanceRef().get();
        if (isAppInstalled(mContext, "com.kingsoft.moffice_pro")) {
            intent.setClassName("com.kingsoft.moffice_pro", "cn.wps.moffice.documentmanager.PreStartActivity2");
        } else {
            Toast.makeText(mContext, StringIds.wps_uninstall, Toast.LENGTH_SHORT).show();
            return null;
        }
        // Unlike createOpenIntent, this does not check that the file exists.
        File file = new File(docPath);
        uri = UriHelper.getUriGrantingKingsoft(mContext, file);
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(3);
        }
        intent.setData(uri);
        intent.putExtras(rootBundle);
        return intent;
    }

    /**
     * Case-insensitive: "NOTES.TXT" is lowered to "notes.txt" and matches, while null or empty
     * gives false.
     */
    public static boolean isTxtFile(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }
        fileName = fileName.toLowerCase();
        return fileName.endsWith(".txt");
    }

    /**
     * type "0" selects EditMode and any other value selects ReadOnly, and revise "true" turns on
     * EnterReviseMode. Both strings must be non-null because equals is called on them, and the
     * File is used without an existence check.
     */
    public static Intent createFileIntent(String type, String revise, File file) {
        Intent intent = new Intent();

        Bundle rootBundle = new Bundle();
        rootBundle.putBoolean("SendCloseBroad", true);
        // 开放模式  edit/readonly
        if (type.equals("0")) {
            rootBundle.putString("OpenMode", "EditMode");
            rootBundle.putBoolean("SendSaveBroad", true);
            rootBundle.putBoolean("SendCloseBroad", true);
            rootBundle.putBoolean("BackKeyDown", false);
            rootBundle.putBoolean("HomeKeyDown", false);
        } else if (type.equals("1")) {
            rootBundle.putString("OpenMode", "ReadOnly");
        } else if (type.equals("2")) {
            rootBundle.putString("OpenMode", "ReadOnly");
        } else {
            rootBundle.putString("OpenMode", "ReadOnly");
        }

        // The configured server URL, when non-empty, is sent under the UserName key.
        if (!TextUtils.isEmpty(AppConfig.getInstance().getServerUrl())) {
            rootBundle.putString("UserName", AppConfig.getInstance().getServerUrl());
        }
        rootBundle.putString("ThirdPackage", MyApplication.getInstanceRef().get().getPackageName());
        rootBundle.putString("agentClassName", "com.evvalio.apps.processcenter.android.wps.AgentService");
        rootBundle.putBoolean("ClearTrace", true);
        rootBundle.putBoolean("AutoPlay", false);
        rootBundle.putBoolean("PagePlay", false);
        rootBundle.putInt("AutoPlayInternal", 300);
        rootBundle.putBoolean("ShowReviewingPaneRightDefault", true);
        if (revise.equals("true")) {
            rootBundle.putBoolean("EnterReviseMode", true);
        } else {
            rootBundle.putBoolean("EnterReviseMode", false);
        }
        rootBundle.putBoolean("AT_QUICK_CLOSE_REVISEMODE", true);
        rootBundle.putBoolean("DisplayView", true);
        rootBundle.putBoolean("huawei_print_enable", true);

        Uri uri = null;
        try {
            uri = Uri.parse("content://com.evvalio.byod.portal.WpsProvider/");
            ContentResolver cr = MyApplication.getInstanceRef().get().getContentResolver();
            Bundle bundle = cr.call(uri, "", "", null);
            if (bundle.containsKey("wpsAppKey")) {
                String wpsAppKey = bundle.getString("wpsAppKey");
                if (!TextUtils.isEmpty(wpsAppKey)) {
                    rootBundle.putString("SerialNumberOther", wpsAppKey);
                }
            }
        } catch (Exception e) {
        }
        intent.putExtras(rootBundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        Context mContext = (Context) MyApplication.getInstanceRef().get();
        if (isAppInstalled(mContext, "com.kingsoft.moffice_pro")) {
            intent.setClassName("com.kingsoft.moffice_pro", "cn.wps.moffice.documentmanager.PreStartActivity2");
        } else {
            Toast.makeText(mContext, StringIds.wps_uninstall, Toast.LENGTH_SHORT).show();
            return null;
        }
        uri = UriHelper.getUriGrantingKingsoft(mContext, file);
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(3);
        }
        intent.setData(uri);
        intent.putExtras(rootBundle);
        return intent;
    }

    /**
     * Case-insensitive extension test, so "Deck.PPTX" and "a.ppt" both match; null or empty gives
     * false.
     */
    public static boolean isPptFile(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }
        fileName = fileName.toLowerCase();
        return fileName.endsWith(".ppt") || fileName.endsWith("pptx");
    }

    /**
     * 获取打开文件的mime类型
     */
    public static String getMimeType(File file) {
        String mimeType = "*/*";
        String fileName = file.getName();
        String type = fileName.substring(fileName.lastIndexOf(".")
                + 1, fileName.length()).toLowerCase();
        // 音频和视频
        if (type.equals("mp3") || type.equals("aac") || type.equals("aac")
                || type.equals("amr") || type.equals("mpeg")
                || type.equals("mp4")) {
            mimeType = "audio";
        } else if (type.equals("jpg") || type.equals("gif")
                || type.equals("png") || type.equals("jpeg")) {
            mimeType = "image";
        } else if (type.equals("doc") || type.equals("docx")
                || type.equals("pdf") || type.equals("txt")) {
            return "application/msword";
        } else {
            mimeType = "*";
        }
        mimeType += "/*";
        return mimeType;
    }

    /**
     * Case-insensitive match on .xls, .xlsx or .et; null or empty gives false.
     */
    public static boolean isExcelFile(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }
        fileName = fileName.toLowerCase();
        return fileName.endsWith(".xls") || fileName.endsWith(".xlsx") || fileName.endsWith(".et");
    }
}
