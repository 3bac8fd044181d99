// Stand-in for the CJT camera view library (see ../JCameraView): the device's model name.
package com.cjt2325.cameralibrary.util;

import android.os.Build;

public class DeviceUtil {
    public static String getDeviceModel() {
        return Build.MODEL;
    }
}
