// Stand-in for the Weex SDK (see ../InitConfig): the stand-in needs no native library, so every CPU will do.
package com.taobao.weex.utils;

public class WXSoInstallMgrSdk {
    public static boolean isCPUSupport() {
        return true;
    }
}
