/*
 * Reads the active network from ConnectivityManager and answers whether it is connected and of
 * which type.
 */
package com.evvalio.byod.portal.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The device's network state: any connection, Wi-Fi or mobile data.
 */
public class NetWorkUtils {

    private static NetworkInfo active(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service gives null, which every check treats as not connected.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /** True when any network is connected. */
    public static boolean isNet(Context context) {
        NetworkInfo info = active(context);
        return info != null && info.isConnected();
    }

    /** True when the active connection is Wi-Fi. */
    public static boolean isWifi(Context context) {
        NetworkInfo info = active(context);
        // Being connected is not enough; the active network must also be of this type, so Ethernet
        // or VPN give true from isNet but false here and in checkPhoneConnection.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean checkWifiConnection(Context context) {
        // Gives the same answer as isWifi.
        return isWifi(context);
    }

    /** True when the active connection is mobile data. */
    public static boolean checkPhoneConnection(Context context) {
        NetworkInfo info = active(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }
}
