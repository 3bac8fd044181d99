/*
 * Dispatches portal broadcasts by their action string. Erase clears the cache directory's contents
 * and two WebView databases, backlogin kills this process, cleardata calls CacheCleaner.clearCache
 * and shows a long toast, and language switches the app locale. Other actions do nothing.
 */
package com.evvalio.apps.processcenter.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.evvalio.apps.processcenter.android.StringIds;
import com.evvalio.apps.processcenter.android.util.CacheCleaner;
import com.finddreams.languagelib.MultiLanguageUtil;

import java.io.File;

/**
 * 接收门户的广播,执行指定的操作.
 */
public class PortalReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction().equals("com.evvalio.byod.portal.Erase")) {
            try {
                File cache = context.getCacheDir();
                if (cache.exists()) {
                    File[] files = cache.listFiles();
                    // Only the children are deleted, so the cache directory itself remains.
                    for (int i = 0; i < files.length; i++) {
                        CacheCleaner.deleteRecursively(files[i]);
                    }
                }
                context.deleteDatabase("webview.db");
                context.deleteDatabase("webviewCache.db");
            } catch (Exception e) {
                // A failure during the wipe is only printed, and the steps after the failing one
                // are skipped.
                e.printStackTrace();
            }
        } else if (intent.getAction().equals("com.evvalio.byod.portal.backlogin")) {
            android.os.Process.killProcess(android.os.Process.myPid());
        } else if (intent.getAction().equals("com.evvalio.byod.portal.cleardata")) {
            CacheCleaner.clearCache();
            Toast.makeText(context, StringIds.p_kill, Toast.LENGTH_LONG).show();
        } else if (intent.getAction().equals("com.evvalio.byod.portal.language")) {
            if (intent.hasExtra("language")) {
                String language = intent.getStringExtra("language");
                int languageType = MultiLanguageUtil.getInstance().getLanguageLocaleType();
                // "en" maps to type 1 and any other code maps to 2, so "zh" gives 2;
                // updateLanguage runs only when that type differs from the current one.
                int language2 = 1;
                if (!language.equals("en")) {
                    language2 = 2;
                }
                if (language2 != languageType) {
                    MultiLanguageUtil.getInstance()
                            .updateLanguage(language2);
                }
            }
        }
    }
}
