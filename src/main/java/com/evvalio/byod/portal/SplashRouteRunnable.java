/*
 * Decides where the app goes after the splash screen. A missing sid, domain or uid, or a flag
 * saying another client logged in, opens LoginAwsActivity and closes the splash. Otherwise, when
 * MDM is enabled and the device-admin component is inactive, the system activation screen opens
 * with request code 1. In every other case, splash.vpnToHomePage continues toward the home page.
 */
package com.evvalio.byod.portal;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evvalio.byod.portal.modelkit.receiver.ReceiverAdmin;
import com.evvalio.byod.portal.ui.login.LoginAwsActivity;
import com.evvalio.byod.portal.util.PortalEnv;
import com.evvalio.byod.portal.util.PreferenceHelper;

class SplashRouteRunnable implements Runnable {
    final ActivitySplash splash;

    SplashRouteRunnable(ActivitySplash splash) {
        this.splash = splash;
    }

    @Override
    public void run() {
        //保存SID
        String sid = PreferenceHelper.getSid(splash.getApplicationContext());
        // A stored sid is pushed into PortalEnv before the checks, so it is set even when login is
        // then required.
        if (!TextUtils.isEmpty(sid)) {
            PortalEnv.getInstance().setSid(sid);
        }
        String domain = PreferenceHelper.getInfo(splash.getApplicationContext());
        String uid = PreferenceHelper.getUID(splash.getApplicationContext());
        // TextUtils.isEmpty treats null and empty the same, so a value never saved and an sid
        // cleared by logout both lead to login.
        if (TextUtils.isEmpty(sid) || TextUtils.isEmpty(domain) || TextUtils.isEmpty(uid)) {
            Intent intent = new Intent(splash, LoginAwsActivity.class);
            splash.startActivity(intent);
            splash.finish();
        } else {
            //判断其他端登陆
            if (PreferenceHelper.isOtherClintLogin(splash)) {
                Intent intent = new Intent(splash, LoginAwsActivity.class);
                splash.startActivity(intent);
                splash.finish();
            } else {//sid、domain和uid均存在,进行app首页的跳转通过检查是否启用MDM
                if (PreferenceHelper.isMdmEnabled(splash)) {
                    //激活Admin组件进入首页
                    DevicePolicyManager manager = (DevicePolicyManager) splash.getSystemService(
                            Context.DEVICE_POLICY_SERVICE);
                    ComponentName componentName_admin = new ComponentName(splash.getApplicationContext(), ReceiverAdmin.class);
                    if (!manager.isAdminActive(componentName_admin)) {
                        //激活admin组件
                        Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, componentName_admin);
                        // The splash stays open on this path; the activation result returns to
                        // ActivitySplash under request code 1.
                        splash.startActivityForResult(intent, 1);
                    } else {
                        //进行自动登录
                        splash.vpnToHomePage();
                    }
                } else {
                    //进行自动登录
                    splash.vpnToHomePage();
                }
            }
        }
    }
}
