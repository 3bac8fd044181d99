// Stand-in for the JPush SDK (not served by any registry; the real one keeps a connection to JPush's
// hosts). init registers the device: it gets a registration id (a token kept in the SharedPreferences
// file "jpush_stand_in"); alias and tags are stored there too and confirmed with response code 0 on the
// main thread. No message ever arrives from outside: a test that wants one sends the broadcast itself.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class JPushInterface {

    private static boolean debugMode;

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE);
    }

    /**
     * The flag is stored and never read in this stub, while the SDK turns on its debug logging
     * with it.
     */
    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        SharedPreferences prefs = prefs(context);
        if (!prefs.contains("registration_id")) {
            prefs.edit().putString("registration_id", UUID.randomUUID().toString().replace("-", "").substring(0, 19)).apply();
        }
    }

    /** The device's registration id, empty before init. */
    public static String getRegistrationID(Context context) {
        // In this stub the id exists as soon as init returns, while with the SDK it can stay empty
        // until registration with the server completes.
        return prefs(context).getString("registration_id", "");
    }

    public static void stopPush(Context context) {
        prefs(context).edit().putBoolean("stopped", true).apply();
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean("stopped", false).apply();
    }

    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean("stopped", false);
    }

    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags, final TagAliasCallback callback) {
        prefs(context).edit().putString("alias", alias)
                .putStringSet("tags", tags == null ? new HashSet<String>() : new HashSet<>(tags)).apply();
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(0, alias, tags);
                }
            });
        }
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
