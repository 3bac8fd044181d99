// Stand-in for the network helpers that the app's own Cordova build adds (org.apache.cordova.custom,
// not in the served Cordova): MAC, IP, gateway and netmask of the current Wi-Fi connection.
package org.apache.cordova.custom;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.NetworkInterface;
import java.util.Collections;

public class MacAddressUtils {

    private static WifiManager wifi(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    private static String ip(int address) {
        return (address & 0xFF) + "." + ((address >> 8) & 0xFF) + "." + ((address >> 16) & 0xFF) + "." + ((address >> 24) & 0xFF);
    }

    public static String getMacAddress(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] mac = nif.getHardwareAddress();
                if (mac == null) {
                    break;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) sb.append(':');
                    sb.append(String.format("%02X", b));
                }
                return sb.toString();
            }
        } catch (Exception ignored) {
        }
        WifiManager wm = wifi(context);
        WifiInfo info = wm == null ? null : wm.getConnectionInfo();
        return info == null || info.getMacAddress() == null ? "02:00:00:00:00:00" : info.getMacAddress();
    }

    public static String getIpAddress(Context context) {
        WifiManager wm = wifi(context);
        WifiInfo info = wm == null ? null : wm.getConnectionInfo();
        return info == null ? "" : ip(info.getIpAddress());
    }

    public static String getEwayIp(Context context) {
        WifiManager wm = wifi(context);
        DhcpInfo dhcp = wm == null ? null : wm.getDhcpInfo();
        return dhcp == null ? "" : ip(dhcp.gateway);
    }

    public static String getMaskIp(Context context) {
        WifiManager wm = wifi(context);
        DhcpInfo dhcp = wm == null ? null : wm.getDhcpInfo();
        return dhcp == null ? "" : ip(dhcp.netmask);
    }
}
