package com.evvalio.byod.portal.modelkit.common.util;

/**
 * Hands the JSON answer of a native JS API call back to the page (usually to the bridge's
 * CompletionHandler).
 */
public interface WebviewInterfaceCallback {
    void onResult(String result);
}
