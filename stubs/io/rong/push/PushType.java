// Stand-in for the RongCloud push library (not served by any registry): the channel a push came through.
package io.rong.push;

public enum PushType {
    RONG, HUAWEI, XIAOMI, GOOGLE_FCM
}
