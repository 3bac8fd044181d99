/*
 * Connects the IM client with at most one token refresh. A stored token is tried first, and only a
 * token-incorrect error triggers a fetch of a new one. The new token is saved and tried once more
 * with refreshing turned off. With no stored token, the fetch comes first, and the fetched token
 * gets no second refresh either. All other failures, including errors of the token request, reach
 * the caller as onError with an AslpError.
 */
package com.evvalio.byod.portal.modellib.http.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.evvalio.byod.portal.modellib.AwsClient;
import com.evvalio.byod.portal.modellib.http.BackGroundToolAslpCallBack;
import com.evvalio.byod.portal.modellib.http.HttpCallBack;
import com.evvalio.byod.portal.modellib.http.RequestHelper;
import com.evvalio.byod.portal.modellib.http.aslp.AslpError;
import com.evvalio.byod.portal.util.PreferenceHelper;

import io.rong.imlib.RongIMClient;

/**
 * Connects to RongCloud with the stored chat token; without a token, or when RongCloud rejects it,
 * a new one is fetched from the server (rongim/getToken, stored by PreferenceHelper.setToken) and
 * the connection is tried once more.
 */
public class RongCommon {

    public static void rongConnect(String token, final AwsClient.ConnectCallback callback) {
        if (TextUtils.isEmpty(token)) {
            // forceRefresh is false because no rejected token needs replacing;
            // RequestHelper.getToken receives the flag.
            requestToken(false, callback);
        } else {
            // mayRefresh true lets one rejected token lead to a refetch.
            connect(token, true, callback);
        }
    }

    private static void connect(String token, final boolean mayRefresh, final AwsClient.ConnectCallback callback) {
        io.rong.imkit.RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
                if (callback != null) {
                    callback.onSuccess(true);
                }
            }

            @Override
            public void onError(RongIMClient.ConnectionErrorCode errorCode) {
                // Only RC_CONN_TOKEN_INCORRECT triggers a refetch; every other error goes to the
                // caller as AslpError with the IM error's value and name.
                if (mayRefresh && errorCode == RongIMClient.ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT) {
                    requestToken(true, callback);
                } else if (callback != null) {
                    callback.onError(new AslpError(errorCode.getValue(), errorCode.name()));
                }
            }
        });
    }

    private static void requestToken(boolean forceRefresh, final AwsClient.ConnectCallback callback) {
        HttpCallBack httpCallBack = new HttpCallBack() {
            @Override
            public void onSuccess(JSONObject data) {
                // A missing data object or an empty token is reported as error -1 "no token"
                // instead of connecting.
                String token = data == null ? null : data.getString("token");
                if (TextUtils.isEmpty(token)) {
                    if (callback != null) {
                        callback.onError(new AslpError(-1, "no token"));
                    }
                    return;
                }
                PreferenceHelper.setToken(AwsClient.getInstance().getmContext(), token);
                // mayRefresh false stops an endless loop when the freshly fetched token is
                // rejected as well.
                connect(token, false, callback);
            }

            @Override
            public void onError(AslpError error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }

            @Override
            public void onFailer(int errorCode, String errorMsg) {
                if (callback != null) {
                    // Business failures of the token request reach the caller through the same
                    // onError as network errors.
                    callback.onError(new AslpError(errorCode, errorMsg));
                }
            }
        };
        RequestHelper.getToken(forceRefresh, AwsClient.getInstance().getmContext(),
                new BackGroundToolAslpCallBack(AwsClient.getInstance().getmContext(), httpCallBack));
    }
}
