/*
 * Reports the device's network state to web-page callers as JSON strings passed to a
 * WebviewInterfaceCallback, and maps Android network type names to short labels. getType turns a
 * NetworkInfo into none, wifi, ethernet, 2g, 3g, 4g or unknown, and both getConnectionInfo and
 * getInterface build on it. When the label is wifi they ask for ACCESS_WIFI_STATE through
 * RxPermissions and answer from the permission callback, adding SSID and address details;
 * otherwise they answer at once. Every reply carries result ok, with errorCode and errorMsg added
 * when the permission is refused. getOperator and getWifiStatus read the SIM operator and the
 * Wi-Fi switch state on their own.
 */
package com.evvalio.byod.portal.modelkit.common.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tbruyelle.rxpermissions.Permission;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.Locale;

import rx.functions.Action1;

import org.apache.cordova.LOG;
import org.apache.cordova.custom.MacAddressUtils;

public class NetworkStatus
{
    private static final String LOG_TAG = "NetworkStatu";
    /**
     * getType matches this as a prefix, so any type name starting with eth, such as eth0, is
     * reported as ethernet.
     */
    public static final String TYPE_ETHERNET_SHORT = "eth";
    public static final String TYPE_ETHERNET = "ethernet";

    public static final String TYPE_WIFI = "wifi";

    /**
     * These are the labels getType returns. TYPE_2G to TYPE_4G share their text with TWO_G,
     * THREE_G and FOUR_G, so a subtype already named 2g, 3g or 4g maps to itself.
     */
    public static final String TYPE_2G = "2g";
    public static final String TYPE_3G = "3g";
    public static final String TYPE_4G = "4g";
    public static final String TYPE_NONE = "none";
    public static final String TYPE_UNKNOWN = "unknown";

    public static final String MOBILE = "mobile";
    public static final String WIFI = "wifi";
    public static final String WIMAX = "wimax";

    // mobile
    public static final String CELLULAR = "cellular";

    // 2G network types
    public static final String GSM = "gsm";
    /**
     * getType compares the subtype name strings below in lower case, and its own branches decide
     * which label each one yields.
     */
    public static final String GPRS = "gprs";
    public static final String EDGE = "edge";
    public static final String TWO_G = "2g";

    // 3G network types
    public static final String CDMA = "cdma";
    public static final String UMTS = "umts";
    public static final String ONEXRTT = "1xrtt";
    public static final String EHRPD = "ehrpd";
    public static final String HSUPA = "hsupa";
    public static final String THREE_G = "3g";

    // 4G network types
    public static final String HSPA = "hspa";
    /**
     * getType returns 3g for hspa and hsdpa; only hspa+, lte, umb and 4g reach the 4G branch.
     */
    public static final String HSDPA = "hsdpa";
    public static final String LTE = "lte";
    public static final String UMB = "umb";
    public static final String HSPA_PLUS = "hspa+";
    public static final String FOUR_G = "4g";

