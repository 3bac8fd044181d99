/*
 * Passes the key from PreferenceHelper.getWpsAppKey to other apps; call() ignores its arguments
 * and reads the preference on each call, storing whatever it returns, null included.
 */
package com.evvalio.byod.portal.provider;

import android.os.Bundle;

import com.evvalio.byod.portal.util.PreferenceHelper;

/**
 * content://com.evvalio.byod.portal.WpsProvider/ : the WPS app key that the portal keeps from the
 * server, for the sub-apps' WPS intents; call() answers "wpsAppKey".
 */
public class WpsProvider extends ProviderBase {

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle bundle = new Bundle();
        bundle.putString("wpsAppKey", PreferenceHelper.getWpsAppKey(getContext()));
        return bundle;
    }
}
