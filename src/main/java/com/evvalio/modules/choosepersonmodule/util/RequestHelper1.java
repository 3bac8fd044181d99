/*
 * Sends a queryGroupInfo call over ASLP to the app's host, passing the group id as URL-encoded
 * JSON of the form {"groupId": ...} with the platform domain and token; the result reaches the
 * caller's callback.
 */
package com.evvalio.modules.choosepersonmodule.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.evvalio.apps.tools.aslp.AslpCallBack;
import com.evvalio.apps.tools.aslp.AslpSidUpdateListener;
import com.evvalio.apps.tools.aslp.AslpUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestHelper1 {
    private static final String appId = "com.evvalio.apps.rongim"; //transmit中定义Android客户端的ID
    private static final String aslpHost = "aslp://com.evvalio.apps.rongim/"; //transmit中定义Android客户端的aslpHost

    public static void queryGroupInfo(Context ctx, String groupId,AslpCallBack back){
        JSONObject arguments=new JSONObject();
        try {
            arguments.put("groupId",groupId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String baseUrl= aslpHost+"queryGroupInfo";

        // Registered again on each call, before the request is sent.
        AslpUtil.setAslpSidUpdateListener(new AslpSidUpdateListener() {

            @Override
            public void onUpdate(String oldSid, String newSid) {
                if (!TextUtils.isEmpty(oldSid)) {
                    PlatformInfo.getInstance().setToken(oldSid);
                }
            }
        });
        // Domain and token are read at call time, so PlatformInfo.setData must have run first; a
        // JSON error above is only printed, and an empty object is then sent.
        AslpUtil.requestAslp(ctx, PlatformInfo.getInstance().getDomain(), appId, baseUrl,Uri.encode(arguments.toString()), PlatformInfo.getInstance().getToken(), back);
    }
}
