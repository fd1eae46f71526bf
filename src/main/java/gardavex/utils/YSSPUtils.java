/*
 * Stores and reads single values in a private SharedPreferences file chosen by name. put picks the
 * typed setter from the value's runtime class, and get picks the typed getter from the default's
 * class. A value should therefore be read back with a default of the type it was written as.
 * Reading an Integer with a Long default makes SharedPreferences throw ClassCastException. With a
 * null context every method does nothing, or returns the default or false.
 */
package gardavex.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences helper: values are stored by their type, under a named file.
 */
public class YSSPUtils {

    public static void put(Context context, String fileName, String key, Object object) {
        if (context == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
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
            // Any other type, for example a Double of 1.5, is stored as the string "1.5", and a
            // null value is stored as "null". Such values can only be read back with a String
            // default.
            editor.putString(key, String.valueOf(object));
        }
        // apply updates the in-memory copy at once and writes to disk in the background, so an
        // immediate get sees the new value.
        editor.apply();
    }

    /**
     * Reads a value of the same type as the default value.
     */
    public static Object get(Context context, String fileName, String key, Object defaultObject) {
        if (context == null) {
            return defaultObject;
        }
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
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
        // A null default, or a default of another type, falls through to getString with null, so
        // the given default is never returned. A Double default gives the stored string or null.
        return sp.getString(key, null);
    }

    public static boolean contains(Context context, String fileName, String key) {
        if (context == null) {
            return false;
        }
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).contains(key);
    }

    public static void remove(Context context, String fileName, String key) {
        if (context == null) {
            return;
        }
        // Removing a key that is absent leaves the file unchanged.
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().remove(key).apply();
    }
}
