/*
 * Each intent is handled on the IntentService worker thread. The device is read from MyApplication
 * and stored in PortalEnv only when none is set yet, so repeated starts after consent never
 * replace it.
 */
package com.evvalio.byod.portal;

import android.app.IntentService;
import android.content.Intent;

import com.evvalio.byod.portal.modelkit.application.MyApplication;
import com.evvalio.byod.portal.util.PortalEnv;

/**
 * Background start work that may run only after the user has accepted the privacy policy
 * (started by AwsApplication when consent is stored and by PrivacyCheckListener when it is
 * given): it reads the device's identity (id, brand, model) into the session, off the main thread.
 */
public class AWSIntentService extends IntentService {

    public AWSIntentService() {
        super("AWSIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (PortalEnv.getInstance().getDevice() == null) {
            PortalEnv.getInstance().setDevice(MyApplication.getInstance().getDevice());
        }
    }
}
