// Stand-in for Apache Cordova's Android framework (the served 10.x is AndroidX-based and does not fit this support-library code):
// the <preference> values of res/xml/config.xml, which the extras of the starting intent may override.
package org.apache.cordova;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CordovaPreferences {
    private final Map<String, String> values = new HashMap<>();
    private Bundle extras;

    public void set(String name, String value) {
        values.put(name.toLowerCase(Locale.ENGLISH), value);
    }

    /** Intent extras under a preference's name win over config.xml. */
    public void setPreferencesBundle(Bundle extras) {
        this.extras = extras;
    }

    /**
     * Only this string getter is given; Cordova's class also has getBoolean, getInteger and
     * getDouble.
     */
    public String getString(String name, String defaultValue) {
        String key = name.toLowerCase(Locale.ENGLISH);
        if (extras != null && extras.get(key) != null) {
            return String.valueOf(extras.get(key));
        }
        String value = values.get(key);
        return value != null ? value : defaultValue;
    }
}
