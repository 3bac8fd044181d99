package com.evvalio.byod.portal;

import com.alibaba.fastjson.JSONObject;
import com.evvalio.byod.portal.modelkit.common.http.HttpCallBack;
import com.evvalio.byod.portal.util.PreferenceHelper;

/**
 * The login of ActivitySplash1 succeeded (RequestHelper.register has stored the session): keeps
 * the server, clears the other-client flag and opens the home screen in place of the splash.
 */
class LoginSuccessCallback2 implements HttpCallBack {
    final ActivitySplash1 splash;
    final String domain;

    LoginSuccessCallback2(ActivitySplash1 splash, String domain) {
        this.splash = splash;
        this.domain = domain;
    }

    @Override
    public void onSuccess(JSONObject json) {
        PreferenceHelper.setDomain(splash, domain);
        PreferenceHelper.setOtherClintLogin(splash, false);
        splash.toHomePage();
        splash.finish();
    }
}
