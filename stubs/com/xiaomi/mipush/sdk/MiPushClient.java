// Stand-in for the Xiaomi MiPush SDK (not served by any registry; the real one talks to Xiaomi's push
// hosts). registerPush gives the device a registration id (a token kept in the SharedPreferences file
// "mipush_stand_in" with the alias and the enabled flag). No message ever arrives from outside.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class MiPushClient {

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("mipush_stand_in", Context.MODE_PRIVATE);
    }

    public static void registerPush(Context context, String appId, String appKey) {
        SharedPreferences prefs = prefs(context);
        // The id is set at once and no receiver is told; the real SDK delivers the registration
        // result later to the app's PushMessageReceiver.
        if (!prefs.contains("reg_id")) {
            prefs.edit().putString("reg_id", UUID.randomUUID().toString()).putString("app_id", appId).apply();
        }
        prefs.edit().putBoolean("enabled", true).apply();
    }

    /** The registration id, empty before registerPush or after unregisterPush. */
    public static String getRegId(Context context) {
        return prefs(context).getString("reg_id", "");
    }

    public static void unregisterPush(Context context) {
        prefs(context).edit().remove("reg_id").putBoolean("enabled", false).apply();
    }

    public static void enablePush(Context context) {
        prefs(context).edit().putBoolean("enabled", true).apply();
    }

    public static void resumePush(Context context, String category) {
        prefs(context).edit().putBoolean("enabled", true).apply();
    }

    public static void setAlias(Context context, String alias, String category) {
        prefs(context).edit().putString("alias", alias).apply();
    }

    public static void unsetAlias(Context context, String alias, String category) {
        prefs(context).edit().remove("alias").apply();
    }

    /** Removes a shown push notification; the stand-in shows none. */
    public static void clearNotification(Context context, int notifyId) {
    }
}
