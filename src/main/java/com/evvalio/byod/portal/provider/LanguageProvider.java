/*
 * Tells other apps the portal's current UI language through call(), reading MultiLanguageUtil on
 * each call so a language switch shows at once.
 */
package com.evvalio.byod.portal.provider;

import android.os.Bundle;

import com.finddreams.languagelib.MultiLanguageUtil;

/**
 * content://com.evvalio.byod.portal.LanguageProvider/ : the portal's language for the sub-apps,
 * call() answers "language" = "en" or "cn".
 */
public class LanguageProvider extends ProviderBase {

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle bundle = new Bundle();
        // Locale type 1 maps to en; every other value maps to cn.
        bundle.putString("language", MultiLanguageUtil.getInstance().getLanguageLocaleType() == 1 ? "en" : "cn");
        return bundle;
    }
}
