/*
 * Stores and reads single string, boolean and long values in a private SharedPreferences file
 * chosen per call by name, so the same key can live in several files. Each write opens an editor,
 * changes one key and commits it synchronously, returning whether the write reached storage. Reads
 * return the default when the key is absent.
 */
package com.brinovio.icoachu.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes values of a named SharedPreferences file.
 */
public class SharedPreferenceUtils {

    /**
     * MODE_PRIVATE keeps the file readable only by this app, and the same name always opens the
     * same file.
     */
    private static SharedPreferences prefs(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static boolean putString(Context context, String name, String key, String value) {
        return prefs(context, name).edit().putString(key, value).commit();
    }

    public static String getString(Context context, String name, String key, String defValue) {
        return prefs(context, name).getString(key, defValue);
    }

    public static boolean putBoolean(Context context, String name, String key, boolean value) {
        return prefs(context, name).edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(Context context, String name, String key, boolean defValue) {
        return prefs(context, name).getBoolean(key, defValue);
    }

    public static boolean putLong(Context context, String name, String key, long value) {
        return prefs(context, name).edit().putLong(key, value).commit();
    }

    public static long getLong(Context context, String name, String key, long defValue) {
        return prefs(context, name).getLong(key, defValue);
    }

    /**
     * remove() deletes the key whatever type its value has, not only strings.
     */
    public static boolean removeString(Context context, String name, String key) {
        return prefs(context, name).edit().remove(key).commit();
    }
}
