/*
 * Reads an app id from the manifest meta-data under a fixed key. The result is an empty string
 * when the key is missing or the lookup throws, for example when there is no meta-data bundle.
 */
package com.evvalio.byod.portal.modelkit.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class MetaUtils {

    public static String getMetaHuawei(Context context) {
        String mAppId = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            mAppId = appInfo.metaData.getString("com.evvalio.hms.client.appid", "");
        } catch (Exception ignored) {
        }
        return mAppId;
    }
}
