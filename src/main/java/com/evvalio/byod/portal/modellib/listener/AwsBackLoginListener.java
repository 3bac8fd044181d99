package com.evvalio.byod.portal.modellib.listener;

import android.content.Context;

/**
 * Told by AwsClient and the ASLP tasks when the session cannot go on: a failed silent re-login,
 * a request to go back to the login screen, a cancelled login, or an opening of the home screen.
 */
public interface AwsBackLoginListener {

    /** A silent re-login failed; msg is the server's message. */
    void onErrorLogin(Context context, String msg);

    /** True when the failed re-login must be handled for this screen (login or gesture screen). */
    boolean isNeedExecuteErrorLogin(Context context);

    /** Open the home screen; info names the tab to show. */
    void onHome(Context context, String info);

    /** The session must start again from the login screen. */
    void onNeedBackLogin(Context context);

    /** Logged out: open the login screen without logging in again. */
    void onCancelLogin(Context context);
}
