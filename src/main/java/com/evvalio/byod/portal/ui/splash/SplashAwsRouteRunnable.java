/*
 * Routing step posted by SplashAwsActivity.onCreate. It re-reads the stored sid, info and uid,
 * then sends the user to login, to device-admin activation, or to the activity's toHomePage.
 * Activation is started with request code 1, and SplashAwsActivity.onActivityResult handles its
 * result.
 */
package com.evvalio.byod.portal.ui.splash;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evvalio.byod.portal.modelkit.receiver.ReceiverAdmin;
import com.evvalio.byod.portal.ui.login.LoginAwsActivity;
import com.evvalio.byod.portal.util.PortalEnv;
import com.evvalio.byod.portal.util.PreferenceHelper;

class SplashAwsRouteRunnable implements Runnable {
    final SplashAwsActivity activity;
    SplashAwsRouteRunnable(SplashAwsActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        String  sid1 = PreferenceHelper.getSid(activity.getApplicationContext());
        // The sid reaches PortalEnv only when non-empty, so a blank value never clears one already
        // set.
        if (!TextUtils.isEmpty(sid1)) {
            PortalEnv.getInstance().setSid(sid1);
        }
        String info=PreferenceHelper.getInfo(activity.getApplicationContext()) ;
        String uid= PreferenceHelper.getUID(activity.getApplicationContext()) ;
        /*已经登录启动*/
        if(!TextUtils.isEmpty(sid1)&&!TextUtils.isEmpty(info)&&!TextUtils.isEmpty(uid)){
            /*判断是否在异地登录*/
            if (PreferenceHelper.isOtherClintLogin(activity)) {
                // When a login elsewhere is flagged, the saved session is not reused. The user is
                // sent to login and the splash finishes so Back does not return to it.
                Intent intent = new Intent(activity, LoginAwsActivity.class);
                activity.startActivity(intent);
                activity.finish();
            } else {
                // When MDM is enabled, the home screen is reached only after ReceiverAdmin is an
                // active device admin.
                if (PreferenceHelper.isMdmEnabled(activity)) {
                    DevicePolicyManager mDPM = (DevicePolicyManager) activity.getSystemService(
                            Context.DEVICE_POLICY_SERVICE);
                    ComponentName mDeviceAdmin = new ComponentName(activity.getApplicationContext(),
                            ReceiverAdmin.class);
                    if (!mDPM.isAdminActive(mDeviceAdmin)) {
                        // Asks the system to activate ReceiverAdmin. The result arrives in
                        // onActivityResult with code 1, where a cancel shows the exit dialog.
                        Intent intent = new Intent(
                                DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN,
                                mDeviceAdmin);

                        activity.startActivityForResult(intent, 1);
                    } else {
                        activity.toHomePage();
                    }
                } else {
                    activity.toHomePage();
                }
            }

        }
        else//未登录，启动登录页面
        {
            // A missing sid, info or uid, for example a stored sid with an empty uid, leads here
            // to login, and the splash finishes.
            Intent intent = new Intent(activity, LoginAwsActivity.class);
            activity.startActivity(intent);
            activity.finish();

        }
    }
}
