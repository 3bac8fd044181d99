// Stand-in for the Weex SDK (see InitConfig): the debug switches.
package com.taobao.weex;

public class WXEnvironment {
    public static boolean sDebugServerConnectable;
    public static boolean sRemoteDebugMode;
    public static boolean sDebugMode;
    public static String sRemoteDebugProxyUrl = "";
}