    /**
     * 获取网络连接类型与附加信息
     * @param info
     * @param context
     * @param callback
     */
    public static void getConnectionInfo(final NetworkInfo info, final Context context, final WebviewInterfaceCallback callback) {
        // The type stays none when info is null or not connected. extraInfo keeps the empty string
        // only when info is null; otherwise it takes whatever getExtraInfo returns, which may be
        // null.
        String connectionType = TYPE_NONE;
        String extraInfo = "";
        if (info != null)
        { // connected to the internet
            if (info.isConnected())
            {
                connectionType = NetworkStatus.getType(info);
            }
            extraInfo = info.getExtraInfo();
        }
        // send the connection type to the plugin
        LOG.d(LOG_TAG, "Connection Type: " + connectionType);
        LOG.d(LOG_TAG, "Connection Extra Info: " + extraInfo);

        // This is final so the permission lambda can fill it later. Replies store
        // returnObj.toJSONString() as a string value under info, so the receiver must parse that
        // inner text a second time.
        final JSONObject returnObj = new JSONObject();
        try
        {
            returnObj.put("type", connectionType);
            returnObj.put("extraInfo", extraInfo);

            if (connectionType.equals(NetworkStatus.TYPE_WIFI)) {
                // The reply is sent from the permission callback, which can run after this method
                // has returned. info is non-null in there, because the type can only be wifi when
                // info was connected.
                RxPermissions.getInstance(context).requestEach(new String[]{"android.permission.ACCESS_WIFI_STATE"}).subscribe((Action1<Permission>) permission -> {
                        if (permission.granted) {
                            WifiManager wifiMgr = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                            WifiInfo wifiInfo = wifiMgr.getConnectionInfo();

                            String str = null;
                            // On API 26 and later the SSID is taken from the network's extra info
                            // first, falling back to WifiInfo when that is empty.
                            if (Build.VERSION.SDK_INT >= 26) {
                                str = info.getExtraInfo();
                                if (TextUtils.isEmpty(str)) {
                                    str = wifiInfo.getSSID();
                                }
                            } else {
                                str = wifiInfo.getSSID();
                            }
                            // Removes one pair of surrounding double quotes. For example, a
                            // 9-character value "HomeNet" with its quotes becomes substring(1, 8),
                            // which is HomeNet.
                            if ((Build.VERSION.SDK_INT >= 17) && (str != null) && (str.startsWith("\"")) && (str.endsWith("\""))) {
                                str = str.substring(1, str.length() - 1);
                            }
                            returnObj.put("ssid", str);
                            // MacAddressUtils fills the address fields. getInterface sends only
                            // the MAC, under the key macIp instead.
                            returnObj.put("macAddress", MacAddressUtils.getMacAddress(context));
                            returnObj.put("IpAddress", MacAddressUtils.getIpAddress(context));
                            returnObj.put("ewayIp", MacAddressUtils.getEwayIp(context));
                            returnObj.put("maskIp", MacAddressUtils.getMaskIp(context));

                            JSONObject obj = new JSONObject();
                            obj.put("result", "ok");
                            obj.put("info", returnObj.toJSONString());
                            callback.onResult(obj.toJSONString());
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            if (callback != null) {
                                JSONObject obj = new JSONObject();
                                obj.put("result", "ok");
                                obj.put("errorCode", "-1");
                                obj.put("errorMsg", "No wifi Permission");
                                obj.put("info", returnObj.toJSONString());
                                callback.onResult(obj.toJSONString());
                            }
                        } else {
                            JSONObject obj = new JSONObject();
                            obj.put("result", "ok");
                            obj.put("errorCode", "-1");
                            obj.put("errorMsg", "No wifi Permission");
                            obj.put("info", returnObj.toJSONString());
                            callback.onResult(obj.toJSONString());
                        }
                });
            } else {
                // Non-Wi-Fi connections, including none, reply immediately with type and extraInfo
                // only.
                JSONObject obj = new JSONObject();
                obj.put("result", "ok");
                obj.put("info", returnObj.toJSONString());
                callback.onResult(obj.toJSONString());
            }
        }
        catch (Exception ex)
        {
            // An exception raised while building the reply is only logged, and the callback is
            // then not called.
            LOG.d(LOG_TAG, ex.getLocalizedMessage());
        }
    }

    /**
     * 获取设备网络接口
     * @param info
     * @param context
     * @param callback
     */
    public static void getInterface(final NetworkInfo info, final Context context, final WebviewInterfaceCallback callback) {
        // Follows the same flow as getConnectionInfo. The inner object carries only type, plus
        // ssid and macIp once Wi-Fi permission is granted.
        String type = TYPE_NONE;
        if (info != null)
        { // connected to the internet
            if (info.isConnected())
            {
                type = NetworkStatus.getType(info);
            }
            info.getExtraInfo();
        }

        final JSONObject returnObj = new JSONObject();
        try
        {
            returnObj.put("type", type);

            // Compares against the literal wifi, the same text as TYPE_WIFI.
            if (type.equals("wifi")) {
                RxPermissions.getInstance(context).requestEach(new String[]{"android.permission.ACCESS_WIFI_STATE"}).subscribe((Action1<Permission>) permission -> {
                        if (permission.granted) {
                            WifiManager wifiMgr = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                            WifiInfo wifiInfo = wifiMgr.getConnectionInfo();

                            String str = null;
                            if (Build.VERSION.SDK_INT >= 26) {
                                str = info.getExtraInfo();
                                if (TextUtils.isEmpty(str)) {
                                    str = wifiInfo.getSSID();
                                }
                            } else {
                                str = wifiInfo.getSSID();
                            }
                            if ((Build.VERSION.SDK_INT >= 17) && (str != null) && (str.startsWith("\"")) && (str.endsWith("\""))) {
                                str = str.substring(1, str.length() - 1);
                            }
                            returnObj.put("ssid", str);
                            returnObj.put("macIp", MacAddressUtils.getMacAddress(context));

                            JSONObject obj = new JSONObject();
                            obj.put("result", "ok");
                            obj.put("info", returnObj.toJSONString());
                            callback.onResult(obj.toJSONString());
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            if (callback != null) {
                                JSONObject obj = new JSONObject();
                                obj.put("result", "ok");
                                obj.put("errorCode", "-1");
                                obj.put("errorMsg", "No wifi Permission");
                                // Refusal replies here put the inner JSON under status rather than
                                // info, unlike the granted and non-Wi-Fi replies.
                                obj.put("status", returnObj.toJSONString());
                                callback.onResult(obj.toJSONString());
                            }
                        } else {
                            JSONObject obj = new JSONObject();
                            obj.put("result", "ok");
                            obj.put("errorCode", "-1");
                            obj.put("errorMsg", "No wifi Permission");
                            obj.put("status", returnObj.toJSONString());
                            callback.onResult(obj.toJSONString());
                        }
                });
            } else {
                JSONObject obj = new JSONObject();
                obj.put("result", "ok");
                obj.put("info", returnObj.toJSONString());
                callback.onResult(obj.toJSONString());
            }
        }
        catch (Exception ex)
        {
            LOG.d(LOG_TAG, ex.getLocalizedMessage());
        }
    }

