// Stand-in for the Weex SDK (see InitConfig): registration of modules and components (kept by name, never
// run, since no page is executed) and the navigator bar setter.
package com.taobao.weex;

import android.app.Application;

import com.taobao.weex.appfram.navigator.IActivityNavBarSetter;
import com.taobao.weex.common.WXException;

import java.util.HashMap;
import java.util.Map;

public class WXSDKEngine {

    public static final String JS_FRAMEWORK_RELOAD = "js_framework_reload";

    private static final Map<String, String> customOptions = new HashMap<>();
    private static final Map<String, Class<?>> modules = new HashMap<>();
    private static final Map<String, Class<?>> components = new HashMap<>();
    private static IActivityNavBarSetter navBarSetter;
    private static InitConfig config;
    private static boolean initialized;

    public static void addCustomOptions(String key, String value) {
        customOptions.put(key, value);
    }

    /**
     * Only stores the config; the real SDK starts its JS framework and native engine here.
     */
    public static void initialize(Application application, InitConfig initConfig) {
        config = initConfig;
        initialized = true;
    }

    public static boolean registerModule(String name, Class<?> moduleClass) throws WXException {
        if (name == null || moduleClass == null) {
            throw new WXException("module name or class is null");
        }
        modules.put(name, moduleClass);
        return true;
    }

    public static boolean registerComponent(String type, Class<?> componentClass) throws WXException {
        if (type == null || componentClass == null) {
            throw new WXException("component type or class is null");
        }
        components.put(type, componentClass);
        return true;
    }

    public static void setActivityNavBarSetter(IActivityNavBarSetter setter) {
        navBarSetter = setter;
    }

    /** Reloads the JS framework: the stand-in has none, so nothing happens. */
    public static void reload() {
    }
}
