/*
 * Wraps one ASLP request so that a reply saying the session expired is answered by logging in
 * again and resending, at most once per task. onPostExecute inspects the reply. renewSession runs
 * AslpReLoginAsyncTask, hands the new sid to the listener, rewrites the URL's authentication
 * value, and sends the request through a plain AslpAsyncTask to the caller's callback.
 */
package com.evvalio.apps.tools.aslp;

import android.content.Context;

import org.json.JSONObject;

/**
 * ASLP请求, 会话过期(errorCode 401)时通过门户的 SessionProvider 取得新会话,
 * 通知 AslpSidUpdateListener 后用新的 authentication 重发一次。
 */
public class AslpAutoSessionTask extends AslpAsyncTask {

    /**
     * Set before renewing, so a second expired reply on this task goes to the base class instead
     * of starting another re-login.
     */
    private boolean retried = false;

    public AslpAutoSessionTask(AslpCallBack callBack, Context context) {
        super(callBack, context);
    }

    public AslpAutoSessionTask(Context context) {
        super(context);
    }

    @Override
    protected void onPostExecute(AslpResponse response) {
        // Only a transport-level success with a context is checked; exceptions and non-200 codes
        // go straight to the base class.
        if (!retried && response.getException() == null && response.getResponseCode() == 200 && context != null) {
            try {
                JSONObject json = new JSONObject(response.getResult());
                // Returning without calling super keeps the caller's callback silent until the
                // retry or the re-login reports.
                if (!"ok".equals(json.opt("result")) && json.optInt("errorCode", -1) == 401) {
                    retried = true;
                    renewSession();
                    return;
                }
            } catch (Exception e) {
                // not json: the base class reports it
            }
        }
        super.onPostExecute(response);
    }

    private void renewSession() {
        // The original caller's callback; the retry and every re-login failure report to it.
        final AslpCallBack target = callBack;
        AslpReLoginAsyncTask relogin = new AslpReLoginAsyncTask(new AslpCallBack() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                String sid = null;
                String mdmEnabled = null;
                try {
                    JSONObject json = new JSONObject(result);
                    sid = json.optString("sid", null);
                    mdmEnabled = json.optString("mdmEnabled", null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The listener is told even when the sid is null because the re-login reply was
                // not JSON.
                if (getSidUpdateListener() != null) {
                    getSidUpdateListener().onUpdate(sid, mdmEnabled);
                }
                String newUrl = getUrl();
                if (sid != null && newUrl != null) {
                    // For example authentication=old&page=2 becomes authentication=NEW&page=2;
                    // with no sid, the old URL is resent unchanged.
                    newUrl = newUrl.replaceAll("authentication=[^&]*", "authentication=" + sid);
                }
                AslpAsyncTask retry = new AslpAsyncTask(target, context);
                retry.setCookieListener(getCookieListener());
                retry.setUrl(newUrl);
                retry.execute();
            }

            @Override
            public void onFailer(int errorCode, String msg) {
                if (target != null) {
                    target.onFailer(errorCode, msg);
                }
            }

            @Override
            public void onError(AslpError error) {
                if (target != null) {
                    target.onError(error);
                }
            }

            @Override
            public void onCancelled() {
                if (target != null) {
                    target.onCancelled();
                }
            }

            @Override
            public void onUpdateLoadProgressChanged(int progress) {
            }
        }, context);
        relogin.setCookieListener(getCookieListener());
        relogin.execute();
    }
}