    /**
     * 获取运营商名称<br>
     * 中国联通：中国联通<br>
     * 中国移动：中国移动<br>
     * 中国电信：中国电信
     */
    public static String getOperator(Activity activity) {
        String ProvidersName = "";
        TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // Without READ_PHONE_STATE the method asks for it and returns the fixed no-SIM-information
        // message at once. The dialog result is not awaited, so the operator is only read on a
        // later call after the grant.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, 10002);
            return "没有获取到sim卡信息";
        } else {
            // Maps a five-digit mobile country and network code prefix of the IMSI to one of three
            // carrier names; for example, an IMSI starting 46001 gives the second name. Any other
            // prefix returns an empty string, while a null IMSI returns the same message as a
            // missing permission.
            String IMSI = telephonyManager.getSubscriberId();
            if (IMSI != null) {
                if ((IMSI.startsWith("46000")) || (IMSI.startsWith("46002")) || (IMSI.startsWith("46007"))) {
                    ProvidersName = "中国移动";
                } else if ((IMSI.startsWith("46001")) || (IMSI.startsWith("46006"))) {
                    ProvidersName = "中国联通";
                } else if (IMSI.startsWith("46003")) {
                    ProvidersName = "中国电信";
                }
            } else {
                return "没有获取到sim卡信息";
            }
        }

        return ProvidersName;
    }

    /**
     * Get the type of network.  Specifically, this method returns a string
     * representation of the type of network currently being used by the device
     * according to the following rules:
     *      If we are not connected to a network:  NONE
     *      If we are connected to a Wifi network:  WIFI
     *      If we are connected to an Ethernet network:  ETHERNET
     *      If we are connected to an unidentified network:  UNKNOWN
     *      If we are connected to a network and can identify the type:
     *          2G, 3G, 4G
     *      If we are connected to a network but can't identify the type:  UNKNOWN
     */
    public static String getType(NetworkInfo info)
    {
        if (info != null)
        {
            // check Wi-Fi
            String type = info.getTypeName().toLowerCase(Locale.US);
            LOG.d(LOG_TAG, "toLower : " + type.toLowerCase());
            LOG.d(LOG_TAG, "wifi : " + TYPE_WIFI);
            // The type name was lowercased with Locale.US, so WIFI becomes wifi even under locales
            // such as Turkish, where default lowercasing changes the letter i.
            if (type.equals(TYPE_WIFI))
            {
                return TYPE_WIFI;
            } else if (type.toLowerCase().equals(TYPE_ETHERNET) ||
                    type.toLowerCase().startsWith(TYPE_ETHERNET_SHORT)){
                return TYPE_ETHERNET;
            }
            else if (type.equals(MOBILE) || type.equals(CELLULAR))
            {
                // check for various types of 2G, 3G, and 4G networks
                type = info.getSubtypeName().toLowerCase(Locale.US);
                // Mobile or cellular connections are classified by subtype name. For example,
                // subtype LTE becomes lte and returns 4g, and CDMA - EvDo rev. A starts with cdma
                // and returns 3g.
                if (type.equals(GSM) || type.equals(GPRS) || type.equals(EDGE) || type.equals(TWO_G))
                {
                    return TYPE_2G;
                }
                else if (type.startsWith(CDMA) || type.equals(UMTS) || type.equals(ONEXRTT) ||
                        type.equals(EHRPD) || type.equals(HSUPA) || type.equals(HSDPA) ||
                        type.equals(HSPA) || type.equals(THREE_G))
                {
                    return TYPE_3G;
                }
                else if (type.equals(LTE) || type.equals(UMB) || type.equals(HSPA_PLUS) || type.equals(FOUR_G))
                {
                    return TYPE_4G;
                }
            }
        }
        else
        {
            return TYPE_NONE;
        }
        // Reached for mobile subtypes outside the three lists and for any other type name, such as
        // bluetooth.
        return TYPE_UNKNOWN;
    }

    /**
     * Answers status 1 only when Wi-Fi is enabled and getWifiState equals the compared state;
     * otherwise it answers 0. result is ok either way, and no permission is requested.
     */
    public static void getWifiStatus(final Context context, final WebviewInterfaceCallback callback) {
        WifiManager myWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        boolean isWifiEnabled = myWifiManager.isWifiEnabled();
        if(isWifiEnabled){
            if(myWifiManager.getWifiState()==3){
                JSONObject obj = new JSONObject();
                obj.put("result", "ok");
                obj.put("status", 1);
                callback.onResult(obj.toJSONString());
            }else{
                JSONObject obj = new JSONObject();
                obj.put("result", "ok");
                obj.put("status", 0);
                callback.onResult(obj.toJSONString());
            }
        }else{
            JSONObject obj = new JSONObject();
            obj.put("result", "ok");
            obj.put("status", 0);
            callback.onResult(obj.toJSONString());
        }
    }
}
