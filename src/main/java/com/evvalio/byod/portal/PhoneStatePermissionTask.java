package com.evvalio.byod.portal;

import android.Manifest;

import com.evvalio.byod.portal.modelkit.application.MyApplication;
import com.evvalio.byod.portal.util.PortalEnv;
import com.tbruyelle.rxpermissions.RxPermissions;

/**
 * Posted from ActivitySplash1.onCreate: asks for the phone state permission (the device id is part
 * of the login), fills the device into PortalEnv and then starts the MDM check that leads to the
 * login. The login goes on whatever the answer, as on the login screen.
 */
class PhoneStatePermissionTask implements Runnable {
    final ActivitySplash1 splash;

    PhoneStatePermissionTask(ActivitySplash1 splash) {
        this.splash = splash;
    }

    @Override
    public void run() {
        if (splash.isFinishing()) {
            return;
        }
        RxPermissions.getInstance(splash).requestEach(new String[]{Manifest.permission.READ_PHONE_STATE}).subscribe(
                (permission) -> {
                    PortalEnv.getInstance().setDevice(MyApplication.getInstance().getDevice());
                    splash.getPoliceAdmin();
                }
        );
    }
}
