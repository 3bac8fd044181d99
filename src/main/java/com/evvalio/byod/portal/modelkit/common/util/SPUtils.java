/*
 * Reads and writes typed values in the private SharedPreferences file named by FILE_NAME, and
 * every method opens that same file from the given context. There are two write styles. put,
 * remove and clear go through SharedPreferencesCompat.apply, which writes asynchronously when
 * Editor.apply exists and commits otherwise, while the typed putX methods commit synchronously and
 * return whether the write succeeded. When a key is missing, the getters return the supplied
 * default, or else -1, false or the empty string.
 */
package com.evvalio.byod.portal.modelkit.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * 对SharedPreferences的封装,便于保存基本类型数据
 *
 */
public class SPUtils {
    /**
     * 保存在手机里面的文件名
     */
    public static final String FILE_NAME = "efun_data";

    /**
     * Public but throws, so the class is used only through its static methods.
     */
    public SPUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * The value's runtime type picks the editor method, so 5 is stored as an int and 5L as a long;
     * anything else, such as a Double, is stored as its toString() text and must be read back with
     * a String default.
     */
    public static void put(Context context, String key, Object object) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            editor.putString(key, object.toString());
        }
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 得到保存数据的方法，拿到数据，如果是基本类型的话，直接返回相应的默认值
     */
    public static Object get(Context context, String key,
                             Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);

        // The default's type picks the getter, so get(ctx, "n", 0) reads an int and get(ctx, "n",
        // 0L) reads a long; if the stored value has another type, SharedPreferences throws
        // ClassCastException. A default of any other type, or null, returns null without reading.
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        return null;
    }

    /**
     * 移除某个key值已经对应的值
     */
    public static void remove(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 清除所有数据
     */
    public static void clear(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        SharedPreferencesCompat.apply(editor);
    }

    /**
     * 查询某个key是否已经存在
     */
    public static boolean contains(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);

        return sp.contains(key);
    }

    /**
     * 返回所有的键值对
     */
    public static Map<String, ?> getAll(Context context) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);

        return sp.getAll();
    }

    /**
     * Unlike put, this commits on the calling thread, blocking until the write finishes, and
     * returns false if it failed; putInt, putBoolean, putFloat and putLong work the same way.
     */
    public static boolean putString(Context context, String key, String sttt) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, sttt);
        return editor.commit();
    }

    public static boolean putInt(Context context, String key, int ttt) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, ttt);
        return editor.commit();
    }

    public static boolean putBoolean(Context context, String key, boolean ttt) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, ttt);
        return editor.commit();
    }

    public static boolean putFloat(Context context, String key, float ttt) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putFloat(key, ttt);
        return editor.commit();
    }

    public static boolean putLong(Context context, String key, long ttt) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key, ttt);
        return editor.commit();
    }

    /**
     * A missing key gives the empty string.
     */
    public static String getString(Context context, String key) {
        return getString(context, key, "");
    }

    /**
     * A missing key gives -1, which cannot be told apart from a stored -1; use the three-argument
     * overload when -1 is a valid value.
     */
    public static int getInt(Context context, String key) {
        return getInt(context, key, -1);
    }

    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static float getFloat(Context context, String key) {
        return getFloat(context, key, -1);
    }

    public static long getLong(Context context, String key) {
        return getLong(context, key, -1);
    }

    public static String getString(Context context, String key,
                                   String defaultStr) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        return sp.getString(key, defaultStr);
    }

    public static int getInt(Context context, String key, int defaultInt) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        return sp.getInt(key, defaultInt);
    }

    public static boolean getBoolean(Context context, String key,
                                     boolean defaultboolean) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        return sp.getBoolean(key, defaultboolean);
    }

    public static float getFloat(Context context, String key, float defaultFloat) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        return sp.getFloat(key, defaultFloat);
    }

    public static long getLong(Context context, String key, long defaultLong) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        return sp.getLong(key, defaultLong);
    }

    /**
     * 创建一个解决SharedPreferencesCompat.apply方法的一个兼容类
     */
    private static class SharedPreferencesCompat {
        /**
         * Looked up once, when SharedPreferencesCompat is first used, and reused for every later
         * apply.
         */
        private static final Method sApplyMethod = findApplyMethod();

        /**
         * 反射查找apply的方法
         */
        @SuppressWarnings({"unchecked", "rawtypes"})
        private static Method findApplyMethod() {
            try {
                Class cls = SharedPreferences.Editor.class;
                // On a platform whose Editor has no apply method this throws, and null is cached
                // so that commit is used instead.
                return cls.getMethod("apply");
            } catch (NoSuchMethodException e) {
            }
            return null;
        }

        /**
         * 如果找到则使用apply执行，否则使用commit
         */
        public static void apply(SharedPreferences.Editor editor) {
            try {
                if (sApplyMethod != null) {
                    // apply updates the in-memory values at once and writes to disk in the
                    // background, so the caller does not wait.
                    sApplyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
            // Reached when apply is missing or the reflective call failed, so the change is still
            // written, here synchronously.
            editor.commit();
        }
    }
}
