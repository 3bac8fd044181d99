package com.evvalio.byod.portal;

import com.evvalio.byod.portal.modelkit.common.http.HttpCallBack;
import com.evvalio.byod.portal.modellib.model.User;
import com.evvalio.byod.portal.util.PortalEnv;
import com.evvalio.byod.portal.util.PreferenceHelper;
import com.alibaba.fastjson.JSONObject;

import java.util.HashSet;
import java.util.Set;

/**
 * Result of the silent re-login that ActivityHome starts for a user without a unique id. The login
 * reply has already refreshed the session; the push alias set (departments, roles and md5 uid) is
 * stored again from the new user.
 */
class ReLoginCallback implements HttpCallBack {
    final ActivityHome home;

    ReLoginCallback(ActivityHome home) {
        this.home = home;
    }

    @Override
    public void onSuccess(JSONObject result) {
        User user = PortalEnv.getInstance().getUser();
        if (user == null) {
            return;
        }
        Set<String> userAliasList = new HashSet<String>();
        if (user.getDepartmentIds() != null) {
            userAliasList.addAll(user.getDepartmentIds());
        }
        if (user.getRoleIds() != null) {
            userAliasList.addAll(user.getRoleIds());
        }
        if (result != null && result.containsKey("md5uid")) {
            userAliasList.add(result.getString("md5uid"));
        }
        PreferenceHelper.setJpushUser(home, userAliasList);
    }
}
