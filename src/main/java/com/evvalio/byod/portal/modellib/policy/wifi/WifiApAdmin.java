/*
 * One static call checks the hotspot state and switches the hotspot off only if it is on. Any
 * reflection or security failure ends the call quietly, so callers go on with the Wi-Fi setup
 * either way.
 */
package com.evvalio.byod.portal.modellib.policy.wifi;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.lang.reflect.Method;

/**
 * Turns the portable hotspot off before a policy Wi-Fi network is added, since a phone cannot be
 * hotspot and Wi-Fi client at once. The hotspot switch is a hidden WifiManager method, reached by
 * reflection; where it is missing or refused nothing happens.
 */
public class WifiApAdmin {

    public static void closeWifiAp(Context context) {
        // The application context is used so the WifiManager does not keep an Activity alive.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return;
        }
        try {
            Method isEnabled = wifiManager.getClass().getMethod("isWifiApEnabled");
            if (!(Boolean) isEnabled.invoke(wifiManager)) {
                return;
            }
            Method setEnabled = wifiManager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
            // Only the false flag matters here; no hotspot configuration is passed.
            setEnabled.invoke(wifiManager, null, false);
        } catch (Exception e) {
            // No hotspot control on this device.
        }
    }
}
