// Stand-in for the RongCloud push library (not served by any registry): keeps the push configuration; no pushes
// arrive from anywhere (a test delivers one by broadcasting to a PushMessageReceiver).
package io.rong.push;

import io.rong.push.pushconfig.PushConfig;

public class RongPushClient {
    private static PushConfig pushConfig;

    public static void setPushConfig(PushConfig config) {
        pushConfig = config;
    }

    public static PushConfig getPushConfig() {
        return pushConfig;
    }
}
