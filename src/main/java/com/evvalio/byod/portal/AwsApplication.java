/*
 * Starts the app. It always sets up the shared client context, language, emoji support and app
 * lifecycle handling. Only when the stored consent flag (isYinsi) is set does it also save the
 * push app ID from manifest metadata, start AWSIntentService, load face-recognition keys from
 * preferences and, if the portal face feature is on, initialise the face library. initialized is
 * set only at the end of that consent branch.
 */
package com.evvalio.byod.portal;

import android.content.Intent;
import android.text.TextUtils;

import com.evvalio.byod.portal.modelkit.application.MyApplication;
import com.evvalio.byod.portal.modelkit.common.util.MetaUtils;
import com.evvalio.byod.portal.modellib.AwsClient;
import com.evvalio.byod.portal.util.AndroidEmoji;
import com.evvalio.byod.portal.util.PreferenceHelper;
import com.baidu.aip.fl.Config;
import com.baidu.aip.fl.utils.FaceUtils;
import com.finddreams.languagelib.MultiLanguageUtil;

public class AwsApplication extends MyApplication {

    /**
     * Static flag, false until onCreate finishes the consent branch; it stays false when consent
     * is not stored.
     */
    public static boolean initialized;

    @Override
    public void onCreate() {
        super.onCreate();
        AwsClient.getInstance().initContext(getApplicationContext());
        MultiLanguageUtil.init(getApplicationContext());
        AndroidEmoji.init(getApplicationContext());
        // app lifecycle counter and, with consent stored, the package install/remove receiver
        AwsClient.initApplication(this);
        if (PreferenceHelper.isYinsi(this)) {
            try {
                // A failure while reading the metadata is swallowed so the rest of startup still
                // runs; the stored app ID is then left as it was.
                String meta = MetaUtils.getMetaHuawei(getApplicationContext());
                PreferenceHelper.setHuaweipushAppID(getApplicationContext(), meta);
            } catch (Exception e) {
            }
            Intent intent = new Intent();
            intent.setClass(this, AWSIntentService.class);
            intent.setAction("com.evvalio.byod.portal.AWSIntentService");
            startService(intent);
            // The four Config values are copied together only when an API key is stored, so Config
            // is never left holding a secret without its key.
            if (!TextUtils.isEmpty(PreferenceHelper.getFaceApiKey(getApplicationContext()))) {
                Config.apiKey = PreferenceHelper.getFaceApiKey(getApplicationContext());
                Config.secretKey = PreferenceHelper.getFaceSecretKey(getApplicationContext());
                Config.licenseID = PreferenceHelper.getFaceLicenseID(getApplicationContext());
                Config.groupID = PreferenceHelper.getFaceGroupID(getApplicationContext());
                if (FaceUtils.isPortalFaceOpen(this)) {
                    // Init errors are ignored so a face-library failure cannot stop the
                    // application from starting.
                    try {
                        FaceUtils.getInstance().init(getApplicationContext());
                    } catch (Exception e) {
                    }
                }

            }

            initialized = true;
        }

    }
}
