/*
 * Single-method callback that takes the updated cookie as one string.
 */
package com.evvalio.apps.tools.aslp;

/**
 * Web cookie 更新监听。
 */
public interface AslpCookieUpdateListener {
    void onUpdate(String cookie);
}
