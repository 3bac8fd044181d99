/*
 * Fixes the portal's progress-dialog callback to String answers; the constructor only forwards the
 * activity and dialog message, and subclasses supply the abstract handlers.
 */
package com.evvalio.modules.choosepersonmodule.ui.base;

import android.app.Activity;

import com.evvalio.byod.portal.modelkit.common.http.CallBackWithProgress1;

/**
 * ASLP callback with a progress dialog, under the name the portal and the call kit import; the
 * behaviour is the portal's CallBackWithProgress1 (onSuccess2 gets the raw answer).
 */
public abstract class CallBackWithProgress2 extends CallBackWithProgress1<String> {

    public CallBackWithProgress2(Activity activity, String message) {
        super(activity, message);
    }
}
