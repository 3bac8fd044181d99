// Stand-in for finddreams' MultiLanguageUtil (com.finddreams.languagelib, not served by any registry):
// keeps the chosen language in preferences (0 follow the system, 1 English, 2 Simplified Chinese) and
// applies it to the application's and to new contexts' configuration.
package com.finddreams.languagelib;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

public class MultiLanguageUtil {

    public static final int FOLLOW_SYSTEM = 0, ENGLISH = 1, CHINESE = 2;
    private static final String PREFS = "multi_language", KEY = "language_type";
    private static MultiLanguageUtil instance;
    private final Context context;

    private MultiLanguageUtil(Context context) {
        this.context = context == null || context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static void init(Context context) {
        if (instance == null || instance.context == null) {
            instance = new MultiLanguageUtil(context);
        }
    }

    public static MultiLanguageUtil getInstance() {
        if (instance == null) {
            instance = new MultiLanguageUtil(null); // before init(): follows the system language
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The stored choice: 0 follow the system, 1 English, 2 Simplified Chinese. */
    public int getLanguageType() {
        return context == null ? FOLLOW_SYSTEM : prefs().getInt(KEY, FOLLOW_SYSTEM);
    }

    /** The language in effect: 1 English or 2 Chinese, resolving "follow the system". */
    public int getLanguageLocaleType() {
        int type = getLanguageType();
        if (type == ENGLISH || type == CHINESE) {
            return type;
        }
        return "zh".equals(systemLocale().getLanguage()) ? CHINESE : ENGLISH;
    }

    public void updateLanguage(int languageType) {
        if (context != null) {
            prefs().edit().putInt(KEY, languageType).commit();
            apply(context);
        }
    }

    public Locale getLanguageLocale() {
        switch (getLanguageType()) {
            case ENGLISH:
                return Locale.ENGLISH;
            case CHINESE:
                return Locale.SIMPLIFIED_CHINESE;
            default:
                return systemLocale();
        }
    }

    private static Locale systemLocale() {
        return Build.VERSION.SDK_INT >= 24 ? LocaleList.getDefault().get(0) : Locale.getDefault();
    }

    private void apply(Context target) {
        Resources resources = target.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(getLanguageLocale());
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /** Returns a context whose configuration carries the chosen locale (for attachBaseContext). */
    public static Context attachBaseContext(Context context) {
        init(context);
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(instance.getLanguageLocale());
        return context.createConfigurationContext(config);
    }
}
